/*
 * Exposes the shared universal-image-loader singleton and one display preset as static fields that
 * callers read directly.
 */
package com.torbelor.architecture.common.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytenia.drawstudio.R;

/**
 * 类的功能说明:
 * 图片加载（universal-image-loader，全局配置在BaseApplication中完成）
 */
public class ImageLoaderTool {

    /**
     * getInstance returns the library singleton, so this field and direct getInstance calls share
     * one loader and its caches.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 普通图片：加载中、地址为空、加载失败都显示 icon_logo，内存和磁盘缓存
     */
    public static DisplayImageOptions options_normal = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_logo)
            .showImageForEmptyUri(R.drawable.icon_logo)
            .showImageOnFail(R.drawable.icon_logo)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();
}
