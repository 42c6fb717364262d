// Stand-in for chrisbanes PhotoView 2 (library not served): an ImageView.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * No pinch or double-tap zoom here, unlike PhotoView, which zooms on those gestures.
 */
public class PhotoView extends ImageView {
    public PhotoView(Context context) { super(context); }
}
