package com.zenlanor.cma.cbattery;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sends the tapped row's position to setSavingValue as the chosen saving value.
 */
final class AutoSavingItemClickListener implements AdapterView.OnItemClickListener {
    final BatteryAutoSavingSettingActivity activity;

    AutoSavingItemClickListener(BatteryAutoSavingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        BatteryAutoSavingSettingActivity.setSavingValue(activity, position);
    }
}
