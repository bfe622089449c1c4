/*
 * Carries one event's fields between the JSON answer and the events table. DatabaseInserter fills
 * it through the setters, and toContentValues writes one value per contract column.
 */
package de.quaritra.breminale.models;

import android.content.ContentValues;

import de.quaritra.breminale.database.BreminaleContract;

/**
 * One programme item: a band or act at a location on a festival day.
 */
public class Event {

    private int mId;
    private String mName;
    private String mDesc;
    private String mImage;
    private String mSoundCloud;
    /**
     * Kept as the text the answer gives; it is not parsed.
     */
    private String mEventTime;
    /**
     * Holds the id of a dates row, not a date; the actual date comes through the events-dates
     * join.
     */
    private int mDateId;
    private int mLocationId;
    /**
     * This flag is not in the answer: DatabaseInserter sets it from the rows already stored.
     */
    private boolean mInAgenda;

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getSoundCloud() {
        return mSoundCloud;
    }

    public void setSoundCloud(String soundCloud) {
        mSoundCloud = soundCloud;
    }

    public String getEventTime() {
        return mEventTime;
    }

    public void setEventTime(String eventTime) {
        mEventTime = eventTime;
    }

    public void setDateId(int dateId) {
        mDateId = dateId;
    }

    public void setLocationId(int locationId) {
        mLocationId = locationId;
    }

    public boolean isInAgenda() {
        return mInAgenda;
    }

    public void setInAgenda(boolean inAgenda) {
        mInAgenda = inAgenda;
    }

    /**
     * The row for the events table, keyed by the contract's columns.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(BreminaleContract.Events.EVENT_ID, mId);
        values.put(BreminaleContract.Events.EVENT_NAME, mName);
        values.put(BreminaleContract.Events.EVENT_DESC, mDesc);
        values.put(BreminaleContract.Events.EVENT_IMAGE, mImage);
        values.put(BreminaleContract.Events.EVENT_SOUND_CLOUD_URL, mSoundCloud);
        values.put(BreminaleContract.Events.EVENT_TIME, mEventTime);
        // The EVENT_DATE column receives the id of the dates row, not a timestamp.
        values.put(BreminaleContract.Events.EVENT_DATE, mDateId);
        values.put(BreminaleContract.Events.EVENT_LOCATION, mLocationId);
        // Stored as 1 or 0, and that 1 is what the agenda queries match with "1".
        values.put(BreminaleContract.Events.EVENT_IS_IN_AGENDA, mInAgenda ? 1 : 0);
        return values;
    }
}
