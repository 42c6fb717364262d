/*
 * Routes clicks on the five size views of a PickPoiSizeDialog to the dialog's onClick through
 * debouncing listeners, without assigning any fields on the dialog. bind creates a
 * PoiSizeDialogBinding whose constructor looks up each required view and keeps it so that unbind
 * can later remove the listeners. The binding must be unbound exactly once, and its target
 * reference marks whether it is still active.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class PickPoiSizeDialog$$ViewBinder<T extends PickPoiSizeDialog> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new PoiSizeDialogBinding<T>(target, finder, source);
    }

    /**
     * 绑定视图工具
     */
    protected static class PoiSizeDialogBinding<T extends PickPoiSizeDialog> implements Unbinder{
        protected T target;
        /**
         * Each sizeNView holds the view for R.id.sizeN so its listener can be removed on unbind;
         * the dialog has no field of its own for these views.
         */
        private View size1View;

        private View size2View;

        private View size3View;

        private View size4View;

        private View size5View;

        protected PoiSizeDialogBinding(final T target, Finder finder, Object source){
            this.target = target;

            View size1;
            // The lookup fails with the quoted description if the source has no R.id.size1, and
            // the same holds for each of the other four ids.
            size1 = finder.findRequiredView(source, R.id.size1, "method 'onClick'");
            // Every listener calls the same onClick, which tells the sizes apart by the clicked
            // view's id; debouncing drops a click that arrives before the main thread has handled
            // the previous one.
            size1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            size1View = size1;
            View size2;
            size2 = finder.findRequiredView(source, R.id.size2, "method 'onClick'");
            size2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            size2View = size2;
            View size3;
            size3 = finder.findRequiredView(source, R.id.size3, "method 'onClick'");
            size3.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            size3View = size3;
            View size4;
            size4 = finder.findRequiredView(source, R.id.size4, "method 'onClick'");
            size4.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            size4View = size4;
            View size5;
            size5 = finder.findRequiredView(source, R.id.size5, "method 'onClick'");
            size5.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            size5View = size5;
        }


        @Override
        public void unbind(){
            T t = target;
            // A repeat unbind is rejected here, before any null view field could be touched.
            if(t == null) throw new IllegalStateException("Bindings already cleared.");

            // Detaching each listener releases the dialog reference captured by its anonymous
            // class.
            size1View.setOnClickListener(null);
            size1View = null;
            size2View.setOnClickListener(null);
            size2View = null;
            size3View.setOnClickListener(null);
            size3View = null;
            size4View.setOnClickListener(null);
            size4View = null;
            size5View.setOnClickListener(null);
            size5View = null;
            // Cleared last so the check above catches any later unbind call.
            target = null;
        }
    }
}
