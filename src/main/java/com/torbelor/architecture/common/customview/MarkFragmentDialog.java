/*
 * Lets the user write a note of at most 140 characters in a centred dialog, with a live character
 * counter and the keyboard raised on open. A TextWatcher keeps the counter in step and trims input
 * that goes past the limit. Tapping bt_mark sends the trimmed text, or "" when it is blank, to the
 * CallBack set through setCallBack.
 */
package com.torbelor.architecture.common.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbelor.architecture.common.util.Utils;
import com.sytenia.drawstudio.R;

/**
 * 功能描述: 备注对话框
 */
@SuppressLint("ValidFragment")
public class MarkFragmentDialog extends DialogFragment implements View.OnClickListener {

    private TextView tv_contentNum;
    private EditText ed_content;
    private Button bt_mark;
    /**
     * Optional starting text, given only through the constructor.
     */
    private String markMsg = null;
    private int content_editStart;
    private int content_editEnd;
    private CharSequence content_temp;
    private CallBack callBack;

    public MarkFragmentDialog(String markMsg) {
        this.markMsg = markMsg;
    }

    public MarkFragmentDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.mark_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        tv_contentNum = (TextView) dialog.findViewById(R.id.tv_contentNum);
        ed_content = (EditText) dialog.findViewById(R.id.ed_content);
        bt_mark = (Button) dialog.findViewById(R.id.bt_mark);
        setListeners();
        // The listeners are attached just before this, so filling in the existing note fires the
        // watcher and the counter shows its length straight away.
        if (markMsg != null) {
            ed_content.setText(markMsg);
        }
        ed_content.setFocusable(true);
        ed_content.setFocusableInTouchMode(true);
        ed_content.requestFocus();

        //弹出键盘
        InputMethodManager inputManager = (InputMethodManager) ed_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Called after requestFocus because the keyboard attaches to the view that has focus.
        inputManager.showSoftInput(ed_content, 0);

        return dialog;
    }

    private void setListeners() {
        bt_mark.setOnClickListener(this);
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before afterTextChanged for the same edit, so afterTextChanged reads the
                // text as it stands after the change.
                content_temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                content_editStart = ed_content.getSelectionStart();
                content_editEnd = ed_content.getSelectionEnd();
                // 140 is the limit; reaching exactly 140 is allowed.
                if (content_temp.length() > 140) {
                    Utils.showTextToast(getActivity(), MarkFragmentDialog.this.getString(R.string.mark_full));
                    // Removes the character just before the cursor, along with any selection. For
                    // example, typing a 141st character at the end gives start = end = 141, so
                    // delete(140, 141) leaves 140 characters.
                    s.delete(content_editStart - 1, content_editEnd);
                    int tempSelection = content_editStart;
                    ed_content.setText(s);
                    ed_content.setSelection(tempSelection);
                } else {
                    // Guards the case where no change has been recorded yet.
                    if (content_temp != null) {
                        tv_contentNum.setText(content_temp.length() + "");
                    }
                }
            }
        });
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_mark:
                // Spaces-only input counts as empty. The dialog stays open either way, and
                // callBack must be set before the button is tapped.
                if (!ed_content.getText().toString().trim().equals("")) {
                    //返回值
                    Utils.showTextToast(getActivity(), getActivity().getString(R.string.mark_success));
                    callBack.callBack(ed_content.getText().toString().trim());
                } else {
                    callBack.callBack("");
                    Utils.showTextToast(getActivity(), getActivity().getString(R.string.mark_cancel));
                }
                break;
        }
    }

    /**
     * Receives the trimmed note, or "" when the user left it blank.
     */
    public interface CallBack {
        public void callBack(String msg);
    }
}
