/*
 * Receives broadcasts for the power rankings fragment and compares the action with
 * ACTION_BATTERY_CHANGED; the matching branch changes nothing.
 */
package com.zenlanor.cma.cbattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryChangedReceiver extends BroadcastReceiver {
	final PowerRankingsFragment fragment;

	BatteryChangedReceiver(PowerRankingsFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {// 电池状态改变
		}
	}
}
