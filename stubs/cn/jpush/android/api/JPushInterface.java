package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * Stand-in for JPush's push service: it logs the alias and tags under the tag "JPush" instead of
 * registering them with JPush, then reports them back as set (code 0).
 */
public class JPushInterface {
    public static final String TAG = "JPush";

    /**
     * Always answers 0, at once on the caller's thread; JPush answers later.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
                                       TagAliasCallback callback) {
        Log.i(TAG, "alias " + alias + " tags " + tags);
        callback.gotResult(0, alias, tags);
    }
}
