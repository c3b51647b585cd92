/*
 * Shows a low-battery dialog as soon as the activity is created, built from the settingValue extra
 * (default 10) and the isSavingOpen extra (default false). With saving on, it offers only a
 * negative button. Otherwise it offers a settings button and a close button. In both cases a
 * dismiss listener is attached.
 */
package com.zenlanor.cma.cbattery;

import android.os.Bundle;

import com.zenlanor.cma.cbattery.base.BaseActivity;
import com.zenlanor.cma.cbattery.custom.CustomDialog;
import com.zenlanor.cma.cbattery.custom.CustomDialogBuilder;

/**
 * Description: 低电量提醒对话框
 * 
 */
public class BatteryLowAlarmActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int settingValue = getIntent().getIntExtra("settingValue", 10);
		boolean isSavingEnable = getIntent().getBooleanExtra("isSavingOpen",
				false);

		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setMessage(getString(R.string.battery_alarm_title));
		if (isSavingEnable) {
			// The threshold is passed as text with a percent sign, so 10 becomes 10%.
			builder.setTitle(getString(R.string.battery_alarm_message_tips, settingValue
					+ "%"));
			builder.setNegativeButton(getString(R.string.negativebutton_content),
					new BatteryLowAlarmOkListener(this));
		} else {
			builder.setTitle(getString(R.string.battery_alarm_message_set, settingValue
					+ "%"));
			builder.setPositiveButton(getString(R.string.positivebutton_content_set),
					new BatteryLowAlarmSettingsListener(this));
			builder.setNegativeButton(getString(R.string.negativebutton_content),
					new BatteryLowAlarmCloseListener(this));
		}
		CustomDialog alarmDialog = builder.create();
		alarmDialog.setOnDismissListener(new BatteryLowAlarmDismissListener(this));
		alarmDialog.show();
	}

}
