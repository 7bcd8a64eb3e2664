/*
 * Shows a centred loading dialog: onCreateDialog builds a plain Dialog from the custom_dialog
 * layout with no buttons or callbacks, so it only goes away when a caller dismisses the fragment.
 */
package com.torbelor.architecture.common.customview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;

import com.sytenia.drawstudio.R;

/**
 * 类的功能说明:
 * 加载中对话框
 */
public class CustomProgressDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }
}
