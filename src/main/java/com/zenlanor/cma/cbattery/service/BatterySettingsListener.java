/*
 * Binder stub returned from the service's onBind; each call writes one value straight into the
 * service's PreferenceStore. BatteryLevelReceiver and MonitorHandler then read it on the next
 * broadcast or message. No value is checked, so any int or string passed in is stored as it is.
 */
package com.zenlanor.cma.cbattery.service;

import com.zenlanor.cma.cbattery.aidl.BatteryMonitorStub;

final class BatterySettingsListener extends BatteryMonitorStub 
{
	final BatteryMonitorService monitorService;

	BatterySettingsListener(BatteryMonitorService batteryMonitorService) {
		this.monitorService = batteryMonitorService;
	}

	// 设置低电池提醒电量值
	@Override
	public final void setBatteryLevel(int num) {
		monitorService.prefs.putInt("battery_low_tips_key", num);
	}

	// 设置自动省电使用的模式，可选值：general_mode , long_mode, alarm_clock_mode
	@Override
	public final void setTag(String mode) {
		// A string other than the three modes makes MonitorHandler apply no saver.
		monitorService.prefs.putString("battery_auto_saving_key", mode);
	}

	// 设置是否启用低电池提醒
	@Override
	public final void setMonitoring(boolean enabled) {
		monitorService.prefs.putBoolean("battery_low_tips_switch", enabled);
	}

	// 设置自动省电的电量值
	@Override
	public final void setThreshold(int num) {
		monitorService.prefs.putInt("battery_auto_saving_value", num);
	}

	// 设置是否启用自动省电模式
	@Override
	public final void setAutoMode(boolean enabled) {
		monitorService.prefs.putBoolean("battery_auto_saving_switch", enabled);
	}
}
