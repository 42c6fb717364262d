/*
 * A modal loading dialog that shows a spinning image. The constructor starts the rotate_anim
 * animation with a linear interpolator, so the spin runs at constant speed. show sizes the window
 * relative to the screen.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.example.cugxy.vegetationresearch2.R;

/**
 * 加载提示Dialog
 */
public class LoadingDialog extends Dialog {
    private Activity activity;

    public LoadingDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        initView();
    }

    private void initView(){
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        ImageView loadingView = (ImageView) contentView.findViewById(R.id.ivew_loading);
        // Uses the activity field, which the constructor sets before it calls initView.
        Animation circle_anim = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
        LinearInterpolator interpolator = new LinearInterpolator();
        circle_anim.setInterpolator(interpolator);
        loadingView.startAnimation(circle_anim);
        super.setContentView(contentView);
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
        // Width is 70 percent of the display width and height is half of that width, so a
        // 1080-pixel display gives a 756 by 378 window.
        lp.width = (int) (outMetrics.widthPixels * 0.7);
        lp.height = (int) (lp.width * 0.5);
        window.setAttributes(lp);
    }
}
