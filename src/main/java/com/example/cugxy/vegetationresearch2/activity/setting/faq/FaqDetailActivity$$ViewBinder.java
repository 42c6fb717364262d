/*
 * Hooks FaqDetailActivity's toolbar back button to onClick, passing the clicked view. The binding
 * keeps the button so unbind can remove its listener, and it clears its target so a second unbind
 * throws IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.faq;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class FaqDetailActivity$$ViewBinder<T extends FaqDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new FaqDetailViewBinding<>(target, finder, source);
  }

  protected static class FaqDetailViewBinding<T extends FaqDetailActivity> implements Unbinder {
    protected T target;

    private View backButton;

    protected FaqDetailViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The descriptive string names the bound method in the error raised when the layout has no
      // btn_toolbar_back view.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'onClick'");
      backButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      backButton.setOnClickListener(null);
      backButton = null;

      this.target = null;
    }
  }
}
