/* Stand-in for the weather app's API (package com.mediatek.weather): the weather of one city. */
package com.mediatek.weather;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Current weather and forecast days of a city; temperature type 0 is Celsius, 1 Fahrenheit.
 */
public class Weather implements Parcelable {

    private int mCityId;

    private int mTempType;

    private final CurrentWeather mCurrentWeather = new CurrentWeather();

    private final List<ForecastDayWeather> mForecasts = new ArrayList<ForecastDayWeather>();

    public int getCityId() {
        return mCityId;
    }

    public void setCityId(int cityId) {
        mCityId = cityId;
    }

    public int getTemperatureType() {
        return mTempType;
    }

    public void setTempType(int tempType) {
        mTempType = tempType;
    }

    public CurrentWeather getCurrentWeather() {
        return mCurrentWeather;
    }

    public List<ForecastDayWeather> getForecasts() {
        return mForecasts;
    }

    public void addForecast(ForecastDayWeather forecast) {
        mForecasts.add(forecast);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCityId);
        dest.writeInt(mTempType);
        mCurrentWeather.writeToParcel(dest);
        dest.writeInt(mCurrentWeather.mCityId);
        dest.writeDouble(mCurrentWeather.mTempCurrent);
        dest.writeLong(mCurrentWeather.mLastUpdated);
        dest.writeInt(mForecasts.size());
        for (ForecastDayWeather forecast : mForecasts) {
            forecast.writeToParcel(dest);
            dest.writeInt(forecast.mDayOfWeek);
        }
    }

    public static final Creator<Weather> CREATOR = new Creator<Weather>() {
        @Override
        public Weather createFromParcel(Parcel source) {
            Weather weather = new Weather();
            weather.mCityId = source.readInt();
            weather.mTempType = source.readInt();
            weather.mCurrentWeather.readFromParcel(source);
            weather.mCurrentWeather.mCityId = source.readInt();
            weather.mCurrentWeather.mTempCurrent = source.readDouble();
            weather.mCurrentWeather.mLastUpdated = source.readLong();
            for (int i = source.readInt(); i > 0; i--) {
                ForecastDayWeather forecast = new ForecastDayWeather();
                forecast.readFromParcel(source);
                forecast.mDayOfWeek = source.readInt();
                weather.mForecasts.add(forecast);
            }
            return weather;
        }

        @Override
        public Weather[] newArray(int size) {
            return new Weather[size];
        }
    };

    /**
     * Condition and temperature range of a day.
     */
    public static class DayWeather {

        private int mConditionType;

        private double mTempHigh;

        private double mTempLow;

        public int getConditionCode() {
            return mConditionType;
        }

        public void setConditionType(int conditionType) {
            mConditionType = conditionType;
        }

        public double getMaxTemperature() {
            return mTempHigh;
        }

        public void setTempHigh(double tempHigh) {
            mTempHigh = tempHigh;
        }

        public double getMinTemperature() {
            return mTempLow;
        }

        public void setTempLow(double tempLow) {
            mTempLow = tempLow;
        }

        void writeToParcel(Parcel dest) {
            dest.writeInt(mConditionType);
            dest.writeDouble(mTempHigh);
            dest.writeDouble(mTempLow);
        }

        void readFromParcel(Parcel source) {
            mConditionType = source.readInt();
            mTempHigh = source.readDouble();
            mTempLow = source.readDouble();
        }
    }

    /**
     * The weather now.
     */
    public static class CurrentWeather extends DayWeather {

        private int mCityId;

        private double mTempCurrent;

        private long mLastUpdated;

        private String mUrl;

        public int getCityId() {
            return mCityId;
        }

        public void setCityId(int cityId) {
            mCityId = cityId;
        }

        public double getTemperature() {
            return mTempCurrent;
        }

        public void setTempCurrent(double tempCurrent) {
            mTempCurrent = tempCurrent;
        }

        public long getLastUpdated() {
            return mLastUpdated;
        }

        public void setLastUpdated(long lastUpdated) {
            mLastUpdated = lastUpdated;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    /**
     * A forecast day; day of week as in java.util.Calendar.
     */
    public static class ForecastDayWeather extends DayWeather {

        private int mDayOfWeek;

        public int getDayOfWeek() {
            return mDayOfWeek;
        }

        public void setDayOfWeek(int dayOfWeek) {
            mDayOfWeek = dayOfWeek;
        }
    }
}
