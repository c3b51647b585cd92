/*
 * Turns clicks on a dialog's three buttons into the Messages stored on the controller, then posts
 * a dismiss request to the controller's handler. One instance serves all three buttons and tells
 * them apart by comparing the clicked view with each stored button.
 */
package com.zenlanor.cma.cbattery.custom;

import android.os.Message;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

	final DialogController controller;
	
	ButtonClickListener(DialogController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
        Message m = null;
        if (v == controller.positiveButton && controller.positiveMessage != null) {
            // Message.obtain copies the stored message, so the original can be sent again on the
            // next click.
            m = Message.obtain(controller.positiveMessage);
        } else if (v == controller.negativeButton && controller.negativeMessage != null) {
            m = Message.obtain(controller.negativeMessage);
        } else if (v == controller.neutralButton && controller.neutralMessage != null) {
            m = Message.obtain(controller.neutralMessage);
        }
        if (m != null) {
            m.sendToTarget();
        }
        // Post a message so we dismiss after the above handlers are executed
        if(controller.showTitle || v != controller.positiveButton){
        	controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
        }
	}

}
