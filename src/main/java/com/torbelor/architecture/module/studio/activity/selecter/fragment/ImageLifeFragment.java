/*
 * Shows one Lift item on a page that inflates fragment_img, loads its picture into a zoomable
 * image and fills in its name and comment. onCreateView runs initView and then setListeners, so
 * the views are found before any click handler is attached. Every image address is the
 * application's base path joined directly to a path taken from the item. The zoom callback hides
 * the bottom bar while the image is zoomed. Clicks go to onClick, which can close the host
 * activity, open a share dialog for the thumbnail, or open ImageBigBlowActivity with the full-size
 * path.
 */
package com.torbelor.architecture.module.studio.activity.selecter.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.customview.ShareWXFragmentDialog;
import com.torbelor.architecture.common.util.ImageLoaderTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.common.util.ZoomableImageView;
import com.torbelor.architecture.entity.production.Lift;
import com.torbelor.architecture.module.studio.activity.base.BaseFragment;
import com.torbelor.architecture.module.studio.activity.selecter.ImageBigBlowActivity;
import com.sytenia.drawstudio.R;

/**
 * @ClassName: ImageLifeFragment
 * @Description:生活——小图界面
 */
@SuppressLint("ValidFragment")
public class ImageLifeFragment extends BaseFragment {
    /**
     * The item this page shows. It comes in through the constructor and is read by initView and
     * the share and select clicks, so it must not be null.
     */
    Lift lift;

    /**
     * Takes the item to display; this is the only constructor, so the item is always given here.
     */
    public ImageLifeFragment(Lift lift) {
        super();
        this.lift = lift;
    }

    View view;

    ZoomableImageView img_icon;
    ImageView img_share;
    ImageView img_back;
    TextView tv_name;
    TextView tv_comment;
    Button bt_select;
    RelativeLayout rl_bottom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, and this one view is kept for initView to
        // search.
        view = inflater.inflate(R.layout.fragment_img, null);
        // Must run before setListeners, because setListeners reads img_share, img_back and
        // bt_select, which are only assigned here.
        initView();
        setListeners();
        return view;
    }

    private void initView() {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        img_icon = (ZoomableImageView) view.findViewById(R.id.img_icon);
        img_share = (ImageView) view.findViewById(R.id.img_share);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        // A null thumbnail makes the page load the full path instead. For example, a base path B
        // and a thumbnail "t.jpg" load "Bt.jpg". No separator is added, so either the base path or
        // the stored path must supply it.
        if (lift.getLife_thumbnail() == null) {
            ImageLoaderTool.imageLoader.displayImage(BaseApplication.getInstance().getBaseInfo()
                            .getBasePath() + lift.getLife_path(), img_icon,
                    ImageLoaderTool.options_normal);
        } else {
            ImageLoaderTool.imageLoader.displayImage(BaseApplication.getInstance().getBaseInfo()
                            .getBasePath() + lift.getLife_thumbnail(), img_icon,
                    ImageLoaderTool.options_normal);
        }
        tv_name.setText(lift.getLife_name());
        tv_comment.setText(lift.getLife_comment());
        // bt_select is only looked up here, after the texts are set, and setListeners needs it.
        bt_select = (Button) view.findViewById(R.id.bt_select);

        rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        // Hide the bottom bar while zoomed, show it again when the image is reset
        img_icon.setCallImageState(new ZoomableImageView.ICallImageState() {
            @Override
            public void resetBack() {
                rl_bottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void changBack() {
                rl_bottom.setVisibility(View.GONE);
            }
        });
    }

    private void setListeners() {
        // The fragment itself is the click listener for all three views, and onClick tells them
        // apart by view id.
        img_share.setOnClickListener(this);
        img_back.setOnClickListener(this);
        bt_select.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The inherited intent is created on first use and reused for later clicks, so extras from
        // an earlier select click stay until they are overwritten.
        if (intent == null) {
            intent = new Intent();
        }
        switch (v.getId()) {
            case R.id.img_back:
                getActivity().finish();
                break;
            case R.id.img_share:
                // Sharing needs a thumbnail, although display falls back to the full path. A null
                // thumbnail shows the image error toast and returns before any dialog is built.
                if (lift.getLife_thumbnail() == null) {
                    Utils.showTextToast(getActivity(), getActivity().getString(R.string.img_error));
                    return;
                }
                ShareWXFragmentDialog shareWXFragmentDialog = new ShareWXFragmentDialog(getActivity(), BaseApplication.getInstance()
                        .getBaseInfo().getBasePath()
                        + lift.getLife_thumbnail());
                // The dialog gets the thumbnail address and is shown in the fragment manager under
                // the tag "dialog".
                shareWXFragmentDialog.show(getFragmentManager(), "dialog");
                break;
            case R.id.bt_select:
                // Select always passes the full-size path under "url", never the thumbnail.
                intent.setClass(getActivity(), ImageBigBlowActivity.class);
                intent.putExtra("url", BaseApplication.getInstance().getBaseInfo()
                        .getBasePath()
                        + lift.getLife_path());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
