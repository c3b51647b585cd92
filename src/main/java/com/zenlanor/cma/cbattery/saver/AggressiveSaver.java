/*
 * Applies one fixed group of device settings through DeviceSettings. It calls setManualBrightness,
 * sets timeout 30000, turns Wi-Fi, Bluetooth and auto-sync off and mobile data on, sets a normal
 * ringer, ensures haptic feedback, and turns airplane mode off if it is on. applyBrightness is
 * ignored.
 */
package com.zenlanor.cma.cbattery.saver;

import android.content.Context;

import com.zenlanor.cma.cbattery.util.DeviceSettings;

/**
 * 激进策略
 * 
 */
public final class AggressiveSaver implements PowerSaver {
	@Override
	public final void apply(Context context, boolean applyBrightness) {
		// 调整亮度
		DeviceSettings.setManualBrightness(context);
		// 屏幕等待时间
		DeviceSettings.setScreenOffTimeout(context, 30000);
		// WIFI
		DeviceSettings.setWifiEnabled(context, false);
		// 网络数据
		DeviceSettings.setMobileDataEnabled(context, true);
		// 蓝牙
		DeviceSettings.setBluetoothEnabled(false);
		// 振动
		DeviceSettings.setRingerNormal(context);
		// 自动同步
		DeviceSettings.setAutoSyncEnabled(false);
		// 触摸振动（静音）
		DeviceSettings.ensureHapticFeedback(context);
		// 飞行模式
		if (DeviceSettings.isAirplaneModeOn(context)) {
			DeviceSettings.setAirplaneMode(context, false);
		}
	}
}
