/*
 * Dispatches on msg.what, and all scan state it reads and writes (scanStep, stepIndexes,
 * scanSuccess) lives in static fields of OneTouchBatterySaverActivity. Codes 1 and 4 check the
 * setting for the current step, show that step's result and advance with nextStep. Code 2 shows
 * every item as optimized, kills other processes and applies the saving settings. Code 3 shows the
 * process name sent by ProcessScanThread, and code 5, which that thread posts after its count,
 * starts the scan messages through scheduleScanMessages.
 */
package com.zenlanor.cma.cbattery;

import android.os.Handler;
import android.os.Message;

final class BatterySaverHandler extends Handler {
	final OneTouchBatterySaverActivity activity;

	BatterySaverHandler(OneTouchBatterySaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Step 0 always counts as failed, and steps 1 to 9 each map to one check; for example,
		// step 3 succeeds when isWifiOff returns true. If scanStep matches no entry of
		// stepIndexes, scanSuccess keeps its previous value.
		if (msg.what == 1) {
			if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[0]) {
				OneTouchBatterySaverActivity.scanSuccess = false;
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[1]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isBrightnessAuto(activity);
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[2]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isScreenTimeoutShort(activity);
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[3]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isWifiOff(activity);
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[4]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isBluetoothOff();
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[5]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isVibrationOff(activity);
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[6]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isRotationLocked(activity);
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[7]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isSyncOff();
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[8]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isHapticFeedbackOff(activity);
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[9]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isMobileDataOff(activity);
			}
			// The result is shown before nextStep, so it reflects the step that was just checked.
			OneTouchBatterySaverActivity.showScanItemResult(activity);

			OneTouchBatterySaverActivity.nextStep();
		}
		// The what values are tested in separate ifs, but a message carries one value, so at most
		// one block runs.
		if (msg.what == 2) {
			OneTouchBatterySaverActivity.showAllItemsOptimized(activity);
			OneTouchBatterySaverActivity.killOtherProcesses(activity);
			OneTouchBatterySaverActivity.applyPowerSavingSettings(activity);
		}

		if (msg.what == 3) {
			// msg.obj must be a String; ProcessScanThread sends the name of the process it is
			// checking.
			OneTouchBatterySaverActivity.setDetailText(activity,
					(String) msg.obj);
		}
		if (msg.what == 4) {
			// Same chain as what == 1, except steps 6 and 8 always count as success and
			// showRepeatScanItemResult follows instead of showScanItemResult.
			if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[0]) {
				OneTouchBatterySaverActivity.scanSuccess = false;
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[1]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isBrightnessAuto(activity);
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[2]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isScreenTimeoutShort(activity);
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[3]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isWifiOff(activity);
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[4]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isBluetoothOff();
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[5]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isVibrationOff(activity);
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[6]) {
				OneTouchBatterySaverActivity.scanSuccess = true;
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[7]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isSyncOff();
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[8]) {
				OneTouchBatterySaverActivity.scanSuccess = true;
			} else if (OneTouchBatterySaverActivity.scanStep == OneTouchBatterySaverActivity.stepIndexes[9]) {
				OneTouchBatterySaverActivity.scanSuccess = OneTouchBatterySaverActivity
						.isMobileDataOff(activity);
			}
			OneTouchBatterySaverActivity.showRepeatScanItemResult(activity);

			OneTouchBatterySaverActivity.nextStep();
		}

		if (msg.what == 5) {
			OneTouchBatterySaverActivity.scheduleScanMessages(activity);
		}
	}
}
