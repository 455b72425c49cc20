/*
 * Turns emoticon keys in text into images. Index i of RES holds the drawable for the key "[ee_" +
 * (i + 1) + "]", which matches the public constant of the same name. RES must therefore stay in
 * numeric order and as long as the key list.
 */
package com.brameria.pedometer.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.brameria.pedometer.R;

/**
 * 表情文字与图片的转换；表情键为public字段，表情面板按图片名ee_N反射取值
 */
public class SmileUtils {

	public static final String ee_1 = "[ee_1]", ee_2 = "[ee_2]", ee_3 = "[ee_3]", ee_4 = "[ee_4]", ee_5 = "[ee_5]",
			ee_6 = "[ee_6]", ee_7 = "[ee_7]", ee_8 = "[ee_8]", ee_9 = "[ee_9]", ee_10 = "[ee_10]",
			ee_11 = "[ee_11]", ee_12 = "[ee_12]", ee_13 = "[ee_13]", ee_14 = "[ee_14]", ee_15 = "[ee_15]",
			ee_16 = "[ee_16]", ee_17 = "[ee_17]", ee_18 = "[ee_18]", ee_19 = "[ee_19]", ee_20 = "[ee_20]",
			ee_21 = "[ee_21]", ee_22 = "[ee_22]", ee_23 = "[ee_23]", ee_24 = "[ee_24]", ee_25 = "[ee_25]",
			ee_26 = "[ee_26]", ee_27 = "[ee_27]", ee_28 = "[ee_28]", ee_29 = "[ee_29]", ee_30 = "[ee_30]",
			ee_31 = "[ee_31]", ee_32 = "[ee_32]", ee_33 = "[ee_33]", ee_34 = "[ee_34]", ee_35 = "[ee_35]";

	/**
	 * 35 drawables; an image's position decides which key it answers to.
	 */
	private static final int[] RES = { R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7,
			R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10, R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13, R.drawable.ee_14,
			R.drawable.ee_15, R.drawable.ee_16, R.drawable.ee_17, R.drawable.ee_18, R.drawable.ee_19, R.drawable.ee_20, R.drawable.ee_21,
			R.drawable.ee_22, R.drawable.ee_23, R.drawable.ee_24, R.drawable.ee_25, R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28,
			R.drawable.ee_29, R.drawable.ee_30, R.drawable.ee_31, R.drawable.ee_32, R.drawable.ee_33, R.drawable.ee_34, R.drawable.ee_35 };

	/**
	 * E.g. key(0) is "[ee_1]" and key(34) is "[ee_35]".
	 */
	private static String key(int index) {
		return "[ee_" + (index + 1) + "]";
	}

	/**
	 * A linear scan over every key; null never matches.
	 */
	public static boolean containsKey(String key) {
		for (int i = 0; i < RES.length; i++) {
			if (key(i).equals(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 把文字中的表情键换成表情图片
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		String str = spannable.toString();
		for (int i = 0; i < RES.length; i++) {
			String key = key(i);
			// Each search resumes after the previous match, so repeats of one key get separate
			// spans; the closing bracket keeps "[ee_1]" from matching inside "[ee_12]".
			for (int start = str.indexOf(key); start >= 0; start = str.indexOf(key, start + key.length())) {
				// Each occurrence gets a new ImageSpan, and the key characters stay in the text
				// underneath the image.
				spannable.setSpan(new ImageSpan(context, RES[i]), start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
