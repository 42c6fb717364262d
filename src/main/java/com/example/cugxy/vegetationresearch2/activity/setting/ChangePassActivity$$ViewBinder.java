/*
 * Connects ChangePassActivity's layout to its fields with Butter Knife. The constructor looks up
 * five views, stores them in the activity and wires the back and confirm buttons to the activity's
 * onClick. unbind clears those fields, detaches both listeners and drops the target, and it throws
 * if called a second time.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class ChangePassActivity$$ViewBinder<T extends ChangePassActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ChangePassUnbinder<T>(target, finder, source);
    }

    protected static class ChangePassUnbinder<T extends ChangePassActivity> implements Unbinder {
        protected T target;

        private View backView;

        private View sureView;

        protected ChangePassUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // One lookup serves both the field and the listener. castView converts the view to the
            // field's Button type and fails if it is some other kind of view.
            view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnBack' and method 'onClick'");
            target.mBtnBack = finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnBack'");
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.usernameTextView = finder.findRequiredViewAsType(source, R.id.modify_user_name, "field 'usernameTextView'", TextView.class);
            target.oldPassEditText = finder.findRequiredViewAsType(source, R.id.modify_user_old_password, "field 'oldPassEditText'", EditText.class);
            target.newPassEditText = finder.findRequiredViewAsType(source, R.id.modify_user_new_password, "field 'newPassEditText'", EditText.class);
            // sureButton is package-private in the activity; this class can assign it because it
            // is in the same package.
            view = finder.findRequiredView(source, R.id.modify_user_sure, "field 'sureButton' and method 'onClick'");
            target.sureButton = finder.castView(view, R.id.modify_user_sure, "field 'sureButton'");
            sureView = view;
            // Debounced, so a quick double tap on confirm calls submitPasswordChange once.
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
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mBtnBack = null;
            target.usernameTextView = null;
            target.oldPassEditText = null;
            target.newPassEditText = null;
            target.sureButton = null;

            // Listeners are removed before the references are dropped, because each anonymous
            // listener captures the target.
            backView.setOnClickListener(null);
            backView = null;
            sureView.setOnClickListener(null);
            sureView = null;

            this.target = null;
        }
    }
}
