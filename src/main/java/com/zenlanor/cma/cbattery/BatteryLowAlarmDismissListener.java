/*
 * Finishes the low-battery alarm activity whenever the dialog this listener is attached to reports
 * a dismiss.
 */
package com.zenlanor.cma.cbattery;

import android.content.DialogInterface;

final class BatteryLowAlarmDismissListener implements DialogInterface.OnDismissListener {
    final BatteryLowAlarmActivity activity;

    BatteryLowAlarmDismissListener(final BatteryLowAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        activity.finish();
    }
}
