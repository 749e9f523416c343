/*
 * Lazily created single helper that passes tag additions to JPush; only a bean that is a tag
 * action with ACTION_ADD reaches JPushInterface.addTags, and alias actions or any other action
 * code are ignored.
 */
package com.vellavex.app.jpush;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送标签操作
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperatorHelper";
    /**
     * 增加标签
     */
    public static final int ACTION_ADD = 1;

    public static int sequence = 1;

    private static TagAliasOperatorHelper mInstance;

    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    /**
     * The sequence passed in here is forwarded to JPush as given; the static sequence field is not
     * used.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (!tagAliasBean.isAliasAction && tagAliasBean.action == ACTION_ADD) {
            Logger.i(TAG, "addTags: " + tagAliasBean.tags);
            JPushInterface.addTags(context, sequence, tagAliasBean.tags);
        }
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public boolean isAliasAction;
    }
}
