/*
 * Shows a confirm dialog in the CustomDialog style with an optional title, a message, positive and
 * negative buttons and an optional no-remind check box, and reports each action to a
 * TwoButtonListener. Callers configure it through chained setters before show(). The first show
 * runs onCreate, which inflates the layout, looks up the views, fills them from the fields and
 * attaches handlers, and each show after that refills them. showConfirmReturn builds a ready-made
 * instance that finishes the calling activity on confirmation. Clicks never dismiss the dialog;
 * the listener must.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cugxy.vegetationresearch2.R;

/**
 * 按钮对话框
 */
public class TwoButtonDialog extends Dialog {
    public interface TwoButtonListener {
        void onPositive();
        void onNegative();
        void onNoRemindChanged(boolean isChecked);
    }

    public TwoButtonListener listener;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private boolean hideButtons = false;
    private boolean showNoRemind = false;

    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private View columnLine;
    private RelativeLayout noRemindLayout;
    private CheckBox noRemindCheckBox;

    public TwoButtonDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * Positive dismisses the dialog, shows the R.string.canceled toast and finishes the activity,
     * while negative only dismisses. The check box stays hidden here, because showNoRemind keeps
     * its default of false.
     */
    public static void showConfirmReturn(final Activity activity, String message) {
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTitleText("确定返回")
                .setListener(new TwoButtonListener() {
                    @Override
                    public void onPositive() {
                        dialog.dismiss();
                        Toast.makeText(activity, activity.getString(R.string.canceled), Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }

                    @Override
                    public void onNegative() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNoRemindChanged(boolean isChecked) {

                    }
                })
                .setMessageText(message).show();
    }

    /**
     * Each setter only stores its value and returns this for chaining; the views change on the
     * next show.
     */
    public TwoButtonDialog setListener(TwoButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public TwoButtonDialog setMessageText(String text) {
        this.message = text;
        return this;
    }

    public TwoButtonDialog setShowNoRemind(boolean showNoRemind) {
        this.showNoRemind = showNoRemind;
        return this;
    }

    public TwoButtonDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public TwoButtonDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public TwoButtonDialog setTitleText(String text) {
        this.title = text;
        return this;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_twobutton);
        setCanceledOnTouchOutside(false);
        // Order matters: updateViews and bindClickListeners use the view fields that bindViews
        // fills, and bindViews needs the content view set first.
        bindViews();
        updateViews();
        bindClickListeners();
    }

    @Override
    public void show() {
        super.show();
        // Refilling after super.show() lets setter calls made between two shows take effect. A
        // setter called while the dialog is visible changes nothing until show() runs again.
        updateViews();
    }

    private void bindViews() {
        negativeButton = (Button) findViewById(R.id.negative);
        positiveButton = (Button) findViewById(R.id.positive);
        // All seven ids must exist in dialog_twobutton; a missing one leaves a null field, and
        // updateViews or the listener setup then throws.
        noRemindCheckBox = (CheckBox) findViewById(R.id.cb_no_remind);
        noRemindLayout = (RelativeLayout) findViewById(R.id.rl_chk_no_remind);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        columnLine = findViewById(R.id.column_line);
    }

    private void bindClickListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });

        // Fires on every checked change, programmatic ones included, and forwards the new state;
        // the dialog does not keep it.
        noRemindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("tag", "onCheckedChanged: " + isChecked);
                if (listener != null) {
                    listener.onNoRemindChanged(isChecked);
                }
            }
        });
    }

    private void updateViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // Null or empty button texts fall back to fixed default labels.
        positiveButton.setText(!TextUtils.isEmpty(positiveText) ? positiveText : "确定");
        negativeButton.setText(!TextUtils.isEmpty(negativeText) ? negativeText : "取消");

        // hideButtons hides only the negative button and the divider; the positive button stays
        // visible.
        if (hideButtons) {
            columnLine.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);

        } else {
            negativeButton.setVisibility(View.VISIBLE);
            columnLine.setVisibility(View.VISIBLE);
        }

        // Only the layout's visibility changes; the check box keeps its checked state between
        // shows.
        if (showNoRemind) {
            noRemindLayout.setVisibility(View.VISIBLE);
        } else {
            noRemindLayout.setVisibility(View.GONE);
        }
    }
}
