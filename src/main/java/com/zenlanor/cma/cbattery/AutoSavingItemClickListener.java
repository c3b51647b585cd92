package com.zenlanor.cma.cbattery;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sends the tapped row's position to selectSavingMode as the chosen saving mode.
 */
final class AutoSavingItemClickListener implements AdapterView.OnItemClickListener {
    final BatteryAutoSavingSettingActivity activity;

    AutoSavingItemClickListener(BatteryAutoSavingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        BatteryAutoSavingSettingActivity.selectSavingMode(activity, position);
    }
}
