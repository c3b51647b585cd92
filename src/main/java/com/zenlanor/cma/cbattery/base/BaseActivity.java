/*
 * Every screen built on this registers a FinishReceiver for the base receiver action in onCreate
 * and removes it in onDestroy.
 */
package com.zenlanor.cma.cbattery.base;

import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Portrait screen that finishes itself when the main screen broadcasts
 * "com.zenlanor.cma.cbattery.base.BaseReceiver" on Back.
 */
public class BaseActivity extends PortraitActivity {
	final FinishHandler finishHandler = new FinishHandler(this);
	private FinishReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishReceiver = new FinishReceiver(this);
		registerReceiver(finishReceiver, new IntentFilter(
				"com.zenlanor.cma.cbattery.base.BaseReceiver"));
	}

	@Override
	protected void onDestroy() {
		// This pairs with the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
