package com.torbelor.architecture.about;

/**
 * 关于窗口
 */
public class About {
}
