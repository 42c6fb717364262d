// Stand-in for XUI's ARCLoadingView (library not served): an indeterminate android ProgressBar; a() = start.
package com.xuexiang.xui.widget.progress.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ARCLoadingView extends ProgressBar {
    public ARCLoadingView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void a() { setIndeterminate(true); }
}
