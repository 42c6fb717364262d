/*
 * Binds the coordinate-conversion screen's views into a TransformActivity and clears them again.
 * bind creates a TransformViewUnbinder whose constructor looks up each required view by id: the
 * back button, which gets a debounced click listener calling onViewClicked, the title and function
 * button, and six text fields covering decimal input with its result and degree, minute and second
 * input with theirs. unbind sets every one of these fields back to null, removes the back-button
 * listener and forgets the target, so a second unbind throws IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.tools;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class TransformActivity$$ViewBinder<T extends TransformActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new TransformViewUnbinder<>(target, finder, source);
  }

  protected static class TransformViewUnbinder<T extends TransformActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can clear the back button's listener after target.btnBack has been nulled.
     */
    private View backButtonView;

    protected TransformViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
      target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
      backButtonView = view;
      // Debouncing drops taps that follow too quickly, so a fast burst of taps does not call
      // onViewClicked repeatedly.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
      target.etDegree = finder.findRequiredViewAsType(source, R.id.et_degree, "field 'etDegree'", EditText.class);
      target.etDegreeResult = finder.findRequiredViewAsType(source, R.id.et_degree_result, "field 'etDegreeResult'", EditText.class);
      target.etDe = finder.findRequiredViewAsType(source, R.id.et_de, "field 'etDe'", EditText.class);
      target.etMin = finder.findRequiredViewAsType(source, R.id.et_min, "field 'etMin'", EditText.class);
      target.etSec = finder.findRequiredViewAsType(source, R.id.et_sec, "field 'etSec'", EditText.class);
      target.etPercentResult = finder.findRequiredViewAsType(source, R.id.et_percent_result, "field 'etPercentResult'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means this unbinder was already used.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnBack = null;
      target.txtTopbar = null;
      target.buttonFunction = null;
      target.etDegree = null;
      target.etDegreeResult = null;
      target.etDe = null;
      target.etMin = null;
      target.etSec = null;
      target.etPercentResult = null;

      // Removing the listener drops its captured reference to the activity.
      backButtonView.setOnClickListener(null);
      backButtonView = null;

      this.target = null;
    }
  }
}
