/*
 * Shows one Works item on a page that inflates fragment_img, loads its picture into a zoomable
 * image and sets its name and comment. onCreateView calls initView first and setListeners second,
 * so every clickable view exists before it gets a listener. Image addresses are built by appending
 * the item's path to the application's base path. A zoom callback hides the bottom bar while the
 * image is zoomed and shows it again on reset. onClick handles three views: back finishes the
 * activity, share opens a dialog for the thumbnail, and select starts ImageBigBlowActivity with
 * the full-size path.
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
import com.torbelor.architecture.entity.production.Works;
import com.torbelor.architecture.module.studio.activity.base.BaseFragment;
import com.torbelor.architecture.module.studio.activity.selecter.ImageBigBlowActivity;
import com.sytenia.drawstudio.R;

/**
 * @ClassName: ImageWorksFragment
 * @Description:作品——小图界面
 */
@SuppressLint("ValidFragment")
public class ImageWorksFragment extends BaseFragment {
    /**
     * The item this page shows. It comes in through the constructor and is read by initView and
     * the share and select clicks, so it must not be null.
     */
    Works works;

    /**
     * The page's only constructor, so the Works item always comes from here.
     */
    public ImageWorksFragment(Works works) {
        super();
        this.works = works;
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
        // Inflated with no parent; the resulting view is stored so initView can look up children
        // in it.
        view = inflater.inflate(R.layout.fragment_img, null);
        // This order matters, because setListeners dereferences img_share, img_back and bt_select,
        // and those fields are assigned in initView.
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
        // If the thumbnail is null, the full-size path is displayed instead. A base path B with
        // thumbnail "w.png" becomes "Bw.png", since plain concatenation adds no separator between
        // the two parts.
        if (works.getWork_thumbnail() == null) {
            ImageLoaderTool.imageLoader.displayImage(BaseApplication.getInstance().getBaseInfo()
                            .getBasePath() + works.getWork_path(), img_icon,
                    ImageLoaderTool.options_normal);
        } else {
            ImageLoaderTool.imageLoader.displayImage(BaseApplication.getInstance().getBaseInfo()
                            .getBasePath() + works.getWork_thumbnail(), img_icon,
                    ImageLoaderTool.options_normal);
        }
        tv_name.setText(works.getWork_name());
        tv_comment.setText(works.getWork_comment());
        // bt_select is assigned late in initView but still before setListeners uses it.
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
        // The fragment is passed as the listener, and onClick switches on the view id to decide
        // what each view does.
        img_share.setOnClickListener(this);
        img_back.setOnClickListener(this);
        bt_select.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The inherited intent is created lazily and kept across clicks, so its old extras persist
        // until replaced.
        if (intent == null) {
            intent = new Intent();
        }
        switch (v.getId()) {
            case R.id.img_back:
                getActivity().finish();
                break;
            case R.id.img_share:
                // Sharing is refused with a toast when there is no thumbnail, even though the
                // image itself was shown from the full path.
                if (works.getWork_thumbnail() == null) {
                    Utils.showTextToast(getActivity(), getActivity().getString(R.string.img_error));
                    return;
                }
                ShareWXFragmentDialog shareWXFragmentDialog = new ShareWXFragmentDialog(getActivity(), BaseApplication.getInstance()
                        .getBaseInfo().getBasePath()
                        + works.getWork_thumbnail());
                shareWXFragmentDialog.show(getFragmentManager(), "dialog");
                break;
            case R.id.bt_select:
                // Select always sends the full-size work path as the "url" extra, never the
                // thumbnail.
                intent.setClass(getActivity(), ImageBigBlowActivity.class);
                intent.putExtra("url", BaseApplication.getInstance().getBaseInfo()
                        .getBasePath()
                        + works.getWork_path());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
