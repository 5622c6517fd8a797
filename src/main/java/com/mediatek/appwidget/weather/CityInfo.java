/*
 * Carries a city's id, name and position, which same-package code sets directly through
 * package-private fields.
 */
package com.mediatek.appwidget.weather;

public class CityInfo {

    int mCityId;

    String mCityName;

    int mPosition;

    public int getCityId() {
        return mCityId;
    }

    public String getCityName() {
        return mCityName;
    }

    public int getPosition() {
        return mPosition;
    }

}
