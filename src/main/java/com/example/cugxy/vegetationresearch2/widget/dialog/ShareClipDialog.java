package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.example.cugxy.vegetationresearch2.R;

/** Tells the user the share code is on the clipboard; the receiver's app reads it on opening (ShareUtil.checkClipboardShare). */
public class ShareClipDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The button has no listener because AlertDialog dismisses itself on any button press.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_hint)
                .setMessage("分享码已复制到剪贴板，发送给好友后，对方打开本应用即可查看。")
                .setPositiveButton(R.string.sure, null)
                .create();
    }
}
