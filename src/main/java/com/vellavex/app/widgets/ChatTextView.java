/*
 * A TextView that, whenever it is given non-empty text, swaps each occurrence of the strings in
 * MyApplication.mEmoticons for an ImageSpan. The image is the drawable that
 * MyApplication.mEmoticonsId maps that string to, scaled through ToolsUtil.imageScale to 60 by 60.
 * setText calls replace, which rebuilds the regex from the list on every call and walks its
 * matches.
 */
package com.vellavex.app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.ToolsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: ChatTextView
 * @Description: 特殊符号的显示
 */
public class ChatTextView extends AppCompatTextView {

    public ChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTextView(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text skips the regex work and is passed through as given.
        if (!TextUtils.isEmpty(text)) {
            super.setText((replace(text)), type);
        } else {
            super.setText(text, type);
        }
    }

    private java.util.regex.Pattern buildPattern() {
        // For entries "[a]" and "[b]" this yields (\Q[a]\E|\Q[b]\E), and the quoting makes
        // brackets and other regex symbols match literally. With an empty list only "(" is written
        // and then swapped for ")", which fails to compile; replace catches that and shows the
        // plain text.
        StringBuilder patternString = new StringBuilder(MyApplication.mEmoticons.size() * 3);
        patternString.append('(');
        for (int i = 0; i < MyApplication.mEmoticons.size(); i++) {
            String emoticons = MyApplication.mEmoticons.get(i);
            patternString.append(java.util.regex.Pattern.quote(emoticons));
            patternString.append('|');
        }
        // Replaces the trailing '|' with the closing parenthesis.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return java.util.regex.Pattern.compile(patternString.toString());
    }

    private CharSequence replace(CharSequence text) {
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            Pattern patternEmotion = buildPattern();

            // No flags are passed, so matching is case-sensitive, and where several entries match
            // at one position the one listed first in mEmoticons wins.
            Matcher matcherIgnoreCase = patternEmotion.matcher(text);
            while (matcherIgnoreCase.find()) {

                String emotionName = matcherIgnoreCase.group();
                // A string that is in the pattern but has no entry in mEmoticonsId stays as plain
                // text.
                if(MyApplication.mEmoticonsId.containsKey(emotionName)){
                    int id = MyApplication.mEmoticonsId.get(emotionName);

                    Bitmap b = BitmapFactory.decodeResource(getResources(), id); // 拿到了当前正则匹配符合的表情图片的资源id
                    if (b != null) {  // 有的是表情符号尽管在此正则规则内，但是没有对应的表情图片
                        Bitmap bitmap = ToolsUtil.imageScale(b, 60, 60);
                        ImageSpan span = new ImageSpan(getContext(), bitmap); // 代替符号
                        // The span covers exactly the matched characters, so the underlying text
                        // keeps the code and only its display changes.
                        builder.setSpan(span, matcherIgnoreCase.start(), matcherIgnoreCase.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }
            return builder;
        } catch (Exception e) {
            return text;
        }

    }

}
