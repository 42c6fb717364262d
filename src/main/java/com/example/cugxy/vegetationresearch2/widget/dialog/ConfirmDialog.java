/*
 * A modal confirmation dialog with two buttons. The constructor inflates the layout and routes
 * both buttons to onClick, which cancels the dialog and then tells the listener which button was
 * pressed. The button-label setters change the views at once. Title and message are only stored
 * and are written to their views in show, so they must be set before show is called. All four
 * setters return the dialog for chaining.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;

/**
 * 点选提示Dialog
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener{
    private String title;
    private String message;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView sureView;
    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context, ConfirmDialogListener confirmListener) {
        super(context, R.style.MyDialog);
        this.listener = confirmListener;
        // Outside touches are ignored. A back-key cancel still closes the dialog, but it calls
        // neither listener method.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        titleView = (TextView) contentView.findViewById(R.id.dialogTitle);
        messageView = (TextView) contentView.findViewById(R.id.dialogText);
        cancelView = (TextView) contentView.findViewById(R.id.dialogCancel);
        sureView = (TextView) contentView.findViewById(R.id.dialogSure);
        // 设置事件
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        super.setContentView(contentView);
    }

    /**
     * 修改取消按钮文字
     */
    public ConfirmDialog setCancelText(String text) {
        cancelView.setText(text);
        return this;
    }

    /**
     * 修改确认按钮文字
     */
    public ConfirmDialog setSureText(String text) {
        sureView.setText(text);
        return this;
    }

    /**
     * 设置体文字
     */
    public ConfirmDialog setMessageText(String text) {
        this.message = text;
        return this;
    }

    /**
     * 设置提示框标题
     */
    public ConfirmDialog setTitleText(String text) {
        this.title = text;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogCancel:
                // Closing comes first, so each listener method runs with the dialog already
                // cancelled.
                this.cancel();
                listener.cancel();
                break;
            case R.id.dialogSure:
                this.cancel();
                listener.onConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = m.getDefaultDisplay();
        display.getMetrics(outMetrics);
        // Width is 70 percent of the default display's width, truncated: a 1080-pixel display
        // gives 756. The height keeps the layout's own value.
        lp.width = (int) (outMetrics.widthPixels * 0.7);
        window.setAttributes(lp);

        // An unset title or message is null here, which leaves that view empty.
        titleView.setText(title);
        messageView.setText(message);
    }

    public interface ConfirmDialogListener{
        void onConfirm();
        void cancel();
    }
}
