/*
 * Wires the notification detail screen's back button for ButterKnife. bind returns an unbinder
 * that finds the required toolbar back view, stores it in mBtnBack and passes its debounced clicks
 * to the activity's onClick. The unbinder keeps the target and the view so that unbind can clear
 * the field and remove the listener. A second unbind finds target null and throws
 * IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.notification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class NotificationDetailActivity$$ViewBinder<T extends NotificationDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new NotificationDetailActivityUnbinder<>(target, finder, source);
  }

  protected static class NotificationDetailActivityUnbinder<T extends NotificationDetailActivity> implements Unbinder {
    protected T target;

    private View view2131296476;

    protected NotificationDetailActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with the quoted description if activity_notification_detail has no
      // btn_toolbar_back.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnBack' and method 'onClick'");
      target.mBtnBack = finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnBack'");
      // The view is kept so that unbind can detach its click listener.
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
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnBack = null;

      view2131296476.setOnClickListener(null);
      view2131296476 = null;

      // Setting target to null marks the bindings as cleared for the check at the top.
      this.target = null;
    }
  }
}
