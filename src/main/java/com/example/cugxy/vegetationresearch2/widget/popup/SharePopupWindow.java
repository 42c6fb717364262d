/*
 * A full-width popup menu of seven tool entries. Every entry gets the same click listener from the
 * caller, which must tell them apart by view id. The cancel label dismisses the popup itself. Both
 * ways of closing reset the activity window's alpha to 1 through setWindowAlpha, so any lower
 * alpha set before showing is undone.
 */
package com.example.cugxy.vegetationresearch2.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;

/**
 * 工具栏弹出模块
 */
public class SharePopupWindow extends PopupWindow {

    private View menuView;

    @SuppressWarnings("deprecation")
    public SharePopupWindow(final Activity activity, View.OnClickListener itemsOnclick) {
        super(activity);
        initViews(activity, itemsOnclick);
    }

    private void initViews(final Activity activity, View.OnClickListener itemsOnclick){
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.popwindow_share, null);

        LinearLayout layDestination = (LinearLayout) menuView.findViewById(R.id.tools_destination);
        LinearLayout layPlanning = (LinearLayout) menuView.findViewById(R.id.tools_planning);
        LinearLayout layTransform = (LinearLayout) menuView.findViewById(R.id.tools_transform);
        LinearLayout layCompass = (LinearLayout) menuView.findViewById(R.id.tools_compass);
        LinearLayout layArea = (LinearLayout) menuView.findViewById(R.id.tools_area_calc);
        LinearLayout layRanging = (LinearLayout) menuView.findViewById(R.id.tools_ranging);
        LinearLayout layEmerg = (LinearLayout) menuView.findViewById(R.id.tools_emergency);

        TextView cancle = (TextView) menuView.findViewById(R.id.share_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss also fires the dismiss listener below, so the alpha reset runs twice.
                // The second call gives the same result as the first.
                dismiss();
                setWindowAlpha(activity, 1.0f);
            }
        });

        layDestination.setOnClickListener(itemsOnclick);
        layPlanning.setOnClickListener(itemsOnclick);
        layTransform.setOnClickListener(itemsOnclick);
        layCompass.setOnClickListener(itemsOnclick);
        layArea.setOnClickListener(itemsOnclick);
        layRanging.setOnClickListener(itemsOnclick);
        layEmerg.setOnClickListener(itemsOnclick);

        this.setContentView(menuView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup receive the back key. Back dismisses the popup and so
        // also triggers the alpha reset in the dismiss listener.
        this.setFocusable(true);
        this.setTouchable(true);

        // Covers the other ways the popup closes, such as the back key or a caller's item handler
        // calling dismiss, so the window's alpha returns to 1 however the popup is closed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1.0f);
            }
        });
    }

    /**
     * Sets the activity window's alpha, from 0 for transparent to 1 for opaque, and adds
     * FLAG_DIM_BEHIND on every call. The flag stays set even when alpha goes back to 1.
     */
    public void setWindowAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);

    }
}
