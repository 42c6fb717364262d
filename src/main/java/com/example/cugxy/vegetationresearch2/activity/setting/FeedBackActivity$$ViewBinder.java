/*
 * Butter Knife binder for FeedBackActivity. The unbinder's constructor finds the toolbar back
 * button and the submit button, assigns them to the activity and forwards their clicks to onClick.
 * It then fills the two text fields and the loading view. Both clickable views are kept so
 * unbind() can remove their listeners and clear every bound field; a second unbind() throws.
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
import com.xuexiang.xui.widget.progress.loading.ARCLoadingView;

// Generated code from Butter Knife. Do not modify!
public class FeedBackActivity$$ViewBinder<T extends com.example.cugxy.vegetationresearch2.activity.setting.FeedBackActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FeedBackUnbinder<>(target, finder, source);
  }

  /**
   * A null target after unbind() is the marker that the bindings are gone.
   */
  protected static class FeedBackUnbinder<T extends com.example.cugxy.vegetationresearch2.activity.setting.FeedBackActivity> implements Unbinder {
    protected T target;

    /**
     * These two fields keep the clickable views only so their listeners can be detached in
     * unbind().
     */
    private View view2131296476;

    private View view2131296491;

    protected FeedBackUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnBack' and method 'onClick'");
      target.mBtnBack = finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnBack'");
      view2131296476 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.button_feedback, "field 'mBtnFeedBack' and method 'onClick'");
      target.mBtnFeedBack = finder.castView(view, R.id.button_feedback, "field 'mBtnFeedBack'");
      view2131296491 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The two EditTexts and the loading view have no click handling, so they are looked up with
      // a type check and assigned directly.
      target.mTextResult = finder.findRequiredViewAsType(source, R.id.editText_result, "field 'mTextResult'", EditText.class);
      target.mTextContact = finder.findRequiredViewAsType(source, R.id.text_contact, "field 'mTextContact'", EditText.class);
      target.arcLoading = finder.findRequiredViewAsType(source, R.id.arc_loading, "field 'arcLoading'", ARCLoadingView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnBack = null;
      target.mBtnFeedBack = null;
      target.mTextResult = null;
      target.mTextContact = null;
      target.arcLoading = null;

      // Clearing the listeners drops the anonymous listeners' references to the activity.
      view2131296476.setOnClickListener(null);
      view2131296476 = null;
      view2131296491.setOnClickListener(null);
      view2131296491 = null;

      this.target = null;
    }
  }
}
