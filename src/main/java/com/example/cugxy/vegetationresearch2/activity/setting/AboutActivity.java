/*
 * Shows the about screen: a bundled HTML page, labels, the portal address, the app version and the
 * build date. onCreate sets the layout, binds the annotated views with ButterKnife and only then
 * calls initView, because the fields stay null until they are bound. The language saved in
 * preferences picks either the English or the Chinese page and labels. The toolbar back button
 * closes the screen.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import app.data.db.DeviceInfo;
import app.data.db.PrefsStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;

/**
 * 关于信息
 */
public class AboutActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields from the matching ids; they are public or package-visible so
     * the binder can assign them directly.
     */
    @BindView(R.id.btn_toolbar_back)
    public Button mBtnBack;
    @BindView(R.id.webView)
    public WebView mWebView;
    @BindView(R.id.text_version)
    public TextView mTextVersion;

    @BindView(R.id.tv_web_url)
    TextView tvWebUrl;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.release_date)
    TextView releaseDate;

    private void initView() {
        //获取当前软件的语言
        String t_language = new PrefsStore(MyApplication.getInstance()).get("language");
        // Only the stored values "en" and "English" select the English page, title and labels; any
        // other value falls back to the Chinese ones.
        if (t_language.equals("en") || t_language.equals("English")) {
            mWebView.loadUrl("file:///android_asset/web/About_en.html");
            setTitle("About");
            text1.setText("Web link:");
            text2.setText("Current version");
            text3.setText("Release date:");
        } else {
            mWebView.loadUrl("file:///android_asset/web/About.html");
            setTitle("关于");
            text1.setText("网页地址：");
            text2.setText("当前版本：");
            text3.setText("发布日期：");
        }
        // The address, version and release date are the same in both languages, so they are set
        // after the branch.
        tvWebUrl.setText("https://portal.example/portal/#/login");
        mTextVersion.setText(DeviceInfo.getVersionName(MyApplication.getAppContext()));
        releaseDate.setText(DeviceInfo.buildDate);
    }



    @OnClick(R.id.btn_toolbar_back)
    public void onClick(View view) {
        int i = view.getId();
        // Only the back button id finishes the activity; any other id is ignored.
        if (i == R.id.btn_toolbar_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ButterKnife.bind(this);
        initView();
    }
}
