/*
 * Connects BindingPhoneActivity's view fields and click handling to its layout, and later undoes
 * that. bind creates a ViewUnbinder whose constructor finds each required view in source, assigns
 * the three fields, and routes clicks on the unbind, change and back buttons through debounced
 * listeners to target.onClick. The unbinder keeps its own references to the three clicked views so
 * unbind can remove their listeners. unbind may run only once per binding.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class BindingPhoneActivity$$ViewBinder<T extends com.example.cugxy.vegetationresearch2.activity.login.BindingPhoneActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends com.example.cugxy.vegetationresearch2.activity.login.BindingPhoneActivity> implements Unbinder {
    protected T target;

    private View unbindingView;

    private View changeView;

    private View backView;

    /**
     * The description strings name the field or method that is reported in the error when a
     * required view is absent from the layout.
     */
    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.textViewPhoneNum = finder.findRequiredViewAsType(source, R.id.textview_phone_number, "field 'textViewPhoneNum'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_unbinding, "field 'mButtonUnBinding' and method 'onClick'");
      target.mButtonUnBinding = finder.castView(view, R.id.btn_unbinding, "field 'mButtonUnBinding'");
      unbindingView = view;
      // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
      // reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_change, "field 'mButtonChange' and method 'onClick'");
      target.mButtonChange = finder.castView(view, R.id.btn_change, "field 'mButtonChange'");
      changeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      // The back button has no field in the activity; only its view is kept here so its listener
      // can be removed.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'onClick'");
      backView = view;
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
      // target is set to null at the end of unbind, so a second call fails here instead of
      // touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.textViewPhoneNum = null;
      target.mButtonUnBinding = null;
      target.mButtonChange = null;

      // Removing the listeners drops the views' references to the activity, which each anonymous
      // listener captured.
      unbindingView.setOnClickListener(null);
      unbindingView = null;
      changeView.setOnClickListener(null);
      changeView = null;
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
