/*
 * Looks up the verification-code screen's views by resource id and wires them into a
 * CaptchaActivity. The phone-number text, the six code fields and the send-code button go into the
 * activity's public fields. The back, send-code and confirm buttons route their clicks to its
 * onClick. bind creates a ViewBindings that does every lookup in its constructor, and unbind later
 * reverses each assignment and listener, so the two must run in that order and unbind only once.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.google.android.material.textfield.TextInputEditText;

public class CaptchaActivity$$ViewBinder<T extends CaptchaActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Each call builds a fresh ViewBindings, and the returned Unbinder is the only handle for
    // undoing that binding.
    return new CaptchaActivity$$ViewBinder.ViewBindings<>(target, finder, source);
  }

  protected static class ViewBindings<T extends CaptchaActivity> implements Unbinder {
    protected T target;

    /**
     * These views are kept only so unbind can detach their click listeners; the back and confirm
     * buttons have no field in the activity.
     */
    private View sendCodeView;

    private View backView;

    private View sureView;

    protected ViewBindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mTextPhoneNumber = finder.findRequiredViewAsType(source, R.id.text_phone_number, "field 'mTextPhoneNumber'", TextView.class);
      target.mEditCode1 = finder.findRequiredViewAsType(source, R.id.code_1, "field 'mEditCode1'", TextInputEditText.class);
      target.mEditCode2 = finder.findRequiredViewAsType(source, R.id.code_2, "field 'mEditCode2'", TextInputEditText.class);
      target.mEditCode3 = finder.findRequiredViewAsType(source, R.id.code_3, "field 'mEditCode3'", TextInputEditText.class);
      target.mEditCode4 = finder.findRequiredViewAsType(source, R.id.code_4, "field 'mEditCode4'", TextInputEditText.class);
      target.mEditCode5 = finder.findRequiredViewAsType(source, R.id.code_5, "field 'mEditCode5'", TextInputEditText.class);
      target.mEditCode6 = finder.findRequiredViewAsType(source, R.id.code_6, "field 'mEditCode6'", TextInputEditText.class);
      // The quoted text names the field and method in the exception that findRequiredView raises
      // when the id is absent from source.
      view = finder.findRequiredView(source, R.id.btn_send_code, "field 'mBtnSendCode' and method 'onClick'");
      target.mBtnSendCode = (Button) finder.castView(view, R.id.btn_send_code, "field 'mBtnSendCode'");
      sendCodeView = view;
      // The debouncing listener ignores a click that follows another too closely, then hands the
      // clicked view to onClick, which dispatches on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
      sureView = view;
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
      // A second unbind fails here, since the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextPhoneNumber = null;
      target.mEditCode1 = null;
      target.mEditCode2 = null;
      target.mEditCode3 = null;
      target.mEditCode4 = null;
      target.mEditCode5 = null;
      target.mEditCode6 = null;
      target.mBtnSendCode = null;

      // Detaching the listeners drops the anonymous classes that capture target, so the views no
      // longer reach the activity.
      sendCodeView.setOnClickListener(null);
      sendCodeView = null;
      backView.setOnClickListener(null);
      backView = null;
      sureView.setOnClickListener(null);
      sureView = null;

      this.target = null;
    }
  }
}
