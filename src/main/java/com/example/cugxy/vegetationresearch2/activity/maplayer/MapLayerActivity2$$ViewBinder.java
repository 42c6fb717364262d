/*
 * Binds the views of a MapLayerActivity2 and later undoes that binding. bind builds a
 * ViewBinderUnbinder whose constructor looks up the four required views, writes them into the
 * activity's public fields and sends clicks on the back and function buttons to the activity's
 * onClick. The returned Unbinder later nulls those fields and detaches both click listeners, and
 * it may be called only once.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class MapLayerActivity2$$ViewBinder<T extends MapLayerActivity2> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new ViewBinderUnbinder<>(target, finder, source);
    }

    protected static class ViewBinderUnbinder<T extends MapLayerActivity2> implements Unbinder {
        /**
         * Held until unbind and set to null there, which is how a second unbind call is detected
         * and rejected.
         */
        protected T target;

        /**
         * The back and function button views are also kept here, so unbind can remove their click
         * listeners after the target's fields have been cleared.
         */
        private View viewBtnBack;

        private View viewBtnAdd;

        protected ViewBinderUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
            target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
            viewBtnBack = view;
            // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession,
            // so a fast double tap reaches target.onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            target.list_view = finder.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", ListView.class);
            target.shareLayerListView = finder.findRequiredViewAsType(source, R.id.listview_share_layer, "field 'shareLayerListView'", ListView.class);
            view = finder.findRequiredView(source, R.id.buttonFunction, "field 'btnAdd' and method 'onClick'");
            target.btnAdd = finder.castView(view, R.id.buttonFunction, "field 'btnAdd'");
            viewBtnAdd = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.btnBack = null;
            target.list_view = null;
            target.shareLayerListView = null;
            target.btnAdd = null;

            viewBtnBack.setOnClickListener(null);
            viewBtnBack = null;
            viewBtnAdd.setOnClickListener(null);
            viewBtnAdd = null;

            this.target = null;
        }
    }
}
