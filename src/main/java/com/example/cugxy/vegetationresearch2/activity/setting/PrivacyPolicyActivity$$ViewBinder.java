/*
 * Binds the privacy screen's toolbar back button and web view into the activity and sends back
 * clicks to its onViewClicked method. The binding keeps the target and the clickable view. unbind
 * clears the fields, detaches the listener and drops the target, so a second unbind throws instead
 * of failing silently.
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

public class PrivacyPolicyActivity$$ViewBinder<T extends PrivacyPolicyActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new PrivacyPolicyActivityBinding<>(target, finder, source);
    }

    /**
     * target stays non-null until unbind, and unbind uses it as the marker that the bindings are
     * still live.
     */
    protected static class PrivacyPolicyActivityBinding<T extends PrivacyPolicyActivity> implements Unbinder {
        protected T target;

        private View viewToolbarBack;

        protected PrivacyPolicyActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnBack' and method 'onViewClicked'");
            target.mBtnBack = (Button) finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnBack'");
            viewToolbarBack = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked();
                }
            });
            // The web view is only looked up and typed; it gets no listener, so unbind has nothing
            // to detach for it.
            target.mWebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A repeated unbind is rejected here, because the first call set target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mBtnBack = null;
            target.mWebView = null;

            viewToolbarBack.setOnClickListener(null);
            viewToolbarBack = null;

            this.target = null;
        }
    }
}
