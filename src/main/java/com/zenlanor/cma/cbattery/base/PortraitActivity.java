/*
 * Base activity that forces portrait. onCreate requests portrait before the superclass runs, and
 * setRequestedOrientation honours only its first call.
 */
package com.zenlanor.cma.cbattery.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * 定义竖屏显示的Activity
 * 
 */
public class PortraitActivity extends Activity {
	private boolean orientationLocked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// If the activity is already portrait, no request is made here and the lock stays open for
		// the next call.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// After one request passes, every later orientation request is silently dropped.
		if (!orientationLocked) {
			super.setRequestedOrientation(requestedOrientation);
			orientationLocked = true;
		}
	}
}
