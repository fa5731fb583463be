/*
 * Adds a banner ad view to the top of the activity's root layout during creation and forwards the
 * activity's pause, resume and destroy steps to that view. Each hook checks for a null view and
 * wraps its banner work in a try, so banner errors are logged rather than passed on to the
 * activity's own lifecycle.
 */
package app.activity2;

import android.os.Bundle;
import android.widget.LinearLayout;

import app.activity.NoFragmentRecoveryActivityBase;
import app.music.AntiquityLog;

import c.c.b.a.a.d_2;
import c.c.b.a.a.e_2;
import c.c.b.a.a.c_2;

import com.syterel.vinylage.Classes.Helpers.NativeHelper;
import com.vega.stereo.R;

public abstract class AdBannerActivity extends NoFragmentRecoveryActivityBase {
    /**
     * Set in setupAdBanner and cleared in onDestroy; the null checks in onPause and onResume rely
     * on that.
     */
    public e_2 adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If root_layout is missing, addView throws here and the error is only logged; adView
            // then stays assigned but is never attached.
            setupAdBanner();
        } catch (Exception ex) {
            AntiquityLog.logException("AdMobFeatureActivityBase", ex);
        }
    }

    public final void setupAdBanner() {
        adView = new e_2(this);
        adView.setAdSize(d_2.g);
        adView.setAdUnitId(NativeHelper.getAdMobBannerUnitId());
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.root_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Index 0 puts the banner before every child already in root_layout.
        linearLayout.addView(adView, 0, layoutParams);
        c_2.a_2 requestBuilder = new c_2.a_2();
        // The builder is passed on with no options set.
        c_2 adRequest = new c_2(requestBuilder, null);
        adView.a(adRequest);
    }

    @Override
    public void onDestroy() {
        try {
            if (adView != null) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.root_layout);
                if (linearLayout != null) {
                    linearLayout.removeView(adView);
                }
                // Teardown order is detach from the layout, drop the listener, then release;
                // nulling the field last makes any later pause or resume call skip the view.
                adView.setAdListener(null);
                adView.a();
                adView = null;
            }
        } catch (Exception ex) {
            AntiquityLog.logException("AdMobFeatureActivityBase", ex);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            if (adView != null) {
                adView.b();
            }
        } catch (Exception ex) {
            AntiquityLog.logException("AdMobFeatureActivityBase", ex);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adView != null) {
                adView.c();
            }
        } catch (Exception ex) {
            AntiquityLog.logException("AdMobFeatureActivityBase", ex);
        }
    }
}
