package com.zenlanor.cma.cbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.service.BatteryMonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void splashShowsVersionAndOpensMainScreenAfterThreeSeconds() {
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("1.0.2", ((TextView) splash.findViewById(R.id.version_number)).getText().toString());
        Intent service = Shadows.shadowOf(splash).getNextStartedService();
        assertEquals(BatteryMonitorService.class.getName(), service.getComponent().getClassName());
        ShadowLooper.idleMainLooper(created + 2999 - SystemClock.uptimeMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BatteryMasterActivity.class.getName(), next.getComponent().getClassName());
    }
}
