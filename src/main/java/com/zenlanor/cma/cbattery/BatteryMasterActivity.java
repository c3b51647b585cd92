/*
 * Hosts the main screen, with a battery-level tab and a power-rankings tab whose fragments are
 * handed to RadioTabController together with the radio group, plus a settings popup. onCreate
 * highlights the first tab, starts BatteryBodyguardService and runs an automatic update check. The
 * static sActive flag is set on creation and cleared by any tab or settings click, or by
 * clearActive, which BatteryLevelFragment also calls. A back press while the flag is still set
 * logs a no_operation_exits event, and every back press broadcasts an action.
 */
package com.zenlanor.cma.cbattery;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zenlanor.cma.cbattery.service.BatteryBodyguardService;
import com.zenlanor.cma.cbattery.update.CheckUpdateTask;
import com.zenlanor.cma.cbattery.util.DeviceSettings;
import com.zenlanor.cma.cbattery.util.RadioTabController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 主activity,初始化，TAB页切换，以及启动后台service
 * 
 */
public class BatteryMasterActivity extends CmaFragmentSupportActivity implements
		View.OnClickListener {

	/**
	 * Filled in onCreate with the level fragment first and the rankings fragment second.
	 */
	public List fragments = new ArrayList();
	/**
	 * Static, so it is shared by all instances of this activity.
	 */
	public static boolean sActive;
	private ImageButton settingsButton;
	private RadioButton levelTab;
	private RadioButton rankingsTab;
	private RadioGroup tabGroup;
	private int selectedBackground;
	private int normalBackground;
	private int selectedTextColor;
	private int normalTextColor;
	private CheckUpdateTask updateTask;

	public static void clearActive() {
		sActive = false;
	}

	/**
	 * @description:设置TAB页切换时样式的改变
	 * @param tab
	 *            void
	 */
	private void selectTab(int tab) {
		// Tab numbers start at 1: 1 highlights the level tab, 2 the rankings tab, and any other
		// value shows both as normal.
		levelTab
				.setBackgroundColor(1 == tab ? selectedBackground : normalBackground);
		levelTab.setTextColor(1 == tab ? selectedTextColor : normalTextColor);
		rankingsTab
				.setBackgroundColor(2 == tab ? selectedBackground : normalBackground);
		rankingsTab.setTextColor(2 == tab ? selectedTextColor : normalTextColor);
	}

	static void checkUpdateManually(BatteryMasterActivity activity) {
		activity.checkUpdate(true);
	}

	/**
	 * 升级更新功能
	 * 
	 * @param:manual=true为手动更新，false自动更新
	 */
	private void checkUpdate(boolean manual) {
		if (manual) {
			if (!DeviceSettings.isNetworkAvailable(this)) {
				Toast.makeText(this, R.string.userfeedback_network_error,
						Toast.LENGTH_SHORT).show();
			} else if (updateTask == null
					|| updateTask.getStatus() == AsyncTask.Status.FINISHED) {
				Toast.makeText(this, R.string.str_apk_update_title, Toast.LENGTH_SHORT)
						.show();
				updateTask = new CheckUpdateTask(this, false);
				updateTask.execute();
			}
		} else {
			new CheckUpdateTask(this, true).execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.battery_optimization_settings:
			MobclickAgent.onEvent(this, "settings");
			BatteryMasterActivity.sActive = false;
			MainSettingPopup popup = new MainSettingPopup(this, v,
					this.getApplicationContext());

			int[] location = new int[2];
			v.getLocationInWindow(location);

			// Places the popup 45 dp below and 100 dp left of the button's top-left corner in the
			// window.
			int offsetY = location[1] + DeviceSettings.dpToPx(this, 45.0F);
			int offsetX = location[0] - DeviceSettings.dpToPx(this, 100.0F);

			popup.show(offsetX, offsetY);

			break;
		case R.id.battery_optimization_battery_level:
			MobclickAgent.onEvent(this, "power");
			clearActive();
			selectTab(1);
			break;
		case R.id.battery_optimization_power_rankings:
			// 当点击耗电排行时，改变Tab的颜色
			MobclickAgent.onEvent(this, "power_consumed");
			clearActive();
			selectTab(2);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_optimization);

		settingsButton = (ImageButton) findViewById(R.id.battery_optimization_settings);
		levelTab = (RadioButton) findViewById(R.id.battery_optimization_battery_level);
		rankingsTab = (RadioButton) findViewById(R.id.battery_optimization_power_rankings);
		tabGroup = (RadioGroup) findViewById(R.id.battery_optimization_tabs);
		settingsButton.setOnClickListener(this);
		levelTab.setOnClickListener(this);
		rankingsTab.setOnClickListener(this);
		selectedBackground = getResources().getColor(
				R.color.battery_optimization_title_blue);
		normalBackground = getResources().getColor(
				R.color.battery_optimization_title_gray_shallow);
		selectedTextColor = getResources().getColor(
				R.color.battery_optimization_title_white);
		normalTextColor = getResources().getColor(
				R.color.battery_optimization_title_gray_deep);

		fragments.add(new BatteryLevelFragment());
		fragments.add(new PowerRankingsFragment());
		new RadioTabController(this, fragments, tabGroup);
		// Must come after the colour lookups above, since selectTab reads those fields and they
		// are 0 until then.
		selectTab(1);
		startService(new Intent(this, BatteryBodyguardService.class));
		// Marks the session as untouched; a back press while this is still true logs a
		// no-operation exit.
		sActive = true;
		checkUpdate(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (BatteryMasterActivity.sActive) {
				MobclickAgent.onEvent(BatteryMasterActivity.this, "no_operation_exits");
			}
			Intent intent = new Intent();
			intent.setAction("com.zenlanor.cma.cbattery.base.BaseReceiver");
			sendBroadcast(intent);
		}
		// Returning the superclass result keeps the default back handling, so the broadcast does
		// not consume the key.
		return super.onKeyDown(keyCode, event);
	}
}
