/*
 * Dialog offering two line styles. A click on either option is turned into a LineType and passed
 * to the listener if one is set, and the dialog then closes.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;

public class PickLineTypeDialog extends BottomDialogFragment {

    public enum LineType{DASH_LINE, SOLID_LINE}

    private LineTypeListener lineTypeListener;

    public void setLineTypeListener(LineTypeListener lineTypeListener) {
        this.lineTypeListener = lineTypeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.pick_line_type, container, false);
        ButterKnife.bind(this, mainView);
        return mainView;
    }


    @OnClick({R.id.line1, R.id.line2})
    public void onClick(View v) {
        int id = v.getId();
        // SOLID_LINE is the starting value, so an id other than line1 or line2 still reports a
        // solid line.
        LineType lineType = LineType.SOLID_LINE;
        switch (id) {
            case R.id.line1:
                lineType = LineType.DASH_LINE;
                break;
            case R.id.line2:
                lineType = LineType.SOLID_LINE;
                break;
        }
        // With no listener the choice is dropped, but the dialog still dismisses.
        if (lineTypeListener != null) {
            lineTypeListener.onLineTypeSelected(lineType);
        }
        dismiss();
    }

    /**
     * Receives the chosen style at most once per click, before the dialog is dismissed.
     */
    public interface LineTypeListener {
        /**
         * @param type 线的类型
         */
        void onLineTypeSelected(LineType type);
    }
}
