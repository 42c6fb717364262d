/*
 * Horizontal tab bar that builds TabItemView children on demand and tracks one selected tab. Each
 * added tab stores its position as its tag. The shared click listener reads the tag back to update
 * the selection and notify a TabSelectedListener. setSelected changes the selection from code
 * without notifying.
 */
package com.example.cugxy.vegetationresearch2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.cugxy.vegetationresearch2.R;

public class TabHostView extends LinearLayout {

    private int selectedIndex;
    private View selectedView;

    public TabHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabItemView getItem(int index){
        return (TabItemView)getChildAt(index);
    }

    public void addTab(String name){
        TabItemView child = new TabItemView(getContext());
        child.setText(name);
        // The tag is the child count before adding, so tabs get 0, 1, 2 in order. The click
        // handler casts it back to int.
        child.setTag(getChildCount());//tag-number
        child.setOnClickListener(itemClickListener);
        //measure width
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_85);
        // set para
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each tab gets the fixed dp_85 width and fills the bar's height.
        para.gravity = Gravity.CENTER;//set child into center in parent
        addView(child, para);
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    public void setSelected(int index){
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(false);
        }
        // An index with no child leaves every tab unselected but still records the index.
        View child = getChildAt(index);
        if(child != null){
            child.setSelected(true);
            selectedView =  child;
        }
        selectedIndex = index;
    }

    public View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the previously tracked view is cleared here, which relies on at most one tab
            // being selected at a time.
            if(selectedView != null){
                selectedView.setSelected(false);
            }
            v.setSelected(true);
            selectedView = v;
            selectedIndex = (int)v.getTag();

            if(selectedListener != null){
                selectedListener.onTabSelected(v, selectedIndex);
            }
        }
    };

    public interface TabSelectedListener{
        void onTabSelected(View view, int index);
    }

    private TabSelectedListener selectedListener;
    public void setSelectedListener(TabSelectedListener listener){
        selectedListener = listener;
    }
}
