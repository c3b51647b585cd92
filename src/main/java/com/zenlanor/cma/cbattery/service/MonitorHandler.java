/*
 * Handles the two messages that BatteryLevelReceiver posts. Message 17 applies the power saver
 * chosen by the stored auto-saving mode and records that mode under BatteryMode, and message 16
 * starts the low-battery alarm activity with the threshold and the saving flag. The handler is
 * built in the service's onCreate, so it runs on the main thread.
 */
package com.zenlanor.cma.cbattery.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.cma.cbattery.BatteryLowAlarmActivity;
import com.zenlanor.cma.cbattery.saver.AggressiveSaver;
import com.zenlanor.cma.cbattery.saver.ModerateSaver;
import com.zenlanor.cma.cbattery.saver.StandardSaver;

final class MonitorHandler extends Handler 
{
	final BatteryMonitorService monitorService;

	MonitorHandler(BatteryMonitorService batteryMonitorService) 
	{
		monitorService = batteryMonitorService;
	}

	@Override
	public final void handleMessage(Message message) 
	{
		switch (message.what) 
		{
		case 17:// 省电控制
		{
			// A missing key falls back to long_mode; an unknown string matches no branch, so no
			// saver runs and BatteryMode stays unchanged.
			String mode = monitorService.prefs.getString(
					"battery_auto_saving_key", "long_mode");
			if ("general_mode".equals(mode)) 
			{
				// 标准模式
				new AggressiveSaver().apply(monitorService, false);
				monitorService.prefs.putString("BatteryMode", "general_mode");
			} 
			else if ("long_mode".equals(mode)) 
			{
				// 超长续航
				new StandardSaver().apply(monitorService, false);
				monitorService.prefs.putString("BatteryMode", "long_mode");
			} 
			else if ("alarm_clock_mode".equals(mode)) 
			{
				// 闹钟模式
				new ModerateSaver().apply(monitorService, false);
				monitorService.prefs.putString("BatteryMode", "alarm_clock_mode");
			}
			break;
		}
		
		case 16:// 启动弹性窗口
		{
			boolean savingEnabled = message.arg2 != 0;// 是否开启了自动省电模式
			Intent intent = new Intent(monitorService.getApplicationContext(), BatteryLowAlarmActivity.class);
			intent.putExtra("settingValue", message.arg1);
			intent.putExtra("isSavingOpen", savingEnabled); // 标识是否开启省电模式
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
			// context rather than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			monitorService.getApplicationContext().startActivity(intent);
			break;
		}
		default:
			break;
		}

		// The base Handler.handleMessage does nothing, so this call adds no behaviour for either
		// message.
		super.handleMessage(message);
	}
}
