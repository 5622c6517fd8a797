/*
 * Declares an empty public class with no members.
 */
package com.mediatek.appwidget.weather;

public class WeatherWidgetActions {
}
