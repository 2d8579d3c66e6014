package com.quaviza.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line text that scrolls without end, whether or not it has the focus.
 */
public class MyTextViewMarquee extends TextView {

	public MyTextViewMarquee(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * The marquee only runs on a focused view, so this one always counts as focused.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
