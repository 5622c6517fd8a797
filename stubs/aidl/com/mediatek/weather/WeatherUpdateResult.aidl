package com.mediatek.weather;

parcelable WeatherUpdateResult;
