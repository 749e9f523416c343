/* Stand-in for ShareSDK's QQ platform (not served by any registry): names the share target QQ. */
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
