/*
 * Connects SettingActivity to its layout: seven views become fields, and twelve rows, switches and
 * buttons forward taps to onClick. Unbind nulls those fields and detaches each listener, so the
 * views no longer hold the activity, and the target reference is dropped last.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the setting rows: the fields below, and every row, switch and button to onClick.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SettingActivityBinding<>(target, finder, source);
  }

  protected static class SettingActivityBinding<T extends SettingActivity> implements Unbinder {
    protected T target;

    /**
     * Filled in the constructor with each view that got a listener, so unbind can reach them
     * without looking them up again.
     */
    private final List<View> clickViews = new ArrayList<>();

    protected SettingActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails if its id is absent from the layout, so a layout without one of these
      // views cannot be bound.
      target.mTextLanguage = finder.findRequiredViewAsType(source, R.id.tv_setting_language, "field 'mTextLanguage'", TextView.class);
      target.mSwitchCustomGroups = finder.findRequiredViewAsType(source, R.id.switch_custom_groups, "field 'mSwitchCustomGroups'", SwitchCompat.class);
      target.mSwitchSavePhoto = finder.findRequiredViewAsType(source, R.id.switch_save_photo, "field 'mSwitchSavePhoto'", SwitchCompat.class);
      target.mSwitchSuperimposePoi = finder.findRequiredViewAsType(source, R.id.switch_superimpose_poi, "field 'mSwitchSuperimposePoi'", SwitchCompat.class);
      target.mSeekBarScaleLevel = finder.findRequiredViewAsType(source, R.id.seekbar_scale_level, "field 'mSeekBarScaleLevel'", SeekBar.class);
      target.mTextScaleLevel = finder.findRequiredViewAsType(source, R.id.tv_scale_level, "field 'mTextScaleLevel'", TextView.class);
      target.mBtnLogout = finder.findRequiredViewAsType(source, R.id.btn_logout, "field 'mBtnLogout'", Button.class);

      // The three switches and btn_logout are fields above and also click targets here, while the
      // seek bar gets no click listener. A switch toggles before its click listener runs, so
      // onClick sees the new state; for example, a switch that was off reads as checked.
      int[] ids = {R.id.btn_toolbar_back, R.id.layout_setting_binding, R.id.layout_setting_password, R.id.layout_setting_profile,
              R.id.layout_setting_language, R.id.switch_custom_groups, R.id.switch_save_photo, R.id.switch_superimpose_poi,
              R.id.layout_setting_privacy, R.id.layout_setting_about, R.id.layout_setting_update, R.id.btn_logout};
      for (int id : ids) {
        View view = finder.findRequiredView(source, id, "method 'onClick'");
        clickViews.add(view);
        // Each view gets its own listener instance, and each one passes the tapped view to the
        // same onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
      }
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbind can run only once; a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextLanguage = null;
      target.mSwitchCustomGroups = null;
      target.mSwitchSavePhoto = null;
      target.mSwitchSuperimposePoi = null;
      target.mSeekBarScaleLevel = null;
      target.mTextScaleLevel = null;
      target.mBtnLogout = null;

      for (View view : clickViews) {
        view.setOnClickListener(null);
      }
      // Clearing the list drops the binding's last references to the views.
      clickViews.clear();

      this.target = null;
    }
  }
}
