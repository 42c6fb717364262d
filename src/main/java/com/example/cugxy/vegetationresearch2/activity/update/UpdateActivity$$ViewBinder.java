/*
 * Binds the update screen's views into UpdateActivity's fields and routes clicks on the update
 * button and the toolbar back button to its onViewClicked. The unbinder's constructor does all of
 * the binding, and it keeps the two clickable views so that unbind can detach their listeners.
 * After that, unbind clears every field it set.
 */
package com.example.cugxy.vegetationresearch2.activity.update;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class UpdateActivity$$ViewBinder<T extends UpdateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups and listener wiring happen in the constructor, so the returned object is already
    // bound.
    return new UpdateViewUnbinder<>(target, finder, source);
  }

  protected static class UpdateViewUnbinder<T extends UpdateActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener later; the Button field on the activity is
     * cleared separately.
     */
    private View goUpdateView;

    private View toolbarBackView;

    protected UpdateViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.updateCurrVersion = finder.findRequiredViewAsType(source, R.id.update_curr_version, "field 'updateCurrVersion'", TextView.class);
      target.updateLatestVersion = finder.findRequiredViewAsType(source, R.id.update_latest_version, "field 'updateLatestVersion'", TextView.class);
      // One lookup serves both the field cast and the listener, so the message names both uses if
      // the view is missing from the layout.
      view = finder.findRequiredView(source, R.id.update_go_update, "field 'updateGoUpdate' and method 'onViewClicked'");
      target.updateGoUpdate = (Button) finder.castView(view, R.id.update_go_update, "field 'updateGoUpdate'");
      goUpdateView = view;
      // The debouncing listener drops clicks that come in quick succession, so a double tap does
      // not run onViewClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'onViewClicked'");
      toolbarBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws here, because the first call sets target to null at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.updateCurrVersion = null;
      target.updateLatestVersion = null;
      target.updateGoUpdate = null;

      goUpdateView.setOnClickListener(null);
      goUpdateView = null;
      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;

      // Nulling target marks this unbinder as used and lets the activity be collected.
      this.target = null;
    }
  }
}
