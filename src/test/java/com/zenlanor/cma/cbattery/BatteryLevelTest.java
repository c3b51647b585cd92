/*
 * Robolectric tests for the battery-level tab: percent text, charging state, the remaining-time
 * estimate, the drain timing done by BatteryBodyguardService, the one-touch saver bonus and the
 * big battery's colours. TestSupport.sendBattery fakes each battery change as a level, a scale and
 * a status. Statics in BatteryLevelFragment, BatteryBodyguardService and
 * OneTouchBatterySaverActivity carry over between tests, so launch resets them before the main
 * screen opens. Native graphics mode lets the tests draw a view into a bitmap and read real
 * pixels.
 */
package com.zenlanor.cma.cbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.cbattery.custom.BigBatteryImageView;
import com.zenlanor.cma.cbattery.service.BatteryBodyguardService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryLevelTest {
    private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
    private BatteryMasterActivity main;
    private BatteryLevelFragment fragment;

    @Before
    public void launch() {
        // Fixing these statics before launch lets the tests below compare exact estimate strings.
        BatteryLevelFragment.randomReady = true;
        BatteryLevelFragment.randomOffset = 0;
        BatteryBodyguardService.dischargeCount = 0;
        OneTouchBatterySaverActivity.savedAmount = 0;
        main = TestSupport.launchMain();
        // The level tab is the first fragment.
        fragment = (BatteryLevelFragment) main.fragments.get(0);
    }

    private String life() {
        return fragment.lifeValueView.getText().toString();
    }

    @Test
    public void showsThePercentOfScale() {
        TestSupport.sendBattery(90, 200, DISCHARGING);
        // 90 on a scale of 200 is 45%, so the shown percent is level over scale, not the raw
        // level.
        assertEquals("45%", fragment.powerValueView.getText().toString());
    }

    @Test
    public void chargingOrFullShowsTheChargingTexts() {
        TestSupport.sendBattery(60, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(main.getString(R.string.battery_optimization_life_charging), fragment.lifeLabelView.getText().toString());
        assertEquals(main.getString(R.string.battery_optimization_life_charging_value), life());
        assertEquals(View.VISIBLE, fragment.chargingImage.getVisibility());
        TestSupport.sendBattery(100, 100, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals(View.VISIBLE, fragment.chargingImage.getVisibility());
        // Discharging again restores the normal label and hides the charging image.
        TestSupport.sendBattery(60, 100, DISCHARGING);
        assertEquals(main.getString(R.string.battery_optimization_life), fragment.lifeLabelView.getText().toString());
        assertEquals(View.GONE, fragment.chargingImage.getVisibility());
    }

    @Test
    public void estimateWithoutMeasuredDrainFallsWithTheLevel() {
        TestSupport.sendBattery(50, 100, DISCHARGING);
        // With no measured drain the estimate is 28 hours times the percent: 50% gives 14h00min
        // and 25% gives 07h00min.
        assertEquals("14h00min", life());
        android.text.Spanned spans = (android.text.Spanned) fragment.lifeValueView.getText();
        // The estimate is styled text and must carry four size spans.
        assertEquals(4, spans.getSpans(0, spans.length(), android.text.style.AbsoluteSizeSpan.class).length);
        TestSupport.sendBattery(25, 100, DISCHARGING);
        assertEquals("07h00min", life());
        // 100 of 200 is again 50%, so the estimate follows the percent, not the raw level.
        TestSupport.sendBattery(100, 200, DISCHARGING);
        assertEquals("14h00min", life());
    }

    @Test
    public void measuredDrainGivesLevelTimesMillisPerPercent() {
        // 72000 ms per percent times 50 percent is 3,600,000 ms, which is the one hour expected
        // below.
        BatteryBodyguardService.onePercentDuration = 72000;
        BatteryBodyguardService.dischargeCount = 2;
        TestSupport.sendBattery(50, 100, DISCHARGING);
        assertEquals("01h00min", life());
        // With a single sample the measured duration is not used: 49% falls back to 28 h × 0.49 =
        // 13.72 h, which is 13h43min.
        BatteryBodyguardService.dischargeCount = 1;
        BatteryLevelFragment.randomReady = true;
        TestSupport.sendBattery(49, 100, DISCHARGING);
        assertEquals("one sample is not enough", "13h43min", life());
    }

    @Test
    public void bodyguardTimesEachOnePercentDropAndChargingResetsTheCount() throws InterruptedException {
        // Starts the bodyguard from the intent the main screen issued, so its receiver sees the
        // broadcasts that follow.
        Intent start = shadowOf(main).getNextStartedService();
        Robolectric.buildService(BatteryBodyguardService.class, start).create().startCommand(0, 1);
        TestSupport.sendBattery(70, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        TestSupport.sendBattery(70, 100, DISCHARGING);
        // A 300 ms wait between 70 and 69 must show as a duration of at least 300 ms but below 5
        // s, counted as one sample.
        Thread.sleep(300);
        TestSupport.sendBattery(69, 100, DISCHARGING);
        assertTrue(BatteryBodyguardService.onePercentDuration >= 300
                && BatteryBodyguardService.onePercentDuration < 5000);
        assertEquals(1, BatteryBodyguardService.dischargeCount);
        // From 68 to 66 is a two-percent drop after a 400 ms wait. It counts as one more sample,
        // and its duration is split over both percent: at least 400 / 2 = 200 ms and at most half
        // the elapsed time.
        long before = System.currentTimeMillis();
        TestSupport.sendBattery(68, 100, DISCHARGING);
        Thread.sleep(400);
        TestSupport.sendBattery(66, 100, DISCHARGING);
        long took = System.currentTimeMillis() - before;
        assertEquals("a two-percent drop ends its sample", 2, BatteryBodyguardService.dischargeCount);
        assertTrue(BatteryBodyguardService.onePercentDuration >= 200
                && BatteryBodyguardService.onePercentDuration <= took / 2);
        // A full status resets the sample count to zero.
        TestSupport.sendBattery(66, 100, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals(0, BatteryBodyguardService.dischargeCount);
    }

    @Test
    public void oneTouchRefreshAddsTheSavedMinutesUntilTheLevelChanges() {
        TestSupport.sendBattery(50, 100, DISCHARGING);
        // The saver's broadcast adds savedAmount minutes to the estimate: 14h00min plus 30 min
        // gives 14h30min.
        OneTouchBatterySaverActivity.savedAmount = 30;
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.zenlanor.cma.battery.optimization.OneTouchBatterySaverActivity"));
        ShadowLooper.idleMainLooper();
        assertEquals("14h30min", life());
        // An update at the same level keeps the bonus; a one-percent drop clears savedAmount to 0.
        TestSupport.sendBattery(50, 100, DISCHARGING);
        assertEquals(30, OneTouchBatterySaverActivity.savedAmount);
        TestSupport.sendBattery(49, 100, DISCHARGING);
        assertEquals(0, OneTouchBatterySaverActivity.savedAmount);
    }

    /**
     * Draws the view into an ARGB bitmap and samples the pixel at (60, 140).
     */
    private int bodyPixel(View battery) {
        Bitmap bitmap = Bitmap.createBitmap(battery.getWidth(), battery.getHeight(), Bitmap.Config.ARGB_8888);
        battery.draw(new Canvas(bitmap));
        return bitmap.getPixel(60, 140);
    }

    @Test
    public void bigBatteryDrawsRedAtThirtyPercentOrBelow() {
        View battery = findBigBattery(fragment.getView());
        TestSupport.sendBattery(31, 100, DISCHARGING);
        // 31% draws one body colour and 30% another, so the switch includes 30 itself.
        assertEquals(Color.rgb(67, 160, 71), bodyPixel(battery));
        TestSupport.sendBattery(30, 100, DISCHARGING);
        assertEquals(Color.rgb(229, 57, 53), bodyPixel(battery));
    }

    @Test
    public void aNewBigBatteryDrawsBeforeItsFirstUpdate() {
        TestSupport.sendBattery(50, 100, DISCHARGING);
        // A freshly inflated layout that has had no update of its own shows only the background
        // colour at the sample point, even though the fragment has already seen 50%.
        View level = TestSupport.layOut(main, R.layout.battery_optimization_battery_level);
        assertEquals("only the background until its own update", Color.rgb(0x45, 0x5A, 0x64),
                bodyPixel(findBigBattery(level)));
    }

    /**
     * Depth-first search that returns the first BigBatteryImageView found, or null; a view that is
     * not a ViewGroup runs no loop steps.
     */
    private static View findBigBattery(View view) {
        if (view instanceof BigBatteryImageView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findBigBattery(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
