/*
 * Shows message rows (title, text, creation time) in item_message views through a holder kept in
 * each view's tag. newView inflates a view and fills it from the current cursor row. bindView
 * refills a given view on reuse, first building a holder if the view has none. Both read the same
 * three required columns and format created_at with one shared formatter.
 */
package de.quaritra.breminale.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import de.quaritra.breminale.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageAdpater extends SimpleCursorAdapter {

    private final Context mContext;
    private SimpleDateFormat mSdf;

    public MessageAdpater(Context context, int layout, Cursor c, String[] from,
            int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        mContext = context;
        // The pattern gives hour, minute, day and month without a year, e.g. "14:05 03.07.", in
        // the default locale.
        mSdf = new SimpleDateFormat("HH:mm dd.MM.");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it to the parent.
        View v = inflater.inflate(R.layout.item_message, parent, false);

        MessageViewHolder holder = new MessageViewHolder();
        holder.mTitle = (TextView) v.findViewById(R.id.message_title);
        holder.mMessage = (TextView) v.findViewById(R.id.message_text);
        holder.mCreatedAt = (TextView) v.findViewById(R.id.message_created_at);

        // All three columns are required: getColumnIndexOrThrow throws IllegalArgumentException if
        // one is missing.
        int titleIndex = cursor.getColumnIndexOrThrow("title");
        int textIndex = cursor.getColumnIndexOrThrow("text");
        int createdAtIndex = cursor.getColumnIndexOrThrow("created_at");

        String title = cursor.getString(titleIndex);
        String message = cursor.getString(textIndex);
        // created_at is read as a long, which Date takes as milliseconds since the epoch.
        Date createdAt = new Date(cursor.getLong(createdAtIndex));

        holder.mTitle.setText(title);
        holder.mMessage.setText(message);
        holder.mCreatedAt.setText(mSdf.format(createdAt));

        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View v, Context context, Cursor c) {

        /*
         * Init ViewHolder if not already done. Just in case if a view is
         * recycled.
         */
        if (v == null || v.getTag() == null) {

            LayoutInflater inflater = LayoutInflater.from(mContext);

            v = inflater.inflate(R.layout.item_message, null);

            MessageViewHolder holder = new MessageViewHolder();
            holder.mTitle = (TextView) v.findViewById(R.id.message_title);
            holder.mMessage = (TextView) v.findViewById(R.id.message_text);
            holder.mCreatedAt = (TextView) v
                    .findViewById(R.id.message_created_at);

            v.setTag(holder);
        }

        MessageViewHolder holder = (MessageViewHolder) v.getTag();

        // Indexes are looked up on every bind, since the cursor handed in can be a different one
        // after a swap.
        int titleIndex = c.getColumnIndexOrThrow("title");
        int textIndex = c.getColumnIndexOrThrow("text");
        int createdAtIndex = c.getColumnIndexOrThrow("created_at");

        String title = c.getString(titleIndex);
        String message = c.getString(textIndex);
        Date createdAt = new Date(c.getLong(createdAtIndex));

        holder.mTitle.setText(title);
        holder.mMessage.setText(message);
        holder.mCreatedAt.setText(mSdf.format(createdAt));

        v.setTag(holder);
    }

    /**
     * Caches the three text views of an item_message row so binds skip findViewById.
     */
    public class MessageViewHolder {
        TextView mTitle;
        TextView mMessage;
        TextView mCreatedAt;
    }

}
