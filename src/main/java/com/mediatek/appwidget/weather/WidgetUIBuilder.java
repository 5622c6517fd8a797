/*
 * Renders a weather widget's RemoteViews in one of five states: settings prompt, weather, error,
 * updating and no city. Each state starts from a fresh copy of the same layout resource, sets its
 * own set of views visible or hidden, fills in texts and icons, and attaches click PendingIntents.
 * It then pushes the result with updateAppWidget, which replaces the widget's whole view rather
 * than merging into it. buildError and buildUpdating read the widget's stored record through
 * WidgetManager, while buildWeather takes the city name from CityManager. The weather and error
 * states wire their refresh view to start UpdateService with the UPDATE_FORCE action and the
 * widget id as data.
 */
package com.mediatek.appwidget.weather;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.mediatek.weather.Weather;

import java.util.List;

public class WidgetUIBuilder {
	/**
	 * Created when the class loads, so getInstance returns this object.
	 */
	private static WidgetUIBuilder instance = new WidgetUIBuilder();
	// weather icon drawables, indexed by weather condition code
	private final int weatherIconIds[] = {
			2130837536,
			2130837515,
			2130837527,
			2130837531,
			2130837535,
			2130837537,
			2130837532,
			2130837517,
			2130837528,
			2130837516,
			2130837535,
			2130837534,
			2130837519,
			2130837533,
			2130837523,
			2130837514,
			2130837520,
			2130837521,
			2130837530,
			2130837518,
			2130837529,
			2130837524,
			2130837538,
			2130837522,
			2130837540, };

	private BitmapDrawable loadIconDrawable(int code, Context context) {
		int weatherIconId = weatherIconIds[code];
		Resources res = context.getResources();
		// The cast assumes each listed drawable is a bitmap. Any other drawable type throws
		// ClassCastException.
		BitmapDrawable d = (BitmapDrawable) res.getDrawable(weatherIconId);
		return d;
	}

	private String formatDayOfWeek(int dayOfWeek) {
		// Takes a Calendar day constant (SUNDAY = 1 to SATURDAY = 7) and upper-cases the medium
		// name in the default locale, e.g. "Mon" becomes "MON".
		String dayofweek = DateUtils.getDayOfWeekString(dayOfWeek,
				DateUtils.LENGTH_MEDIUM).toUpperCase();
		return dayofweek;
	}

	/**
	 * Get the single instance.
	 * 
	 * @return WidgetUIBuilder
	 */
	public static synchronized WidgetUIBuilder getInstance() {
		if (null == instance) {
			instance = new WidgetUIBuilder();
		}
		return instance;
	}

	/**
	 * build set layout of widget UI.
	 * 
	 * @param context Context
	 * @param widgetId Widget id
	 */
	public void buildSetting(Context context, int widgetId) {
		LogHelper.logInfo(this, "buildSetting");
		// A fresh RemoteViews carries only the changes listed below. Because updateAppWidget
		// replaces the widget's view, any view not mentioned shows the layout's default state.
		RemoteViews v = new RemoteViews(context.getPackageName(), 2130903041);
		v.setViewVisibility(2131165216, View.VISIBLE);
		v.setViewVisibility(2131165190, View.INVISIBLE);
		v.setViewVisibility(2131165217, View.INVISIBLE);
		Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Request code 0 and flags 0 with an equal intent give back the same PendingIntent that
		// the other builders create for this tap target.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		v.setOnClickPendingIntent(2131165184, pendingIntent);
		AppWidgetManager.getInstance(context).updateAppWidget(widgetId, v);
	}

