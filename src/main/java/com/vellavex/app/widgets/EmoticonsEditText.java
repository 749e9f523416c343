/*
 * Shows emoticon text as images inside an edit field. Every setText with non-empty text goes
 * through replace, which finds each known emoticon string and lays an image span over it while
 * keeping the characters. Empty or null text is passed on unchanged.
 */
package com.vellavex.app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.vellavex.app.MyApplication;
import com.vellavex.app.ToolsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于表情处理的聚合输入框
 */
public class EmoticonsEditText extends AppCompatEditText {
	public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoticonsEditText(Context context) {
		super(context);
	}

	//窗口发送表情资源给输入框
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		if (!TextUtils.isEmpty(text)) {
			super.setText(replace(text), type);
		}else{
			super.setText(text, type);
		}
	}

	//构建正则表达式
	private Pattern buildPattern() {
		// Builds one alternation of every string in MyApplication.mEmoticons, each quoted so that
		// it matches literally; for "[a]" and "[b]" the result is (\Q[a]\E|\Q[b]\E). The pattern
		// is rebuilt on every call, so changes to the list take effect at once.
		StringBuilder patternString = new StringBuilder(
				MyApplication.mEmoticons.size() * 3);
		patternString.append('(');
		for (int i = 0; i < MyApplication.mEmoticons.size(); i++) {
			patternString.append(Pattern.quote(MyApplication.mEmoticons.get(i)));
			patternString.append('|');
		}
		// Swaps the trailing '|' for ')'. With an empty list the text is only ")", which does not
		// compile, and the catch in replace then returns the text unchanged.
		patternString.replace(patternString.length() - 1,
				patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	//将文字替换成图片
	private CharSequence replace(final CharSequence text) {
		try {
			final SpannableStringBuilder builder = new SpannableStringBuilder(text);
			Matcher matcher = buildPattern().matcher(text);
			while (matcher.find()) {
			    // A match with no resource id in mEmoticonsId stays plain text, and so does one
			    // whose bitmap cannot be decoded.
			    if(MyApplication.mEmoticonsId.containsKey(matcher.group())){
                    int id = MyApplication.mEmoticonsId.get(matcher.group());
                    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), id);
                    if (bitmap != null) {
                        bitmap = ToolsUtil.imageScale(bitmap, 60, 60);
                        ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);
                        // The span covers the matched characters without removing them, so getText
                        // still holds the emoticon text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed
                        // at either edge out of the span.
                        builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

			}

			return builder;
		} catch (Exception e) {
			return text;
		}
	}
}
