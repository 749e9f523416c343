/* Stand-in for JMessage's ContentType (not served by any registry): the kinds of message content the app sends. */
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text,
    image
}
