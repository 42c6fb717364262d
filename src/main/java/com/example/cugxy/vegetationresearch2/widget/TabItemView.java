/*
 * Single tab cell inflated from a layout, holding a label over a background image.
 */
package com.example.cugxy.vegetationresearch2.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;

public class TabItemView extends FrameLayout {

    private TextView textView;
    private ImageView backgroundImage;

    public TabItemView(Context context) {
        super(context);
        View.inflate(context, R.layout.tabview_item,this);
        textView = (TextView)findViewById(R.id.text);
        backgroundImage = (ImageView)findViewById(R.id.bk_img);
    }

    /**
     * Also passes the selected state to the background image so its drawable can change with
     * selection. The sizes are in setTextSize's default scaled-pixel unit.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        textView.setTextSize(selected ? 18 : 16);//选中的加大字体
        backgroundImage.setSelected(selected);
    }

    public void setText(String text){
        textView.setText(text);
    }
}
