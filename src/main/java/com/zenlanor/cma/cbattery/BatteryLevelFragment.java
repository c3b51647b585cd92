/*
 * Shows the battery charge and an estimate of the remaining use time, and opens the one-touch
 * saver screen. updateLifeTime turns the level into minutes, using either the drain figures kept
 * by BatteryBodyguardService or a random base, formats them through a string resource and passes
 * the text to setSpannedText, which splits it into four styled spans. updateLifeViews then shows
 * either fixed charging text or those four spans, so while discharging it depends on
 * updateLifeTime having run first. A BatteryLevelReceiver stays registered from onCreateView to
 * onDestroyView.
 */
package com.zenlanor.cma.cbattery;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.service.BatteryBodyguardService;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * 电池电量剩余页面
 * 
 */
public class BatteryLevelFragment extends Fragment implements View.OnClickListener {

	// 电池返回值，和系统统一状态
	boolean charging;
	/**
	 * Latest formatted remaining-time text, kept before it is split into spans.
	 */
	String lifeText;
	Spannable secondSpan;
	Spannable firstSpan;
	Spannable fourthSpan;
	Spannable thirdSpan;
	// 电池剩余电量
	int level;
	// 电池总电量
	int scale;
	private Button oneTouchButton;
	TextView powerValueView;
	TextView lifeValueView;
	ImageView chargingImage;
	TextView lifeLabelView;
	int percent;
	private BatteryLevelReceiver receiver;
	static boolean randomReady = false;
	static int randomOffset = 0;
	static int lastLevel = 0;
	IntentFilter receiverFilter;

