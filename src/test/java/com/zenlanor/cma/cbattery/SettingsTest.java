/*
 * Covers the battery settings hub and its three screens, the monitor service's binder interface,
 * its battery broadcast receiver, and the low-battery alarm activity. The screens and the service
 * share state through the "BatteryModeSelection" preferences file and through system settings, and
 * the tests drive the UI or send broadcasts and then read both back. Robolectric shadows record
 * the started activities and services, the dialogs and the toasts so the tests can check them.
 * Helpers provide a seek-bar drag, a binder that acts like one from another process, a battery
 * broadcast and a launch of the alarm with its extras.
 */
package com.zenlanor.cma.cbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.aidl.BatteryMonitor;
import com.zenlanor.cma.cbattery.aidl.BatteryMonitorStub;
import com.zenlanor.cma.cbattery.service.BatteryMonitorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    private SharedPreferences prefs;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The preferences file read here is the one the screens and the service write, so stored
        // values can be checked directly.
        prefs = app.getSharedPreferences("BatteryModeSelection", 0);
        resolver = app.getContentResolver();
    }

    @Test
    public void hubRowsOpenTheThreeSettingsScreens() {
        BatteryOptimizationSettingActivity hub =
                Robolectric.buildActivity(BatteryOptimizationSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) hub.findViewById(android.R.id.list);
        Class<?>[] screens = {BatterySavingModeSettingActivity.class, BatteryLowTipSettingActivity.class,
                BatteryAutoSavingSettingActivity.class};
        for (int i = 0; i < 3; i++) {
            // The rows open the saving-mode, low-battery tip and auto-saving screens, in that
            // order.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        hub.findViewById(R.id.btn_left).performClick();
        assertTrue(hub.isFinishing());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savingModeDialogAppliesTheModeAndOffRestores() {
        // The timeout is set before the screen opens so that choosing a mode must save 120000
        // first and restoring can bring it back.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 120000);
        BatterySavingModeSettingActivity screen =
                Robolectric.buildActivity(BatterySavingModeSettingActivity.class).setup().get();
        ListView modes = (ListView) screen.findViewById(R.id.lv_battery_set_mode_select);
        assertEquals(4, modes.getCount());
        // With no mode stored, "Off" at position 3 is checked.
        assertEquals(3, modes.getCheckedItemPosition());
        assertEquals("Current mode: Off", text(screen, R.id.tv_battery_set_current_mode));

        modes.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("General", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        String[] keys = screen.getResources().getStringArray(R.array.battery_toast_key);
        // The dialog's custom area holds one child per entry of the toast key array.
        assertEquals(keys.length, ((android.view.ViewGroup) ((android.view.ViewGroup) dialog
                .findViewById(R.id.dialog_custom)).getChildAt(0)).getChildCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_button_negative).getVisibility());
        // Confirming stores the previous timeout under "timeout", then applies General: a 30 s
        // timeout and manual brightness (0).
        dialog.findViewById(R.id.dialog_button_positive).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertEquals(120000, prefs.getInt("timeout", -1));
        assertEquals("general_mode", prefs.getString("BatteryMode", null));
        assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals("Current mode: General", text(screen, R.id.tv_battery_set_current_mode));
        assertEquals("Switched to  General", ShadowToast.getTextOfLatestToast());
        assertEquals(0, modes.getCheckedItemPosition());

        // Choosing Off applies at once, with no dialog, and restores the 120000 saved earlier.
        modes.performItemClick(null, 3, 3);
        assertEquals(120000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertEquals("ModeOff", prefs.getString("BatteryMode", null));
        assertEquals(screen.getString(R.string.battery_mode_colse), ShadowToast.getTextOfLatestToast());
        assertEquals(3, modes.getCheckedItemPosition());
    }

    @Test
    public void longAndAlarmModesApplyTheirSavers() {
        BatterySavingModeSettingActivity screen =
                Robolectric.buildActivity(BatterySavingModeSettingActivity.class).setup().get();
        ListView modes = (ListView) screen.findViewById(R.id.lv_battery_set_mode_select);
        modes.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("long_mode", prefs.getString("BatteryMode", null));
        // Long mode sets brightness to 38; alarm clock mode sets 25 and also turns haptic feedback
        // off.
        assertEquals(38, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));

        modes.performItemClick(null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("alarm_clock_mode", prefs.getString("BatteryMode", null));
        assertEquals(25, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, -1));
        assertEquals("Current mode: Alarm clock", text(screen, R.id.tv_battery_set_current_mode));
    }

    private static void drag(SeekBar bar, int progress) {
        // setProgress alone does not call onStopTrackingTouch, and the screens act only on that
        // callback, so it is called by hand.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void lowBatteryReminderStoresSwitchAndThresholdAndStartsOrStopsTheMonitor() {
        BatteryMonitorService service = Robolectric.buildService(BatteryMonitorService.class).create().get();
        // Registers the service's binder so that bindService from the screen connects to this
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BatteryMonitorService.class), service.onBind(new Intent()));
        ActivityController<BatteryLowTipSettingActivity> controller =
                Robolectric.buildActivity(BatteryLowTipSettingActivity.class).setup();
        // The bind connection is delivered on the main looper, so batteryService is set only after
        // idling.
        ShadowLooper.idleMainLooper();
        BatteryLowTipSettingActivity screen = controller.get();
        assertNotNull(screen.batteryService);
        CheckBox toggle = (CheckBox) screen.findViewById(R.id.cb_battery_setting_lowtips);
        // The low-battery switch defaults to on, with its detail area shown.
        assertTrue(toggle.isChecked());
        View detail = screen.findViewById(R.id.ll_battery_setting_lowtips);
        assertEquals(View.VISIBLE, detail.getVisibility());

        SeekBar bar = (SeekBar) screen.findViewById(R.id.seekbar_battery_setting);
        // Dragging to 33 snaps the bar to 30 and stores 25; dragging to 80 stores 50.
        drag(bar, 33);
        assertEquals(30, bar.getProgress());
        assertEquals(25, prefs.getInt("battery_low_tips_key", -1));
        assertEquals("Remind me at 25% battery", text(screen, R.id.tv_battery_setting_lowtips));
        drag(bar, 80);
        assertEquals(50, prefs.getInt("battery_low_tips_key", -1));

        toggle.performClick();
        assertEquals(View.GONE, detail.getVisibility());
        assertFalse(prefs.getBoolean("battery_low_tips_switch", true));
        // With the switch off, destroying the screen stops the monitor service.
        controller.destroy();
        assertEquals(BatteryMonitorService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        ActivityController<BatteryLowTipSettingActivity> again =
                Robolectric.buildActivity(BatteryLowTipSettingActivity.class).setup();
        // The stored "off" is read again on a new screen; turning it on and destroying that screen
        // starts the service.
        assertEquals(View.GONE, again.get().findViewById(R.id.ll_battery_setting_lowtips).getVisibility());
        again.get().findViewById(R.id.cb_battery_setting_lowtips).performClick();
        again.destroy();
        assertEquals(BatteryMonitorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void autoSavingStoresSwitchThresholdAndMode() {
        BatteryAutoSavingSettingActivity screen =
                Robolectric.buildActivity(BatteryAutoSavingSettingActivity.class).setup().get();
        CheckBox toggle = (CheckBox) screen.findViewById(R.id.cb_battery_setting_autosaving);
        View detail = screen.findViewById(R.id.ll_battery_setting_autosaving);
        // Auto saving defaults to off with its detail area hidden.
        assertFalse(toggle.isChecked());
        assertEquals(View.GONE, detail.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertTrue(prefs.getBoolean("battery_auto_saving_switch", false));

        drag((SeekBar) screen.findViewById(R.id.seekbar_battery_setting), 12);
        // Dragging to 12 stores 15.
        assertEquals(15, prefs.getInt("battery_auto_saving_value", -1));
        assertEquals("Switch mode at 15% battery", text(screen, R.id.tv_battery_setting_autosaving));

        ListView modes = (ListView) screen.findViewById(R.id.lv_battery_setting_autosaving);
        // The mode list defaults to position 1. Positions 0 to 2 store general, long and alarm
        // clock modes in turn.
        assertEquals(1, modes.getCheckedItemPosition());
        String[] stored = {"general_mode", "long_mode", "alarm_clock_mode"};
        for (int i = 0; i < 3; i++) {
            modes.performItemClick(null, i, i);
            assertEquals(stored[i], prefs.getString("battery_auto_saving_key", null));
        }
        assertEquals("Switched to Alarm clock", ShadowToast.getTextOfLatestToast());
    }

    /** A binder of the monitor service as another process sees it: no local interface. */
    private static IBinder remote(final IBinder service) {
        // A bare Binder has no local interface attached, so asInterface cannot return the service
        // itself and builds a proxy; each call then goes through Parcels and transact.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void proxyCarriesTheFiveCallsToTheMonitorService() throws RemoteException {
        BatteryMonitorService service = Robolectric.buildService(BatteryMonitorService.class).create().get();
        IBinder local = service.onBind(new Intent());
        // In-process, asInterface returns the service binder itself.
        assertTrue(BatteryMonitorStub.asInterface(local) == local);
        BatteryMonitor proxy = BatteryMonitorStub.asInterface(remote(local));
        assertFalse(proxy == local);
        proxy.setBatteryLevel(35);
        proxy.setMonitoring(false);
        proxy.setThreshold(20);
        proxy.setAutoMode(true);
        proxy.setTag("general_mode");
        // The five calls land in five keys: level → low-tip threshold, monitoring → low-tip
        // switch, threshold → auto-saving value, auto mode → auto-saving switch, tag → auto-saving
        // mode.
        assertEquals(35, prefs.getInt("battery_low_tips_key", -1));
        assertFalse(prefs.getBoolean("battery_low_tips_switch", true));
        assertEquals(20, prefs.getInt("battery_auto_saving_value", -1));
        assertTrue(prefs.getBoolean("battery_auto_saving_switch", false));
        assertEquals("general_mode", prefs.getString("battery_auto_saving_key", null));
    }

    private static void battery(int level, int status) {
        // The scale is always 100, so the level is the percentage.
        TestSupport.sendBattery(level, 100, status);
    }

    @Test
    public void monitorOpensTheAlarmOncePerLowSpellAndAppliesAutoSaving() {
        prefs.edit().putInt("battery_low_tips_key", 20).putBoolean("battery_auto_saving_switch", true)
                .putInt("battery_auto_saving_value", 15).putString("battery_auto_saving_key", "alarm_clock_mode")
                .commit();
        org.robolectric.android.controller.ServiceController<BatteryMonitorService> monitor =
                Robolectric.buildService(BatteryMonitorService.class).create().startCommand(0, 1).startCommand(0, 2);
        Intent changed = new Intent(Intent.ACTION_BATTERY_CHANGED);
        assertEquals("a second start registers no second receiver", 1, shadowOf(app).getReceiversForIntent(changed).size());
        int discharging = BatteryManager.BATTERY_STATUS_DISCHARGING;
        battery(50, discharging);
        assertNull(shadowOf(app).getNextStartedActivity());
        // A charging level below the threshold raises no alarm; only discharging counts.
        battery(18, BatteryManager.BATTERY_STATUS_CHARGING);
        assertNull(shadowOf(app).getNextStartedActivity());
        battery(18, discharging);
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryLowAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        // The alarm carries the low-tip threshold and whether auto saving is on.
        assertEquals(20, alarm.getIntExtra("settingValue", -1));
        assertTrue(alarm.getBooleanExtra("isSavingOpen", false));
        // 17 is still in the same low spell, so no second alarm is raised. Rising to 21, above the
        // threshold of 20, ends the spell, so 19 raises a new one.
        battery(17, discharging);
        assertNull(shadowOf(app).getNextStartedActivity());
        battery(21, discharging);
        battery(19, discharging);
        assertEquals(BatteryLowAlarmActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The default "ModeOff" makes this pass whether the key is absent or set to ModeOff.
        assertEquals("ModeOff", prefs.getString("BatteryMode", "ModeOff"));
        // 14 is below the auto-saving level of 15, so alarm clock mode is stored and its 15 s
        // timeout is applied.
        battery(14, discharging);
        assertEquals("alarm_clock_mode", prefs.getString("BatteryMode", null));
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        // The timeout changed by hand survives 13, so the mode is applied only once per low spell.
        battery(13, discharging);
        assertEquals("once per spell", 60000,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        monitor.destroy();
        // Destroying the service unregisters its battery receiver.
        assertTrue(shadowOf(app).getReceiversForIntent(changed).isEmpty());
    }

    private static BatteryLowAlarmActivity alarm(boolean savingOn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatteryLowAlarmActivity.class)
                .putExtra("settingValue", 20).putExtra("isSavingOpen", savingOn);
        return Robolectric.buildActivity(BatteryLowAlarmActivity.class, intent).setup().get();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void alarmWithAutoSavingOnHasOneClosingButton() {
        BatteryLowAlarmActivity activity = alarm(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The battery is below 20%. Auto saving is on.", title(dialog));
        // With auto saving on, only the negative button is shown; it dismisses the dialog and
        // finishes the activity.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_button_positive).getVisibility());
        dialog.findViewById(R.id.dialog_button_negative).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alarmWithAutoSavingOffOffersTheAutoSavingScreen() {
        BatteryLowAlarmActivity activity = alarm(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The battery is below 20%. Turn on auto saving?", title(dialog));
        // With auto saving off, the positive button opens the auto-saving screen and finishes the
        // activity.
        dialog.findViewById(R.id.dialog_button_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(BatteryAutoSavingSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        BatteryLowAlarmActivity cancelled = alarm(false);
        // Cancelling the dialog, rather than pressing a button, also finishes the activity.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue("any dismissal finishes", cancelled.isFinishing());
    }
}
