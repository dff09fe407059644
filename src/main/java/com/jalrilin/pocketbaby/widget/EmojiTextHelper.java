/*
 * Replaces regex matches whose exact text is an entry of AppConstants.emojiNames with images. The
 * entry's index picks a string from EmojiSpanFactory, and that string's DrawableSpans are laid
 * over the matched range of a copy of the text.
 */
package com.jalrilin.pocketbaby.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.util.EmojiSpanFactory;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的表情符号（如 "[偷笑]"）换成表情图片
 */
public class EmojiTextHelper {

	/**
	 * @param text  原文字
	 * @param regex 表情符号的正则，如 "\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]"
	 * @param view  显示文字的控件，动画表情换帧时重绘它
	 * @return 表情符号处带图片的文字；AppConstants.emojiNames 中没有的符号原样保留
	 */
	public static SpannableString getExpressionString(Context context, String text, String regex, TextView view) throws Exception {
		SpannableString spannable = new SpannableString(text);
		List<String> names = Arrays.asList(AppConstants.emojiNames);
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			// The lookup is by exact text, so a match that is not in the list keeps its plain
			// characters.
			int index = names.indexOf(matcher.group());
			if (index >= 0) {
				SpannableString emoji = EmojiSpanFactory.createEmojiSpan(context, index, view);
				// Only the factory string's DrawableSpans are copied over; any other span types on
				// it are dropped.
				for (DrawableSpan span : emoji.getSpans(0, emoji.length(), DrawableSpan.class)) {
					spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannable;
	}
}
