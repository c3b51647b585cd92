/*
 * Lets the user turn automatic battery saving on or off, set the battery percentage that triggers
 * it and choose one of three saving modes. Each change is written to PreferenceStore. When
 * batteryService holds a live BatteryMonitor binder, the change is also sent to
 * BatteryMonitorService; otherwise it only reaches the preferences. onCreate restores the stored
 * switch, value and mode, binds the service and attaches listener objects built with this activity
 * only after the widgets hold their restored state. The static helpers take the activity as a
 * parameter and work on its package-private fields.
 */
package com.zenlanor.cma.cbattery;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.aidl.BatteryMonitor;
import com.zenlanor.cma.cbattery.base.BaseActivity;
import com.zenlanor.cma.cbattery.preference.PreferenceStore;
import com.zenlanor.cma.cbattery.service.BatteryMonitorService;
import com.zenlanor.cma.cbattery.util.ToastUtil;

public class BatteryAutoSavingSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView titleView;
	private TextView descView;
	private SeekBar seekBar;
	private CheckBox enableCheckBox;
	private ListView modeList;
	LinearLayout detailLayout;
	/**
	 * 省电值
	 */
	private int savingValue = 0;
	private AutoSavingServiceConnection connection;
	/**
	 * Remote handle that is not assigned in this class; every call on it first checks that it is
	 * non-null and that its binder is alive.
	 */
	BatteryMonitor batteryService;
	private ListAdapter modeAdapter;
	/**
	 * Mode titles; onCreate replaces each entry with a styled copy that also holds its
	 * description.
	 */
	private CharSequence[] modeNames;
	private CharSequence[] modeDescs;
	PreferenceStore preferences;
	/**
	 * 是否可用
	 */
	boolean savingEnabled = false;

	/**
	 * Replaces the NUM placeholder in the resource text with the value and a percent sign, so 25
	 * becomes 25%, then renders the result as HTML.
	 */
	private void updateDescription() {
		String desc = getResources().getString(
				R.string.battery_setting_autosaving_desc);
		StringBuffer buf = new StringBuffer();
		buf.append(savingValue).append("%");
		desc = desc.replace("NUM", buf.toString());
		descView.setText(Html.fromHtml(desc));
	}

	/**
	 * Updates the field, the remote threshold, the stored preference and the text in that order; a
	 * RemoteException is only printed, so the preference and text still change.
	 */
	private void setSavingValue(int value) {
		savingValue = value;
		if (batteryService != null && batteryService.asBinder().isBinderAlive()) {
			try {
				batteryService.setThreshold(savingValue);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		preferences.putInt("battery_auto_saving_value", savingValue);
		updateDescription();
	}

	// 根据开关状态显示设置区域，并通知服务和保存设置
	static void applySavingSwitch(BatteryAutoSavingSettingActivity activity) {
		if (activity.savingEnabled) {
			activity.detailLayout.setVisibility(View.VISIBLE);
		} else {
			activity.detailLayout.setVisibility(View.GONE);
		}
		if (activity.batteryService != null
				&& activity.batteryService.asBinder().isBinderAlive()) {
			try {
				activity.batteryService.setAutoMode(activity.savingEnabled);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		activity.preferences.putBoolean("battery_auto_saving_switch",
				activity.savingEnabled);
	}

	// 切换省电模式并提示用户
	static void selectSavingMode(BatteryAutoSavingSettingActivity activity,
			int position) {
		String toast = activity.getString(R.string.battery_mode_toast);
		switch (position) {
		case 0:
			toast = toast + activity.getString(R.string.battery_mode_best);
			// The service gets the key first and the preference is written afterwards, so a
			// RemoteException still leaves the choice stored.
			activity.setSavingMode("general_mode");
			activity.preferences.putString("battery_auto_saving_key",
					"general_mode");
			break;
		case 1:
			toast = toast + activity.getString(R.string.battery_mode_longest);
			activity.setSavingMode("long_mode");
			activity.preferences.putString("battery_auto_saving_key",
					"long_mode");
			break;
		case 2:
			toast = toast + activity.getString(R.string.battery_mode_alarm);
			activity.setSavingMode("alarm_clock_mode");
			activity.preferences.putString("battery_auto_saving_key",
					"alarm_clock_mode");
			break;
		default:
			break;
		}
		ToastUtil.showToast(activity, toast);
	}

	/**
	 * Sends the mode only to the service; storing it is left to the caller.
	 */
	private void setSavingMode(String mode) {
		if (batteryService != null && batteryService.asBinder().isBinderAlive()) {
			try {
				batteryService.setTag(mode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rounds the raw progress to the nearest multiple of 10, up to 80, and stores the value 10 +
	 * snapped / 2. For example, progress 33 snaps to 30 and stores 25. Progress below 0 or above
	 * 80 changes nothing.
	 */
	protected final void snapProgress(SeekBar seekBar, int progress) {
		if (progress >= 0 && progress <= 5) {
			seekBar.setProgress(0);
			setSavingValue(10);
		} else if (progress > 5 && progress <= 15) {
			seekBar.setProgress(10);
			setSavingValue(15);
		} else if (progress > 15 && progress <= 25) {
			seekBar.setProgress(20);
			setSavingValue(20);
		} else if (progress > 25 && progress <= 35) {
			seekBar.setProgress(30);
			setSavingValue(25);
		} else if (progress > 35 && progress <= 45) {
			seekBar.setProgress(40);
			setSavingValue(30);
		} else if (progress > 45 && progress <= 55) {
			seekBar.setProgress(50);
			setSavingValue(35);
		} else if (progress > 55 && progress <= 65) {
			seekBar.setProgress(60);
			setSavingValue(40);
		} else if (progress > 65 && progress <= 75) {
			seekBar.setProgress(70);
			setSavingValue(45);
		} else if (progress > 75 && progress <= 80) {
			seekBar.setProgress(80);
			setSavingValue(50);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_setting_autosaving_activity);

		preferences = new PreferenceStore(this);
		preferences.open();

		savingEnabled = preferences.getBoolean("battery_auto_saving_switch",
				false);
		savingValue = preferences.getInt("battery_auto_saving_value");

		preferences = new PreferenceStore(this);
		preferences.open();

		modeNames = getResources().getTextArray(
				R.array.str_array_battery_saving_mode);
		modeDescs = getResources().getTextArray(
				R.array.str_array_battery_mode_desc);
		int size = modeNames.length;
		// Assumes modeDescs has at least as many entries as modeNames; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < size; i++) {
			String txt = modeNames[i].toString() + "\n"
					+ modeDescs[i].toString();
			SpannableString spannable = new SpannableString(txt);
			int nameSize = modeNames[i].length();
			// The name part, up to nameSize, gets the mode colour at 20 dip; the rest, from the
			// newline on, gets the description colour at 15 dip.
			spannable
					.setSpan(new ForegroundColorSpan(getResources().getColor(
							R.color.battery_setting_mode_color)), 0, nameSize,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new AbsoluteSizeSpan(20, true), 0, nameSize,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable
					.setSpan(new ForegroundColorSpan(getResources().getColor(
							R.color.battery_setting_mode_desc_color)),
							nameSize, txt.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new AbsoluteSizeSpan(15, true), nameSize,
					txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			modeNames[i] = spannable;
		}
		// Each row shows one styled entry in text1 inside the battery_setting_singlechoice layout.
		modeAdapter = new ArrayAdapter<CharSequence>(this,
				R.layout.battery_setting_singlechoice, R.id.text1, modeNames);
		connection = new AutoSavingServiceConnection(this);
		bindService(new Intent(this, BatteryMonitorService.class), connection,
				Service.BIND_AUTO_CREATE);
		leftButton = (ImageButton) this.findViewById(R.id.btn_left);
		rightButton = (ImageButton) this.findViewById(R.id.btn_right);
		rightButton.setVisibility(View.GONE);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		enableCheckBox = ((CheckBox) this
				.findViewById(R.id.cb_battery_setting_autosaving));
		seekBar = ((SeekBar) this.findViewById(R.id.seekbar_battery_setting));
		// Inverse of snapProgress: a stored value of 25 gives progress 30.
		seekBar.setProgress((savingValue - 10) * 2);
		modeList = (ListView) this
				.findViewById(R.id.lv_battery_setting_autosaving);
		descView = (TextView) this
				.findViewById(R.id.tv_battery_setting_autosaving);
		detailLayout = (LinearLayout) this
				.findViewById(R.id.ll_battery_setting_autosaving);
		titleView.setText(R.string.battery_setting_low_autosaving);
		updateDescription();
		if (!savingEnabled) {
			detailLayout.setVisibility(View.GONE);
		}
		modeList.setAdapter(modeAdapter);
		modeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A missing key defaults to long_mode at position 1, and any unknown stored key falls to
		// position 2.
		int selectItemPos;
		String saveMode = preferences.getString("battery_auto_saving_key",
				"long_mode");
		if ("general_mode".equals(saveMode)) {
			selectItemPos = 0;
		} else if ("long_mode".equals(saveMode)) {
			selectItemPos = 1;
		} else {
			selectItemPos = 2;
		}
		modeList.setItemChecked(selectItemPos, true);
		modeList.setOnItemClickListener(new AutoSavingItemClickListener(this));
		leftButton.setOnClickListener(this);
		// The checkbox and the seek bar receive their restored state before their listeners are
		// attached, so restoring does not trigger the listeners.
		enableCheckBox.setChecked(savingEnabled);
		enableCheckBox.setOnCheckedChangeListener(new AutoSavingCheckListener(
				this));
		seekBar.setOnSeekBarChangeListener(new AutoSavingSeekListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onCreate.
		unbindService(connection);
	}

}
