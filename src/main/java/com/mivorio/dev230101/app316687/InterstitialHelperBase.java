/*
 * Base class for interstitial ad helpers. Subclasses report readiness and a state code, and this
 * class runs a caller-supplied follow-up action at the moment that state selects. show() stores
 * the action and runs it at once when the state is IMMEDIATE, when no ad is ready, or when the
 * state is ON_SHOW. onClosedByUser and onDismissed run it for the close states. Because
 * runPendingAction clears the action after running it, each action from show() runs at most once.
 */
package com.mivorio.dev230101.app316687;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    /**
     * These static fields are shared by every helper; AudioServiceReceiver writes the paused item
     * and clears the waiting flag.
     */
    static AudioItem pausedAudioItem = null;
    static boolean awaitingAudio = false;
    static Context appContext = null;
    static android.support.v4.content.LocalBroadcastManager broadcastManager = null;
    static AudioServiceReceiver audioReceiver = null;
    private Runnable pendingAction = null;
    boolean enabled = true;

    protected abstract boolean canShow(Activity activity);

    protected abstract boolean isLoading();

    protected abstract int getState();

    protected abstract boolean isDisplayed();

    protected abstract boolean isReady();

    protected abstract void load();

    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    /**
     * Runs the action for ON_USER_CLOSE and also for ON_DISMISS, whereas onDismissed below runs it
     * only for ON_DISMISS.
     */
    protected final void onClosedByUser() {
        if (getState() == AdState.ON_USER_CLOSE || getState() == AdState.ON_DISMISS) {
            runPendingAction();
        }
        AdBanner.onInterstitialFinished();
    }

    protected final void onDismissed() {
        if (getState() == AdState.ON_DISMISS) {
            runPendingAction();
        }
        AdBanner.onInterstitialFinished();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                switch (AudioPlayback.PlaybackState.valueOf(state)) {
                    case Paused:
                        // Only the first pause after awaitingAudio is raised is recorded; clearing
                        // the flag makes later pauses ignored.
                        if (InterstitialHelperBase.awaitingAudio) {
                            InterstitialHelperBase.pausedAudioItem = (AudioItem) intent.getParcelableExtra("");
                            InterstitialHelperBase.awaitingAudio = false;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    public final boolean show(Runnable onDismissed) {
        this.pendingAction = onDismissed;
        if (getState() == AdState.IMMEDIATE) {
            runPendingAction();
            AdBanner.onInterstitialFinished();
        }
        // The return value tells the caller whether an ad was ready, even when the action has
        // already run.
        boolean isReady = isReady();
        if (!isReady || getState() == AdState.ON_SHOW) {
            runPendingAction();
            AdBanner.onInterstitialFinished();
        }
        return isReady;
    }

    public String getAdSlot() {
        return "developer_forgot_about_this_one";
    }
}
