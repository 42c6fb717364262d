package com.example.cugxy.vegetationresearch2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/** Editable text with a suggestion drop-down (the screen sets the adapter and shows the list). */
public class EditSpinner extends AppCompatAutoCompleteTextView {
    /**
     * The three constructors let the view be created in code and inflated from layout XML, with or
     * without a style attribute.
     */
    public EditSpinner(Context context) {
        super(context);
    }

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
