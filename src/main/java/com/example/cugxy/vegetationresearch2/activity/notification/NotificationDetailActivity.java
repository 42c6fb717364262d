/*
 * Shows one notification in full. onCreate binds the back button through ButterKnife, then
 * initView reads the "notification" extra. NotificationActivity fills that extra with the tapped
 * item serialized by Gson. initView turns it back into a NotificationItem and writes its title,
 * time, content and sender into four text views.
 */
package com.example.cugxy.vegetationresearch2.activity.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.google.gson.Gson;

public class NotificationDetailActivity extends BaseActivity {

    @BindView(R.id.btn_toolbar_back)
    public Button mBtnBack;

    private TextView titleView;

    private TextView timeView;

    private TextView senderView;

    private TextView contentView;

    @OnClick({R.id.btn_toolbar_back})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        // bind must come after setContentView, because the back button it looks up exists only
        // once the layout is set.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        setTitle(getString(R.string.zhongyaoxiaoxi));
        titleView = (TextView) findViewById(R.id.notification_detail_title);
        timeView = (TextView) findViewById(R.id.notification_detail_time);
        contentView = (TextView) findViewById(R.id.notification_detail_content);
        senderView = (TextView) findViewById(R.id.notification_detail_sender);

        // NotificationActivity always sets this extra when it opens this screen from a row click.
        String notificationStr = getIntent().getStringExtra("notification");
        Gson gson = new Gson();
        // The JSON is read into the same NotificationItem class that it was written from, so field
        // names match on both sides.
        NotificationItem item = gson.fromJson(notificationStr, NotificationItem.class);
        titleView.setText(item.getTitle());
        timeView.setText(item.getTime());
        contentView.setText(item.getContent());
        senderView.setText(item.getSender());
    }
}
