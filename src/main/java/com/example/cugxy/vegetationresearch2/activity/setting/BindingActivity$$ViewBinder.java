/*
 * Connects BindingActivity's layout to its fields and its click handling with Butter Knife. bind
 * creates an unbinder whose constructor looks up six views by id and stores them straight into the
 * activity's public status and progress fields. It also hooks four clickable views so that each
 * click goes to the activity's single onClick. The unbinder keeps its own references to those four
 * views so that unbind can detach their listeners later. bind must run after the layout is set,
 * and unbind may run only once.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class BindingActivity$$ViewBinder<T extends BindingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BindingActivityUnbinder<T>(target, finder, source);
    }

    /**
     * Holds the target and the four clickable views between bind and unbind; a null target marks
     * the bindings as already cleared.
     */
    protected static class BindingActivityUnbinder<T extends BindingActivity> implements Unbinder {
        protected T target;

        private View backView;

        private View phoneView;

        private View weixinView;

        private View qqView;

        protected BindingActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Each lookup fails at once if the id is absent from the layout or the view has
            // another type, so a bind that succeeds never leaves these activity fields null.
            target.bindingPhoneStatus = finder.findRequiredViewAsType(source, R.id.binding_phone_status, "field 'bindingPhoneStatus'", TextView.class);
            target.bindingWeixinStatus = finder.findRequiredViewAsType(source, R.id.binding_weixin_status, "field 'bindingWeixinStatus'", TextView.class);
            target.bindingQQStatus = finder.findRequiredViewAsType(source, R.id.binding_qq_status, "field 'bindingQQStatus'", TextView.class);
            target.progressBarPhone = finder.findRequiredViewAsType(source, R.id.progress_phone, "field 'progressBarPhone'", ProgressBar.class);
            target.progressBarWeixin = finder.findRequiredViewAsType(source, R.id.progress_weixin, "field 'progressBarWeixin'", ProgressBar.class);
            target.progressBarQQ = finder.findRequiredViewAsType(source, R.id.progress_qq, "field 'progressBarQQ'", ProgressBar.class);
            view = finder.findRequiredView(source, R.id.btn_toolbar_back, "method 'onClick'");
            backView = view;
            // DebouncingOnClickListener drops a click that arrives too soon after another, so a
            // fast double tap reaches onClick only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.layout_phone, "method 'onClick'");
            phoneView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.layout_weixin, "method 'onClick'");
            weixinView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.layout_qq, "method 'onClick'");
            qqView = view;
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
            // A second unbind call finds target null here and throws, instead of touching views
            // that were already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.bindingPhoneStatus = null;
            target.bindingWeixinStatus = null;
            target.bindingQQStatus = null;
            target.progressBarPhone = null;
            target.progressBarWeixin = null;
            target.progressBarQQ = null;

            // Listeners are removed before the references are dropped, because each anonymous
            // listener captures the target and would keep the activity reachable from its views.
            backView.setOnClickListener(null);
            backView = null;
            phoneView.setOnClickListener(null);
            phoneView = null;
            weixinView.setOnClickListener(null);
            weixinView = null;
            qqView.setOnClickListener(null);
            qqView = null;

            this.target = null;
        }
    }
}
