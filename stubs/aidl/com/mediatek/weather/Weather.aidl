package com.mediatek.weather;

parcelable Weather;
