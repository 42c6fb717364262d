/*
 * Dialog offering five fixed symbol sizes. A click on one size view reports the matching entry of
 * the sizes table to the listener, if one is set, and then dismisses the dialog.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;

public class PickPoiSizeDialog extends BottomDialogFragment {

    private int[] sizes;
    private PoiSizeListener sizeListener;


    public PickPoiSizeDialog() {
        // Index i belongs to view R.id.size(i+1); for example, a click on size3 reports 20.
        sizes = new int[]{10, 15, 20, 25, 30};
    }

    public void setSizeListener(PoiSizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.pick_poi_size, container, false);
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only defers to the superclass; nothing else is set up once the view exists.
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick({R.id.size1, R.id.size2, R.id.size3, R.id.size4, R.id.size5})
    public void onClick(View view) {
        int id = view.getId();
        // The value 1 is reported only when the clicked id matches none of the five cases, because
        // every listed id overwrites it.
        int size = 1;
        switch (id) {
            case R.id.size1:
                size = sizes[0];
                break;
            case R.id.size2:
                size = sizes[1];
                break;
            case R.id.size3:
                size = sizes[2];
                break;
            case R.id.size4:
                size = sizes[3];
                break;
            case R.id.size5:
                size = sizes[4];
                break;
        }
        // With no listener the size is dropped, but the dialog still dismisses.
        if (sizeListener != null) {
            sizeListener.onSizePicked(size);
        }
        dismiss();
    }


    /**
     * 符号大小选择监听器
     */
    public interface PoiSizeListener {
        /**
         * @param size 符号大小
         */
        void onSizePicked(int size);
    }



}
