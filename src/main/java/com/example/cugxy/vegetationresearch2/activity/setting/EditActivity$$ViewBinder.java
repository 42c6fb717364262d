/*
 * Binds EditActivity's text field and three buttons from a source onto its public fields, routing
 * clicks on all three buttons to the same target.onClick, which tells them apart by view id. The
 * EditUnbinder constructor does every lookup and attaches the listeners. unbind nulls the fields
 * and detaches each listener through the views it kept, and may run only once.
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

public class EditActivity$$ViewBinder<T extends EditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new EditUnbinder<>(target, finder, source);
  }

  protected static class EditUnbinder<T extends EditActivity> implements Unbinder {
    protected T target;

    /**
     * The three button views are kept here so that unbind can detach their listeners after the
     * target's fields are nulled.
     */
    private View confirmButtonView;

    private View toolbarConfirmView;

    private View toolbarBackView;

    protected EditUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mEditText = finder.findRequiredViewAsType(source, R.id.text_edit, "field 'mEditText'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
      target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
      confirmButtonView = view;
      // Each button gets its own DebouncingOnClickListener, which drops rapid repeat clicks, so a
      // double tap on confirm sends one request.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_toolbar_confirm, "field 'mBtnToolBarConfirm' and method 'onClick'");
      target.mBtnToolBarConfirm = finder.castView(view, R.id.btn_toolbar_confirm, "field 'mBtnToolBarConfirm'");
      toolbarConfirmView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnToolBarBack' and method 'onClick'");
      target.mBtnToolBarBack = finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnToolBarBack'");
      toolbarBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means the bindings were already cleared; the stored views are null at this
      // point too.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mEditText = null;
      target.mBtnConfirm = null;
      target.mBtnToolBarConfirm = null;
      target.mBtnToolBarBack = null;

      // Removing the listeners drops the anonymous listeners' captured references to the activity.
      confirmButtonView.setOnClickListener(null);
      confirmButtonView = null;
      toolbarConfirmView.setOnClickListener(null);
      toolbarConfirmView = null;
      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;

      this.target = null;
    }
  }
}
