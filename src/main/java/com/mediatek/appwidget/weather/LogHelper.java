package com.mediatek.appwidget.weather;

import android.util.Log;

import com.mediatek.xlog.Xlog;

/**
 * This class contains log method.
 *
 */
public final class LogHelper {
    private static String LOG_TAG = "MTKWeatherWidget";

    /**
     * Debug log.
     *
     * @param o      current class.
     * @param msg    Log message.
     */
    public static void logDebug(Object o, String msg) {

        Xlog.d(LOG_TAG, " class: " + o.getClass().getSimpleName() + " msg: " + msg);
    }

    /**
     * Debug log.
     *
     * @param classZome  classZome.
     * @param msg        Log message.
     */
    public static void logDebugTag(String classZome, String msg) {
        Xlog.d(LOG_TAG, " class: " + classZome + " msg: " + msg);
    }

    /**
     * Info log.
     *
     * @param o      current class.
     * @param msg    Log message.
     */
    public static void logInfo(Object o, String msg) {
        Xlog.i(LOG_TAG, " class: " + o.getClass().getSimpleName() + " msg: " + msg);
    }

    /**
     * Info log.
     *
     * @param classZome  classZome.
     * @param msg    Log message.
     */
    public static void logInfoTag(String classZome, String msg) {
            Xlog.i(LOG_TAG, " class: " + classZome + " msg: " + msg);
    }

    /**
     * Warn log.
     *
     * @param o      current class.
     * @param msg    Log message.
     */
    public static void logWarn(Object o, String msg) {
        Log.w(LOG_TAG, " class: " + o.getClass().getSimpleName() + " msg: " + msg);
    }


    /**
     * Error log.
     *
     * @param classZome  classZome.
     * @param msg    Log message.
     */
    public static void logError(String classZome, String msg) {
        Log.e(LOG_TAG, " class: " + classZome + " msg: " + msg);
    }
}
