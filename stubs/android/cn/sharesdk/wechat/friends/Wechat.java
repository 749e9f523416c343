/* Stand-in for ShareSDK's Wechat platform (not served by any registry): names the share target 微信. */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
