/*
 * Wires AddPOIActivity's views for ButterKnife. The close and add buttons are found, stored in
 * btnClose and mBtnAddPOI, and both send their debounced clicks to the activity's onClick.
 * btnFunction and the two coordinate labels are found and checked against the expected type.
 * unbind clears all five fields and both click listeners. A second unbind finds target null and
 * throws.
 */
package com.example.cugxy.vegetationresearch2.activity.poi;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class AddPOIActivity$$ViewBinder<T extends AddPOIActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new AddPOIActivityUnbinder<>(target, finder, source);
  }

  protected static class AddPOIActivityUnbinder<T extends AddPOIActivity> implements Unbinder {
    protected T target;

    private View view2131296423;

    private View view2131296418;

    protected AddPOIActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The btn_back view goes into the field btnClose. castView casts it to that field's declared
      // type.
      view = finder.findRequiredView(source, R.id.btn_back, "field 'btnClose' and method 'onClick'");
      target.btnClose = finder.castView(view, R.id.btn_back, "field 'btnClose'");
      view2131296423 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType fails if the view is missing or is not a Button.
      target.btnFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'btnFunction'", Button.class);
      view = finder.findRequiredView(source, R.id.btn_add_poi, "field 'mBtnAddPOI' and method 'onClick'");
      target.mBtnAddPOI = finder.castView(view, R.id.btn_add_poi, "field 'mBtnAddPOI'");
      view2131296418 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // add_text1 is bound to the longitude label and add_text2 to the latitude label.
      target.tvAddLng = finder.findRequiredViewAsType(source, R.id.add_text1, "field 'tvAddLng'", TextView.class);
      target.tvAddLat = finder.findRequiredViewAsType(source, R.id.add_text2, "field 'tvAddLat'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnClose = null;
      target.btnFunction = null;
      target.mBtnAddPOI = null;
      target.tvAddLng = null;
      target.tvAddLat = null;

      // Only the two clickable views got listeners, so only their listeners are cleared here.
      view2131296423.setOnClickListener(null);
      view2131296423 = null;
      view2131296418.setOnClickListener(null);
      view2131296418 = null;

      this.target = null;
    }
  }
}
