/* Stand-in for JMessage's MessageSendingOptions (not served by any registry): the settings a send carries. The
   in-process service delivers at once, so it keeps them without acting on them. */
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {

    private boolean retainOffline = true;
    private boolean needReadReceipt;

    public void setRetainOffline(boolean retainOffline) {
        this.retainOffline = retainOffline;
    }

    public void setNeedReadReceipt(boolean needReadReceipt) {
        this.needReadReceipt = needReadReceipt;
    }
}
