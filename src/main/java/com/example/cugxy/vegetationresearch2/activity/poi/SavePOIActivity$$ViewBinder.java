/*
 * Connects a SavePOIActivity to the views of its layout and routes its button clicks. bind creates
 * a ViewBinding whose constructor looks up each required view by id, casts it and stores it in the
 * target's fields, and gives the save and back buttons debouncing click listeners that call
 * target.onClick. unbind must come after bind and runs only once: it nulls the target's view
 * fields, removes the two click listeners and drops its target reference, so a second call throws
 * IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.poi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.widget.SelectPropertyView;

public class SavePOIActivity$$ViewBinder<T extends SavePOIActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All lookups happen eagerly in the ViewBinding constructor, so a view missing from source
    // fails here, before the activity's own setup runs.
    return new ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends SavePOIActivity> implements Unbinder {
    protected T target;

    /**
     * The button views are kept here so unbind can still remove their listeners after the target's
     * button fields have been nulled.
     */
    private View viewBtnSave;

    private View viewBtnBack;

    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is used only in the exception message when the id is not found in
      // source.
      view = finder.findRequiredView(source, R.id.buttonFunction, "field 'mBtnSave' and method 'onClick'");
      target.mBtnSave = finder.castView(view, R.id.buttonFunction, "field 'mBtnSave'");
      viewBtnSave = view;
      // The debouncing listener ignores a click that arrives before its reset runs, so a quick
      // double tap on save reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
      target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
      viewBtnBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType looks up and casts in one step and throws if the view is missing or
      // of another class.
      target.mEditTextPOIName = finder.findRequiredViewAsType(source, R.id.edittext_poi_name, "field 'mEditTextPOIName'", EditText.class);
      target.mEditTextPOIDesc = finder.findRequiredViewAsType(source, R.id.edittext_poi_desc, "field 'mEditTextPOIDesc'", EditText.class);
      target.mTextTime = finder.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
      target.mTextGps = finder.findRequiredViewAsType(source, R.id.text_gps, "field 'mTextGps'", TextView.class);
      target.mTextAddress = finder.findRequiredViewAsType(source, R.id.text_address, "field 'mTextAddress'", TextView.class);
      target.mSwitch = finder.findRequiredViewAsType(source, R.id.switch_map_load, "field 'mSwitch'", Switch.class);
      target.selectPOIColorWidget = finder.findRequiredViewAsType(source, R.id.poi_color, "field 'selectPOIColorWidget'", SelectPropertyView.class);
      target.selectPOITypeWidget = finder.findRequiredViewAsType(source, R.id.poi_type, "field 'selectPOITypeWidget'", SelectPropertyView.class);
      target.selectPOISizeWidget = finder.findRequiredViewAsType(source, R.id.poi_size, "field 'selectPOISizeWidget'", SelectPropertyView.class);
      target.textAltitude = finder.findRequiredViewAsType(source, R.id.text_altitude, "field 'textAltitude'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // This guard makes unbind one-shot, because the first call sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnSave = null;
      target.mBtnBack = null;
      target.mEditTextPOIName = null;
      target.mEditTextPOIDesc = null;
      target.mTextTime = null;
      target.mTextGps = null;
      target.mTextAddress = null;
      target.mSwitch = null;
      target.selectPOIColorWidget = null;
      target.selectPOITypeWidget = null;
      target.selectPOISizeWidget = null;
      target.textAltitude = null;

      // Listeners are removed through the saved views because the target's button fields were
      // cleared just above.
      viewBtnSave.setOnClickListener(null);
      viewBtnSave = null;
      viewBtnBack.setOnClickListener(null);
      viewBtnBack = null;

      this.target = null;
    }
  }
}
