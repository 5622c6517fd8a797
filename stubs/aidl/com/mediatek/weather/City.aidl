package com.mediatek.weather;

parcelable City;
