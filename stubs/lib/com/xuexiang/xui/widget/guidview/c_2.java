// Stand-in for XUI's GuideCaseQueue (library not served): a(view) = add, a() = show the views one after another.
package com.xuexiang.xui.widget.guidview;

import java.util.ArrayDeque;

public class c_2 {
    private final ArrayDeque<d_2> queue = new ArrayDeque<>();

    public c_2 a(d_2 view) {
        queue.add(view);
        return this;
    }

    public void a() {
        d_2 next = queue.poll();
        if (next == null) return;
        next.onDismiss = this::a;
        next.d();
    }
}
