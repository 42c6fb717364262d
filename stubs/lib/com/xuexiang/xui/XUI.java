// Stand-in for XUI's XUI entry class (library not served): keeps the application context.
package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

public class XUI {
    static Context context;

    public static void init(Application app) { context = app.getApplicationContext(); }

    /**
     * Does nothing in this stub, unlike XUI, which switches its debug logging.
     */
    public static void debug(boolean on) { }
}
