/*
 * Binds LoginActivity's account field, password field and login button, and forwards taps on seven
 * account-screen controls to the activity's onClick. On unbind, the base binding first releases
 * its back-button listener, and then this binding clears its own fields and listeners.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.example.cugxy.vegetationresearch2.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the base binder, so the base views are bound first; every button here goes to onClick.
 */
public class LoginActivity$$ViewBinder<T extends com.example.cugxy.vegetationresearch2.activity.login.LoginActivity> extends LoginBaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new LoginBinding<>(target, finder, source);
  }

  protected static class LoginBinding<T extends com.example.cugxy.vegetationresearch2.activity.login.LoginActivity> extends LoginBaseActivity$$ViewBinder.LoginBaseActivityBinding<T> {
    private final List<View> clickViews = new ArrayList<>();

    protected LoginBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.mEditUserId = finder.findRequiredViewAsType(source, R.id.text_input_account, "field 'mEditUserId'", TextInputEditText.class);
      target.mEditPassword = finder.findRequiredViewAsType(source, R.id.text_input_password, "field 'mEditPassword'", TextInputEditText.class);
      // btn_login is both a field and a click target; it is looked up here for the field and again
      // in the loop below for the listener.
      View view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
      target.mBtnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
      // Every id must exist in the layout, because findRequiredView fails on a missing one; each
      // view gets its own debounced listener and is kept in clickViews for unbind.
      int[] ids = {R.id.btn_login, R.id.tv_guest, R.id.tv_login_phone, R.id.tv_signup, R.id.tv_forget_pass,
              R.id.tv_forget_pass_email, R.id.tv_privacy_policy};
      for (int id : ids) {
        view = finder.findRequiredView(source, id, "method 'onClick'");
        clickViews.add(view);
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
      }
    }

    @Override
    public void unbind() {
      // The target is copied first because super.unbind() sets this.target to null; super.unbind()
      // also throws on a second unbind before any field here is touched.
      T target = this.target;
      super.unbind();

      target.mEditUserId = null;
      target.mEditPassword = null;
      target.mBtnLogin = null;

      for (View view : clickViews) {
        view.setOnClickListener(null);
      }
      clickViews.clear();
    }
  }
}
