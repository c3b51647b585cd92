/*
 * Dismisses the shared popup when a touch lands outside its window and consumes that event. Any
 * other touch is passed on by returning false.
 */
package com.zenlanor.cma.cbattery.custom;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {
	final BasePopup popup;

	PopupTouchListener(BasePopup popup) {
		this.popup = popup;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.popupWindow.dismiss();
			return true;
		} else {
			return false;
		}
	}
}
