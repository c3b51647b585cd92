/*
 * Wraps the multi-process shared preferences file "BatteryModeSelection" in typed getters and
 * setters, where each setter commits at once. open() must run before any other method, because it
 * creates both prefs and editor. saveSettings copies the current device settings from
 * DeviceSettings into fixed keys, and restoreSettings reads the same keys back and applies them.
 * The monitor service shares one instance for thresholds, switches and the current battery mode.
 */
package com.zenlanor.cma.cbattery.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import com.zenlanor.cma.cbattery.util.DeviceSettings;

/**
 * 封装了存储操作的帮助类.
 */
public final class PreferenceStore 
{   
    /** 相应的上下文对象*/
    private Context context;
    SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private String batteryMode;

	public PreferenceStore(Context context) 
	{
		this.context = context;		
	}
	
	/**
	 * Until this runs, prefs and editor are null, so every get and put depends on it having been
	 * called first.
	 */
	public final void open() 
	{
		// MODE_MULTI_PROCESS makes getSharedPreferences recheck the file for changes written by
		// other processes.
		prefs = context.getSharedPreferences("BatteryModeSelection", 
				Context.MODE_MULTI_PROCESS);//若有特殊标记为添加使用（|）
		editor = prefs.edit();
	}
	
	/**
	 * Each put commits on its own, so a snapshot is nine separate synchronous writes in this
	 * order.
	 */
	public final void saveSettings(Context context)
	{
		putInt("brightness", DeviceSettings.getScreenBrightness(context));
		putInt("timeout", DeviceSettings.getScreenOffTimeout(context));
		putBoolean("bluetooth", DeviceSettings.isBluetoothEnabled());
		putInt("ringer", DeviceSettings.getRingerMode(context));
		putInt("wifi", DeviceSettings.getWifiState(context));
		putBoolean("network", DeviceSettings.isNetworkAvailable(context));
		putInt("feedback", DeviceSettings.isHapticFeedbackEnabled(context));
		putBoolean("airplane", DeviceSettings.isAirplaneModeOn(context));
		putBoolean("autosync", DeviceSettings.isAutoSyncEnabled());
	}
	
	/**
	 * commit writes synchronously and its boolean result is dropped, so a failed write goes
	 * unnoticed here.
	 */
	public final void putInt(String key, int value) 
	{
		editor.putInt(key, value);
		editor.commit(); 
	}
	
	public final void putBoolean(String key, boolean value) 
	{
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public final void putString(String key, String string) 
	{
		editor.putString(key, string);
		editor.commit(); 
	}
	
	public final boolean getBoolean(String key, boolean defValue) 
	{
		return prefs.getBoolean(key, defValue);		
	}
	
	public final int getInt(String key) 
	{
		// Any int key that was never stored reads as 10, so an unset threshold such as
		// battery_low_tips_key or battery_auto_saving_value acts as 10.
		return prefs.getInt(key, 10);
	}
	
	public final String getBatteryMode() 
	{
		// Returns "ModeOff" until some mode has been stored under BatteryMode; the field only
		// keeps the last value read.
		batteryMode = prefs.getString("BatteryMode", "ModeOff");
		return batteryMode;
	}

	public final String getString(String key, String def) 
	{
		return prefs.getString(key, def);
	}	
	
	public final void restoreSettings(Context context)
	{
		// Defaults for keys never saved are brightness 102, timeout 60000 ms and ringer normal.
		int brightness = prefs.getInt("brightness", 102);
		DeviceSettings.setAutoBrightness(context);
		DeviceSettings.setWindowBrightness(context, brightness);
		DeviceSettings.setScreenOffTimeout(context, 
				prefs.getInt("timeout", 60000));
		DeviceSettings.setBluetoothEnabled(
				prefs.getBoolean("bluetooth", false));		
		DeviceSettings.setRingerMode(context, 
				prefs.getInt("ringer", AudioManager.RINGER_MODE_NORMAL));
		int wifi = prefs.getInt("wifi", 0);
		// Wi-Fi is turned on only for a stored enabled or enabling state; any other value,
		// including the default 0, turns it off.
		DeviceSettings.setWifiEnabled(context, WifiManager.WIFI_STATE_ENABLED == wifi || WifiManager.WIFI_STATE_ENABLING == wifi);
		DeviceSettings.setMobileDataEnabled(context, 
				prefs.getBoolean("network", false));
		DeviceSettings.setHapticFeedbackEnabled(context, 
				prefs.getInt("feedback", 1));
		// When the airplane key was never saved, airplane mode is restored as on.
		DeviceSettings.setAirplaneMode(context, 
				prefs.getBoolean("airplane", true));
		DeviceSettings.setAutoSyncEnabled(
				prefs.getBoolean("autosync", false));
	}
}
