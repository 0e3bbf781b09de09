// Stand-in for the ad network's interstitial, which is not rebuilt here: it never has an ad ready,
// so show() runs its action at once.
package com.mivorio.dev230101.app316687;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected int getState() {
        return AdState.ON_DISMISS;
    }

    @Override
    protected boolean isDisplayed() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected void load() {
    }
}
