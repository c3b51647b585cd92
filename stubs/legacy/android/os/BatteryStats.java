/*
 * Compile-only stand-in of the pre-4.3 platform's hidden BatteryStats API, as PowerUsageCalculator
 * and AppPowerEntry call it. Declarations only; it is never on a run-time class path, where the
 * platform's own class is loaded.
 */
package android.os;

import java.util.Map;

public abstract class BatteryStats {
    public static final int WAKE_TYPE_PARTIAL = 0;

    public abstract long computeBatteryRealtime(long curTime, int which);

    public abstract android.util.SparseArray<? extends Uid> getUidStats();

    public abstract static class Timer {
        public abstract long getTotalTimeLocked(long batteryRealtime, int which);
    }

    public abstract static class Uid {
        public abstract int getUid();

        public abstract Map<String, ? extends Wakelock> getWakelockStats();

        public abstract Map<Integer, ? extends Sensor> getSensorStats();

        public abstract Map<String, ? extends Proc> getProcessStats();

        public abstract long getTcpBytesReceived(int which);

        public abstract long getTcpBytesSent(int which);

        public abstract long getWifiRunningTime(long batteryRealtime, int which);

        public abstract static class Wakelock {
            public abstract Timer getWakeTime(int type);
        }

        public abstract static class Sensor {
            public static final int GPS = -10000;

            public abstract int getHandle();

            public abstract Timer getSensorTime();
        }

        public abstract static class Proc {
            public abstract long getUserTime(int which);

            public abstract long getSystemTime(int which);

            public abstract long getForegroundTime(int which);

            public abstract long getTimeAtCpuSpeedStep(int speedStep, int which);
        }
    }
}
