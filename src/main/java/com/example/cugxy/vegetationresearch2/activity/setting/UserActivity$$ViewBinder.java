/*
 * Connects UserActivity's view fields and its single onClick handler to the views of a layout
 * source, and disconnects them again. bind hands the work to ClickBinding, whose constructor looks
 * up each required view through the Finder, stores it in the matching target field, keeps its own
 * reference to every clickable view, and installs a debouncing listener that forwards to
 * target.onClick. unbind reverses this in one pass: it nulls the target fields, clears each stored
 * view's listener and then forgets the target, so a second unbind throws. The bound fields stay
 * null until a binding has been created.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class UserActivity$$ViewBinder<T extends UserActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a fresh ClickBinding. The returned Unbinder is the only handle that can
    // later clear what this call set up.
    return new ClickBinding<>(target, finder, source);
  }

  /**
   * Holds the target and one reference per clicked view, so unbind can remove exactly the
   * listeners it installed. This includes three views (Overlay, notification, share) that have no
   * field on the target.
   */
  protected static class ClickBinding<T extends UserActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind treats null here as the already-cleared
     * marker.
     */
    protected T target;

    /**
     * Each of these fourteen fields keeps the view found for one clickable id, whether or not the
     * target also stores that view in a field.
     */
    private View backClickView;

    private View recordClickView;

    private View boardClickView;

    private View commitClickView;

    private View feedbackClickView;

    private View settingClickView;

    private View captureClickView;

    private View poiClickView;

    private View applyExpertClickView;

    private View avatarClickView;

    private View usernameClickView;

    private View overlayClickView;

    private View notificationClickView;

    private View shareClickView;

    protected ClickBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // In ButterKnife a required view that is missing raises an exception. Its message carries
      // this description, so it names the field and method that could not be bound.
      view = finder.findRequiredView(source, R.id.user_back, "field 'backView' and method 'onClick'");
      // castView converts the found view to the field's declared type. user_back is declared an
      // ImageView on the target, so a layout with another type under that id fails here.
      target.backView = finder.castView(view, R.id.user_back, "field 'backView'");
      backClickView = view;
      // The debouncing listener ignores further clicks that arrive before the first one has been
      // handled, so a quick double tap triggers onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every listener in this constructor forwards to the same onClick, which switches on the
          // view id. The id of p0 therefore decides the action.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_my_record, "field 'mRecordLayout' and method 'onClick'");
      target.mRecordLayout = finder.castView(view, R.id.layout_my_record, "field 'mRecordLayout'");
      recordClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_leaderboard, "field 'mBoradLayout' and method 'onClick'");
      target.mBoradLayout = finder.castView(view, R.id.layout_leaderboard, "field 'mBoradLayout'");
      boardClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_commit, "field 'mCommitLayout' and method 'onClick'");
      target.mCommitLayout = finder.castView(view, R.id.layout_commit, "field 'mCommitLayout'");
      commitClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_feedback, "field 'mFeedbackLayout' and method 'onClick'");
      target.mFeedbackLayout = finder.castView(view, R.id.layout_feedback, "field 'mFeedbackLayout'");
      feedbackClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_setting, "field 'mSettingLayout' and method 'onClick'");
      target.mSettingLayout = finder.castView(view, R.id.layout_setting, "field 'mSettingLayout'");
      settingClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_capture, "field 'mCaptureLayout' and method 'onClick'");
      target.mCaptureLayout = finder.castView(view, R.id.layout_capture, "field 'mCaptureLayout'");
      captureClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_poi, "field 'mPOILayout' and method 'onClick'");
      target.mPOILayout = finder.castView(view, R.id.layout_poi, "field 'mPOILayout'");
      poiClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_apply_expert_account, "field 'mApplyExpert' and method 'onClick'");
      target.mApplyExpert = finder.castView(view, R.id.layout_apply_expert_account, "field 'mApplyExpert'");
      applyExpertClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'mAvatarImg' and method 'onClick'");
      target.mAvatarImg = finder.castView(view, R.id.img_user_avatar, "field 'mAvatarImg'");
      avatarClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // txt_username is both a stored field and a click target. In onClick the avatar and the name
      // fall into the same branch.
      view = finder.findRequiredView(source, R.id.txt_username, "field 'mUserNameText' and method 'onClick'");
      target.mUserNameText = finder.castView(view, R.id.txt_username, "field 'mUserNameText'");
      usernameClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // These seven views are only stored, never clicked. findRequiredViewAsType finds and casts
      // in one step, and no click reference is kept for them.
      target.mUserNameText2 = finder.findRequiredViewAsType(source, R.id.txt_username2, "field 'mUserNameText2'", TextView.class);
      target.mGongxianText = finder.findRequiredViewAsType(source, R.id.textview_gongxian, "field 'mGongxianText'", TextView.class);
      target.mTrackText = finder.findRequiredViewAsType(source, R.id.textview_track, "field 'mTrackText'", TextView.class);
      target.mPoiText = finder.findRequiredViewAsType(source, R.id.textview_poi, "field 'mPoiText'", TextView.class);
      target.mUserRoleText = finder.findRequiredViewAsType(source, R.id.textview_user_role, "field 'mUserRoleText'", TextView.class);
      target.mUserScoreText = finder.findRequiredViewAsType(source, R.id.textview_user_score, "field 'mUserScoreText'", TextView.class);
      target.llUsername = finder.findRequiredViewAsType(source, R.id.ll_username, "field 'llUsername'", LinearLayout.class);
      // layout_Overlay, layout_notification and layout_share have no field on the target. Only the
      // click reference kept here lets unbind detach their listeners.
      view = finder.findRequiredView(source, R.id.layout_Overlay, "method 'onClick'");
      overlayClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_notification, "method 'onClick'");
      notificationClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_share, "method 'onClick'");
      shareClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the target's fields drops the activity's references to the bound view tree.
      target.backView = null;
      target.mRecordLayout = null;
      target.mBoradLayout = null;
      target.mCommitLayout = null;
      target.mFeedbackLayout = null;
      target.mSettingLayout = null;
      target.mCaptureLayout = null;
      target.mPOILayout = null;
      target.mApplyExpert = null;
      target.mAvatarImg = null;
      target.mUserNameText = null;
      target.mUserNameText2 = null;
      target.mGongxianText = null;
      target.mTrackText = null;
      target.mPoiText = null;
      target.mUserRoleText = null;
      target.mUserScoreText = null;
      target.llUsername = null;

      // Listeners are removed through the stored views rather than the target fields. The target
      // fields were just nulled, and three of the clicked views never had one.
      backClickView.setOnClickListener(null);
      backClickView = null;
      recordClickView.setOnClickListener(null);
      recordClickView = null;
      boardClickView.setOnClickListener(null);
      boardClickView = null;
      commitClickView.setOnClickListener(null);
      commitClickView = null;
      feedbackClickView.setOnClickListener(null);
      feedbackClickView = null;
      settingClickView.setOnClickListener(null);
      settingClickView = null;
      captureClickView.setOnClickListener(null);
      captureClickView = null;
      poiClickView.setOnClickListener(null);
      poiClickView = null;
      applyExpertClickView.setOnClickListener(null);
      applyExpertClickView = null;
      avatarClickView.setOnClickListener(null);
      avatarClickView = null;
      usernameClickView.setOnClickListener(null);
      usernameClickView = null;
      overlayClickView.setOnClickListener(null);
      overlayClickView = null;
      notificationClickView.setOnClickListener(null);
      notificationClickView = null;
      shareClickView.setOnClickListener(null);
      shareClickView = null;

      // Nulling target last is what makes any later unbind call throw instead of clearing twice.
      this.target = null;
    }
  }
}
