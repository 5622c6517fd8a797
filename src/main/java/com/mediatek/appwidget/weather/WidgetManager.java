/*
 * Keeps a per-widget record of which city each home-screen weather widget shows, and routes
 * weather and city-list events to those widgets. Each record lives in shared preferences under
 * "widget_id_<n>" as a string such as "id=7, city_id=12". Every read and write of a record holds
 * the static lock, and getWidgetStatus parses the string back into a WidgetInfo. The event
 * handlers list the provider's live widget ids, look up each record, and either ask
 * WidgetUIBuilder to redraw or push a partial city-name update. requestUpdate first resolves the
 * widget's city against CityManager, then starts UpdateService with the widget id as the intent
 * data.
 */
package com.mediatek.appwidget.weather;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import com.mediatek.weather.Utils;
import com.mediatek.weather.Weather;
import com.mediatek.weather.WeatherUpdateResult;

import java.util.ArrayList;
import java.util.Iterator;

public class WidgetManager {
	private final Context mContext;
	/**
	 * The shared instance. getInstance creates it with the first Context it receives and returns
	 * it on every later call.
	 */
	private static WidgetManager instance = null;
	/**
	 * Static, so every WidgetManager shares it, including instances built through the public
	 * constructor. It serialises the read-modify-write steps on the preference records.
	 */
	private static Object lock = new Object();

	public WidgetManager(Context c) {
		mContext = c;
	}

	/**
	 * get the only one object
	 * 
	 * @param c Context.
	 * @return instance of WidgetManager
	 */
	public static synchronized WidgetManager getInstance(Context c) {
		// Any Context passed after the first call is ignored, because the instance already holds
		// the first one.
		if (null == instance) {
			instance = new WidgetManager(c);
		}
		return instance;
	}

	/**
	 * Save the cityId that the widget shows.
	 * 
	 * @param widgetId Widget id
	 * @param cityId City id
	 */
	public void saveWidgetStatus(int widgetId, int cityId) {
		LogHelper.logInfo(this, "saveWidgetStatus, " + widgetId);
		synchronized (lock) {
			SharedPreferences pre = Util.getSharedPreferences(mContext);
			// One key per widget id, so saving twice for the same widget overwrites that widget's
			// record.
			String key = "widget_id_" + widgetId;
			// The old record is removed and committed on its own before the new one is written, so
			// there are two synchronous commits.
			if (pre.contains(key)) {
				LogHelper.logDebug(this, "updateWidgetStatus delete key = " + key);
				pre.edit().remove(key).commit();
			}
			LogHelper.logDebug(this, "saveWidgetStatus key = " + key + "cityId = " + cityId);

			StringBuilder builder = new StringBuilder();
			// For widgetId 7 and cityId -1 this builds "id=7, city_id=-1". getWidgetStatus splits
			// on ", " and then on "=", so neither separator may change without changing the parser
			// too.
			builder.append("id").append("=").append(widgetId)
					.append(", ");
			builder.append("city_id").append("=").append(cityId);
			pre.edit().putString(key, builder.toString()).commit();
		}
	}

	/**
	 * Called when the weather of a city has been updated; refreshes the widgets showing it.
	 * 
	 * @param result WeatherUpdateResult.
	 * @param weather Weather object.
	 */
	public void onWeatherUpdate(WeatherUpdateResult result, Weather weather) {
		LogHelper.logInfo(this, "Widget Manager onWeatherUpdate");

		int cityIdInCache = weather.getCityId();
		CityManager cityManager = CityManager.getInstance(mContext);
		// If the updated city is no longer in CityManager, no widget is touched.
		CityInfo cityInfo = cityManager.getCityById(cityIdInCache);
		if (null == cityInfo) {
			LogHelper.logInfo(this, "city info is null, return");
			return;
		}
		String cityName = cityInfo.getCityName();
		int widgetIds[] = getWidgetIds(mContext);
		for (Integer appWidgetId : widgetIds) {
			WidgetInfo status = getWidgetStatus(appWidgetId);
			// Only widgets that have a record and whose stored city equals the updated city are
			// redrawn.
			if (null != status && cityIdInCache == status.getCityId()) {
				LogHelper.logInfo(this, "request result: " + result.toString());
				// A nonzero mResult is treated as a failed request. The widget then shows an error
				// text built from the result and the city name, in place of the weather.
				if (0 != result.mResult) {
					String errorStr = Utils.getErrorMessage(result, cityName, mContext);
					LogHelper.logDebug(this, "request error: " + errorStr);
					WidgetUIBuilder.getInstance().buildError(mContext, appWidgetId, errorStr);
				} else {
					WidgetUIBuilder.getInstance().buildWeather(mContext, appWidgetId, weather);
				}
			}
		}
	}

