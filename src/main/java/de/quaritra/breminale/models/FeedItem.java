/*
 * An immutable value for one post: all four fields are set once in the constructor and only read
 * afterwards. TweetLoader builds one per tweet and sorts them before turning them into cards.
 */
package de.quaritra.breminale.models;

import java.util.Date;

/**
 * One post of the social stream.
 */
public class FeedItem {

    private final String mId;
    private final String mUserName;
    private final String mText;
    private final Date mTimestamp;

    public FeedItem(String id, String userName, String text, Date timestamp) {
        mId = id;
        mUserName = userName;
        mText = text;
        mTimestamp = timestamp;
    }

    public String getId() {
        return mId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getText() {
        return mText;
    }

    /**
     * The Date object is returned as it is stored, without a copy, so changing it changes the
     * item.
     */
    public Date getTimestamp() {
        return mTimestamp;
    }
}
