/* Stand-in for the Umeng update SDK (not served by any registry): the update check result. */
package com.umeng.update;

public interface UmengUpdateListener {
    /**
     * updateStatus: 0 有新版本, 1 没有新版本, 3 服务器无法访问（超时）。
     * updateInfo 在状态 3 时为 null。
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
