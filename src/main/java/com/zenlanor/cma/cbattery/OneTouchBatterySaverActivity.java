/*
 * Runs a one-touch battery check over ten items and shows one result row per item. After
 * confirmation, it applies power-saving settings. onCreate resets the shared static state and
 * starts a ProcessScanThread. scheduleScanMessages queues one handler message per item, 500 ms
 * apart: kind 1 normally, or kind 4 when the last optimize was under a minute ago.
 * showScanItemResult and showRepeatScanItemResult add the row for the current scanStep; on the
 * last step they show a summary and set scanState. onClick reads scanState to decide whether the
 * action button closes the screen or posts the optimize message. The state is static, so it is
 * shared by every instance.
 */
package com.zenlanor.cma.cbattery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.base.BaseActivity;
import com.zenlanor.cma.cbattery.custom.SmallBatteryImageView;
import com.zenlanor.cma.cbattery.util.DeviceSettings;

import java.util.List;

public class OneTouchBatterySaverActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by markScanDone; onCreate clears it for each new screen.
     */
    static boolean scanDone;
	static int appCount;
	/**
	 * Shown in the step-0 row and counted at 3 per app in the savings estimate.
	 */
	static int appFailCount;
	/**
	 * Raised once per failed row for steps other than 0; reset only in onCreate.
	 */
	static int itemFailCount;
	/**
	 * 1 while scanning, 2 after a first scan ends, 3 after a repeat scan ends.
	 */
	static int scanState;//扫描时点击按钮进入的状态的标示位
	/**
	 * The values 0 to 9; index 0 and index 9 mark the first and last step, and index 2 is the
	 * screen-timeout step.
	 */
	static final int[] stepIndexes = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
    /**
     * The item the next result row describes; nextStep advances it, and leaving the screen or
     * destroying it sets it back to 0.
     */
    static int scanStep;//扫描状态的标示位
	/**
	 * Written by isScreenTimeoutShort as whole seconds, then shown in the timeout failure row.
	 */
	static int timeoutSeconds;
	/**
	 * Outcome of the current item's check, read by the row builders; they do not compute it
	 * themselves.
	 */
	static boolean scanSuccess;
	/**
	 * Time of the last optimize press; being static, it outlives the screen, and onCreate compares
	 * it against the new start time.
	 */
	private static long cleanStartTime;
	/**
	 * The estimate shown in the summary and in the clean text, assigned when the last step's row
	 * is built.
	 */
	public static int savedAmount;
	
	 Button actionButton;
	 TextView detailView;
	 /**
	  * Receives the scan messages queued by scheduleScanMessages and the optimize message posted
	  * by onClick.
	  */
	 final Handler handler = new BatterySaverHandler(this);
	 TextView titleView;
	 private ImageButton backButton;
	 private static long scanStartTime; //开始扫描的时间
	/**
	 * True when this screen opened within 60 s of the last optimize; it selects message kind 4 and
	 * the repeat rows.
	 */
	static boolean recentlyCleaned;
	PackageManager packageManager;

	private ProcessScanThread scanThread;
	static {
		// Starting values; onCreate resets most of them again, but it leaves cleanStartTime alone,
		// which is how a clean from an earlier screen is detected.
		scanDone = false;
		appCount = 0;
		timeoutSeconds = 0;
		scanSuccess = false;
		cleanStartTime = 0;
		scanStartTime = 0;
		savedAmount = 0;
		recentlyCleaned = false;
	}

	static void setDetailText(OneTouchBatterySaverActivity activity, String text) {
		activity.detailView.setText(text);
	}

	static boolean isBrightnessAuto(OneTouchBatterySaverActivity activity) {
		return DeviceSettings.getScreenBrightnessMode(activity) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	static boolean isScreenTimeoutShort(OneTouchBatterySaverActivity activity) {
		// The timeout is read in milliseconds and truncated to seconds: 15000 gives 15, which
		// counts as short; 15999 also gives 15; 30000 gives 30, which does not.
		timeoutSeconds = DeviceSettings.getScreenOffTimeout(activity) / 1000;
		return 15 == timeoutSeconds;
	}

	static boolean isBluetoothOff() {
		return !DeviceSettings.isBluetoothEnabled();
	}

	static boolean isWifiOff(OneTouchBatterySaverActivity activity) {
		int wifiState = DeviceSettings.getWifiState(activity);
		// Any Wi-Fi state other than enabled or enabling counts as off.
		return WifiManager.WIFI_STATE_ENABLED != wifiState && WifiManager.WIFI_STATE_ENABLING != wifiState;
	}

	static boolean isSyncOff() {
		return !DeviceSettings.isAutoSyncEnabled();
	}

	static boolean isVibrationOff(OneTouchBatterySaverActivity activity) {
		return DeviceSettings.isVibrationOff(activity);
	}

	/**
	 * Advances to the next scan item, wrapping back to the first after the last.
	 */
	static void nextStep() {
		// Increment first, then compare: from 9 it becomes 10, which is above stepIndexes[9], so
		// it wraps to 0, while 0 to 8 just move up by one.
		if (++scanStep > stepIndexes[9]) {
			scanStep = stepIndexes[0];
		}
	}

	static boolean isRotationLocked(OneTouchBatterySaverActivity activity) {
		// Only a state of exactly 1 counts as locked; any other value counts as unlocked.
		return 1 == DeviceSettings.getScreenRotationLockState(activity);
	}

	static void markScanDone() {
		scanDone = true;
	}

	static boolean isHapticFeedbackOff(OneTouchBatterySaverActivity activity) {
		// The haptic setting comes back as an int, and only 0 counts as off.
		return DeviceSettings.isHapticFeedbackEnabled(activity) == 0;
	}

	static boolean isMobileDataOff(OneTouchBatterySaverActivity activity) {
		return !DeviceSettings.isMobileDataEnabled(activity);
	}

	/**
	 * Adds the result row of the current scan step; the last step shows the summary.
	 */
	static void showScanItemResult(OneTouchBatterySaverActivity activity) {
		int successIcon = R.drawable.battery_optimization_scan_success;
		String[] successTexts = activity.getResources().getStringArray(R.array.battery_optimization_item_scan_success);
		String[] failureTexts = activity.getResources().getStringArray(R.array.battery_optimization_item_scan_failure);
		LinearLayout itemList = (LinearLayout) activity.findViewById(R.id.battery_optimization_scan_item);
		LinearLayout item = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.battery_optimization_scan_detail_item, null);
		TextView itemText = (TextView) item.findViewById(R.id.battery_optimization_item_scan_textview);
		ImageView itemImage = (ImageView) item.findViewById(R.id.battery_optimization_item_scan_imageview);
		// Step 0 is the app row: its text is filled with appFailCount, and unlike other steps a
		// failure here does not add to itemFailCount.
		if (scanStep == stepIndexes[0]) {
			itemText.setText(activity.getResources()
					.getString(R.string.battery_optimization_scan_application_failure, appFailCount));
			itemImage.setImageResource(scanSuccess ? R.drawable.battery_optimization_scan_success
					: R.drawable.battery_optimization_scan_failure);
		} else if (scanStep == stepIndexes[2]) {
			// Formatted from timeoutSeconds, the value last stored by isScreenTimeoutShort.
			String timeoutText = activity.getResources()
					.getString(R.string.battery_optimization_scan_timeout_failure, timeoutSeconds);
			if (scanSuccess) {
				itemText.setText(R.string.battery_optimization_scan_timeout_success);
			} else {
				itemText.setText(timeoutText);
				itemFailCount++;
			}
			itemImage.setImageResource(!scanSuccess ? R.drawable.battery_optimization_scan_failure : successIcon);
		} else {
			if (scanSuccess) {
				// Both text arrays are indexed by step, so each needs at least ten entries.
				itemText.setText(successTexts[scanStep]);
			} else {
				itemText.setText(failureTexts[scanStep]);
				itemFailCount++;
			}
			itemImage.setImageResource(!scanSuccess ? R.drawable.battery_optimization_scan_failure : successIcon);
		}
		if (scanStep == stepIndexes[9]) {
			activity.titleView.setText(R.string.one_touch_battery_saver_end_title);
			// Last step: the estimate is 3 per failed app plus 3 per failed item, so 2 apps and 4
			// items give 18. scanState 2 then makes the button take the optimize path.
			String endText = activity.getResources()
					.getString(R.string.one_touch_battery_saver_end_details,
							savedAmount = appFailCount * 3 + itemFailCount * 3);
			activity.detailView.setText(endText);
			activity.actionButton.setText(R.string.one_touch_battery_saver_optimize);
			scanState = 2;
			SmallBatteryImageView.stopScanning();
		}
		itemList.addView(item);
	}

	private void cancelPendingMessages() {
		// Drops both kinds of queued scan message, 1 and 4, so no more rows are added; message 2
		// is left alone.
		handler.removeMessages(1);
		handler.removeMessages(4);
	}

	/**
	 * Replaces the scan rows with one success row per item.
	 */
	static void showAllItemsOptimized(OneTouchBatterySaverActivity activity) {
		String[] successTexts = activity.getResources().getStringArray(R.array.battery_optimization_item_scan_success);
		LinearLayout itemList = (LinearLayout) activity.findViewById(R.id.battery_optimization_scan_item);
		// Clears the scan rows first so the list ends with exactly one success row per entry of
		// successTexts, with the app row showing 0.
		itemList.removeAllViews();
		for (int i = 0; i < successTexts.length; i++) {
			LinearLayout item = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.battery_optimization_scan_detail_item, null);
			TextView itemText = (TextView) item.findViewById(R.id.battery_optimization_item_scan_textview);
			ImageView itemImage = (ImageView) item.findViewById(R.id.battery_optimization_item_scan_imageview);
			if (i == 0) {
				itemText.setText(activity.getResources()
						.getString(R.string.battery_optimization_scan_application_success, 0));
			} else {
				itemText.setText(successTexts[i]);
			}
			itemImage.setImageResource(R.drawable.battery_optimization_scan_success);
			itemList.addView(item);
		}
	}

	/**
	 * Kills background processes except system ones and the listed vendor packages.
	 */
	static void killOtherProcesses(OneTouchBatterySaverActivity activity) {
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// Each process whose name contains any of the listed substrings is kept, and every other
		// one gets killBackgroundProcesses. Matching is by substring anywhere, so a name like
		// "com.example.systemtool" is also kept.
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
		int size = runningAppProcesses.size();
		for (int i = 0; i < size; i++) {
			String processName = runningAppProcesses.get(i).processName;
			if (!processName.contains("com.android") && !processName.contains("android.process")
					&& !processName.contains("system") && !processName.contains("com.zenlanor")
					&& !processName.contains("com.mobogenie")) {
				activityManager.killBackgroundProcesses(processName);
			}
		}
	}

	static void applyPowerSavingSettings(OneTouchBatterySaverActivity activity) {
		// Sets each item to the value the scan tests for: the 15000 ms timeout matches the 15 s
		// check in isScreenTimeoutShort. Mobile data is only switched when it is on.
		DeviceSettings.setAutoBrightness(activity);
		DeviceSettings.setScreenOffTimeout(activity, 15000);
		DeviceSettings.setWifiEnabled(activity, false);
		DeviceSettings.setVibrationOff(activity, true);
		DeviceSettings.setBluetoothEnabled(false);
		DeviceSettings.setHapticFeedbackEnabled(activity, 0);
		DeviceSettings.setAutoSyncEnabled(false);
		DeviceSettings.lockScreenRotation(activity);
		if (DeviceSettings.isMobileDataEnabled(activity)) {
			DeviceSettings.setMobileDataEnabled(activity, false);
		}
	}

	/**
	 * Adds the result row of the current step when scanning again shortly after a clean.
	 */
	static void showRepeatScanItemResult(OneTouchBatterySaverActivity activity) {
		int successIcon = R.drawable.battery_optimization_scan_success;
		String[] successTexts = activity.getResources().getStringArray(R.array.battery_optimization_item_scan_success);
		String[] failureTexts = activity.getResources().getStringArray(R.array.battery_optimization_item_scan_failure);
		LinearLayout itemList = (LinearLayout) activity.findViewById(R.id.battery_optimization_scan_item);
		LinearLayout item = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.battery_optimization_scan_detail_item, null);
		TextView itemText = (TextView) item.findViewById(R.id.battery_optimization_item_scan_textview);
		ImageView itemImage = (ImageView) item.findViewById(R.id.battery_optimization_item_scan_imageview);
		// On a repeat scan the app row always shows success and never adds to the failure counts.
		if (scanStep == stepIndexes[0]) {
			itemText.setText(R.string.one_touch_battery_saver_repeat_application);
			itemImage.setImageResource(successIcon);
		} else if (scanStep == stepIndexes[2]) {
			String timeoutText = activity.getResources()
					.getString(R.string.battery_optimization_scan_timeout_failure, timeoutSeconds);
			if (scanSuccess) {
				itemText.setText(R.string.battery_optimization_scan_timeout_success);
			} else {
				itemText.setText(timeoutText);
				itemFailCount++;
			}
			itemImage.setImageResource(scanSuccess ? R.drawable.battery_optimization_scan_success
					: R.drawable.battery_optimization_scan_failure);
		} else {
			if (scanSuccess) {
				itemText.setText(successTexts[scanStep]);
			} else {
				itemText.setText(failureTexts[scanStep]);
				itemFailCount++;
			}
			if (!scanSuccess) {
				successIcon = R.drawable.battery_optimization_scan_failure;
			}
			itemImage.setImageResource(successIcon);
		}
		// A repeat scan ends in state 3, so the next button press closes the screen instead of
		// offering optimize again.
		if (scanStep == stepIndexes[9]) {
			activity.titleView.setText(R.string.one_touch_battery_saver_clean_title);
			activity.detailView.setText(R.string.one_touch_battery_saver_repeat_details);
			activity.actionButton.setText(R.string.one_touch_battery_saver_clean_button_title);
			scanState = 3;
			SmallBatteryImageView.stopScanning();
		}
		itemList.addView(item);
	}

	/**
	 * Queues one message per scan item, 500 ms apart.
	 */
	static void scheduleScanMessages(OneTouchBatterySaverActivity activity) {
		int i = 0;
		String[] successTexts = activity.getResources().getStringArray(R.array.battery_optimization_item_scan_success);
		// The message kind follows recentlyCleaned: 4 for repeat rows, 1 for normal ones. Delays
		// are i*500 ms, so with ten texts the last message fires 4.5 s after the first.
		if (recentlyCleaned) {
			for (; i < successTexts.length; i++) {
				Message message = activity.handler.obtainMessage();
				message.what = 4;
				activity.handler.sendMessageDelayed(message, i * 500L);
			}
			return;
		}
		for (; i < successTexts.length; i++) {
			Message message = activity.handler.obtainMessage();
			message.what = 1;
			activity.handler.sendMessageDelayed(message, i * 500L);
		}
	}

	/**
	 * OnClickListener
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.battery_optimization_back:
			// The step is static and the handler still holds queued rows, so both are cleared and
			// the scan thread stopped before closing.
			scanStep = 0;
			cancelPendingMessages();
			ProcessScanThread.stopScan();
			finish();
			break;
		case R.id.one_touch_optimization_button:
			// These are separate ifs, and scanState++ runs after them. From 1, the screen closes
			// and the state becomes 2. From 2, the optimize message is sent and it becomes 3. From
			// 3, it is set to 1, the screen closes, and it ends at 2.
			if (1 == scanState) {
				scanStep = 0;
				cancelPendingMessages();
				ProcessScanThread.stopScan();
				finish();
			}
			if (2 == scanState) {
				//扫描完成点击执行清理
				Message message = handler.obtainMessage();
				message.what = 2;
				handler.sendMessage(message);
				String goneText = getResources().getString(
						R.string.one_touch_battery_saver_clean_details,
						savedAmount);
				titleView.setText(R.string.one_touch_battery_saver_clean_title);
				detailView.setText(goneText);
				actionButton
						.setText(R.string.one_touch_battery_saver_clean_button_title);
				cleanStartTime = System.currentTimeMillis();
				
                Intent intent = new Intent();
                // Broadcasts this action string to any receiver registered for it once optimize is
                // pressed.
                intent.setAction("com.zenlanor.cma.battery.optimization.OneTouchBatterySaverActivity");
                sendBroadcast(intent);
			}
			if (3 == scanState) {
				scanState = 1;
				finish();
			}
			scanState++;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_optimization_one_touch_saver);
		titleView = (TextView) findViewById(R.id.battery_optimization_scan_title);
		detailView = (TextView) findViewById(R.id.battery_optimization_scan_details);
		actionButton = (Button) findViewById(R.id.one_touch_optimization_button);
		backButton = (ImageButton) findViewById(R.id.battery_optimization_back);
		actionButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Per-screen reset of the shared static state before the new scan starts.
		scanStep = 0;
		scanState = 1;
		itemFailCount = 0;
		scanStartTime = System.currentTimeMillis();
		// A clean at time t and a new screen at t+45000 ms give 45000 <= 60000, so this is true;
		// with cleanStartTime still 0 the gap is huge, so it is false.
		recentlyCleaned = scanStartTime - cleanStartTime <= 60000;
		scanDone = false;
		// A new thread per screen; the back paths stop it through the static
		// ProcessScanThread.stopScan.
		scanThread = new ProcessScanThread(this);
		scanThread.start();
	}

	@Override
	protected void onDestroy() {
		// Resets the step and drops queued scan messages so none arrive after the activity is
		// gone.
		scanStep = 0;
		cancelPendingMessages();
		super.onDestroy();
	}

	/**
	 * 按返回键时移除待处理的扫描消息
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelPendingMessages();
			// Also stops the scan thread, then passes the key on to the default handling.
			ProcessScanThread.stopScan();
		}
		return super.onKeyDown(keyCode, event);
	}

}
