package com.zenlanor.cma.cbattery.custom;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener implements View.OnKeyListener {
	final BasePopup popup;

	PopupKeyListener(BasePopup popup) {
		this.popup = popup;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent keyevent) {
		// Every second menu-key event dismisses the popup. The action is not checked, so the down
		// and up events of one press each count.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (popup.menuKeyPressed){
				popup.popupWindow.dismiss();
				popup.menuKeyPressed = false;
			} else {
				popup.menuKeyPressed = true;
			}
			return true;
		} else {
			return false;
		}
	}
}
