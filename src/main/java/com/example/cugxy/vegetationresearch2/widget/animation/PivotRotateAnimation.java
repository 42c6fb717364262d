/*
 * An Animation that turns its view from startDegrees to endDegrees about the view's centre, using
 * the size passed to initialize as the pivot.
 */
package com.example.cugxy.vegetationresearch2.widget.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PivotRotateAnimation extends Animation {
	private float startDegrees = 0.0f;   // 开始角度
	private float endDegrees = 0.0f;	 // 结束角度
	private int viewWidth = 0;		     // View宽度
	private int viewHeight = 0;			 // View高度
	
	public void setEndDegrees(float endDegrees) {
		this.endDegrees = endDegrees;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		float degrees = endDegrees - startDegrees;
		// The angle moves linearly with interpolatedTime, so going from 0 to 90 gives 45 at time
		// 0.5. The pivot uses integer division, so a 101-pixel width pivots at 50.
		t.getMatrix().setRotate(startDegrees + degrees * interpolatedTime, viewWidth / 2, viewHeight / 2);
	}
	public void setStartDegrees(float startDegrees) {
		this.startDegrees = startDegrees;
	}
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		this.viewWidth = width;
		this.viewHeight = height;
	}
}
