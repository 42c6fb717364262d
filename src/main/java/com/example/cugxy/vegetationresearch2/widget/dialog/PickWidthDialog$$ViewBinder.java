/*
 * Binds four width views of a PickWidthDialog. R.id.width2 is both stored on the dialog as the
 * TextView btnWidth2 and routed to onClick, while width3 to width5 only get click routing. bind
 * creates a WidthDialogBinding that keeps all four views. unbind then removes their debounced
 * listeners, clears btnWidth2 and marks the binding cleared, and a second unbind throws.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class PickWidthDialog$$ViewBinder<T extends PickWidthDialog> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new WidthDialogBinding<T>(target, finder, source);
    }

    /**
     * 绑定视图工具
     */
    protected static class WidthDialogBinding<T extends PickWidthDialog> implements Unbinder{
        protected T target;
        private View width2View;

        private View width3View;

        private View width4View;

        private View width5View;

        protected WidthDialogBinding(final T target, Finder finder, Object source){
            this.target = target;

            View width2;
            width2 = finder.findRequiredView(source, R.id.width2, "field 'btnWidth2' and method 'onClick'");
            // castView checks the view against TextView, the declared type of btnWidth2, before
            // the view is assigned into the dialog.
            target.btnWidth2 = finder.castView(width2, R.id.width2, "field 'btnWidth2'");
            width2View = width2;
            // Clicks from all four views reach the same onClick; debouncing drops a click that
            // arrives before the main thread has handled the previous one.
            width2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            View width3;
            // From here on only a click is bound, so no cast or dialog field is involved, and a
            // missing id fails the lookup with this description.
            width3 = finder.findRequiredView(source, R.id.width3, "method 'onClick'");
            width3.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            width3View = width3;
            View width4;
            width4 = finder.findRequiredView(source, R.id.width4, "method 'onClick'");
            width4.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            width4View = width4;
            View width5;
            width5 = finder.findRequiredView(source, R.id.width5, "method 'onClick'");
            width5.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            width5View = width5;
        }


        @Override
        public void unbind(){
            T t = target;
            if(t == null) throw new IllegalStateException("Bindings already cleared.");

            // btnWidth2 is the only dialog field this binding writes, and it is cleared before the
            // listeners are removed.
            t.btnWidth2 = null;

            width2View.setOnClickListener(null);
            width2View = null;

            width3View.setOnClickListener(null);
            width3View = null;
            width4View.setOnClickListener(null);
            width4View = null;
            width5View.setOnClickListener(null);
            width5View = null;
            // Cleared last so any later unbind call hits the check above.
            target = null;
        }
    }
}
