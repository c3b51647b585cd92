package com.zenlanor.cma.cbattery.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.zenlanor.cma.cbattery.aidl.BatteryMonitorStub;
import com.zenlanor.cma.cbattery.preference.PreferenceStore;

public class BatteryMonitorService extends Service{

	/** 电池状态监听器*/
	private BatteryLevelReceiver batteryReceiver;
	/** Whether batteryReceiver is registered, so each start registers it once at most. */
	private boolean receiverRegistered;
	/** 相应信息处理的handler*/
	Handler handler;
	/** 设置的帮助类*/
	PreferenceStore prefs;
	/** 监听器 */
	private BatteryMonitorStub settingsBinder = new BatterySettingsListener(this);
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return this.settingsBinder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		prefs = new PreferenceStore(this);
		// Opened before the receiver and binder can touch prefs, which are null until open().
		prefs.open();
		// 添加监听
		batteryReceiver = new BatteryLevelReceiver(this);
		// 添加消息处理对象
		handler = new MonitorHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
		IntentFilter batteryFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		// Registered here rather than in onCreate; by now prefs, receiver and handler, all used in
		// onReceive, already exist. A later start finds it registered; onDestroy unregisters it.
		if (!receiverRegistered) {
			registerReceiver(batteryReceiver, batteryFilter);
			receiverRegistered = true;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (receiverRegistered) {
			unregisterReceiver(batteryReceiver);
		}
		super.onDestroy();
	}
	
}
