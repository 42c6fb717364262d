/*
 * Binds InformActivity's toolbar back button and web view. The button becomes mBtnBack and also
 * calls onViewClicked when tapped. Unbind nulls both fields and detaches the listener before
 * dropping the target.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class InformActivity$$ViewBinder<T extends InformActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InformActivityBinding<>(target, finder, source);
    }

    protected static class InformActivityBinding<T extends InformActivity> implements Unbinder {
        protected T target;

        private View viewToolbarBack;

        protected InformActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // The same view serves as both the field and the click target, so it is found once and
            // kept in viewToolbarBack for unbind.
            view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnBack' and method 'onViewClicked'");
            // castView fails if btn_toolbar_back is not a Button in this layout.
            target.mBtnBack = (Button) finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnBack'");
            viewToolbarBack = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked();
                }
            });
            // Set before bind returns, which the activity relies on when it loads its page right
            // after binding.
            target.mWebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A repeated unbind fails here instead of on the null viewToolbarBack below.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mBtnBack = null;
            target.mWebView = null;

            viewToolbarBack.setOnClickListener(null);
            viewToolbarBack = null;

            this.target = null;
        }
    }
}
