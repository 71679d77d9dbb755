package com.velnenor.gettoknowit.debug.log;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logger implementation acting as a wrapper for all debug print lines.
 */
public final class Logger {
    /**
     * Default tag for all output. d(tag, msg) adds the caller's tag after a colon.
     */
    private static final String TAG = "GetToKnowIt";

    /**
     * Type of supported logging mechanisms.
     */
    private enum Lvl {d, i, w, e}

    private Logger() {
        // hidden
    }

    /**
     * Case by case verification of debugging.
     *
     * @param cat on which check verification for logging.
     * @return true when the category is enabled on the debug screen's Logging page.
     */
    public static boolean isEnabled(LogCat cat) {
        // A d overload that goes through protectedDebug prints only for an enabled category,
        // while i, w and e always reach Log.
        return LogUtils.isEnabled(cat);
    }

    /**
     * @param cat being logged
     * @param msg free text for logging manual information
     * @param initTime when measurement started
     */
    public static void d(LogCat cat, String msg, long initTime) {
        // Elapsed uptime in seconds: initTime 1000 and now 3500 give "took 2.5 secs." The string
        // is built even when logging is off. initTime must come from getUptimeMillis, not
        // wall-clock time.
        protectedDebug(isEnabled(cat), TAG,
                cat.toString() + "-" + msg + ", took " +
                        (float) (SystemClock.uptimeMillis() - initTime) / 1000 + " secs.",
                null);
    }

    public static void d(LogCat cat, String msg, Throwable e) {
        protectedDebug(isEnabled(cat), TAG, cat.toString() + "-" + msg, e);
    }

    public static void d(LogCat cat, String msg) {
        protectedDebug(isEnabled(cat), TAG, cat.toString() + "-" + msg, null);
    }

    /**
     * Debug level print statement.
     *
     * @param msg text to print.
     */
    public static void d(String msg) {
        protectedDebug(isEnabled(LogCat.DEFAULT), TAG, msg, null);
    }

    public static void d(String msg, Throwable e) {
        protectedDebug(isEnabled(LogCat.DEFAULT), TAG, msg, e);
    }

    /**
     * @param msg to be logged
     * @param startTime of measurement
     */
    public static void d(String msg, long startTime) {
        // startTime must come from getUptimeMillis, because the elapsed time is measured on
        // uptime.
        d(LogCat.DEFAULT, msg, startTime);
    }

    /**
     * Debug level print statement with an extra sub tag.
     *
     * @param tag where the print line is originate.
     * @param msg text to print.
     */
    public static void d(String tag, String msg) {
        // Resolves to the private three-argument d, which skips isEnabled, so this overload always
        // logs. For tag "Net", the tag becomes "GetToKnowIt:Net".
        d(TAG + ":" + tag, msg, null);
    }

    /**
     * Error level print statement.
     *
     * @param msg text to print.
     */
    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(String msg, Throwable tr) {
        log(Lvl.e, TAG, msg, tr);
    }

    /**
     * Information level print statement.
     *
     * @param msg text to print.
     */
    public static void i(String msg) {
        i(msg, null);
    }

    public static void i(String msg, Throwable tr) {
        log(Lvl.i, TAG, msg, tr);
    }

    /**
     * Warning level print statement.
     *
     * @param msg text to print.
     */
    public static void w(String msg) {
        w(msg, null);
    }

    public static void w(String msg, Throwable tr) {
        log(Lvl.w, TAG, msg, tr);
    }

    /**
     * Use this for the start times passed to the timed d overloads.
     */
    public static long getUptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    /**
     * Logs at debug level with no category check; checked calls pass through protectedDebug first.
     */
    private static void d(String tag, String msg, Throwable tr) {
        log(Lvl.d, tag, msg, tr);
    }

    /**
     * Verifies the provided flag before printing the information.
     *
     * @param flag true for debug enabled.
     * @param tag where to print the message.
     * @param msg text to be print.
     * @param tr throwable for stacktrace on execution.
     */
    private static void protectedDebug(boolean flag, final String tag, final String msg,
                                       final Throwable tr) {
        if (flag) {
            d(tag, msg, tr);
        }
    }

    /**
     * Generic method for the internal print functions
     *
     * @param lvl verbose level of the print message
     * @param tag where to print the message.
     * @param msg text to be print.
     * @param tr throwable for stacktrace on execution.
     */
    private static void log(final Lvl lvl, final String tag, final String msg, final Throwable tr) {
        // Every Lvl constant has a case; default is reached only if a constant is added without
        // one.
        switch (lvl) {
            case d:
                if (tr == null) {
                    Log.d(tag, msg);
                } else {
                    Log.d(tag, msg, tr);
                }
                break;
            case i:
                if (tr == null) {
                    Log.i(tag, msg);
                } else {
                    Log.i(tag, msg, tr);
                }
                break;
            case w:
                if (tr == null) {
                    Log.w(tag, msg);
                } else {
                    Log.w(tag, msg, tr);
                }
                break;
            case e:
                if (tr == null) {
                    Log.e(tag, msg);
                } else {
                    Log.e(tag, msg, tr);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown log level: " + lvl);
        }
    }
}
