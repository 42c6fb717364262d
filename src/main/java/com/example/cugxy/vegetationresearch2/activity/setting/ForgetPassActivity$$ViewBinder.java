/*
 * Butter Knife binder for ForgetPassActivity. The unbinder fills the user-name and email inputs.
 * It then binds the reset button and the toolbar back button both as fields and as click sources
 * that forward to the activity's onClick. Both clickable views are kept so unbind() can detach
 * their listeners, null the four fields and mark the binder cleared; calling unbind() twice
 * throws.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

// Generated code from Butter Knife. Do not modify!
public class ForgetPassActivity$$ViewBinder<T extends com.example.cugxy.vegetationresearch2.activity.setting.ForgetPassActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ForgetPassUnbinder<>(target, finder, source);
  }

  protected static class ForgetPassUnbinder<T extends com.example.cugxy.vegetationresearch2.activity.setting.ForgetPassActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind() can remove this view's click listener.
     */
    private View view2131296668;

    private View view2131296476;

    protected ForgetPassUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType checks that the view exists and that it is an EditText.
      target.mUserName = finder.findRequiredViewAsType(source, R.id.forgetpassword_UserName, "field 'mUserName'", EditText.class);
      target.mPassWord = finder.findRequiredViewAsType(source, R.id.forgetpassword_PassWord, "field 'mPassWord'", EditText.class);
      view = finder.findRequiredView(source, R.id.forgetpassword_btn, "field 'mBtn' and method 'onClick'");
      target.mBtn = finder.castView(view, R.id.forgetpassword_btn, "field 'mBtn'");
      view2131296668 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The back button is kept as a field as well as forwarding its clicks.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'backBtn' and method 'onClick'");
      target.backBtn = finder.castView(view, R.id.btn_toolbar_back, "field 'backBtn'");
      view2131296476 = view;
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
      // Guards against a second unbind().
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mUserName = null;
      target.mPassWord = null;
      target.mBtn = null;
      target.backBtn = null;

      view2131296668.setOnClickListener(null);
      view2131296668 = null;
      view2131296476.setOnClickListener(null);
      view2131296476 = null;

      this.target = null;
    }
  }
}
