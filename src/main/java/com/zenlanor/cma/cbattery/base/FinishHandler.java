/*
 * Finishes the owning BaseActivity on this handler's thread when it gets a message whose what is
 * 1.
 */
package com.zenlanor.cma.cbattery.base;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler {
	final BaseActivity owner;

	FinishHandler(BaseActivity activity) {
		owner = activity;
	}

	public final void handleMessage(Message message) {
		if (message.what == 1)
			owner.finish();
	}
}
