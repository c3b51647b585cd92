/*
 * Keeps the clear button and counter in step with the feedback content, showing both only while
 * there is text.
 */
package com.zenlanor.cma.cbattery.feedback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class TextLimitWatcher implements TextWatcher {
	final FeedBackFragment fragment;

	TextLimitWatcher(FeedBackFragment fragment) {
		this.fragment = fragment;
	}

	public final void afterTextChanged(Editable s) {

	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Reads the field itself instead of s; with 12 characters the counter reads 12/300, and
		// the count is only displayed, never enforced here.
		if (TextUtils.isEmpty(fragment.contentEdit.getText().toString())) {
			fragment.clearButton.setVisibility(View.GONE);
			fragment.limitText.setVisibility(View.GONE);
		} else {
			fragment.clearButton.setVisibility(View.VISIBLE);
			fragment.limitText.setVisibility(View.VISIBLE);
			fragment.limitText.setText(fragment.contentEdit.getText().length()
					+ "/300");
		}
	}
}
