/*
 * Text input that handles picked suggestions. When the current text is a "+"-separated list, only
 * the last segment is replaced with the pick instead of the whole text, and the result is capped
 * at 50 characters.
 */
package com.example.cugxy.vegetationresearch2.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.Log;

import app.data.db.ToastUtil;

import com.example.cugxy.vegetationresearch2.R;

public class MyEditSpinner extends EditSpinner {

    private final String tag = MyEditSpinner.class.getSimpleName();
    public MyEditSpinner(Context context) {
        super(context);
    }

    public MyEditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void replaceText(CharSequence text) {


        //将候选词清除换成用户选择的
        clearComposingText();
        Log.i(tag, "replaceText: ");

        //当前输入区字符串
        String curStr = getText().toString();
        // Without a "+", the pick replaces everything and no length check is made. For example,
        // "oak+pi" with "pine" becomes "oak+pine" (8 chars). A combined result over 50 shows a
        // toast and leaves the text unchanged.
        if(curStr.contains("+")){
            String tmp = curStr.substring(0, curStr.lastIndexOf("+"));
            if((tmp + "+" + text).length() > 50){
                ToastUtil.showShortToast(getContext(), getContext().getString(R.string.no_more_than_50_words) );
                return;
            }
            text = tmp + "+" + text;
        }
        setText(text);
        //equal to setSelection(length);
        Editable editable = getText();
        Log.i(tag, "replaceText: " + editable.toString());
        // Puts the cursor after the last character so typing continues at the end of the new text.
        Selection.setSelection(editable, editable.length());
    }

}
