/*
 * Binds the views of a TracksActivity layout into that activity's fields and sends the clicks of
 * nine of those views to its onClick method, following ButterKnife's generated-binder contract.
 * bind creates a Binding. The Binding constructor looks up each view by id on the given source,
 * casts it, stores it on the target, and attaches a debouncing click listener wherever a click
 * method is declared. The Binding keeps its own references to the clickable views so that unbind
 * can detach their listeners and then null every target field. Each Binding can be unbound only
 * once.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.widget.TabHostView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

/**
 * ButterKnife calls this entry point. All the binding work happens in the Binding constructor, and
 * the caller later uses the returned object to unbind.
 */
public class TracksActivity$$ViewBinder<T extends com.example.cugxy.vegetationresearch2.activity.maplayer.TracksActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new TracksActivity$$ViewBinder.Binding<>(target, finder, source);
  }

  /**
   * Holds the target and its clickable views for one binding. Its lifetime runs from construction
   * until unbind sets target to null.
   */
  protected static class Binding<T extends com.example.cugxy.vegetationresearch2.activity.maplayer.TracksActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these view fields mirrors a target field that also has a click listener. They are
     * kept here so unbind can still remove the listener after the target's field has been nulled.
     */
    private View viewBack;

    private View viewSync;

    private View viewDelete;

    private View viewModify;

    private View viewNavigation;

    private View viewShare;

    private View viewManage;

    private View viewAdd;

    private View viewSelectAll;

    /**
     * Each view is looked up as required, so ButterKnife's finder throws when an id is absent and
     * puts the quoted description in its message. A layout that lacks any of these ids therefore
     * fails here, not later at a null field.
     */
    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Views that also get a listener use findRequiredView followed by castView, because the raw
      // View is needed for setOnClickListener and for the stored reference. castView checks that
      // the view has the declared type.
      view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
      target.mBtnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
      viewBack = view;
      // The debouncing listener drops a rapid second click. Every clickable view forwards to the
      // same target.onClick, which dispatches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Views with no click handler use findRequiredViewAsType, which finds and casts in one step
      // and keeps no reference in this class.
      target.tabHostView = finder.findRequiredViewAsType(source, R.id.tab_host, "field 'tabHostView'", TabHostView.class);
      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view_date, "field 'mListView'", ListView.class);
      target.pullToRefreshLayout = finder.findRequiredViewAsType(source, R.id.sss, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
      target.mL = finder.findRequiredViewAsType(source, R.id.edit_bottom_view, "field 'mL'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.btn_sync, "field 'mSync' and method 'onClick'");
      target.mSync = (Button) finder.castView(view, R.id.btn_sync, "field 'mSync'");
      viewSync = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_record_delete, "field 'mAllDelete' and method 'onClick'");
      target.mAllDelete = (Button) finder.castView(view, R.id.btn_record_delete, "field 'mAllDelete'");
      viewDelete = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'onClick'");
      target.btnModify = (Button) finder.castView(view, R.id.btn_modify, "field 'btnModify'");
      viewModify = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigation, "field 'btnNavigation' and method 'onClick'");
      target.btnNavigation = (Button) finder.castView(view, R.id.btn_navigation, "field 'btnNavigation'");
      viewNavigation = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
      target.btnShare = (Button) finder.castView(view, R.id.btn_share, "field 'btnShare'");
      viewShare = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onClick'");
      target.tvManage = (TextView) finder.castView(view, R.id.tv_manage, "field 'tvManage'");
      viewManage = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
      target.tvAdd = (TextView) finder.castView(view, R.id.tv_add, "field 'tvAdd'");
      viewAdd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onClick'");
      target.tvSelectAll = (TextView) finder.castView(view, R.id.tv_select_all, "field 'tvSelectAll'");
      viewSelectAll = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    /**
     * Releases the activity's hold on its views. The null check on target makes a second call
     * throw instead of working on references that are already cleared.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnBack = null;
      target.tabHostView = null;
      target.mListView = null;
      target.pullToRefreshLayout = null;
      target.mL = null;
      target.mSync = null;
      target.mAllDelete = null;
      target.btnModify = null;
      target.btnNavigation = null;
      target.btnShare = null;
      target.tvManage = null;
      target.tvAdd = null;
      target.tvSelectAll = null;

      // The listeners are detached through this class's own view references, because the matching
      // target fields are already null at this point.
      viewBack.setOnClickListener(null);
      viewBack = null;
      viewSync.setOnClickListener(null);
      viewSync = null;
      viewDelete.setOnClickListener(null);
      viewDelete = null;
      viewModify.setOnClickListener(null);
      viewModify = null;
      viewNavigation.setOnClickListener(null);
      viewNavigation = null;
      viewShare.setOnClickListener(null);
      viewShare = null;
      viewManage.setOnClickListener(null);
      viewManage = null;
      viewAdd.setOnClickListener(null);
      viewAdd = null;
      viewSelectAll.setOnClickListener(null);
      viewSelectAll = null;

      // Nulling target last is what makes a repeated unbind hit the check at the top.
      this.target = null;
    }
  }
}
