/*
 * Compile-only stand-in of the pre-4.3 platform's hidden PowerProfile, with just the members
 * PowerUsageCalculator calls. Declarations only; never on a run-time class path.
 */
package com.android.internal.os;

import android.content.Context;

public class PowerProfile {
    public static final String POWER_CPU_AWAKE = "cpu.awake";
    public static final String POWER_CPU_ACTIVE = "cpu.active";
    public static final String POWER_WIFI_ON = "wifi.on";
    public static final String POWER_WIFI_ACTIVE = "wifi.active";
    public static final String POWER_GPS_ON = "gps.on";
    public static final String POWER_RADIO_ACTIVE = "radio.active";

    public PowerProfile(Context context) {
    }

    public native double getAveragePower(String type);

    public native double getAveragePower(String type, int level);

    public native int getNumSpeedSteps();
}
