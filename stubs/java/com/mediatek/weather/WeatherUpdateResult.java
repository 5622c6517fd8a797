/* Stand-in for the weather app's API (package com.mediatek.weather): the result of a weather request. */
package com.mediatek.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result code of a weather request; 0 is success.
 */
public class WeatherUpdateResult implements Parcelable {

    public int mResult;

    public void setResult(int result) {
        mResult = result;
    }

    @Override
    public String toString() {
        return "WeatherUpdateResult[" + mResult + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mResult);
    }

    public static final Creator<WeatherUpdateResult> CREATOR = new Creator<WeatherUpdateResult>() {
        @Override
        public WeatherUpdateResult createFromParcel(Parcel source) {
            WeatherUpdateResult result = new WeatherUpdateResult();
            result.mResult = source.readInt();
            return result;
        }

        @Override
        public WeatherUpdateResult[] newArray(int size) {
            return new WeatherUpdateResult[size];
        }
    };
}
