/*
 * Month grid view. It builds a weekday header row and 42 date cells once; after that, show()
 * repaints every cell from the month field, which always holds the first day of the displayed
 * month. A horizontal fling moves that month by one and tells the listener the new year and the
 * 1-based month. Setting a background or a mark repaints at once, and a per-date background
 * resource takes priority over a mark.
 */
package com.ixvivex.signcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 签到日历：一个月六周的日期格，左右滑动换月。日期都用 yyyy-MM-dd；标记的日期显示浅绿底，
 * 设了背景的日期显示该背景。
 */
public class SignCalendar extends LinearLayout {

	private static final int MARK_COLOR = 0xFFB9E6DA;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private final Date thisday = new Date();
	private final Calendar month = Calendar.getInstance();// 所显示月份的 1 号
	/**
	 * Six rows of seven cells, stored row by row from Sunday, so the cell at row r and column c is
	 * at index r*7+c.
	 */
	private final TextView[] days = new TextView[42];
	private final Set<String> marks = new HashSet<String>();
	/**
	 * Keys are yyyy-MM-dd strings made by format. Values are drawable resource ids passed to
	 * setBackgroundResource.
	 */
	private final Map<String, Integer> dayBgColor = new HashMap<String, Integer>();
	private OnCalendarDateChangedListener onCalendarDateChangedListener;
	private GestureDetector gestureDetector;

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public SignCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// show() counts back from this date to find the first Sunday, so month must stay on day 1
		// for the grid to start in the right week.
		month.set(Calendar.DAY_OF_MONTH, 1);
		String[] week = { "日", "一", "二", "三", "四", "五", "六" };
		// Row -1 is the weekday header; its cells are never stored in days.
		for (int row = -1; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setPadding(0, 12, 0, 12);
				if (row < 0) {
					cell.setText(week[col]);
				} else {
					days[row * 7 + col] = cell;
				}
				// Width 0 with weight 1 gives all seven cells an equal share of the row.
				line.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line);
		}
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown lets the detector go on receiving the gesture, so it
				// can report a fling.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Flings that are mostly vertical are ignored and return false; for example, dx 40
				// and dy 120 changes nothing.
				if (Math.abs(e2.getX() - e1.getX()) <= Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				// 向左滑下一月，向右滑上一月
				month.add(Calendar.MONTH, e2.getX() < e1.getX() ? 1 : -1);
				show();
				if (onCalendarDateChangedListener != null) {
					onCalendarDateChangedListener.onCalendarDateChanged(month.get(Calendar.YEAR),
							month.get(Calendar.MONTH) + 1);
				}
				return true;
			}
		});
		show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the detector, and the view reports whatever the detector consumed.
		return gestureDetector.onTouchEvent(event);
	}

	private void show() {
		Calendar day = (Calendar) month.clone();
		// Calendar.SUNDAY is 1. If the 1st is a Wednesday (DAY_OF_WEEK 4), this adds 1 - 4 = -3
		// days, so the grid always starts on the Sunday on or before the 1st.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		for (TextView cell : days) {
			String date = format.format(day.getTime());
			cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
			// Days from the previous or next month get the lighter text color.
			cell.setTextColor(day.get(Calendar.MONTH) == month.get(Calendar.MONTH) ? 0xFF494949 : 0xFFCCCCCC);
			if (dayBgColor.containsKey(date)) {
				cell.setBackgroundResource(dayBgColor.get(date));
			} else {
				// Cells are reused on every repaint, so color 0 (transparent) clears a mark left
				// from an earlier month.
				cell.setBackgroundColor(marks.contains(date) ? MARK_COLOR : 0);
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * The value is fixed when the view is built, not read again on each call.
	 */
	public Date getThisday() {
		return thisday;
	}

	public void setCalendarDayBgColor(String date, int bgRes) {
		dayBgColor.put(date, bgRes);
		show();
	}

	public void setCalendarDayBgColor(Date date, int bgRes) {
		// Uses the same format as show(), so Date and String keys match.
		setCalendarDayBgColor(format.format(date), bgRes);
	}

	/**
	 * 标记样式只有一种，flag 不区分
	 */
	public void addMarks(List<String> dates, int flag) {
		// The set drops duplicate dates; flag is not read.
		marks.addAll(dates);
		show();
	}

	public void removeAllMarks() {
		marks.clear();
		show();
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}
}
