/*
 * A card that shows mainTitle in the layout's card_title view. The caller sets the public fields
 * before the card is drawn.
 */
package de.quaritra.breminale.ui.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.quaritra.breminale.R;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * Location Card: the location's name; keeps its id and list position for the click
 */
public class LocationCard extends Card {

	public String mainTitle;
	public int locationId;
	public int position;
	TextView mTitle;

	public LocationCard(Context context) {
		super(context, R.layout.list_item_card);
	}

	@Override
	public void setupInnerViewElements(ViewGroup parent, View view) {
		mTitle = (TextView) parent.findViewById(R.id.card_title);
		// The title view is looked up again on every setup, so a mainTitle changed before
		// redrawing shows up.
		mTitle.setText(mainTitle);
	}

}
