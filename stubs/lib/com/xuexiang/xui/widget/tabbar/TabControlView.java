// Stand-in for XUI's TabControlView (library not served): a horizontal RadioGroup of the items; a(value) = setSelection.
package com.xuexiang.xui.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class TabControlView extends RadioGroup {
    private OnTabSelectionChangedListener listener;

    public interface OnTabSelectionChangedListener {
        void newSelection(String title, String value);
    }

    public TabControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setOnCheckedChangeListener((group, id) -> {
            RadioButton b = findViewById(id);
            if (listener != null && b != null && b.isChecked()) listener.newSelection(b.getText().toString(), (String) b.getTag());
        });
    }

    public void setItems(String[] items, String[] values) {
        removeAllViews();
        for (int i = 0; i < items.length; i++) {
            RadioButton b = new RadioButton(getContext());
            b.setId(generateViewId());
            b.setText(items[i]);
            b.setTag(values[i]);
            addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (i == 0) b.setChecked(true);
        }
    }

    public void setOnTabSelectionChangedListener(OnTabSelectionChangedListener listener) { this.listener = listener; }

    public void a(String value) { check(findViewWithTag(value).getId()); }
}
