/*
 * Builds drawable transitions that skip the animation for resources served from the memory cache
 * and cross-fade in every other case. The Builder carries a duration, 300 ms by default, and a
 * cross-fade flag into the factory. The factory creates one DrawableCrossFadeTransition on first
 * use and returns that same instance for each later non-memory-cache request.
 */
package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * 通过创建{@link DrawableCrossFadeTransition}来构建生成{@link Drawable}的过渡
 */
public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {

  /**
   * 用于构造DrawableCrossFadeFactory对象的构建Builder
   */
  public static class Builder {
    public Builder() {
      this(300);
    }

    public Builder(int durationMillis) {
      this.durationMillis = durationMillis;
    }

    private final int durationMillis;
    private boolean isCrossFadeEnabled;

    public DrawableCrossFadeFactory build() {
      return new DrawableCrossFadeFactory(durationMillis, isCrossFadeEnabled);
    }
  }

  private final int duration;
  private final boolean crossFadeEnabled;
  private DrawableCrossFadeTransition transition;

  protected DrawableCrossFadeFactory(int duration, boolean crossFadeEnabled) {
    this.duration = duration;
    this.crossFadeEnabled = crossFadeEnabled;
  }

  private Transition<Drawable> getTransition() {
    // A single instance can be shared because it holds only the two final settings.
    if (transition == null) {
      transition = new DrawableCrossFadeTransition(duration, crossFadeEnabled);
    }
    return transition;
  }

  @Override
  public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
    // Memory-cache hits get NoTransition, so they appear at once without fading; isFirstResource
    // is not consulted.
    return dataSource == DataSource.MEMORY_CACHE ? NoTransition.<Drawable>get() : getTransition();
  }
}
