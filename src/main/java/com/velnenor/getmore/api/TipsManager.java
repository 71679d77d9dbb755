/*
 * Sends events, state updates and version queries to a content provider at a fixed authority
 * through ContentResolver.call, putting any payload string under the "data" key of a Bundle. The
 * method name picks the operation and the tag travels as the call's arg string. addEvent and
 * setState check their arguments and catch nothing, while getVersion turns every exception into
 * NO_VERSION.
 */
package com.velnenor.getmore.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public final class TipsManager {
    /**
     * Returned by getVersion when the call throws, when no Bundle comes back, or when the reply
     * has no "version" entry.
     */
    public static final int NO_VERSION = -1;
    private static final String AUTHORITY = "com.velnenor.getmore";
    private static final String CONTRIBUTION_ADD_EVENT = "contribution_add_event";
    private static final String CONTRIBUTION_SET_STATE = "contribution_set_state";
    private static final String CONTRIBUTION_GET_VERSION = "contribution_get_version";
    private static final String CONTRIBUTION_BUNDLE_DATA = "data";
    private static final String CONTRIBUTION_BUNDLE_VERSION = "version";
    /**
     * Parsed once and shared by all three calls, which always target the provider's root URI.
     */
    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    private TipsManager() {
    }

    public static void addEvent(Context context, String eventTag, String data) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (eventTag == null) {
            throw new IllegalArgumentException("name is null");
        }
        // A null data value is still put under the key, so the provider gets a Bundle either way.
        Bundle bundle = new Bundle();
        bundle.putString(CONTRIBUTION_BUNDLE_DATA, data);
        context.getContentResolver().call(BASE_URI, CONTRIBUTION_ADD_EVENT, eventTag, bundle);
    }

    public static void setState(Context context, String stateTag, String data) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (stateTag == null) {
            throw new IllegalArgumentException("name is null");
        }
        Bundle bundle = new Bundle();
        bundle.putString(CONTRIBUTION_BUNDLE_DATA, data);
        context.getContentResolver().call(BASE_URI, CONTRIBUTION_SET_STATE, stateTag, bundle);
    }

    public static int getVersion(Context context) {
        try {
            // A null reply from call or a null context throws a NullPointerException, which the
            // catch below also maps to NO_VERSION.
            return context.getContentResolver().call(BASE_URI, CONTRIBUTION_GET_VERSION, null, null)
                    .getInt(CONTRIBUTION_BUNDLE_VERSION, NO_VERSION);
        } catch (Exception e) {
            return NO_VERSION;
        }
    }
}
