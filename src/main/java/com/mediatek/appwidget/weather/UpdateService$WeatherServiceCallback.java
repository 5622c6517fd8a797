/*
 * Receives calls from the remote weather service and forwards them to the widget and city
 * managers. Weather results go to WidgetManager. A new city list replaces the CityManager's cities
 * before every widget is redrawn, and a plain change notice redraws all widgets.
 */
package com.mediatek.appwidget.weather;

import com.mediatek.weather.IWeatherServiceCallback;
import com.mediatek.weather.Weather;
import com.mediatek.weather.WeatherUpdateResult;

import java.util.List;

    class UpdateService$WeatherServiceCallback extends IWeatherServiceCallback.Stub {

        final UpdateService service;

        CityManager cityManager;
         WidgetManager widgetManager;

        UpdateService$WeatherServiceCallback(UpdateService service1) {
            service = service1;
            cityManager = CityManager.getInstance(service1);
            widgetManager = WidgetManager.getInstance(service1);
        }

        @Override
        public void onWeatherUpdate(final WeatherUpdateResult result, final Weather weather) {
            LogHelper.logInfo(this, "onWeatherUpdate");
            try {
            widgetManager.onWeatherUpdate(result, weather);
            } finally {
                service.stopServiceForeground();
            }
        }

        @Override
        public void onCityListUpdate(final List<com.mediatek.weather.City> cities) {
            LogHelper.logInfo(this, "on City update");
            if (cities.isEmpty()) {
               service.stopServiceForeground();
            }
            cityManager.initCity(cities);
            widgetManager.updateAll();
        }

        @Override
        public void onWeatherChanged() {
            LogHelper.logInfo(this, "onWeatherChanged");
            widgetManager.updateAll();
        }
    }
