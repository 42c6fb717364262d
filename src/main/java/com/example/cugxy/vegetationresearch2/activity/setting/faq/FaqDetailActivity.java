/*
 * Shows one FAQ entry. onCreate reads the JSON string that FaqActivity put under the "faq" extra,
 * parses it back into a Faq with Gson, and fills the title and content views with its question and
 * answer. The toolbar back button closes the screen.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.faq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.logic.entity.Faq;
import com.google.gson.Gson;

public class FaqDetailActivity extends BaseActivity {

    private TextView titleView;
    private TextView contentView;

    @OnClick(R.id.btn_toolbar_back)
    public void onClick(View view) {
        // The switch checks the id even though only btn_toolbar_back is bound to this method, so
        // any other view passed in is ignored.
        switch (view.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_detail);
        ButterKnife.bind(this);
        setTitle(getString(R.string.problem_detail));
        titleView = (TextView) findViewById(R.id.faq_detail_title);
        contentView = (TextView) findViewById(R.id.faq_detail_content);

        Intent intent = getIntent();
        String jsonStr = intent.getStringExtra("faq");
        Gson gson = new Gson();
        Faq faq = gson.fromJson(jsonStr, Faq.class);
        titleView.setText(faq.getQuestion());
        contentView.setText(faq.getAnswer());
    }
}
