/*
 * Listens for battery-changed broadcasts on behalf of a BigBatteryImageView. It reads the level,
 * reloads the view's bitmaps and rectangles, then posts an invalidate message to the view's
 * handler so the redraw runs through InvalidateHandler.
 */
package com.zenlanor.cma.cbattery.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

final class BatteryReceiver extends BroadcastReceiver {

    final BigBatteryImageView view;

    public BatteryReceiver(BigBatteryImageView view) {
        this.view = view;
        // The constructor also builds the view's IntentFilter, so the view has a filter to
        // register this receiver with only after a receiver has been created.
        this.view.batteryFilter = new IntentFilter();
        this.view.batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // A broadcast without a level extra is read as 0.
            view.batteryLevel = intent.getIntExtra("level", 0);
            BigBatteryImageView.loadBitmaps(view);
            BigBatteryImageView.computeRects(view);
            // The redraw request is queued as a message instead of invalidating the view directly.
            Message message = this.view.handler.obtainMessage();
            message.what = InvalidateHandler.MESSAGE_INVALIDATE;
            this.view.handler.sendMessage(message);
        }
    }
}
