/* Stand-in for the JPush push SDK (not served by any registry): the answer to
 * JPushInterface.setAliasAndTags. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** responseCode 0 = 设置成功。 */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
