/*
 * Binds the emergency screen's back button, title text and function button into an
 * EmergencyActivity and later clears them. bind returns an EmergencyViewUnbinder whose constructor
 * fetches each required view by id into the activity's fields and routes debounced back-button
 * clicks to onViewClicked. unbind nulls those fields, detaches the click listener and drops the
 * target, so calling it a second time throws IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.tools;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class EmergencyActivity$$ViewBinder<T extends EmergencyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new EmergencyViewUnbinder<>(target, finder, source);
  }

  protected static class EmergencyViewUnbinder<T extends EmergencyActivity> implements Unbinder {
    protected T target;

    /**
     * Held apart from target.btnBack so the listener can still be removed once that field is
     * nulled.
     */
    private View backButtonView;

    protected EmergencyViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
      target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
      backButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run on this instance.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnBack = null;
      target.txtTopbar = null;
      target.buttonFunction = null;

      backButtonView.setOnClickListener(null);
      backButtonView = null;

      this.target = null;
    }
  }
}
