/*
 * Assigns ChangePhoneNoActivity's phone input, back button, next button and title from its layout
 * to the activity's public fields. It forwards back-button taps to onClick. Only the back button
 * gets a listener here, so it is the one view kept for unbind to detach. The next button's
 * listener is set by the activity itself. unbind clears every field and throws if called twice.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.google.android.material.textfield.TextInputEditText;

public class ChangePhoneNoActivity$$ViewBinder<T extends ChangePhoneNoActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ChangePhoneNoActivityUnbinder<>(target, finder, source);
    }

    protected static class ChangePhoneNoActivityUnbinder<T extends ChangePhoneNoActivity> implements Unbinder {
        protected T target;

        private View backView;

        protected ChangePhoneNoActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.mEditPhone = finder.findRequiredViewAsType(source, R.id.text_input_phone_number, "field 'mEditPhone'", TextInputEditText.class);
            // The back button is fetched as a plain view first, because that same view is both
            // cast into the field and given the debounced click listener.
            view = finder.findRequiredView(source, R.id.btn_back, "field 'mButtonBack' and method 'onClick'");
            target.mButtonBack = finder.castView(view, R.id.btn_back, "field 'mButtonBack'");
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.mButtonNext = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'mButtonNext'", Button.class);
            target.mTextViewTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTextViewTitle'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means a previous unbind already ran.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mEditPhone = null;
            target.mButtonBack = null;
            target.mButtonNext = null;
            target.mTextViewTitle = null;

            backView.setOnClickListener(null);
            backView = null;

            this.target = null;
        }
    }
}
