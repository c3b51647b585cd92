/*
 * Persists the low-battery tip switch: each toggle copies the checked state into activity.enabled,
 * saves it under battery_low_tips_switch, then has the activity update its visibility from that
 * flag.
 */
package com.zenlanor.cma.cbattery;

import android.widget.CompoundButton;

final class BatteryLowTipSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final BatteryLowTipSettingActivity activity;

	BatteryLowTipSwitchListener (final BatteryLowTipSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged (final CompoundButton compoundButton, final boolean checked) {
		activity.enabled = checked;
		activity.preferences.putBoolean ("battery_low_tips_switch", activity.enabled);
		activity.updateVisibility ();
	}
}