	/**
	 * Callback, deleted update weather.
	 * 
	 * @param cityIdList Ids of the deleted cities.
	 */
	public void onDeletedUpdate(ArrayList cityIdList) {
		LogHelper.logInfo(this, "deletedUpdate");
		int[] ids = getWidgetIds(mContext);
		for (int id : ids) {
			WidgetInfo status = getWidgetStatus(id);
			if (status == null) {
				continue;
			}
			int cityId = status.getCityId();
			// For each widget, the deleted ids are scanned in order. When the widget's city is
			// found among them, a fresh update is requested and the scan stops. For each
			// non-matching id seen before that, the current city name is re-sent. Example: deleted
			// [3, 5] and the widget's city is 5 → one name update, then requestUpdate.
			Iterator<Integer> iterator = cityIdList.iterator();
			while (iterator.hasNext()) {
				// The list is raw, so each element is cast to Integer and unboxed here. Any
				// element that is not an Integer throws ClassCastException.
				int deletedCityId = iterator.next();
				LogHelper.logDebug(this, "cityId = " + cityId + "deletedId = " + deletedCityId);
				if (cityId == deletedCityId) {
					LogHelper.logDebug(this, "cityId == deletedId, widgetId = " + id);
					requestUpdate(id);
					break;
				} else {
					CityManager cityManager = CityManager.getInstance(mContext);
					String cityName = cityManager.getCityInfo(cityId);
					RemoteViews views = new RemoteViews(mContext.getPackageName(),
							2130903041);
					views.setTextViewText(2131165197, cityName);
					AppWidgetManager widgetManager = AppWidgetManager.getInstance(mContext);
					// Only changes the name text and keeps the rest of the widget's views as they
					// were.
					widgetManager.partiallyUpdateAppWidget(id, views);
				}
			}
		}
	}

	/**
	 * android app widget call back.
	 * 
	 * @param appWidgetIds Id of the widges.
	 */
	public void onUpdate(int[] appWidgetIds) {
		LogHelper.logInfo(this, "onUpdate");
		// The return value is unused. The call only makes sure the CityManager singleton exists
		// before widgets are processed.
		CityManager.getInstance(mContext);
		for (int widgetId : appWidgetIds) {
			WidgetInfo info = getWidgetStatus(widgetId);
			LogHelper.logDebug(this, "info = " + info);
			if (null != info) {
				LogHelper.logDebug(this, "onUpdate widget info not null direct update,"
						+ widgetId);

				WidgetUIBuilder.getInstance().buildUpdating(mContext, widgetId);
			} else {
				LogHelper.logDebug(this, "onUpdate widget info is null," + widgetId);
				// New widgets get the placeholder city -1. requestUpdate later replaces it with
				// the first city in the list, or shows the settings prompt if the list is empty.
				saveWidgetStatus(widgetId, -1);
			}
		}
		Intent updateIntent = new Intent(mContext, UpdateService.class)
				.setAction("com.weather.REQUEST_CITY");
		mContext.startService(updateIntent);
		LogHelper.logInfo(this, "onUpdate2");
	}

