/*
 * Static helpers that read and change device settings: Wi-Fi, Bluetooth, airplane mode, mobile
 * data, auto sync, brightness, screen timeout, ringer mode, haptic feedback, vibration and
 * rotation lock. Setters either write Settings.System keys through the context's ContentResolver
 * or call the matching system service. Each Settings.System getter returns a fixed fallback when
 * its key is missing. Calls are independent of one another.
 */
package com.zenlanor.cma.cbattery.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DeviceSettings {
    public static boolean enabled = false;
    /**
     * Density of the default display, read from system resources once when the class loads.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
    
    /**
     * Returns one of the WifiManager.WIFI_STATE_* constants, such as WIFI_STATE_ENABLED.
     */
    public static int getWifiState(Context mContext){
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getWifiState();
    }
    
    public static int dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * metrics.density;
        
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15.0
        // + 0.5, so 15; 3 dp at 1.5 gives 4.5 + 0.5, so 5.
        return (int)(px+0.5f);
   }
    /** 设置屏幕亮度，必须设置mode为0，才能生效。
     * @param value 为永久生效
     * */
    public static void setScreenBrightness(ContentResolver resolver,int value){
        Uri uri = android.provider.Settings.System.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS);
        // Writing system settings needs the permission to modify them; notifyChange then alerts
        // observers registered on this setting's URI.
        android.provider.Settings.System.putInt(resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, value);
        resolver.notifyChange(uri, null);
    }
    /**临时设置屏幕 亮度
     * @param context 必须传activity的context
     * @param value 亮度值
     * */
    public static void setWindowBrightness(Context context, int value){
        Window window = ((Activity)context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Window brightness is a fraction from 0 to 1, so a value on the 0..255 scale is divided
        // by 255: 128 gives about 0.502.
        params.screenBrightness = value/255f;
        window.setAttributes(params);
    }
    public static void setWifiEnabled(Context mContext,boolean enable){
        // A null context is ignored.
        if (mContext != null) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(enable);
        }
    }
    /**
     * Sets the master auto-sync switch that covers all accounts.
     */
    public static void setAutoSyncEnabled(boolean enable){
        ContentResolver.setMasterSyncAutomatically(enable);
    }
    public static boolean isAutoSyncEnabled(){
      return ContentResolver.getMasterSyncAutomatically();
    }
    /**
     * timeout is in milliseconds and goes into the persistent setting.
     */
    public static void setScreenOffTimeout(Context mContext,int timeout){
        ContentResolver resolver = mContext.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }
    public static void setAirplaneMode(Context context,boolean enable) {
        // Only versions before JELLY_BEAN_MR1 do anything: the airplane key is written to
        // Settings.System and the change is broadcast with the new state. On later versions the
        // call has no effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ContentResolver cr = context.getContentResolver();
            Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, enable ? 1 : 0);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", enable);
            context.sendBroadcast(intent);
        }
    }
    public static void setBluetoothEnabled(boolean enable) {
        BluetoothAdapter myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, and then nothing happens.
        if (myBluetoothAdapter != null) {
            if (enable) {
                myBluetoothAdapter.enable();
            } else {
                myBluetoothAdapter.disable();
            }
        }
    }
    public static boolean isBluetoothEnabled(){
        // No adapter reads as disabled.
        return BluetoothAdapter.getDefaultAdapter()!=null?BluetoothAdapter.getDefaultAdapter().isEnabled():false;
    }
    
    public static boolean isAirplaneModeOn(Context context) {
    	int inV = Settings.System.getInt(context.getContentResolver(), 
    			Settings.System.AIRPLANE_MODE_ON, 0);
    	// A missing setting reads as 0, which means off.
    	return (inV != 0);
    }
    public static int getScreenBrightnessMode(Context mContext) {
       
        // Stays -1 when the setting is missing; otherwise it holds SCREEN_BRIGHTNESS_MODE_MANUAL
        // (0) or SCREEN_BRIGHTNESS_MODE_AUTOMATIC (1).
        int brightness = -1;
        try {
            brightness = Settings.System.getInt(mContext.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
        }
        return brightness;

    }

    /**
     * ringMode is one of the AudioManager.RINGER_MODE_* values.
     */
    public static void setRingerMode(Context context,int ringMode){
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(ringMode);
    }
    public static void setMobileDataEnabled(Context context,boolean enabled){
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // The ConnectivityManager's private mService field holds its service object. That object's
        // own setMobileDataEnabled method is looked up by name and invoked. Any reflection failure
        // is printed, and the method returns normally.
        try {
            // 通过反射调用 ConnectivityManager 内部服务的 setMobileDataEnabled
            Field mService = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
            mService.setAccessible(true);
            Object service = mService.get(connectivityManager);
            Method setMobileDataEnabled = Class.forName(service.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setMobileDataEnabled.setAccessible(true);
            setMobileDataEnabled.invoke(service, enabled);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        
    }
    
    public static int getScreenBrightness(Context mContext) {
       
        // Stays -1 when the setting is missing; otherwise it holds the stored brightness on the
        // 0..255 scale.
        int brightness = -1;
        try {
            brightness = android.provider.Settings.System.getInt(mContext.getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        return brightness;
        
    }
    public static void setHapticFeedbackEnabled(Context mContext,int off) {
        // off is written as given: 1 turns haptic feedback on and 0 turns it off.
        android.provider.Settings.System.putInt(mContext.getContentResolver(), android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED, off);

    }

    public static void setManualBrightness(Context mContext) {
        android.provider.Settings.System.putInt(mContext.getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

    }

    public static void setAutoBrightness(Context mContext) {
        android.provider.Settings.System.putInt(mContext.getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

    }

    public static int getScreenOffTimeout(Context mContext) {
        // Timeout in milliseconds, or 0 if the setting is missing.
        int millis = 0;
        try {
            millis = Settings.System.getInt(mContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static int getRingerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode();


    }
    
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            // The active network is checked, mobile or Wi-Fi. A null context or no active network
            // gives false.
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();

            if (netWorkInfo != null) {
                return netWorkInfo.isAvailable();
            } else {
                return false;
            }

        } else {
            return false;
        }
    }
    /**
     * 铃声或媒体音量为0时开启触摸反馈
     * */
    public static void ensureHapticFeedback(Context mContext) {

        AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        int ring = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        int music = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Either stream at 0 is enough. The setting is only ever set to 1 here, so raising the
        // volume later leaves feedback on.
        if (ring == 0 || music == 0) {
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);

        }

    }
    
    public static int isHapticFeedbackEnabled(Context mContext) {
        // Returns the raw setting: 1 for on, and 0 for off or missing.
        int enabled = 0;
        try {
            enabled = Settings.System.getInt(mContext.getContentResolver(),Settings.System.HAPTIC_FEEDBACK_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }
        return enabled;
        
    }
    /**
     * 铃声或媒体音量为0时切换为振动模式*/
    public static void setVibrateIfSilent(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ring = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        int music = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // If neither stream is at 0, the ringer mode is left unchanged.
        if (ring == 0 || music == 0) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }
    }

    public static void setRingerNormal(Context context) {
        setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
    }

    /** Vibration is off when the phone does not vibrate as it rings; a missing setting reads as off. */
    public static boolean isVibrationOff(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) == 0;
    }

    public static void setVibrationOff(Context context, boolean off) {
        // Passing true writes 0, so isVibrationOff then returns true.
        Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, off ? 0 : 1);
    }

    /** 1 when the screen rotation is locked (auto-rotate off), else 0. */
    public static int getScreenRotationLockState(Context context) {
        // A missing rotation setting reads as 0, so it reports locked (1).
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0 ? 1 : 0;
    }

    public static void lockScreenRotation(Context context) {
        // Writing 0 turns auto-rotate off.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public static boolean isMobileDataEnabled(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.isDataEnabled();
    }

}
