/* Small working replacement of cardslib's CardThumbnail (it.gmariotti.cardslib, not served by Maven Central). */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Image shown at the start of a card.
 */
public class CardThumbnail {

    private final Context context;
    private int drawableResource;

    /**
     * @param context context of the card
     */
    public CardThumbnail(Context context) {
        this.context = context;
    }

    /**
     * @param resId drawable or mipmap resource shown by the thumbnail
     */
    public void setDrawableResource(int resId) {
        drawableResource = resId;
    }

    /** Builds the ImageView showing the drawable (empty when none was set). */
    ImageView createView() {
        ImageView image = new ImageView(context);
        if (drawableResource != 0) {
            image.setImageResource(drawableResource);
        }
        image.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return image;
    }
}
