/*
 * Wires up AddWMSLayerDialog for ButterKnife. bind creates a bindings object that looks up the
 * uuid text field and the ok and cancel buttons in the source, and it routes both button clicks to
 * the target's one onClick. unbind detaches the listeners and drops every reference.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class AddWMSLayerDialog$$ViewBinder<T extends AddWMSLayerDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new AddWMSLayerDialogBindings<>(target, finder, source);
  }

  protected static class AddWMSLayerDialogBindings<T extends AddWMSLayerDialog> implements Unbinder {
    protected T target;

    private View okView;

    private View cancelView;

    protected AddWMSLayerDialogBindings(final T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups fail when the id is absent, so the layout must contain edittext_uuid, ok
      // and cancel.
      target.mTextUuid = finder.findRequiredViewAsType(source, R.id.edittext_uuid, "field 'mTextUuid'", EditText.class);
      okView = finder.findRequiredView(source, R.id.ok, "method 'onClick'");
      // The debouncing listener drops further clicks that arrive before it re-enables itself on
      // the main thread, so a fast double tap on ok reaches onClick once.
      okView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      cancelView = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
      cancelView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // The target field doubles as the bound flag, so a second unbind throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextUuid = null;

      okView.setOnClickListener(null);
      okView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;

      this.target = null;
    }
  }
}
