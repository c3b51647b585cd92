package com.zenlanor.cma.cbattery.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Measures how long the battery takes to drain one percent. BodyguardBatteryReceiver writes the
 * statics; BatteryLevelFragment reads them for its time estimate.
 */
public class BatteryBodyguardService extends Service {
	static boolean discharging;
	static int startLevel;
	static long startTime;
	public static long onePercentDuration;
	public static int dischargeCount;
	IntentFilter batteryFilter;
	private BodyguardBatteryReceiver batteryReceiver;

	static void setDischarging(boolean value) {
		discharging = value;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver builds batteryFilter as it is constructed.
		batteryReceiver = new BodyguardBatteryReceiver(this);
		registerReceiver(batteryReceiver, batteryFilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}
}
