/*
 * Registers a receiver for the system's per-minute time tick when the application starts and
 * passes each tick to UpdateService.handleTimeTick. The receiver is created and registered in
 * onCreate and unregistered in onTerminate, so both calls use the same stored instance.
 */
package com.mediatek.appwidget.weather;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mediatek.xlog.Xlog;

/**
 * Application that listens for time tick broadcasts and triggers weather updates.
 *
 */
public class WeatherWidgetApplication extends Application {

    private static final String TAG = "WeatherWidgetApplication";
    public TimeTickReceiver timeTickReceiver;
    

    @Override
    public void onCreate() {
        super.onCreate();
        Xlog.d(TAG, "onCreate register TimeTickReceiver");
        timeTickReceiver = new TimeTickReceiver(this);
        // ACTION_TIME_TICK reaches only receivers registered from code, so the filter is built
        // here at startup.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, filter);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Xlog.d(TAG, "onTerminate");
        // Must be the instance registered in onCreate, or unregisterReceiver throws
        // IllegalArgumentException.
        unregisterReceiver(timeTickReceiver);
    }

    public static class TimeTickReceiver extends BroadcastReceiver {
        final WeatherWidgetApplication application;
        public TimeTickReceiver(WeatherWidgetApplication application) {
            this.application = application;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            Xlog.d(TAG, "TimeTickReceiver : onReceive: ACTION = " + intent.getAction());
            // Only a matching time-tick action is passed on to UpdateService.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                UpdateService.handleTimeTick(context);
            }
        }
    }
}
