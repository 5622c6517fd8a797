/*
 * Service that connects the app widgets to a remote weather service reached over Binder.
 * onStartCommand dispatches on the intent action. Change notices run background tasks that reread
 * stored data, while refresh and city-list requests enter foreground mode and call the remote
 * service. When no connection exists, the call is bound first and parked as pendingTask. Results
 * return through weatherCallback, which updates widgets and leaves foreground mode. The remote
 * interface is held in a static field shared with the connection and task classes, and onDestroy
 * unregisters the callback and unbinds.
 */
package com.mediatek.appwidget.weather;

import android.app.Notification;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.mediatek.weather.City;
import com.mediatek.weather.IWeatherService;
import com.mediatek.weather.IWeatherServiceCallback;
import com.mediatek.weather.Weather;
import com.mediatek.weather.WeatherTable;
import com.mediatek.weather.WeatherUpdateResult;

import java.util.ArrayList;
import java.util.List;

public class UpdateService extends Service {
    /**
     * This field is shared by all instances and by the task and connection classes. Null means not
     * bound. It is set only in onServiceConnected and cleared on disconnect and in onDestroy.
     */
    static IWeatherService weatherService = null;

    private final ServiceConnection mConnection = new UpdateService$WeatherServiceConnection(this);

    /**
     * Holds at most one deferred call. A second bindToService before the connection arrives
     * replaces the earlier task, so only the latest request is replayed.
     */
    UpdateService$ProxyTask pendingTask = null;

    /**
     * When bound, asks the remote service for a city's weather; otherwise it binds and defers the
     * same request. On a RemoteException the widget gets result code 3 with an empty Weather
     * carrying only the city id, and foreground mode ends.
     */
    private void updateWeather(final int cityId, final boolean force) {
        Log.d("MTKWeatherWidget/UpdateService", "requestWeather");
        if (null != weatherService) {
            Log.d("MTKWeatherWidget/UpdateService", "weatherService != null");
            try {
                weatherService.requestWeather(cityId, force);
            } catch (RemoteException e) {
                e.printStackTrace();
                WeatherUpdateResult result = new WeatherUpdateResult();
                result.setResult(3);
                Weather weather = new Weather();
                weather.setCityId(cityId);
                WidgetManager.getInstance(this).onWeatherUpdate(result, weather);
                stopServiceForeground();
            }
        } else {
            bindToService(new UpdateService$RequestWeatherTask(this, cityId, force));
        }
    }

    /**
     * check if cursor is empty.
     * @param cursor cursor
     * @return boolean is empty
     */
    private boolean isCursorEmpty(Cursor cursor) {
        // The checks short-circuit, so a null cursor counts as empty. moveToFirst both tests for
        // rows and leaves the cursor on the first row for the caller. Only an empty cursor is
        // closed here; a non-empty one stays open and the caller must close it.
        boolean cursorEmpty = ((cursor == null) || (!cursor.moveToFirst()) || (cursor.getCount() == 0));
        if (cursorEmpty) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cursorEmpty;
    }

