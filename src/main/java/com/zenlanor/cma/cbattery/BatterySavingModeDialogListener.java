/*
 * Confirms a battery saving mode from a dialog: it appends the mode name to the toast text,
 * records general_mode as BatteryMode, refreshes the current-mode label, shows the toast, applies
 * AggressiveSaver and checks the row at modeIndex.
 */
package com.zenlanor.cma.cbattery;

import android.content.DialogInterface;

import com.zenlanor.cma.cbattery.saver.AggressiveSaver;
import com.zenlanor.cma.cbattery.util.ToastUtil;

final class BatterySavingModeDialogListener implements DialogInterface.OnClickListener {
    final BatterySavingModeSettingActivity activity;
	private final int modeIndex;

    BatterySavingModeDialogListener(final BatterySavingModeSettingActivity settingActivity, int modeIndex) {
    	this.activity = settingActivity;
    	this.modeIndex = modeIndex; 
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    	activity.toastText = activity.toastText + " " + activity.getString(R.string.battery_mode_best);
        // Settings are saved only while the mode is off, or unset and so defaulting to ModeOff,
        // and before BatteryMode is overwritten.
        if (activity.modePrefs.getString("BatteryMode", "ModeOff").equals("ModeOff")) {
        	activity.modePrefs.saveSettings(activity);
        }
        activity.modePrefs.putString("BatteryMode", "general_mode");
        activity.currentModeView.setText(activity.getCurrentModeText());
        ToastUtil.showToast(activity, activity.toastText);
        new AggressiveSaver().apply(activity, true);
        activity.modeListView.setItemChecked(modeIndex, true);
    }
}
