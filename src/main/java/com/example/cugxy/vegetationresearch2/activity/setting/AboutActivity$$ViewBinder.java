/*
 * Connects AboutActivity's annotated fields to the views of its layout and clears them again. bind
 * creates an ActivityUnbinder, whose constructor finds each required view in source, assigns it to
 * the matching target field, and routes back button clicks to target.onClick. The unbinder keeps
 * the target and the back button view, so unbind can null every field and detach the listener.
 * unbind works only once per bind.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends AboutActivity> implements Unbinder {
    protected T target;

    private View backButtonView;

    /**
     * Each lookup requires the view to exist; the description string names the field or method in
     * the error raised when an id is missing.
     */
    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnBack' and method 'onClick'");
      target.mBtnBack = finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnBack'");
      // The back button view is kept separately so unbind can still detach its listener after the
      // target field has been cleared.
      backButtonView = view;
      // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
      // double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.mWebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
      target.mTextVersion = finder.findRequiredViewAsType(source, R.id.text_version, "field 'mTextVersion'", TextView.class);
      target.tvWebUrl = finder.findRequiredViewAsType(source, R.id.tv_web_url, "field 'tvWebUrl'", TextView.class);
      target.text1 = finder.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
      target.text2 = finder.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
      target.text3 = finder.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
      target.releaseDate = finder.findRequiredViewAsType(source, R.id.release_date, "field 'releaseDate'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, instead of touching views that were
      // already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnBack = null;
      target.mWebView = null;
      target.mTextVersion = null;
      target.tvWebUrl = null;
      target.text1 = null;
      target.text2 = null;
      target.text3 = null;
      target.releaseDate = null;

      backButtonView.setOnClickListener(null);
      backButtonView = null;

      // Clearing target last marks this unbinder as used.
      this.target = null;
    }
  }
}
