/*
 * Replaces a view's drawable with a TransitionDrawable that animates from the drawable shown now
 * to the new one. The duration and cross-fade flag are passed straight to the TransitionDrawable.
 * The method always reports that the view was updated.
 */
package com.bumptech.glide.request.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * 一个{@link com.bumptech.glide.request.transition.Transition}，它在<code>{@link android.graphics.drawable.Drawable}</code>
 * 上使用了<code>{@link android.graphics.drawable.TransitionDrawable}</code>*/
 /*
 DrawableCrossFadeTransition实现了Transition<Drawable>接口，
 通过getCurrentDrawable获取视图中当前的图片，如果不存在，就会通过new ColorDrawable(）
 函数生成一张透明图片，再生成TransitionDrawable对象，通过startTransition函数实现渐变的过程
  */
public class DrawableCrossFadeTransition implements Transition<Drawable> {

  private final int duration;
  private final boolean crossFadeEnabled;

  public DrawableCrossFadeTransition(int duration, boolean crossFadeEnabled) {
    this.duration = duration;
    this.crossFadeEnabled = crossFadeEnabled;
  }

  @Override
  public boolean transition(Drawable current, ViewAdapter adapter) {
    Drawable previous = adapter.getCurrentDrawable();

    if (previous == null) {
      // A transparent placeholder gives TransitionDrawable two layers even when the view is empty,
      // so the new image fades in from nothing.
      previous = new ColorDrawable(Color.TRANSPARENT);
    }

      //参数构造个transition对象
    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {previous, current});
    // When cross-fade is off, TransitionDrawable keeps drawing the first layer opaque while the
    // second fades in over it.
    transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
    transitionDrawable.startTransition(duration);
    // The composite drawable becomes the view's content; returning true tells the caller the view
    // has been set.
    adapter.setDrawable(transitionDrawable);
    return true;
  }
}
