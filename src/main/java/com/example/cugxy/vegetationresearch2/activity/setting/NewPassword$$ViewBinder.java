/*
 * Wires the new-password screen's input fields and OK button into the activity and routes clicks
 * on both OK and back to its onClick, on top of whatever the parent login binder sets up. bind
 * hands back a NewPasswordBinding whose constructor looks each view up by id and whose unbind
 * reverses that work. The binding keeps the two clickable views so that unbind can detach their
 * listeners later.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.LoginBaseActivity$$ViewBinder;
import com.google.android.material.textfield.TextInputEditText;

public class NewPassword$$ViewBinder<T extends NewPassword> extends LoginBaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new NewPasswordBinding<>(target, finder, source);
    }

    /**
     * Holds the clickable views for this screen on top of the parent binding's state, so that
     * unbind can remove the listeners it installed.
     */
    protected static class NewPasswordBinding<T extends NewPassword> extends LoginBaseActivity$$ViewBinder.LoginBaseActivityBinding<T> {
        private View viewBtnOk;
        private View viewBtnBack;

        protected NewPasswordBinding(final T target, Finder finder, Object source) {
            // The parent binding runs first, so its views are in place before this screen's fields
            // are filled.
            super(target, finder, source);

            // The required lookup fails outright if the layout has no view with this id or it is
            // not a TextInputEditText, rather than leaving the field null.
            target.mEditTextPassward = finder.findRequiredViewAsType(source, R.id.text_input_password, "field 'mEditTextPassward'", TextInputEditText.class);
            target.mEditTextPasswardConfirm = finder.findRequiredViewAsType(source, R.id.text_input_password_again, "field 'mEditTextPasswardConfirm'", TextInputEditText.class);
            View view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
            target.mBtnOk = (Button) finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
            viewBtnOk = view;
            // A debouncing listener drops a rapid second tap, which keeps a double tap from
            // sending two password requests.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            // The back button gets only a listener and no field, because the activity declares no
            // field for it.
            view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
            viewBtnBack = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }

        @Override
        public void unbind() {
            // A local copy of target is kept so the fields below can still be cleared after
            // super.unbind has run.
            T target = this.target;

            super.unbind();

            target.mEditTextPassward = null;
            target.mEditTextPasswardConfirm = null;
            target.mBtnOk = null;

            // Detaching the listeners stops the views from holding the activity through the
            // anonymous click handlers.
            viewBtnOk.setOnClickListener(null);
            viewBtnOk = null;
            viewBtnBack.setOnClickListener(null);
            viewBtnBack = null;
        }
    }


}
