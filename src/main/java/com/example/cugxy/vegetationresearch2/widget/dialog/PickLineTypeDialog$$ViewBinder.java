/*
 * Routes clicks on the two line-type views of a PickLineTypeDialog to its onClick through
 * debounced listeners, without writing any fields on the dialog. bind creates a
 * LineTypeDialogBinding that keeps both views so that unbind can remove the listeners once; a
 * second unbind throws.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class PickLineTypeDialog$$ViewBinder<T extends PickLineTypeDialog> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new LineTypeDialogBinding<T>(target, finder, source);
    }

    /**
     * 绑定视图工具
     */
    protected static class LineTypeDialogBinding<T extends PickLineTypeDialog> implements Unbinder{
        protected T target;
        private View line1View;

        private View line2View;

        protected LineTypeDialogBinding(final T target, Finder finder, Object source){
            this.target = target;

            View line1;
            // Only a click method is bound here, so the view stays an untyped View; a source
            // without R.id.line1 makes the lookup fail with this description.
            line1 = finder.findRequiredView(source, R.id.line1, "method 'onClick'");
            line1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            line1View = line1;
            View line2;
            line2 = finder.findRequiredView(source, R.id.line2, "method 'onClick'");
            line2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            line2View = line2;
        }


        @Override
        public void unbind(){
            T t = target;
            // target doubles as the still-bound flag and is cleared at the end of unbind.
            if(t == null) throw new IllegalStateException("Bindings already cleared.");

            // Removing each listener drops the dialog reference that the anonymous listener
            // captured.
            line1View.setOnClickListener(null);
            line1View = null;
            line2View.setOnClickListener(null);
            line2View = null;
            target = null;
        }
    }
}
