/*
 * Answers the device questions with fixed false values and offers one fallback action, which
 * starts the system's ACTION_SET_WALLPAPER picker from the given activity.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

import android.app.Activity;
import android.content.Intent;

/** Device-specific wallpaper handling; no device here needs the chooser before API 9 or has a fallback of its own. */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    public static boolean prefersChooser() {
        return false;
    }

    public static boolean hasFallback() {
        return false;
    }

    /** Opens the system wallpaper picker. */
    public static void showFallback(Activity activity) {
        // No package is named, so the system resolves the picker; when no activity matches,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
