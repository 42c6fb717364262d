/*
 * Binds RecordActivity's views and click handlers for ButterKnife. bind creates an
 * ActivityUnbinder whose constructor finds each required view in source through the Finder, stores
 * the typed views in the activity's public fields, and sends clicks on seven views to the single
 * target.onClick. The unbinder keeps its own references to the clickable views, so unbind can
 * remove their listeners after clearing the activity's fields. unbind must follow bind, and a
 * second unbind throws.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class RecordActivity$$ViewBinder<T extends RecordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call builds a new unbinder, and all view lookups and listener wiring happen in its
    // constructor, so a missing required id fails during bind rather than at first use.
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends RecordActivity> implements Unbinder {
    protected T target;

      /**
       * These hold the clickable views apart from target's fields, so unbind can still reach them
       * to clear listeners. The two toolbar views are held only here, because the activity has no
       * field for them.
       */
      private View recordImageView;
      private View imageView;
      private View step1Button;
      private View step2Button;
      private View step3Button;
      private View toolbarBack;
      private View toolbarCommit;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
      target.rootview = finder.findRequiredView(source, R.id.rootview, "field 'rootview'");
        // The description string only feeds the error message when the id is absent. The found
        // view is then cast into the activity field and also kept here for unbind.
        View recordImgView = finder.findRequiredView(source, R.id.record_camera, "field 'recordImageView' and method 'onClick'");
      target.recordImageView = finder.castView(recordImgView, R.id.record_camera, "field 'recordImageView'");
      recordImageView = recordImgView;
        // DebouncingOnClickListener suppresses rapid repeat clicks. Every wired view forwards to
        // the same target.onClick, which tells them apart by view id.
        recordImgView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
        View imgView = finder.findRequiredView(source, R.id.record_imageview, "field 'imageView' and method 'onClick'");
        target.imageView = finder.castView(imgView, R.id.record_imageview, "field 'imageView'");
        imageView = imgView;
        imgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

      // The two step lines are looked up as ImageView with no click listener, so unbind only nulls
      // them.
      target.step2lineImgView = finder.findRequiredViewAsType(source, R.id.record_step2_line, "field 'step2lineImgView'", ImageView.class);
      target.step3lineImgView = finder.findRequiredViewAsType(source, R.id.record_step3_line, "field 'step3lineImgView'", ImageView.class);
        View step1BtnView = finder.findRequiredView(source, R.id.record_step1_button, "field 'step1Button' and method 'onClick'");
        target.step1Button = finder.castView(step1BtnView, R.id.record_step1_button, "field 'step1Button'");
        step1Button = step1BtnView;
        step1BtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View step2BtnView = finder.findRequiredView(source, R.id.record_step2_button, "field 'step2Button' and method 'onClick'");
        target.step2Button = finder.castView(step2BtnView, R.id.record_step2_button, "field 'step2Button'");
        step2Button = step2BtnView;
        step2BtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) { target.onClick(p0); }
        });
        View step3BtnView = finder.findRequiredView(source, R.id.record_step3_button, "field 'step3Button' and method 'onClick'");
        target.step3Button = finder.castView(step3BtnView, R.id.record_step3_button, "field 'step3Button'");
        step3Button = step3BtnView;
        step3BtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) { target.onClick(p0); }
        });
        // The toolbar buttons are bound only for the click method; no activity field is assigned.
        View toolbarBckView = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'onClick'");
        toolbarBack = toolbarBckView;
        toolbarBckView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View toolbarCmtView = finder.findRequiredView(source, R.id.btn_toolbar_commit, "method 'onClick'");
        toolbarCommit = toolbarCmtView;
        toolbarCmtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind() {
      T target = this.target;
      // target doubles as the bound flag and is cleared last, so calling unbind twice throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootview = null;

      target.recordImageView = null;
      target.imageView = null;
      target.step2lineImgView = null;
      target.step3lineImgView = null;
      target.step1Button = null;
      target.step2Button = null;
      target.step3Button = null;

      // Listeners are removed through the views kept by this unbinder, which drops the anonymous
      // listeners' references to target.
      recordImageView.setOnClickListener(null);
      recordImageView = null;

      imageView.setOnClickListener(null);
      imageView = null;

      step1Button.setOnClickListener(null);
      step1Button = null;

      step2Button.setOnClickListener(null);
      step2Button = null;

      step3Button.setOnClickListener(null);
      step3Button = null;

      toolbarBack.setOnClickListener(null);
      toolbarBack = null;

      toolbarCommit.setOnClickListener(null);
      toolbarCommit = null;

      this.target = null;
    }
  }
}
