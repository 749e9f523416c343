/* Stand-in for JMessage's MessageStatus (not served by any registry): where a sent message stands; the app reads
   the constant's name ("send_fail"). */
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    send_going,
    send_success,
    send_fail
}
