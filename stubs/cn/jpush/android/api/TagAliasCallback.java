package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for JPush's callback that reports how setting an alias and tags went (0: done). */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
