/*
 * Binds the two views an ImageViewerActivity needs, the image pager and the index label, by
 * looking them up by id through a Finder, and clears them again on unbind. bind creates the
 * unbinder, whose constructor does the lookups. unbind may run only once, because a second call
 * throws.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.example.cugxy.vegetationresearch2.R;

public class ImageViewerActivity$$ViewBinder<T extends ImageViewerActivity> implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ImageViewerUnbinder<>(target, finder, source);
    }

    protected static class ImageViewerUnbinder<T extends ImageViewerActivity> implements Unbinder {
        protected T target;
        protected ImageViewerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // The quoted field description is used in the error raised when the id is absent or
            // the view has another type.
            target.vpImage = finder.findRequiredViewAsType(source,R.id.vp_image,"field 'vpImage'", ViewPager.class);
            target.tvIndex = finder.findRequiredViewAsType(source,R.id.tv_index,"field 'tvIndex'", TextView.class);
        }

        @Override
        public void unbind() {
            if (target == null)throw new IllegalStateException("Bindings already cleared.");
            target.vpImage = null;
            target.tvIndex = null;
            target = null;
        }
    }
}
