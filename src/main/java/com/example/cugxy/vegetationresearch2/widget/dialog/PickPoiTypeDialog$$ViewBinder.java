/*
 * Routes clicks on the five point-type views of a PickPoiTypeDialog to the dialog's onClick
 * through debouncing listeners, and writes no fields on the dialog. bind creates a
 * PoiTypeDialogBinding whose constructor looks up each required view by its layout_poi_type id,
 * attaches a listener, and keeps the view. The kept views let unbind remove every listener later.
 * The target field doubles as the still-bound flag, so unbind can succeed only once.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class PickPoiTypeDialog$$ViewBinder<T extends PickPoiTypeDialog> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new PoiTypeDialogBinding<T>(target, finder, source);
    }

    /**
     * 绑定视图工具
     */
    protected static class PoiTypeDialogBinding<T extends PickPoiTypeDialog> implements Unbinder{
        protected T target;
        /**
         * Each poiTypeViewN holds the view for R.id.layout_poi_typeN so that unbind can clear its
         * listener.
         */
        private View poiTypeView1;

        private View poiTypeView2;

        private View poiTypeView3;

        private View poiTypeView4;

        private View poiTypeView5;

        protected PoiTypeDialogBinding(final T target, Finder finder, Object source){
            this.target = target;

            // The double-underscore local holds the view only until it is stored into
            // poiTypeView1, after its listener has been attached.
            View poiTypeView1__;
            // The view is looked up as a plain View, so a view of any type with this id works; a
            // missing id makes the lookup fail with the given description.
            poiTypeView1__ = finder.findRequiredView(source, R.id.layout_poi_type1, "method 'onClick'");
            // All five listeners call the same onClick, which tells the options apart by view id;
            // debouncing drops a click that arrives before the main thread has handled the
            // previous one.
            poiTypeView1__.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            poiTypeView1 = poiTypeView1__;
            View poiTypeView2__;
            poiTypeView2__ = finder.findRequiredView(source, R.id.layout_poi_type2, "method 'onClick'");
            poiTypeView2__.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            poiTypeView2 = poiTypeView2__;
            View poiTypeView3__;
            poiTypeView3__ = finder.findRequiredView(source, R.id.layout_poi_type3, "method 'onClick'");
            poiTypeView3__.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            poiTypeView3 = poiTypeView3__;
            View poiTypeView4__;
            poiTypeView4__ = finder.findRequiredView(source, R.id.layout_poi_type4, "method 'onClick'");
            poiTypeView4__.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            poiTypeView4 = poiTypeView4__;
            View poiTypeView5__;
            poiTypeView5__ = finder.findRequiredView(source, R.id.layout_poi_type5, "method 'onClick'");
            poiTypeView5__.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            poiTypeView5 = poiTypeView5__;
        }


        @Override
        public void unbind(){
            T t = target;
            // A second unbind is rejected before it can dereference the view fields, which are
            // already null.
            if(t == null) throw new IllegalStateException("Bindings already cleared.");

            // Clearing each listener drops the captured dialog reference held by the anonymous
            // class.
            poiTypeView1.setOnClickListener(null);
            poiTypeView1 = null;
            poiTypeView2.setOnClickListener(null);
            poiTypeView2 = null;
            poiTypeView3.setOnClickListener(null);
            poiTypeView3 = null;
            poiTypeView4.setOnClickListener(null);
            poiTypeView4 = null;
            poiTypeView5.setOnClickListener(null);
            poiTypeView5 = null;
            // Cleared last so the check above marks the binding as finished.
            target = null;
        }
    }
}
