package com.telvator.bfglib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;

/**
 * The loading background used when the zip has no web_background.png: a dark vertical gradient,
 * so the white loading text stays readable on it.
 */
public class GradientRelativeLayout extends RelativeLayout {

	public GradientRelativeLayout(Context context) {
		super(context);
		setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xFF2C3E66, 0xFF070B14 }));
	}
}
