/*
 * Reports whether the current user has any fingerprint enrolled; a null or empty ID array from
 * FingerprintUtils counts as none.
 */
package com.velnenor.gettoknowit.utils;

import android.content.Context;
import android.os.UserHandle;
import android.service.fingerprint.FingerprintUtils;

public class FingerprintUtil {
    public static boolean hasFingerPrintSetup(Context context) {
        int userId = UserHandle.myUserId();
        int[] fingerprints = FingerprintUtils.getFingerprintIdsForUser(context
                .getContentResolver(), userId);
        return fingerprints != null && fingerprints.length != 0;
    }

}
