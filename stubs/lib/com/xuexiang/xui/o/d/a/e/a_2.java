// Stand-in for XUI's OptionsPickerBuilder (library not served): collects the options of the picker that a() builds.
package com.xuexiang.xui.o.d.a.e;

import android.content.Context;
import android.graphics.Color;

import com.xuexiang.xui.o.d.a.b_2;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

public class a_2 {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String title;
    public int titleColor = Color.BLACK, textColor = Color.BLACK, textSizeSp = 18;
    public boolean cancelable = true;
    public int[] select = new int[3];

    public a_2(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public a_2 a(String title) { this.title = title; return this; }

    public a_2 b(int titleColor) { this.titleColor = titleColor; return this; }

    /** isDialog: this picker is always a dialog. */
    public a_2 b(boolean isDialog) { return this; }

    public a_2 c(int textColorCenter) { textColor = textColorCenter; return this; }

    public a_2 a(int contentTextSizeSp) { textSizeSp = contentTextSizeSp; return this; }

    public a_2 a(boolean outSideCancelable) { cancelable = outSideCancelable; return this; }

    public a_2 a(int o1, int o2, int o3) { select = new int[]{o1, o2, o3}; return this; }

    public b_2 a() { return new b_2(this); }
}
