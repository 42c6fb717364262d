/*
 * Connects POIListActivity2's annotated fields and its click handler to views in the layout, and
 * later releases them. bind creates a ViewBinding. Its constructor looks up each required view by
 * id, casts it to the field's type and stores it on the target. Ten of these views also get a
 * listener that forwards clicks to target.onClick. The binding keeps those ten clickable views in
 * its own fields so that unbind can remove their listeners. unbind then clears every target field
 * and drops the target, so a second unbind throws.
 */
package com.example.cugxy.vegetationresearch2.activity.poi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.widget.TabHostView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

/**
 * Typed on POIListActivity2 or a subclass, so the binding can write the activity's public and
 * package-private view fields directly from the same package.
 */
public class POIListActivity2$$ViewBinder<T extends POIListActivity2> implements ViewBinder<T> {
  /**
   * Each call returns a fresh ViewBinding. source is the object the views are looked up in, and it
   * is handed to the Finder unchanged.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  /**
   * Owns what is needed to undo one bind: the target, and every view that received a click
   * listener.
   */
  protected static class ViewBinding<T extends POIListActivity2> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind, so a null value marks the binding as
     * already cleared.
     */
    protected T target;

    /**
     * Each private view field here mirrors one clickable target field. unbind nulls the target
     * fields first, so it needs these copies to detach the listeners afterwards.
     */
    private View addView;

    private View manageView;

    private View cloudSyncView;

    private View localSyncView;

    private View guideView;

    private View cloudDeleteView;

    private View localDeleteView;

    private View shareView;

    private View backView;

    private View modifyView;

    /**
     * Lookups run one by one in this order. A required id missing from the layout makes the Finder
     * call throw, and the fields after it stay unset.
     */
    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description names the field and the method, so a failed lookup can report which
      // binding needed the view.
      view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
      // castView turns the plain View into the field's declared type, here ImageButton.
      target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
      backView = view;
      // Every listener ignores which button fired and passes the view on to target.onClick, which
      // branches on the view's id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views without a click handler are found and typed in one step and are not kept in the
      // binding.
      target.mTextTitle = finder.findRequiredViewAsType(source, R.id.txt_topbar, "field 'mTextTitle'", TextView.class);
      target.tabHostView = finder.findRequiredViewAsType(source, R.id.tab_host, "field 'tabHostView'", TabHostView.class);
      target.mLayoutLocalManage = finder.findRequiredViewAsType(source, R.id.layout_local_manage, "field 'mLayoutLocalManage'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.btn_modify, "field 'mBtnModify' and method 'onClick'");
      target.mBtnModify = finder.castView(view, R.id.btn_modify, "field 'mBtnModify'");
      modifyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_guide, "field 'mBtnGuide' and method 'onClick'");
      target.mBtnGuide = finder.castView(view, R.id.btn_guide, "field 'mBtnGuide'");
      guideView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mBtnShowHide = finder.findRequiredViewAsType(source, R.id.btn_show_hide, "field 'mBtnShowHide'", Button.class);
      view = finder.findRequiredView(source, R.id.btn_local_sync, "field 'mBtnLocalSync' and method 'onClick'");
      target.mBtnLocalSync = finder.castView(view, R.id.btn_local_sync, "field 'mBtnLocalSync'");
      localSyncView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_local_delete, "field 'mBtnLocalDelete' and method 'onClick'");
      target.mBtnLocalDelete = finder.castView(view, R.id.btn_local_delete, "field 'mBtnLocalDelete'");
      localDeleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mLayoutCloudManage = finder.findRequiredViewAsType(source, R.id.layout_cloud_manage, "field 'mLayoutCloudManage'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.btn_cloud_sync, "field 'mBtnCloudSync' and method 'onClick'");
      target.mBtnCloudSync = finder.castView(view, R.id.btn_cloud_sync, "field 'mBtnCloudSync'");
      cloudSyncView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_cloud_delete, "field 'mBtnCloudDelete' and method 'onClick'");
      target.mBtnCloudDelete = finder.castView(view, R.id.btn_cloud_delete, "field 'mBtnCloudDelete'");
      cloudDeleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view_date, "field 'mListView'", ListView.class);
      target.pullToRefreshLayout = finder.findRequiredViewAsType(source, R.id.sss, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
      view = finder.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onClick'");
      target.tvManage = finder.castView(view, R.id.tv_manage, "field 'tvManage'");
      manageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
      target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
      shareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.gg = finder.findRequiredViewAsType(source, R.id.gg, "field 'gg'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
      target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
      addView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Meant to run once per binding. Afterwards the target holds no view references, and no bound
     * view calls back into it.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call sees the null stored at the end of the first call and throws instead of
      // clearing anything.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // All eighteen bound fields are nulled, including the views that never had listeners.
      target.mBtnBack = null;
      target.mTextTitle = null;
      target.tabHostView = null;
      target.mLayoutLocalManage = null;
      target.mBtnModify = null;
      target.mBtnGuide = null;
      target.mBtnShowHide = null;
      target.mBtnLocalSync = null;
      target.mBtnLocalDelete = null;
      target.mLayoutCloudManage = null;
      target.mBtnCloudSync = null;
      target.mBtnCloudDelete = null;
      target.mListView = null;
      target.pullToRefreshLayout = null;
      target.tvManage = null;
      target.btnShare = null;
      target.gg = null;
      target.tvAdd = null;

      // Removing each listener breaks the link from the view back to target that runs through the
      // anonymous listener.
      backView.setOnClickListener(null);
      backView = null;
      modifyView.setOnClickListener(null);
      modifyView = null;
      guideView.setOnClickListener(null);
      guideView = null;
      localSyncView.setOnClickListener(null);
      localSyncView = null;
      localDeleteView.setOnClickListener(null);
      localDeleteView = null;
      cloudSyncView.setOnClickListener(null);
      cloudSyncView = null;
      cloudDeleteView.setOnClickListener(null);
      cloudDeleteView = null;
      manageView.setOnClickListener(null);
      manageView = null;
      shareView.setOnClickListener(null);
      shareView = null;
      addView.setOnClickListener(null);
      addView = null;

      // Marks the binding as cleared for the check at the top of this method.
      this.target = null;
    }
  }
}
