/*
 * Dialog button handler that starts BatteryAutoSavingSettingActivity from the low-battery alarm,
 * then finishes the alarm activity, so the settings screen takes its place.
 */
package com.zenlanor.cma.cbattery;

import android.content.DialogInterface;
import android.content.Intent;

final class BatteryLowAlarmSettingsListener implements DialogInterface.OnClickListener {
	final BatteryLowAlarmActivity activity;

	BatteryLowAlarmSettingsListener (final BatteryLowAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (final DialogInterface dialogInterface, final int which) {
		final Intent intent = new Intent (activity, BatteryAutoSavingSettingActivity.class);
		activity.startActivity (intent);
		activity.finish ();
	}
}
