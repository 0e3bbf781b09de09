/*
 * Sends activity starts through one InterstitialHelper shared by every call, which runs the start
 * at the moment its ad state selects.
 */
package com.mivorio.dev230101.app316687;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
    private static InterstitialHelperBase interstitial;

    private IntentLauncher() {
    }

    /**
     * Starts the activity through the interstitial, which starts it at once or when its ad is
     * closed.
     */
    public static void startActivity(final Activity activity, final Intent intent) {
        // Made on first use and kept in a static field for the life of the process.
        if (interstitial == null) {
            interstitial = new InterstitialHelper();
        }
        interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