	/**
	 * build weather layout of widget.
	 * 
	 * @param context Context
	 * @param widgetId Widget id
	 * @param weather Weather
	 */
	public void buildWeather(Context context, int widgetId, Weather weather) {
		LogHelper.logInfo(this, "widget info build update");
		LogHelper.logInfo(this, "weather = " + weather.getCurrentWeather());
		CityManager cityManager = CityManager.getInstance(context);
		int cityId = weather.getCityId();
		LogHelper.logInfo(this, "cityId = " + cityId);
		Weather.CurrentWeather current = weather.getCurrentWeather();
		// Without current conditions, the widget gets the error layout with a fixed resource
		// message. String.format has no arguments here, so the text passes through unchanged.
		if (null == current) {
			LogHelper.logWarn(this, "get current weather failed,this should never happed");
			String res = String.format(context.getString(2131099654));
			buildError(context, widgetId, res);
			return;
		}
		List<Weather.ForecastDayWeather> forecasts = weather.getForecasts();
		// Three forecast days are read further down (indices 0–2), so the list must hold at least
		// three entries. Only null and empty are sent to the error layout.
		if (null == forecasts || forecasts.isEmpty()) {
			LogHelper.logWarn(this, "get forecast weather failed");
			String res = String.format(context.getString(2131099654));
			buildError(context, widgetId, res);
			return;
		}

		RemoteViews v = new RemoteViews(context.getPackageName(), 2130903041);
		// Every view whose state differs between layouts is set explicitly here, because the fresh
		// RemoteViews would otherwise leave whatever the layout resource defines.
		v.setViewVisibility(2131165216, View.INVISIBLE);
		v.setViewVisibility(2131165190, View.VISIBLE);
		v.setViewVisibility(2131165196, View.VISIBLE);
		v.setViewVisibility(2131165191, View.VISIBLE);
		v.setViewVisibility(2131165199, View.INVISIBLE);
		v.setViewVisibility(2131165192, View.VISIBLE);
		v.setViewVisibility(2131165193, View.VISIBLE);
		v.setViewVisibility(2131165185, View.INVISIBLE);
		v.setViewVisibility(2131165201, View.VISIBLE);
		v.setViewVisibility(2131165202, View.VISIBLE);
		v.setViewVisibility(2131165204, View.VISIBLE);
		v.setViewVisibility(2131165203, View.VISIBLE);
		v.setViewVisibility(2131165205, View.GONE);
		v.setViewVisibility(2131165206, View.VISIBLE);
		v.setViewVisibility(2131165207, View.VISIBLE);
		v.setViewVisibility(2131165209, View.VISIBLE);
		v.setViewVisibility(2131165208, View.VISIBLE);
		v.setViewVisibility(2131165210, View.GONE);
		v.setViewVisibility(2131165211, View.VISIBLE);
		v.setViewVisibility(2131165212, View.VISIBLE);
		v.setViewVisibility(2131165214, View.VISIBLE);
		v.setViewVisibility(2131165213, View.VISIBLE);
		v.setViewVisibility(2131165215, View.GONE);
		v.setViewVisibility(2131165192, View.VISIBLE);
		v.setViewVisibility(2131165219, View.VISIBLE);
		v.setViewVisibility(2131165220, View.VISIBLE);
		v.setViewVisibility(2131165200, View.VISIBLE);
		v.setViewVisibility(2131165217, View.VISIBLE);
		v.setViewVisibility(2131165195, View.VISIBLE);
		v.setViewVisibility(2131165218, View.VISIBLE);

		// fill in images
		BitmapDrawable cur = loadIconDrawable(current.getConditionCode(), context);
		if (null != cur) {
			v.setImageViewBitmap(2131165191, cur.getBitmap());
		} else {
			LogHelper.logInfo(this, "weather BitmapDrawable = null");
		}
		// fill in texts
		LogHelper.logDebug(this, "type = " + weather.getTemperatureType());
		String temptureType;
		// A temperature type of 0 picks one unit-suffix string, and any other value picks the
		// second.
		if (weather.getTemperatureType() == 0) {
			temptureType = context.getString(2131099648);
		} else {
			temptureType = context.getString(2131099649);
		}
		LogHelper.logDebug(this, "temptureType" + temptureType);
		// The reading is rounded to the nearest whole number before the suffix is appended, e.g.
		// 21.6 shows as "22".
		v.setTextViewText(2131165193, Long.toString(Math.round(current.getTemperature())) + temptureType);
		LogHelper.logDebug(this, "current temp:" + Long.toString(Math.round(current.getTemperature())));
		// Shows "max~min" for today, e.g. a maximum of 25.4 and a minimum of 17.6 give "25~18"
		// followed by the suffix.
		v.setTextViewText(
				2131165194,
				Long.toString(Math.round(current.getMaxTemperature())) + "~"
						+ Long.toString(Math.round(current.getMinTemperature())) + temptureType);
		v.setTextViewText(2131165197, cityManager.getCityInfo(cityId));

		// Forecast days 0, 1 and 2 fill the first, second and third columns with their rounded
		// maximum and minimum.
		v.setTextViewText(2131165204,
				Long.toString(Math.round(forecasts.get(0).getMaxTemperature())) + temptureType);
		v.setTextViewText(2131165203,
				Long.toString(Math.round(forecasts.get(0).getMinTemperature())) + temptureType);

		v.setTextViewText(2131165209,
				Long.toString(Math.round(forecasts.get(1).getMaxTemperature())) + temptureType);
		v.setTextViewText(2131165208,
				Long.toString(Math.round(forecasts.get(1).getMinTemperature())) + temptureType);

		v.setTextViewText(2131165214,
				Long.toString(Math.round(forecasts.get(2).getMaxTemperature())) + temptureType);
		v.setTextViewText(2131165213,
				Long.toString(Math.round(forecasts.get(2).getMinTemperature())) + temptureType);

		v.setTextViewText(2131165202, formatDayOfWeek(forecasts.get(0).getDayOfWeek()));
		v.setTextViewText(2131165207, formatDayOfWeek(forecasts.get(1).getDayOfWeek()));
		v.setTextViewText(2131165212, formatDayOfWeek(forecasts.get(2).getDayOfWeek()));

		// Turns the last-updated epoch milliseconds into a relative phrase measured from now, such
		// as "5 minutes ago".
		String tmpString = DateUtils.getRelativeTimeSpanString(context, current.getLastUpdated())
				.toString();
		v.setTextViewText(2131165221, tmpString);
		LogHelper.logDebug(this, "update time is " + tmpString);

		BitmapDrawable first = loadIconDrawable(forecasts.get(0).getConditionCode(), context);
		BitmapDrawable second = loadIconDrawable(forecasts.get(1).getConditionCode(), context);
		BitmapDrawable third = loadIconDrawable(forecasts.get(2).getConditionCode(), context);

		v.setImageViewBitmap(2131165201, first.getBitmap());
		v.setImageViewBitmap(2131165206, second.getBitmap());
		v.setImageViewBitmap(2131165211, third.getBitmap());

		Intent dateSettingIntent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
		dateSettingIntent.addCategory(Intent.CATEGORY_DEFAULT);
		PendingIntent openCityActivityIntent = PendingIntent.getActivity(context, 0,
				dateSettingIntent, 0);
		v.setOnClickPendingIntent(2131165184, openCityActivityIntent);

		// The widget id is set as the intent's data. Intents with different data do not match, so
		// each widget gets its own refresh PendingIntent even though all share request code 0.
		PendingIntent refreshIntent = PendingIntent.getService(context, 0, new Intent(context,
				UpdateService.class).setAction("com.weather.UPDATE_FORCE").setData(
				Uri.parse(String.valueOf(widgetId))), 0);
		v.setInt(2131165189, "setWidgetId", widgetId);
		v.setOnClickPendingIntent(2131165219, refreshIntent);

		String url = current.getUrl();
		// A null or empty URL from the weather data falls back to a fixed page, so the tap target
		// always has an address.
		if (TextUtils.isEmpty(url)) {
			url = "http://www.weather.com/mobile";
		}
		// Tapping opens the address with ACTION_VIEW, so whichever app handles that link receives
		// it.
		v.setOnClickPendingIntent(2131165218, PendingIntent.getActivity(context, 0, new Intent()
				.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url)), 0));
		AppWidgetManager.getInstance(context).updateAppWidget(widgetId, v);
	}

	/**
	 * build error layout for widget.
	 * 
	 * @param context Context
	 * @param widgetId Widget id
	 * @param errorMsg Error message
	 */
	public void buildError(Context context, int widgetId, String errorMsg) {
		LogHelper.logInfo(this, "buildError");
		WidgetManager widgetMgr = WidgetManager.getInstance(context);
		WidgetInfo status = widgetMgr.getWidgetStatus(widgetId);
		CityManager cityMgr = CityManager.getInstance(context);
		// If the widget has no stored record, the city label is left empty.
		String city = null == status ? "" : cityMgr.getCityInfo(status.getCityId());

		RemoteViews v = new RemoteViews(context.getPackageName(), 2130903041);
		v.setViewVisibility(2131165216, View.INVISIBLE);
		v.setViewVisibility(2131165191, View.INVISIBLE);
		v.setViewVisibility(2131165199, View.VISIBLE);
		// The message text is set to 16 here, while buildUpdating sets the same view to 25. Each
		// layout therefore sets the size it needs.
		v.setFloat(2131165199, "setTextSize", 16.0F);
		v.setTextViewText(2131165199, errorMsg);
		v.setViewVisibility(2131165185, View.INVISIBLE);
		v.setViewVisibility(2131165192, View.INVISIBLE);
		v.setViewVisibility(2131165196, View.VISIBLE);
		v.setTextViewText(2131165197, city);
		v.setViewVisibility(2131165195, View.GONE);
		v.setViewVisibility(2131165200, View.VISIBLE);
		v.setViewVisibility(2131165201, View.INVISIBLE);
		v.setViewVisibility(2131165202, View.INVISIBLE);
		v.setViewVisibility(2131165204, View.INVISIBLE);
		v.setViewVisibility(2131165203, View.INVISIBLE);
		v.setViewVisibility(2131165205, View.VISIBLE);
		v.setViewVisibility(2131165206, View.INVISIBLE);
		v.setViewVisibility(2131165207, View.INVISIBLE);
		v.setViewVisibility(2131165209, View.INVISIBLE);
		v.setViewVisibility(2131165208, View.GONE);
		v.setViewVisibility(2131165210, View.VISIBLE);
		v.setViewVisibility(2131165211, View.INVISIBLE);
		v.setViewVisibility(2131165212, View.INVISIBLE);
		v.setViewVisibility(2131165214, View.INVISIBLE);
		v.setViewVisibility(2131165213, View.INVISIBLE);
		v.setViewVisibility(2131165215, View.VISIBLE);
		v.setViewVisibility(2131165198, View.INVISIBLE);
		v.setViewVisibility(2131165219, View.VISIBLE);
		v.setViewVisibility(2131165220, View.VISIBLE);
		// No weather time is known in this state, so the timestamp is the moment the error was
		// drawn and reads as just now.
		String tmpString = DateUtils
				.getRelativeTimeSpanString(context, System.currentTimeMillis()).toString();
		v.setTextViewText(2131165221, tmpString);
		v.setViewVisibility(2131165218, View.VISIBLE);

		Intent dateSettingIntent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
		dateSettingIntent.addCategory(Intent.CATEGORY_DEFAULT);
		PendingIntent openDateSetPendingIntent = PendingIntent.getActivity(context, 0,
				dateSettingIntent, 0);
		v.setOnClickPendingIntent(2131165184, openDateSetPendingIntent);

		// Same per-widget refresh intent as in buildWeather, so both states lead to the same
		// UpdateService request.
		PendingIntent refreshIntent = PendingIntent.getService(context, 0, new Intent(context,
				UpdateService.class).setAction("com.weather.UPDATE_FORCE").setData(
				Uri.parse(String.valueOf(widgetId))), 0);

		v.setOnClickPendingIntent(2131165218, PendingIntent.getActivity(context, 0, new Intent()
				.setAction(Intent.ACTION_VIEW).setData(
						Uri.parse("http://www.weather.com/mobile")), 0));

		// update UI
		v.setTextViewText(2131165197, city);
		v.setInt(2131165189, "setWidgetId", widgetId);
		v.setOnClickPendingIntent(2131165219, refreshIntent);
		PendingIntent errorIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
		v.setOnClickPendingIntent(2131165199, errorIntent);
		AppWidgetManager.getInstance(context).updateAppWidget(widgetId, v);
	}

	/**
	 * build updating layout of widget UI.
	 * 
	 * @param context Context
	 * @param widgetId Widget id
	 */
	public void buildUpdating(Context context, int widgetId) {
		LogHelper.logInfo(this, "buildUpdating");

		// A widget with no stored record is left untouched, so the updating state is only drawn
		// for widgets already saved by WidgetManager.
		WidgetInfo info = WidgetManager.getInstance(context).getWidgetStatus(widgetId);
		if (null == info) {
			LogHelper.logWarn(this, "info= null");
			return;
		}
		RemoteViews v = new RemoteViews(context.getPackageName(), 2130903041);
		v.setViewVisibility(2131165190, View.VISIBLE);
		v.setViewVisibility(2131165216, View.INVISIBLE);
		v.setViewVisibility(2131165191, View.INVISIBLE);
		v.setViewVisibility(2131165199, View.INVISIBLE);
		v.setViewVisibility(2131165185, View.VISIBLE);
		v.setViewVisibility(2131165196, View.INVISIBLE);
		v.setViewVisibility(2131165192, View.INVISIBLE);
		v.setViewVisibility(2131165200, View.VISIBLE);
		v.setViewVisibility(2131165201, View.INVISIBLE);
		v.setViewVisibility(2131165202, View.INVISIBLE);
		v.setViewVisibility(2131165204, View.INVISIBLE);
		v.setViewVisibility(2131165203, View.INVISIBLE);
		v.setViewVisibility(2131165205, View.INVISIBLE);
		v.setViewVisibility(2131165206, View.INVISIBLE);
		v.setViewVisibility(2131165207, View.INVISIBLE);
		v.setViewVisibility(2131165209, View.INVISIBLE);
		v.setViewVisibility(2131165208, View.INVISIBLE);
		v.setViewVisibility(2131165210, View.INVISIBLE);
		v.setViewVisibility(2131165211, View.INVISIBLE);
		v.setViewVisibility(2131165212, View.INVISIBLE);
		v.setViewVisibility(2131165214, View.INVISIBLE);
		v.setViewVisibility(2131165213, View.INVISIBLE);
		v.setViewVisibility(2131165215, View.INVISIBLE);
		v.setViewVisibility(2131165198, View.INVISIBLE);
		v.setViewVisibility(2131165217, View.VISIBLE);
		v.setViewVisibility(2131165220, View.GONE);
		// The same string resource goes to both the timestamp view and the central message view.
		v.setTextViewText(2131165221, context.getString(2131099652));
		v.setViewVisibility(2131165218, View.VISIBLE);
		v.setTextViewText(2131165199, context.getString(2131099652));
		v.setFloat(2131165199, "setTextSize", 25.0F);
		AppWidgetManager.getInstance(context).updateAppWidget(widgetId, v);
	}

	/**
	 * build no city layout of widget UI.
	 * 
	 * @param context Context
	 * @param widgetId Widget id
	 */
	public void buildNoCity(Context context, int widgetId) {
		LogHelper.logInfo(this, "buildNoCity");
		RemoteViews v = new RemoteViews(context.getPackageName(), 2130903041);
		v.setViewVisibility(2131165190, View.INVISIBLE);
		v.setViewVisibility(2131165216, View.VISIBLE);
		// Puts the fixed no-city message into the prompt view and removes the refresh view with
		// GONE, so no refresh can be requested until a city exists.
		v.setTextViewText(2131165216, context.getString(2131099655));
		v.setViewVisibility(2131165219, View.GONE);
		v.setViewVisibility(2131165217, View.INVISIBLE);

		Intent dateSettingIntent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
		dateSettingIntent.addCategory(Intent.CATEGORY_DEFAULT);
		PendingIntent it = PendingIntent.getActivity(context, 0, dateSettingIntent, 0);
		v.setOnClickPendingIntent(2131165184, it);
		// Passes the widget id to the view through its "setWidgetId" method, as the weather and
		// error layouts also do.
		v.setInt(2131165189, "setWidgetId", widgetId);
		AppWidgetManager.getInstance(context).updateAppWidget(widgetId, v);
	}
}
