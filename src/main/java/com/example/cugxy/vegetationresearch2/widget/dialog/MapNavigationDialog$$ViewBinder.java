/*
 * Wires up the three navigation buttons of MapNavigationDialog for ButterKnife. bind builds a
 * bindings object that finds each required button in the source and sends its clicks, through a
 * debouncing listener, to the target's one onClick. unbind detaches the listeners and drops the
 * references.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class MapNavigationDialog$$ViewBinder<T extends MapNavigationDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MapNavigationDialogBindings<>(target, finder, source);
  }

  protected static class MapNavigationDialogBindings<T extends MapNavigationDialog> implements Unbinder {
    protected T target;

    private View gaodeView;

    private View baiduView;

    private View tencentView;

    protected MapNavigationDialogBindings(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails if its id is missing from the layout. The third id is spelled
      // map_tecent, and it must match both the layout and the dialog's switch exactly.
      gaodeView = finder.findRequiredView(source, R.id.map_gaode, "method 'onClick'");
      gaodeView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      baiduView = finder.findRequiredView(source, R.id.map_baidu, "method 'onClick'");
      baiduView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      tencentView = finder.findRequiredView(source, R.id.map_tecent, "method 'onClick'");
      tencentView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A cleared target marks the bindings as already released, so a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      gaodeView.setOnClickListener(null);
      gaodeView = null;
      baiduView.setOnClickListener(null);
      baiduView = null;
      tencentView.setOnClickListener(null);
      tencentView = null;

      this.target = null;
    }
  }
}
