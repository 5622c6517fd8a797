// Stand-in for the weather app's parcelable Weather of its API.
package com.mediatek.weather;

parcelable Weather;
