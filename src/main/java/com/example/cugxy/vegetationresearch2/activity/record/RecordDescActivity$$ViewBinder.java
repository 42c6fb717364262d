/*
 * Binds the views of a RecordDescActivity layout to the activity's fields and connects five
 * buttons to the activity's onClick, through ButterKnife's Finder and ViewBinder types. bind only
 * creates a RecordDescUnbinder, whose constructor does every lookup; a required lookup fails with
 * an exception when the id is absent from the source. The unbinder keeps the five clickable views
 * so that unbind can remove their listeners and then null every bound field on the activity.
 * unbind works once per binding: it clears the stored target, so a second call throws.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.widget.EditSpinner;
import com.example.cugxy.vegetationresearch2.widget.MyEditSpinner;
import com.xuexiang.xui.widget.progress.loading.MiniLoadingView;

public class RecordDescActivity$$ViewBinder<T extends RecordDescActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The caller must keep the returned Unbinder, since it is the only handle that can later
    // release the views and listeners bound here.
    return new RecordDescUnbinder<>(target, finder, source);
  }

  protected static class RecordDescUnbinder<T extends RecordDescActivity> implements Unbinder {
    /**
     * Set back to null as the last step of unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Raw references to the five views that get click listeners, kept only so unbind can remove
     * those listeners; the activity fields alone are cleared without touching listeners.
     */
    private View hblButtonView;

    private View toolbarBackView;

    private View toolbarCommitView;

    private View saveView;

    private View mapGpsView;

    protected RecordDescUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.lvRecognize = finder.findRequiredViewAsType(source, R.id.lv_recognize, "field 'lvRecognize'", MiniLoadingView.class);
      View view;
      // Lookup and cast are split here, unlike the plain fields, because the uncast View is stored
      // for listener removal while the field needs the ImageButton type.
      view = finder.findRequiredView(source, R.id.button_hbl, "field 'buttonHbl' and method 'onClick'");
      target.buttonHbl = (ImageButton) finder.castView(view, R.id.button_hbl, "field 'buttonHbl'");
      hblButtonView = view;
      // ButterKnife's debouncing listener drops a click that arrives too soon after another. All
      // five listeners call the same target.onClick, so that method must tell the buttons apart
      // from the view it receives.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnToolBarBack' and method 'onClick'");
      target.mBtnToolBarBack = (Button) finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnToolBarBack'");
      toolbarBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_toolbar_commit, "field 'mBtnToolBarCommit' and method 'onClick'");
      target.mBtnToolBarCommit = (Button) finder.castView(view, R.id.btn_toolbar_commit, "field 'mBtnToolBarCommit'");
      toolbarCommitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
      target.mBtnSave = (Button) finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
      saveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The two description inputs use different widget classes, EditSpinner and MyEditSpinner,
      // and the cast types here must match the activity's field types.
      target.editDesc = finder.findRequiredViewAsType(source, R.id.edit_desc, "field 'editDesc'", EditSpinner.class);
      target.editOtherDesc = finder.findRequiredViewAsType(source, R.id.other_desc, "field 'editOtherDesc'", MyEditSpinner.class);
      // Longitude and latitude are bound both as single fields and as separate D, M and S fields
      // with their split labels; choosing which set is visible is left to the activity.
      target.mTxtLng = finder.findRequiredViewAsType(source, R.id.edit_lng, "field 'mTxtLng'", EditText.class);
      target.mTxtLat = finder.findRequiredViewAsType(source, R.id.edit_lat, "field 'mTxtLat'", EditText.class);
      target.tvAltitude = finder.findRequiredViewAsType(source, R.id.tv_altitude, "field 'tvAltitude'", TextView.class);
      target.mTxtLngD = finder.findRequiredViewAsType(source, R.id.edit_lng_d, "field 'mTxtLngD'", EditText.class);
      target.mTxtLngM = finder.findRequiredViewAsType(source, R.id.edit_lng_m, "field 'mTxtLngM'", EditText.class);
      target.mTxtLngS = finder.findRequiredViewAsType(source, R.id.edit_lng_s, "field 'mTxtLngS'", EditText.class);
      target.mLngSplit1 = finder.findRequiredViewAsType(source, R.id.lng_split_1, "field 'mLngSplit1'", TextView.class);
      target.mLngSplit2 = finder.findRequiredViewAsType(source, R.id.lng_split_2, "field 'mLngSplit2'", TextView.class);
      target.mTxtLatD = finder.findRequiredViewAsType(source, R.id.edit_lat_d, "field 'mTxtLatD'", EditText.class);
      target.mTxtLatM = finder.findRequiredViewAsType(source, R.id.edit_lat_m, "field 'mTxtLatM'", EditText.class);
      target.mTxtLatS = finder.findRequiredViewAsType(source, R.id.edit_lat_s, "field 'mTxtLatS'", EditText.class);
      target.mLatSplit1 = finder.findRequiredViewAsType(source, R.id.lat_split_1, "field 'mLatSplit1'", TextView.class);
      target.mLatSplit2 = finder.findRequiredViewAsType(source, R.id.lat_split_2, "field 'mLatSplit2'", TextView.class);
      target.mLatSplit3 = finder.findRequiredViewAsType(source, R.id.lat_split_3, "field 'mLatSplit3'", TextView.class);
      target.mLngSplit3 = finder.findRequiredViewAsType(source, R.id.lng_split_3, "field 'mLngSplit3'", TextView.class);
      target.mCheckBoxDMS = finder.findRequiredViewAsType(source, R.id.checkBox_dms, "field 'mCheckBoxDMS'", CheckBox.class);
      // Same split lookup as the other clickable buttons, so mapGpsView can be detached in unbind.
      view = finder.findRequiredView(source, R.id.button_map_gps, "field 'mButtonMapGps' and method 'onClick'");
      target.mButtonMapGps = (ImageButton) finder.castView(view, R.id.button_map_gps, "field 'mButtonMapGps'");
      mapGpsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.jingweiContainer1 = finder.findRequiredViewAsType(source, R.id.dms_container1, "field 'jingweiContainer1'", LinearLayout.class);
      target.jingweiContainer2 = finder.findRequiredViewAsType(source, R.id.dms_container2, "field 'jingweiContainer2'", LinearLayout.class);
      target.imageContainer = finder.findRequiredViewAsType(source, R.id.record_desc_image_container, "field 'imageContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind on the same binding, which would otherwise throw a
      // NullPointerException on the listener views below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields lets the activity drop its references to the layout's views after
      // unbinding.
      target.lvRecognize = null;
      target.buttonHbl = null;
      target.mBtnToolBarBack = null;
      target.mBtnToolBarCommit = null;
      target.mBtnSave = null;
      target.editDesc = null;
      target.editOtherDesc = null;
      target.mTxtLng = null;
      target.mTxtLat = null;
      target.tvAltitude = null;
      target.mTxtLngD = null;
      target.mTxtLngM = null;
      target.mTxtLngS = null;
      target.mLngSplit1 = null;
      target.mLngSplit2 = null;
      target.mTxtLatD = null;
      target.mTxtLatM = null;
      target.mTxtLatS = null;
      target.mLatSplit1 = null;
      target.mLatSplit2 = null;
      target.mLatSplit3 = null;
      target.mLngSplit3 = null;
      target.mCheckBoxDMS = null;
      target.mButtonMapGps = null;
      target.jingweiContainer1 = null;
      target.jingweiContainer2 = null;
      target.imageContainer = null;

      // Each anonymous listener captures target, so a view that outlives the activity would keep
      // it reachable until its listener is removed here.
      hblButtonView.setOnClickListener(null);
      hblButtonView = null;
      toolbarBackView.setOnClickListener(null);
      toolbarBackView = null;
      toolbarCommitView.setOnClickListener(null);
      toolbarCommitView = null;
      saveView.setOnClickListener(null);
      saveView = null;
      mapGpsView.setOnClickListener(null);
      mapGpsView = null;

      // Cleared last so the null check at the top rejects any later call.
      this.target = null;
    }
  }
}
