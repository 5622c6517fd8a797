// Stand-in for the weather app's parcelable City of its API.
package com.mediatek.weather;

parcelable City;
