/*
 * Looks up each view that LocalRecordActivity needs by resource id, stores it in the activity's
 * matching public field, and routes clicks on eight of those views to the activity's single
 * onClick handler. All lookups and listener wiring happen once in the ViewBinding constructor. The
 * binding keeps its own references to the clickable views so that unbind can detach their
 * listeners. Unbind then clears every bound field; a second call throws because the target is
 * already gone.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

/**
 * The entry point only builds a ViewBinding, whose constructor does all the work; the returned
 * Unbinder is what releases the views later.
 */
public class LocalRecordActivity$$ViewBinder<T extends LocalRecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends LocalRecordActivity> implements Unbinder {
    protected T target;

    /**
     * These fields keep only the views that get a click listener, so unbind can detach them;
     * top_view, bottom_view and mListView have no listener, so they are not kept here.
     */
    private View backView;

    private View selectAllView;

    private View cancelView;

    private View commitView;

    private View deleteView;

    private View editView;

    private View commitAllView;

    private View tvEditView;

    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails instead of returning null when the id is absent from the layout,
      // and the text names the field and method in that error; castView then converts the view to
      // the field's declared type.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnBack' and method 'onClick'");
      target.mBtnBack = finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnBack'");
      backView = view;
      // The debouncing listener passes on a click only when no earlier click from these views is
      // still being handled, so a quick double tap does not run onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.select_all, "field 'select_all' and method 'onClick'");
      target.select_all = finder.castView(view, R.id.select_all, "field 'select_all'");
      selectAllView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
      target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'onClick'");
      target.tv_commit = finder.castView(view, R.id.tv_commit, "field 'tv_commit'");
      commitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
      target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
      deleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // These two views and the list need no handler, so lookup and cast happen in one call and no
      // reference is kept for unbind.
      target.top_view = finder.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", RelativeLayout.class);
      target.bottom_view = finder.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottom_view'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.btn_toolbar_edit, "field 'mBtnEdit' and method 'onClick'");
      target.mBtnEdit = finder.castView(view, R.id.btn_toolbar_edit, "field 'mBtnEdit'");
      editView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_toolbar_commit_all, "field 'mBtnCommitAll' and method 'onClick'");
      target.mBtnCommitAll = finder.castView(view, R.id.btn_toolbar_commit_all, "field 'mBtnCommitAll'");
      commitAllView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
      view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
      target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
      tvEditView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared at the end of unbind, so a second call lands here and throws instead
      // of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnBack = null;
      target.select_all = null;
      target.tv_cancel = null;
      target.tv_commit = null;
      target.tv_delete = null;
      target.top_view = null;
      target.bottom_view = null;
      target.mBtnEdit = null;
      target.mBtnCommitAll = null;
      target.mListView = null;
      target.tvEdit = null;

      // Removing each listener drops the anonymous listener that still refers to the activity
      // through target, so the views no longer hold the activity after unbind.
      backView.setOnClickListener(null);
      backView = null;
      selectAllView.setOnClickListener(null);
      selectAllView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      commitView.setOnClickListener(null);
      commitView = null;
      deleteView.setOnClickListener(null);
      deleteView = null;
      editView.setOnClickListener(null);
      editView = null;
      commitAllView.setOnClickListener(null);
      commitAllView = null;
      tvEditView.setOnClickListener(null);
      tvEditView = null;

      // This must come last: the null check above relies on it to detect a repeated unbind.
      this.target = null;
    }
  }
}
