/*
 * Handler that invalidates a BigBatteryImageView on MESSAGE_INVALIDATE, so a redraw requested by
 * BatteryReceiver runs on this handler's thread. Messages with any other what value are ignored.
 */
package com.zenlanor.cma.cbattery.custom;

import android.os.Handler;
import android.os.Message;

final class InvalidateHandler extends Handler {

    final public static int MESSAGE_INVALIDATE = 1;

    final BigBatteryImageView view;

    InvalidateHandler(BigBatteryImageView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == MESSAGE_INVALIDATE) {
            view.invalidate();
        }
    }
}
