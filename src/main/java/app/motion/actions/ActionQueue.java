/*
 * Holds pending actions, at most one per exact class, and admits each only if its user setting
 * allows it. removeCompleted sweeps out finished actions and puts each one's follow-up from next
 * in its place. This lets chains such as SwitchDown(true) then Settle advance from one sweep to
 * the next.
 */
package app.motion.actions;

import app.settings2.UserSettings;
import app.turntable.options.QualityLevel;
import java.util.ArrayList;

public class ActionQueue {
    public ArrayList<Action> actions = new ArrayList<>();

    public boolean add(Action action) {
        // Class equality is exact, so a subclass counts as a different kind; a duplicate returns
        // false without being queued.
        if (find(action.getClass()) == null) {
            boolean allowed = true;
            Class type = action.getClass();

            // Each kind of action is only queued when its user setting enables it
            if (type == Wait.class) {
                allowed = UserSettings.getAnimationQuality() != QualityLevel.Disable;
            } else if (type == Accelerate.class || type == Decelerate.class) {
                allowed = UserSettings.isPlatterInertia();
            } else if (type == Settle.class
                || type == Pulse.class
                || type == SwitchDown.class
                || type == SwitchUp.class) {
                allowed = UserSettings.isSmoothTonearmMovement();
            }

            // Classes outside the listed ones, such as Finish, are always admitted when one is not
            // already queued.
            if (allowed) {
                actions.add(action);
                return true;
            }
        }

        return false;
    }

    public int size() {
        return actions.size();
    }

    public Action find(Class<? extends Action> type) {
        for (Action action: actions) {
            if (action.getClass() == type) {
                return action;
            }
        }

        return null;
    }

    public void removeCompleted() {
        ArrayList<Action> next = new ArrayList<>();

        // Walks backwards so that remove(i) shifts only entries that have already been visited.
        for(int i = actions.size() - 1; i >= 0; i--) {
            Action action = actions.get(i);

            if (action.getState() == ActionState.Completed) {
                Action preset = action.next();

                if (preset != null) {
                    next.add(preset);
                }

                actions.remove(i);
            }
        }

        // Follow-ups are appended after the sweep in reverse queue order, and they bypass the
        // duplicate and settings checks in add.
        for(Action action: next) {
            actions.add(action);
        }
    }

    public boolean remove(Class<? extends Action> type) {
        Action action = find(type);

        if (action != null) {
            actions.remove(action);
            return true;
        }

        return false;
    }
}
