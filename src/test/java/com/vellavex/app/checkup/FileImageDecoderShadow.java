package com.vellavex.app.checkup;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Robolectric's ImageDecoder (legacy graphics) decodes streams, buffers and assets but not a file
 * descriptor with a length (the form SDK 31+ uses for ImageDecoder.createSource(File), which
 * MediaStore.Images.Media.insertImage(ContentResolver, String, ...) reads the saved picture with):
 * this shadow decodes such a file as a stream.
 */
@Implements(ImageDecoder.class)
public class FileImageDecoderShadow extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
    }
}
