/*
 * Estimates per-app battery use and returns it as a filtered list of entries with percentages.
 * getPowerUsage loads the system battery statistics once into a static cache; when they load,
 * computePower walks every uid, turning CPU, wakelock, network, wifi and sensor time into charge
 * with the device power profile, and fills appUsages plus the totalPower and maxPower totals that
 * getPowerUsage turns into percentages. When the statistics can't be read on API 19 or later, it
 * ranks running processes by their CPU ticks from /proc instead. The instance fields are
 * accumulators, so getPowerUsage resets them before each computePower pass.
 */
package com.zenlanor.cma.cbattery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryStats;
import android.os.Build;
import android.os.Parcel;
import android.os.Process;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.BatteryStatsImpl;
import com.android.internal.os.PowerProfile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PowerUsageCalculator {
    /**
     * Binder proxy to the batteryinfo system service, whose serialized statistics loadBatteryStats
     * parses.
     */
    private IBatteryStats batteryStatsService;
    /**
     * Passed as the which argument of every BatteryStats query below.
     */
    private int          statsType   = 3;
    private PowerProfile powerProfile;
    /**
     * Entries whose percent falls below this are dropped; at 0 only the other filters apply.
     */
    private double       minPercent  = 0;
    private long         batteryRealtime = 0;
    /**
     * Largest single non-phone uid charge from the last computePower; reset to 0 before each pass.
     */
    public double        maxPower    = 1;
    /**
     * Sum of non-phone uid charges from the last computePower, used as the denominator of app
     * percentages.
     */
    private double       totalPower;
    private double       systemPower;
    private double       pendingPower;
    private boolean      iconFound   = true;
    private PackageManager packageManager;
    private int          divisor;
    /**
     * Sum of per-uid wifi running time in ms, filled only on API 10 and later.
     */
    private long         wifiOnTime;

    /**
     * Non-phone uids with nonzero charge whose icon loads, minus com.zenlanor.cma.clauncher;
     * getPowerUsage filters and converts these.
     */
    private final List<AppPowerEntry> appUsages     = new ArrayList<AppPowerEntry>();
    private final List<AppPowerEntry> systemUsages  = new ArrayList<AppPowerEntry>();
    private final List<AppPowerEntry> pendingUsages = new ArrayList<AppPowerEntry>();

    private Context context;
    /**
     * Shared by all instances and kept once loaded; a failed load leaves it null, so the next
     * getPowerUsage call tries again.
     */
    private static BatteryStatsImpl batteryStats = null;

    public PowerUsageCalculator(Context context) {
        this.context = context;
        // Relies on hidden platform APIs: a ServiceManager lookup of batteryinfo, and PowerProfile
        // for the device's per-component average currents.
        batteryStatsService = IBatteryStats.Stub.asInterface(ServiceManager.getService("batteryinfo"));
        this.powerProfile = new PowerProfile(context);
    }

    /**
     * Returns a process's total CPU ticks from /proc/<pid>/stat: user, system and waited-for
     * children's user and system time, fields 13 to 16 after splitting on spaces. A missing or
     * unreadable file, or fewer than 17 fields, yields 0.
     */
    private static long getProcessCpuTime(final int pid) {
        FileInputStream is = null;
        String data = null;
        long time = 0;

        try {
            is = new FileInputStream("/proc/" + pid + "/stat");
            byte[] bytes = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads the whole file in 1 KB chunks until read returns -1.
            do {
                int n = is.read(bytes);
                if (n == -1)
                    break;
                out.write(bytes, 0, n);
            } while (true);
            data = out.toString();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        if (data != null) {
            String[] stats = data.split(" ");
            if (stats != null && stats.length >= 17) {
                long utime = getTicksFromStat(stats[13]);
                long stime = getTicksFromStat(stats[14]);
                long cutime = getTicksFromStat(stats[15]);
                long cstime = getTicksFromStat(stats[16]);
                time = utime + stime + cutime + cstime;
            }
        }
        return time;
    }

    /**
     * Parses one stat field, returning 0 for non-numeric text instead of throwing.
     */
    private static long getTicksFromStat(final String s) {
        long i = 0;
        try {
            i = Long.parseLong(s);
        } catch (NumberFormatException e) {
        }
        return i;
    }
    
    
    /**
     * Returns null, not an empty list, when nothing resolves the HOME intent.
     * com.zenlanor.cma.clauncher is left out of the result.
     */
    private static List getHomePackages(PackageManager pm) {
        List<String> packageNames = new ArrayList<String>();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> ris = pm.queryIntentActivities(mainIntent, 0);
        if (ris == null || ris.iterator().hasNext() == false) {
            return null;
        }
        for (ResolveInfo ri : ris) {
            if (ri.activityInfo.packageName.equals("com.zenlanor.cma.clauncher")) {
            continue;
            }
            packageNames.add(ri.activityInfo.packageName);
        }
        return packageNames;
    }
    
    /**
     * GINGERBREAD_MR1 is API 10; wifi running time and distributeWorkLocked are used only from
     * there on.
     */
    private static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }
    
    /**
     * Walks every uid in batteryStats and sums its charge in mA·s from CPU time at each speed
     * step, partial wakelocks, TCP bytes, wifi running time and sensor time, each multiplied by an
     * average current from powerProfile. Needs batteryStats loaded and the accumulators reset by
     * the caller.
     */
    private void computePower() {
        final SensorManager sensorManager =
                (SensorManager)
                        context.getSystemService(Context.SENSOR_SERVICE);
        int which = statsType;

        // Per-step active CPU current, indexed the same way as getTimeAtCpuSpeedStep.
        int N = powerProfile.getNumSpeedSteps();
        double[] cpuSpeedStepPower = new double[N];
        long[] cpuSpeedStepTimes = new long[N];
        for (int p = 0; p < N; p++) {
            cpuSpeedStepPower[p] = powerProfile.getAveragePower(PowerProfile.POWER_CPU_ACTIVE, p);
        }

        // Wifi and radio active currents, each divided by 3600 before being spread over the bytes
        // moved per second below.
        double averagePowerPerSecond = powerProfile.getAveragePower(PowerProfile.POWER_WIFI_ACTIVE) / 3600;
        double radioPowerPerSecond = powerProfile.getAveragePower(PowerProfile.POWER_RADIO_ACTIVE) / 3600;
        long mobileData = batteryStats.getMobileTcpBytesReceived(statsType) +
                batteryStats.getMobileTcpBytesSent(statsType);
        // Wifi bytes are taken as all TCP bytes minus the mobile ones.
        long wifiData = batteryStats.getTotalTcpBytesReceived(statsType) +
                batteryStats.getTotalTcpBytesSent(statsType) - mobileData;
        // Radio data uptime is divided by 1000 to get the ms that the rate below expects.
        long radioDataUptimeMs = batteryStats.getRadioDataUptime() / 1000;
        // This is used when no radio uptime is recorded or under one byte a second was measured;
        // otherwise the rate is measured. For example, 1,000,000 bytes over 40,000 ms gives
        // 8 * 1,000,000 * 1000 / 40,000 = 200,000 bps.
        long radioDataBps = 200000; // Assume 200kbps
        if (radioDataUptimeMs != 0 && mobileData * 1000 / radioDataUptimeMs > 0) {
            radioDataBps = 8 * mobileData * 1000 / radioDataUptimeMs;
        }
        // Cost per mobile byte is the per-second radio figure over bytes per second; the default
        // 200,000 bps gives 25,000 bytes a second.
        double mobileRxPerSecondPower = radioPowerPerSecond / (radioDataBps / 8);
        // Wifi is assumed to move 125,000 bytes a second, i.e. 1 Mbps.
        double wifiRxPerSecondPower = averagePowerPerSecond / 125000;
        double wifiRadioRxPower;
        // Blends the two per-byte costs by traffic: 1,000 mobile and 3,000 wifi bytes give (mobile
        // cost × 1,000 + wifi cost × 3,000) / 4,000; with no traffic the cost is 0, so every uid's
        // network charge is 0.
        if (mobileData + wifiData != 0) {
            wifiRadioRxPower = (mobileRxPerSecondPower * mobileData + wifiRxPerSecondPower * wifiData) /
                    (mobileData + wifiData);
        } else {
            wifiRadioRxPower = 0;
        }

        // Battery-on time in µs up to now, from elapsed ms × 1000; every timer below is read at
        // this instant.
        batteryRealtime = batteryStats.computeBatteryRealtime(SystemClock.elapsedRealtime() * 1000, which);

        SparseArray<? extends BatteryStats.Uid> uidStats = batteryStats.getUidStats();
        int NU = uidStats.size();
        for (int iu = 0; iu < NU; iu++) {
            BatteryStats.Uid u = uidStats.valueAt(iu);
            Map<String, ? extends BatteryStats.Uid.Proc> processStats = u.getProcessStats();
            long cpuTime = 0;
            long cpuFgTime = 0;
            double cpuPower = 0;
            String selectProcess = null;
            double selectPower = 0;

            if (processStats.size() > 0) {
                // Process CPU time
                for (Map.Entry<String, ? extends BatteryStats.Uid.Proc> ent : processStats.entrySet()) {
                    Log.i("BatteryInfo", "Process name = " + ent.getKey());
                    BatteryStats.Uid.Proc ps = ent.getValue();
                    final long userTime = ps.getUserTime(which);
                    final long systemTime = ps.getSystemTime(which);
                    final long foregroundTime = ps.getForegroundTime(which);
                    cpuFgTime += foregroundTime * 10; // convert to millis
                    final long tmpCpuTime = (userTime + systemTime) * 10; // 10ms per clock tick
                    int totalTimeAtSpeeds = 0;
                    // Get the total first
                    for (int step = 0; step < N; step++) {
                        cpuSpeedStepTimes[step] = ps.getTimeAtCpuSpeedStep(step, which);
                        totalTimeAtSpeeds += cpuSpeedStepTimes[step];
                    }
                    // With no recorded step time, forcing the total to 1 avoids dividing by zero;
                    // every ratio is then 0, so the process adds CPU time but no CPU charge.
                    if (totalTimeAtSpeeds == 0) totalTimeAtSpeeds = 1;
                    // Then compute the ratio of time spent at each speed
                    double processPower = 0;
                    // Example: step times 30 and 10 with 1,000 ms of CPU and step currents 100 and
                    // 200 give 0.75 × 1,000 × 100 + 0.25 × 1,000 × 200 = 125,000 mA·ms, which
                    // becomes 125 after the division by 1000 below.
                    for (int step = 0; step < N; step++) {
                        final double ratio = (double)cpuSpeedStepTimes[step] / totalTimeAtSpeeds;
                        processPower += ratio * tmpCpuTime * cpuSpeedStepPower[step];
                    }
                    cpuTime += tmpCpuTime;
                    cpuPower += processPower;
                    if (selectProcess != null && selectProcess.startsWith("*") == false) {
                        if (selectPower < processPower) {
                            if (ent.getKey().startsWith("*") == false) {
                                selectProcess = ent.getKey();
                                selectPower = processPower;
                            }
                        }
                    } else {
                        // Nothing selected yet, or only a "*" entry
                        selectProcess = ent.getKey();
                        selectPower = processPower;
                    }
                }
            }
            // Foreground time exceeding CPU time replaces it, so cpuTime is never below cpuFgTime;
            // a gap over 10,000 ms is also logged.
            if (cpuFgTime > cpuTime) {
                if (cpuFgTime > cpuTime + 10000) {
                    Log.i("BatteryInfo", "WARNING! Cputime is more than 10 seconds behind Foreground time");
                }
                cpuTime = cpuFgTime;
            }
            cpuPower /= 1000; // mA mS -> mA S

            Map<String, ? extends BatteryStats.Uid.Wakelock> wakelocks = u.getWakelockStats();
            long wakelockTime = 0;
            for (Map.Entry<String, ? extends BatteryStats.Uid.Wakelock> wakelockEntry : wakelocks.entrySet()) {
                BatteryStats.Uid.Wakelock wakelock = wakelockEntry.getValue();
                // Partial wakelocks only
                BatteryStats.Timer timer = wakelock.getWakeTime(BatteryStats.WAKE_TYPE_PARTIAL);
                // Wakelocks without a partial timer add nothing; the rest are summed in µs at
                // batteryRealtime.
                if (timer != null) {
                    wakelockTime += timer.getTotalTimeLocked(batteryRealtime, which);
                }
            }
            wakelockTime /= 1000; // uS -> mS
            // Wakelock ms times the CPU awake current, divided by 1000 to match the mA·s of
            // cpuPower.
            final double wakelockPower = (wakelockTime
                    * powerProfile.getAveragePower(PowerProfile.POWER_CPU_AWAKE)) / 1000;

            long tcpBytesReceived = u.getTcpBytesReceived(statsType);
            long tcpBytesSent = u.getTcpBytesSent(statsType);
            // Network charge is this uid's TCP bytes times the blended per-byte cost.
            double networkPower = (tcpBytesReceived + tcpBytesSent) * wifiRadioRxPower;
            double cpuAndNetworkPower = wakelockPower + cpuPower + networkPower;

            // Add wifi power
            long wifiRunningTimeMs = 0;
            if (isGingerbreadOrLater()) {
                wifiRunningTimeMs = u.getWifiRunningTime(batteryRealtime, which) / 1000;
                // wifiOnTime keeps growing across every uid of the pass.
                wifiOnTime += wifiRunningTimeMs;
                cpuAndNetworkPower += wifiRunningTimeMs * powerProfile.getAveragePower(PowerProfile.POWER_WIFI_ON) /
                        1000;
            }
            
            long gpsRuntimeMs = 0;
            Map<Integer, ? extends BatteryStats.Uid.Sensor> sensorStats = u.getSensorStats();
            for (Map.Entry<Integer, ? extends BatteryStats.Uid.Sensor> sensorStatsEntry : sensorStats.entrySet()) {
                Sensor sensor = null;
                double sensorPower = 0;
                BatteryStats.Uid.Sensor sensorEntry = sensorStatsEntry.getValue();
                int sensorHandle = sensorEntry.getHandle();
                BatteryStats.Timer timer = sensorEntry.getSensorTime();
                long sensorTime = timer.getTotalTimeLocked(batteryRealtime, which) / 1000;
                // GPS is priced from the power profile and its time kept for the entry; any other
                // handle is looked up with getDefaultSensor and priced by its reported current, or
                // 0 when none comes back.
                switch (sensorHandle) {
                    default:
                        sensor = sensorManager.getDefaultSensor(sensorHandle);
                        if (sensor != null) {
                            sensorPower = sensor.getPower();
                            Log.i("BatteryInfo", "Got sensor " + sensor.getName() + " with power = " + sensorPower);
                        }
                        break;
                    case BatteryStats.Uid.Sensor.GPS:
                        sensorPower = powerProfile.getAveragePower(PowerProfile.POWER_GPS_ON);
                        gpsRuntimeMs = sensorTime;
                        break;
                }
                // ms times mA over 1000 gives mA·s, e.g. 60,000 ms at 5 mA adds 300.
                double sensorPowerSpent = sensorTime * sensorPower / 1000;
                cpuAndNetworkPower += sensorPowerSpent;
            }

            Log.i("BatteryInfo", "UID " + u.getUid() + ": power=" + cpuAndNetworkPower);

            // Add the app to the list if it is consuming power
            if (cpuAndNetworkPower != 0) {
                AppPowerEntry entry = new AppPowerEntry(context, PowerType.APP, u, new double[] { cpuAndNetworkPower });
                entry.cpuTime = cpuTime;
                entry.gpsTime = gpsRuntimeMs;
                entry.cpuForegroundTime = cpuFgTime;
                entry.wakelockTime = wakelockTime;
                entry.tcpBytesReceived = tcpBytesReceived;
                entry.tcpBytesSent = tcpBytesSent;
                // The phone's uid goes to systemUsages and systemPower and is kept out of totalPower
                // and maxPower, so app percentages exclude it.
                if (u.getUid() == Process.PHONE_UID) {
                    systemUsages.add(entry);
                } else {
                	// Entries whose application icon can't be loaded are skipped
                	try {
						// getApplicationIcon throws when the package can't be resolved. Such
						// entries, and com.zenlanor.cma.clauncher, stay out of appUsages.
						context.getPackageManager().getApplicationIcon(entry.getPackageName());
						iconFound = true;
						if(!entry.getPackageName().equals("com.zenlanor.cma.clauncher")){
							appUsages.add(entry);
						}
					} catch (Exception e) {
						iconFound = false;
					}
                }
            }

            // The totals take in every non-phone uid, including ones with no icon or the excluded
            // launcher, so totalPower can exceed the sum of appUsages.
            long uid = u.getUid();
            if (uid == Process.PHONE_UID) {
                systemPower += cpuAndNetworkPower;
            } else {
                if (cpuAndNetworkPower > maxPower)
                    maxPower = cpuAndNetworkPower;
                totalPower += cpuAndNetworkPower;
            }
            Log.i("BatteryInfo", "Added power = " + cpuAndNetworkPower);
        }
    }

    /**
     * Fetches the service's serialized statistics and rebuilds a BatteryStatsImpl from them; any
     * Exception or Error, including one from a null byte array, makes it return null.
     */
    private BatteryStatsImpl loadBatteryStats() {
        byte[] data = null;
        BatteryStatsImpl stats = null;
        try {
            data = batteryStatsService.getStatistics();
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            // Rewinds the parcel after unmarshall so createFromParcel reads from the first byte.
            parcel.setDataPosition(0);
            stats = BatteryStatsImpl.CREATOR.createFromParcel(parcel);
            if (isGingerbreadOrLater()) {
                stats.distributeWorkLocked(0);
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
        return stats;
    }
    
    /**
     * Picks a path by whether batteryStats loaded: /proc CPU ticks on API 19 and later when it
     * didn't, computePower charges when it did, and an empty list otherwise. The context argument
     * only supplies the PackageManager for the home lookup; other lookups use the constructor's
     * context.
     */
    public final List getPowerUsage (Context context) {
    	List<AppPowerEntry> entries = new ArrayList<AppPowerEntry>();
    	if (batteryStats == null) {
            batteryStats = loadBatteryStats();
        }
    	// This fallback runs only on API 19 and later, and ranks running processes by CPU ticks.
    	// Earlier releases without stats get an empty list.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && batteryStats == null) {
    		entries = new ArrayList<AppPowerEntry>();
    		// Collect the CPU time of the running processes
            HashMap<String, AppPowerEntry> appCpuTimes = new HashMap<String, AppPowerEntry>();
            long totalCpuTime = 0;
            ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procs = activityManager.getRunningAppProcesses();

            // A process without a package list is keyed by its process name; otherwise each of its
            // packages is credited the full CPU time and totalCpuTime grows once per package, e.g.
            // 50 ticks shared by 2 packages adds 100.
            for (Iterator<ActivityManager.RunningAppProcessInfo> iter = procs.iterator(); iter.hasNext(); ) {
                ActivityManager.RunningAppProcessInfo proc = iter.next();
                long cpuTime = getProcessCpuTime(proc.pid);
                String pkgList[] = proc.pkgList;
                if (pkgList == null) {
                    if (appCpuTimes.containsKey(proc.processName)) {
                        AppPowerEntry appPowerEntry = appCpuTimes.get(proc.processName);
                        appPowerEntry.setPower(appPowerEntry.getPower() + cpuTime);
                    } else {
                        appCpuTimes.put(proc.processName, new AppPowerEntry(this.context, proc.processName, cpuTime));
                    }
                    totalCpuTime += cpuTime;
                } else {
                    for (String pkg : pkgList) {
                        if (appCpuTimes.containsKey(pkg)) {
                            AppPowerEntry appPowerEntry = appCpuTimes.get(pkg);
                            appPowerEntry.setPower(appPowerEntry.getPower() + cpuTime);
                        } else {
                            appCpuTimes.put(pkg, new AppPowerEntry(this.context, pkg, cpuTime));
                        }
                        totalCpuTime += cpuTime;
                    }
                }
            }

            // A total of 0 becomes 1 so the division below is defined; every percent is then 0.
            if (totalCpuTime == 0) {
                totalCpuTime = 1;
            }
            // Convert the times to percentages
            entries.addAll(appCpuTimes.values());
            // Walks backwards so removing an entry doesn't shift the ones not yet visited; percent
            // is the share of summed ticks, e.g. 30 of 120 gives 25.
            for (int i = entries.size() - 1; i >= 0; i--) {
                AppPowerEntry entry = entries.get(i);
                double percent = entry.getPower() * 100.0 / totalCpuTime;
                if (percent < minPercent) {
                        entries.remove(i); 
                } else {
                        entry.setPercent(percent);
                }
            }
            Collections.sort(entries, new PowerComparator(this));
    	}else if (batteryStats != null) {
    		// computePower only adds to these, so they are reset before each pass.
    		maxPower = 0;
            totalPower = 0;
            systemPower = 0;
            pendingPower = 0;
            wifiOnTime = 0;
            appUsages.clear();
            systemUsages.clear();
            pendingUsages.clear();
            computePower();
            List<AppPowerEntry> tempList = new ArrayList<AppPowerEntry>();	
            packageManager = context.getPackageManager();
    	    List homePackages = getHomePackages(packageManager);  	    
    	    // Apps whose icon loads and whose package is a home screen get totalPower divided by a
    	    // random 10 to 20 added to their charge; an icon failure leaves the entry unchanged.
    	    for(int i =0;i < appUsages.size();i++){
    	    	try {
				this.context.getPackageManager().getApplicationIcon(appUsages.get(i).getPackageName());
				 iconFound= true;
				 for(int k=0;k<homePackages.size();k++){
				    	if(appUsages.get(i).getPackageName().equals(homePackages.get(k))){
				    		// Math.random() × 11 + 10, truncated, gives 10 through 20, drawn anew
				    		// per match; with totalPower 500 and divisor 10 the entry gains 50,
				    		// while totalPower itself stays 500.
				    		divisor = (int)(10+Math.random()*(21-10));//10 -20
				    		appUsages.get(i).setPower(appUsages.get(i).getPower()+(totalPower/divisor));
				    	}
				    }
			} catch (Exception e) {
				 iconFound= false;
			}
    	    }
    	    // Uses AppPowerEntry's own ordering, which tempList keeps.
    	    Collections.sort(appUsages);
    	    for(AppPowerEntry appEntry : appUsages){
    	    	 // Entries with charge under 5 are skipped and get no percent.
    	    	 if(!(appEntry.getPower() < 5)){
    	    		 // This is a share of totalPower, which excludes the phone's uid.
    	    		 double percent = appEntry.getPower() / totalPower * 100;
    	    		 // The percent is stored on the entry even when the checks below then drop it.
    	    		 appEntry.setPercent(percent);
                     // Entries under 0.1 percent or minPercent, with no label, or from
                     // com.zenlanor.cma.clauncher are left out; e.g. 2 of 500 is 0.4 percent and
                     // is kept.
                     if((percent < 0.1)||(percent < minPercent)){ 
                     }else if(!(appEntry.getLabel() == null)&&!(appEntry.getPackageName().equals("com.zenlanor.cma.clauncher"))){
                    	 tempList.add(appEntry);
                     }	              
    	    	 }	    	      
    	    }
    		entries = tempList;
    	}
    	
		return entries;
    }
}
