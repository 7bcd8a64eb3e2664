/*
 * A lazily created singleton that shares one image by URL through the Umeng share panel. It asks
 * universal-image-loader for the bitmap and, on success, closes the progress dialog and opens a
 * ShareAction with the bitmap and a title chosen by scene. A failure, a cancellation or a null
 * bitmap all go to fail, which closes the dialog and shows an error toast.
 */
package com.torbelor.architecture.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.sytenia.drawstudio.R;

/**
 * 微信图片分享：先加载图片，再以图片分享交给分享面板。
 * 调用前 ShareWXFragmentDialog 已用 Utils.showDialog 打开进度框，这里加载结束后关闭它。
 */
public class WXShare {

    /** 分享到微信朋友圈 */
    public static final int SCENE_TIMELINE = 1;
    /** 分享给微信好友 */
    public static final int SCENE_SESSION = 0;

    private static WXShare instance;
    private Context appContext;

    private WXShare(Context context) {
        // Only the application context is kept, so the singleton holds no Activity. It is used
        // only for the failure toast.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create one instance. Only the first call's context is
     * used.
     */
    public static synchronized WXShare getInstance(Context context) {
        if (instance == null)
            instance = new WXShare(context);
        return instance;
    }

    /**
     * @param scene   1 朋友圈，0 微信好友
     * @param context 打开分享面板的页面
     * @param url     图片地址
     */
    public void shareImageWX(final int scene, final Context context, String url) {
        // loadImage 在主线程调用，回调也回到主线程
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A completed load with no bitmap counts as a failure.
                if (loadedImage == null) {
                    fail();
                    return;
                }
                // The dialog closes before the share panel opens.
                Utils.cancelDialog();
                new ShareAction(context)
                        .withTitle(scene == SCENE_TIMELINE ? "分享到微信朋友圈" : "分享给微信好友")
                        .withMedia(new UMImage(context, loadedImage))
                        .share();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                fail();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                fail();
            }
        });
    }

    /**
     * Shared by the three failure paths.
     */
    private void fail() {
        Utils.cancelDialog();
        Utils.showTextToast(appContext, appContext.getString(R.string.img_error));
    }
}
