/*
 * Shows one tweet as a card from the cards library. The constructor stores user name, message and
 * date; when the library calls setupInnerViewElements, they are written into the list_item_tweet
 * views, with the date formatted as hour, minute, day and month.
 */
package de.quaritra.breminale.ui.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.quaritra.breminale.R;

import it.gmariotti.cardslib.library.internal.Card;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tweet Card
 */
public class TwitterCard extends Card{
	
	String userName;
	String tweetMsg;
	Date tweetDate;	
	TextView mUsername;
	TextView mTweetMsg;
	TextView mTweetDate;
	SimpleDateFormat sdf;
	/**
	 * The date formatter is built once per card and reused each time the card's views are set up.
	 */
	public TwitterCard(Context context, String username, String message, Date date) {
		super(context, R.layout.list_item_tweet);
		this.userName = username;
		this.tweetMsg = message;
		this.tweetDate = date;
		// "HH" counts hours 0 to 23, so 00:05 on 3 June prints as "00:05 - 03.06" and 14:05 prints
		// as "14:05 - 03.06".
		sdf = new SimpleDateFormat("HH:mm - dd.MM");
	}
	@Override
    public void setupInnerViewElements(ViewGroup parent, View view) {

		// Views are looked up in parent, so the layout must contain these three ids.
		mUsername = (TextView) parent.findViewById(R.id.userName);
		mTweetMsg = (TextView) parent.findViewById(R.id.tweetMessage);
		mTweetDate = (TextView) parent.findViewById(R.id.tweetDate);

		// tweetDate must be non-null here, since it is passed straight to format.
		mTweetDate.setText(sdf.format(tweetDate));
		mTweetMsg.setText(tweetMsg);
		mUsername.setText(userName);

	}

}
