package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;

/**
 * 一个在已在视图中加载的数据和新加载的数据间执行某种过渡的接口
 */
public interface Transition<R> {
  /**
   * 视图信息接口
   */
  interface ViewAdapter {
    /**
     * May return null when the view shows nothing yet.
     */
    Drawable getCurrentDrawable();

    /**
     * Replaces whatever the view currently displays.
     */
    void setDrawable(Drawable drawable);
  }

  /**
   * @param current 新加载的数据
   * @param adapter 要过渡到的view的访问器
   * @return 过渡是否更新了视图
   */
  boolean transition(R current, ViewAdapter adapter);
}
