/*
 * Compile-only stand-in of the pre-4.3 platform's hidden BatteryStatsImpl, with just the members
 * PowerUsageCalculator calls. Declarations only; never on a run-time class path.
 */
package com.android.internal.os;

import android.os.BatteryStats;
import android.os.Parcelable;

public abstract class BatteryStatsImpl extends BatteryStats {
    public static final Parcelable.Creator<BatteryStatsImpl> CREATOR = null;

    public abstract void distributeWorkLocked(int which);

    public abstract long getMobileTcpBytesReceived(int which);

    public abstract long getMobileTcpBytesSent(int which);

    public abstract long getTotalTcpBytesReceived(int which);

    public abstract long getTotalTcpBytesSent(int which);

    public abstract long getRadioDataUptime();
}