    /**
     * The task is saved before binding so onServiceConnected can replay it. The intent names the
     * weather package explicitly. The bindService result is returned, but neither caller uses it.
     */
    private boolean bindToService(UpdateService$ProxyTask task) {
        LogHelper.logInfo(this, "bindToService");
        pendingTask = task;
        return this.bindService(new Intent(IWeatherService.class.getName()).setPackage("com.mediatek.weather"), mConnection, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * Stores the new city list and picks the widget update by comparing the old count with the new
     * one. For example, 3 then 2 goes to onDeletedUpdate, 3 then 3 reorders, 0 then 2 redraws
     * every widget, and 2 then 4 adds. A null list changes nothing.
     */
    final void refreshWidgetForCityList(Context context, List<City> cities) {
        CityManager cityManager = CityManager.getInstance(context);
        WidgetManager widgetManager = WidgetManager.getInstance(context);
        final String tag = "MTKWeatherWidget/UpdateService";
        if (cities == null) {
            LogHelper.logDebugTag(tag, "refreshWidgetForCityListChange, cities is empty.");
        } else {
            LogHelper.logDebug(this, "refreshWidget, old count = "
               + cityManager.getCityCount() + ", new count = " + cities.size());
            if (cityManager.getCityCount() > cities.size()) {
                 // The deleted ids are taken before initCity, so the comparison is against the
                 // cities stored before this update.
                 ArrayList<Integer> deletedCity = cityManager.getDeletedCity(cities);
                for (int i = 0; i < deletedCity.size(); ++i) {
                     LogHelper.logDebugTag(tag, "deletedId: " + deletedCity.get(i));
                }
                cityManager.initCity(cities);
                widgetManager.onDeletedUpdate(deletedCity);
             } else if (cityManager.getCityCount() == cities.size()) {
                 cityManager.initCity(cities);
                 widgetManager.addOrReorderUpdate();
                } else {
                    // The old count is captured before initCity, so a first fill from zero cities
                    // can be told apart from an addition.
                    int oldCount = cityManager.getCityCount();
                    cityManager.initCity(cities);
                    if (oldCount == 0) {
                    widgetManager.updateAll();
                } else {
                    widgetManager.addOrReorderUpdate();
                }
            }
        }
    }

    /**
     * Load weather from persistence.
     * @param context context
     * @param cityId cityId
     * @return Weather
     */
    final Weather loadWeather(Context context, int cityId) {
        // Builds a Weather from two content-provider queries keyed by city id: the forecast rows
        // first, then the current-conditions row. It returns null if either query has no rows, and
        // in that case any forecasts already read are dropped.
        Weather weather = new Weather();
        
        Uri forecastUri = ContentUris.withAppendedId(WeatherTable.ForecastTable.CONTENT_URI,
            cityId);
        Cursor forecastCursor = context.getContentResolver().query(forecastUri , null, null,
            null, null);
        if (isCursorEmpty(forecastCursor)) {
            return null;
        }

        /*
         * load forecast.
         */

        try {
            int conditionId = forecastCursor.getColumnIndex("condition_type_id");
            int tempHigh = forecastCursor.getColumnIndex("temp_high");
            int tempLow = forecastCursor.getColumnIndex("temp_low");
            int dayOfWeek = forecastCursor.getColumnIndex("day_of_week");

            // isCursorEmpty has already moved to the first row, so the loop starts there and adds
            // one forecast per row, in query order.
            while (!forecastCursor.isAfterLast()) {
                Weather.ForecastDayWeather forecast = new Weather.ForecastDayWeather();
                

                forecast.setConditionType(forecastCursor.getInt(conditionId));
                forecast.setTempHigh(forecastCursor.getDouble(tempHigh));
                forecast.setTempLow(forecastCursor.getDouble(tempLow));
                forecast.setDayOfWeek(forecastCursor.getInt(dayOfWeek));
                
                weather.addForecast(forecast);
                forecastCursor.moveToNext();
            }
        } finally {
            if (forecastCursor != null) {
                forecastCursor.close();
            }
        }

        /*
         * load current weather.
         */
        Uri currentUri = ContentUris.withAppendedId(WeatherTable.CurrentTable.CONTENT_URI,
            cityId);
        Cursor currentCursor = context.getContentResolver().query(currentUri, null, null,
            null, null);
        // A missing current row also returns null, discarding the forecasts loaded above.
        if (isCursorEmpty(currentCursor)) {
            return null;
        }
        Weather.CurrentWeather current = weather.getCurrentWeather();

        try {
            // Only the first row is read; isCursorEmpty already positioned the cursor there.
            int cityId1 = currentCursor.getInt(currentCursor.getColumnIndex("city_id"));
            int tempType = currentCursor.getInt(currentCursor.getColumnIndex("temp_type"));
            double tempCurrent = currentCursor.getDouble(currentCursor.getColumnIndex("temp_current"));
            double tempHigh = currentCursor.getDouble(currentCursor.getColumnIndex("temp_high"));
            double tempLow = currentCursor.getDouble(currentCursor.getColumnIndex("temp_low"));
            long lastUpdated = currentCursor.getLong(currentCursor.getColumnIndex("lastUpdated"));
            int conditionTypeId = currentCursor.getInt(currentCursor.getColumnIndex("condition_type_id"));

            current.setCityId(cityId1);
            current.setTempCurrent(tempCurrent);
            current.setTempHigh(tempHigh);
            current.setTempLow(tempLow);
            current.setLastUpdated(lastUpdated);
            current.setConditionType(conditionTypeId);
            weather.setTempType(tempType);
        } finally {
            if (currentCursor != null) {
                currentCursor.close();
            }
        }
        // The Weather's city id comes from the stored row, not from the cityId argument.
        weather.setCityId(weather.getCurrentWeather().getCityId());
        LogHelper.logDebug(this, "get weather from database: " + weather.getCurrentWeather().toString());
        return weather;
    }

    /**
     * Query city on City list.
     */
    private void requestCityList() {
        Log.d("MTKWeatherWidget/UpdateService", "requestCityList");
        // Uses the same bind-or-defer pattern as updateWeather, but a remote failure only ends
        // foreground mode and sends no widget update.
        if (null != weatherService) {
            Log.d("MTKWeatherWidget/UpdateService", "weatherService != null");
            try {
                weatherService.requestCityList();
            } catch (RemoteException e) {
                e.printStackTrace();
                stopServiceForeground();
            }
        } else {
            bindToService(new UpdateService$RequestCityListTask(this));
        }
    }

    /**
     * Put the service in the foreground.
     */
    private void setServiceForeground() {
        LogHelper.logInfo(this, "setServiceForeground");
        // A blank Notification with one extra flag bit is posted under id 1, and
        // stopServiceForeground removes it again.
        Notification notification = new Notification();
        notification.flags |= 0x10000000;
        startForeground(1, notification);
    }

    /**
     * final stopServiceForeground.
     */
    final void stopServiceForeground() {
        LogHelper.logInfo(this, "stopServiceForeground");
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    /**
     * Set service.
     */
    public void onCreate() {
        super.onCreate();
        WeatherWidgetProvider.setUpdateService(this);
        LogHelper.logInfo(this, "onCreate setService");
    }

    @Override
    /**
     * Release service.
     */
    public void onDestroy() {
        LogHelper.logInfo(this, "onDestroy");
        // This runs only when bound. The callback is unregistered before unbinding, and a failed
        // unregister is logged but still unbinds.
        if (null != weatherService) {
            try {
                LogHelper.logInfo(this, "onDestroy call unregisterCallback and unbindService");
                weatherService.unregisterCallback(weatherCallback);
            } catch (RemoteException e) {
                LogHelper.logWarn(this, "onDestory unbindService remote exception");
            }
            this.unbindService(mConnection);
        }
        // The field is cleared in every case because it is static and would otherwise outlive this
        // instance.
        weatherService = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.logInfo(this, "onStartCommand start.");
        // A null intent, or one with no action, does nothing.
        if ((null != intent) && (null != intent.getAction())) {
            LogHelper.logInfo(this, "onStartCommand action = " + intent.getAction());
            if ("com.weather.action.CITYLIST_CHANGED".equals(intent.getAction())) {
                // Change notices reread stored data on a background thread using the application
                // context, without entering foreground mode.
                new UpdateService$CityChangedTask(this).execute(getApplicationContext());
            } else if ("com.weather.action.WEATHER_CHANGED".equals(intent.getAction())) {
                new UpdateService$WeatherChangedTask(this).execute(getApplicationContext());
            } else if ("com.weather.REQUEST_CITY".equals(intent.getAction())) {
                // Foreground mode is entered before the remote call and is ended by the callback
                // or by the failure path.
                setServiceForeground();
                requestCityList();
            } else {
                // All other actions carry the widget id as the intent's data string, parsed as an
                // integer. Widgets with no stored status are skipped.
                String dataString = intent.getDataString();
                int widgetId = Integer.parseInt(dataString);
                WidgetInfo widgetInfo = WidgetManager.getInstance(this).getWidgetStatus(widgetId);
                if (null != widgetInfo) {
                    // UPDATE_AGAIN requests without forcing. UPDATE_FORCE checks connectivity
                    // first; when connected it shows the updating state on the widget and forces a
                    // refresh, otherwise it shows a network error toast. Any other action with a
                    // known widget does nothing.
                    if ("com.weather.UPDATE_AGAIN".equals(intent.getAction())) {
                        setServiceForeground();
                        updateWeather(widgetInfo.getCityId(), false);
                    } else if ("com.weather.UPDATE_FORCE".equals(intent.getAction())) {
                        if (Util.isConnect(this)) {
                            WidgetUIBuilder.getInstance().buildUpdating(getApplicationContext(), widgetId);
                            setServiceForeground();
                            updateWeather(widgetInfo.getCityId(), true);
                        } else {
                            Toast.makeText(this, R.string.net_error, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Weather service callback.
     */
    final IWeatherServiceCallback weatherCallback = new UpdateService$WeatherServiceCallback(this);

    /**
     * On the first time tick of a new day, update all widgets.
     * @param context context
     */
    static void handleTimeTick(Context context) {
        // Redraws every widget when Util.isSameDay reports that the previous tick and now differ.
        // The stored tick defaults to now, so the very first call does nothing. The new time is
        // saved before the old one is compared, so each tick is compared only with the one before
        // it.
        SharedPreferences preferences = Util.getSharedPreferences(context);
        long now = System.currentTimeMillis();
        long lastTick = preferences.getLong("last_time_tick", now);
        preferences.edit().putLong("last_time_tick", now).commit();
        if (!Util.isSameDay(lastTick, now)) {
            WidgetManager.getInstance(context).updateAll();
        }
    }
}
