/*
 * Shows ActionItems in a list popup with an arrow pointing at an anchor view. The constructor
 * inflates a horizontal or vertical layout and finds the list and four arrows. showAtAnchor builds
 * the adapter on first use and measures the popup (vertical layout only). It picks a PopupPosition
 * from where the anchor's center falls on screen, then derives the window location, the visible
 * arrow, its margin and the animation from that position. Clicks come back through onItemChanged,
 * which notifies itemListener and dismisses unless the item keeps the popup open; dismissedByItem
 * lets onDismiss tell those dismissals from others.
 */
package app.quickaction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.resources2.AppDimens;
import app.resources2.LayoutIds;
import app.resources2.StyleRes;
import app.resources2.ViewIds;
import app.listener.ItemChangeListener;
import app.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.Iterator;

public class QuickActionPopup extends BasePopup implements ActionPopup, PopupWindow.OnDismissListener, ItemChangeListener {
    // item catalog
    public ArrayList<ActionItem> items = new ArrayList();
    // notified when an item is clicked
    public ItemSelectListener itemListener;
    /**
     * Called from onDismiss unless the window was closed by an item click.
     */
    public DismissListener dismissListener;

    // 0 = horizontal list of actions, 1 = vertical list of actions
    public int layoutOrientation;

    // used to determine needed animation style and anchor position
    public int anchorOrientation;

    // customizing popup dialog (inflating)
    public View rootView;
    /**
     * List of actions inside rootView; its adapter is created on the first showAtAnchor.
     */
    public ListView listView;

    // arrows pointing at the anchor
    public View arrowLeft;
    public View arrowRight;

    /**
     * After a show only one arrow is visible, chosen by position.
     */
    public View arrowDown;
    public View arrowUp;

    /**
     * Multiplies the vertical list width in showAtAnchor; at 1 the dimension value is used
     * unchanged.
     */
    public double scale = 1;
    /**
     * Placement chosen by the most recent showAtAnchor call; null before the first show.
     */
    public PopupPosition position;
    /**
     * Set when an item click closes the window so onDismiss skips dismissListener; cleared at each
     * show.
     */
    public boolean dismissedByItem;

    /**
     * QuickActionPopup: basic constructor
     *
     * @param context           (required)
     * @param layoutOrientation - horizontal|vertical list of actions (required)
     * @param anchorOrientation - horizontal|vertical anchor position (required)
     */
    public QuickActionPopup(Context context, int layoutOrientation, int anchorOrientation) {
        // The base constructor creates the window, so it exists before inflateContent sets its
        // content.
        super(context);

        this.layoutOrientation = layoutOrientation;
        this.anchorOrientation = anchorOrientation;

        // choose popup style
        int layoutId = this.layoutOrientation == 0
                ? LayoutIds.qa_popup_horizontal : LayoutIds.qa_popup_vertical;
        // Orientation 0 selects the horizontal layout; any other value selects the vertical one.
        inflateContent(context, layoutId);
    }

    @Override
    public ActionItem getItemById(int actionId) {
        // Linear scan returning the first item with the given id, or null if none matches.
        for (Iterator iterator = this.items.iterator(); iterator.hasNext(); ) {
            ActionItem item;
            if ((item = (ActionItem) iterator.next()).actionId == actionId) {
                return item;
            }
        }

        return null;
    }

    @Override
    public void onItemChanged(View v, int position) {
        ActionItem item;
        // items.get throws for an out-of-range position; the null test only skips null entries.
        if ((item = (ActionItem) this.items.get(position)) != null) {
            if (this.itemListener != null) {
                ((ItemSelectListener) this.itemListener).onItemSelected(this, position, item.actionId);
            }

            // The flag is set before dismiss so that onDismiss, when run for this dismissal, sees
            // it as item-driven.
            if (!item.keepOpen) {
                this.dismissedByItem = true;
                this.window.dismiss();
            }
        }
    }

