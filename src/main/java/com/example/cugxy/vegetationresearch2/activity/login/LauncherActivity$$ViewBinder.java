/*
 * Wires LauncherActivity's two start containers, launch image and skip button to its fields, and
 * sends taps on the skip button to onClick. The skip button is the only view with a listener, so
 * it is the only view kept for unbind. unbind nulls all four fields, detaches that listener and
 * throws on a second call.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class LauncherActivity$$ViewBinder<T extends LauncherActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new LauncherActivityUnbinder<>(target, finder, source);
    }

    protected static class LauncherActivityUnbinder<T extends LauncherActivity> implements Unbinder {
        protected T target;

        private View jumpButtonView;

        protected LauncherActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Both fields are typed RelativeLayout. A view of another type under these ids fails
            // the typed lookup at bind time.
            target.mImageView = finder.findRequiredViewAsType(source, R.id.startView1, "field 'mImageView'", RelativeLayout.class);
            target.mGuideView = finder.findRequiredViewAsType(source, R.id.startView2, "field 'mGuideView'", RelativeLayout.class);
            view = finder.findRequiredView(source, R.id.start_jump_btn, "field 'mJumpBtn' and method 'onClick'");
            target.mJumpBtn = finder.castView(view, R.id.start_jump_btn, "field 'mJumpBtn'");
            jumpButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // ivLaunch is package-private in the activity; that is enough because the binder sits
            // in the same package.
            target.ivLaunch = finder.findRequiredViewAsType(source, R.id.iv_launch, "field 'ivLaunch'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mImageView = null;
            target.mGuideView = null;
            target.mJumpBtn = null;
            target.ivLaunch = null;

            jumpButtonView.setOnClickListener(null);
            jumpButtonView = null;

            this.target = null;
        }
    }
}
