package com.mediatek.appwidget.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.mediatek.weather.City;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the chosen cities as one preference string under "choosed_cities". Every read parses that
 * string again, so returned lists are fresh objects and changing them does not change what is
 * stored.
 */
public class CityManager {

    private static final Object sLock = new Object();
    private final Context mContext;
    private static CityManager instance;

    public CityManager(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first context is kept. Contexts passed on later calls are ignored.
     */
    public static synchronized CityManager getInstance(Context context) {
        if (instance == null) {
            instance = new CityManager(context);
        }
        return instance;
    }
    /**
     * Save the choosed city to sharedpreference.
     * @param context context
     * @param cities current choosed cities
     * @return boolean return true, if save choosed cities succeed.
     */
    boolean saveChoosedCities(Context context, List cities) {
        LogHelper.logDebug(this, "cities =====" + cities.size());
        SharedPreferences sharedPreference = Util.getSharedPreferences(context);
        boolean isSuccess = false;

        // An empty list removes the key instead of storing an empty string, so a later read
        // returns an empty list and never parses "".
        if (cities.isEmpty()) {
            // clear choosed city record.
            isSuccess = sharedPreference.edit().remove("choosed_cities")
                    .commit();
        } else {
            StringBuilder cityBuilder = new StringBuilder();
            for (Iterator iterator = cities.iterator(); iterator.hasNext();) {
                City city = (City) iterator.next();
                // Stored format is "id=encodedName" entries joined by ", ", e.g. ids 3 and 7 give
                // "3=A, 7=B". Uri.encode escapes commas, spaces and '=' inside a name, so the
                // splits in getChoosedCities stay unambiguous.
                cityBuilder.append(city.getCityId()).append("=").append(Uri.encode(city.getCityName()))
                        .append(", ");
            }
            // Drops the trailing ", ". The list is non-empty here, so the builder always holds at
            // least those two characters.
            cityBuilder.delete(cityBuilder.length() - 2, cityBuilder.length());
            isSuccess = sharedPreference.edit()
                    .putString("choosed_cities", cityBuilder.toString())
                    .commit();
        }

        return isSuccess;
    }

    /**
     * Get choosed city from sharedpreference and package them into a list of CityInfo object.
     * @param context context
     * @return ArrayList if sharedpreference exist, return choosed city list, otherwise return
     *         an empty list.
     */
    ArrayList getChoosedCities(Context context) {
        // Shares sLock with initCity. Java monitors are reentrant, so initCity can call
        // getCityCount while holding the lock.
        synchronized (sLock) {
            SharedPreferences sharedPreference = Util.getSharedPreferences(context);
            String citiesData = sharedPreference.getString("choosed_cities",
                    null);
            ArrayList choosedCities = new ArrayList();
            if (citiesData != null) {
                try {
                    String[] cities = citiesData.split(", ");
                    for (String cityItem : cities) {
                        CityInfo city = new CityInfo();
                        String[] cityInfo = cityItem.split("=");
                        if (cityInfo != null) {
                            // A non-numeric id throws NumberFormatException. The catch below
                            // clears the stored key, but cities parsed before the bad entry are
                            // still returned.
                            city.mCityId = Integer.valueOf(cityInfo[0]);
                            city.mCityName = Uri.decode(cityInfo[1]);
                        }
                        choosedCities.add(city);
                    }
                } catch (NumberFormatException e) {
                    LogHelper.logError("Weather", e.toString());
                    // remove current unavailable citie info from preference.
                    sharedPreference.edit().remove("choosed_cities").commit();
                }
            }
            return choosedCities;
        }
    }

    /**
     * Replace the saved cities with the given ones.
     * @param cities city list need to be saved
     */
    public void initCity(List cities) {
        synchronized (sLock) {
            // Clears and saves under sLock, so readers going through getChoosedCities never see
            // the moment between the remove and the write.
            clear();
            LogHelper.logDebug(this, "initCity citie size" + cities.size());
            saveChoosedCities(mContext, cities);
            LogHelper.logDebug(this, "after saveChoosedCities cityCount =====" + getCityCount());
        }
    }

    /**
     * Clear choosed cities from preference.
     */
    public void clear() {
        SharedPreferences sharedPreferences = Util.getSharedPreferences(mContext);
        sharedPreferences.edit().remove("choosed_cities").commit();
    }

    /**
     * Check if a city exist.
     * @param cityId city id to look for
     * @return true if city exist
     */
    public boolean contains(int cityId) {
        ArrayList cities = getChoosedCities(mContext);
        for (Iterator iterator = cities.iterator(); iterator.hasNext();) {
            CityInfo cityItem = (CityInfo) iterator.next();
            if (cityItem.getCityId() == cityId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get ids of choosed cities that are not in the given list.
     * @param cities cities to keep
     * @return ArrayList
     */
    public ArrayList getDeletedCity(List cities) {
        // Returns boxed Integer ids of stored cities that have no match in cities. The result is
        // empty when nothing is stored.
        ArrayList choosedCities = getChoosedCities(mContext);
        // city userd to deleted
        ArrayList deletedCity = new ArrayList();

        LogHelper.logInfo(this, "getDeletedCity");
        for (Iterator iterator = choosedCities.iterator(); iterator.hasNext();) {
            CityInfo choosedCity = (CityInfo) iterator.next();

            int choosedCityId = choosedCity.getCityId();
            boolean isShow = false;

            for (Iterator it = cities.iterator(); it.hasNext();) {
                City city = (City) it.next();
                if (choosedCityId == city.getCityId()) {
                    isShow = true;
                    break;
                }
            }

            if (!isShow) {
                deletedCity.add(choosedCityId);
            }
        }

        LogHelper.logDebug(this, "delete city size = " + deletedCity.size());

        return deletedCity;
    }

    /**
     * Get next city according to current city id.
     * @param currentCityId current city id
     * @return CityInfo next city
     */
    public CityInfo getNextCity(int currentCityId) {
        ArrayList cities = getChoosedCities(mContext);
        // Returns null when nothing is stored or when currentCityId is -1. An id that is not in
        // the list falls back to the first city.
        if (!cities.isEmpty() && currentCityId != -1) {
            for (Iterator iterator = cities.iterator(); iterator.hasNext();) {
                CityInfo city = (CityInfo) iterator.next();
                if (currentCityId == city.mCityId) {
                    LogHelper.logDebug(this, "getNextCity enter equals");
                    int pos = -1;
                    pos = cities.indexOf(city);
                    LogHelper.logDebug(this, "getNextCity pos1 =" + pos);
                    // Wraps from the last city to the first, e.g. with 3 cities, index 2 goes to
                    // index 0.
                    if ((pos == -1) || ((pos + 1) >= cities.size())) {
                        pos = 0;
                    } else {
                        pos = pos + 1;
                    }
                    LogHelper.logDebug(this, "getNextCity pos2 =" + pos);
                    return (CityInfo) cities.get(pos);
                }
            }
            // current city id is unavailable.
            return (CityInfo) cities.get(0);
        }
        LogHelper.logInfo(this, "getNextCity, cities.size() = " + cities.size()
                + ", currentCityId = " + currentCityId);
        return null;
    }

    /**
     * Get previous city according to current city id.
     * @param currentCityId current city id
     * @return CityInfo previous city
     */
    public CityInfo getPreCity(int currentCityId) {
        ArrayList cities = getChoosedCities(mContext);
        // Same rules as getNextCity: empty list or -1 gives null, and an unknown id gives the
        // first city.
        if (!cities.isEmpty() && currentCityId != -1) {
            for (Iterator iterator = cities.iterator(); iterator.hasNext();) {
                CityInfo city = (CityInfo) iterator.next();
                if (currentCityId == city.mCityId) {
                    LogHelper.logDebug(this, "getPreCity enter equals");
                    int pos = -1;
                    pos = cities.indexOf(city);
                    LogHelper.logDebug(this, "getPreCity pos1 =" + pos);
                    // Wraps from the first city to the last, e.g. with 3 cities, index 0 goes to
                    // index 2.
                    if ((pos != -1) && ((pos - 1) >= 0)) {
                        pos = pos - 1;
                    } else {
                        pos = cities.size() - 1;
                    }
                    LogHelper.logDebug(this, "getPreCity pos1 =" + pos);
                    return (CityInfo) cities.get(pos);
                }
            }
            // current city id is not known.
            return (CityInfo) cities.get(0);
        }

        LogHelper.logInfo(this, "getPreCity cities.size() = " + cities.size()
                + ", currentCityId = " + currentCityId);
        return null;
    }

    /**
     * Get city name by cityId.
     * @param cityId cityId
     * @return String city name with its position and the city count
     */
    public String getCityInfo(int cityId) {
        LogHelper.logDebug(this, "getCityInfo cityId = " + cityId);
        ArrayList choosedCities = getChoosedCities(mContext);
        // If cityId is not found, the text is built from this empty CityInfo and its default name
        // and position.
        CityInfo info = new CityInfo();
        // get city data
        for (Iterator iterator = choosedCities.iterator(); iterator.hasNext();) {
            CityInfo city = (CityInfo) iterator.next();
            LogHelper.logDebug(this, "getCityInfo forCityId = " + city.mCityId);
            if (city.mCityId == cityId) {
                info = city;
                // Position is 1-based and set only on this parsed copy. It is never stored, e.g.
                // the second of three cities gives "Name (2/3)".
                info.mPosition = choosedCities.indexOf(city) + 1;
                LogHelper.logDebug(this, "getCityInfo info.mCityPosition = " + info.mPosition);
                break;
            }
        }

        int size = choosedCities.size();
        LogHelper.logInfo(this, "getCityInfo size = " + size);
        // add current city position and total city number into city name
        StringBuilder cityNameBuild = new StringBuilder();
        cityNameBuild.append(info.getCityName()).append(" (").append(info.getPosition()).append("/")
                .append(size).append(")");
        return cityNameBuild.toString();
    }

    /**
     * Get city info by cityId.
     * @param cityId cityId
     * @return CityInfo city info
     */
    public CityInfo getCityById(int cityId) {
        ArrayList choosedCities = getChoosedCities(mContext);
        CityInfo info = null;
        // No break, so if ids are duplicated the last match is returned. Null means the id is not
        // stored.
        for (Iterator it = choosedCities.iterator(); it.hasNext();) {
            CityInfo city = (CityInfo) it.next();
            if (city.getCityId() == cityId) {
                info = city;
            }
        }

        return info;
    }

    /**
     * Get city count.
     * @return int
     */
    public int getCityCount() {
        return getChoosedCities(mContext).size();
    }

    /**
     * Get cities.
     * @return ArrayList
     */
    public ArrayList getCities() {
        return getChoosedCities(mContext);
    }
}
