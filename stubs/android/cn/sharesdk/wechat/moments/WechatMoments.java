/* Stand-in for ShareSDK's WechatMoments platform (not served by any registry): names the share target 朋友圈. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
