/*
 * Turns the shared list of NotificationItem objects into rows that show each item's title and
 * time. getView reuses recycled rows: it inflates notification_itemview only when no view is
 * passed in and stores a holder with the two text views as the row's tag. Later calls read that
 * tag and skip the findViewById lookups. BaseListAdapter holds the list and supplies inflater and
 * getItem.
 */
package com.example.cugxy.vegetationresearch2.activity.notification;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseListAdapter;

import java.util.List;

public class NotificationAdapter extends BaseListAdapter<NotificationItem> {

    /**
     * Holds a row's two text views. It is attached as the row view's tag and read back when the
     * row is recycled.
     */
    static class NotificationItemHolder {
        TextView titleView;
        TextView timeView;
    }

    public NotificationAdapter(Activity activity, List<NotificationItem> notifications) {
        super(notifications, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationItemHolder holder;

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.notification_itemview, null);
            holder = new NotificationItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.notification_itemview_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.notification_itemview_time);
            convertView.setTag(holder);
        } else {
            // A recycled view always came from the branch above, so its tag is a
            // NotificationItemHolder.
            holder = (NotificationItemHolder) convertView.getTag();
        }

        // The row is filled on every call, new or recycled, so a reused row never shows the
        // previous item's text.
        NotificationItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getTime());
        return convertView;
    }
}
