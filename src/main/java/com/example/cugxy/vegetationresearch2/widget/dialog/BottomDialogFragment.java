/*
 * Pins the fragment's dialog window to the bottom edge at full width, with a height taken from a
 * dimension resource and a transparent background, reapplied each time the fragment resumes.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.DialogFragment;
import android.view.Gravity;
import android.view.WindowManager;

import app.data.db.DeviceInfo;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.MyApplication;

public class BottomDialogFragment extends DialogFragment {
    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // dp_240 is chosen only when the screen is small and one of the two DeviceInfo checks
        // holds; every other device gets dp_210.
        int dimenId = DeviceInfo.isSmallScreen(MyApplication.getAppContext()) && (DeviceInfo.isXiaomi() || DeviceInfo.isOppo()) ?
                R.dimen.dp_240 : R.dimen.dp_210;
        params.height = getResources().getDimensionPixelSize(dimenId);
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
}
