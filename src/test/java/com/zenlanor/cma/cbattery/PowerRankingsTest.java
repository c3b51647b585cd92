/*
 * Tests the power-rankings tab of the main activity. run() replaces the shadow's running-process
 * list with pid and package pairs. Some pids belong to real processes (this JVM and its parent),
 * so those have CPU ticks to read, while the large made-up pids do not. openRankings() opens the
 * tab and polls until the background load hides the loading layout; the tests then read entries
 * through the fragment's adapter and list view. The tests cover the order of shares and how they
 * are shown, the row buttons under install, running and enabled changes, the empty state,
 * pull-to-refresh and tapping a row.
 */
package com.zenlanor.cma.cbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PowerRankingsTest {
    private static final int THIS_JVM = (int) ProcessHandle.current().pid();
    /**
     * Throws if the JVM has no parent process; the parent's pid gives a second live process with
     * CPU time.
     */
    private static final int MAVEN = (int) ProcessHandle.current().parent().get().pid();
    private Context app;
    private BatteryMasterActivity main;
    private PowerRankingsFragment fragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.install("com.example.game", "Game", 0);
        TestSupport.install("com.example.mail", "Mail", 0);
        TestSupport.install("com.example.idle", "Idle", 0);
        // Locker is installed like the others, yet the listing test expects it to be left out.
        TestSupport.install("com.zenlanor.cma.locker", "Locker", 0);
    }

    /**
     * Arguments alternate an Integer pid and a package name. An odd count or the wrong types
     * throws, and each call replaces the whole process list.
     */
    private void run(Object... pidAndPackages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (int i = 0; i < pidAndPackages.length; i += 2) {
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
            process.pid = (Integer) pidAndPackages[i];
            process.processName = (String) pidAndPackages[i + 1];
            // Each process lists one package named the same as the process.
            process.pkgList = new String[] {process.processName};
            processes.add(process);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /** Opens the rankings tab and waits for the load thread's list. */
    private void openRankings() throws InterruptedException {
        main = TestSupport.launchMain();
        main.findViewById(R.id.battery_optimization_power_rankings).performClick();
        ShadowLooper.idleMainLooper();
        fragment = (PowerRankingsFragment) main.fragments.get(1);
        // Polls for up to 250 × 20 ms = 5 s. Idling the looper on each pass lets the load thread's
        // posted results reach the views.
        for (int i = 0; i < 250 && fragment.loadingLayout.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, fragment.loadingLayout.getVisibility());
    }

    private View row(int position) {
        // A null convertView builds a fresh row each time, so every call reflects the current
        // package and process state.
        return fragment.adapter.getView(position, null, fragment.listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRunningAppsByTheirShareOfCpuTicksLeavingOutTheSuitesOwn() throws InterruptedException {
        // Game runs under this JVM's pid and mail under the parent's pid; idle and locker get pids
        // with no process behind them.
        run(THIS_JVM, "com.example.game", MAVEN, "com.example.mail", 999999999, "com.example.idle",
                999999998, "com.zenlanor.cma.locker");
        openRankings();
        assertEquals(View.VISIBLE, fragment.listView.getVisibility());
        assertEquals(3, fragment.adapter.getCount());
        String[] labels = new String[3];
        // Entries must come in non-increasing order of share.
        double last = Double.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            AppPowerEntry entry = (AppPowerEntry) fragment.adapter.getItem(i);
            labels[i] = entry.getLabel();
            assertTrue(entry.getPercent() <= last);
            last = entry.getPercent();
            // Mirrors the display rule: shares below .1 are shown as .1 and shares above .7 as
            // half, so 0.05 shows 0.1, 40 shows 20, and 0.5 stays 0.5.
            double shown = entry.getPercent() < .1 ? .1 : entry.getPercent() > .7 ? entry.getPercent() / 2
                    : entry.getPercent();
            assertEquals(main.getString(R.string.rank_battery_used) + PowerRankingsFragment.formatPercent(shown),
                    text(row(i), R.id.txtProgress));
            assertEquals(labels[i], text(row(i), R.id.appName));
        }
        // The left-out Locker's pid is no process, so the listed shares add up to 100.
        double sum = 0;
        for (int i = 0; i < 3; i++) {
            sum += ((AppPowerEntry) fragment.adapter.getItem(i)).getPercent();
        }
        assertEquals(100, sum, 1e-9);
        assertEquals("Idle", labels[2]);
        // Idle's pid has no process, so it has the smallest share and is shown at the .1 floor.
        assertEquals("Used 0.1%", text(row(2), R.id.txtProgress));
    }

    @Test
    public void rowStateFollowsInstalledRunningAndEnabled() throws InterruptedException {
        run(THIS_JVM, "com.example.game");
        openRankings();
        // An installed, running app shows the close-background control and hides the stop label.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.rank_close_app_bg).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.rank_stop_app).getVisibility());

        // The list is swapped so game is no longer running; rows are rebuilt on each call, so no
        // reload is needed.
        run(1, "com.example.mail");
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.rank_stop_app).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.rank_close_app_bg).getVisibility());
        assertEquals(main.getString(R.string.rank_has_stopped), text(row(0), R.id.rank_stop_app));
        app.getPackageManager().setApplicationEnabledSetting("com.example.game",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        // The same row reads "has closed" instead of "has stopped" once the package is disabled.
        assertEquals(main.getString(R.string.rank_has_closed), text(row(0), R.id.rank_stop_app));

        View recycled = row(0);
        shadowOf(app.getPackageManager()).removePackage("com.example.game");
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.game", null);
        // Passing the earlier row as convertView checks that a reused view hides all three
        // controls for an uninstalled package.
        View uninstalled = fragment.adapter.getView(0, recycled, fragment.listView);
        for (int id : new int[] {R.id.rank_close_app, R.id.rank_close_app_bg, R.id.rank_stop_app}) {
            assertEquals(View.GONE, uninstalled.findViewById(id).getVisibility());
        }
    }

    @Test
    public void nothingToListShowsTheNoBatteryLayout() throws InterruptedException {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "kworker";
        // An empty package list gives nothing to rank, so the empty-state layout is expected.
        process.pkgList = new String[0];
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process));
        openRankings();
        assertEquals(View.VISIBLE, fragment.noBatteryLayout.getVisibility());
        // The list becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, fragment.listView.getVisibility());
    }

    @Test
    public void pullingPastTheHeaderRefreshesAndToasts() throws InterruptedException {
        run(THIS_JVM, "com.example.game");
        openRankings();
        TextView tips = (TextView) fragment.listView.findViewById(R.id.head_tipsTextView);
        long now = SystemClock.uptimeMillis();
        fragment.listView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A 30 px pull keeps the "pull down" tip, while dragging to y=600 passes the header
        // threshold and switches the tip to "release".
        fragment.listView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 40, 0));
        assertEquals(main.getString(R.string.rank_pull_down_to_refresh), tips.getText().toString());
        fragment.listView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 600, 0));
        assertEquals(main.getString(R.string.rank_release_to_refresh), tips.getText().toString());
        fragment.listView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 600, 0));
        assertEquals(main.getString(R.string.rank_refreshing), tips.getText().toString());
        // Waits up to 150 × 20 ms = 3 s for the refresh's toast, idling the looper each pass.
        for (int i = 0; i < 150 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(main.getString(R.string.rank_refreshing_success), ShadowToast.getTextOfLatestToast());
        // After the refresh ends, the header goes back to the "pull down" tip.
        assertEquals(main.getString(R.string.rank_pull_down_to_refresh), tips.getText().toString());
    }

    @Test
    public void tappingAnInstalledAppOpensItsDetails() throws InterruptedException {
        run(THIS_JVM, "com.example.game");
        openRankings();
        // Position 0 is the pull header, so position 1 is the first app.
        fragment.listView.performItemClick(null, 1, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:com.example.game"), details.getData());
    }
}
