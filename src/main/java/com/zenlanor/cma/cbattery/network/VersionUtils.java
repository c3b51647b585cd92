package com.zenlanor.cma.cbattery.network;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionUtils {
	/**
	 * The manifest's versionName, or null when the package can't be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
