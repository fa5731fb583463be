// Stand-in for the ad SDK's banner view (the real SDK cannot be had here). A plain placeholder
// that shows where the banner sits: a grey strip with the word "Ad". It loads and shows no ad and
// makes no network call.
package c.c.b.a.a;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class e_2 extends TextView {

    public e_2(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdSize(d_2 size) {
        setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.heightDp,
                getResources().getDisplayMetrics()));
    }

    /**
     * The unit id may be null (the stand-in native library gives none); the placeholder does not
     * use it.
     */
    public void setAdUnitId(String unitId) {
    }

    /**
     * No ad event ever happens, so the listener is not kept.
     */
    public void setAdListener(Object listener) {
    }

    /**
     * Load: there is no ad to load; the placeholder stays as it is.
     */
    public void a(c_2 request) {
    }

    /**
     * Destroy: the placeholder holds nothing to release.
     */
    public void a() {
    }

    /**
     * Pause: nothing runs, so nothing stops.
     */
    public void b() {
    }

    /**
     * Resume: nothing to restart.
     */
    public void c() {
    }
}
