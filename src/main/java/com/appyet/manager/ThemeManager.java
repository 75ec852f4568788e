/*
 * Reads theme values from the context's resources on each call: whether night mode is on, and the
 * primary and badge colours, so each call follows the current configuration.
 */
package com.appyet.manager;

import android.content.Context;
import android.content.res.Configuration;

import com.shrflatest.nigerian.news.R;

public class ThemeManager {
    private final Context context;

    public ThemeManager(Context context) {
        this.context = context;
    }

    public boolean isDarkTheme() {
        // The mask keeps only the night bits of uiMode, so an undefined night mode counts as
        // light.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public int getPrimaryColor() {
        return context.getResources().getColor(R.color.theme_primary);
    }

    public int getBadgeBackgroundColor() {
        return context.getResources().getColor(R.color.theme_badge_background);
    }

    public int getBadgeTextColor() {
        return context.getResources().getColor(R.color.theme_badge_text);
    }
}
