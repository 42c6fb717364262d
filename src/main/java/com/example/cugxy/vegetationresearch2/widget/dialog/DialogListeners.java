/*
 * Holds one static helper, noOpCheckedChange, which ignores both its arguments and does nothing.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

public final class DialogListeners {

    /**
     * 选中状态改变的空实现
     */
    public static void noOpCheckedChange(TwoButtonDialog.TwoButtonListener twoButtonListener, boolean show) {
        // 空方法，无需实现
    }
}
