/* Small working replacement of cardslib's Card (it.gmariotti.cardslib, not served by Maven Central). */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A card: an optional thumbnail next to an inner layout, with an optional click listener.
 * Subclasses fill the inner layout in {@link #setupInnerViewElements(ViewGroup, View)}.
 */
public class Card {

    /**
     * Called when the card's view is clicked.
     */
    public interface OnCardClickListener {
        /**
         * @param card the clicked card
         * @param view the card's view
         */
        void onClick(Card card, View view);
    }

    private final Context context;
    private final int innerLayout;
    private OnCardClickListener onClickListener;
    private CardThumbnail thumbnail;

    /**
     * @param context context used to build the card's views
     * @param innerLayout layout resource inflated as the card's content
     */
    public Card(Context context, int innerLayout) {
        this.context = context;
        this.innerLayout = innerLayout;
    }

    /**
     * @return the context given to the constructor
     */
    public Context getContext() {
        return context;
    }

    /**
     * @param listener called when the card's view is clicked, or null for a card that is not
     *                 clickable
     */
    public void setOnClickListener(OnCardClickListener listener) {
        onClickListener = listener;
    }

    /**
     * @param thumbnail image shown before the inner layout, or null for none
     */
    public void addCardThumbnail(CardThumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Fills the inflated inner layout. Does nothing by default.
     *
     * @param parent the card's view, holding the thumbnail and the inner layout
     * @param view the inflated inner layout
     */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    /**
     * Builds the card's view: a horizontal LinearLayout with the thumbnail (if any) and the
     * inner layout, set up by {@link #setupInnerViewElements(ViewGroup, View)}.
     *
     * @param parent the view group the card will be shown in (may be null)
     * @return the new card view
     */
    public View getCardView(ViewGroup parent) {
        LinearLayout cardView = new LinearLayout(context);
        bindCardView(cardView);
        return cardView;
    }

    /** Replaces the contents of cardView with this card's thumbnail, inner layout and click. */
    void bindCardView(LinearLayout cardView) {
        cardView.removeAllViews();
        cardView.setOrientation(LinearLayout.HORIZONTAL);
        if (thumbnail != null) {
            cardView.addView(thumbnail.createView());
        }
        View innerView = LayoutInflater.from(context).inflate(innerLayout, cardView, false);
        cardView.addView(innerView);
        setupInnerViewElements(cardView, innerView);
        if (onClickListener != null) {
            final OnCardClickListener listener = onClickListener;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(Card.this, view);
                }
            });
        } else {
            cardView.setOnClickListener(null);
            cardView.setClickable(false);
        }
    }
}
