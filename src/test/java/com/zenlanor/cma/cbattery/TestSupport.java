package com.zenlanor.cma.cbattery;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What Android holds before the app starts: a sticky battery intent; and view look-ups. */
final class TestSupport {
    static Intent battery(int level, int scale, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    static void sendBattery(int level, int scale, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(level, scale, status));
        ShadowLooper.idleMainLooper();
    }

    static BatteryMasterActivity launchMain() {
        sendBattery(80, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        BatteryMasterActivity main = Robolectric.buildActivity(BatteryMasterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Inflates a screen's layout and lays it out at 320 x 480, as a window would before its first draw. */
    static View layOut(android.content.Context context, int layout) {
        View screen = android.view.LayoutInflater.from(context).inflate(layout, null);
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 480);
        return screen;
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    /** Installs an app as the device would have it, with a label, flags and an icon. */
    static void install(String name, String label, int flags) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        org.robolectric.Shadows.shadowOf(pm).installPackage(info);
        org.robolectric.Shadows.shadowOf(pm).setApplicationIcon(name,
                new android.graphics.drawable.ColorDrawable(android.graphics.Color.BLUE));
    }
}
