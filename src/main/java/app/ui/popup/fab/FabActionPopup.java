/*
 * Shows a vertical list of floating-action items as a popup just above and left of the anchor,
 * tied to a CancelStateCircleButton anchor when one is used. showAtAnchor builds the adapter on
 * first use, sizes the window from the item count and fades the anchor button in. onItemChanged
 * runs the selected action and dismisses unless the item keeps the popup open. onDismiss fades the
 * button out only when no item already did so, and the itemSelected flag, reset on each show,
 * carries that choice between the two callbacks.
 */
package app.ui.popup.fab;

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
import app.quickaction.ActionItem;
import app.quickaction.ActionPopup;
import app.quickaction.BasePopup;
import app.locator.ServiceLocator;

import com.syterel.views.Views.CircleButton.CancelStateCircleButton;

import java.util.ArrayList;
import java.util.Iterator;

public class FabActionPopup extends BasePopup implements ActionPopup, PopupWindow.OnDismissListener, ItemChangeListener {
    public ListView listView;
    public ItemSelectListener itemListener;
    public DismissListener dismissListener;
    public CancelStateCircleButton anchorButton;
    public ArrayList<ActionItem> items = new ArrayList();
    public boolean itemSelected;
    public View contentView2;

    public FabActionPopup(Context context, int layoutOrientation, int anchorOrientation) {
        super(context);
        this.anchorButton = null;
        contentView2 = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(LayoutIds.qa_fab_popup, null);
        listView = contentView2.findViewById(ViewIds.tracks);

        contentView2.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // setContentView also stores the view in contentView, which prepareWindow requires before
        // any show.
        setContentView(contentView2);
    }

    @Override
    public ActionItem getItemById(int actionId) {
        // Linear scan returning the first item with a matching id, or null once the list runs out.
        Iterator iterator = this.items.iterator();

        ActionItem item;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = (ActionItem) iterator.next();
        } while (item.actionId != actionId);

        return item;
    }

    @Override
    public void onDismiss() {
        // When an item selection closed the window, the anchor was already faded and
        // dismissListener is skipped.
        if (!this.itemSelected) {
            if (anchorButton != null) {
                anchorButton.getMutateController().fadeOut();
            }

            if (this.dismissListener != null) {
                this.dismissListener.onDismiss();
            }
        }

        ServiceLocator.release();
    }

    @Override
    public void onItemChanged(View view, int position) {
        // items.get throws for a position outside the list; only null entries are skipped.
        ActionItem item = (ActionItem) this.items.get(position);
        if (item != null) {
            if (anchorButton != null) {
                anchorButton.getMutateController().fadeOut();
            }

            if (this.itemListener != null) {
                this.itemListener.onItemSelected(this, position, item.actionId);
            }

            // Items with keepOpen leave the window open, though the anchor button has already
            // faded out above.
            if (!item.keepOpen) {
                this.itemSelected = true;
                this.window.dismiss();
            }
        }

    }

    @Override
    public void showAtAnchor(View anchor, boolean useContent) {
        Resources resources = anchor.getResources();
        FabActionItemAdapter adapter = (FabActionItemAdapter) this.listView.getAdapter();
        if (adapter == null) {
            Context context = this.context;
            ArrayList<ActionItem> items = this.items;
            adapter = new FabActionItemAdapter(context, 0, items, 1);
            adapter.listener = this;
            this.listView.setAdapter(adapter);
        }

        this.prepareWindow();
        Point popupSize = new Point();
        // Reset per show so a dismissal from outside notifies dismissListener again.
        this.itemSelected = false;
        int count = this.listView.getAdapter().getCount();
        int itemHeight = resources.getDimensionPixelSize(AppDimens.fab_action_item_height);
        // Height is one item height plus 4 dp of spacing per item; e.g. 3 items of 56 px at 8 px
        // spacing give 168 + 24 = 192 px.
        int itemsHeight = count * itemHeight + 0;
        int spacing = AppUtils.dpToPx(this.context, 4);
        int spacingHeight = count * spacing;
        int totalHeight = itemsHeight + spacingHeight;
        int moreButtonSize = resources.getDimensionPixelSize(AppDimens.showcase_more_button_size);
        int popupWidth = resources.getDimensionPixelSize(AppDimens.fab_action_width);
        popupSize.x = popupWidth;
        popupSize.y = totalHeight;
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int x = location[0];
        int right = anchor.getWidth() + x;
        int y = location[1];
        int bottom = anchor.getHeight() + y;
        Rect anchorRect = new Rect(left, top, right, bottom);
        if (useContent) {
            anchor.getRootView().findViewById(android.R.id.content).getLocationInWindow(location);
            anchorRect.offset(0, -location[1]);
        }

        this.window.setAnimationStyle(StyleRes.Animations_FabMenu_Reflect);
        this.window.setClippingEnabled(true);
        // The window's right edge lands at the anchor's left plus moreButtonSize minus half the
        // spacing, and its bottom half the spacing above the anchor; e.g. left 900, top 1600,
        // button 56, width 240, height 192, spacing 8 give x 712, y 1404.
        this.window.showAtLocation(anchor, 0, anchorRect.left + moreButtonSize - popupSize.x - spacing / 2, anchorRect.top - popupSize.y - spacing / 2);
        // Only a CancelStateCircleButton anchor is remembered and faded in; otherwise anchorButton
        // keeps any earlier value.
        if (anchor instanceof CancelStateCircleButton) {
            this.anchorButton = (CancelStateCircleButton) anchor;
            this.anchorButton.getMutateController().fadeIn();
        }

    }

    @Override
    public void dispose() {
        // Clearing the list's item tags may throw; the error is logged and disposal ends without
        // rethrowing.
        try {
            AppUtils.clearItemTags(this.listView);
        } catch (Exception e) {
            AntiquityLog.logException("FabAction", e);
        }

    }

    public interface ItemSelectListener {
        void onItemSelected(FabActionPopup popup, int position, int actionId);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
