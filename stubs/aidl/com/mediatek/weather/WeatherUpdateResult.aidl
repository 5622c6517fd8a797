// Stand-in for the weather app's parcelable WeatherUpdateResult of its API.
package com.mediatek.weather;

parcelable WeatherUpdateResult;
