/*
 * Wraps a PopupWindow with the setup shared by the action popups. The constructor creates the
 * window with an outside-touch dismiss interceptor and fetches the WindowManager. A content view
 * must be set, by setContentView or by a subclass, before prepareWindow runs. prepareWindow is
 * called right before each show to apply the background, size and touch flags.
 */
package app.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {
    public Context context;
    public PopupWindow window;
    public View contentView;
    public WindowManager windowManager;
    public Drawable background = null;

    public BasePopup(Context context) {
        this.context = context;
        this.window = new PopupWindow(context);
        this.window.setTouchInterceptor(new TouchDismissListener(this));
        this.windowManager = (WindowManager) context.getSystemService("window");
    }

    /**
     * Throws IllegalStateException when no content view was set; otherwise a null background
     * becomes a fully transparent ColorDrawable.
     */
    public void prepareWindow() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        } else {
            if (this.background == null) {
                this.window.setBackgroundDrawable(new ColorDrawable(0));
            } else {
                this.window.setBackgroundDrawable(this.background);
            }

            // -2 is WRAP_CONTENT, so the window sizes itself to its content.
            this.window.setWidth(-2);
            this.window.setHeight(-2);
            this.window.setTouchable(true);
            this.window.setFocusable(true);
            this.window.setOutsideTouchable(true);
            this.window.setContentView(contentView);
        }
    }

    public void setContentView(View rootView) {
        this.contentView = rootView;
        this.window.setContentView(rootView);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.window.setOnDismissListener(listener);
    }
}
