/*
 * Connects DownloadMapTileActivity2 to its layout through ButterKnife. bind creates a
 * ViewsUnbinder whose constructor looks up six views by id from the source and stores them in the
 * activity's public fields. It also routes clicks on the back and download buttons to the
 * activity's onClick. unbind reverses all of this, so bind must come first and unbind may run only
 * once.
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

public class DownloadMapTileActivity2$$ViewBinder<T extends com.example.cugxy.vegetationresearch2.activity.maplayer.mapdownload.DownloadMapTileActivity2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder keeps the target until unbind clears it.
    return new ViewsUnbinder<>(target, finder, source);
  }

  protected static class ViewsUnbinder<T extends com.example.cugxy.vegetationresearch2.activity.maplayer.mapdownload.DownloadMapTileActivity2> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept here so unbind can detach their listeners after the
     * activity's own fields are nulled.
     */
    private View btnToolbarBackView;

    private View btnDownloadView;

    protected ViewsUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is absent from source, and the description string names
      // the field and method in that error.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'btn_toolbar_back' and method 'onClick'");
      target.btn_toolbar_back = finder.castView(view, R.id.btn_toolbar_back, "field 'btn_toolbar_back'");
      btnToolbarBackView = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
      // a button reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_download, "field 'btn_download' and method 'onClick'");
      target.btn_download = finder.castView(view, R.id.btn_download, "field 'btn_download'");
      btnDownloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.edit_name = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", TextView.class);
      target.seekbar = finder.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
      target.text_level = finder.findRequiredViewAsType(source, R.id.text_level, "field 'text_level'", TextView.class);
      target.text_max_level = finder.findRequiredViewAsType(source, R.id.text_max_level, "field 'text_max_level'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.btn_toolbar_back = null;
      target.btn_download = null;
      target.edit_name = null;
      target.seekbar = null;
      target.text_level = null;
      target.text_max_level = null;

      btnToolbarBackView.setOnClickListener(null);
      btnToolbarBackView = null;
      btnDownloadView.setOnClickListener(null);
      btnDownloadView = null;

      this.target = null;
    }
  }
}
