/*
 * Generic list adapter base that holds a List<T> and a LayoutInflater, taken either from an
 * Activity or passed in directly. It answers count, item and id queries from that list, treating a
 * null list as empty; getView returns null here.
 */
package com.example.cugxy.vegetationresearch2.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * @Description: 适配器基类
 */
public class BaseListAdapter<T> extends BaseAdapter {
    /**
     * LayoutInflater
     */
    protected LayoutInflater inflater;
    /**数据集合*/
    protected List<T> items;
    /**活动*/
    protected Activity activity;

    public BaseListAdapter(List<T> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        inflater = this.activity.getLayoutInflater();
    }

    /**
     * This constructor leaves activity null, so subclasses built through it must not rely on that
     * field.
     */
    public BaseListAdapter(List<T> items, LayoutInflater layoutInflater) {
        this.items = items;
        this.inflater = layoutInflater;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int i) {
        // Returns null for a null list; a non-null list throws for an out-of-range index.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
