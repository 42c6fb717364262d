/*
 * Shows the privacy policy by loading an HTML page bundled in the app's assets into a WebView,
 * with a toolbar back button that closes the screen.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {
    @BindView(R.id.btn_toolbar_back)
    public Button mBtnBack;
    @BindView(R.id.webView)
    public WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // Binding has to happen before initView, which dereferences mWebView.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitle(getString(R.string.privacy_policy));
        mWebView.loadUrl("file:///android_asset/web/Privacy.html");
    }

    @OnClick(R.id.btn_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
