/*
 * Resolves the current theme's colorPrimary attribute, following references to the final value,
 * and returns its data field as a packed color int.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

import android.content.Context;
import android.util.TypedValue;

/** Reads the app's look from its theme. */
public final class SettingsHelper {
    private SettingsHelper() {
    }

    /** The theme's colorPrimary. */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        // If the theme lacks the attribute, resolveAttribute leaves the fresh TypedValue as it was
        // and data stays 0.
        return value.data;
    }
}
