/*
 * Int codes for when an interstitial runs its action: at once, when shown, on the user's close, or
 * on dismissal.
 */
package com.mivorio.dev230101.app316687;

/**
 * When an interstitial runs the action it was shown for.
 */
public final class AdState {
    public static final int IMMEDIATE = 0;
    public static final int ON_SHOW = 1;
    public static final int ON_USER_CLOSE = 2;
    public static final int ON_DISMISS = 3;

    private AdState() {
    }
}
