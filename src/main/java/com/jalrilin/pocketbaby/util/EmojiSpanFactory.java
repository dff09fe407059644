/*
 * Builds a SpannableString whose text is the emoji's name from AppConstants.emojiNames. A
 * DrawableSpan covers the whole name and shows the matching raw GIF from AppConstants.emojiResIds.
 * Both arrays are read at the same index, so they must stay aligned entry for entry. The GIF gets
 * an InvalidateCallback bound to the given view, which lets the drawable ask that view to redraw.
 * It is sized to a square of dim56 on each side.
 */
package com.jalrilin.pocketbaby.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.widget.DrawableSpan;
import com.jalrilin.pocketbaby.widget.GifDrawable;

public class EmojiSpanFactory {
	
	public static SpannableString createEmojiSpan(Context context, int resIndex, View view) {
		SpannableString spannableString = new SpannableString(AppConstants.emojiNames[resIndex]);
		
		Resources resources = context.getResources();
		int resourceId = AppConstants.emojiResIds[resIndex];

        GifDrawable gifFromResource = new GifDrawable(
                resources.openRawResource(resourceId),
                new InvalidateCallback(view));
        gifFromResource.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.dim56), (int) context.getResources().getDimension(R.dimen.dim56));
        
        DrawableSpan imageSpan = new DrawableSpan(gifFromResource);
        spannableString.setSpan(imageSpan, 0, AppConstants.emojiNames[resIndex].length(),
        		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return spannableString;
    }
}
