/*
 * Shows the installed app version, asks the server for the latest one, and offers an update path
 * when the installed version is older. onCreate binds the views, fills in the current version and
 * starts the asynchronous check. The response handler then writes the latest version and either
 * enables or hides the update button. A click on that button reaches gotoUpdate through
 * onViewClicked. It opens a store app's details page when that store is installed, and otherwise
 * opens a web page in whatever app handles the link.
 */
package com.example.cugxy.vegetationresearch2.activity.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.data.db.DeviceInfo;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.ActivityStack;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends BaseActivity {
    @BindView(R.id.update_curr_version)
    TextView updateCurrVersion;
    @BindView(R.id.update_latest_version)
    TextView updateLatestVersion;
    @BindView(R.id.update_go_update)
    Button updateGoUpdate;
    private String currentVersion;
    /**
     * Does nothing when pckName is empty. A non-empty marketPackageName pins the intent to that
     * app, so no chooser appears.
     */
    public static void launchMarket(Context con, String pckName, String marketPackageName) {
        try {
            if (TextUtils.isEmpty(pckName)) {
                return;
            }

            Uri uri = Uri.parse("market://details?id=" + pckName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);

            if (!TextUtils.isEmpty(marketPackageName)) {
                marketIntent.setPackage(marketPackageName);
            }

            // NEW_TASK is needed because con may be a non-activity context, as in gotoUpdate,
            // which passes the application context.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers the names of every installed package and then checks membership; a null list counts
     * as not installed.
     */
    public static boolean isPackageInstalled(Context ctx, String pkgName) {
        final PackageManager pm = ctx.getPackageManager();
        List<PackageInfo> list = pm.getInstalledPackages(0);
        List<String> pckNames = new ArrayList<String>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PackageInfo pi = list.get(i);
                pckNames.add(pi.packageName);
            }
        } else
            return false;

        return pckNames.contains(pkgName);
    }

    /**
     * Runs asynchronously; the views are changed only from the callbacks, so this must be called
     * after the views are bound.
     */
    private void checkUpdate() {
        ServerApi.getVersion(MyApplication.getAppContext(), new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A network failure leaves both the latest-version text and the button as they
                // were and only shows a toast.
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.d("UpdateActivity", "checkUpdate : " + response.toString());
                    int status = response.getInt("status");
                    // Any status other than 1 leaves the views untouched. A missing "data" or
                    // "version" key throws JSONException, which is printed below.
                    if (status == 1) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        String latestVersion = jsonObject.getString("version");
                        updateLatestVersion.setText(getString(R.string.latest_version) + latestVersion);
                        // The button becomes usable only when DeviceInfo.isVersionOlderThan
                        // returns true for the server's version.
                        if (DeviceInfo.isVersionOlderThan(latestVersion)) {
                            updateGoUpdate.setText(getString(R.string.go_update));
                            updateGoUpdate.setEnabled(true);
                        } else {
                            updateGoUpdate.setText(getString(R.string.no_need_update));
                            // INVISIBLE hides the button but keeps its space in the layout, so the
                            // other views do not shift.
                            updateGoUpdate.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void gotoUpdate() {
        Log.d("UpdateActivity", "gotoUpdate");
        // With the store app installed, the app's own package page is opened inside that store.
        // Otherwise the fallback builds a plain VIEW intent for the web page.
        if (isPackageInstalled(this, "com.tencent.android.qqdownloader")) {
            Log.d("UpdateActivity", "gotoUpdate yingyongbao");
            launchMarket(getApplicationContext(),
                    "com.example.cugxy.vegetationresearch2",
                    "com.tencent.android.qqdownloader");
        } else {
            Log.d("UpdateActivity", "gotoUpdate ACTION_VIEW");
            Uri uri = Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=com.example.cugxy.vegetationresearch2");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            // Unlike launchMarket, this call has no try/catch, so a failure to start the intent is
            // not caught here.
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Binding must follow setContentView, because the binder looks the views up in the layout
        // that was just set.
        ButterKnife.bind(this);
        //设置标题栏
        setTitle(getString(R.string.user_checkupdate));

        currentVersion = ActivityStack.getPackageInfo(MyApplication.getAppContext()).versionName;
        updateCurrVersion.setText(getString(R.string.recent_version) + currentVersion);

        // Started last so that the current-version text and the bound views are in place before
        // any callback runs.
        checkUpdate();

    }

    @OnClick({R.id.update_go_update, R.id.btn_toolbar_back})
    public void onViewClicked(View view) {
        // Both ids are wired by the generated binder. The back button closes the screen, and the
        // update button starts gotoUpdate.
        switch (view.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.update_go_update:
                gotoUpdate();
                break;
        }
    }
}
