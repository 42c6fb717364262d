/*
 * Connects the download activity's layout to its fields. bind creates an ActivityBinding, whose
 * constructor looks up each required view in the source, assigns it to the activity and routes
 * both button clicks to the activity's onClick. unbind later nulls those fields and detaches the
 * listeners, and it may run only once per binding.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer.mapdownload;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

/**
 * Each bind call creates a fresh ActivityBinding, and that object's constructor does all the
 * lookups.
 */
public class DownloadMapTileActivity$$ViewBinder<T extends DownloadMapTileActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActivityBinding<>(target, finder, source);
    }

    /**
     * Binds the activity's views and click handlers, and clears them on unbind.
     */
    protected static class ActivityBinding<T extends DownloadMapTileActivity> implements Unbinder {
        protected T target;

        /**
         * Kept so unbind can remove the click listener, because the anonymous listener holds the
         * activity.
         */
        private View toolbarBackView;

        private View downloadView;

        protected ActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView fails when the id is absent, and the text names the field and
            // method that needed the view.
            view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'btn_toolbar_back' and method 'onClick'");
            target.btn_toolbar_back = finder.castView(view, R.id.btn_toolbar_back, "field 'btn_toolbar_back'");
            toolbarBackView = view;
            // The debouncing listener passes repeated taps in quick succession on to onClick only
            // once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_download, "field 'btn_download' and method 'onClick'");
            target.btn_download = finder.castView(view, R.id.btn_download, "field 'btn_download'");
            downloadView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // These views have no click handlers, so only the field is assigned, with the cast
            // checked against the given class.
            target.edit_name = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", TextView.class);
            target.seekbar = finder.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
            target.text_level = finder.findRequiredViewAsType(source, R.id.text_level, "field 'text_level'", TextView.class);
            target.text_max_level = finder.findRequiredViewAsType(source, R.id.text_max_level, "field 'text_max_level'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws instead of clearing anything.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.btn_toolbar_back = null;
            target.btn_download = null;
            target.edit_name = null;
            target.seekbar = null;
            target.text_level = null;
            target.text_max_level = null;

            // Detaching the listeners drops their reference to the activity before the view
            // references are released.
            toolbarBackView.setOnClickListener(null);
            toolbarBackView = null;
            downloadView.setOnClickListener(null);
            downloadView = null;

            this.target = null;
        }
    }
}
