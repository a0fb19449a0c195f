/*
 * Two static helpers: one reads colorPrimaryDark from a context's current theme, the other sets an
 * activity window's status bar to a given colour.
 */
package soltevio.indianmxplayer.Util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

/**
 * Colours the status bar from the applied theme.
 */
public class ThemeUtils {

    /**
     * The colorPrimaryDark of the context's current theme.
     */
    public static int getPrimaryDarkColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimaryDark, value, true);
        // With resolveRefs true, a reference is followed to its final value, so data holds the
        // colour itself.
        return value.data;
    }

    public static void initStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
