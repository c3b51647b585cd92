/*
 * Dialog button handler that finishes the low-battery alarm activity it was built with whenever it
 * is clicked.
 */
package com.zenlanor.cma.cbattery;

import android.content.DialogInterface;

final class BatteryLowAlarmCloseListener implements DialogInterface.OnClickListener {
	final BatteryLowAlarmActivity activity;

	BatteryLowAlarmCloseListener (final BatteryLowAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (final DialogInterface dialogInterface, final int id) {
		activity.finish ();
	}
}
