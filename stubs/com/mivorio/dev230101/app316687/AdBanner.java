// Stand-in for the ad network's banner, which is not rebuilt here: it shows one plain placeholder
// marked "Ad" in the screen's ad layout and loads nothing.
package com.mivorio.dev230101.app316687;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivorio.dev230101.app316687.ads.AdPosition;

public final class AdBanner {
    private static final String PLACEHOLDER = "ad_placeholder";

    private AdBanner() {
    }

    public static void setUpBanner(Activity activity, LinearLayout layout) {
        if (layout == null || layout.findViewWithTag(PLACEHOLDER) != null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setTag(PLACEHOLDER);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setMinHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdPosition position) {
        setUpBanner(activity, layout);
    }

    public static void onInterstitialFinished() {
    }
}
