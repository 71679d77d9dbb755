package com.velnenor.gettoknowit.dependency.dependencies;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velnenor.gettoknowit.cards.CardStatus;
import com.velnenor.gettoknowit.utils.PreviousPhone;

/**
 * Contract class containing constants related to XTM.
 */
public final class XtmContract {

    /** XTM constants */
    public static final int OLD_DEVICE_UNKNOWN = 0;

    public static final int OLD_DEVICE_XPERIA = 1;

    public static final int OLD_DEVICE_ANDROID = 2;

    public static final int OLD_DEVICE_IOS = 3;

    public static final int OLD_DEVICE_WINDOWS = 4;

    public static final String AUTHORITY = "com.velnenor.xperiatransfermobile.provider";

    public static final String PERMISSION = "com.velnenor.xperiatransfermobile.permission"
            + ".provider.READ";

    public static final String ACTION_LAUNCH =
            "com.velnenor.xperiatransfermobile.intent.action.LAUNCH";

    public static final String EXTRA_OLD_DEVICE =
            "com.velnenor.xperiatransfermobile.intent.extra.OLD_DEVICE";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * To prevent instantiation.
     */
    private XtmContract() {
    }

    /**
     * Translate a phone status into a card status.
     * @param phoneStatus phone status
     * @return card status
     */
    public static int phoneStatusToCardStatus(int phoneStatus) {
        // ONGOING (0x10) is tested first and wins over FINISHED. Examples: 0x11 or 0x31 gives
        // ONGOING; 0x21, which is FINISHED with RESULT_SUCCESS, gives COMPLETED; 0x20, 0x22 and 0
        // all give NOT_STARTED.
        if ((phoneStatus & ReceiverValues.TRANSFER_STATUS_ONGOING) != 0) {
            return CardStatus.ONGOING;
        } else if ((phoneStatus & ReceiverValues.TRANSFER_STATUS_FINISHED) != 0 &&
                (phoneStatus & ReceiverValues.TRANSFER_STATUS_RESULT_SUCCESS) != 0) {
            return CardStatus.COMPLETED;
        }
        return CardStatus.NOT_STARTED;
    }


    /**
     * Always attaches EXTRA_OLD_DEVICE, so the receiving activity gets OLD_DEVICE_UNKNOWN when no
     * previous phone is known.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(ACTION_LAUNCH);
        int extra = getIntentExtra(context);
        intent.putExtra(EXTRA_OLD_DEVICE, extra);
        return intent;
    }

    /**
     * Converts between the number which is used in xtm and the one used in us.
     *
     * @param context Context
     * @return Number according to the xtm constants.
     */
    private static int getIntentExtra(Context context) {
        // Stays OLD_DEVICE_UNKNOWN when getPreviousPhone returns null or OTHER. No PreviousPhone
        // value maps to OLD_DEVICE_WINDOWS.
        int extra = OLD_DEVICE_UNKNOWN;
        PreviousPhone phone = PreviousPhone.getPreviousPhone(context);
        if (phone != null) {
            switch (phone) {
                case XPERIA:
                    extra = OLD_DEVICE_XPERIA;
                    break;
                case ANDROID:
                    extra = OLD_DEVICE_ANDROID;
                    break;
                case IOS:
                    extra = OLD_DEVICE_IOS;
                    break;
                case OTHER:
                    extra = OLD_DEVICE_UNKNOWN;
                default:
                    break;

            }
        }
        return extra;
    }

    /**
     * Holds constants related to XTM receivers.
     */
    public static class ReceiverValues {
        public static final String TRANSFER_STATUS = "receiver_transfer_status";

        /** Transfer status values */
        public static final int TRANSFER_STATUS_NONE = 0x0;

        /**
         * Results from 0x0 to 0x2 sit in the low bits, while 0x10 and 0x20 are state bits.
         * phoneStatusToCardStatus tests them separately, so one status can hold both, e.g. 0x21.
         */
        public static final int TRANSFER_STATUS_RESULT_NONE = 0x0;
        public static final int TRANSFER_STATUS_RESULT_SUCCESS = 0x1;
        public static final int TRANSFER_STATUS_RESULT_FAILURE = 0x2;

        public static final int TRANSFER_STATUS_ONGOING = 0x10;

        public static final int TRANSFER_STATUS_FINISHED = 0x20;

        /**
         * To prevent instantiation.
         */
        private ReceiverValues() {
        }
    }

    public static class Common {
        public static final String VERSION = "version";

        private Common() {
        }
    }

}
