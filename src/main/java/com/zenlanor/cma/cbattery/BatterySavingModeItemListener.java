package com.zenlanor.cma.cbattery;

import android.view.View;
import android.widget.AdapterView;

final class BatterySavingModeItemListener implements AdapterView.OnItemClickListener {
    final BatterySavingModeSettingActivity activity;

    BatterySavingModeItemListener(final BatterySavingModeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
    	// Keeps the current mode checked instead of the tapped row. selectMode receives the
    	// tapped position.
    	activity.modeListView.setItemChecked(activity.getCurrentModeIndex(), true);
    	BatterySavingModeSettingActivity.selectMode(activity, position);
    }
}
