package com.example.cugxy.vegetationresearch2.activity.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

/**
 * Base binder of the account screens. The subclass binders extend LoginBaseActivityBinding and bind
 * their own views after it.
 */
public class LoginBaseActivity$$ViewBinder<T extends com.example.cugxy.vegetationresearch2.activity.login.LoginBaseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new LoginBaseActivityBinding<>(target, finder, source);
  }

  protected static class LoginBaseActivityBinding<T extends com.example.cugxy.vegetationresearch2.activity.login.LoginBaseActivity> implements Unbinder {
    protected T target;

    private View viewBack;

    protected LoginBaseActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Optional: not every layout has a back button, and a subclass binder that binds btn_back
      // itself replaces this listener.
      View view = finder.findOptionalView(source, R.id.btn_back);
      if (view != null) {
        viewBack = view;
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
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      if (viewBack != null) {
        viewBack.setOnClickListener(null);
        viewBack = null;
      }

      this.target = null;
    }
  }
}
