/*
 * Turns location rows from a cursor into cards with a per-location thumbnail and a click that
 * opens ExploreActivity, and also supplies the adapter's drop-down rows. Both paths read
 * location_name and _id from the cursor. Card rows use getDrawableResource to pick a mipmap id.
 * Drop-down rows use setRightDrawable to load a bounded Drawable shown to the right of the name.
 * The two name tables overlap but differ in case handling and fallback, so a new location name has
 * to be added to both to show an image in cards and drop-downs alike.
 */
package de.quaritra.breminale.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.quaritra.breminale.R;
import de.quaritra.breminale.ui.ExploreActivity;
import de.quaritra.breminale.ui.cards.LocationCard;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardCursorAdapter;
import it.gmariotti.cardslib.library.internal.CardThumbnail;

public class LocationsCursorAdapter extends CardCursorAdapter {

    private static final String TAG = LocationsCursorAdapter.class.getName();
    
    public LocationsCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to,
            int flags) {
        super(context);
    }

    @Override
    protected Card getCardFromCursor(Cursor cursor) {
        final LocationCard card = new LocationCard(super.getContext());
        setCardFromCursor(card, cursor);
        
        // Create thumbnail
        CardThumbnail thumb = new CardThumbnail(getContext());
        // getColumnIndex gives -1 if location_name is absent. getDrawableResource compares the
        // name directly, so a null name throws at its first comparison.
        int columnIndexForLocationName = cursor.getColumnIndex("location_name");
        thumb.setDrawableResource(getDrawableResource(cursor.getString(columnIndexForLocationName)));
        
        card.addCardThumbnail(thumb);
        
        // The listener captures the final card, so position and locationId are the values read
        // when this card was built, not the cursor's current row.
        card.setOnClickListener(new Card.OnCardClickListener() {
            
            @Override
            public void onClick(Card arg0, View arg1) {
                // TODO Maybe delegate onClicks to methods not inner functions
                Intent startExploreActivity = new Intent();
                // ExploreActivity receives the cursor position under "position" and the row _id
                // under "location_id".
                startExploreActivity.putExtra("position", card.position);
                startExploreActivity.putExtra("location_id", card.locationId);
                // The application context only names the target component; the start itself goes
                // through the adapter's context.
                startExploreActivity.setClass(getContext().getApplicationContext(),
                        ExploreActivity.class);
                getContext().startActivity(startExploreActivity);
            }
        });
        
        return card;
    }

    /**
     * Maps a location name to a thumbnail mipmap through an if-else chain in which the first match
     * wins. Some names compare case-insensitively and others exactly. For example, "flut" gets
     * flut, but "wohnzimmer" falls through to ic_launcher. Both spellings of Sanitäter, alone or
     * followed by " Himmlische Wiese", give sanitaeter.
     */
    private int getDrawableResource(String locationName) {
        // This starting value is overwritten by every branch, including the final else.
        int resourceId = R.mipmap.sanitaeter;
        
        if (locationName.equalsIgnoreCase("Flut")) {
            resourceId = R.mipmap.flut;
        }
        else if (locationName.equals("Wohnzimmer")) {
            resourceId = R.mipmap.wohnzimmer;
        }
        else if (locationName.equals("Himmlische Wiese")) {
            resourceId = R.mipmap.himmlische_wiese;
        }
        else if (locationName.equals("Himmelwärts")) {
            resourceId = R.mipmap.himmelwaerts;
        }
        else if (locationName.equals("Drei Meter Bretter")) {
            resourceId = R.mipmap.drei_meter_bretter;
        }
        else if (locationName.equalsIgnoreCase("Wohnliche Wiese")) {
            resourceId = R.mipmap.wohnliche_wiese;
        }
        else if (locationName.equals("Dörfliche Wiese")) {
            resourceId = R.mipmap.doerfliche_wiese;
        }
        else if (locationName.equals("MS Treue")) {
            resourceId = R.mipmap.treue;
        }
        else if (locationName.equals("Baronesse")) {
            resourceId = R.mipmap.baronesse;
        }
        else if (locationName.equals("Deichgraf")) {
            resourceId = R.mipmap.deichgraf;
        }
        else if (locationName.equals("Tanzboden")) {
            resourceId = R.mipmap.tanzboden;
        }
        else if (locationName.equals("Sanitäter") || locationName.equalsIgnoreCase("Sanitaeter")) {
            resourceId = R.mipmap.sanitaeter;
        }
        else if (locationName.equalsIgnoreCase("Jurte")) {
            resourceId = R.mipmap.jurte;
        }
        else if (locationName.equals("Glückliche Wiese")) {
            resourceId = R.mipmap.glueckliche_wiese;
        }
        else if (locationName.equals("All")) {
            resourceId = R.mipmap.all;
        }
        else if (locationName.equals("Osterdeich")) {
            resourceId = R.mipmap.osterdeich;
        }
        else if (locationName.equalsIgnoreCase("Tanzende Wiese")) {
            resourceId = R.mipmap.tanzende_wiese;
        }
        else if (locationName.equalsIgnoreCase("Kinderwiese")) {
            resourceId = R.mipmap.kinder;
        }
        else if (locationName.equalsIgnoreCase("Sanitäter Himmlische Wiese") || locationName.equalsIgnoreCase("Sanitaeter Himmlische Wiese")) {
            resourceId = R.mipmap.sanitaeter;
        }
        else {
            resourceId = R.mipmap.ic_launcher;
        }
        
        return resourceId;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.explore_list_item, null);
            
            LocationViewHolder holder = new LocationViewHolder();
            holder.exploreText = (TextView) convertView.findViewById(R.id.locationNameTextView);
            
            convertView.setTag(holder);
        }
        
        LocationViewHolder vh = (LocationViewHolder) convertView.getTag();
        
        Cursor c = getCursor();
        // The cursor is shared, so it is moved to this row before any column is read.
        c.moveToPosition(position);

        int columnIndexForLocationName = c.getColumnIndex("location_name");
        int columnIndexForLocationId = c.getColumnIndex("_id");

        // The holder is updated only when both columns exist. Otherwise the view keeps its
        // previous text and locationId, and a newly inflated view keeps locationId 0.
        if(columnIndexForLocationName > -1 && columnIndexForLocationId > -1) {
            String locationName = c.getString(columnIndexForLocationName);
            vh.exploreText.setText(locationName);
            // setCompoundDrawables draws with the drawable's own bounds, which setRightDrawable
            // sets. A null result leaves the right side empty.
            vh.exploreText.setCompoundDrawables(null, null, setRightDrawable(locationName), null);
            vh.locationId = c.getInt(columnIndexForLocationId);
            convertView.setTag(vh);
        }
        //set location id as view id
        convertView.setId(vh.locationId);
        
        return convertView;
    }

    /**
     * Uses the same name table as getDrawableResource but returns a Drawable and has no fallback,
     * so unmatched names give null. Osterdeich and Sanitäter compare case-insensitively here,
     * unlike in getDrawableResource.
     */
    private Drawable setRightDrawable(String locationName) {
        
        Log.d(TAG,"location name: " +  locationName);
        
        Drawable img = null;
        if (locationName.equalsIgnoreCase("Flut")) {
            img = mContext.getResources().getDrawable(R.mipmap.flut);
        }
        else if (locationName.equals("Wohnzimmer")) {
            img = mContext.getResources().getDrawable(R.mipmap.wohnzimmer);
        }
        else if (locationName.equals("Himmlische Wiese")) {
            img = mContext.getResources().getDrawable(R.mipmap.himmlische_wiese);
        }
        else if (locationName.equals("Himmelwärts")) {
            img = mContext.getResources().getDrawable(R.mipmap.himmelwaerts);
        }
        else if (locationName.equals("Drei Meter Bretter")) {
            img = mContext.getResources().getDrawable(R.mipmap.drei_meter_bretter);
        }
        else if (locationName.equalsIgnoreCase("Wohnliche Wiese")) {
            img = mContext.getResources().getDrawable(R.mipmap.wohnliche_wiese);
        }
        else if (locationName.equals("Dörfliche Wiese")) {
            img = mContext.getResources().getDrawable(R.mipmap.doerfliche_wiese);
        }
        else if (locationName.equals("MS Treue")) {
            img = mContext.getResources().getDrawable(R.mipmap.treue);
        }
        else if (locationName.equals("Baronesse")) {
            img = mContext.getResources().getDrawable(R.mipmap.baronesse);
        }
        else if (locationName.equals("Deichgraf")) {
            img = mContext.getResources().getDrawable(R.mipmap.deichgraf);
        }
        else if (locationName.equals("Tanzboden")) {
            img = mContext.getResources().getDrawable(R.mipmap.tanzboden);
        }
        else if (locationName.equals("Glückliche Wiese")) {
            img = mContext.getResources().getDrawable(R.mipmap.glueckliche_wiese);
        }
        else if (locationName.equals("All")) {
            img = mContext.getResources().getDrawable(R.mipmap.all);
        }
        else if (locationName.equalsIgnoreCase("Tanzende Wiese")) {
            img = mContext.getResources().getDrawable(R.mipmap.tanzende_wiese);
        }
        else if (locationName.equalsIgnoreCase("Osterdeich")) {
            img = mContext.getResources().getDrawable(R.mipmap.osterdeich);
        }
        else if (locationName.equalsIgnoreCase("Jurte")) {
            img = mContext.getResources().getDrawable(R.mipmap.jurte);
        }
        else if (locationName.equalsIgnoreCase("Sanitäter") || locationName.equalsIgnoreCase("Sanitaeter")) {
            img = mContext.getResources().getDrawable(R.mipmap.sanitaeter);
        }
        else if (locationName.equalsIgnoreCase("Kinderwiese")) {
            img = mContext.getResources().getDrawable(R.mipmap.kinder);
        }
        else if (locationName.equalsIgnoreCase("Sanitäter Himmlische Wiese") || locationName.equalsIgnoreCase("Sanitaeter Himmlische Wiese")) {
            img = mContext.getResources().getDrawable(R.mipmap.sanitaeter);
        }
        
        if(img != null) {
            // A Drawable's bounds start empty. They are set to the intrinsic size so that
            // setCompoundDrawables draws it at full size.
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        }
        return img;
    }

    /**
     * Copies location_name, the required _id and the cursor's current position onto the card. The
     * position is what ExploreActivity later receives.
     */
    private void setCardFromCursor(LocationCard card, Cursor cursor) {
        card.mainTitle = cursor.getString(cursor.getColumnIndex("location_name"));
        card.locationId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        card.position = cursor.getPosition();
    }
    
    /**
     * Holder for drop-down rows: the name view and the location _id last bound to it.
     */
    public class LocationViewHolder {
        public TextView exploreText;
        public int locationId;
    }
}
