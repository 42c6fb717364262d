// Stand-in for Xiaomi push's MiPushClient (library not served): no push service can be reached, so registering does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) { }
}
