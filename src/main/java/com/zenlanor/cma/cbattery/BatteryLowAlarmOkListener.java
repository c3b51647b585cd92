/*
 * Dialog button handler for the low-battery alarm that finishes its activity on click; the pressed
 * button index is never consulted.
 */
package com.zenlanor.cma.cbattery;

import android.content.DialogInterface;

final class BatteryLowAlarmOkListener implements DialogInterface.OnClickListener {
    final BatteryLowAlarmActivity activity;

    BatteryLowAlarmOkListener(final BatteryLowAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        activity.finish();
    }
}
