/*
 * Tells whether wallpaper changes are blocked, asking WallpaperManager only on API 24 and later.
 */
package com.mivorio.dev230101.app316687;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;

public final class MarketIntentHelper {
    private MarketIntentHelper() {
    }

    /**
     * Whether this device keeps the app from setting the wallpaper: it has no wallpaper, or a
     * device policy forbids changing it.
     */
    public static boolean isWallpaperBlocked() {
        Context context = MivorioApplication.getInstance();
        // Without the application instance, or before API 24, where isSetWallpaperAllowed does not
        // exist, the answer is false and callers go ahead.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(context);
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
