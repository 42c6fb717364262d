/*
 * Compound row that shows a property name beside a description slot and a pull-down button; the
 * slot holds either text or an image. The constructor inflates the layout into this view. Clicks
 * from both the description area and the button go to one listener set through
 * setOnPullDownListener, so the two act as a single control. Switching between text and image uses
 * INVISIBLE rather than GONE, which keeps the slot's space reserved.
 */
package com.example.cugxy.vegetationresearch2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.cugxy.vegetationresearch2.R;

public class SelectPropertyView extends ConstraintLayout {

    //控件
    private TextView nameView;//name
    private TextView descriptionText;
    private ImageView descriptionImage;
    private RelativeLayout descriptionLayout;
    private View pullDownButton;

    //listener
    private OnClickListener pullDownListener;



    public SelectPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.property_select, this);
        nameView = (TextView)findViewById(R.id.name);
        descriptionLayout = (RelativeLayout)findViewById(R.id.layot_descrip);
        descriptionText = (TextView)findViewById(R.id.description_text);
        descriptionImage = (ImageView)findViewById(R.id.description_img);
        pullDownButton = findViewById(R.id.btn_pull_down);

        // The listener is read at click time, so it may be set or replaced after construction.
        // While it is null, clicks do nothing.
        descriptionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pullDownListener != null){
                    pullDownListener.onClick(v);
                }
            }
        });
        pullDownButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pullDownListener != null){
                    pullDownListener.onClick(v);
                }
            }
        });
    }


    /**
     *
     * @param resId image resource
     */
    public void setDescribeImage(int resId){
        // Hides the text first so image and text never show together in the shared slot. The
        // visibility check skips the call when the text is already hidden.
        if(descriptionText.getVisibility() == VISIBLE){
            descriptionText.setVisibility(INVISIBLE);
        }

        descriptionImage.setImageResource(resId);
        descriptionImage.setVisibility(VISIBLE);
    }

    /**
     * Same as the resource version but takes a drawable that is already loaded.
     */
    public void setDescribeImage(Drawable img){
        if(descriptionText.getVisibility() == VISIBLE){
            descriptionText.setVisibility(INVISIBLE);
        }

        descriptionImage.setImageDrawable(img);
        descriptionImage.setVisibility(VISIBLE);
    }
    /**
     * Hides the image and makes the text visible again, also after setDescribeImage.
     */
    public void setDescribeText(String text){
        if(descriptionImage.getVisibility() == VISIBLE){
            descriptionImage.setVisibility(INVISIBLE);
        }

        descriptionText.setText(text);
        descriptionText.setVisibility(VISIBLE);
    }
    public void setName(String name){
        nameView.setText(name);
    }


    /**
     * Replaces any earlier listener; passing null stops clicks from being forwarded.
     */
    public void setOnPullDownListener(OnClickListener onClickListener){
        pullDownListener = onClickListener;
    }


}
