/*
 * Background task that refreshes the widgets from stored weather after the weather data changes.
 * It collects the distinct city ids of widgets that have a status, loads each city's weather
 * through UpdateService.loadWeather, and passes the result to WidgetManager.onWeatherUpdate. A
 * city with nothing stored gets an empty Weather that carries only its id, along with a result
 * code of 3.
 */
package com.mediatek.appwidget.weather;

import android.content.Context;
import android.os.AsyncTask;

import com.mediatek.weather.Weather;
import com.mediatek.weather.WeatherUpdateResult;

import java.util.HashSet;

class UpdateService$WeatherChangedTask extends AsyncTask<Context, Void, Void> {

    final UpdateService service;
    
    UpdateService$WeatherChangedTask(UpdateService service1) {
        service = service1;
    }

    @Override
    protected Void doInBackground(Context... contexts) {
        mContext = contexts[0];
        WidgetManager widgetManager = WidgetManager.getInstance(mContext);
        final int[] widgetIds = widgetManager.getWidgetIds(mContext);
        // A set is used so that two widgets showing the same city cause only one load and one
        // update.
        final HashSet<Integer> cityIds = new HashSet<Integer>();

        for (int i = 0; i < widgetIds.length; ++i) {
            WidgetInfo status = widgetManager.getWidgetStatus(widgetIds[i]);
            if (null != status) {
                cityIds.add(status.getCityId());
            }
        }

        for (int cityId: cityIds) {
            Weather weather = service.loadWeather(mContext, cityId);
            WeatherUpdateResult result = new WeatherUpdateResult();

            if (null == weather) {
                result.setResult(3);
                weather = new Weather();
                weather.setCityId(cityId);
            }
            LogHelper.logDebug(this, "WeatherChangedTask doInBackground, update widget, cityId = ");
            widgetManager.onWeatherUpdate(result, weather);
        }
        return null;
    }
    Context mContext;
}
