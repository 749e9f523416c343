/* Stand-in for JMessage's TextContent (not served by any registry): a text message body, field "text". */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class TextContent extends MessageContent {

    private String text;

    public TextContent(String text) {
        this.text = text;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.text;
    }
}
