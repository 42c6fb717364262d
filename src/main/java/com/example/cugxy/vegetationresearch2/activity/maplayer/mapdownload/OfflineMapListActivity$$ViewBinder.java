/*
 * Wires the activity's back button, add button and record list to its fields when bound, and
 * undoes that on unbind. Building ActivityUnbinder does every lookup at once. The unbinder keeps
 * the two clickable views so it can remove their listeners later, and it holds the target until
 * unbind clears it.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer.mapdownload;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

// Generated code from Butter Knife. Do not modify!
public class OfflineMapListActivity$$ViewBinder<T extends OfflineMapListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends OfflineMapListActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener; the target's own button field is nulled
     * separately.
     */
    private View viewBtnToolbarBack;

    private View viewBtnAdd;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'btn_toolbar_back' and method 'onClick'");
      target.btn_toolbar_back = finder.castView(view, R.id.btn_toolbar_back, "field 'btn_toolbar_back'");
      viewBtnToolbarBack = view;
      // Both buttons route to the same target.onClick, which tells them apart by view id; the
      // debouncing listener drops repeated clicks that arrive together.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'onClick'");
      target.btn_add = finder.castView(view, R.id.btn_add, "field 'btn_add'");
      viewBtnAdd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.map_record_list_view = finder.findRequiredViewAsType(source, R.id.map_record_list_view, "field 'map_record_list_view'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_toolbar_back = null;
      target.btn_add = null;
      target.map_record_list_view = null;

      viewBtnToolbarBack.setOnClickListener(null);
      viewBtnToolbarBack = null;
      viewBtnAdd.setOnClickListener(null);
      viewBtnAdd = null;

      this.target = null;
    }
  }
}
