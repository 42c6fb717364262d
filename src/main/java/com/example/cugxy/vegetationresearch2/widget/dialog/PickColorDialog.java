/*
 * Dialog that lets the user pick one color, reports it through ColorPickListener, and then
 * dismisses itself. It has two modes. With no colors array, the five fixed buttons from the layout
 * are used, and onClick maps each button id to a fixed drawable and color resource pair. When
 * newInstance is given an array of color resource ids, onCreateView fills layout_color with one
 * generated rounded button per entry. Clicks on those buttons go to colorClickListener, which
 * reports the drawable it built. The listener is a plain field and must be set before a click for
 * that click to be reported.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;

public class PickColorDialog extends BottomDialogFragment {

    private ColorPickListener colorPickListener;
    /**
     * Color resource ids supplied through newInstance; null selects the fixed five-button mode.
     */
    private int[] colors;
    /**
     * Parallel to colors: drawables[i] is the background built for colors[i], looked up by the
     * generated button's id.
     */
    private Drawable[] drawables;


    @BindView(R.id.color1) public ImageButton btnColor1;
    @BindView(R.id.color2) public ImageButton btnColor2;
    @BindView(R.id.color3) public ImageButton btnColor3;
    @BindView(R.id.color4) public ImageButton btnColor4;
    @BindView(R.id.color5) public ImageButton btnColor5;

    /**
     * Builds a filled rectangle whose corners are all rounded by the dp_5 dimension in pixels. The
     * eight-entry array holds an x and a y radius for each of the four corners, so the same r is
     * repeated eight times.
     */
    public static Drawable createCornerDrawable(Context context, int color){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        int r = context.getResources().getDimensionPixelSize(R.dimen.dp_5);
        drawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 创建对话框实例
     * @return
     */
    public static PickColorDialog newInstance(int[] colors) {
        // The array is stored by reference, not copied, so later changes to the caller's array
        // show up in the dialog.
        PickColorDialog dialog = new PickColorDialog();
        dialog.colors = colors;
        return dialog;
    }

    /**
     * 设置回调监听
     * @param listener
     */
    public void setColorPickListener(ColorPickListener listener) {
        // The listener may be null; a click then only dismisses the dialog.
        colorPickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.pick_color, container, false);
        // Binding runs on the freshly inflated layout before any buttons are replaced, so the five
        // fixed color ids must exist there in both modes.
        ButterKnife.bind(this, mainView);
        if(colors != null){
            LinearLayout layout_color = (LinearLayout) mainView.findViewById(R.id.layout_color);
            // Empties the container so that only the generated buttons appear in it.
            layout_color.removeAllViews();
            drawables = new Drawable[colors.length];
            for(int i = 0; i < colors.length; ++ i){
                ImageButton imageButton = new ImageButton(getContext());
                // The button's id is its index, which colorClickListener uses to index colors and
                // drawables; for example, the third button gets id 2 and reports colors[2].
                imageButton.setId(i);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                getResources().getDimensionPixelSize(R.dimen.dp_15));
                // Only buttons after the first get the dp_22 top margin, so the gap falls between
                // buttons and not above the first one.
                if(i > 0){
                    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_22);
                }
                imageButton.setLayoutParams(layoutParams);
                // colors holds resource ids, so each entry is resolved to an actual color value
                // before the rounded background is built.
                drawables[i] = createCornerDrawable(getContext(), getResources().getColor(colors[i]));
                imageButton.setBackground(drawables[i]);
                imageButton.setOnClickListener(colorClickListener);
                layout_color.addView(imageButton);
            }
        }
        return mainView;
    }

    /**
     * This handler is attached only to the generated buttons; the fixed layout buttons go through
     * onClick instead.
     */
    private View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(colorPickListener != null){
                // Reports the resource id colors[id] rather than the resolved value, in the same
                // form as the color argument the fixed buttons report.
                colorPickListener.onColorPicked(drawables[id], colors[id]);
            }
            dismiss();
        }
    };

    /**
     * Handles the five fixed layout buttons by mapping each id to a matching drawable and color
     * resource pair.
     */
    @OnClick({R.id.color1, R.id.color2, R.id.color3, R.id.color4, R.id.color5})
    public void onClick(View v) {
        int id = v.getId();
        int color;
        int colorValue;
        switch (id) {
            case R.id.color2:
                colorValue = R.drawable.pick_color_2;
                color = R.color.pick_color2;
                break;
            case R.id.color3:
                colorValue = R.drawable.pick_color_3;
                color = R.color.pick_color3;
                break;
            case R.id.color4:
                colorValue = R.drawable.pick_color_4;
                color = R.color.pick_color4;
                break;
            case R.id.color5:
                colorValue = R.drawable.pick_color_5;
                color = R.color.pick_color5;
                break;
            // Any unlisted id falls back to the first color, so color and colorValue are always
            // assigned before use.
            case R.id.color1:
            default:
                colorValue = R.drawable.pick_color_1;
                color = R.color.pick_color1;
                break;
        }

        if (colorPickListener != null) {
            // The drawable is loaded from resources again on every click, and the second argument
            // is a color resource id, not a color value.
            colorPickListener.onColorPicked(getResources().getDrawable(colorValue), color);
        }
        dismiss();
    }


    /**
     * 颜色选择监听器
     */
    public interface ColorPickListener {
        /**
         * @param drawable 颜色
         * @param resId 颜色对应的值
         */
        void onColorPicked(Drawable drawable, int resId);
    }


}
