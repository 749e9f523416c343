/* Stand-in for JMessage's ImageContent (not served by any registry): a picture message body. Sender and receiver
   share this process, so the picture's own path serves as its thumbnail ("localThumbnailPath"). */
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

public class ImageContent extends MessageContent {

    private String localThumbnailPath;

    public ImageContent(File imageFile) throws FileNotFoundException {
        if (!imageFile.isFile()) {
            throw new FileNotFoundException(imageFile.getPath());
        }
        localThumbnailPath = imageFile.getAbsolutePath();
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
