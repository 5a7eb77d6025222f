/*
 * Builds a settings row entirely in code from the styled attributes in R.styleable.setting_info. A
 * vertical container holds one horizontal row and, below it, an optional divider. The row puts the
 * title and optional detail text in a column that takes all spare width, followed by a
 * CheckedTextView that shows the platform's multiple-choice check mark. The public methods only
 * forward to that CheckedTextView, so the caller owns the checked state and its saving.
 */
package com.ixvivex.ecdemo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivex.R;

/**
 * 设置项：标题、说明文字，item_accessoryType 为 checkbox 时右侧带开关，
 * item_showDivider 时底部有分隔线
 */
public class SettingItem extends LinearLayout {

	private CheckedTextView mCheckedTextView;

	public SettingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The TypedArray stays open until every attribute has been read and is recycled at the end
		// of the constructor.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.setting_info);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);

		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(padding, padding, padding, padding);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		TextView title = new TextView(context);
		title.setTextSize(16);
		title.setText(a.getString(R.styleable.setting_info_item_titleText));
		texts.addView(title);
		String detail = a.getString(R.styleable.setting_info_item_detailText);
		if (detail != null) {
			TextView detailText = new TextView(context);
			detailText.setText(detail);
			texts.addView(detailText);
		}
		// Width 0 with weight 1 lets the text column take whatever space the check mark leaves.
		row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		mCheckedTextView = new CheckedTextView(context);
		// Resolves the theme's listChoiceIndicatorMultiple drawable, so the check mark looks like
		// the platform check box.
		TypedArray check = context.obtainStyledAttributes(new int[] { android.R.attr.listChoiceIndicatorMultiple });
		mCheckedTextView.setCheckMarkDrawable(check.getDrawable(0));
		check.recycle();
		// An accessoryType of 1 shows the check mark. Any other value, or an absent attribute
		// (default 0), hides it.
		mCheckedTextView.setVisibility(a.getInt(R.styleable.setting_info_item_accessoryType, 0) == 1 ? VISIBLE : GONE);
		row.addView(mCheckedTextView);
		addView(row);

		if (a.getBoolean(R.styleable.setting_info_item_showDivider, false)) {
			View divider = new View(context);
			divider.setBackgroundColor(0xFFDDDDDD);
			// A line one pixel high across the full width.
			addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		}
		a.recycle();
	}

	/** 开关本身；点击不会自己切换，由调用方 toggle() */
	public View getCheckedTextView() {
		return mCheckedTextView;
	}

	public void setChecked(boolean checked) {
		mCheckedTextView.setChecked(checked);
	}

	public void toggle() {
		mCheckedTextView.toggle();
	}

	public boolean isChecked() {
		return mCheckedTextView.isChecked();
	}
}
