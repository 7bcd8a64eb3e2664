/* Stand-in for the Umeng social share SDK (not served by any registry): instead of the SDK's
 * own platform panel, the title, text, link and image are handed to Android's share chooser
 * (Intent.ACTION_SEND wrapped in Intent.createChooser). */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Context context;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;

    /**
     * Unlike the Umeng SDK, whose ShareAction is built from an Activity, this stub accepts any
     * Context; for a context that is not an Activity, share() adds FLAG_ACTIVITY_NEW_TASK to the
     * chooser before starting it.
     */
    public ShareAction(Context context) {
        this.context = context;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /**
     * 打开系统分享选择框。有文字或链接时按文字分享（图片作为附件一并带上），
     * 只有图片时按图片分享。
     */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        StringBuilder body = new StringBuilder();
        if (text != null) {
            body.append(text);
        }
        if (targetUrl != null) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(targetUrl);
        }
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TITLE, title);
        }
        if (body.length() > 0) {
            send.putExtra(Intent.EXTRA_TEXT, body.toString());
        }
        Uri stream = imageUri();
        if (stream != null) {
            send.putExtra(Intent.EXTRA_STREAM, stream);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        send.setType(body.length() > 0 || stream == null ? "text/plain" : "image/*");

        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** 网络图片用其地址，资源图片用 android.resource 地址，位图先存入系统相册再用其地址。 */
    private Uri imageUri() {
        if (media == null) {
            return null;
        } else if (media.getImageUrl() != null) {
            return Uri.parse(media.getImageUrl());
        } else if (media.getResId() != 0) {
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/"
                    + media.getResId());
        } else if (media.getBitmap() != null) {
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), media.getBitmap(),
                    title, text);
            return uri == null ? null : Uri.parse(uri);
        }
        return null;
    }
}
