/* Stand-in for the weather app's API (package com.mediatek.weather): a city of its list. */
package com.mediatek.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city chosen in the weather app.
 */
public class City implements Parcelable {

    private int mCityId;

    private String mCityName;

    public int getCityId() {
        return mCityId;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityId(int cityId) {
        mCityId = cityId;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCityId);
        dest.writeString(mCityName);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            City city = new City();
            city.mCityId = source.readInt();
            city.mCityName = source.readString();
            return city;
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
