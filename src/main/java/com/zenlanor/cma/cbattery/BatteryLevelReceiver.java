/*
 * Receives battery-change broadcasts plus a custom action, stores charging state, level, scale and
 * percent on the shared fragment, and has the fragment's static helpers recompute and redraw its
 * remaining-life display.
 */
package com.zenlanor.cma.cbattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

final class BatteryLevelReceiver extends BroadcastReceiver {
	final BatteryLevelFragment fragment;

	public BatteryLevelReceiver (final BatteryLevelFragment fragment) {
		this.fragment = fragment;
		// Building the receiver also creates the fragment's receiverFilter with both actions, so
		// that filter exists only after this constructor runs.
		fragment.receiverFilter = new IntentFilter();
		fragment.receiverFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		fragment.receiverFilter.addAction ("com.zenlanor.cma.battery.optimization.OneTouchBatterySaverActivity");
	}

	@Override
	public final void onReceive (final Context context, final Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals (intent.getAction ())) {
			final int status = intent.getIntExtra (BatteryManager.EXTRA_STATUS, 0);
			fragment.charging = (status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL);
			fragment.level = intent.getIntExtra (BatteryManager.EXTRA_LEVEL, 0);
			// lastLevel is static, so a change seen by any fragment instance resets
			// OneTouchBatterySaverActivity.savedAmount to 0.
			if (BatteryLevelFragment.lastLevel != fragment.level) {
				BatteryLevelFragment.lastLevel = fragment.level;
				OneTouchBatterySaverActivity.savedAmount = 0;
			}
			// Scale defaults to 1 so a missing extra can't divide by zero; integer math truncates,
			// e.g. level 2 of scale 3 gives 200 / 3 = 66.
			fragment.scale = intent.getIntExtra (BatteryManager.EXTRA_SCALE, 1);
			fragment.percent = (100 * fragment.level / fragment.scale);
			final String text = String.valueOf (fragment.percent) + "%";
			fragment.powerValueView.setText (text);
			BatteryLevelFragment.updateLifeTime (fragment);
			BatteryLevelFragment.updateLifeViews (fragment);
		} else
            if ("com.zenlanor.cma.battery.optimization.OneTouchBatterySaverActivity".equals (intent.getAction ())) {
			BatteryLevelFragment.updateLifeTime (fragment);
			BatteryLevelFragment.updateLifeViews (fragment);
		}
	}
}
