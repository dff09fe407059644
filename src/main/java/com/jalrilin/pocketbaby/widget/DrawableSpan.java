/*
 * An ImageSpan built straight from a Drawable, with no behaviour of its own.
 */
package com.jalrilin.pocketbaby.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 把一个 Drawable（如表情 GifDrawable）显示在文字中的 Span
 */
public class DrawableSpan extends ImageSpan {

	public DrawableSpan(Drawable drawable) {
		super(drawable);
	}
}
