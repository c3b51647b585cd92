/*
 * A single call that applies a whole group of device settings at once.
 */
package com.zenlanor.cma.cbattery.saver;

import android.content.Context;

public interface PowerSaver {
	void apply(Context context, boolean applyBrightness);
}
