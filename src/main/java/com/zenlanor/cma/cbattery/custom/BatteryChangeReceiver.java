/*
 * Listens for battery-changed broadcasts on behalf of one SmallBatteryImageView. The constructor
 * builds that view's intent filter. Each matching broadcast stores the new level in the view
 * class's static level field, using 0 if the extra is absent, then redraws the view and reloads
 * its bitmaps and rectangles.
 */
package com.zenlanor.cma.cbattery.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class BatteryChangeReceiver extends BroadcastReceiver {
	final SmallBatteryImageView view;
	public BatteryChangeReceiver(SmallBatteryImageView widget) {
		view = widget;
		view.batteryFilter = new IntentFilter();
		view.batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			SmallBatteryImageView.level = intent.getIntExtra("level", 0);
			view.invalidate();
			SmallBatteryImageView.loadBitmaps(view);
			SmallBatteryImageView.initRects(view);
		}
	}
}
