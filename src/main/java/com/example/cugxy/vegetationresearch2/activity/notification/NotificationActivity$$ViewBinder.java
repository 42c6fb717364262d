/*
 * Wires the notification screen's back button for ButterKnife. bind returns an unbinder that finds
 * the required toolbar back view, stores it in the activity's mBtnBack field and sends its
 * debounced clicks to the activity's onClick. The unbinder keeps the target and the view so that
 * unbind can clear the field and the listener. unbind works only once: a second call finds target
 * null and throws.
 */
package com.example.cugxy.vegetationresearch2.activity.notification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class NotificationActivity$$ViewBinder<T extends NotificationActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new NotificationActivityUnbinder<>(target, finder, source);
  }

  protected static class NotificationActivityUnbinder<T extends NotificationActivity> implements Unbinder {
    protected T target;

    private View view2131296476;

    protected NotificationActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with the quoted description if the layout has no btn_toolbar_back,
      // so the activity's layout must contain it.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnBack' and method 'onClick'");
      target.mBtnBack = finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnBack'");
      // The view is kept here so that unbind can detach its click listener later.
      view2131296476 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Clearing this.target at the end is what makes a repeated unbind fail here instead of
      // touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnBack = null;

      view2131296476.setOnClickListener(null);
      view2131296476 = null;

      this.target = null;
    }
  }
}
