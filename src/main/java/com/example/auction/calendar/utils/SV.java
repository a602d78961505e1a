/*
 * Shows or hides Android text views depending on whether the given strings or views hold any
 * non-blank text, and writes the combined text into the target view. Each show overload first asks
 * StringUtils which sources are non-blank. It then uses checkVisibity to decide whether the
 * visibility must change, and sets the text with StringUtils.toString, which joins the trimmed
 * values.
 */
package com.example.auction.calendar.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * @Purpose TextView相关
 * 
 *
 */
public class SV {

	/**
	 * 如果要显示的值不为空则显示 否则不显示（GONE）
	 * 
	 * @param view
	 * @param str
	 */
	public static void show(TextView view, String... str) {
		// The buffer collects only sources that are non-blank after trimming, so it alone decides
		// visibility. For example, show(tv, "  ", null) leaves it empty and hides tv, while
		// show(tv, " a", "b ") sets "ab".
		StringBuffer buffer = new StringBuffer();
		for (String item : str) {
			if (StringUtils.isNotEmpty(item)) {
				buffer.append(StringUtils.toString(item));
			}
		}
		if (StringUtils.isNotEmpty(buffer)) {
			// Only a GONE view is switched to VISIBLE here. An INVISIBLE view counts as shown by
			// checkVisibity, so it keeps that state while its text changes.
			if (!checkVisibity(view))
				view.setVisibility(View.VISIBLE);
			view.setText(StringUtils.toString(str));
		} else if (checkVisibity(view)) {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 如果要显示的值不为空则显示 否则不显示（GONE）
	 * 
	 * @param view
	 * @param str
	 */
	public static void show(EditText view, String... str) {
		StringBuffer buffer = new StringBuffer();
		for (String item : str) {
			if (StringUtils.isNotEmpty(item)) {
				buffer.append(StringUtils.toString(item));
			}
		}
		if (StringUtils.isNotEmpty(buffer)) {
			if (!checkVisibity(view))
				view.setVisibility(View.VISIBLE);
			view.setText(StringUtils.toString(str));
		} else if (checkVisibity(view)) {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 如果要显示的值不为空则显示 否则不显示（GONE）
	 * 
	 * @param view
	 * @param str
	 */
	public static void show(EditText view,TextView... str) {
		// Reads the source views' current text through the TextView overloads of StringUtils, so a
		// null source view is skipped rather than read.
		StringBuffer buffer = new StringBuffer();
		for (TextView item : str) {
			if (StringUtils.isNotEmpty(item)) {
				buffer.append(StringUtils.toString(item));
			}
		}
		if (StringUtils.isNotEmpty(buffer)) {
			if (!checkVisibity(view))
				view.setVisibility(View.VISIBLE);
			view.setText(StringUtils.toString(str));
		} else if (checkVisibity(view)) {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 如果要显示的值不为空则显示 否则不显示（GONE）
	 * 
	 * @param view
	 * @param str
	 */
	public static void show(EditText view,EditText... str) {
		StringBuffer buffer = new StringBuffer();
		for (EditText item : str) {
			if (StringUtils.isNotEmpty(item)) {
				buffer.append(StringUtils.toString(item));
			}
		}
		if (StringUtils.isNotEmpty(buffer)) {
			if (!checkVisibity(view))
				view.setVisibility(View.VISIBLE);
			view.setText(StringUtils.toString(str));
		} else if (checkVisibity(view)) {
			view.setVisibility(View.GONE);
		}
	}


	/**
	 * 判定是否为可显示或者不可见状态
	 * 
	 * @param view
	 * @return
	 */
	private static boolean checkVisibity(TextView view) {
		// Returns true for VISIBLE or INVISIBLE, and false for GONE or a null view.
		if (view != null) {
			if (view.getVisibility() == View.VISIBLE
					|| view.getVisibility() == View.INVISIBLE) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判定是否为可显示或者不可见状态
	 * 
	 * @param view
	 * @return
	 */
	private static boolean checkVisibity(EditText view) {
		if (view != null) {
			if (view.getVisibility() == View.VISIBLE
					|| view.getVisibility() == View.INVISIBLE) {
				return true;
			}
		}
		return false;
	}

}
