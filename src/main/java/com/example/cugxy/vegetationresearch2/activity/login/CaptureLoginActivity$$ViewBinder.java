/*
 * Connects CaptureLoginActivity's layout views to its public fields. Taps on the toolbar back,
 * cancel and login buttons all go to the activity's single onClick method. bind creates an
 * unbinder whose constructor does every lookup at once. It keeps the three clickable views so
 * unbind can later detach their listeners. unbind nulls the activity fields, clears those
 * listeners and drops the target, so a second call fails.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class CaptureLoginActivity$$ViewBinder<T extends CaptureLoginActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new CaptureLoginActivityUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target and the clickable views between construction and unbind. A null target
     * marks that the bindings were already cleared.
     */
    protected static class CaptureLoginActivityUnbinder<T extends CaptureLoginActivity> implements Unbinder {
        protected T target;

        private View toolbarBackView;

        private View cancelView;

        private View loginView;

        protected CaptureLoginActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView fails with the given description if the id is missing from the
            // layout. A renamed id therefore shows up at bind time instead of as a later null
            // field.
            view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'btn_toolbar_back' and method 'onClick'");
            target.btn_toolbar_back = finder.castView(view, R.id.btn_toolbar_back, "field 'btn_toolbar_back'");
            toolbarBackView = view;
            // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid
            // double tap reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'");
            target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
            cancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
            target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
            loginView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The avatar and name views have no click handling. They are looked up by type and
            // need no stored reference for unbind.
            target.img_user_avatar = finder.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'img_user_avatar'", ImageView.class);
            target.txt_username = finder.findRequiredViewAsType(source, R.id.txt_username, "field 'txt_username'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind arrives here with target already null and throws instead of silently
            // succeeding.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.btn_toolbar_back = null;
            target.btn_cancel = null;
            target.btn_login = null;
            target.img_user_avatar = null;
            target.txt_username = null;

            // Removing the listeners stops these views from holding anonymous listeners that
            // capture the activity after unbinding.
            toolbarBackView.setOnClickListener(null);
            toolbarBackView = null;
            cancelView.setOnClickListener(null);
            cancelView = null;
            loginView.setOnClickListener(null);
            loginView = null;

            this.target = null;
        }
    }
}
