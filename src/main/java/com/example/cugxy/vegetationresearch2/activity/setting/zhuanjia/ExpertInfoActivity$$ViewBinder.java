/*
 * Finds every view of the application details screen in a source through a Finder and assigns each
 * one to ExpertInfoActivity's fields. It attaches click listeners to the cancel, modify and
 * toolbar back views, all of which lead to the activity's onClick. The InnerUnbinder built by bind
 * does the lookups in its constructor and keeps the target and those three views. That lets unbind
 * null the fields, detach the listeners, and refuse a second call.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class ExpertInfoActivity$$ViewBinder<T extends ExpertInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ExpertInfoActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target plus the three clicked views; unbind needs the view references to clear
   * listeners after the activity's fields have been nulled.
   */
  protected static class InnerUnbinder<T extends ExpertInfoActivity> implements Unbinder {
    protected T target;

    private View viewCancel;

    private View viewToolbarBack;

    private View viewModify;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Display-only views just need finding and casting, so they are assigned directly with no
      // kept reference; a missing id throws from findRequiredViewAsType.
      target.bgRelativeLayout = finder.findRequiredViewAsType(source, R.id.zhuanjia_bg, "field 'bgRelativeLayout'", RelativeLayout.class);
      target.provinceTextView = finder.findRequiredViewAsType(source, R.id.zhuanjia_province, "field 'provinceTextView'", TextView.class);
      target.nameTextView = finder.findRequiredViewAsType(source, R.id.zhuanjia_name, "field 'nameTextView'", TextView.class);
      target.companyTextView = finder.findRequiredViewAsType(source, R.id.zhuanjia_company, "field 'companyTextView'", TextView.class);
      target.emailTextView = finder.findRequiredViewAsType(source, R.id.zhuanjia_email, "field 'emailTextView'", TextView.class);
      target.phoneTextView = finder.findRequiredViewAsType(source, R.id.zhuanjia_phone, "field 'phoneTextView'", TextView.class);
      target.expertTextView = finder.findRequiredViewAsType(source, R.id.zhuanjia_fuzeren, "field 'expertTextView'", TextView.class);
      // zhuanjia_cancel is both a field and a click source, so the view is found once, cast into
      // expertCancel, and kept in viewCancel for unbind.
      view = finder.findRequiredView(source, R.id.zhuanjia_cancel, "field 'expertCancel' and method 'onClick'");
      target.expertCancel = finder.castView(view, R.id.zhuanjia_cancel, "field 'expertCancel'");
      viewCancel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.applyStatus = finder.findRequiredViewAsType(source, R.id.zhuanjia_status, "field 'applyStatus'", TextView.class);
      target.rlApplyCancel = finder.findRequiredViewAsType(source, R.id.rl_apply_cancel, "field 'rlApplyCancel'", RelativeLayout.class);
      target.rlApplyEdit = finder.findRequiredViewAsType(source, R.id.rl_apply_edit, "field 'rlApplyEdit'", RelativeLayout.class);
      // The modify button follows the same pattern; the activity may later relabel it with the
      // reapply text.
      view = finder.findRequiredView(source, R.id.zhuanjia_modify, "field 'btnModify' and method 'onClick'");
      target.btnModify = finder.castView(view, R.id.zhuanjia_modify, "field 'btnModify'");
      viewModify = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The back button has no field in ExpertInfoActivity, only a click binding, so no castView
      // is needed and viewToolbarBack is the only reference to it here.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'onClick'");
      viewToolbarBack = view;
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
      // A null target means unbind has already run, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.bgRelativeLayout = null;
      target.provinceTextView = null;
      target.nameTextView = null;
      target.companyTextView = null;
      target.emailTextView = null;
      target.phoneTextView = null;
      target.expertTextView = null;
      target.expertCancel = null;
      target.applyStatus = null;
      target.rlApplyCancel = null;
      target.rlApplyEdit = null;
      target.btnModify = null;

      // The kept views are used because expertCancel and btnModify were nulled above, and the back
      // view has no activity field at all.
      viewCancel.setOnClickListener(null);
      viewCancel = null;
      viewModify.setOnClickListener(null);
      viewModify = null;
      viewToolbarBack.setOnClickListener(null);
      viewToolbarBack = null;

      // Setting target to null last is what makes the next unbind call fail the check above.
      this.target = null;
    }
  }
}
