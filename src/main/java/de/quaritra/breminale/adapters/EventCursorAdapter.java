/*
 * Turns each event cursor row into an EventCard. The card title holds the event name, an optional
 * date and the start time, its eventId holds the row's _id, and its thumbnail is picked from the
 * event_location column. Clicking a card passes its eventId to the OnEventSelectedListener given
 * to the constructor.
 */
package de.quaritra.breminale.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import de.quaritra.breminale.R;
import de.quaritra.breminale.ui.cards.EventCard;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardCursorAdapter;
import it.gmariotti.cardslib.library.internal.CardThumbnail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventCursorAdapter extends CardCursorAdapter {
    private static final String TAG = EventCursorAdapter.class.getName();
    protected SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.GERMANY);
    OnEventSelectedListener mListener;

    public interface OnEventSelectedListener {
        public void onEventSelected(int eventId);
    }

    public EventCursorAdapter(Context context, OnEventSelectedListener listener) {
        super(context);
        mListener = listener;
    }

    /**
     * Maps numeric location ids to icons. Ids 15 and 64 keep the initial sanitaeter icon, and
     * every unlisted id gets the all icon. For example, id 5 gives tanzboden and id 14 gives all.
     */
    protected int getDrawableResource(int locationId) {
        int drawableId = R.mipmap.sanitaeter;
        switch (locationId) {
            case 1: drawableId = R.mipmap.flut;
                break;
            case 2: drawableId = R.mipmap.deichgraf;
                break;
            case 3: drawableId = R.mipmap.glueckliche_wiese;
                break;
            case 4: drawableId = R.mipmap.baronesse;
                break;
            case 5: drawableId = R.mipmap.tanzboden;
                break;
            case 6: drawableId = R.mipmap.tanzende_wiese;
                break;
            case 7: drawableId = R.mipmap.doerfliche_wiese;
                break;
            case 8: drawableId = R.mipmap.wohnzimmer;
                break;
            case 9: drawableId = R.mipmap.wohnliche_wiese;
                break;
            case 10: drawableId = R.mipmap.drei_meter_bretter;
                break;
            case 11: drawableId = R.mipmap.treue;
                break;
            case 12: drawableId = R.mipmap.himmelwaerts;
                break;
            case 13: drawableId = R.mipmap.himmlische_wiese;
                break;
            case 15:
            case 64:
                break;
            case 16: drawableId = R.mipmap.jurte;
                break;
            case 65: drawableId = R.mipmap.osterdeich;
                break;
            case 81: drawableId = R.mipmap.kinder;
                break;
            default: drawableId = R.mipmap.all;
        }
        return drawableId;
    }

    @Override
    protected Card getCardFromCursor(Cursor cursor) {

        EventCard card = new EventCard(super.getContext());

        setCardFromCursor(card, cursor);

        card.setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                EventCard eventCard = ((EventCard)card);
                // Calls the listener without a null check, so a listener must be supplied before
                // cards can be clicked.
                mListener.onEventSelected(eventCard.eventId);
            }
        });

        //Create thumbnail
        CardThumbnail thumb = new CardThumbnail(this.getContext());
        // The location id stored in event_location picks the thumbnail through
        // getDrawableResource.
        int columnIndexForLocationId = cursor.getColumnIndex("event_location");
        thumb.setDrawableResource(getDrawableResource(cursor.getInt(columnIndexForLocationId)));

        //Add thumbnail to a card
        card.addCardThumbnail(thumb);

        return card;
    }

    private void setCardFromCursor(EventCard card, Cursor cursor) {
        // Get time column from cursor
        String eventTime = cursor.getString(cursor.getColumnIndexOrThrow("event_time"));
        int columnIndexDate = cursor.getColumnIndex("date");
        // The title starts with the event name followed by a line break.
        StringBuilder sb = new StringBuilder(cursor.getString(cursor.getColumnIndex("event_name")) + "\n");
        // The date line is added only when the cursor has a date column, read as epoch
        // milliseconds and shown as dd.MM.yyyy.
        if (columnIndexDate != -1) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            sb.append(sdf.format(new Date(cursor.getLong(columnIndexDate))) + "\n");
        }
        // show times starting with 24 as 00
        if (eventTime.startsWith("24")) {
            // Only a leading 24 is turned into 00, so "24:30" becomes "00:30", while "12:24" is
            // left untouched because it does not start with 24.
            sb.append(eventTime.replaceFirst("24", "00"));
        } else {
            sb.append(eventTime);
        }
        // Card title
        card.mainTitle = sb.toString();
        // also set ID
        card.eventId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
    }
}
