/* Stand-in for ShareSDK's WechatFavorite platform (not served by any registry): names the share target 微信收藏. */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {

    public static final String NAME = "WechatFavorite";
}
