// Stand-in for XUI's XUI accessors under their obfuscated name `l` (library not served): a() = getContext, b() = getDefaultTypeface.
package com.xuexiang.xui;

import android.content.Context;
import android.graphics.Typeface;

public class l {
    public static Context a() { return XUI.context; }

    public static Typeface b() { return Typeface.DEFAULT; }
}
