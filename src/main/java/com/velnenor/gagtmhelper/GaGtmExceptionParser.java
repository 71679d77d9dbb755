package com.velnenor.gagtmhelper;

import android.content.Context;

import com.google.android.gms.tagmanager.DataLayer;

/**
 * Reports uncaught exceptions to the Tag Manager data layer, with at most a set number of stack
 * rows, then hands them on to the handler that was installed before.
 */
public final class GaGtmExceptionParser implements Thread.UncaughtExceptionHandler {

    private static final String EVENT_EXCEPTION = "gaException";

    private static volatile int sMaxReportedRows = Integer.MAX_VALUE;

    private final Thread.UncaughtExceptionHandler mPrevious;

    private GaGtmExceptionParser(Thread.UncaughtExceptionHandler previous) {
        mPrevious = previous;
    }

    public static void enableExceptionParsing(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof GaGtmExceptionParser)) {
            Thread.setDefaultUncaughtExceptionHandler(new GaGtmExceptionParser(current));
        }
    }

    public static void setMaxReportedRows(int rows) {
        sMaxReportedRows = rows;
    }

    /** @return the exception and at most the set number of its stack rows, one a line. */
    private static String describe(Throwable throwable) {
        StringBuilder description = new StringBuilder(throwable.toString());
        StackTraceElement[] rows = throwable.getStackTrace();
        for (int i = 0; i < rows.length && i < sMaxReportedRows; i++) {
            description.append("\n    at ").append(rows[i]);
        }
        return description.toString();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            GaGtmUtils.getInstance().pushToDataLayer(DataLayer.mapOf(
                    DataLayer.EVENT_KEY, EVENT_EXCEPTION,
                    "exceptionDescription", describe(throwable),
                    "exceptionFatal", true));
        } finally {
            if (mPrevious != null) {
                mPrevious.uncaughtException(thread, throwable);
            }
        }
    }
}
