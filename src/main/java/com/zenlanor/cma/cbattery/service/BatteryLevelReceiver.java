/*
 * Checks each battery broadcast twice, once for a low-battery alert and once for automatic power
 * saving, and each check is guarded by a one-shot flag in PreferenceStore. A check rearms its flag
 * whenever the raw level rises above its threshold. While the battery is discharging and the flag
 * is set, it posts message 16 or 17 to the service handler and clears the flag, so each check
 * fires at most once per fall below its threshold. Thresholds and switches come from keys that
 * BatterySettingsListener writes.
 */
package com.zenlanor.cma.cbattery.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Message;

public final class BatteryLevelReceiver extends BroadcastReceiver 
{
	/** 服务对象*/
	final BatteryMonitorService monitorService;

	/**
	 * 构造函数
	 * @param service 服务
	 */
	public BatteryLevelReceiver(BatteryMonitorService service) 
	{
		// The service must have prefs and handler set before any broadcast arrives, because
		// onReceive uses both.
		monitorService = service;
	}
	
	/**
	 * 回调函数
	 * @param context 上下文对象
	 * @param intent 操作对象
	 */
	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		// 当前剩余电量
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		// 最大电量 
		int max = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// 电池状态，2 为充电中
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
		
		// 低电报警检测
		{
			// 设置界面的电量值
			int alarmBatteryValueFromSettings = monitorService.prefs.getInt(
					"battery_low_tips_key");

			// 当电量大于设置电量时，恢复开关
			if (level > alarmBatteryValueFromSettings)
				monitorService.prefs.putBoolean("battery_low_tips", true);
			// 启动低电报警分支
			else if (status != BatteryManager.BATTERY_STATUS_CHARGING
					&& monitorService.prefs.getBoolean(
							"battery_low_tips", true)) {
				// The alert switch counts as on when it was never set.
				boolean lowTipsEnabled = monitorService.prefs.getBoolean("battery_low_tips_switch", true);
				// 剩余电量百分比
				int percent = level * 100 / max;
				// 低电省电模式是否开启
				boolean batteryAutoSavingSwitch = monitorService.prefs.getBoolean(
						"battery_auto_saving_switch", false);
				// percent scales by EXTRA_SCALE, so level 30 with scale 200 gives 15. The reset
				// check above compares the raw level, so the two disagree when the scale is not
				// 100.
				if (percent <= alarmBatteryValueFromSettings && lowTipsEnabled) 
				{
					// Example: threshold 20, level 18 of 100, not charging, flag true, switch on
					// gives percent 18 ≤ 20, so the alert is sent and the flag cleared; a later
					// level of 19 sends nothing until the level goes above 20.
					Message messageAlarm = Message.obtain();
					messageAlarm.what = 16;// 启动低电弹窗提醒 
					messageAlarm.arg1 = alarmBatteryValueFromSettings;
					// arg2 carries the saving switch as 1 or 0, which MonitorHandler turns back
					// into a boolean.
					messageAlarm.arg2 = !batteryAutoSavingSwitch ? 0 : 1;
					monitorService.handler.sendMessage(messageAlarm);
					monitorService.prefs.putBoolean(
							"battery_low_tips", false);
				}
			}
		}

		// 启动自动省电设置检测
		{
			// This threshold is also 10 when never set, through getInt's default.
			int savingBatteryValueFromSettings = monitorService.prefs.getInt(
					"battery_auto_saving_value");
			if (level > savingBatteryValueFromSettings)
				monitorService.prefs.putBoolean(
						"battery_auto_saving_tip", true);
			else if (status != BatteryManager.BATTERY_STATUS_CHARGING
					&& monitorService.prefs.getBoolean(
							"battery_auto_saving_tip", true)) 
			{
				// 剩余电量百分比
				int percent = level * 100 / max;
				// With the auto-saving switch off, nothing is sent and the tip flag stays true, so
				// turning the switch on later while still below the threshold can still trigger
				// saving.
				if (monitorService.prefs.getBoolean(
						"battery_auto_saving_switch", false)
						&& percent <= savingBatteryValueFromSettings) 
				{
					// MonitorHandler chooses the saver from the stored battery_auto_saving_key
					// mode.
					Message messageSave = Message.obtain();
					messageSave.what = 17;// 启动省电控制
					monitorService.handler.sendMessage(messageSave);
					// 关闭自动省电触发标识，电量回升后再恢复
					monitorService.prefs.putBoolean(
							"battery_auto_saving_tip", false);
				}
			}
		}
	}

}
