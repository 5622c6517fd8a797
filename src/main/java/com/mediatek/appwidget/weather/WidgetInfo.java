/*
 * Holds one widget's id and the id of the city it shows, both plain mutable ints with getters and
 * setters.
 */
package com.mediatek.appwidget.weather;

public class WidgetInfo {

    /**
     * City id of a fresh instance; onReceive treats -1 as no city selected.
     */
    private static final int INVALID_CITY_ID = -1;

    /**
     * Widget id of a fresh instance until setWidgetId is called.
     */
    private static final int INVALID_WIDGET_ID = 0;

    private int mWidgetId = INVALID_WIDGET_ID;

    private int mCityId = INVALID_CITY_ID;

    public int getCityId() {
        return mCityId;
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    public void setCityId(int cityId) {
        this.mCityId = cityId;
    }

    public void setWidgetId(int widgetId) {
        this.mWidgetId = widgetId;
    }

}
