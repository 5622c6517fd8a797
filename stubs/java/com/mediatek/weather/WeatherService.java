/* Stand-in for the weather app's service: answers from the stand-in provider's tables, fetches nothing. */
package com.mediatek.weather;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Weather service whose binder is IWeatherService.
 */
public class WeatherService extends Service {

    private static final int RESULT_NO_WEATHER = 3;

    private final List<IWeatherServiceCallback> mCallbacks = new ArrayList<IWeatherServiceCallback>();

    private final IWeatherService.Stub mBinder = new IWeatherService.Stub() {
        @Override
        public void registerCallback(IWeatherServiceCallback callback) {
            mCallbacks.add(callback);
        }

        @Override
        public void unregisterCallback(IWeatherServiceCallback callback) {
            mCallbacks.remove(callback);
        }

        @Override
        public void requestCityList() throws RemoteException {
            List<City> cities = new ArrayList<City>();
            Cursor cursor = getContentResolver().query(CityTable.CONTENT_URI, null, null, null, null);
            while (cursor.moveToNext()) {
                City city = new City();
                city.setCityId(cursor.getInt(cursor.getColumnIndexOrThrow("city_id")));
                city.setCityName(cursor.getString(cursor.getColumnIndexOrThrow("city_name")));
                cities.add(city);
            }
            cursor.close();
            for (IWeatherServiceCallback callback : mCallbacks) {
                callback.onCityListUpdate(cities);
            }
        }

        @Override
        public void requestWeather(int cityId, boolean force) throws RemoteException {
            WeatherUpdateResult result = new WeatherUpdateResult();
            Weather weather = readWeather(cityId);
            if (weather == null) {
                result.setResult(RESULT_NO_WEATHER);
                weather = new Weather();
                weather.setCityId(cityId);
            }
            for (IWeatherServiceCallback callback : mCallbacks) {
                callback.onWeatherUpdate(result, weather);
            }
        }
    };

    private Weather readWeather(int cityId) {
        Cursor current = getContentResolver().query(
                ContentUris.withAppendedId(WeatherTable.CurrentTable.CONTENT_URI, cityId), null, null, null, null);
        Cursor days = getContentResolver().query(
                ContentUris.withAppendedId(WeatherTable.ForecastTable.CONTENT_URI, cityId), null, null, null, null);
        Weather weather = null;
        if (current.moveToFirst()) {
            weather = new Weather();
            weather.setCityId(cityId);
            weather.setTempType(current.getInt(current.getColumnIndexOrThrow("temp_type")));
            Weather.CurrentWeather now = weather.getCurrentWeather();
            now.setCityId(cityId);
            now.setTempCurrent(current.getDouble(current.getColumnIndexOrThrow("temp_current")));
            now.setLastUpdated(current.getLong(current.getColumnIndexOrThrow("lastUpdated")));
            readDay(current, now);
            while (days.moveToNext()) {
                Weather.ForecastDayWeather day = new Weather.ForecastDayWeather();
                day.setDayOfWeek(days.getInt(days.getColumnIndexOrThrow("day_of_week")));
                readDay(days, day);
                weather.addForecast(day);
            }
        }
        current.close();
        days.close();
        return weather;
    }

    private static void readDay(Cursor cursor, Weather.DayWeather day) {
        day.setConditionType(cursor.getInt(cursor.getColumnIndexOrThrow("condition_type_id")));
        day.setTempHigh(cursor.getDouble(cursor.getColumnIndexOrThrow("temp_high")));
        day.setTempLow(cursor.getDouble(cursor.getColumnIndexOrThrow("temp_low")));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
