/*
 * Tests InterstitialHelperBase's rule that the action given to show runs exactly once, at the
 * moment its AdState selects. They use a subclass whose state and readiness are fixed. A last test
 * drives the audio broadcast receiver through the base class's static fields, which the test sets
 * directly.
 */
package com.mivorio.dev230101.app316687;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /**
     * An interstitial whose state and readiness the test sets, counting the action's runs.
     */
    private static final class Interstitial extends InterstitialHelperBase {
        final int state;
        final boolean ready;
        /**
         * Counts how often the shown action ran; every test expects 0 or 1.
         */
        int runs;

        Interstitial(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        /**
         * Returns what the base class's show reports, which the tests compare with ready.
         */
        boolean show() {
            return show(() -> runs++);
        }

        @Override
        protected boolean canShow(Activity activity) {
            return true;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected int getState() {
            return state;
        }

        /**
         * An ad counts as displayed exactly when it is ready.
         */
        @Override
        protected boolean isDisplayed() {
            return ready;
        }

        @Override
        protected boolean isReady() {
            return ready;
        }

        @Override
        protected void load() {
        }
    }

    @Test
    public void showRunsTheActionOnceForImmediateOnShowAndAnAdNotReady() {
        // In these four cases show returns the ad's readiness. Even after both close callbacks,
        // the action has run only once.
        for (Interstitial ad : new Interstitial[]{new Interstitial(AdState.IMMEDIATE, true),
                new Interstitial(AdState.IMMEDIATE, false), new Interstitial(AdState.ON_SHOW, true),
                new Interstitial(AdState.ON_DISMISS, false)}) {
            assertEquals(ad.ready, ad.show());
            ad.onClosedByUser();
            ad.onDismissed();
            assertEquals(1, ad.runs);
        }
    }

    @Test
    public void closingRunsTheActionOnceForTheStatesThatWaitForIt() {
        Interstitial userClose = new Interstitial(AdState.ON_USER_CLOSE, true);
        assertTrue(userClose.show());
        // For ON_USER_CLOSE a plain dismissal is not enough: only the user's close runs the
        // action, and a second close does not repeat it.
        userClose.onDismissed();
        assertEquals(0, userClose.runs);
        userClose.onClosedByUser();
        userClose.onClosedByUser();
        assertEquals(1, userClose.runs);

        Interstitial dismissClosed = new Interstitial(AdState.ON_DISMISS, true);
        dismissClosed.show();
        assertEquals(0, dismissClosed.runs);
        // ON_DISMISS also takes the user's close as the end of the ad.
        dismissClosed.onClosedByUser();
        assertEquals(1, dismissClosed.runs);

        Interstitial dismissed = new Interstitial(AdState.ON_DISMISS, true);
        dismissed.show();
        dismissed.onDismissed();
        // Repeated dismissals still run the action only once.
        dismissed.onDismissed();
        assertEquals(1, dismissed.runs);
    }

    @Test
    public void audioReceiverRecordsAPausedItemOnlyWhileAwaitingAudio() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem earlier = new AudioItem();
        // The static fields carry over between tests, so each case sets them first.
        InterstitialHelperBase.pausedAudioItem = earlier;
        InterstitialHelperBase.awaitingAudio = false;
        Intent paused = new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name());
        // While no audio is awaited, a Paused report leaves the stored item alone.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(earlier, InterstitialHelperBase.pausedAudioItem);

        InterstitialHelperBase.awaitingAudio = true;
        // Playing does not end the wait; only Paused does, and it replaces the stored item.
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent("").putExtra("", AudioPlayback.PlaybackState.Playing.name()));
        assertTrue(InterstitialHelperBase.awaitingAudio);
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.awaitingAudio);
        // The item and the state share the one hidden extra name, so the item read back is none.
        assertNull(InterstitialHelperBase.pausedAudioItem);
    }
}
