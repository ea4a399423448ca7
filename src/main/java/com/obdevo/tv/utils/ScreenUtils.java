package com.obdevo.tv.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import teldenex.appstore.util.DisplayUtil;

/**
 * Scales sizes of a 1920 x 1080 design to the screen: single lengths, and whole view trees
 * (sizes, margins, paddings and text sizes of the layouts, which are written in px of that
 * design).
 */
public class ScreenUtils {

	public static void init(Context context) {
		DisplayUtil.init(context);
	}

	public static int scaleWidth(int width) {
		return (int) DisplayUtil.scaleWidth(width);
	}

	public static int scaleHeight(int height) {
		return (int) DisplayUtil.scaleHeight(height);
	}

	public static void scaleView(View view) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			if (lp.width > 0) lp.width = scaleWidth(lp.width);
			if (lp.height > 0) lp.height = scaleHeight(lp.height);
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				mlp.setMargins(scaleWidth(mlp.leftMargin), scaleHeight(mlp.topMargin),
						scaleWidth(mlp.rightMargin), scaleHeight(mlp.bottomMargin));
			}
		}
		view.setPadding(scaleWidth(view.getPaddingLeft()), scaleHeight(view.getPaddingTop()),
				scaleWidth(view.getPaddingRight()), scaleHeight(view.getPaddingBottom()));
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight((int) tv.getTextSize()));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleView(group.getChildAt(i));
			}
		}
	}

	public static void adapt(View view) {
		scaleView(view);
	}

	public static void adjustLayout(View view) {
		scaleView(view);
	}

	public static void scaleLayout(View view) {
		scaleView(view);
	}
}
