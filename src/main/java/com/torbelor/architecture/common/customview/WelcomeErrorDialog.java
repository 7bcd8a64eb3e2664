/*
 * Shows an error box with two buttons and passes each choice to a DialogCallBack that must be set
 * through setCallBack before it is shown. Retry calls tryAgain and then closes the box. The other
 * button closes the box first and then calls the callback's dismiss.
 */
package com.torbelor.architecture.common.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.sytenia.drawstudio.R;

/**
 * 功能描述: 首页 异常显示对话框
 */
@SuppressLint("ValidFragment")
public class WelcomeErrorDialog extends DialogFragment implements View.OnClickListener {

    private Button bt_enter;
    private Button bt_logout;
    private DialogCallBack callBack;

    /**
     * A dialog rebuilt by the framework has no callBack, so it closes instead of showing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callBack == null) {
            // With showsDialog off, the fragment builds no Dialog, so onCreateDialog and its
            // listeners are skipped.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.welcome_error_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        bt_enter = (Button) dialog.findViewById(R.id.bt_enter);
        bt_logout = (Button) dialog.findViewById(R.id.bt_logout);
        setListeners();
        return dialog;
    }

    private void setListeners() {
        bt_enter.setOnClickListener(this);
        bt_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_enter://再次尝试
                // tryAgain runs while this dialog is still showing; it closes only afterwards.
                callBack.tryAgain();
                this.dismiss();
                break;
            case R.id.bt_logout://关闭对话框并通知回调
                // The fragment closes first, so the callback's dismiss runs after the box is gone.
                this.dismiss();
                callBack.dismiss();
                break;
        }
    }

    public DialogCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Its dismiss is the caller's own hook and is separate from DialogFragment.dismiss, which
     * closes this fragment.
     */
    public interface DialogCallBack {
        public void dismiss();

        public void tryAgain();
    }
}
