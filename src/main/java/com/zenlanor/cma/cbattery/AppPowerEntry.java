/*
 * Holds one power consumer for a ranking list: its power, percent, usage counters, label, icon and
 * package name. One constructor takes a package name and loads the label and icon from the
 * PackageManager. The other takes a BatteryStats uid and a power array; it types uid 0 with no
 * packages as KERNEL and otherwise resolves names through resolveAppInfo. compareTo orders entries
 * from highest to lowest power, so sorting a list puts the heaviest consumer first.
 */
package com.zenlanor.cma.cbattery;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.BatteryStats;

import java.util.HashMap;

final class AppPowerEntry implements Comparable {
	/**
	 * Maps the decimal uid string to the label, icon and package name that resolveAppInfo found.
	 */
	private final HashMap labelCache = new HashMap();
	private final Context context;
	long cpuTime;
	long cpuForegroundTime;
	private BatteryStats.Uid uid;
	private Drawable icon;
	long gpsTime;
	long tcpBytesReceived;
	long wakelockTime;
	private PowerType consumerType;
	private double[] powerValues;

	/**
	 * If the package is not installed, the exception is printed and the label and icon stay null.
	 */
	public AppPowerEntry(Context context, String packageName, double power) {
		super();
		this.context = context;
		this.power = power;
		this.packageName = packageName;
		consumerType = PowerType.APP;
		PackageManager manager = this.context.getPackageManager();
		try {
			ApplicationInfo appInfo = manager.getApplicationInfo(packageName,
					0);
			icon = appInfo.loadIcon(manager);
			label = appInfo.loadLabel(manager).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private String label;
	long tcpBytesSent;
	private double percent;
	private String packageName;

	/**
	 * powerValues[0] becomes the entry's power, and a null array leaves power at 0. A null uid
	 * leaves the label, icon and package name unset.
	 */
	public AppPowerEntry(Context context, PowerType type, BatteryStats.Uid uid,
			double[] powerValues) {
		super();
		this.context = context;
		this.powerValues = powerValues;
		consumerType = type;
		if (powerValues != null)
			power = powerValues[0];
		this.uid = uid;
		if (uid != null) {
			int uidNumber = uid.getUid();
			String hashKey = Integer.toString(uidNumber);
			if (labelCache.containsKey(hashKey)) {
				LabelCacheEntry cacheEntry = (LabelCacheEntry) labelCache
						.get(hashKey);
				packageName = cacheEntry.packageName;
				label = cacheEntry.label;
				icon = cacheEntry.icon;
				return;
			}
			PackageManager packageManager = this.context.getPackageManager();
			String[] packagesArray = packageManager.getPackagesForUid(uidNumber);
			if (packagesArray == null) {
				if (uidNumber == 0) {
					consumerType = PowerType.KERNEL;
				} else if ("mediaserver".equals(label)) {
					consumerType = PowerType.MEDIASERVER;
				} else {
					// Labels the entry with its numeric uid.
					resolveAppInfo();
				}
			} else {
				resolveAppInfo();
			}
		}
	}
	
	/**
	 * Takes the package name and icon from the first package of the uid whose ApplicationInfo has
	 * a non-zero icon, falling back to the default activity icon. A uid with one package gets that
	 * package's label. With several packages, the first one whose sharedUserLabel resolves to text
	 * gives the label, and also its icon if it has one. The result is stored in labelCache under
	 * the uid string.
	 */
	private void resolveAppInfo() {
		PackageInfo packageInfo = null;
		PackageManager packageManager = context.getPackageManager();
		int uidNumber = uid.getUid();
		Drawable defaultIcon = packageManager
				.getDefaultActivityIcon();
		String[] packageArray = packageManager
				.getPackagesForUid(uidNumber);
		if (packageArray != null) {
			// labelArray starts as a copy of the package names, so a package that cannot be found
			// or has no label keeps its name. The loop stops at the first package with an icon,
			// and later entries stay package names.
			String[] labelArray = new String[packageArray.length];
			System.arraycopy(packageArray, 0, labelArray, 0,
					packageArray.length);
			for (int i = 0; i < labelArray.length; i++) {
				try {
					ApplicationInfo appInfo = packageManager
							.getApplicationInfo(labelArray[i],
									0);
					CharSequence packageLabel = appInfo
							.loadLabel(packageManager);
					if (packageLabel != null) {
						labelArray[i] = packageLabel.toString();
					}
					if (appInfo.icon != 0) {
						packageName = packageArray[i];
						icon = appInfo.loadIcon(packageManager);
						break;
					}
				} catch (PackageManager.NameNotFoundException e) {
					continue;
				}
			}
			if (icon == null) {
				icon = defaultIcon;
			}
			if (labelArray.length == 1) {
				label = labelArray[0];
			} else {
				for (String str : packageArray) {
					try {
						packageInfo = packageManager.getPackageInfo(
								str, 0);
						if (packageInfo.sharedUserLabel != 0) {
							CharSequence sharedLabel = packageManager
									.getText(str,
											packageInfo.sharedUserLabel,
											packageInfo.applicationInfo);
							if (sharedLabel != null) {
								label = sharedLabel.toString();
								if (packageInfo.applicationInfo.icon != 0) {
									packageName = str;
									icon = packageInfo.applicationInfo
											.loadIcon(packageManager);
								}
								break;
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
						continue;
					}
				}
			}
			String hashKey = Integer.toString(uid
					.getUid());
			LabelCacheEntry cacheEntry = new LabelCacheEntry();
			cacheEntry.label = label;
			cacheEntry.icon = icon;
			cacheEntry.packageName = packageName;
			labelCache.put(hashKey, cacheEntry);
		} else {
			label = Integer
					.toString(uidNumber);
		}
	}

	private double power;

	public final String getPackageName() {
		return this.packageName;
	}

	public final void setPower(double d) {
		this.power = d;
	}

	public final double getPower() {
		return this.power;
	}

	public final void setPercent(double percent) {
		this.percent = percent;
	}

	public final Drawable getIcon() {
		return icon;
	}

	/**
	 * Example: this.power 5.0 and other.power 3.0 give Double.compare(3.0, 5.0) = -1, so this
	 * entry sorts first.
	 */
	@Override
	public final int compareTo(Object another) {
		AppPowerEntry other = (AppPowerEntry) another;
		// descending by power
		return Double.compare(other.power, power);
	}

	public final String getLabel() {
		return label;
	}

	public final double getPercent() {
		return percent;
	}
}
