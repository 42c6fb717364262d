/*
 * Butter Knife binder for ForgetPassPhone, built on the binder for LoginBaseActivity. Its unbinder
 * first lets the base unbinder bind the inherited views, then binds the phone input and sends the
 * next and back buttons to onViewClicked. unbind() clears the base bindings through super, then
 * this class's fields and listeners.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.LoginBaseActivity$$ViewBinder;
import com.google.android.material.textfield.TextInputEditText;

// Generated code from Butter Knife. Do not modify!
public class ForgetPassPhone$$ViewBinder<T extends com.example.cugxy.vegetationresearch2.activity.setting.ForgetPassPhone> extends LoginBaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ForgetPassPhoneUnbinder<>(target, finder, source);
  }

  protected static class ForgetPassPhoneUnbinder<T extends com.example.cugxy.vegetationresearch2.activity.setting.ForgetPassPhone> extends LoginBaseActivity$$ViewBinder.LoginBaseActivityBinding<T> {
    private View view2131296450;

    private View view2131296423;

    protected ForgetPassPhoneUnbinder(final T target, Finder finder, Object source) {
      // The base constructor runs first, so the inherited views are bound before this class's own.
      super(target, finder, source);

      View view;
      target.mEditPhone = finder.findRequiredViewAsType(source, R.id.text_input_phone_number, "field 'mEditPhone'", TextInputEditText.class);
      view = finder.findRequiredView(source, R.id.btn_next, "field 'mButtonNext' and method 'onViewClicked'");
      target.mButtonNext = finder.castView(view, R.id.btn_next, "field 'mButtonNext'");
      view2131296450 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // The back button has no field here; it is kept only so its listener can be removed.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      view2131296423 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // Read into a local before super.unbind(), so the subclass fields can still be cleared
      // through it afterwards.
      T target = this.target;
      super.unbind();

      target.mEditPhone = null;
      target.mButtonNext = null;

      view2131296450.setOnClickListener(null);
      view2131296450 = null;
      view2131296423.setOnClickListener(null);
      view2131296423 = null;
    }
  }
}
