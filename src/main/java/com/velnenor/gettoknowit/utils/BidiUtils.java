package com.velnenor.gettoknowit.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Utility class for common bidi-related  operations.
 */
public final class BidiUtils {

    private BidiUtils() {}

    /**
     * Checks if the device language is RTL (right to left) or not.
     *
     * @return True if the current language is RTL, false otherwise.
     */
    public static boolean isRtlLanguage() {
        // Goes by the default locale only, so layout direction set on a view is ignored.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
    }

}
