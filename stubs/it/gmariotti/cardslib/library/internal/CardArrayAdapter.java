/* Small working replacement of cardslib's CardArrayAdapter (it.gmariotti.cardslib, not served by Maven Central). */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List adapter showing one card per item.
 */
public class CardArrayAdapter extends ArrayAdapter<Card> {

    /**
     * @param context the list's context
     * @param cards the cards to show
     */
    public CardArrayAdapter(Context context, List<Card> cards) {
        super(context, 0, cards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and builds a fresh view each call, while cardslib reuses recycled
        // rows.
        return getItem(position).getCardView(parent);
    }
}
