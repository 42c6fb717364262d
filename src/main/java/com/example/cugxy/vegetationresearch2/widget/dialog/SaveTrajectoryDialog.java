/*
 * Shows a dialog in the CustomDialog style with three tap areas that report save, delete or a
 * third action to a SaveTrajectoryListener, plus a title, a message and two labelled buttons.
 * Callers set the listener and texts through chained setters and then call show(). The first show
 * runs onCreate, which inflates the layout, looks up the views, fills them and attaches click
 * handlers. Every later show refills the views from the current fields. Clicks never dismiss the
 * dialog; the listener must do that.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.cugxy.vegetationresearch2.R;

public class SaveTrajectoryDialog extends Dialog {
    public interface SaveTrajectoryListener {
        void onSave();
        void onDelete();
        void onWrongClick();
    }

    /**
     * The listener is read at click time, so it may be set or replaced after creation; null makes
     * all three taps do nothing.
     */
    public SaveTrajectoryListener listener;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private boolean hideButtons = false;

    @BindView(R.id.save_tra)
    RelativeLayout saveTra;
    @BindView(R.id.delete_tra)
    RelativeLayout deleteTra;
    @BindView(R.id.wrong_click)
    RelativeLayout wrongClick;

    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private View columnLine;

    public SaveTrajectoryDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public SaveTrajectoryDialog setListener(SaveTrajectoryListener listener) {
        this.listener = listener;
        return this;
    }

    public SaveTrajectoryDialog setMessageText(String text) {
        this.message = text;
        return this;
    }

    public SaveTrajectoryDialog setTitleText(String text) {
        this.title = text;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_trajectory);
        setCanceledOnTouchOutside(false);
        // Order matters: the content view must exist before bindViews, and both updateViews and
        // the click setup use the fields that bindViews fills.
        bindViews();
        updateViews();
        bindClickListeners();
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show(), so texts changed by setters since the last show reach the
        // views; on the first show onCreate has already filled them once.
        updateViews();
    }

    /**
     * Every id must exist in dialog_save_trajectory, or the later calls on these fields throw
     * NullPointerException.
     */
    private void bindViews() {
        saveTra = (RelativeLayout) findViewById(R.id.save_tra);
        deleteTra = (RelativeLayout) findViewById(R.id.delete_tra);
        wrongClick = (RelativeLayout) findViewById(R.id.wrong_click);
        negativeButton = findViewById(R.id.negative);
        positiveButton = findViewById(R.id.positive);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        columnLine = findViewById(R.id.column_line);
    }

    private void bindClickListeners() {
        saveTra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSave();
                }
            }
        });

        deleteTra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
        wrongClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onWrongClick();
                }
            }
        });
    }


    private void updateViews() {
        // A null or empty title hides the title view instead of leaving blank space.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // An empty message leaves whatever text the message view already holds.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        positiveButton.setText(!TextUtils.isEmpty(positiveText) ? positiveText : "确定");
        negativeButton.setText(!TextUtils.isEmpty(negativeText) ? negativeText : "取消");

        if (hideButtons) {
            columnLine.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);

        } else {
            negativeButton.setVisibility(View.VISIBLE);
            columnLine.setVisibility(View.VISIBLE);
        }
    }
}
