/*
 * Holds fixed feature switches as static methods; isWallpaperDisabled always answers false.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

/** The app's switches. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** Wallpaper is offered in this app. */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
