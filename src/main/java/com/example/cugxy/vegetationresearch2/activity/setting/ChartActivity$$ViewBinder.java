/*
 * Binds the leaderboard screen's views from a source onto a ChartActivity's public fields, and
 * sends back-button clicks to the activity's onClick. bind only builds a ChartUnbinder, whose
 * constructor does every lookup in turn and fails on the first required view that is missing. The
 * unbinder keeps the target and the back-button view so that unbind can null each bound field and
 * detach the listener. unbind may run once; a second call throws IllegalStateException.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class ChartActivity$$ViewBinder<T extends ChartActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ChartUnbinder<>(target, finder, source);
  }

  protected static class ChartUnbinder<T extends ChartActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so that unbind can remove the click listener, since the target's own reference to
     * this view is nulled first.
     */
    private View backButtonView;

    protected ChartUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mListView = finder.findRequiredViewAsType(source, R.id.user_list_view, "field 'mListView'", ListView.class);
      target.topbarLayout = finder.findRequiredViewAsType(source, R.id.navigation, "field 'topbarLayout'", RelativeLayout.class);
      target.divideView = finder.findRequiredView(source, R.id.view, "field 'divideView'");
      // One lookup serves both the field and the click handler, so the description names both uses
      // in the error raised when the view is absent.
      view = finder.findRequiredView(source, R.id.btn_toolbar_back, "field 'mBtnToolbarback' and method 'onClick'");
      target.mBtnToolbarback = finder.castView(view, R.id.btn_toolbar_back, "field 'mBtnToolbarback'");
      backButtonView = view;
      // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before calling doClick,
      // so a double tap on back reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mTextRank = finder.findRequiredViewAsType(source, R.id.textview_rank_user, "field 'mTextRank'", TextView.class);
      target.mTextRankTotal = finder.findRequiredViewAsType(source, R.id.textview_rank_total, "field 'mTextRankTotal'", TextView.class);
      target.mTextUserScore = finder.findRequiredViewAsType(source, R.id.textview_user_score, "field 'mTextUserScore'", TextView.class);
      target.mImageUserIcon = finder.findRequiredViewAsType(source, R.id.imageview_user_icon, "field 'mImageUserIcon'", ImageView.class);
      target.mTextUserName = finder.findRequiredViewAsType(source, R.id.textview_user_name, "field 'mTextUserName'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran; failing here avoids dereferencing backButtonView,
      // which is null by then.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.topbarLayout = null;
      target.divideView = null;
      target.mBtnToolbarback = null;
      target.mTextRank = null;
      target.mTextRankTotal = null;
      target.mTextUserScore = null;
      target.mImageUserIcon = null;
      target.mTextUserName = null;

      // Detaching the listener drops the anonymous listener's captured reference to the activity.
      backButtonView.setOnClickListener(null);
      backButtonView = null;

      this.target = null;
    }
  }
}
