/*
 * Follows the same steps as ModerateSaver, but with brightness 38 and haptic feedback only
 * ensured, and it turns airplane mode off when on. Timeout is 15000, and Wi-Fi, mobile data,
 * Bluetooth and auto-sync are turned off.
 */
package com.zenlanor.cma.cbattery.saver;

import android.content.Context;

import com.zenlanor.cma.cbattery.util.DeviceSettings;

//标准策略 
public final class StandardSaver implements PowerSaver {
	@Override
	public final void apply(Context context, boolean applyBrightness) {
		DeviceSettings.setAutoBrightness(context);
		// The window brightness is set only when asked. The stored system brightness is written
		// either way.
		if (applyBrightness)
			DeviceSettings.setWindowBrightness(context, 38);
		DeviceSettings.setScreenBrightness(context.getContentResolver(), 38);
		DeviceSettings.setScreenOffTimeout(context, 15000);
		DeviceSettings.setWifiEnabled(context, false);
		DeviceSettings.setMobileDataEnabled(context, false);
		DeviceSettings.setBluetoothEnabled(false);
		DeviceSettings.setRingerNormal(context);
		DeviceSettings.setAutoSyncEnabled(false);
		DeviceSettings.ensureHapticFeedback(context);
		if (DeviceSettings.isAirplaneModeOn(context)) {
			DeviceSettings.setAirplaneMode(context, false);
		}
	}
}
