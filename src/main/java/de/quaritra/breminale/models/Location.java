/*
 * Carries one location's fields from the JSON answer to the locations table. DatabaseInserter sets
 * them, and toContentValues writes each one under its contract column.
 */
package de.quaritra.breminale.models;

import android.content.ContentValues;

import de.quaritra.breminale.database.BreminaleContract;

/**
 * A festival location (stage or service point).
 */
public class Location {

    /**
     * Stays 0 if setId is never called, and toContentValues writes it anyway.
     */
    private int mId;
    private String mName;
    private String mDesc;
    private double mLatitude;
    private double mLongtitude;

    public void setId(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongtitude(double longtitude) {
        mLongtitude = longtitude;
    }

    /**
     * The row for the locations table, keyed by the contract's columns.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(BreminaleContract.Locations.LOCATION_ID, mId);
        values.put(BreminaleContract.Locations.LOCATION_NAME, mName);
        values.put(BreminaleContract.Locations.LOCATION_DESC, mDesc);
        // Both coordinates are put as doubles, so the values read by getDouble keep their full
        // precision.
        values.put(BreminaleContract.Locations.LOCATION_LATITUDE, mLatitude);
        values.put(BreminaleContract.Locations.LOCATION_LONGTITUDE, mLongtitude);
        return values;
    }
}
