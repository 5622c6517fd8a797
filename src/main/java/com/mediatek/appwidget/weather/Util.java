/*
 * Static helpers shared by the widget code: a calendar-day comparison, a check of the active
 * network's connection state, and access to the private preferences file app_weather, including
 * wiping it. The class keeps no state of its own beyond that preferences file.
 */
package com.mediatek.appwidget.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;

/**
 * Widget util.
 */
public class Util {

    /**
     * Both instants are read in the default time zone, so they match when year, month and day of
     * month agree; for example, 00:01 and 23:59 of one local date give true, while 23:59 and 00:01
     * of the next day give false.
     */
    public static boolean isSameDay(final long dateTimeMillis, final long dateTimeMillis1) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar.setTimeInMillis(dateTimeMillis);
        calendar2.setTimeInMillis(dateTimeMillis1);
        return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Check the network is connected.
     * @param context context
     * @return True if connected
     */
    public static boolean isConnect(Context context) {
        // The result is false when the service is missing, when no network is active, or when the
        // active network is in any state other than CONNECTED, such as CONNECTING.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Name of the preferences file that getSharedPreferences opens and clear wipes.
     */
    private static final String APP_NAME = "app_weather";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * clear all preference.
     * @param context context
     */
    public static void clear(Context context) {
        // commit writes synchronously and blocks the calling thread until the write finishes, and
        // its success flag is ignored.
        getSharedPreferences(context).edit().clear().commit();
    }
}
