/*
 * Offers two share targets in a centred dialog and passes the chosen scene, together with the URL
 * given at construction, to WXShare. onCreateDialog inflates sharedialog and routes taps on both
 * LinearLayouts to onClick. Each tap shows the Utils progress dialog, starts the share through
 * WXShare's shared instance, then closes this fragment.
 */
package com.torbelor.architecture.common.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.common.util.WXShare;
import com.sytenia.drawstudio.R;

/**
 * 功能描述
 */
@SuppressLint("ValidFragment")
public class ShareWXFragmentDialog extends DialogFragment implements View.OnClickListener {

    LinearLayout ll_share1;
    LinearLayout ll_share2;
    Context context;
    String shareUrl;

    /**
     * Context and URL are kept only in fields; the no-argument constructor leaves both null, and
     * onClick passes them on as they are.
     */
    public ShareWXFragmentDialog(Context context, String shareUrl) {
        this.context = context;
        this.shareUrl = shareUrl;
    }

    public ShareWXFragmentDialog() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.sharedialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        ll_share1 = (LinearLayout) dialog.findViewById(R.id.ll_share1);
        ll_share2 = (LinearLayout) dialog.findViewById(R.id.ll_share2);
        setListeners();
        return dialog;
    }

    private void setListeners() {
        ll_share1.setOnClickListener(this);
        ll_share2.setOnClickListener(this);
    }

    /**
     * Both options call Utils.showDialog, start the share with the same URL and close this dialog.
     * They differ only in the scene passed to shareImageWX, the timeline or a friend.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share1:
                // Shown before dismiss, while this fragment is still attached and
                // getFragmentManager still returns its manager.
                Utils.showDialog(getFragmentManager());
                // The share is started while this dialog is still attached, and it is closed
                // straight afterwards without waiting for a result.
                WXShare.getInstance(context).shareImageWX(WXShare.SCENE_TIMELINE, context, shareUrl);
                dismiss();
                break;
            case R.id.ll_share2:
                Utils.showDialog(getFragmentManager());
                WXShare.getInstance(context).shareImageWX(WXShare.SCENE_SESSION, context, shareUrl);
                dismiss();
                break;
        }
    }
}
