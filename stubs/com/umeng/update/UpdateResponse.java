/* Stand-in for the Umeng update SDK (not served by any registry): what the update check found. */
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 服务器上有比已安装版本更新的版本 */
    public boolean hasUpdate;
    /** 服务器上的最新版本号（versionCode） */
    public int version;
    /** 已安装的版本号（versionCode） */
    public int installedVersion;

    public UpdateResponse(boolean hasUpdate, int version, int installedVersion) {
        this.hasUpdate = hasUpdate;
        this.version = version;
        this.installedVersion = installedVersion;
    }
}
