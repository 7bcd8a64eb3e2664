/* Stand-in for the Umeng social share SDK (not served by any registry): the image of a share,
 * given as a web address, a drawable resource of the app, or an already loaded bitmap. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final String imageUrl;
    private final int resId;
    private final Bitmap bitmap;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.resId = 0;
        this.bitmap = null;
    }

    public UMImage(Context context, int resId) {
        this.imageUrl = null;
        this.resId = resId;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.imageUrl = null;
        this.resId = 0;
        this.bitmap = bitmap;
    }

    /** 网络图片地址，不是网络图片时为 null */
    public String getImageUrl() {
        return imageUrl;
    }

    /** drawable 资源 id，不是资源图片时为 0 */
    public int getResId() {
        return resId;
    }

    /** 已加载的图片，不是位图时为 null */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
