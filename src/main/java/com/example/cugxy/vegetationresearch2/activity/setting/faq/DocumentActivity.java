/*
 * Shows the bundled user manual. onCreate inflates the layout, binds views so wvDocument is set,
 * then loads a local asset page into the WebView. The toolbar back button closes the screen.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.faq;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

public class DocumentActivity extends BaseActivity {

    @BindView(R.id.wv_document)
    WebView wvDocument;

    private String documentUrl = "file:///android_asset/web/document.html";


    private void initView() {
        setTitle(getString(R.string.user_manual));
        wvDocument.loadUrl(documentUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        // Binding must come before initView, because initView dereferences wvDocument.
        ButterKnife.bind(this);
        initView();
    }


    @OnClick(R.id.btn_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
