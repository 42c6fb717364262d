/*
 * Binds a DownloadMapActivity's four buttons and map view to its fields, and sends each button's
 * clicks to the activity's onClick, then undoes all of this on unbind. bind hands the work to an
 * ActivityUnbinder, whose constructor does every lookup and keeps the button views. unbind nulls
 * the target's fields, detaches the listeners from the kept views and clears target, so a second
 * unbind call throws.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer.mapdownload;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.TextureMapView;
import com.example.cugxy.vegetationresearch2.R;

public class DownloadMapActivity$$ViewBinder<T extends DownloadMapActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new DownloadMapActivity$$ViewBinder.ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Keeps its own references to the button views so that their listeners can still be detached
   * after the activity's fields have been nulled.
   */
  protected static class ActivityUnbinder<T extends DownloadMapActivity> implements Unbinder {
    protected T target;

    private View backView;

    private View previousView;

    private View nextView;

    private View clearView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the field and the method, and goes into the error that
      // findRequiredView raises when the id is absent from source.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'btn_toolbar_back' and method 'onClick'");
      target.btn_toolbar_back = finder.castView(view, R.id.btn_toolbar_back, "field 'btn_toolbar_back'");
      backView = view;
      // The debouncing listener filters out rapid repeat clicks before it forwards to the
      // activity, and all four buttons share the same onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_previous, "field 'btn_previous' and method 'onClick'");
      target.btn_previous = finder.castView(view, R.id.btn_previous, "field 'btn_previous'");
      previousView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
      target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
      nextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_clear, "field 'btn_clear' and method 'onClick'");
      target.btn_clear = finder.castView(view, R.id.btn_clear, "field 'btn_clear'");
      clearView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      // The map view gets no listener, so there is no view to keep for it and unbind only has to
      // null the field.
      target.mMapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks bindings that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_toolbar_back = null;
      target.btn_previous = null;
      target.btn_next = null;
      target.btn_clear = null;
      target.mMapView = null;

      // Each kept view must have its listener detached before the reference is dropped, otherwise
      // the listener would still hold the activity.
      backView.setOnClickListener(null);
      backView = null;
      previousView.setOnClickListener(null);
      previousView = null;
      nextView.setOnClickListener(null);
      nextView = null;
      clearView.setOnClickListener(null);
      clearView = null;

      this.target = null;
    }
  }
}
