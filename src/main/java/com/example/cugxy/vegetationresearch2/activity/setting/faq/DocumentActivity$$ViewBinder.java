/*
 * Connects DocumentActivity to its layout. Binding looks up the required WebView, stores it in the
 * activity's wvDocument field, and makes the toolbar back button call onViewClicked. The returned
 * binding keeps the back button so unbind can detach its listener and clear the field. Unbind may
 * run only once per binding.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.faq;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class DocumentActivity$$ViewBinder<T extends DocumentActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new DocumentViewBinding<>(target, finder, source);
  }

  protected static class DocumentViewBinding<T extends DocumentActivity> implements Unbinder {
    protected T target;

    private View backButton;

    protected DocumentViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Binding fails here if the layout has no wv_document view or if that view is not a WebView.
      target.wvDocument = finder.findRequiredViewAsType(source, R.id.wv_document, "field 'wvDocument'", WebView.class);
      View view;
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'onViewClicked'");
      backButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A cleared target means unbind already ran, so a second call throws instead of touching
      // views it has already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.wvDocument = null;

      backButton.setOnClickListener(null);
      backButton = null;

      this.target = null;
    }
  }
}
