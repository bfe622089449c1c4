/*
 * Shows one video's title as a card from the cards library, writing it into list_item_youtube when
 * the library sets up the card's views.
 */
package de.quaritra.breminale.ui.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.quaritra.breminale.R;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * Youtube Card
 */
public class YoutubeCard extends Card {

	TextView mTitle;

	String videoTitle;

	public YoutubeCard(Context context, String videoTitle) {
		super(context, R.layout.list_item_youtube);
		this.videoTitle = videoTitle;
	}

	@Override
	public void setupInnerViewElements(ViewGroup parent, View view) {

		mTitle = (TextView) parent.findViewById(R.id.videoTitle);

		// Skips the text when the inflated layout has no videoTitle view.
		if (mTitle != null) {
			mTitle.setText(videoTitle);
		}

	}

}
