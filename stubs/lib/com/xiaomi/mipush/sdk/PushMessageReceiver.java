// Stand-in for Xiaomi push's PushMessageReceiver (library not served), with the obfuscated callbacks: a/b(ctx, command) = onCommandResult/onReceiveRegisterResult, a(ctx, String[]) = onRequirePermissions, a/b/d(ctx, message) = message callbacks. No push service sends it anything.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) { }

    public void a(Context context, MiPushCommandMessage message) { }

    public void b(Context context, MiPushCommandMessage message) { }

    public void a(Context context, MiPushMessage message) { }

    public void b(Context context, MiPushMessage message) { }

    public void d(Context context, MiPushMessage message) { }

    public void a(Context context, String[] permissions) { }
}
