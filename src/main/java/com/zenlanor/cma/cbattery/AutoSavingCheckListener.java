package com.zenlanor.cma.cbattery;

import android.widget.CompoundButton;

final class AutoSavingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BatteryAutoSavingSettingActivity activity;

    AutoSavingCheckListener(BatteryAutoSavingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        // The field is set before applySavingSwitch runs, so the detail area, the service and the
        // stored switch follow the new checked state.
        activity.savingEnabled = checked;
        BatteryAutoSavingSettingActivity.applySavingSwitch(activity);
    }
}
