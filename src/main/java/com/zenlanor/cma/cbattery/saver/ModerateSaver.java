/*
 * Applies a fixed group of settings. It calls setAutoBrightness, then writes brightness 25 to
 * system settings, and also to the window when applyBrightness is true. It sets timeout 15000,
 * turns Wi-Fi, mobile data, Bluetooth and auto-sync off, sets a normal ringer and haptic feedback
 * 0, and turns airplane mode on if it is off.
 */
package com.zenlanor.cma.cbattery.saver;

import android.content.Context;

import com.zenlanor.cma.cbattery.util.DeviceSettings;

//适中策略 
public final class ModerateSaver implements PowerSaver {
	@Override
	public final void apply(Context context, boolean applyBrightness) {
		// 亮度
		DeviceSettings.setAutoBrightness(context);
		if (applyBrightness)
			DeviceSettings.setWindowBrightness(context, 25);
		DeviceSettings.setScreenBrightness(context.getContentResolver(), 25);
		// 锁屏等待时间
		DeviceSettings.setScreenOffTimeout(context, 15000);
		// WIFI & 移动网络
		DeviceSettings.setWifiEnabled(context, false);
		DeviceSettings.setMobileDataEnabled(context, false);
		// 蓝牙
		DeviceSettings.setBluetoothEnabled(false);
		// 振动
		DeviceSettings.setRingerNormal(context);
		// 自动同步数据
		DeviceSettings.setAutoSyncEnabled(false);
		// 操作声音反馈
		DeviceSettings.setHapticFeedbackEnabled(context, 0);
		// 飞行模式
		if (!DeviceSettings.isAirplaneModeOn(context)) {
			DeviceSettings.setAirplaneMode(context, true);
		}
	}
}
