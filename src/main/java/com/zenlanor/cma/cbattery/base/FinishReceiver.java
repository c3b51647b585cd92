/*
 * Reacts only to broadcasts carrying the BaseReceiver action. Instead of finishing the activity
 * directly, it posts a message to the owner's finishHandler.
 */
package com.zenlanor.cma.cbattery.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class FinishReceiver extends BroadcastReceiver {
    final BaseActivity owner;

    FinishReceiver(BaseActivity activity) {
        owner = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        if ("com.zenlanor.cma.cbattery.base.BaseReceiver".equals(intent
                .getAction())) {
            Message message = owner.finishHandler.obtainMessage();
            // what must be 1, the only value FinishHandler acts on.
            message.what = 1;
            owner.finishHandler.sendMessage(message);
        }
    }
}
