/*
 * Seek bar listener for the low-tip settings screen that ignores progress while dragging and hands
 * the final position to activity.snapProgress once, when the touch ends.
 */
package com.zenlanor.cma.cbattery;

import android.widget.SeekBar;

final class BatteryLowTipSeekListener implements SeekBar.OnSeekBarChangeListener {
	final BatteryLowTipSettingActivity activity;

	BatteryLowTipSeekListener (final BatteryLowTipSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged (final SeekBar seekBar, final int progress, final boolean fromUser) {}

	@Override
	public final void onStartTrackingTouch (final SeekBar seekBar) {}

	@Override
	public final void onStopTrackingTouch (final SeekBar seekBar) {
		activity.snapProgress (seekBar, seekBar.getProgress ());
	}
}
