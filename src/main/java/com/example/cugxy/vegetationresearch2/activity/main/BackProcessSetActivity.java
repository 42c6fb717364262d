package com.example.cugxy.vegetationresearch2.activity.main;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

/**
 * Help page shown before track recording: how to let the app keep running in the background.
 */
public class BackProcessSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_process_set);
        ButterKnife.bind(this);
        setTitle(getString(R.string.screens_back_process_title));
    }

    @OnClick(R.id.btn_toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
