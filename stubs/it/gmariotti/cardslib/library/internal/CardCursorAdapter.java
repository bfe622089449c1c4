/* Small working replacement of cardslib's CardCursorAdapter (it.gmariotti.cardslib, not served by Maven Central). */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;

/**
 * Cursor adapter showing one card per row. Starts without a cursor; set one with swapCursor.
 */
public abstract class CardCursorAdapter extends CursorAdapter {

    /**
     * @param context the list's context
     */
    public CardCursorAdapter(Context context) {
        super(context, null, 0);
    }

    /**
     * Builds the card for the cursor's current row.
     *
     * @param cursor cursor moved to the row
     * @return the row's card
     */
    protected abstract Card getCardFromCursor(Cursor cursor);

    /**
     * @return the context given to the constructor
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new LinearLayout(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        getCardFromCursor(cursor).bindCardView((LinearLayout) view);
    }
}
