/*
 * Reads every row of the weather city content provider on a background thread and turns each row
 * into a City holding its id and name. It then hands the list to the owning UpdateService on the
 * main thread through refreshWidgetForCityList. doInBackground stores the passed Context in
 * mContext, which onPostExecute reads afterwards, so the task must be executed with at least one
 * Context argument. The list passed on is null when the query returns no cursor, empty when there
 * are no rows, and filled otherwise.
 */
package com.mediatek.appwidget.weather;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.mediatek.weather.City;
import com.mediatek.weather.CityTable;

import java.util.ArrayList;
import java.util.List;

   /**
    * An AsyncTask instance can be executed only once, so each refresh of the city list needs a new
    * task built around the owning service.
    */
   class UpdateService$CityChangedTask extends AsyncTask<Context, Void, List<City>> {

        /**
         * Owning service that receives the loaded city list in onPostExecute.
         */
        final UpdateService service;


        UpdateService$CityChangedTask(UpdateService service1) {
            service = service1;
        }
        
        @Override
        protected List<City> doInBackground(Context... contexts) {
            // Only the first Context is used; calling execute with no arguments would throw
            // ArrayIndexOutOfBoundsException here.
            mContext = contexts[0];
            List<City> cities = new ArrayList<City>();
            Cursor cursor = null;
            try {
                // A null projection, selection and sort order ask for all columns of all rows in
                // the provider's default order.
                cursor = mContext.getContentResolver().query(CityTable.CONTENT_URI, null, null, null, null);
                if (cursor == null) {
                    return null;
                } else if (cursor.getCount() == 0) {
                    LogHelper.logDebug(this, "queryCity cursorCount = 0");
                    return cities;
                } else {
                    LogHelper.logDebug(this, "queryCity cursorCount = " + cursor.getCount());
                    while (cursor.moveToNext()) {
                        City city = new City();
                        // Column indexes are looked up again for each row, by the names city_id
                        // and city_name.
                        final int cityIndex = cursor.getColumnIndex("city_id");
                        final int cityNameIndex = cursor.getColumnIndex("city_name");
                        city.setCityId(cursor.getInt(cityIndex));
                        city.setCityName(cursor.getString(cityNameIndex));
                        cities.add(city);
                    }
                    return cities;
                }
            } finally {
                // The finally block closes the cursor on every return path, including the early
                // returns for the empty and filled cases.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        @Override
        protected void onPostExecute(final List<City> lists) {
            LogHelper.logDebug(this, "refresh widget for city list changed in CityChangedTask.");
            // Runs on the main thread after doInBackground, and a null or empty list is passed
            // through unchanged.
            service.refreshWidgetForCityList(mContext, lists);
        }
        /**
         * Written by doInBackground on the worker thread and read afterwards by onPostExecute on
         * the main thread.
         */
        Context mContext;
    }
