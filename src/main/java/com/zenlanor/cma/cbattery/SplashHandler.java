/*
 * Opens the main screen when message 1 arrives from SplashActivity's delayed post; any other
 * message is ignored.
 */
package com.zenlanor.cma.cbattery;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            SplashActivity.openMainActivity(activity);
        }
    }
}
