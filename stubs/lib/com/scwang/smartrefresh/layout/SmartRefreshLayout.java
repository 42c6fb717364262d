// Stand-in for SmartRefreshLayout 1.x (library not served): a FrameLayout around its content.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.f.b_2;
import com.scwang.smartrefresh.layout.f.d_2;

public class SmartRefreshLayout extends FrameLayout {
    public SmartRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public ViewGroup getLayout() { return this; }

    public SmartRefreshLayout a(d_2 listener) { return this; }

    public SmartRefreshLayout a(b_2 listener) { return this; }

    /** finishRefresh */
    public SmartRefreshLayout b() { return this; }

    /** finishLoadMore */
    public SmartRefreshLayout a() { return this; }
}
