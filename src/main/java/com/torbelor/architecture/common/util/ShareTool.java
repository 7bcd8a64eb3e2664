/*
 * Holds an activity, a mediator and a UMShare from construction. shareMsg builds a Umeng
 * ShareAction from the share's title, content, target URL and image, then calls
 * mediator.shareFrdMsg.
 */
package com.torbelor.architecture.common.util;

import android.app.Activity;

import com.torbelor.architecture.controller.common.IMediator;
import com.torbelor.architecture.entity.share.UMShare;
import com.umeng.socialize.ShareAction;

/**
 * 分享链接消息：把 UMShare 的标题、内容、链接和图片交给分享面板。
 */
public class ShareTool {

    private Activity activity;
    private IMediator mediator;
    private UMShare share;

    public ShareTool(Activity activity, IMediator mediator, UMShare share) {
        this.activity = activity;
        this.mediator = mediator;
        this.share = share;
    }

    /**
     * 打开分享面板，之后通知 mediator.shareFrdMsg()。
     *
     * @param activity 打开分享面板的页面
     */
    public void shareMsg(Activity activity) {
        // The panel uses the activity passed as the parameter, not the stored one.
        new ShareAction(activity)
                .withTitle(share.getTitle())
                .withText(share.getContent())
                .withTargetUrl(share.getTagetUrl())
                .withMedia(share.getUrlImage())
                .share();
        // Called as soon as share() returns, without waiting for any share result.
        mediator.shareFrdMsg();
    }
}
