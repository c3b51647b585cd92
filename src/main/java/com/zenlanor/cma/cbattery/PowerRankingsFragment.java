/*
 * Shows apps ranked by power use, and a tap opens that app's system settings page. onCreateView
 * wires the list to a RankingAdapter, registers a battery-change receiver, spins a loading image
 * and starts RankingLoadThread, which fills rankings off the main thread and signals handler with
 * message 1. The static helpers hand back results through fields: checkAppInstalled writes
 * appInstalled and isAppRunning rebuilds runningPackages. RankingAdapter reads these fields right
 * after each call, so that order must be kept.
 */
package com.zenlanor.cma.cbattery;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlanor.cma.cbattery.custom.BatteryRinkingsListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PowerRankingsFragment extends Fragment {
    BatteryRinkingsListView listView;
    List rankings;
    boolean iconFound = true;
    RankingAdapter adapter;
    PowerUsageCalculator rankingLoader;
    RelativeLayout loadingLayout;
    RelativeLayout noBatteryLayout;
    ImageView loadingImage;
    private boolean refreshing = false;
    boolean appInstalled = false;
    /**
     * Receives message 1 from RankingLoadThread once rankings has been filled on the background
     * thread.
     */
    Handler handler = new RankingsHandler(this);
    private boolean active = true;
    AppPowerEntry selectedItem;
    /**
     * Rebuilt by each isAppRunning call and read by isAppRunningCached; a name repeats when
     * several processes load it.
     */
    ArrayList runningPackages;
    private BroadcastReceiver batteryReceiver = new BatteryChangedReceiver(this);

    /**
     * Rounds half up to one decimal and adds a percent sign; going through String.valueOf keeps
     * the decimal text, so 0.15 gives "0.2%" rather than rounding the double's binary value down
     * to "0.1%".
     */
    static String formatPercent(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "%";
    }

    public static void openAppSettings(Context context, String pkg) {
        final Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // From API 9 the details screen is reached through the settings action and a "package"
        // scheme URI built from pkg.
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3 and above
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", pkg, null);
            intent.setData(uri);
        } else { // 2.2 and below
            // Before API 9 the settings activity is named directly, and pkg goes in an extra keyed
            // "pkg" on API 8 and by the longer key below that.
            final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? "pkg"
                : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, pkg);
        }
        context.startActivity(intent);
    }

    // Stores in appInstalled whether the package is still installed
    static void checkAppInstalled(PowerRankingsFragment fragment, String pkg) {
        // The icon lookup serves only as an existence probe: an unknown package throws
        // NameNotFoundException, which leaves appInstalled false.
        try {
            fragment.getActivity().getPackageManager().getApplicationIcon(pkg);
            fragment.appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            fragment.appInstalled = false;
            e.printStackTrace();
        }
    }

    public static boolean isAppEnabled(Context context, String pkgName) {
        boolean enable;
        PackageManager pm = context.getPackageManager();
        try {
            // A package that is not installed throws here and is reported as not enabled.
            enable = pm.getApplicationInfo(pkgName, PackageManager.GET_ACTIVITIES).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            enable = false;
        }
        return enable;
    }

    // Rebuilds runningPackages from the currently running processes
    static boolean isAppRunning(PowerRankingsFragment fragment, String pkg) {
        ActivityManager am = (ActivityManager) fragment.getActivity()
            .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        // A fresh list each call, so packages from earlier scans don't linger.
        fragment.runningPackages = new ArrayList<String>();
        for (ActivityManager.RunningAppProcessInfo proc : procList) {
            String[] pkgNameList = proc.pkgList;
            for (int j = 0; j < pkgNameList.length; j++) {
                String pkgName = pkgNameList[j];
                fragment.runningPackages.add(pkgName);
            }
        }
        return fragment.runningPackages.contains(pkg);
    }

    // Checks against the list built by the last isAppRunning call
    static boolean isAppRunningCached(PowerRankingsFragment fragment, String pkg) {
        // Returns false when no scan has run yet or the last one found nothing.
        return fragment.runningPackages != null && fragment.runningPackages.size() != 0
            ? fragment.runningPackages.contains(pkg) : false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rank_center, container, false);
        listView = (BatteryRinkingsListView) view.findViewById(R.id.rank_listview);
        loadingImage = (ImageView) view.findViewById(R.id.ranking_loading_layout_imageview);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rank_loading_layout);
        noBatteryLayout = (RelativeLayout) view.findViewById(R.id.rank_no_battery_layout);
        adapter = new RankingAdapter(this);
        listView.setBaseAdapter(adapter);
        listView.setRefreshListener(new RankingRefreshListener(this));
        listView.setOnItemClickListener(new RankingItemClickListener(this));
        rankingLoader = new PowerUsageCalculator(getActivity());
        getActivity().registerReceiver(this.batteryReceiver,
            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Spins the image about its centre every 2000 ms without end; the layout may lack the
        // image, hence the null check.
        if (loadingImage != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(2000);
            loadingImage.startAnimation(rotateAnimation);
        }
        // Shown before the loader thread starts, which reports back through handler when rankings
        // is ready.
        loadingLayout.setVisibility(View.VISIBLE);
        (new RankingLoadThread(this)).start();
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreateView; each registration needs one
        // matching unregister.
        getActivity().unregisterReceiver(this.batteryReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing re-runs getView, which re-checks install and running state, so rows reflect
        // changes made in settings after a tap.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
