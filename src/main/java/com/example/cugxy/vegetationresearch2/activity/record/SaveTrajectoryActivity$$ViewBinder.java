/*
 * Builds the Butter Knife binding for the trajectory save screen. bind passes the finder, target
 * activity and view source to a binding object. Its constructor looks up each required view by id,
 * stores it in the activity's public fields, and routes clicks on the save and back buttons to the
 * activity's onClick. The binding keeps both clicked views so unbind can detach their listeners
 * and null every field it set, and unbind works once per binding.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.widget.SelectPropertyView;

public class SaveTrajectoryActivity$$ViewBinder<T extends SaveTrajectoryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SaveTrajectoryBinding<>(target, finder, source);
  }

  /**
   * Holds the activity until unbind; a null target marks the binding as already cleared.
   */
  protected static class SaveTrajectoryBinding<T extends SaveTrajectoryActivity> implements Unbinder {
    protected T target;

    private View saveButtonView;

    private View backButtonView;

    protected SaveTrajectoryBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails at bind time if the id is missing from the layout, and the
      // description string names the field and method for that error. The same view is stored as
      // mSave and also gets the click handler.
      view = finder.findRequiredView(source, R.id.buttonFunction, "field 'mSave' and method 'onClick'");
      target.mSave = finder.castView(view, R.id.buttonFunction, "field 'mSave'");
      saveButtonView = view;
      // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
      // handled and forwards the rest to onClick, which dispatches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.editTextTrackName = finder.findRequiredViewAsType(source, R.id.edittext_name, "field 'editTextTrackName'", EditText.class);
      target.lineColorView = finder.findRequiredViewAsType(source, R.id.line_color, "field 'lineColorView'", SelectPropertyView.class);
      target.lineTypeView = finder.findRequiredViewAsType(source, R.id.line_type, "field 'lineTypeView'", SelectPropertyView.class);
      target.lineWidthView = finder.findRequiredViewAsType(source, R.id.line_width, "field 'lineWidthView'", SelectPropertyView.class);
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
      backButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same binding throws here instead of touching views that are already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mSave = null;
      target.editTextTrackName = null;
      target.lineColorView = null;
      target.lineTypeView = null;
      target.lineWidthView = null;

      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
      backButtonView.setOnClickListener(null);
      backButtonView = null;

      this.target = null;
    }
  }
}
