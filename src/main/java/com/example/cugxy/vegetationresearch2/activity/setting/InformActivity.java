/*
 * Sets up the notice screen: after binding, it titles the screen and loads the "url" extra into
 * the web view, and the toolbar back button closes it.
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

/**
 * Shows the notice page whose address the main screen got from the server (String extra "url").
 */
public class InformActivity extends BaseActivity {
    @BindView(R.id.btn_toolbar_back)
    public Button mBtnBack;
    @BindView(R.id.webView)
    public WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
        ButterKnife.bind(this);
        // initView runs after bind because it uses mWebView, which is null until the binder sets
        // it.
        initView();
    }

    private void initView() {
        setTitle(getString(R.string.screens_inform));
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.btn_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
