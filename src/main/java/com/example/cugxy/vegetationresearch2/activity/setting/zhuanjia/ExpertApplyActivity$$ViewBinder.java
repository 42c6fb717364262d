/*
 * Looks up every view the expert application form uses from a source through a Finder, stores each
 * one into the matching field of an ExpertApplyActivity, and sends clicks on the back and apply
 * buttons to the activity's onClick. bind returns an InnerUnbinder whose constructor does all the
 * lookups. That same object keeps the target and the two clickable views, so that unbind can later
 * null the activity's fields and detach both listeners. Each unbinder can be unbound only once.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class ExpertApplyActivity$$ViewBinder<T extends ExpertApplyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The lookups run eagerly in the constructor, so any required view missing from source fails
    // here, before bind returns.
    return new ExpertApplyActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the bound target plus the two views that received listeners; those extra references
   * exist because unbind nulls the activity's own fields before it clears the listeners.
   */
  protected static class InnerUnbinder<T extends ExpertApplyActivity> implements Unbinder {
    protected T target;

    private View viewToolbarBack;

    private View viewApply;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if this id is absent from source; the quoted text names the field
      // and method that needed the view, for use in that error.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnBack' and method 'onClick'");
      // castView converts to the field's declared type, Button, so a view of another type at this
      // id fails during binding rather than at first use.
      target.mBtnBack = finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnBack'");
      viewToolbarBack = view;
      // The listener forwards to the activity's single onClick, which branches on the view id; the
      // debouncing base class drops rapid repeat clicks.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views with no click binding are found and cast in one step, and no reference to them is
      // kept here.
      target.editRealName = finder.findRequiredViewAsType(source, R.id.apply_name_content, "field 'editRealName'", EditText.class);
      target.editEmail = finder.findRequiredViewAsType(source, R.id.apply_email_content, "field 'editEmail'", EditText.class);
      target.editPhone = finder.findRequiredViewAsType(source, R.id.apply_phone_content, "field 'editPhone'", EditText.class);
      target.danweiEdit = finder.findRequiredViewAsType(source, R.id.apply_danwei_content, "field 'danweiEdit'", EditText.class);
      target.fuzerenEditText = finder.findRequiredViewAsType(source, R.id.apply_zhuanjia_content, "field 'fuzerenEditText'", EditText.class);
      target.provinceEditText = finder.findRequiredViewAsType(source, R.id.apply_province_content, "field 'provinceEditText'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onClick'");
      target.btnApply = finder.castView(view, R.id.btn_apply, "field 'btnApply'");
      viewApply = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // These title views are only written by the activity's initView; each lookup is independent,
      // so their order does not matter.
      target.provinceTitleTextView = finder.findRequiredViewAsType(source, R.id.apply_province_title, "field 'provinceTitleTextView'", TextView.class);
      target.nameTitleTextView = finder.findRequiredViewAsType(source, R.id.apply_name_title, "field 'nameTitleTextView'", TextView.class);
      target.danweiTitleTextView = finder.findRequiredViewAsType(source, R.id.apply_danwei_title, "field 'danweiTitleTextView'", TextView.class);
      target.emailTitleTextView = finder.findRequiredViewAsType(source, R.id.apply_email_title, "field 'emailTitleTextView'", TextView.class);
      target.phoneTitleTextView = finder.findRequiredViewAsType(source, R.id.apply_phone_title, "field 'phoneTitleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind without a new bind finds target null and throws, rather than silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.mBtnBack = null;
      target.editRealName = null;
      target.editEmail = null;
      target.editPhone = null;
      target.danweiEdit = null;
      target.fuzerenEditText = null;
      target.provinceEditText = null;
      target.btnApply = null;
      target.provinceTitleTextView = null;
      target.nameTitleTextView = null;
      target.danweiTitleTextView = null;
      target.emailTitleTextView = null;
      target.phoneTitleTextView = null;

      // The listeners are cleared through the kept references because target.mBtnBack and
      // target.btnApply were already set to null above.
      viewToolbarBack.setOnClickListener(null);
      viewToolbarBack = null;
      viewApply.setOnClickListener(null);
      viewApply = null;

      // Clearing target last marks this unbinder as used, which is what the null check at the top
      // of unbind tests.
      this.target = null;
    }
  }
}
