/*
 * Chooses between handing a photo to other apps and opening the system wallpaper picker. The
 * picker counts as available only when some activity answers ACTION_SET_WALLPAPER.
 */
package com.mivorio.dev230101.app316687;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, for when no app takes a photo through "Set as".
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * A copy offered to other apps is preferred to setting the wallpaper directly.
     */
    public static boolean prefersChooser() {
        return true;
    }

    public static boolean isFallbackAvailable() {
        MivorioApplication context = MivorioApplication.getInstance();
        // False without the application instance. showFallback makes no check of its own and
        // startActivity throws when nothing answers, so callers should ask this first.
        return context != null && new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(context.getPackageManager()) != null;
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
