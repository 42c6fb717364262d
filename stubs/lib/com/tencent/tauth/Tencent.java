// Stand-in for QQ connect's Tencent (library not served): no QQ client can be reached, so login and share report an error to the listener and no session is ever valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) { return new Tencent(); }

    public boolean isSessionValid() { return false; }

    public int login(Activity activity, String scope, IUiListener listener) { return fail(listener); }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { fail(listener); }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { fail(listener); }

    private int fail(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError()));
        return -1;
    }

    /** Nothing here returns a QQ result, so any result handed back is a cancel. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || listener == null) return false;
        listener.onCancel();
        return true;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return handleResultData(data, listener);
    }
}
