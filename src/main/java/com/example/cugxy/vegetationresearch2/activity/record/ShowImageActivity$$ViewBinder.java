/*
 * Butter Knife binding for the image viewer. The constructor looks up the view pager and the index
 * label by id and stores them in the activity's public fields. unbind nulls both fields and the
 * target, and a second unbind throws.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class ShowImageActivity$$ViewBinder<T extends ShowImageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ShowImageBinding<>(target, finder, source);
  }

  protected static class ShowImageBinding<T extends ShowImageActivity> implements Unbinder {
    protected T target;

    protected ShowImageBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Both views are required, so a missing id makes binding fail.
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
      target.tv_index = finder.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewPager = null;
      target.tv_index = null;

      this.target = null;
    }
  }
}
