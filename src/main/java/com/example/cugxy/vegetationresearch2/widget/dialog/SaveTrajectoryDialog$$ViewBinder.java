/*
 * Binds the three click areas of SaveTrajectoryDialog by id and clears them again; bind returns
 * the binding object, which also acts as the unbinder.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class SaveTrajectoryDialog$$ViewBinder<T extends SaveTrajectoryDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SaveTrajectoryDialog$$ViewBinder.SaveTrajectoryBinding<>(target, finder, source);
  }

  protected static class SaveTrajectoryBinding<T extends SaveTrajectoryDialog> implements Unbinder {
    protected T target;

    protected SaveTrajectoryBinding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is missing from source or the view is not a
      // RelativeLayout; the quoted text names the field in that error.
      target.saveTra = finder.findRequiredViewAsType(source, R.id.save_tra, "field 'saveTra'", RelativeLayout.class);
      target.deleteTra = finder.findRequiredViewAsType(source, R.id.delete_tra, "field 'deleteTra'", RelativeLayout.class);
      target.wrongClick = finder.findRequiredViewAsType(source, R.id.wrong_click, "field 'wrongClick'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.saveTra = null;
      target.deleteTra = null;
      target.wrongClick = null;

      this.target = null;
    }
  }
}
