/*
 * Wires FaqActivity's four toolbar and menu buttons so that a click on any of them calls
 * onViewClicked with the clicked view, and the activity branches on its id. The binding holds each
 * button so unbind can remove the listeners. A cleared target makes a repeat unbind throw.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.faq;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class FaqActivity$$ViewBinder<T extends FaqActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new FaqViewBinding<>(target, finder, source);
  }

  protected static class FaqViewBinding<T extends FaqActivity> implements Unbinder {
    protected T target;

    private View backButton;

    private View allButton;

    private View manualButton;

    private View feedbackButton;

    protected FaqViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // One local is reused for each lookup. Every one of these views is required, so a missing id
      // makes binding fail before ButterKnife.bind returns.
      View view;
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'onViewClicked'");
      backButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.faq_button_all, "method 'onViewClicked'");
      allButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.faq_button_manual, "method 'onViewClicked'");
      manualButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.faq_button_yijianfankui, "method 'onViewClicked'");
      feedbackButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Listeners are cleared before the references are dropped, so the buttons no longer reach
      // the activity through their click handlers.
      backButton.setOnClickListener(null);
      backButton = null;
      allButton.setOnClickListener(null);
      allButton = null;
      manualButton.setOnClickListener(null);
      manualButton = null;
      feedbackButton.setOnClickListener(null);
      feedbackButton = null;

      // Clearing the target last makes the null check at the top reject any later unbind call.
      this.target = null;
    }
  }
}
