/*
 * Stores the battery service's AIDL interface in the activity's batteryService field when the bind
 * completes. A disconnect changes nothing, so the field keeps the last proxy until a new
 * connection replaces it.
 */
package com.zenlanor.cma.cbattery;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenlanor.cma.cbattery.aidl.BatteryMonitorStub;

final class AutoSavingServiceConnection implements ServiceConnection {
    final BatteryAutoSavingSettingActivity activity;

    AutoSavingServiceConnection(BatteryAutoSavingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        this.activity.batteryService = BatteryMonitorStub.asInterface(service);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
    }
}
