// Stand-in for XUI's simple list popup (library not served): a ListPopupWindow of the items; a(listener) = setOnPopupItemClickListener, d(View) = showDown.
package com.xuexiang.xui.o.e.b;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

public class d_2<T> {
    private final Context context;
    private final ArrayAdapter<T> adapter;
    private OnPopupItemClickListener listener;

    public interface OnPopupItemClickListener {
        void onItemClick(ListAdapter adapter, Object item, int position);
    }

    public d_2(Context context, T[] items) {
        this.context = context;
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
    }

    public d_2<T> a(OnPopupItemClickListener listener) { this.listener = listener; return this; }

    public void d(View anchor) {
        ListPopupWindow popup = new ListPopupWindow(context);
        popup.setAdapter(adapter);
        popup.setAnchorView(anchor);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            if (listener != null) listener.onItemClick(adapter, adapter.getItem(position), position);
        });
        popup.show();
    }
}
