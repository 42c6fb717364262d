// Stand-in for XUI's IPickerViewItem (library not served): a() = getPickerViewText.
package com.xuexiang.xui.widget.picker.wheelview.b;

public interface a_2 {
    String a();
}
