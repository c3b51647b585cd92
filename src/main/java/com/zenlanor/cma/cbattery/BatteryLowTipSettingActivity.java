/*
 * Lets the user turn the low-battery reminder on or off and set its percentage. The threshold is
 * written to the preferences and, over a live binder, sent to BatteryMonitorService. The on/off
 * state is only sent to the service and toggles the detail area; this class does not store it.
 * onCreate restores both values, binds the service and attaches listener objects built with this
 * activity once the widgets hold their state. onDestroy unbinds and then starts or stops the
 * service to match the switch.
 */
package com.zenlanor.cma.cbattery;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.aidl.BatteryMonitor;
import com.zenlanor.cma.cbattery.base.BaseActivity;
import com.zenlanor.cma.cbattery.preference.PreferenceStore;
import com.zenlanor.cma.cbattery.service.BatteryMonitorService;

public class BatteryLowTipSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton leftButton;
	private TextView titleView;
	private ImageButton rightButton;
	private TextView descView;
	private SeekBar seekBar;
	private CheckBox enableCheckBox;
	private LinearLayout detailLayout;
	/**
	 * 低电提醒阈值
	 */
	private int threshold = 0;
	private BatteryLowTipServiceConnection connection;
	BatteryMonitor batteryService;
	PreferenceStore preferences;
	/**
	 * 是否可用
	 */
	boolean enabled = true;

	/**
	 * Reads the current enabled field, so callers must set it first; the remote flag is sent only
	 * over a live binder.
	 */
	final void updateVisibility() {
		if (enabled) {
			detailLayout.setVisibility(View.VISIBLE);
		} else {
			detailLayout.setVisibility(View.GONE);
		}
		if (batteryService != null && batteryService.asBinder().isBinderAlive()) {
			try {
				batteryService.setMonitoring(enabled);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The preference and the description are updated even if the remote call throws, since the
	 * exception is only printed.
	 */
	private void setThreshold(int threshold) {
		this.threshold = threshold;
		if (batteryService != null && batteryService.asBinder().isBinderAlive()) {
			try {
				batteryService.setBatteryLevel(this.threshold);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		preferences.putInt("battery_low_tips_key", this.threshold);
		updateDescription();
	}

	/**
	 * Replaces NUM in the resource text with the threshold and a percent sign, such as 15%, then
	 * renders it as HTML.
	 */
	private void updateDescription() {
		String desc = getResources().getString(
				R.string.battery_setting_low_tip_desc);
		StringBuffer buf = new StringBuffer();
		buf.append(threshold).append("%");
		desc = desc.replace("NUM", buf.toString());
		descView.setText(Html.fromHtml(desc));

	}

	/**
	 * Rounds progress to the nearest multiple of 10, up to 80, and sets the threshold to 10 +
	 * snapped / 2; progress 58 snaps to 60 and sets 40. Values outside 0 to 80 are ignored.
	 */
	protected final void snapProgress(SeekBar seekBar, int progress) {
		if (progress >= 0 && progress <= 5) {
			seekBar.setProgress(0);
			setThreshold(10);
		} else if (progress > 5 && progress <= 15) {
			seekBar.setProgress(10);
			setThreshold(15);
		} else if (progress > 15 && progress <= 25) {
			seekBar.setProgress(20);
			setThreshold(20);
		} else if (progress > 25 && progress <= 35) {
			seekBar.setProgress(30);
			setThreshold(25);
		} else if (progress > 35 && progress <= 45) {
			seekBar.setProgress(40);
			setThreshold(30);
		} else if (progress > 45 && progress <= 55) {
			seekBar.setProgress(50);
			setThreshold(35);
		} else if (progress > 55 && progress <= 65) {
			seekBar.setProgress(60);
			setThreshold(40);
		} else if (progress > 65 && progress <= 75) {
			seekBar.setProgress(70);
			setThreshold(45);
		} else if (progress > 75 && progress <= 80) {
			seekBar.setProgress(80);
			setThreshold(50);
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
		setContentView(R.layout.battery_setting_lowtips_activity);

		preferences = new PreferenceStore(this);
		preferences.open();

		enabled = preferences.getBoolean("battery_low_tips_switch", true);
		threshold = preferences.getInt("battery_low_tips_key");

		connection = new BatteryLowTipServiceConnection(this);
		bindService(new Intent(this, BatteryMonitorService.class), connection,
				Service.BIND_AUTO_CREATE);
		leftButton = (ImageButton) this.findViewById(R.id.btn_left);
		rightButton = (ImageButton) this.findViewById(R.id.btn_right);
		rightButton.setVisibility(View.GONE);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		enableCheckBox = ((CheckBox) this
				.findViewById(R.id.cb_battery_setting_lowtips));
		seekBar = ((SeekBar) this.findViewById(R.id.seekbar_battery_setting));
		// Inverse of snapProgress: a threshold of 40 gives progress 60.
		seekBar.setProgress((threshold - 10) * 2);
		detailLayout = (LinearLayout) this
				.findViewById(R.id.ll_battery_setting_lowtips);
		descView = (TextView) this
				.findViewById(R.id.tv_battery_setting_lowtips);
		updateDescription();
		// Runs before the listeners are attached; the remote call inside it happens only if
		// batteryService is already set.
		updateVisibility();
		titleView.setText(R.string.battery_setting_low_tip);
		leftButton.setOnClickListener(this);
		// Set before the listener is attached, so restoring the state does not invoke it.
		enableCheckBox.setChecked(enabled);
		enableCheckBox
				.setOnCheckedChangeListener(new BatteryLowTipSwitchListener(
						this));
		seekBar.setOnSeekBarChangeListener(new BatteryLowTipSeekListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(connection);
		Intent intent = new Intent(this, BatteryMonitorService.class);
		// After unbinding, a service keeps running only if it was started, so when the reminder is
		// on it is started to outlive this screen; otherwise it is stopped.
		if (enabled) {
			startService(intent);
		} else {
			stopService(intent);
		}
	}

}
