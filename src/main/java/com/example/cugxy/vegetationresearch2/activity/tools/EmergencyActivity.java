/*
 * Displays the emergency-call screen: onCreate inflates its layout, binds the views, and then
 * initView hides the unused function button and sets the title, while the back button just
 * finishes the activity. initView must follow ButterKnife.bind because it reads the bound fields.
 */
package com.example.cugxy.vegetationresearch2.activity.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

/**
 * 紧急呼救页
 */
public class EmergencyActivity extends BaseActivity{

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;

    private void initView(){
        // The function button has no action on this page; GONE also frees the space it would take
        // in the top bar.
        buttonFunction.setVisibility(View.GONE);
        txtTopbar.setText("紧急呼救");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_back})
    public void onViewClicked() {
        finish();
    }
}
