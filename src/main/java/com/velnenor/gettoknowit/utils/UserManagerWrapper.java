package com.velnenor.gettoknowit.utils;

import android.content.Context;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

/**
 * Utility class for common user operations.
 */
public class UserManagerWrapper {

    /**
     * Compares the user serial number, not the user id. Serial 0 counts as owner.
     */
    private static final int SERIAL_NUMBER_OWNER = 0;

    private UserManagerWrapper() {}

    /**
     * Checks if the current user is owner or not.
     *
     * @return True if the current user is owner, false otherwise.
     */
    public static boolean isOwner(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        UserHandle user = Process.myUserHandle();
        return userManager.getSerialNumberForUser(user) == SERIAL_NUMBER_OWNER;
    }
}
