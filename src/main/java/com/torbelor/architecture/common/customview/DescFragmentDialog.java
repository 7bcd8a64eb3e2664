/*
 * Shows a centred message box whose text comes from the constructor and which closes itself when
 * bt_enter is tapped. onCreateDialog inflates desc_dialog, finds both views, fills in the text and
 * then wires the click handler. The view fields exist only after the framework has called it.
 */
package com.torbelor.architecture.common.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytenia.drawstudio.R;

/**
 * 功能描述
 */
@SuppressLint("ValidFragment")
public class DescFragmentDialog extends DialogFragment implements View.OnClickListener {

    private TextView tv_content;
    private Button bt_enter;
    private String contentMsg = null;

    /**
     * The message lives only in this field, so a dialog built with the no-argument constructor
     * keeps contentMsg null.
     */
    public DescFragmentDialog(String contentMsg) {
        this.contentMsg = contentMsg;
    }

    public DescFragmentDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.desc_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        bt_enter = (Button) dialog.findViewById(R.id.bt_enter);
        // Setting null here shows an empty text view rather than failing.
        tv_content.setText(this.contentMsg);
        setListeners();
        return dialog;
    }

    private void setListeners() {
        bt_enter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_enter:
                // The only action in this dialog; no result is reported back to the caller.
                this.dismiss();
                break;
        }
    }
}
