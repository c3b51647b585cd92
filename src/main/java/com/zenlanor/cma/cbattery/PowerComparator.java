/*
 * Orders power entries by percent from highest to lowest: for percents 30 and 10 compare returns
 * -1, so 30 sorts first, and equal percents return 0.
 */
package com.zenlanor.cma.cbattery;

import java.util.Comparator;

final class PowerComparator implements Comparator {
	final PowerUsageCalculator owner;
	
	 PowerComparator(PowerUsageCalculator powerUsageCalculator) {
		owner = powerUsageCalculator;
	}

	@Override	
    public final int compare(Object o1, Object o2) {
        AppPowerEntry pi1 = (AppPowerEntry)o1;
        AppPowerEntry pi2 = (AppPowerEntry)o2;
        double weight1 = pi1.getPercent();
        double weight2 = pi2.getPercent();
        return weight1 - weight2 < 0? 1 : (weight1 - weight2 > 0? -1 : 0);
    }
}