	/**
	 * Change the city id saved for a widget that already has a status.
	 * 
	 * @param widgetId, widget id
	 * @param cityId, city id
	 */
	public void updateWidgetStatus(int widgetId, int cityId) {
		LogHelper.logInfo(this, "updateWidgetStatus, " + widgetId);
		// The lock is reentrant, so the nested saveWidgetStatus call can take it again on the same
		// thread.
		synchronized (lock) {
			WidgetInfo oldInfo = getWidgetStatus(widgetId);
			// When no record exists, nothing is written, so this method never creates a record.
			// saveWidgetStatus does that.
			if (oldInfo == null) {
				LogHelper.logDebug(this, "oldInfo == " + oldInfo);
			} else {
				SharedPreferences pre = Util.getSharedPreferences(mContext);
				String key = "widget_id_" + widgetId;
				if (pre.contains(key)) {
					LogHelper.logDebug(this, "updateWidgetStatus delete key = " + key);
					pre.edit().remove(key).commit();
				}
				saveWidgetStatus(widgetId, cityId);
			}
		}
	}

	/**
	 * Get the widget Id's array.
	 * 
	 * @param c Context object.
	 * @return widget Id's array.
	 */
	public int[] getWidgetIds(Context c) {
		AppWidgetManager widgetMgr = AppWidgetManager.getInstance(c);
		ComponentName name = new ComponentName(c, WeatherWidgetProvider.class);
		// Returns the ids of every placed instance of WeatherWidgetProvider. This can be an empty
		// array, in which case the callers' loops do nothing.
		return widgetMgr.getAppWidgetIds(name);
	}

	/**
	 * Delete status for the widget whose id is widgetId.
	 * 
	 * @param widgetId Widget id.
	 */
	public void deleteWidgetStatus(int widgetId) {
		synchronized (lock) {
			SharedPreferences pre = Util.getSharedPreferences(mContext);
			String key = "widget_id_" + widgetId;
			if (pre.contains(key)) {
				pre.edit().remove(key).commit();
			}
		}
		LogHelper.logInfo(this, "deleteWidgetStatus, appwidgetId = " + widgetId);
	}

	/**
	 * Get status from saved SharedPreferences.
	 * 
	 * @param widgetId Widget id.
	 * @return Status of widget.
	 */
	public WidgetInfo getWidgetStatus(int widgetId) {
		WidgetInfo widgetInfo = null;
		synchronized (lock) {
			SharedPreferences pre = Util.getSharedPreferences(mContext);
			String key = "widget_id_" + widgetId;

			int cityId;
			LogHelper.logDebug(this, "getWidgetStatus key = " + key);
			// Returns null when the key is absent. A present but empty value also yields null,
			// because widgetInfo is only built for non-empty content.
			if (!pre.contains(key)) {
				return widgetInfo;
			}
			String widgetContent = pre.getString(key, "");
			LogHelper.logDebug(this, "getWidgetStatus widgetContent = " + widgetContent);

			if (widgetContent != null && !"".equals(widgetContent)) {
				widgetInfo = new WidgetInfo();
				LogHelper.logDebug(this, "getWidgetStatus widgetInfo1 = " + widgetInfo);
				widgetInfo.setWidgetId(widgetId);
				// Example: "id=7, city_id=12" gives the entries "id=7" and "city_id=12".
				for (String entry : widgetContent.split(", ")) {
					String[] keyValue = entry.split("=");
					LogHelper.logDebug(this, "getWidgetStatus entry length = " + keyValue.length);
					// Entries without exactly one "=" are skipped, so such a record yields a
					// WidgetInfo whose city was never set.
					if (keyValue.length != 2) {
						LogHelper.logDebug(this, "getWidgetStatus erro entry lengh wrong");
						continue;
					}

					if ("city_id".equals(keyValue[0])) {
						// Integer.valueOf throws NumberFormatException on a non-numeric value, and
						// that propagates to the caller.
						cityId = Integer.valueOf(keyValue[1]);
						widgetInfo.setCityId(cityId);
					} else if ("id".equals(keyValue[0])) {
						// The id stored in the string overrides the widgetId argument set a few
						// lines above.
						widgetId = Integer.valueOf(keyValue[1]);
						widgetInfo.setWidgetId(widgetId);
					}
				}
			}
		}
		LogHelper.logDebug(this, "getWidgetStatus widgetInfo2 = " + widgetInfo);
		return widgetInfo;
	}

