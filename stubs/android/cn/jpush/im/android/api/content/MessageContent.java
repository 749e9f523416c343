/* Stand-in for JMessage's MessageContent (not served by any registry): the body of a message. The app reads it
   through Gson, so each kind keeps its data in plain fields. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {

    public abstract ContentType getContentType();
}
