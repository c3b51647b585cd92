/*
 * Handles the confirm click for the longest-lasting mode. It appends the mode name to the
 * activity's toast text, stores long_mode under BatteryMode and refreshes the current mode label.
 * It then shows the toast, applies StandardSaver and checks the list row at the stored position.
 */
package com.zenlanor.cma.cbattery;

import android.content.DialogInterface;

import com.zenlanor.cma.cbattery.saver.StandardSaver;
import com.zenlanor.cma.cbattery.util.ToastUtil;

final class LongModeClickListener implements DialogInterface.OnClickListener {
	private final int position;
	final BatterySavingModeSettingActivity activity;

	LongModeClickListener(BatterySavingModeSettingActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.toastText = activity.toastText + " "
				+ activity.getString(R.string.battery_mode_longest);
		// saveSettings runs only while the stored mode is still ModeOff, so switching from one
		// saving mode to another does not repeat it.
		if (activity.modePrefs.getString("BatteryMode", "ModeOff").equals(
				"ModeOff")) {
			activity.modePrefs.saveSettings(activity);
		}
		activity.modePrefs.putString("BatteryMode", "long_mode");
		activity.currentModeView.setText(activity.getCurrentModeText());
		ToastUtil.showToast(activity, activity.toastText);
		new StandardSaver().apply(activity, true);
		activity.modeListView.setItemChecked(position, true);
	}
}
