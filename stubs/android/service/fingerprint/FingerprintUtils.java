/*
 * Stand-in for the hidden platform class android.service.fingerprint.FingerprintUtils, which API 35
 * no longer has. The fingerprint device is not rebuilt: the enrolled ids are read from the secure
 * setting "user_fingerprint_ids" (comma separated), which a test or run sets on this machine.
 */
package android.service.fingerprint;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

public final class FingerprintUtils {

    private FingerprintUtils() {
    }

    public static int[] getFingerprintIdsForUser(ContentResolver res, int userId) {
        String ids = Settings.Secure.getString(res, "user_fingerprint_ids");
        if (TextUtils.isEmpty(ids)) {
            return new int[0];
        }
        String[] parts = ids.split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }
}
