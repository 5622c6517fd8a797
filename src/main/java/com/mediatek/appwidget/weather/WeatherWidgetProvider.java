/*
 * Receives the weather widget's broadcasts and turns them into work for WidgetManager,
 * CityManager, WidgetUIBuilder and UpdateService. Scroll broadcasts move one widget to the next or
 * previous city and request its refresh. Data-cleared broadcasts reset widget status, and
 * connectivity, city-list and weather changes trigger refreshes or start UpdateService. The static
 * updateService field, filled through setUpdateService, is used to stop the service in onDisabled
 * and to decide whether onUpdate must start it.
 */
package com.mediatek.appwidget.weather;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mediatek.common.jpe.a;

/**
 * WeatherWidgetProvider to handle weather updates.
 */
public class WeatherWidgetProvider extends AppWidgetProvider {

    /**
     * Set by setUpdateService and cleared in onDisabled; null means no running service is known,
     * so onUpdate starts one.
     */
    private static UpdateService updateService = null;

    /**
     * The reset depends on which package's data was cleared, and any other package name or a null
     * name is ignored.
     */
    private void clearWidgetData(Context context, String pkgName) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final WidgetManager widgetManager = WidgetManager.getInstance(context);

        final int ids[] = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                WeatherWidgetProvider.class));
        if (pkgName != null) {
            if (pkgName.equals("com.mediatek.appwidget.weather")) {
                LogHelper.logInfo(this, "Yahoo Weather widget data clear");
                for (int i = 0; i < ids.length; i++) {
                    // Every widget's status is saved with -1 before the service is started with
                    // the request-city action.
                    widgetManager.saveWidgetStatus(ids[i], -1);
                }
                context.startService(new Intent(context, UpdateService.class)
                        .setAction("com.weather.REQUEST_CITY"));
            } else if (pkgName.equals("com.mediatek.weather")) {
                LogHelper.logInfo(this, "Weather provider data clear");
                for (int i = 0; i < ids.length; i++) {
                    // The city list is cleared inside the loop, once per widget, and each widget
                    // then gets status -1 and the no-city layout.
                    CityManager.getInstance(context).clear();
                    widgetManager.saveWidgetStatus(ids[i], -1);
                    WidgetUIBuilder.getInstance().buildNoCity(context, ids[i]);
                }
            }
        }
    }

    /**
     * Set update service.
     * @param service service
     */
    public static void setUpdateService(UpdateService service) {
        updateService = service;
    }

    @Override
    /**
     * on widget deleted, clear widget's status.
     */
    public void onDeleted(Context context, int[] appWidgetIds) {
        LogHelper.logInfo(this, "onDeleted");
        final WidgetManager widgetManager = WidgetManager.getInstance(context);

        // Removes the stored status for each deleted id before the framework's default handling
        // runs.
        for (final int appWidgetId: appWidgetIds) {
            widgetManager.deleteWidgetStatus(appWidgetId);
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    /**
     * when widget disable, clear Preference.
     */
    public void onDisabled(Context context) {
        // Runs when the last instance goes away: all preferences are wiped, any known service is
        // stopped, and the reference is dropped so a later onUpdate starts a fresh service.
        Util.clear(context);
        if (null != updateService) {
            LogHelper.logInfo(this, "stop update service");
            updateService.stopSelf();
        }
        updateService = null;
        super.onDisabled(context);
    }

    @Override
    /**
     * On widget enabled, start the update service.
     */
    public void onEnabled(Context context) {
        LogHelper.logInfo(this, "onEnable");
        context.startService(new Intent(context, UpdateService.class));
        super.onEnabled(context);
    }

    @Override
    /**
     * receive broadcast and distribute to proper handle.
     */
    public void onReceive(Context context, Intent intent) {
        new a().a();
        LogHelper.logInfo(this, "onReceive, receive " + intent.getAction());
        // Scroll requests are ignored unless at least two cities exist, since with zero or one
        // there is nowhere to move.
        if ("com.weather.action.SCROLL".equals(intent.getAction())) {

            CityManager cityManager = CityManager.getInstance(context);
            if (cityManager.getCityCount() <= 1) {
                LogHelper.logInfo(this, "city count <= 1, citycount = " + cityManager.getCityCount());
            } else {
                int widgetId = intent.getIntExtra("appWidgetId",
                        AppWidgetManager.INVALID_APPWIDGET_ID);
                String direction = intent.getStringExtra("Dircetion");
                // A missing direction or invalid widget id skips the scroll, and any direction
                // value other than direction_next selects the previous city.
                if ((widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) && (direction != null)) {
                    WidgetManager widgetManager = WidgetManager.getInstance(context);
                    CityManager cityInfo = CityManager.getInstance(context);
                    WidgetInfo widgetInfo = widgetManager.getWidgetStatus(widgetId);
                    if (widgetInfo != null) {
                        int currentCityId = widgetInfo.getCityId();
                        // -1 marks a widget with no city yet, so there is no position to step
                        // from.
                        if (currentCityId == -1) {
                            LogHelper.logWarn(this, "currentCityId == -1");
                            return;
                        }
                        CityInfo cities;
                        if (direction.equals("direction_next")) {
                            cities = cityInfo.getNextCity(currentCityId);
                        } else {
                            cities = cityInfo.getPreCity(currentCityId);
                        }
                        if (cities == null) {
                            LogHelper.logInfo(this, "updateCity == null");
                            return;
                        }
                        LogHelper.logDebug(this, "onReceive  currentCityId == updateCityId is"
                            + (currentCityId == cities.mCityId) + "update city id = " + cities.mCityId);
                        // The new city id is stored before the updating layout is shown and a
                        // refresh is requested for this widget.
                        widgetManager.updateWidgetStatus(widgetId, cities.mCityId);
                        WidgetUIBuilder.getInstance().buildUpdating(context, widgetId);
                        widgetManager.requestUpdate(widgetId);
                    } else {
                        LogHelper.logWarn(this, "onReceive no widget info");
                    }
                }
            }
        } else if ("com.mediatek.intent.action.SETTINGS_PACKAGE_DATA_CLEARED".equals(intent.getAction())) {
            LogHelper.logInfo(this, "data clear");
            clearWidgetData(context, intent.getStringExtra("packageName"));
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            LogHelper.logInfo(this, "network state has changed");
            // Only a change to the connected state refreshes the widgets; losing the connection is
            // only logged.
            if (Util.isConnect(context)) {
                LogHelper.logInfo(this, "network has connected");
                final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                        WeatherWidgetProvider.class));
                for (final int appWidgetId: appWidgetIds) {
                    WidgetManager.getInstance(context).requestUpdate(appWidgetId);
                }
            }
        } else if ("com.weather.action.CITYLIST_CHANGED".equals(intent.getAction())) {
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                    WeatherWidgetProvider.class));
            // The service is started only when at least one widget exists and
            // UpdateService.weatherService is null, and the intent is given the same action
            // string.
            if (appWidgetIds.length != 0) {
                if (UpdateService.weatherService == null) {
                    Intent updateIntent = new Intent(context, UpdateService.class);
                    updateIntent.setAction("com.weather.action.CITYLIST_CHANGED");
                    context.startService(updateIntent);
                }
            }
        } else if ("com.weather.action.WEATHER_CHANGED".equals(intent.getAction())) {
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                    WeatherWidgetProvider.class));
            // Same pattern as the city-list case, using the weather-changed action.
            if (appWidgetIds.length != 0) {
                if (UpdateService.weatherService == null) {
                    Intent updateIntent = new Intent(context, UpdateService.class);
                    updateIntent.setAction("com.weather.action.WEATHER_CHANGED");
                    context.startService(updateIntent);
                }
            }
        } else {
            // Standard widget broadcasts such as update, enable, disable and delete fall through
            // to the framework, which dispatches them to the overrides in this class.
            super.onReceive(context, intent);
        }
    }

    @Override
    /**
     * Pass round update to WidgetManager for each widget instances.
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogHelper.logInfo(this, "onUpdate");
        // The service is started only when none has registered itself, while WidgetManager handles
        // the update for all given ids in either case.
        if (null == updateService) {
            LogHelper.logDebug(this, "sUpdateService is null, should start UpdateService.");
            context.startService(new Intent(context, UpdateService.class));
        }
        WidgetManager.getInstance(context).onUpdate(appWidgetIds);
    }
}
