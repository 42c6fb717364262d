/*
 * Binds CommitRecordActivity2's view fields to the views found in source by id, and sends clicks
 * on five of them to the activity's onViewClicked. bind does no lookups itself: it builds a
 * BoundViews, whose constructor finds, casts and assigns every view. The holder keeps the five
 * clickable views so that unbind can later detach their listeners. Its target field marks whether
 * the bindings are still live.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.progress.loading.ARCLoadingView;

public class CommitRecordActivity2$$ViewBinder<T extends CommitRecordActivity2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call returns a new holder, and the returned Unbinder is the only handle for undoing
    // this particular binding.
    return new BoundViews<>(target, finder, source);
  }

  protected static class BoundViews<T extends CommitRecordActivity2> implements Unbinder {
    protected T target;

    /**
     * These five private fields exist only so unbind can still reach the clickable views after it
     * has nulled the activity's fields.
     */
    private View manageView;

    private View modifyView;

    private View deleteView;

    private View backView;

    private View selectAllView;

    protected BoundViews(T target, Finder finder, Object source) {
      this.target = target;

      View manageView;
      // findRequiredView fails when the id is not in source, and the description string is what
      // names the missing field and method in that error.
      manageView = finder.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onViewClicked'");
      target.tvManage = finder.castView(manageView, R.id.tv_manage, "field 'tvManage'");
      this.manageView = manageView;
      // The debouncing listener drops a second tap that arrives in quick succession, so
      // onViewClicked does not run twice for one double tap.
      manageView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      View modifyView;
      modifyView = finder.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'onViewClicked'");
      target.btnModify = finder.castView(modifyView, R.id.btn_modify, "field 'btnModify'");
      this.modifyView = modifyView;
      modifyView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      View deleteView;
      deleteView = finder.findRequiredView(source, R.id.btn_record_delete, "field 'btnRecordDelete' and method 'onViewClicked'");
      target.btnRecordDelete = finder.castView(deleteView, R.id.btn_record_delete, "field 'btnRecordDelete'");
      this.deleteView = deleteView;
      deleteView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // Views with no click handler are found and cast in one call and are not kept in the holder,
      // because there is no listener to remove later.
      target.mL = finder.findRequiredViewAsType(source, R.id.edit_bottom_view, "field 'mL'", LinearLayout.class);
      View backView;
      backView = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
      target.btnBack = finder.castView(backView, R.id.btn_back, "field 'btnBack'");
      this.backView = backView;
      backView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.rlPullToRefreshRecord = finder.findRequiredViewAsType(source, R.id.rl_pull_to_refresh_record, "field 'rlPullToRefreshRecord'", RelativeLayout.class);
      View selectAllView;
      selectAllView = finder.findRequiredView(source, R.id.btn_select_all, "field 'btnSelectAll' and method 'onViewClicked'");
      target.btnSelectAll = finder.castView(selectAllView, R.id.btn_select_all, "field 'btnSelectAll'");
      this.selectAllView = selectAllView;
      selectAllView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.rvRecord = finder.findRequiredViewAsType(source, R.id.rvRecord, "field 'rvRecord'", RecyclerView.class);
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
      target.arcLoading = finder.findRequiredViewAsType(source, R.id.arc_loading, "field 'arcLoading'", ARCLoadingView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because target is nulled at the end of the first call, a second unbind call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvManage = null;
      target.btnModify = null;
      target.btnRecordDelete = null;
      target.mL = null;
      target.btnBack = null;
      target.rlPullToRefreshRecord = null;
      target.btnSelectAll = null;
      target.rvRecord = null;
      target.refreshLayout = null;
      target.arcLoading = null;

      // Listeners are cleared before the references are dropped, so the views stop holding the
      // anonymous listeners, which capture target.
      manageView.setOnClickListener(null);
      manageView = null;
      modifyView.setOnClickListener(null);
      modifyView = null;
      deleteView.setOnClickListener(null);
      deleteView = null;
      backView.setOnClickListener(null);
      backView = null;
      selectAllView.setOnClickListener(null);
      selectAllView = null;

      this.target = null;
    }
  }
}
