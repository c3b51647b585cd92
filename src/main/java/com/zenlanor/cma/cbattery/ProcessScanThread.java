/*
 * Runs on its own thread and reports to OneTouchBatterySaverActivity only through its handler. A
 * what = 3 message for each process carries the name shown as detail text, and the final what = 5
 * message starts the scan messages. Counts live in the activity's static fields, and stopScan sets
 * the scanDone flag that the loop checks so it can end early.
 */
package com.zenlanor.cma.cbattery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import java.util.List;

/**
 * For each running process, counts installed non-system or updated system apps whose
 * ApplicationInfo string contains the process name. The total goes to appCount and appFailCount,
 * then what = 5 is posted.
 */
final class ProcessScanThread extends Thread {
	final OneTouchBatterySaverActivity activity;
	ProcessScanThread(OneTouchBatterySaverActivity activity) {
		this.activity = activity;
	}

	public static void stopScan() {
		OneTouchBatterySaverActivity.markScanDone();
	}

	@Override
	public final void run() {
		super.run();
		ActivityManager am = (ActivityManager) activity.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = am
				.getRunningAppProcesses();
		int procCount = procList.size();
		// appCount is reset here. A stop through scanDone returns before appFailCount is set and
		// before what = 5 is sent, so the scan messages are not scheduled.
		OneTouchBatterySaverActivity.appCount = 0;
		for (int i = 0; i < procCount; i++) {
			if (OneTouchBatterySaverActivity.scanDone)
				return;
			String processName = procList.get(i).processName;
			// The installed application list is fetched again for each running process.
			activity.packageManager = activity
					.getApplicationContext().getPackageManager();
			List<ApplicationInfo> installedApps = activity.packageManager
					.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			Message msg = activity.handler.obtainMessage();
			msg.what = 3;
			msg.obj = processName;
			activity.handler.sendMessage(msg);
			for (ApplicationInfo appInfo : installedApps) {
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					if (appInfo.toString().contains(processName)) {
						OneTouchBatterySaverActivity.appCount++;
					}
				} else {
					if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
							&& appInfo.toString().contains(processName)) {
						OneTouchBatterySaverActivity.appCount++;
					}
				}
			}
		}
		OneTouchBatterySaverActivity.appFailCount = OneTouchBatterySaverActivity.appCount;
		Message msg = activity.handler.obtainMessage();
		msg.what = 5;
		activity.handler.sendMessage(msg);
	}
}
