/*
 * Dialog offering line widths. A click on one of the four bound width views reports the matching
 * entry of the widths table to the listener, if one is set, and then dismisses the dialog.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;

public class PickWidthDialog extends BottomDialogFragment {


    private int[] widths;

    /**
     * Assigned by the width binding when the view is bound and set back to null on unbind.
     */
    @BindView(R.id.width2) public TextView btnWidth2;

    private WidthListener widthListener;

    public PickWidthDialog(){
        // widths[i] belongs to view R.id.width(i+1), so width2 through width5 report 5, 10, 15 and
        // 20.
        widths = new int[]{1,5,10,15,20};
    }

    public void setWidthListener(WidthListener widthListener) {
        this.widthListener = widthListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.pick_width, container, false);
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only defers to the superclass; nothing else is set up once the view exists.
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick({R.id.width2, R.id.width3, R.id.width4, R.id.width5})
    public void onClick(View view) {
        int id = view.getId();
        // This default of 1 is reported only when the clicked id matches none of the four cases.
        int width = 1;
        switch (id) {
            case R.id.width2:
                width = widths[1];
                break;
            case R.id.width3:
                width = widths[2];
                break;
            case R.id.width4:
                width = widths[3];
                break;
            case R.id.width5:
                width = widths[4];
                break;
        }
        // With no listener the width is dropped, but the dialog still dismisses.
        if (widthListener != null) {
            widthListener.onWidthPicked(width);
        }
        dismiss();
    }


    /**
     * 线宽选择监听器
     */
    public interface WidthListener {
        /**
         * @param width 线宽
         */
        void onWidthPicked(int width);
    }



}
