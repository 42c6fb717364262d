/*
 * Wires the compass screen's views into a CompassActivity and undoes that wiring later. bind hands
 * the finder and source to CompassViewUnbinder, whose constructor looks up each required view by
 * id, stores it in the activity's fields and attaches a debounced click listener to the back
 * button that calls onViewClicked. unbind must come after construction and at most once: it nulls
 * those fields, detaches the listener and clears the target, so a second call throws
 * IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.tools;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class CompassActivity$$ViewBinder<T extends CompassActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CompassViewUnbinder<>(target, finder, source);
  }

  protected static class CompassViewUnbinder<T extends CompassActivity> implements Unbinder {
    protected T target;

    /**
     * Kept separately so unbind can still remove the click listener after target.btnBack has been
     * set to null.
     */
    private View backButtonView;

    protected CompassViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description names both the field and the click method that depend on this one view.
      view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
      target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
      backButtonView = view;
      // Debouncing drops taps that arrive in quick succession, so a burst of taps does not call
      // onViewClicked repeatedly.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
      target.compassIv = finder.findRequiredViewAsType(source, R.id.compass_iv, "field 'compassIv'", ImageView.class);
      target.compassTv1 = finder.findRequiredViewAsType(source, R.id.compass_tv1, "field 'compassTv1'", TextView.class);
      target.compassTv2 = finder.findRequiredViewAsType(source, R.id.compass_tv2, "field 'compassTv2'", TextView.class);
      target.compassTv3 = finder.findRequiredViewAsType(source, R.id.compass_tv3, "field 'compassTv3'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks an unbinder that has already been used, and reuse is rejected instead
      // of ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnBack = null;
      target.txtTopbar = null;
      target.buttonFunction = null;
      target.compassIv = null;
      target.compassTv1 = null;
      target.compassTv2 = null;
      target.compassTv3 = null;

      // Detaching the listener drops the anonymous listener's captured reference to the activity.
      backButtonView.setOnClickListener(null);
      backButtonView = null;

      this.target = null;
    }
  }
}
