/* Stand-in for the weather app's content provider: its cities and their stored weather, on SQLite. */
package com.mediatek.weather;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Tables city, current and forecast; a uri with an id appended selects the rows of that city.
 */
public class WeatherProvider extends ContentProvider {

    public static final String AUTHORITY = "com.mediatek.weather";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (uri.getPathSegments().size() > 1) {
            selection = "city_id = " + ContentUris.parseId(uri);
        }
        return mHelper.getReadableDatabase().query(uri.getPathSegments().get(0), projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri,
                mHelper.getWritableDatabase().insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(uri.getPathSegments().get(0), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(uri.getPathSegments().get(0), values, selection,
                selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Creates the weather app's tables.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "weather.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY, city_id INTEGER, city_name TEXT)");
            db.execSQL("CREATE TABLE current (_id INTEGER PRIMARY KEY, city_id INTEGER, temp_type INTEGER,"
                    + " temp_current REAL, temp_high REAL, temp_low REAL, lastUpdated INTEGER,"
                    + " condition_type_id INTEGER)");
            db.execSQL("CREATE TABLE forecast (_id INTEGER PRIMARY KEY, city_id INTEGER, temp_type INTEGER,"
                    + " condition_type_id INTEGER, temp_high REAL, temp_low REAL, day_of_week INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
