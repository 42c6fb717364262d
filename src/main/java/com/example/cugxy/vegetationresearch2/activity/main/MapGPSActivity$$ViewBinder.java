/*
 * Binds MapGPSActivity's two buttons and routes their clicks. bind creates an unbinder that finds
 * each required view by id, stores it in the activity field, and attaches a debouncing listener
 * that forwards the click to the activity's onClick; unbind undoes all of this once.
 */
package com.example.cugxy.vegetationresearch2.activity.main;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class MapGPSActivity$$ViewBinder<T extends MapGPSActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MapGPSActivityUnbinder<>(target, finder, source);
  }

  /**
   * Keeps its own references to the bound views so that unbind can detach their listeners after
   * the activity fields are nulled; a null target marks the bindings as already cleared.
   */
  protected static class MapGPSActivityUnbinder<T extends MapGPSActivity> implements Unbinder {
    protected T target;

    private View backView;

    private View sureGpsView;

    protected MapGPSActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnBack' and method 'onClick'");
      target.mBtnBack = finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnBack'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_sure_gps, "field 'mBtnSureGps' and method 'onClick'");
      target.mBtnSureGps = finder.castView(view, R.id.btn_sure_gps, "field 'mBtnSureGps'");
      sureGpsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target null and throws, so views that were already released are
      // never touched again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnBack = null;
      target.mBtnSureGps = null;

      backView.setOnClickListener(null);
      backView = null;
      sureGpsView.setOnClickListener(null);
      sureGpsView = null;

      this.target = null;
    }
  }
}
