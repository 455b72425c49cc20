/*
 * Intercepts the paste menu item and replaces the selection with the clipboard's first item,
 * passed through SmileUtils.getSmiledText. Every other menu action, and a paste when there is no
 * clip, goes to EditText.
 */
package com.brameria.pedometer.vipserver.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brameria.pedometer.util.SmileUtils;

/**
 * Input box whose paste shows the emoticon codes in the pasted text as emoticons.
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		if (id != android.R.id.paste || cm == null || !cm.hasPrimaryClip()) {
			return super.onTextContextMenuItem(id);
		}
		CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(getContext());
		// Selection ends can be -1 or in reverse order, so both are clamped at zero and ordered
		// before the replace. With no selection, this inserts at the cursor.
		int start = Math.max(0, getSelectionStart());
		int end = Math.max(0, getSelectionEnd());
		getText().replace(Math.min(start, end), Math.max(start, end),
				SmileUtils.getSmiledText(getContext(), text.toString()));
		return true;
	}
}