	/**
	 * Request update weather.
	 * 
	 * @param widgetId Widget id.
	 */
	public void requestUpdate(int widgetId) {
		LogHelper.logDebug(this, "requestUpdate");
		WidgetInfo info = getWidgetStatus(widgetId);
		if (info == null) {
			LogHelper.logDebug(this, "widgetInfo == null");
			return;
		}
		int curCityId = info.getCityId();
		LogHelper.logDebug(this, "run cityId = " + curCityId);
		CityManager cityManager = CityManager.getInstance(mContext);
		// -1 is the "no city chosen" marker written by onUpdate and by the no-city branch below.
		if (curCityId == -1) {
			if (cityManager.getCityCount() <= 0) {
				LogHelper.logDebug(this, "curCityId == INVALID_CITY_ID, citycount = 0");
				WidgetUIBuilder.getInstance().buildSetting(mContext, widgetId);
				return;
			} else {
				LogHelper.logDebug(this, "curCityId == INVALID_CITY_ID, citycount > 0");
				// Falls back to the first city in CityManager's list and saves it, so the widget
				// keeps that city on later updates.
				CityInfo info2 = (CityInfo) cityManager.getCities().get(0);
				curCityId = info2.mCityId;
				updateWidgetStatus(widgetId, curCityId);
			}
		} else {
			if (cityManager.getCityCount() == 0) {
				LogHelper.logDebug(this, "curCityId != INVALID_CITY_ID, citycount = 0");
				WidgetUIBuilder.getInstance().buildNoCity(mContext, widgetId);
				// reset city ID to invalid
				updateWidgetStatus(widgetId, -1);
				return;
			} else {
				LogHelper.logDebug(this, "curCityId != INVALID_CITY_ID, citycount > 0");
				// Handles a stored city that has since been removed: the widget is moved to the
				// first remaining city.
				if (!cityManager.contains(curCityId)) {
					LogHelper.logDebug(this, "!cityManager.contains(curCityId)");
					CityInfo info3 = (CityInfo) cityManager.getCities().get(0);
					curCityId = info3.mCityId;
					updateWidgetStatus(widgetId, curCityId);
				}
			}
		}
		LogHelper.logDebug(this, "get status again");
		// The result is discarded. This call only logs the record as re-read.
		getWidgetStatus(widgetId);
		Intent updateIntent = new Intent(mContext, UpdateService.class)
				.setAction("com.weather.UPDATE_AGAIN")
				.setData(Uri.parse(String.valueOf(widgetId)));
		mContext.startService(updateIntent);
	}

	/**
	 * Update all weather widgets.
	 */
	public void updateAll() {
		LogHelper.logInfo(this, "update all");
		int[] ids = getWidgetIds(mContext);
		for (int id : ids) {
			// The updating state is drawn before the request, and requestUpdate may replace it
			// right away with the settings or no-city state.
			WidgetUIBuilder.getInstance().buildUpdating(mContext, id);
			requestUpdate(id);
		}
	}

	/**
	 * deal reorder update.
	 */
	public void addOrReorderUpdate() {
		LogHelper.logInfo(this, "addOrReorderUpdate");
		CityManager cityManager = CityManager.getInstance(mContext);
		int[] ids = getWidgetIds(mContext);
		for (int id : ids) {
			WidgetInfo status = getWidgetStatus(id);
			if (status == null) {
				continue;
			}
			int cityId = status.getCityId();
			// Re-sends only the city name for each widget with a record. The rest of each widget's
			// views are left as they were.
			String cityName = cityManager.getCityInfo(cityId);
			RemoteViews views = new RemoteViews(mContext.getPackageName(), 2130903041);
			views.setTextViewText(2131165197, cityName);
			AppWidgetManager widgetManager = AppWidgetManager.getInstance(mContext);
			widgetManager.partiallyUpdateAppWidget(id, views);
		}
	}
}
