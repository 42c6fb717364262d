/*
 * Wires the radio buttons, radio group and negative button of SingleChoiceDialog from the inflated
 * layout, and routes clicks on the three buttons and the negative view to the dialog's
 * onViewClicked. Each clickable view is also kept in a private field so that unbind can detach its
 * listener. unbind then nulls the dialog's fields, and it may run only once.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class SingleChoiceDialog$$ViewBinder<T extends SingleChoiceDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SingleChoiceDialog$$ViewBinder.SingleChoiceBinding<>(target, finder, source);
  }

  protected static class SingleChoiceBinding<T extends SingleChoiceDialog> implements Unbinder {
    protected T target;

    private View autoView;

    private View chnView;

    private View enView;

    private View negativeView;

    protected SingleChoiceBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The lookup fails if the id is absent, and the description string is used only in that
      // error. castView then casts to the field's type, RadioButton.
      view = finder.findRequiredView(source, R.id.rb_language_auto, "field 'rbLanguageAuto' and method 'onViewClicked'");
      target.rbLanguageAuto = finder.castView(view, R.id.rb_language_auto, "field 'rbLanguageAuto'");
      autoView = view;
      // DebouncingOnClickListener drops clicks, on any view that uses it, that arrive before the
      // re-enable posted by the previous click has run, so a rapid double tap reaches
      // onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rb_language_chn, "field 'rbLanguageChn' and method 'onViewClicked'");
      target.rbLanguageChn = finder.castView(view, R.id.rb_language_chn, "field 'rbLanguageChn'");
      chnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rb_language_en, "field 'rbLanguageEn' and method 'onViewClicked'");
      target.rbLanguageEn = finder.castView(view, R.id.rb_language_en, "field 'rbLanguageEn'");
      enView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // The group is only bound and gets no listener; choices are reported through clicks on the
      // individual buttons.
      target.rgLanguage = finder.findRequiredViewAsType(source, R.id.rg_language, "field 'rgLanguage'", RadioGroup.class);
      // The negative view is not stored on the dialog; only its click is routed.
      view = finder.findRequiredView(source, R.id.negative, "method 'onViewClicked'");
      negativeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rbLanguageAuto = null;
      target.rbLanguageChn = null;
      target.rbLanguageEn = null;
      target.rgLanguage = null;

      // Clearing the listeners removes their reference to target, so views that outlive the
      // binding no longer reach the dialog.
      autoView.setOnClickListener(null);
      autoView = null;
      chnView.setOnClickListener(null);
      chnView = null;
      enView.setOnClickListener(null);
      enView = null;
      negativeView.setOnClickListener(null);
      negativeView = null;

      this.target = null;
    }
  }
}