    /**
     * Inflates the popup layout and looks up the list and the arrows.
     *
     * @param context
     */
    public void inflateContent(Context context, int layResId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so explicit wrap-content layout params are set below.
        rootView = inflater.inflate(layResId, null);

        // The layout must contain the list and all four arrows; showAtAnchor uses each arrow
        // without a null check.
        listView = rootView.findViewById(ViewIds.tracks);

        arrowLeft = rootView.findViewById(ViewIds.arrow_left);
        arrowRight = rootView.findViewById(ViewIds.arrow_right);

        arrowDown = rootView.findViewById(ViewIds.arrow_down);
        arrowUp = rootView.findViewById(ViewIds.arrow_up);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // Assigning contentView directly satisfies prepareWindow's check without calling
        // setContentView.
        contentView = rootView;

        this.window.setContentView(rootView);
    }

    @Override
    public void showAtAnchor(View anchor, boolean useContent) {
        Resources resources = anchor.getResources();
        QuickActionItemAdapter adapter = (QuickActionItemAdapter) this.listView.getAdapter();
        // The adapter wraps the items list on the first show and is reused afterwards, with this
        // popup registered as its listener.
        if (adapter == null) {
            Context context = this.context;
            ArrayList<ActionItem> items = this.items;
            int layoutOrientation = this.layoutOrientation;
            adapter = new QuickActionItemAdapter(context, 0, items, layoutOrientation);
            adapter.listener = this;
            this.listView.setAdapter(adapter);
        }

        // Applied on every show, so background, size and touch flags are set again before display.
        this.prepareWindow();
        Point screenSize = new Point();
        Point popupSize = new Point();
        Point arrowSize = new Point();
        // Reset so a later outside dismissal notifies dismissListener even after an earlier item
        // click.
        this.dismissedByItem = false;
        int arrowDimension = resources.getDimensionPixelSize(AppDimens.quick_action_arrow_size);
        // Arrows are treated as squares of the dimension size; it feeds the offsets used below.
        arrowSize.set(arrowDimension, arrowDimension);
        PopupPosition newPosition;
        // Only the vertical layout is measured; for the horizontal one popupSize stays 0 by 0, so
        // the size-based offsets below are zero.
        if (this.layoutOrientation == 1) {
            int listOffset = resources.getDimensionPixelSize(AppDimens.quick_action_list_offset);
            int listWidth = resources.getDimensionPixelSize(AppDimens.quick_action_width);
            double scale = this.scale;
            // A scale other than 1 also resizes the list itself, e.g. 200 px at 1.5 becomes 300,
            // truncated toward zero.
            if (scale != 1.0) {
                double width = (double) listWidth;
                listWidth = (int) (width * scale);
                this.listView.getLayoutParams().width = listWidth;
                this.listView.requestLayout();
            }

            int offsets = listOffset * 2;
            // Width adds listOffset on both sides: width 200 and offset 8 give 216.
            popupSize.x = listWidth + offsets;
            int count = this.listView.getAdapter().getCount();
            int itemHeight = resources.getDimensionPixelSize(AppDimens.quick_action_height);
            int separatorHeight = resources.getDimensionPixelSize(AppDimens.quick_action_separator_height);
            // Height is two margins, count items, count - 1 separators and two list offsets; e.g.
            // margin 4, 3 items of 48, separator 1, offset 8: 8 + (2 + 144) + 16 = 170.
            popupSize.y = resources.getDimensionPixelSize(AppDimens.quick_action_margin) * 2
                    + ((count - 1) * separatorHeight + itemHeight * count) + offsets + 0;
        }

        // Screen size from the default display is the frame used for choosing a position.
        this.windowManager.getDefaultDisplay().getSize(screenSize);
        int[] location = new int[2];
        // anchorRect holds the anchor's bounds in its window's coordinates.
        anchor.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int x = location[0];
        int right = anchor.getWidth() + x;
        int y = location[1];
        int bottom = anchor.getHeight() + y;
        Rect anchorRect = new Rect(left, top, right, bottom);
        // With useContent the rect is shifted up by the content view's top, making coordinates
        // relative to the content area.
        if (useContent) {
            anchor.getRootView().findViewById(android.R.id.content).getLocationInWindow(location);
            anchorRect.offset(0, -location[1]);
        }

        // Anchor orientation 1 picks a vertical placement: TOP variants when the anchor center
        // lies above mid-screen, and a column from the center's x.
        if (this.anchorOrientation == 1) {
            int topHalf;
            if (anchorRect.centerY() < screenSize.y / 2) {
                topHalf = 1;
            } else {
                topHalf = 0;
            }

            // Columns: x up to a quarter of the width is left, below three quarters is center,
            // else right; e.g. on 1080 by 1920 a center at (200, 500) gives VERTICAL_TOP_LEFT.
            if (anchorRect.centerX() <= screenSize.x / 4) {
                if (topHalf != 0) {
                    newPosition = PopupPosition.VERTICAL_TOP_LEFT;
                } else {
                    newPosition = PopupPosition.VERTICAL_BOTTOM_LEFT;
                }
            } else if (anchorRect.centerX() < screenSize.x * 3 / 4) {
                if (topHalf != 0) {
                    newPosition = PopupPosition.VERTICAL_TOP_CENTER;
                } else {
                    newPosition = PopupPosition.VERTICAL_BOTTOM_CENTER;
                }
            } else if (topHalf != 0) {
                newPosition = PopupPosition.VERTICAL_TOP_RIGHT;
            } else {
                newPosition = PopupPosition.VERTICAL_BOTTOM_RIGHT;
            }

            this.position = newPosition;
        } else {
            // Any other anchor orientation picks a side from which half of the screen holds the
            // anchor center, the left half giving LEFT variants.
            int leftHalf;
            if (anchorRect.centerX() < screenSize.x / 2) {
                leftHalf = 1;
            } else {
                leftHalf = 0;
            }

            // With fewer than 3 items the row is always center; otherwise the top third gives TOP,
            // the bottom third BOTTOM, the middle center.
            if (this.listView.getAdapter().getCount() < 3) {
                if (leftHalf == 0) {
                    newPosition = PopupPosition.HORIZONTAL_RIGHT_CENTER;
                } else {
                    newPosition = PopupPosition.HORIZONTAL_LEFT_CENTER;
                }

                this.position = newPosition;
            } else if (anchorRect.centerY() <= screenSize.y / 3) {
                if (leftHalf != 0) {
                    newPosition = PopupPosition.HORIZONTAL_LEFT_TOP;
                } else {
                    newPosition = PopupPosition.HORIZONTAL_RIGHT_TOP;
                }

                this.position = newPosition;
            } else if (anchorRect.centerY() >= screenSize.y * 2 / 3) {
                if (leftHalf != 0) {
                    newPosition = PopupPosition.HORIZONTAL_LEFT_BOTTOM;
                } else {
                    newPosition = PopupPosition.HORIZONTAL_RIGHT_BOTTOM;
                }

                this.position = newPosition;
            } else {
                if (leftHalf == 0) {
                    newPosition = PopupPosition.HORIZONTAL_RIGHT_CENTER;
                } else {
                    newPosition = PopupPosition.HORIZONTAL_LEFT_CENTER;
                }

                this.position = newPosition;
            }
        }

        // window position relative to the anchor's center
        Point popupLocation = new Point();
        // Offsets from the anchor center: twice the arrow size vertically, four thirds of it
        // horizontally; a 24 px arrow gives 48 and 32.
        int verticalOffset = arrowSize.y * 2;
        int horizontalOffset = arrowSize.x * 4 / 3;
        // TOP and LEFT variants start the window at the anchor center and grow down or right;
        // BOTTOM and RIGHT variants subtract the popup size so it grows up or left. E.g.
        // VERTICAL_TOP_LEFT with center (200, 500) and offset 32 gives (168, 500).
        switch (this.position) {
            case VERTICAL_TOP_LEFT:
                popupLocation.set(anchorRect.centerX() - horizontalOffset, anchorRect.centerY());
                break;
            case VERTICAL_TOP_CENTER:
                // Centered variants subtract half the popup size on the cross axis.
                popupLocation.set(anchorRect.centerX() - popupSize.x / 2, anchorRect.centerY());
                break;
            case VERTICAL_TOP_RIGHT:
                popupLocation.set(anchorRect.centerX() - popupSize.x + horizontalOffset, anchorRect.centerY());
                break;
            case VERTICAL_BOTTOM_LEFT:
                popupLocation.set(anchorRect.centerX() - horizontalOffset, anchorRect.centerY() - popupSize.y);
                break;
            case VERTICAL_BOTTOM_CENTER:
                popupLocation.set(anchorRect.centerX() - popupSize.x / 2, anchorRect.centerY() - popupSize.y);
                break;
            case VERTICAL_BOTTOM_RIGHT:
                popupLocation.set(anchorRect.centerX() - popupSize.x + horizontalOffset, anchorRect.centerY() - popupSize.y);
                break;
            case HORIZONTAL_LEFT_TOP:
                popupLocation.set(anchorRect.centerX(), anchorRect.centerY() - verticalOffset);
                break;
            case HORIZONTAL_LEFT_CENTER:
                popupLocation.set(anchorRect.centerX(), anchorRect.centerY() - popupSize.y / 2);
                break;
            case HORIZONTAL_LEFT_BOTTOM:
                popupLocation.set(anchorRect.centerX(), anchorRect.centerY() - popupSize.y + verticalOffset);
                break;
            case HORIZONTAL_RIGHT_TOP:
                popupLocation.set(anchorRect.centerX() - popupSize.x, anchorRect.centerY() - verticalOffset);
                break;
            case HORIZONTAL_RIGHT_CENTER:
                popupLocation.set(anchorRect.centerX() - popupSize.x, anchorRect.centerY() - popupSize.y / 2);
                break;
            case HORIZONTAL_RIGHT_BOTTOM:
                popupLocation.set(anchorRect.centerX() - popupSize.x, anchorRect.centerY() - popupSize.y + verticalOffset);
                break;
            default:
                break;
        }

        // pick the visible arrow and shift it towards the anchor
        View arrow;
        // Margins count from the window's middle: for VERTICAL_TOP_LEFT with width 216 and offset
        // 32 the anchor center lies 32 px from the left edge, 76 px left of the middle, so
        // leftMargin is -108 + 32 = -76. The arrows' layout params must be MarginLayoutParams or
        // the cast throws.
        switch (this.position) {
            case VERTICAL_TOP_LEFT:
                arrow = this.arrowUp;
                ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).leftMargin = -popupSize.x / 2 + horizontalOffset;
                break;
            case VERTICAL_TOP_CENTER:
                arrow = this.arrowUp;
                ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).leftMargin = 0;
                break;
            case VERTICAL_TOP_RIGHT:
                arrow = this.arrowUp;
                ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).leftMargin = popupSize.x / 2 - horizontalOffset;
                break;
            case VERTICAL_BOTTOM_LEFT:
                arrow = this.arrowDown;
                ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).leftMargin = -popupSize.x / 2 + horizontalOffset;
                break;
            case VERTICAL_BOTTOM_CENTER:
                arrow = this.arrowDown;
                ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).leftMargin = 0;
                break;
            case VERTICAL_BOTTOM_RIGHT:
                arrow = this.arrowDown;
                ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).leftMargin = popupSize.x / 2 - horizontalOffset;
                break;
            case HORIZONTAL_LEFT_TOP:
                arrow = this.arrowLeft;
                ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).topMargin = -popupSize.y / 2 + verticalOffset;
                break;
            case HORIZONTAL_LEFT_CENTER:
                arrow = this.arrowLeft;
                ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).topMargin = 0;
                break;
            case HORIZONTAL_LEFT_BOTTOM:
                arrow = this.arrowLeft;
                ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).topMargin = popupSize.y / 2 - verticalOffset;
                break;
            case HORIZONTAL_RIGHT_TOP:
                arrow = this.arrowRight;
                ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).topMargin = -popupSize.y / 2 + verticalOffset;
                break;
            case HORIZONTAL_RIGHT_CENTER:
                arrow = this.arrowRight;
                ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).topMargin = 0;
                break;
            case HORIZONTAL_RIGHT_BOTTOM:
                arrow = this.arrowRight;
                ((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).topMargin = popupSize.y / 2 - verticalOffset;
                break;
            default:
                arrow = null;
                break;
        }

        // 4 is INVISIBLE, so hidden arrows keep their layout space; 0 makes the chosen arrow
        // VISIBLE.
        this.arrowUp.setVisibility(4);
        this.arrowDown.setVisibility(4);
        this.arrowLeft.setVisibility(4);
        this.arrowRight.setVisibility(4);
        if (arrow != null) {
            arrow.setVisibility(0);
        }

        // Positions share animation styles in pairs: VERTICAL_TOP_LEFT with HORIZONTAL_LEFT_TOP,
        // the two RIGHT top ones, and likewise for the bottom ones; the four centered positions
        // each have their own.
        switch (this.position) {
            case VERTICAL_TOP_LEFT:
            case HORIZONTAL_LEFT_TOP:
                this.window.setAnimationStyle(StyleRes.Animations_PopDownMenu_Left);
                break;
            case VERTICAL_TOP_CENTER:
                this.window.setAnimationStyle(StyleRes.Animations_PopDownMenu_Center);
                break;
            case VERTICAL_TOP_RIGHT:
            case HORIZONTAL_RIGHT_TOP:
                this.window.setAnimationStyle(StyleRes.Animations_PopDownMenu_Right);
                break;
            case VERTICAL_BOTTOM_LEFT:
            case HORIZONTAL_LEFT_BOTTOM:
                this.window.setAnimationStyle(StyleRes.Animations_PopUpMenu_Left);
                break;
            case VERTICAL_BOTTOM_CENTER:
                this.window.setAnimationStyle(StyleRes.Animations_PopUpMenu_Center);
                break;
            case VERTICAL_BOTTOM_RIGHT:
            case HORIZONTAL_RIGHT_BOTTOM:
                this.window.setAnimationStyle(StyleRes.Animations_PopUpMenu_Right);
                break;
            case HORIZONTAL_LEFT_CENTER:
                this.window.setAnimationStyle(StyleRes.Animations_PopLeftMenu_Center);
                break;
            case HORIZONTAL_RIGHT_CENTER:
                this.window.setAnimationStyle(StyleRes.Animations_PopRightMenu_Center);
                break;
            default:
                break;
        }

        this.window.setClippingEnabled(true);
        // Gravity 0 is Gravity.NO_GRAVITY, so popupLocation is taken as the window's top-left
        // corner.
        this.window.showAtLocation(anchor, 0, popupLocation.x, popupLocation.y);
    }

    @Override
    public void dispose() {
        // Clearing the list's item tags may throw; the error is logged and not rethrown.
        try {
            AppUtils.clearItemTags(this.listView);
        } catch (Exception e) {
            AntiquityLog.logException("QuickAction", e);
        }

    }

    @Override
    public void onDismiss() {
        // dismissListener hears only dismissals not caused by an item click.
        if (!this.dismissedByItem && this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }

        ServiceLocator.release();
    }

    /**
     * Callback for dismissals not caused by an item click.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Receives the clicked row position and that item's actionId.
     */
    public interface ItemSelectListener {
        void onItemSelected(QuickActionPopup popup, int position, int actionId);
    }
}
