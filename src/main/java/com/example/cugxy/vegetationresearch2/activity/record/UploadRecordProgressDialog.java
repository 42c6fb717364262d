/*
 * Progress dialog for uploading a record, showing a title, a horizontal progress bar and a cancel
 * button that calls the owning RecordDescActivity's onCancelCommit. setTitleText only stores the
 * text, which appears on the next show or progress update. The views exist only after onCreate, so
 * setProgress needs the dialog to have been created first.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;
import com.xuexiang.xui.widget.progress.HorizontalProgressView;

public class UploadRecordProgressDialog extends ProgressDialog {
    private TextView titleView;
    private Button cancelButton;
    private HorizontalProgressView progressView;

    private String title = "提示";
    private RecordDescActivity owner;

    public UploadRecordProgressDialog(Context context, RecordDescActivity owner) {
        // Uses the transparent dialog style. The owner is kept only so the cancel button can
        // notify it.
        super(context, R.style.dialogTransparent);
        this.owner = owner;
    }

    private void refreshTitle() {
        titleView.setText(title);
    }

    public void updateStatus(String str) {
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置显示的布局
        setContentView(R.layout.record_desc_commit_process);
        //设置控件
        titleView = (TextView) findViewById(R.id.record_process_title);
        progressView = (HorizontalProgressView) findViewById(R.id.hpv_upload);
        cancelButton = (Button) findViewById(R.id.record_process_cancel);
        // refreshTitle needs titleView, so a title stored before creation first appears here.
        refreshTitle();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.onCancelCommit();
            }
        });
    }

    @Override
    public void setProgress(int value) {
        final String str = String.valueOf(value) + "%";
        // The value goes straight to the progress view, and the stored title is re-applied on each
        // update.
        progressView.setProgress(value);
        titleView.setText(title);
        int width = getMax();
        float rate = value / width;

        ScaleAnimation widthSA = new ScaleAnimation(0.0f, rate, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0F, ScaleAnimation.RELATIVE_TO_SELF, 0.0F);
        widthSA.setDuration(0);
        widthSA.setFillAfter(true);
        widthSA.setRepeatCount(0);
    }

    @Override
    public void show() {
        // The first super.show creates the dialog and runs onCreate. refreshTitle then applies any
        // title set since then.
        super.show();
        refreshTitle();
    }
}
