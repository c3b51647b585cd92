/*
 * Drives the one-touch battery saver screen under Robolectric, from the main screen's button
 * through its timed scan and the optimize step. setUp fakes a list of running processes, installs
 * apps with different system flags and puts the device into a mostly non-saving state. open() and
 * optimize() then launch the saver, wait for its background scan thread and advance the main
 * looper so the rows that appear on a timer show up. The tests read the rows, their icons, the
 * title and details texts and the system settings to check the scan results. They also cover
 * optimizing, reopening soon after, leaving mid-scan with back, and the colour of the small
 * battery view.
 */
package com.zenlanor.cma.cbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.custom.SmallBatteryImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OneTouchSaverTest {
    private Context app;
    /**
     * Kept so the optimize test can read the shadow's record of which package was last killed in
     * the background.
     */
    private ActivityManager activityManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static fields outlive each test's activity, so this one is zeroed here to stop an
        // earlier test's optimize from affecting later tests.
        ReflectionHelpers.setStaticField(OneTouchBatterySaverActivity.class, "cleanStartTime", 0L);
        activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // Five processes: two user apps, a plain system app, an updated system app, a bare
        // "system" entry and this app itself.
        for (String name : new String[] {"com.example.game", "com.example.mail", "com.android.phone", "system",
                "com.zenlanor.cma.cbattery"}) {
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
            process.processName = name;
            // Each fake process lists exactly one package, named the same as the process, so
            // process names double as package names for lookups.
            process.pkgList = new String[] {name};
            processes.add(process);
        }
        shadowOf(activityManager).setProcesses(processes);
        // The flags decide which processes the scan counts: flag 0 is a user app, mail is a plain
        // system app, and phone is a system app that also carries the updated flag.
        TestSupport.install("com.example.game", "Game", 0);
        TestSupport.install("com.example.mail", "Mail", ApplicationInfo.FLAG_SYSTEM);
        TestSupport.install("com.android.phone", "Phone",
                ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        // Not saving: manual brightness, 30 s timeout, Wi-Fi and vibration on, rotation and haptic feedback on.
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        Settings.System.putInt(resolver, Settings.System.VIBRATE_WHEN_RINGING, 1);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // Bluetooth and auto-sync start off, the opposite of the items set above, so some scan
        // rows are expected to pass.
        BluetoothAdapter.getDefaultAdapter().disable();
        ContentResolver.setMasterSyncAutomatically(false);
    }

    /** Opens the saver from the level tab's button and lets the process scan finish. */
    private OneTouchBatterySaverActivity open() throws InterruptedException {
        // Each call launches a fresh main activity, so a test can call open() twice and get two
        // separate saver instances.
        BatteryMasterActivity main = TestSupport.launchMain();
        ((BatteryLevelFragment) main.fragments.get(0)).getView()
                .findViewById(R.id.battery_optimization_one_touch_saver).performClick();
        // The click only records the start intent; building the activity from that same intent
        // keeps any extras the main screen put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        OneTouchBatterySaverActivity saver =
                Robolectric.buildActivity(OneTouchBatterySaverActivity.class, intent).setup().get();
        ((Thread) ReflectionHelpers.getField(saver, "scanThread")).join(5000);
        // Results that the scan thread posts to the main thread run only when the paused looper is
        // idled.
        ShadowLooper.idleMainLooper();
        return saver;
    }

    /** Opens the saver, lets the scan end and presses the optimize button. */
    private OneTouchBatterySaverActivity optimize() throws InterruptedException {
        OneTouchBatterySaverActivity saver = open();
        // Five seconds covers the whole timed scan (all ten rows are shown by about 4.5 s), so the
        // optimize button is in its end state before the click.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        saver.findViewById(R.id.one_touch_optimization_button).performClick();
        ShadowLooper.idleMainLooper();
        return saver;
    }

    private static LinearLayout rows(OneTouchBatterySaverActivity saver) {
        return (LinearLayout) saver.findViewById(R.id.battery_optimization_scan_item);
    }

    private static String rowText(OneTouchBatterySaverActivity saver, int i) {
        return ((TextView) rows(saver).getChildAt(i).findViewById(R.id.battery_optimization_item_scan_textview))
                .getText().toString();
    }

    private static int rowIcon(OneTouchBatterySaverActivity saver, int i) {
        ImageView icon = (ImageView) rows(saver).getChildAt(i).findViewById(R.id.battery_optimization_item_scan_imageview);
        // The shadow keeps the resource id the drawable was inflated from, so icons can be
        // compared directly with R.drawable ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static String text(OneTouchBatterySaverActivity saver, int id) {
        return ((TextView) saver.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsOneRowPerStepAndEndsWithTheOptimizeButton() throws InterruptedException {
        OneTouchBatterySaverActivity saver = open();
        // Before any looper time passes, the details line shows this app's package name and only
        // the first row exists.
        assertEquals("com.zenlanor.cma.cbattery", text(saver, R.id.battery_optimization_scan_details));
        assertEquals(1, rows(saver).getChildCount());
        // Rows appear every 500 ms: 1 row at 0 ms, 2 at 500 ms, and 10 after 4.5 s in total.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(2, rows(saver).getChildCount());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(10, rows(saver).getChildCount());

        int success = R.drawable.battery_optimization_scan_success;
        int failure = R.drawable.battery_optimization_scan_failure;
        // Rows use the entry at their own index in the failure or success array; rows 0 and 2
        // instead use format strings with a number.
        String[] failed = saver.getResources().getStringArray(R.array.battery_optimization_item_scan_failure);
        String[] passed = saver.getResources().getStringArray(R.array.battery_optimization_item_scan_success);
        // Three apps count: the two user apps (this one too) and the updated system app, not mail.
        assertEquals(saver.getString(R.string.battery_optimization_scan_application_failure, 3), rowText(saver, 0));
        assertEquals(failure, rowIcon(saver, 0));
        assertEquals(failed[1], rowText(saver, 1));
        // The timeout row shows 30, the 30000 ms timeout from setUp given in seconds.
        assertEquals(saver.getString(R.string.battery_optimization_scan_timeout_failure, 30), rowText(saver, 2));
        assertEquals(failed[3], rowText(saver, 3));
        assertEquals(passed[4], rowText(saver, 4));
        assertEquals(success, rowIcon(saver, 4));
        assertEquals(failed[5], rowText(saver, 5));
        assertEquals(failed[6], rowText(saver, 6));
        assertEquals(passed[7], rowText(saver, 7));
        assertEquals(failed[8], rowText(saver, 8));
        assertEquals(passed[9], rowText(saver, 9));

        assertEquals(saver.getString(R.string.one_touch_battery_saver_end_title),
                text(saver, R.id.battery_optimization_scan_title));
        // 3 minutes for each of 3 apps and 6 failed items.
        assertEquals(saver.getString(R.string.one_touch_battery_saver_end_details, 27),
                text(saver, R.id.battery_optimization_scan_details));
        assertEquals(saver.getString(2131361835), text(saver, R.id.one_touch_optimization_button));
        // The static scanning flag is cleared once the scan reaches its end state.
        assertFalse((Boolean) ReflectionHelpers.getStaticField(SmallBatteryImageView.class, "scanning"));
    }

    @Test
    public void optimizeKillsOthersAppliesSettingsAndTheNextPressCloses() throws InterruptedException {
        OneTouchBatterySaverActivity saver = optimize();

        assertEquals("com.example.mail", shadowOf(activityManager).getBackgroundPackage());
        ContentResolver resolver = app.getContentResolver();
        // After optimizing: automatic brightness (1), a 15 s timeout, vibration, rotation and
        // haptic feedback off, and Wi-Fi off.
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.VIBRATE_WHEN_RINGING, -1));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, -1));
        assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());

        assertEquals(10, rows(saver).getChildCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(R.drawable.battery_optimization_scan_success, rowIcon(saver, i));
        }
        // The app row now reports 0 apps left, and every icon has switched to the success
        // drawable.
        assertEquals(saver.getString(R.string.battery_optimization_scan_application_success, 0), rowText(saver, 0));
        assertEquals(saver.getString(R.string.one_touch_battery_saver_clean_title),
                text(saver, R.id.battery_optimization_scan_title));
        // The clean details repeat the 27 minutes estimated at the end of the scan.
        assertEquals(saver.getString(R.string.one_touch_battery_saver_clean_details, 27),
                text(saver, R.id.battery_optimization_scan_details));
        // Only the most recent broadcast is checked, so other broadcasts sent earlier do not
        // affect this test.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.zenlanor.cma.battery.optimization.OneTouchBatterySaverActivity",
                sent.get(sent.size() - 1).getAction());
        // The first press optimizes and the second press closes the activity.
        assertFalse(saver.isFinishing());
        saver.findViewById(R.id.one_touch_optimization_button).performClick();
        assertTrue(saver.isFinishing());
    }

    @Test
    public void reopeningWithinAMinuteShowsTheRepeatRows() throws InterruptedException {
        optimize();
        // Rotation and haptic feedback are turned back on between the two runs, yet every row on
        // reopening is still a success. This shows the repeat rows do not follow the current
        // settings.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);

        OneTouchBatterySaverActivity saver = open();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(10, rows(saver).getChildCount());
        assertEquals(saver.getString(R.string.one_touch_battery_saver_repeat_application), rowText(saver, 0));
        for (int i = 0; i < 10; i++) {
            assertEquals(R.drawable.battery_optimization_scan_success, rowIcon(saver, i));
        }
        assertEquals(saver.getString(R.string.one_touch_battery_saver_repeat_details),
                text(saver, R.id.battery_optimization_scan_details));
        assertEquals(saver.getString(R.string.one_touch_battery_saver_clean_button_title),
                text(saver, R.id.one_touch_optimization_button));
        // On the repeat screen one press closes the activity, with no optimize step first.
        saver.findViewById(R.id.one_touch_optimization_button).performClick();
        assertTrue(saver.isFinishing());
    }

    @Test
    public void backStopsTheScanAndCloses() throws InterruptedException {
        OneTouchBatterySaverActivity saver = open();
        // After 1 s, three rows are shown (at 0, 500 and 1000 ms).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        saver.findViewById(R.id.battery_optimization_back).performClick();
        assertTrue(saver.isFinishing());
        // Five more seconds add no rows, so pressing back also stops the timed rows.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(3, rows(saver).getChildCount());

        OneTouchBatterySaverActivity byKey = open();
        // Back is pressed before any looper time passes, so only the first row ever appears.
        byKey.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, rows(byKey).getChildCount());
    }

    @Test
    public void smallBatteryShowsTheLevelInRedAtThirtyOrBelow() throws InterruptedException {
        OneTouchBatterySaverActivity saver = open();
        // No looper time has passed since open(), so the scan is still in progress and the flag is
        // set.
        assertTrue((Boolean) ReflectionHelpers.getStaticField(SmallBatteryImageView.class, "scanning"));
        View battery = find((ViewGroup) saver.getWindow().getDecorView());
        // Level 30 out of scale 100 while discharging updates the view's static level.
        TestSupport.sendBattery(30, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(30, (int) ReflectionHelpers.<Integer>getStaticField(SmallBatteryImageView.class, "level"));
        // Pixel (0,0) of the body bitmap has one colour at level 30 and another at 31, which pins
        // the boundary at 30.
        assertEquals(Color.rgb(229, 57, 53), ((Bitmap) ReflectionHelpers.getField(battery, "bodyBitmap")).getPixel(0, 0));
        TestSupport.sendBattery(31, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(Color.rgb(67, 160, 71), ((Bitmap) ReflectionHelpers.getField(battery, "bodyBitmap")).getPixel(0, 0));
    }

    @Test
    public void aNewSmallBatteryDrawsBeforeItsFirstUpdate() {
        // The layout is inflated without an activity and no battery broadcast is sent; the test
        // passes as long as draw does not throw.
        View battery = find((ViewGroup) TestSupport.layOut(app, R.layout.battery_optimization_one_touch_saver));
        battery.draw(new android.graphics.Canvas(
                Bitmap.createBitmap(battery.getWidth(), battery.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Searches depth-first in child order and returns the first SmallBatteryImageView found, or
     * null if there is none; callers use the result without a null check.
     */
    private static View find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof SmallBatteryImageView ? child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
