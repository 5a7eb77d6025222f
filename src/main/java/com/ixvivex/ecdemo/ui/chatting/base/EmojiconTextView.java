/*
 * A plain TextView with the two standard constructors; emoji show only as far as the platform
 * renders the characters.
 */
package com.ixvivex.ecdemo.ui.chatting.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可显示表情的文本（表情为系统自带的 Emoji 字符）
 */
public class EmojiconTextView extends TextView {

	public EmojiconTextView(Context context) {
		super(context);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
