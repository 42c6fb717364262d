/*
 * Looks up five views of a UserInfoActivity through the Finder, stores each in the matching target
 * field, and sends a debounced click on each to target.onViewClicked. bind passes all the work to
 * ViewUnbinder. Its constructor does the lookups and wiring, and it keeps its own reference to
 * every view. unbind clears the target fields and detaches the listeners. It can run once only,
 * because a second call finds target already null and throws IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends UserInfoActivity> implements Unbinder {
    protected T target;

    private View viewHeadShot;

    private View viewNickName;

    private View viewGender;

    private View viewIntroduction;

    private View viewToolbarBack;

    /**
     * findRequiredView fails with the given description if an id is absent from the layout, so
     * every one of the five views must exist. castView then converts the view to the field's
     * declared type.
     */
    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.userinfo_touxiang, "field 'ivHeadSHot' and method 'onViewClicked'");
      target.ivHeadSHot = finder.castView(view, R.id.userinfo_touxiang, "field 'ivHeadSHot'");
      viewHeadShot = view;
      // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a fast
      // double tap on a view reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.userinfo_nicheng, "field 'tvNickName' and method 'onViewClicked'");
      target.tvNickName = finder.castView(view, R.id.userinfo_nicheng, "field 'tvNickName'");
      viewNickName = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.userinfo_xingbie, "field 'tvGender' and method 'onViewClicked'");
      target.tvGender = finder.castView(view, R.id.userinfo_xingbie, "field 'tvGender'");
      viewGender = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.userinfo_jianjie, "field 'tvIntroduction' and method 'onViewClicked'");
      target.tvIntroduction = finder.castView(view, R.id.userinfo_jianjie, "field 'tvIntroduction'");
      viewIntroduction = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'btnToolbarBack' and method 'onViewClicked'");
      target.btnToolbarBack = finder.castView(view, R.id.btn_toolbar_back, "field 'btnToolbarBack'");
      viewToolbarBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target acts as the "still bound" flag: it is set in the constructor and nulled at the end
      // of unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivHeadSHot = null;
      target.tvNickName = null;
      target.tvGender = null;
      target.tvIntroduction = null;
      target.btnToolbarBack = null;

      // Listeners are removed through the private view references because the target's own fields
      // were already nulled above.
      viewHeadShot.setOnClickListener(null);
      viewHeadShot = null;
      viewNickName.setOnClickListener(null);
      viewNickName = null;
      viewGender.setOnClickListener(null);
      viewGender = null;
      viewIntroduction.setOnClickListener(null);
      viewIntroduction = null;
      viewToolbarBack.setOnClickListener(null);
      viewToolbarBack = null;

      this.target = null;
    }
  }
}
