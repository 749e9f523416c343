/*
 * Reads, clears and sets plain text on the system clipboard. It gets the clipboard service through
 * MyApplication.mApp, which onCreate assigns, so no Context has to be passed in. Each method looks
 * the service up again and does nothing when it is unavailable.
 */
package com.vellavex.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipBoardUtil {
    /**
     * 黏贴剪切板
     *
     * @return 剪切板中的文本，没有时返回空串
     */
    public static String paste() {
        String clipTxt = "";
        ClipboardManager cmb = (ClipboardManager) MyApplication.mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            // Only the first item of the primary clip is read. An item without text gives null,
            // which becomes the empty string, so callers never receive null.
            if (cmb.hasPrimaryClip() && cmb.getPrimaryClip().getItemCount() > 0) {
                CharSequence itemText = cmb.getPrimaryClip().getItemAt(0).getText();
                clipTxt = itemText == null ? "" : itemText.toString();
                if (!TextUtils.isEmpty(clipTxt)) {
                    return clipTxt;
                }
            }
        }
        return "";
    }
    /**
     * 剪切板清空
     */
    public static void clear() {
        ClipboardManager cmb = (ClipboardManager) MyApplication.mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            try {
                // Clearing works by putting the current clip back and then replacing it with an
                // empty plain-text clip. Both calls share one try, so if the first throws, the
                // empty clip is never set and the exception is only printed.
                cmb.setPrimaryClip(cmb.getPrimaryClip());
                cmb.setPrimaryClip(ClipData.newPlainText("", ""));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 拷贝
     */
    public static void copy(String text) {
        ClipboardManager cmb = (ClipboardManager) MyApplication.mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            try {
                // The clip label is null, and the text is passed on as given.
                cmb.setPrimaryClip(ClipData.newPlainText(null, text));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
