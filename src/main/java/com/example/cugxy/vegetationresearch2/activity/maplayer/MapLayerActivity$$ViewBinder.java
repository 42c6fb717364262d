/*
 * Connects a MapLayerActivity to the views of its layout and routes their clicks back to it. bind
 * hands the finder, target and source to MapLayerBinding, whose constructor looks up each required
 * view and stores it in the matching target field. For the eight clickable views it also sets a
 * debouncing listener that calls target.onViewClicked. Those clickable views are kept in private
 * fields so that unbind can detach their listeners after it clears the target's fields and drops
 * the target; a binding can be unbound only once.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;

/**
 * Entry point for binding a MapLayerActivity; the type bound lets the binding assign the
 * activity's package-private view fields from this same package.
 */
public class MapLayerActivity$$ViewBinder<T extends MapLayerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call creates a new binding, so each returned Unbinder has to be unbound on its own.
    return new MapLayerBinding<>(target, finder, source);
  }

  /**
   * Holds what one bind set up: the target, plus the clickable views whose listeners must be
   * removed later.
   */
  protected static class MapLayerBinding<T extends MapLayerActivity> implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to reject a second call.
     */
    protected T target;

    /**
     * Each of these view fields holds one clickable view only so unbind can still reach it after
     * the target's own field is cleared; the last two download views have no target field at all.
     */
    private View view2131296423;

    private View view2131297331;

    private View view2131297332;

    private View view2131297333;

    private View view2131297334;

    private View view2131297335;

    private View view2131297336;

    private View view2131297337;

    /**
     * Views are looked up in layout order, and findRequiredView and findRequiredViewAsType fail on
     * a missing view or a wrong type, with the description string naming the field and method in
     * the error. A layout that drops one of these ids therefore fails here instead of leaving a
     * null field.
     */
    protected MapLayerBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // One lookup serves both the field and the click binding, so the cast and the listener apply
      // to the same view object.
      view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
      target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");
      view2131296423 = view;
      // The debouncing listener ignores a click that arrives before an earlier one has been
      // handled, so a quick double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // Views without a click binding are looked up and type-checked in a single call, with no
      // separate cast.
      target.txtTopbar = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'txtTopbar'", TextView.class);
      target.buttonFunction = finder.findRequiredViewAsType(source, R.id.buttonFunction, "field 'buttonFunction'", Button.class);
      target.titleShareLayer = finder.findRequiredViewAsType(source, R.id.title_share_layer, "field 'titleShareLayer'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_download_gaode, "field 'tvDownloadGaode' and method 'onViewClicked'");
      target.tvDownloadGaode = (TextView) finder.castView(view, R.id.tv_download_gaode, "field 'tvDownloadGaode'");
      view2131297335 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.sbGaode = finder.findRequiredViewAsType(source, R.id.sb_gaode, "field 'sbGaode'", SwitchButton.class);
      view = finder.findRequiredView(source, R.id.tv_download_google, "field 'tvDownloadGoogle' and method 'onViewClicked'");
      target.tvDownloadGoogle = (TextView) finder.castView(view, R.id.tv_download_google, "field 'tvDownloadGoogle'");
      view2131297336 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.sbGoogle = finder.findRequiredViewAsType(source, R.id.sb_google, "field 'sbGoogle'", SwitchButton.class);
      view = finder.findRequiredView(source, R.id.tv_download_tianditu, "field 'tvDownloadTianditu' and method 'onViewClicked'");
      target.tvDownloadTianditu = (TextView) finder.castView(view, R.id.tv_download_tianditu, "field 'tvDownloadTianditu'");
      view2131297337 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.sbTianditu = finder.findRequiredViewAsType(source, R.id.sb_tianditu, "field 'sbTianditu'", SwitchButton.class);
      view = finder.findRequiredView(source, R.id.tv_download_1_100, "field 'tvDownload1100' and method 'onViewClicked'");
      target.tvDownload1100 = (TextView) finder.castView(view, R.id.tv_download_1_100, "field 'tvDownload1100'");
      view2131297331 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.sb1100 = finder.findRequiredViewAsType(source, R.id.sb_1_100, "field 'sb1100'", SwitchButton.class);
      view = finder.findRequiredView(source, R.id.tv_download_1_50, "field 'tvDownload150' and method 'onViewClicked'");
      target.tvDownload150 = (TextView) finder.castView(view, R.id.tv_download_1_50, "field 'tvDownload150'");
      view2131297332 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.sb150 = finder.findRequiredViewAsType(source, R.id.sb_1_50, "field 'sb150'", SwitchButton.class);
      target.sbContourLine = finder.findRequiredViewAsType(source, R.id.sb_contour_line, "field 'sbContourLine'", SwitchButton.class);
      target.sb150Plaque = finder.findRequiredViewAsType(source, R.id.sb_1_50_plaque, "field 'sb150Plaque'", SwitchButton.class);
      // This view and the next get only a click listener and no target field, so the private field
      // is their only reference here.
      view = finder.findRequiredView(source, R.id.tv_download_contour_line, "method 'onViewClicked'");
      view2131297334 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_download_1_50_plaque, "method 'onViewClicked'");
      view2131297333 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // The target is copied to a local first, so the null check and all the clears below act on
      // the same value.
      T target = this.target;
      // A second unbind throws here instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After this point every one of these fields reads null, so activity code that runs later
      // must not use them.
      target.btnBack = null;
      target.txtTopbar = null;
      target.buttonFunction = null;
      target.titleShareLayer = null;
      target.tvDownloadGaode = null;
      target.sbGaode = null;
      target.tvDownloadGoogle = null;
      target.sbGoogle = null;
      target.tvDownloadTianditu = null;
      target.sbTianditu = null;
      target.tvDownload1100 = null;
      target.sb1100 = null;
      target.tvDownload150 = null;
      target.sb150 = null;
      target.sbContourLine = null;
      target.sb150Plaque = null;

      // Removing the listener drops the anonymous listener's reference to the target before the
      // view reference itself is released.
      view2131296423.setOnClickListener(null);
      view2131296423 = null;
      view2131297335.setOnClickListener(null);
      view2131297335 = null;
      view2131297336.setOnClickListener(null);
      view2131297336 = null;
      view2131297337.setOnClickListener(null);
      view2131297337 = null;
      view2131297331.setOnClickListener(null);
      view2131297331 = null;
      view2131297332.setOnClickListener(null);
      view2131297332 = null;
      view2131297334.setOnClickListener(null);
      view2131297334 = null;
      view2131297333.setOnClickListener(null);
      view2131297333 = null;

      // Marks this binding as used up, so the check at the start of unbind rejects another call.
      this.target = null;
    }
  }
}
