/*
 * Wires the phone-login screen's views into a LoginUsePhoneActivity and later undoes that wiring.
 * bind hands the work to a LoginUsePhoneBinder, whose constructor finds the phone input, back
 * button and next button in source and stores them in the activity's public fields. The same
 * constructor routes back-button clicks to the activity's onClick. unbind clears those fields and
 * the listener, and it works once per binder.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.google.android.material.textfield.TextInputEditText;

public class LoginUsePhoneActivity$$ViewBinder<T extends com.example.cugxy.vegetationresearch2.activity.login.LoginUsePhoneActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new LoginUsePhoneBinder<>(target, finder, source);
  }

  /**
   * Keeps the target between construction and unbind; unbind sets it to null, and that null marks
   * the binder as spent.
   */
  protected static class LoginUsePhoneBinder<T extends com.example.cugxy.vegetationresearch2.activity.login.LoginUsePhoneActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the back button so unbind can detach its listener without looking the view up again.
     */
    private View viewBackButton;

    protected LoginUsePhoneBinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mEditPhone = finder.findRequiredViewAsType(source, R.id.text_input_phone_number, "field 'mEditPhone'", TextInputEditText.class);
      View view;
      // One lookup serves both the field and the click listener; the description string names both
      // uses of the view.
      view = finder.findRequiredView(source, R.id.btn_back, "field 'mButtonBack' and method 'onClick'");
      target.mButtonBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'mButtonBack'");
      viewBackButton = view;
      // DebouncingOnClickListener drops taps that arrive in quick succession, so onClick is not
      // run twice for a double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mButtonNext = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'mButtonNext'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null from the end of the first call and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mEditPhone = null;
      target.mButtonBack = null;
      target.mButtonNext = null;

      // Detaching the listener drops the anonymous class, which captures target, so the view no
      // longer reaches the activity.
      viewBackButton.setOnClickListener(null);
      viewBackButton = null;

      this.target = null;
    }
  }
}
