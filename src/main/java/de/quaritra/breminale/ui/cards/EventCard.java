/*
 * A card that shows mainTitle in the layout's card_title view. Its fields are public, so the
 * caller fills them before the card is drawn.
 */
package de.quaritra.breminale.ui.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.quaritra.breminale.R;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * Event Card: the event's name, date and time
 */
public class EventCard extends Card {

	public String mainTitle;
	public int eventId;
	TextView mTitle;

	public EventCard(Context context) {
		super(context, R.layout.list_item_card);
	}

	@Override
	public void setupInnerViewElements(ViewGroup parent, View view) {
		mTitle = (TextView) parent.findViewById(R.id.card_title);
		// mainTitle has to be set before drawing; left null, the title view stays empty.
		mTitle.setText(mainTitle);
	}

}
