/*
 * Holds the label, icon and package name that AppPowerEntry caches per uid.
 */
package com.zenlanor.cma.cbattery;

import android.graphics.drawable.Drawable;

public final class LabelCacheEntry {
	Drawable icon;
	String label;
	String packageName;
}
