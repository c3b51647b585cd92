/*
 * Robolectric tests for the splash, main, settings-popup and About screens. They drive the main
 * looper by hand, and idleMainLooper with a duration moves the fake clock, so the splash's
 * three-second delay can be checked to the millisecond. Started activities and services are read
 * back from the shadows as Intents. Each test can then check where a tap leads without the next
 * screen actually opening.
 */
package com.zenlanor.cma.cbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.feedback.FeedBackActivity;
import com.zenlanor.cma.cbattery.service.BatteryBodyguardService;
import com.zenlanor.cma.cbattery.service.BatteryMonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void splashShowsVersionAndOpensMainScreenAfterThreeSeconds() {
        // The time is taken before setup, so the delay is counted from before the splash was
        // created.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("1.0.2", ((TextView) splash.findViewById(R.id.version_number)).getText().toString());
        // The splash also starts BatteryMonitorService.
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(BatteryMonitorService.class.getName(), service.getComponent().getClassName());
        // Idling until 2999 ms after creation leaves the main screen unstarted; one more
        // millisecond reaches 3000 and starts it.
        ShadowLooper.idleMainLooper(created + 2999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BatteryMasterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashKeepsTheMainScreenFromOpening() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back down and up before the delay: even after 5 s of idling no screen starts and the
        // splash is finishing.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    /**
     * Each tab must have a plain ColorDrawable background, or the cast fails.
     */
    private static int background(TextView tab) {
        return ((ColorDrawable) tab.getBackground()).getColor();
    }

    @Test
    public void tabsSwitchFragmentsAndColours() {
        BatteryMasterActivity main = TestSupport.launchMain();
        RadioButton level = (RadioButton) main.findViewById(R.id.battery_optimization_battery_level);
        RadioButton rankings = (RadioButton) main.findViewById(R.id.battery_optimization_power_rankings);
        int blue = main.getResources().getColor(R.color.battery_optimization_title_blue);
        int grey = main.getResources().getColor(R.color.battery_optimization_title_gray_shallow);
        int white = main.getResources().getColor(R.color.battery_optimization_title_white);
        // At launch the level tab is blue with white text and the rankings tab grey, and launching
        // the main screen also starts BatteryBodyguardService.
        assertEquals(blue, background(level));
        assertEquals(white, level.getCurrentTextColor());
        assertEquals(grey, background(rankings));
        assertEquals(BatteryBodyguardService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());

        rankings.performClick();
        // Fragment changes run on the looper, so it is idled before anything is checked.
        ShadowLooper.idleMainLooper();
        Fragment levelFragment = (Fragment) main.fragments.get(0);
        Fragment rankingsFragment = (Fragment) main.fragments.get(1);
        assertTrue(rankingsFragment instanceof PowerRankingsFragment);
        // Switching shows the rankings fragment and hides the level fragment instead of removing
        // it.
        assertTrue(rankingsFragment.isAdded() && !rankingsFragment.isHidden());
        assertTrue(levelFragment.isHidden());
        assertEquals(blue, background(rankings));
        assertEquals(grey, background(level));

        level.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(levelFragment.isHidden());
        assertTrue(rankingsFragment.isHidden());
        assertEquals(blue, background(level));
    }

    private static PopupWindow openPopup(BatteryMasterActivity main) {
        main.findViewById(R.id.battery_optimization_settings).performClick();
        // The shadow application keeps the last PopupWindow shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Opens the popup again, taps one row and checks that the popup closed. Returns the next
     * started activity, or null when none started.
     */
    private static Intent tapRow(BatteryMasterActivity main, int row) {
        PopupWindow popup = openPopup(main);
        popup.getContentView().findViewById(row).performClick();
        assertFalse(popup.isShowing());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void settingsPopupRowsOpenTheirScreensAndClose() {
        BatteryMasterActivity main = TestSupport.launchMain();
        assertEquals(BatteryOptimizationSettingActivity.class.getName(),
                tapRow(main, R.id.setting).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(),
                tapRow(main, R.id.userfeedback).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tapRow(main, R.id.about).getComponent().getClassName());

        // With no active network the update row starts nothing and toasts the network error.
        shadowOf((ConnectivityManager) main.getSystemService(Activity.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertNull(tapRow(main, R.id.update));
        assertEquals(main.getString(R.string.userfeedback_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsNameAndVersionAndBackCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertNotNull(TestSupport.findText(about.getWindow().getDecorView(), "Battery Saver"));
        assertEquals("1.0.2", ((TextView) about.findViewById(R.id.version_number)).getText().toString());
        about.findViewById(R.id.btn_left).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void backOnTheMainScreenFinishesEveryOpenScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        BatteryOptimizationSettingActivity settings =
                Robolectric.buildActivity(BatteryOptimizationSettingActivity.class).setup().get();
        BatteryMasterActivity main = TestSupport.launchMain();
        // Back on the main screen must finish screens opened before it, once the looper has run.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        assertTrue(settings.isFinishing());
    }
}
