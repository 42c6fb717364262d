/*
 * Butter Knife binder for EditGenderActivity. bind() builds an unbinder whose constructor looks up
 * the confirm button and the sex radio group, stores them in the activity's fields, and sends
 * clicks on the confirm and back buttons to the activity's onClick. The unbinder keeps both
 * clickable views so unbind() can detach their listeners and clear the fields; unbind() may run
 * only once.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

// Generated code from Butter Knife. Do not modify!
public class EditGenderActivity$$ViewBinder<T extends com.example.cugxy.vegetationresearch2.activity.setting.EditGenderActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new EditGenderUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target until unbind() runs; a null target marks the bindings as already cleared.
   */
  protected static class EditGenderUnbinder<T extends com.example.cugxy.vegetationresearch2.activity.setting.EditGenderActivity> implements Unbinder {
    protected T target;

    private View view2131296489;

    private View view2131296423;

    protected EditGenderUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The confirm button is both a field and a click source, so it is fetched once, cast into
      // mButtonOk and kept for unbind().
      view = finder.findRequiredView(source, R.id.buttonFunction, "field 'mButtonOk' and method 'onClick'");
      target.mButtonOk = finder.castView(view, R.id.buttonFunction, "field 'mButtonOk'");
      view2131296489 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mRadioGroupSex = finder.findRequiredViewAsType(source, R.id.radiogroup_sex, "field 'mRadioGroupSex'", RadioGroup.class);
      // The back button is only a click source, so no activity field receives it.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
      view2131296423 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind() throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mButtonOk = null;
      target.mRadioGroupSex = null;

      view2131296489.setOnClickListener(null);
      view2131296489 = null;
      view2131296423.setOnClickListener(null);
      view2131296423 = null;

      this.target = null;
    }
  }
}
