/*
 * Shows rows of a location cursor as text rows. Each row carries the location name, an icon on the
 * right chosen by that name, and the location's _id as its view id. getView and getDropDownView
 * run the same steps: reuse or inflate a row tagged with a LocationViewHolder, move the adapter's
 * cursor to the position, read location_name and _id, and fill the holder. setRightDrawable turns
 * the name into the icon.
 */
package de.quaritra.breminale.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import de.quaritra.breminale.R;

/**
 * This class implements some simple view holder
 */
public class DropDownAdapter extends SimpleCursorAdapter {
    private static final String TAG = DropDownAdapter.class.getSimpleName();
    /**
     * Used both to inflate rows and to load the icon resources.
     */
    private Context mContext;

    public DropDownAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.mContext = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row without a holder tag is replaced by a freshly inflated one, so the cast
        // below always finds a LocationViewHolder.
        if (row == null || row.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(R.layout.explore_list_item,null);
            LocationViewHolder vh = new LocationViewHolder();
            vh.exploreText = (TextView)row.findViewById(R.id.locationNameTextView);
            row.setTag(vh);
        }

        LocationViewHolder vh = (LocationViewHolder)row.getTag();

        Cursor c = getCursor();
        // Get id column from cursor
        c.moveToPosition(position);
        // getColumnIndex returns -1 for a missing column, and the holder is only filled when both
        // columns exist.
        int columnIndexForLocationName = c.getColumnIndex("location_name");
        int columnIndexForLocationId = c.getColumnIndex("_id");
        if (columnIndexForLocationName > -1 && columnIndexForLocationId > -1) {
            String locationName = c.getString(columnIndexForLocationName);
            vh.exploreText.setText(locationName);
            vh.exploreText.setCompoundDrawables(null, null, setRightDrawable(locationName), null);
            vh.locationId = c.getInt(columnIndexForLocationId);
            row.setTag(vh);
        }
        // If a column was missing, the holder keeps the id from its last use, or 0 for a new
        // holder, and that value becomes the row id.
        row.setId(vh.locationId);
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Same reuse rule as the drop-down rows, and both paths inflate the same layout.
        if (row == null || row.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(R.layout.explore_list_item,null);
            LocationViewHolder vh = new LocationViewHolder();
            vh.exploreText = (TextView)row.findViewById(R.id.locationNameTextView);
            row.setTag(vh);
        }

        LocationViewHolder vh = (LocationViewHolder)row.getTag();

        Cursor c = getCursor();
        // Get id column from cursor
        c.moveToPosition(position);
        int columnIndexForLocationName = c.getColumnIndex("location_name");
        int columnIndexForLocationId = c.getColumnIndex("_id");
        if (columnIndexForLocationName > -1 && columnIndexForLocationId > -1) {
            String locationName = c.getString(columnIndexForLocationName);
            vh.exploreText.setText(locationName);
            vh.exploreText.setCompoundDrawables(null, null, setRightDrawable(locationName),null);
            vh.locationId = c.getInt(columnIndexForLocationId);
            row.setTag(vh);
        }
        // Exposes the location id as the view id of the returned row.
        row.setId(vh.locationId);
        return row;
    }

    /**
     * Compares the name against fixed location names and returns the matching icon, or null when
     * nothing matches, which leaves the TextView without a right drawable. Some names are compared
     * ignoring case and others exactly. Both the umlaut and the ae spelling of Sanitäter, with or
     * without Himmlische Wiese, map to the same sanitaeter icon.
     */
    private Drawable setRightDrawable(String locationName) {
        Log.d(TAG, "Location name: " + locationName);
        Drawable img = null;
        if (locationName.equalsIgnoreCase("Flut")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.flut);
        } else if (locationName.equals("Wohnzimmer")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.wohnzimmer);
        } else if (locationName.equals("Himmlische Wiese")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.himmlische_wiese);
        } else if (locationName.equals("Himmelwärts")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.himmelwaerts);
        } else if (locationName.equals("Drei Meter Bretter")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.drei_meter_bretter);
        } else if (locationName.equalsIgnoreCase("Wohnliche Wiese")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.wohnliche_wiese);
        } else if (locationName.equals("Dörfliche Wiese")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.doerfliche_wiese);
        } else if (locationName.equals("MS Treue")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.treue);
        } else if (locationName.equals("Baronesse")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.baronesse);
        } else if (locationName.equals("Deichgraf")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.deichgraf);
        } else if (locationName.equals("Tanzboden")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.tanzboden);
        } else if (locationName.equals("Glückliche Wiese")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.glueckliche_wiese);
        } else if (locationName.equals("All")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.all);
        } else if (locationName.equals("Osterdeich")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.osterdeich);
        } else if (locationName.equalsIgnoreCase("Tanzende Wiese")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.tanzende_wiese);
        } else if (locationName.equalsIgnoreCase("Sanitäter") || locationName.equalsIgnoreCase("Sanitaeter")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.sanitaeter);
        } else if (locationName.equalsIgnoreCase("Jurte")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.jurte);
        } else if (locationName.equalsIgnoreCase("Kinderwiese")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.kinder);
        } else if (locationName.equalsIgnoreCase("Sanitäter Himmlische Wiese") ||
                locationName.equalsIgnoreCase("Sanitaeter Himmlische Wiese")) {
            img = this.mContext.getResources().getDrawable(R.mipmap.sanitaeter);
        }
        if (img != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to the icon's intrinsic size.
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        }
        return img;
    }

    /**
     * Holds the row's name view and the location id last bound into it, and is stored as the row's
     * tag so recycled rows skip findViewById.
     */
    public class LocationViewHolder {
        public TextView exploreText;
        public int locationId;
    }
}
