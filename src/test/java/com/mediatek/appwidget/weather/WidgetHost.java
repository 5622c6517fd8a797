package com.mediatek.appwidget.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mediatek.weather.CityTable;
import com.mediatek.weather.IWeatherService;
import com.mediatek.weather.WeatherProvider;
import com.mediatek.weather.WeatherService;
import com.mediatek.weather.WeatherTable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does Android's part for the widget under Robolectric: the weather app, the widget host and the service starts.
 */
class WidgetHost {

    final Application mApp = RuntimeEnvironment.getApplication();

    final ComponentName mProvider = new ComponentName(mApp, WeatherWidgetProvider.class);

    /**
     * One weather app service per host. Its binder is what bindService hands back.
     */
    final WeatherService mWeatherService = Robolectric.setupService(WeatherService.class);

    final IWeatherService mWeatherBinder = IWeatherService.Stub.asInterface(mWeatherService.onBind(null));

    ServiceController<UpdateService> mUpdateService;

    private int mLastWidgetId;

    WidgetHost() {
        // Singletons and statics outlive a test, so each host clears them before anything runs.
        ReflectionHelpers.setStaticField(CityManager.class, "instance", null);
        ReflectionHelpers.setStaticField(WidgetManager.class, "instance", null);
        UpdateService.weatherService = null;
        WeatherWidgetProvider.setUpdateService(null);
        // AsyncTasks run inline on the calling thread, so their results are in place when run()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(WeatherProvider.class, WeatherProvider.AUTHORITY);
        // Any bind to the weather app's IWeatherService intent gets this binder.
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IWeatherService.class.getName()).setPackage("com.mediatek.weather"),
                new ComponentName("com.mediatek.weather", WeatherService.class.getName()),
                mWeatherBinder.asBinder());
    }

    /** Stores a city in the weather app. */
    void addCity(int cityId, String name) {
        ContentValues values = new ContentValues();
        values.put("city_id", cityId);
        values.put("city_name", name);
        mApp.getContentResolver().insert(CityTable.CONTENT_URI, values);
    }

    /** Stores a city's weather in Celsius: now, high and low, and three forecast days from Monday, highs rising by one. */
    void addWeather(int cityId, double now, double high, double low) {
        ContentValues values = new ContentValues();
        values.put("city_id", cityId);
        values.put("temp_type", 0);
        values.put("condition_type_id", 1);
        values.put("temp_high", high);
        values.put("temp_low", low);
        // The copy is taken before the loop raises temp_high, so the current row keeps the given
        // high.
        ContentValues current = new ContentValues(values);
        current.put("temp_current", now);
        // The time comes from Robolectric's clock, not the host's wall clock.
        current.put("lastUpdated", ShadowSystem.currentTimeMillis());
        mApp.getContentResolver().insert(WeatherTable.CurrentTable.CONTENT_URI, current);
        for (int day = 1; day <= 3; day++) {
            // These are Calendar day numbers: day 1 gives 2 (Monday), up to 4 (Wednesday).
            values.put("day_of_week", day + 1);
            // Highs rise by one from the given high, so 27 gives 28, 29 and 30. The low stays the
            // same.
            values.put("temp_high", high + day);
            mApp.getContentResolver().insert(WeatherTable.ForecastTable.CONTENT_URI, values);
        }
    }

    /** Changes the stored current temperature of every city. */
    void storeCurrentTemperature(double temperature) {
        ContentValues values = new ContentValues();
        values.put("temp_current", temperature);
        // With no selection, every city's current row is updated.
        mApp.getContentResolver().update(WeatherTable.CurrentTable.CONTENT_URI, values, null, null);
    }

    /** Places a widget bound to the provider, as a launcher does, and returns its id. */
    int placeWidget() {
        // Ids start at 1 for each host.
        int widgetId = ++mLastWidgetId;
        shadowOf(AppWidgetManager.getInstance(mApp)).bindAppWidgetId(widgetId, mProvider);
        // ENABLED goes only with the first widget, as Android sends it when the provider's first
        // instance appears.
        if (widgetId == 1) {
            send(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(mProvider));
        }
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(mProvider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        return widgetId;
    }

    /** Sends a broadcast and runs what follows from it. */
    void send(Intent intent) {
        mApp.sendBroadcast(intent);
        run();
    }

    /** Runs the main looper and hands each started UpdateService intent (not bind intents) to the one service. */
    void run() {
        // The loop repeats until no starts remain, since one command may start another.
        while (true) {
            // The looper is idled first, so pending broadcasts deliver and queue their service
            // starts.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(mApp).getNextStartedService();
            if (intent == null) {
                return;
            }
            // Intents without a component are skipped, as they are not UpdateService starts.
            if (intent.getComponent() == null) {
                continue;
            }
            // One service instance is created on the first start and reused, so its state carries
            // across commands.
            if (mUpdateService == null) {
                mUpdateService = Robolectric.buildService(UpdateService.class).create();
            }
            mUpdateService.get().onStartCommand(intent, 0, 0);
        }
    }

    /** Flings the widget's gesture view up or down with touch events. */
    void fling(int widgetId, boolean up) {
        View view = view(widgetId, R.id.gesture_img);
        long time = SystemClock.uptimeMillis();
        // The fling covers 300 px in 20 ms: up goes from y 400 to 100, down from 100 to 400.
        float from = up ? 400 : 100;
        float to = up ? 100 : 400;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, from, 0));
        // A move at the midpoint, y 250, comes between the down and up events.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 50, to, 0));
        run();
    }

    /** Clicks a view of the widget and runs what its PendingIntent starts. */
    void click(int widgetId, int viewId) {
        view(widgetId, viewId).performClick();
        run();
    }

    View view(int widgetId, int viewId) {
        // This reads the view Robolectric holds for the widget's last RemoteViews.
        return shadowOf(AppWidgetManager.getInstance(mApp)).getViewFor(widgetId).findViewById(viewId);
    }

    String text(int widgetId, int viewId) {
        return ((TextView) view(widgetId, viewId)).getText().toString();
    }

    boolean shown(int widgetId, int viewId) {
        return view(widgetId, viewId).getVisibility() == View.VISIBLE;
    }
}
