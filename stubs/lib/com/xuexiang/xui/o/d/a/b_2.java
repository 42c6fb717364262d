// Stand-in for XUI's OptionsPickerView (library not served): a dialog of three linked NumberPickers; a(l1,l2,l3) = setPicker, j() = show.
package com.xuexiang.xui.o.d.a;

import android.app.AlertDialog;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xuexiang.xui.o.d.a.e.a_2;

import java.util.List;

/**
 * j builds three NumberPickers in an AlertDialog and fills them top-down from opts.select,
 * clamping each index to its level's range. Changing the first or second picker refills the levels
 * below it from index zero. OK reports the three picked indexes to opts.listener; a level with no
 * items still shows one blank entry.
 */
public class b_2 {
    private final a_2 opts;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<?> l1, l2, l3;

    public b_2(a_2 opts) { this.opts = opts; }

    public void a(List<?> options1, List<?> options2, List<?> options3) {
        l1 = options1;
        l2 = options2;
        l3 = options3;
    }

    public void j() {
        LinearLayout row = new LinearLayout(opts.context);
        for (int i = 0; i < 3; i++) {
            NumberPicker p = pickers[i] = new NumberPicker(opts.context);
            p.setTextColor(opts.textColor);
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, opts.textSizeSp, opts.context.getResources().getDisplayMetrics()));
            p.setWrapSelectorWheel(false);
            row.addView(p, new LinearLayout.LayoutParams(0, -2, 1));
        }
        fill(0, opts.select);
        pickers[0].setOnValueChangedListener((p, o, n) -> fill(1, new int[3]));
        pickers[1].setOnValueChangedListener((p, o, n) -> fill(2, new int[3]));
        TextView title = new TextView(opts.context);
        title.setText(opts.title);
        title.setTextColor(opts.titleColor);
        title.setTextSize(18);
        title.setPadding(32, 32, 32, 0);
        AlertDialog dialog = new AlertDialog.Builder(opts.context).setCustomTitle(title).setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> opts.listener.onOptionsSelect(row,
                        pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue()))
                .create();
        dialog.setCanceledOnTouchOutside(opts.cancelable);
        dialog.show();
    }

    private static List<?> level(List<?> list, int index) {
        return list != null && index < list.size() ? (List<?>) list.get(index) : null;
    }

    private List<?> items(int level) {
        if (level == 0) return l1;
        if (level == 1) return level(l2, pickers[0].getValue());
        return level(level(l3, pickers[0].getValue()), pickers[1].getValue());
    }

    /** Shows the items of one level, selects its index in {@code select}, and refills the levels below it. */
    private void fill(int level, int[] select) {
        List<?> items = items(level);
        int n = items == null ? 0 : items.size();
        String[] names = new String[Math.max(n, 1)];
        names[0] = "";
        for (int i = 0; i < n; i++) {
            Object o = items.get(i);
            names[i] = o instanceof com.xuexiang.xui.widget.picker.wheelview.b.a_2
                    ? ((com.xuexiang.xui.widget.picker.wheelview.b.a_2) o).a() : String.valueOf(o);
        }
        NumberPicker p = pickers[level];
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(names.length - 1);
        p.setDisplayedValues(names);
        p.setValue(Math.min(select[level], names.length - 1));
        if (level < 2) fill(level + 1, select);
    }
}
