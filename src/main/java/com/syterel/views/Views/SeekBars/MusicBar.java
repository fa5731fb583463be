/*
 * Turns touches on the music bar into seek requests. On every touch it first asks the registered
 * InterceptController to stop parents intercepting. On down and move it converts x into a position
 * within duration, using the inherited width, duration and listener fields, and hands it to the
 * listener as a FragmentPlayerBase. Other actions are consumed without seeking, and an exception
 * is logged and gives false.
 */
package com.syterel.views.Views.SeekBars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.music.AntiquityLog;
import app.player.fragment.FragmentPlayerBase;
import app.resources2.AppDimens;
import app.listener.InterceptController;
import app.musicbar.MusicBar2;
import app.locator.ServiceLocator;

public class MusicBar extends MusicBar2 {

    public MusicBar(Context context) {
        super(context);
    }

    public MusicBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            InterceptController fooInterceptController = ServiceLocator.get(InterceptController.class);
            if (fooInterceptController != null) {
                fooInterceptController.requestDisallowInterceptTouchEvent(true);
            }
        } catch (Exception e) {
            AntiquityLog.logException("MusicBar", e);
        }

        try {
            int fooMargin = getResources().getDimensionPixelOffset(AppDimens.music_bar_margin);

            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                // The track is inset by the margin on both sides. With a 20 px margin, width 440
                // and duration 60000, x = 220 gives (200 / 400) * 60000 = 30000. Touches inside a
                // margin give values below 0 or above duration.
                float fooProgress = (event.getX() - fooMargin) / (width - fooMargin * 2) * (float) duration;

                // The cast throws if the listener is another type, and the catch below then logs
                // it so the event returns false.
                if (listener != null) {
                    ((FragmentPlayerBase) listener).seekTo(MusicBar.this, Math.round(fooProgress));
                }
            }

            return true;
        } catch (Exception e) {
            AntiquityLog.logException("MusicBar", e);
        }

        return false;
    }
}
