/*
 * Binds SignupActivity's sign-up views on top of the views bound for LoginBaseActivity. bind
 * creates a SignupBinder. Its constructor first runs the base binder, then finds the sign-up
 * button, the account input and the two password inputs, and routes sign-up clicks to the
 * activity's onClick. unbind runs the base unbind, then clears the fields bound here and detaches
 * the sign-up listener.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.example.cugxy.vegetationresearch2.R;
import com.google.android.material.textfield.TextInputEditText;

public class SignupActivity$$ViewBinder<T extends com.example.cugxy.vegetationresearch2.activity.login.SignupActivity> extends com.example.cugxy.vegetationresearch2.activity.login.LoginBaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SignupBinder<>(target, finder, source);
  }

  /**
   * Inherits the target field and the base activity's view bindings from LoginBaseActivityBinding.
   */
  protected static class SignupBinder<T extends com.example.cugxy.vegetationresearch2.activity.login.SignupActivity> extends LoginBaseActivity$$ViewBinder.LoginBaseActivityBinding<T> {
    private View viewSignUpButton;

    protected SignupBinder(final T target, Finder finder, Object source) {
      // The base binding runs first, so the inherited views are already set when the sign-up views
      // are bound.
      super(target, finder, source);
      View view;

      view = finder.findRequiredView(source, R.id.signup_btn, "field 'signUpBtn' and method 'onClick'");
      target.signUpBtn = (Button) finder.castView(view, R.id.signup_btn, "field 'signUpBtn'");
      viewSignUpButton = view;
      // Clicks go to SignupActivity.onClick, which passes the view to the base class's onClick
      // before its own signup_btn check.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.userNameT = finder.findRequiredViewAsType(source, R.id.text_input_account, "field 'userNameT'", TextInputEditText.class);
      target.passWordT = finder.findRequiredViewAsType(source, R.id.text_input_password, "field 'passWordT'", TextInputEditText.class);
      target.passWordConfirm = finder.findRequiredViewAsType(source, R.id.text_input_password_sure, "field 'passWordConfirm'", TextInputEditText.class);
    }

    @Override
    public void unbind() {
      // The target is read and cast into a local before super.unbind, and that local is used for
      // all the clearing that follows.
      com.example.cugxy.vegetationresearch2.activity.login.SignupActivity target = (com.example.cugxy.vegetationresearch2.activity.login.SignupActivity) this.target;
      super.unbind();

      target.signUpBtn = null;
      target.userNameT = null;
      target.passWordT = null;
      target.passWordConfirm = null;

      // Detaches the listener so the button no longer holds the anonymous class that captures the
      // activity.
      viewSignUpButton.setOnClickListener(null);
      viewSignUpButton = null;
    }
  }
}
