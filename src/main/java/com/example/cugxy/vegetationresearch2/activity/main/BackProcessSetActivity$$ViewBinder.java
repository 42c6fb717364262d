/*
 * Wires BackProcessSetActivity's toolbar back button to its onViewClicked method and removes that
 * listener on unbind, so the view no longer references the activity.
 */
package com.example.cugxy.vegetationresearch2.activity.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class BackProcessSetActivity$$ViewBinder<T extends BackProcessSetActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BackProcessSetActivityBinding<>(target, finder, source);
    }

    protected static class BackProcessSetActivityBinding<T extends BackProcessSetActivity> implements Unbinder {
        protected T target;

        private View viewToolbarBack;

        protected BackProcessSetActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredView fails when the layout lacks btn_toolbar_back, so every layout bound
            // with this class must contain it.
            View view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'onViewClicked'");
            viewToolbarBack = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    // The tapped view is ignored because the activity's handler takes no argument.
                    target.onViewClicked();
                }
            });
        }

        @Override
        public void unbind() {
            // A second unbind throws here, before the already-nulled viewToolbarBack would be
            // dereferenced.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            viewToolbarBack.setOnClickListener(null);
            viewToolbarBack = null;

            this.target = null;
        }
    }
}
