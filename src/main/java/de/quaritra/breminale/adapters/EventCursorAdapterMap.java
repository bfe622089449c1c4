/*
 * Renders event rows from a cursor into event_list_item views, keeping a holder in each view's
 * tag. getView does all the work itself. It inflates or reuses the row, moves the shared cursor to
 * the requested position, and copies the name, a normalized time and the row _id into the holder.
 * bindView fills in no data.
 */
package de.quaritra.breminale.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import de.quaritra.breminale.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventCursorAdapterMap extends SimpleCursorAdapter {
    
    private static final String TAG = EventCursorAdapterMap.class.getName();
    
    protected SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.GERMANY);
    private Context mContext;
    
    
    /**
     * Keeps the context for inflating rows. The cursor, column mapping and flags go to
     * SimpleCursorAdapter unchanged.
     */
    public EventCursorAdapterMap(Context context, int layout, Cursor c, String[] from,
            int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        mContext = context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if(view == null || view.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.event_list_item, null);
            
            EventListItemViewHolder holder = new EventListItemViewHolder();
            holder.eventName = (TextView) view.findViewById(R.id.event_name_textView);
            holder.eventTime = (TextView) view.findViewById(R.id.event_time_textView);
            holder.locationImage = (ImageView) view.findViewById(R.id.location_imageView);
           
            view.setTag(holder);
        }
    }
    
    /*-
     * Adapter methods
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewParent) {
        
        // A missing or untagged view is inflated fresh and given a holder, so the cast below finds
        // an EventListItemViewHolder for newly built rows.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.event_list_item, null);
            
            EventListItemViewHolder holder = new EventListItemViewHolder();
            holder.eventName = (TextView) convertView.findViewById(R.id.event_name_textView);
            holder.eventTime = (TextView) convertView.findViewById(R.id.event_time_textView);
            holder.locationImage = (ImageView) convertView.findViewById(R.id.location_imageView);
            
            convertView.setTag(holder);
        }
        
        EventListItemViewHolder vh = (EventListItemViewHolder) convertView.getTag();
        
        // The cursor is shared by all rows, so it must be moved to this position before any column
        // is read.
        Cursor c = getCursor();
        c.moveToPosition(position);

        // _id, event_name and event_time are looked up strictly and throw IllegalArgumentException
        // when absent. event_location is looked up leniently and yields -1 if absent.
        int columnIndexForId = c.getColumnIndexOrThrow("_id");
        // For getting the location_id from the sql item
        int columnIndexForLocationId = c.getColumnIndex("event_location");
        
        int columnIndexForName = c.getColumnIndexOrThrow("event_name");
        int columnIndexForTime = c.getColumnIndexOrThrow("event_time");

        vh.eventName.setText(c.getString(columnIndexForName));
        String time = c.getString(columnIndexForTime);
        // A time whose hour reads 24 is shown with hour 00, e.g. "24:30" becomes "00:30" while
        // "23:45" stays as is. A null event_time would throw here.
        if (time.startsWith("24")) {
            time = time.replaceFirst("24", "00");
        }
        vh.eventTime.setText(time);
        // The row _id is kept in the holder so code holding the view can read it back from the tag
        // through getId().
        vh.id = c.getInt(columnIndexForId);
        convertView.setTag(vh);
        
        return convertView;
    }

    /*-
     * Container class
     */

    public class EventListItemViewHolder {
        
        TextView eventName;
        TextView eventTime;
        ImageView locationImage;
        int id;
        
        public int getId() {
            return id;
        }
    }
}
