/*
 * Launches the app under Robolectric, which only records service and activity starts rather than
 * running them, so each recorded start is built here by hand. The sticky battery intent goes out
 * before any activity exists, so the app can read a level as soon as it starts. After each
 * activity is created, the pending service intents are drained, and the splash's recorded next
 * intent is what builds the main screen. The main looper only moves when told to, so each idle
 * call decides which posted work has run before texts are read and the window is drawn.
 */
package com.zenlanor.cma.cbattery;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start, not a test: does what Android does to launch the app (README: "Start the app"). It
 * sends a battery broadcast (-Dlevel, -Dscale), launches SplashActivity, starts the services the
 * app asks for, lets the splash's 3 s pass, prints the main screen's texts and writes its
 * screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Integer.getInteger reads the system property and falls back to 45 or 100 when the
        // property is absent or not a number; -Dlevel=30 gives 30 of 100.
        app.sendStickyBroadcast(TestSupport.battery(Integer.getInteger("level", 45),
                Integer.getInteger("scale", 100), BatteryManager.BATTERY_STATUS_DISCHARGING));
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views are attached.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        startServices(app);
        // Moves the main looper's clock 3 s ahead and runs whatever becomes due in that time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent main = Shadows.shadowOf(splash).getNextStartedActivity();
        // Building from the recorded intent keeps any extras the splash put into it.
        Activity activity = Robolectric.buildActivity(BatteryMasterActivity.class, main).setup().get();
        startServices(app);
        // Runs only tasks already due, without moving the clock.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view's size comes from setup's layout, and createBitmap throws if either side
        // is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target is
        // missing.
        File png = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static void startServices(Application app) throws ClassNotFoundException {
        // Each call removes one recorded intent, so services started while another is created are
        // picked up by the same loop.
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            // Only explicit intents carry a component whose class can be loaded.
            Class<? extends Service> service =
                    (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so output follows the layout's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
