/*
 * Robolectric tests for sending feedback, checking for updates and downloading the APK, run
 * against an AppServer test server. serve starts it with a latest version number, that version's
 * name and a 50000-byte payload, and stopServer stops it after each test. Results that arrive
 * asynchronously are awaited with TestSupport.waitFor on toasts, dialogs, notifications or started
 * activities. External storage is reported as mounted, and ShadowStatFs fakes its free space
 * wherever a download needs it.
 */
package com.zenlanor.cma.cbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.feedback.FeedBackActivity;
import com.zenlanor.cma.cbattery.network.NetworkService;

import appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        // Tests that stop the server themselves set the field to null so it is not stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    private void serve(int latestVersion) throws IOException {
        // Version N is served with the name "1.0.N": serve(3) offers 1.0.3, while serve(2) offers
        // 1.0.2, the version the app reports.
        server = new AppServer(latestVersion, "1.0." + latestVersion, new byte[50000]);
    }

    private static void runService(Intent intent) throws InterruptedException {
        // Robolectric only records a started service, so the test creates it and delivers one
        // start command with startId 1.
        Robolectric.buildService(NetworkService.class, intent).create().startCommand(0, 1);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackScreenCountsClearsAndSendsToTheServer() throws Exception {
        serve(2);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText content = (EditText) screen.findViewById(R.id.userfeedback_content);
        content.setText("Drains fast");
        assertTrue(screen.findViewById(R.id.iv_delete).isShown());
        // "Drains fast" is 11 characters of a 300 limit. The delete icon shows while there is text
        // and hides once it is cleared.
        assertEquals("11/300", ((TextView) screen.findViewById(R.id.text_limit)).getText().toString());
        screen.findViewById(R.id.iv_delete).performClick();
        assertEquals("", content.getText().toString());
        assertFalse(screen.findViewById(R.id.iv_delete).isShown());

        // Sending empty content toasts the hint and keeps the screen open.
        screen.findViewById(R.id.title_right).performClick();
        assertEquals(screen.getString(R.string.userfeedback_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        content.setText("Drains fast & hot");
        ((EditText) screen.findViewById(R.id.userfeedback_mail_address)).setText("me@example.com");
        screen.findViewById(R.id.title_right).performClick();
        // A valid send closes the screen and passes the work to a started service.
        assertTrue(screen.isFinishing());
        Intent send = shadowOf(screen).getNextStartedService();
        runService(send);
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null
                && screen.getString(R.string.userfeedback_success).equals(ShadowToast.getTextOfLatestToast()));
        // The server got the form fields; the ampersand arriving intact shows the content survived
        // URL encoding, and type 3 and the device fields came with it.
        Map<String, String> sent = server.feedback.get(0);
        assertEquals("Drains fast & hot", sent.get("content"));
        assertEquals("me@example.com", sent.get("email"));
        assertEquals("1.0.2", sent.get("versionId"));
        assertEquals("3", sent.get("type"));
        assertTrue(sent.keySet().containsAll(java.util.Arrays.asList("serial", "phoneModelName",
                "resolutionName", "androidVersion", "date")));

        // Resending the same intent with the server gone must toast the failure text.
        server.stop();
        server = null;
        runService(send);
        TestSupport.waitFor(() -> app.getString(R.string.userfeedback_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackWithoutANetworkToastsTheError() {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // With no active network the error is toasted and no service starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ((EditText) screen.findViewById(R.id.userfeedback_content)).setText("Hi");
        screen.findViewById(R.id.title_right).performClick();
        assertEquals(screen.getString(R.string.userfeedback_network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedService());
    }

    @Test
    public void manualCheckPromptsForANewerVersionAndDownloadsIt() throws Exception {
        serve(3);
        BatteryMasterActivity main = TestSupport.launchMain();
        // Discards the service intent that the launch produced.
        shadowOf(main).getNextStartedService();
        // Launching already checks for updates, and with 1.0.3 served it shows a prompt. That
        // prompt is closed and the dialog record cleared before the manual check.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        BatteryMasterActivity.checkUpdateManually(main);
        // The manual check toasts its title at once, before any reply.
        assertEquals(main.getString(R.string.str_apk_update_title), ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.0.3 is out.", text(prompt, R.id.dialog_title));
        assertEquals(main.getString(R.string.soft_update_title), text(prompt, R.id.dialog_message));
        assertEquals(main.getString(R.string.str_cancel), text(prompt, R.id.dialog_button_negative));

        File root = Environment.getExternalStorageDirectory();
        // Enough free blocks are registered at the storage root for the download to pass its space
        // check.
        ShadowStatFs.registerStats(root, 100000, 100000, 100000);
        prompt.findViewById(R.id.dialog_button_positive).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button starts the download service with the action download_apk.
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals("download_apk", download.getAction());
        runService(download);
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file holds all 50000 served bytes, an install intent for the APK type was started,
        // and notification 1 reports success.
        File apk = new File(root, "batterybodyguard/BatteryBodyguard.apk");
        assertEquals(50000, apk.length());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.str_download_apk_success),
                shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
    }

    @Test
    public void downloadWithoutSpaceOrFromAFailingServerReports() throws Exception {
        serve(3);
        // Only 10 available blocks are registered, and the expected result is the space-error
        // toast.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        Intent download = new Intent(app, NetworkService.class).setAction("download_apk")
                .putExtra("download_url", "https://api.updates.example/client/apk/download.do?name=Battery%20Saver");
        runService(download);
        TestSupport.waitFor(() -> app.getString(R.string.upgrade_download_space_error)
                .equals(ShadowToast.getTextOfLatestToast()));

        // A path the server does not serve fails the download, and notification 1 shows the
        // network-error text.
        runService(download.putExtra("download_url", "https://api.updates.example/client/apk/missing"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.waitFor(() -> shadowOf(notifications).getNotification(1) != null);
        assertEquals(app.getString(R.string.str_download_apk_fail_neterror),
                shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
    }

    @Test
    public void noUpdateToastsOnlyOnAManualCheckAndNoAnswerShowsNothing() throws Exception {
        serve(2);
        BatteryMasterActivity main = TestSupport.launchMain();
        BatteryMasterActivity.checkUpdateManually(main);
        TestSupport.waitFor(() -> main.getString(R.string.soft_update_no).equals(ShadowToast.getTextOfLatestToast()));
        // Two toasts in all, the manual check's title and the no-update text, so the automatic
        // check at launch toasted nothing and no dialog opened.
        assertEquals("the automatic check toasts nothing", 2, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());

        server.stop();
        server = null;
        ShadowToast.reset();
        // With no server, a manual check shows only its title toast after half a second and opens
        // no dialog.
        BatteryMasterActivity.checkUpdateManually(main);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
