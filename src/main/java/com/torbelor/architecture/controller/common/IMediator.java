package com.torbelor.architecture.controller.common;

/**
 * 页面与工具类之间的中介接口，BaseFragmentActivity 实现它（默认都是空方法）。
 */
public interface IMediator {

    /** 链接消息已交给分享面板之后回调（ShareTool 调用） */
    void shareFrdMsg();

    /** 图片分享的回调 */
    void shareFrdImage();

    /** 检测升级更新 */
    void checkUpdate();
}