	/**
	 * Splits on single spaces and needs at least four pieces, otherwise
	 * ArrayIndexOutOfBoundsException is thrown. Pieces one and three get the larger size in dark
	 * grey, pieces two and four the smaller size in light grey, and any further pieces are
	 * dropped.
	 */
	final void setSpannedText(String str) {
		String[] splits = str.split(" ");

		int size1 = (int) getResources().getDimension(R.dimen.battery_optimization_life_size1);
		int size2 = (int) getResources().getDimension(R.dimen.battery_optimization_life_size2);

		firstSpan = new SpannableString(splits[0]);
		firstSpan.setSpan(new AbsoluteSizeSpan(size1), 0, splits[0].length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		firstSpan.setSpan(new ForegroundColorSpan(Color.rgb(86, 86, 86)), 0,
				splits[0].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		secondSpan = new SpannableString(splits[1]);
		secondSpan.setSpan(new AbsoluteSizeSpan(size2), 0, splits[1].length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		secondSpan.setSpan(new ForegroundColorSpan(Color.rgb(162, 162, 162)), 0,
				splits[1].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		thirdSpan = new SpannableString(splits[2]);
		thirdSpan.setSpan(new AbsoluteSizeSpan(size1), 0, splits[2].length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		thirdSpan.setSpan(new ForegroundColorSpan(Color.rgb(86, 86, 86)), 0,
				splits[2].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		fourthSpan = new SpannableString(splits[3]);
		fourthSpan.setSpan(new AbsoluteSizeSpan(size2), 0, splits[3].length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		fourthSpan.setSpan(new ForegroundColorSpan(Color.rgb(162, 162, 162)),
				0, splits[3].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	}

	/**
	 * Pads only 0 to 9 with a leading zero: 5 gives 05, while 12, 123 and negative numbers are
	 * returned unchanged.
	 */
	static String formatTwoDigits(int i) {
		if (i >= 0 && i < 10) {
			return String.valueOf(0) + String.valueOf(i);
		} else {
			return String.valueOf(i);
		}
	}

	// 计算剩余可用时间（小时、分钟）并生成显示文字
	static void updateLifeTime(BatteryLevelFragment fragment) {
		// Measured drain is used only when there is more than one sample and the per-percent time
		// is in (0, 10000000] ms. Example: level 50 and 72000 ms per percent give 3600000 /
		// 60000 = 60 minutes, plus savedAmount, shown as 01 and 00.
		if (BatteryBodyguardService.onePercentDuration > 0L
				&& BatteryBodyguardService.onePercentDuration <= 10000000L
				&& BatteryBodyguardService.dischargeCount > 1) {
			// The cast applies to the product before the division; with the duration capped at
			// 10000000 ms, the product fits an int for any level up to 214.
			int minutes = (int) (fragment.level * BatteryBodyguardService.onePercentDuration)
					/ 60000 + OneTouchBatterySaverActivity.savedAmount;
			// Hours are not capped, so more than 99 hours shows as three digits.
			int hours = minutes / 60;
			int restMinutes = minutes % 60;
			fragment.lifeText = fragment.getResources().getString(
					R.string.battery_optimization_life_value,
					formatTwoDigits(hours), formatTwoDigits(restMinutes));
			fragment.setSpannedText(fragment.lifeText);
			// Clearing the flag makes the next fallback draw a fresh offset instead of reusing the
			// old one.
			randomReady = false;
		} else {
			// 没有足够的采样数据时使用随机估算值
			if (!randomReady) {
				// The offset is 0..239, so a full battery estimates 1680 to 1919 minutes. Example:
				// level 50 of scale 100 with offset 0 gives 840 minutes, shown as 14
				// and 00. These static fields are shared by every instance of this fragment.
				randomOffset = new Random().nextInt(240);
				randomReady = true;
			}
			// Scales by level over scale, so a scale of zero throws ArithmeticException; integer
			// division rounds down.
			int minutes = fragment.level * (randomOffset + 1680) / fragment.scale
					+ OneTouchBatterySaverActivity.savedAmount;
			int hours = minutes / 60;
			int restMinutes = minutes % 60;
			fragment.lifeText = fragment.getResources().getString(
					R.string.battery_optimization_life_value,
					formatTwoDigits(hours), formatTwoDigits(restMinutes));
			fragment.setSpannedText(fragment.lifeText);
		}
	}

	// 根据充电状态更新剩余时间视图
	static void updateLifeViews(BatteryLevelFragment fragment) {
		// While charging, the value shows fixed text and the image is visible; otherwise the value
		// is rebuilt from the four spans, which must already exist.
		if (fragment.charging) {
			fragment.lifeLabelView.setText(R.string.battery_optimization_life_charging);
			fragment.lifeValueView.setText(R.string.battery_optimization_life_charging_value);
			fragment.chargingImage.setVisibility(View.VISIBLE);
		} else {
			fragment.lifeLabelView.setText(R.string.battery_optimization_life);
			// Cleared first so the appended spans replace the previous text instead of extending
			// it.
			fragment.lifeValueView.setText("");
			fragment.lifeValueView.append(fragment.firstSpan);
			fragment.lifeValueView.append(fragment.secondSpan);
			fragment.lifeValueView.append(fragment.thirdSpan);
			fragment.lifeValueView.append(fragment.fourthSpan);
			fragment.chargingImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.battery_optimization_one_touch_saver:
			// Clears BatteryMasterActivity.sActive so that a later back press there no longer logs
			// a no-operation exit, then opens the saver screen.
			MobclickAgent.onEvent(getActivity(), "one_key_saving_power");
			BatteryMasterActivity.clearActive();
			Intent intent = new Intent();
			intent.setClass(getActivity(), OneTouchBatterySaverActivity.class);
			this.startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container, because the returned view is attached by
		// the fragment framework.
		View v = inflater.inflate(R.layout.battery_optimization_battery_level,
				container, false);
		powerValueView = (TextView) v
				.findViewById(R.id.battery_optimization_power_value);
		lifeValueView = (TextView) v
				.findViewById(R.id.battery_optimization_life_value);
		oneTouchButton = (Button) v
				.findViewById(R.id.battery_optimization_one_touch_saver);
		chargingImage = (ImageView) v.findViewById(R.id.big_battery_charging);
		lifeLabelView = (TextView) v.findViewById(R.id.battery_optimization_life);
		oneTouchButton.setOnClickListener(this);
		// Registered when the view is created, once its views are bound (a sticky battery intent
		// can arrive at once), and unregistered in onDestroyView. That method nulls the field so
		// the unregister runs only once.
		receiver = new BatteryLevelReceiver(this);
		getActivity().registerReceiver(receiver, receiverFilter);

		return v;
	}

	@Override
	public void onDestroyView() {
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroyView();
	}

}
