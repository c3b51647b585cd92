/*
 * Connects the low-tip settings screen to the battery monitor service: on connect it wraps the
 * binder with BatteryMonitorStub.asInterface and stores it in the activity's batteryService; a
 * disconnect leaves that field as it was.
 */
package com.zenlanor.cma.cbattery;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenlanor.cma.cbattery.aidl.BatteryMonitorStub;

final class BatteryLowTipServiceConnection implements ServiceConnection {
	final BatteryLowTipSettingActivity activity;

	BatteryLowTipServiceConnection (final BatteryLowTipSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected (final ComponentName componentName, final IBinder iBinder) {
		activity.batteryService = BatteryMonitorStub.asInterface (iBinder);
	}

	@Override
	public final void onServiceDisconnected (final ComponentName componentName) {}
}
