package com.zenlanor.cma.cbattery.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 监听电池广播
 * 
 * @Title: BodyguardBatteryReceiver.java
 */
final class BodyguardBatteryReceiver extends BroadcastReceiver {

	final BatteryBodyguardService service;

	public BodyguardBatteryReceiver(BatteryBodyguardService service) {
		this.service = service;
		// The constructor also installs the filter on the service, so batteryFilter is set as soon
		// as this receiver is built.
		service.batteryFilter = new IntentFilter();
		service.batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			return;
		}

		// 是否正在充电
		int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
		// A full battery counts as charging, so it also resets the discharge count.
		boolean batteryCharging = (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) 
				|| (batteryStatus == BatteryManager.BATTERY_STATUS_FULL);
		// 当前电量
		int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		
		if (batteryCharging) {
			// 充电中
			// 清掉正在放电标识
			BatteryBodyguardService.setDischarging(false);
			// 放电次数清0
			BatteryBodyguardService.dischargeCount = 0;
		} else {
			// 正在放电
			// 保存开始电量值
			if (!BatteryBodyguardService.discharging) {
				BatteryBodyguardService.startLevel = batteryLevel;
				// 保存开始放电时间
				BatteryBodyguardService.startTime = System.currentTimeMillis();
				// 标志开始放电
				BatteryBodyguardService.setDischarging(true);
			}
			// A sample ends when the level is below the start. A drop of two or more shares the
			// time out evenly, so the duration stays the time of one percent.
			if (batteryLevel < BatteryBodyguardService.startLevel) {
				//电量变化
				BatteryBodyguardService.onePercentDuration = (System.currentTimeMillis()
						- BatteryBodyguardService.startTime)
						/ (BatteryBodyguardService.startLevel - batteryLevel);
				// Clearing the flag makes the next discharging broadcast start a new sample from
				// the current level.
				BatteryBodyguardService.setDischarging(false);
				BatteryBodyguardService.dischargeCount++;// 累加放电次数
			}
		}
	}
}
