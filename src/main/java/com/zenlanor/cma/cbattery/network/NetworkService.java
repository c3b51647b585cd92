/*
 * Runs two jobs on the IntentService worker thread, chosen by the intent action. action_feedback
 * sends device details and the user's text as a GET request, and download_apk saves an APK to
 * external storage. Neither job touches the UI directly; each posts message codes to a
 * ServiceHandler, which shows toasts and notifications and calls back into updateDownloadProgress
 * and loadApkIcon. notificationManager is set in onCreate and shared with the handler, and every
 * download notification uses id 1, so each new one replaces the last.
 */
package com.zenlanor.cma.cbattery.network;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.WindowManager;

import com.zenlanor.cma.cbattery.R;
import com.zenlanor.cma.cbattery.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * service for feed back and download release apk
 * 
 */
public class NetworkService extends IntentService {
	NotificationManager notificationManager;
	/**
	 * Created while the service is constructed, so it binds to that thread's looper, not to the
	 * worker thread that runs onHandleIntent.
	 */
	private Handler handler = new ServiceHandler(this);
	public NetworkService() {
		super("networkService");
	}

	/**
	 * Returns null when the file cannot be parsed as a package or when loading the icon throws,
	 * including OutOfMemoryError.
	 */
	final Drawable loadApkIcon(File file) {
		Drawable icon = null;
		final PackageManager pm = this.getApplicationContext()
				.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			// Archive info for an uninstalled package has no source paths; setting both to the
			// file lets the package manager load the icon's resources from it.
			appInfo.sourceDir = file.getAbsolutePath();
			appInfo.publicSourceDir = file.getAbsolutePath();
			try {
				icon = appInfo.loadIcon(pm);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
            }
		}
		return icon;
	}

	
	/**
	 * Reposts notification 1 with a 0 to 100 progress bar and the percentage as content info.
	 */
	void updateDownloadProgress(int percent,String fileName) {
		Logger.log("updateDownloadNMProgress："+fileName);
		Notification.Builder builder = new Notification.Builder(this)
				.setContentTitle(fileName)
				.setTicker(getResources().getString(R.string.str_start_download))
				.setSmallIcon(R.drawable.icon_notification)
				.setProgress(100, percent, false)
				.setContentInfo(String.valueOf(percent) + "%");
		Notification notification = builder.getNotification();

		// The ongoing flag keeps the notification from being swiped away while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_HIGH_PRIORITY;
		notificationManager.notify(1, notification);
	}

	private void downloadApk(String downloadUrl, String filePath) {
		Logger.log("downloadApk:" + downloadUrl);
		URL url;
		InputStream stream = null;
		FileOutputStream fos = null;
		String fileName = new File(filePath).getName();
		int percent = 0;
		try {
			url = new URL(downloadUrl);
			// Only a download over TLS can't be swapped on the way; any other is reported as failed.
			if (!"https".equals(url.getProtocol())) {
				throw new MalformedURLException(downloadUrl);
			}
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			Logger.log("conn.getResponseCode:" + conn.getResponseCode());
			// Any status other than 200 ends the download before a file is created.
			if (conn.getResponseCode() != 200) {
				handler.obtainMessage(ServiceHandler.FAIL_NET_ERROR, percent, 0,
						fileName).sendToTarget();
				return;
			}
			int max = conn.getContentLength();
			File root = Environment.getExternalStorageDirectory();
			
			StatFs sf = new StatFs(root.getAbsolutePath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			final long sizeAvail = availCount * blockSize;
			// Requires more free space than the declared length plus 1024 bytes; with no declared
			// length the check reduces to at least 1024 bytes free.
			if (sizeAvail <=max + 1024) {
				handler.obtainMessage(ServiceHandler.HAS_NO_ENOUGH_SPACE).sendToTarget();
				return;
			}
			handler.obtainMessage(ServiceHandler.START_DOWNLOAD,fileName).sendToTarget();
			stream = conn.getInputStream();
			fos = new FileOutputStream(filePath);
			byte[] buffer = new byte[1024 * 10];
			int currentSize = 0;
			long downloadTime = System.currentTimeMillis();

			while (true) {
				int read = stream.read(buffer);
				if (read < 0) {
					break;
				}
				fos.write(buffer, 0, read);
				currentSize += read;
				// Progress is posted at most about once a second; with max 1000000 and 250000
				// bytes read, percent is 25. The long multiply keeps currentSize times 100 from
				// overflowing an int.
				if (System.currentTimeMillis() - downloadTime > 1000) {
					downloadTime = System.currentTimeMillis();
					// A length of -1 means the server sent none: the progress stays at 0 then.
					percent = max > 0 ? (int) (currentSize * 100L / max) : 0;
					handler.obtainMessage(ServiceHandler.REFRESH_DOWNLOAD_MSG,percent, 0, fileName).sendToTarget();
				}
			}

			// Completion is reported only when the byte count matches the declared length or no
			// length was declared; otherwise no final message is sent.
			if (max < 0 || currentSize == max) {
				handler.obtainMessage(ServiceHandler.SUCCESS_FINISH_MSG,filePath).sendToTarget();
			}
		} catch (MalformedURLException e) {
			handler.obtainMessage(ServiceHandler.FAIL_NET_ERROR, percent, 0,fileName).sendToTarget();
		} catch (IOException e) {
			handler.obtainMessage(ServiceHandler.FAIL_NET_ERROR, percent, 0,fileName).sendToTarget();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (stream != null) {
					stream.close();
				}
			}  catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if (action.equals("action_feedback")) {
			Logger.log("commit feed back");
			String content = intent.getStringExtra("feedback_content");
			String email = intent.getStringExtra("feedback_email");
			// LinkedHashMap keeps insertion order, so the parameters reach buildUrl in the order
			// they are put.
			Map<String, String> params = new LinkedHashMap<String, String>();
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String serial = tm.getDeviceId();
			// An empty device id or email is sent as the literal text null rather than left out.
			serial = TextUtils.isEmpty(serial) ? "null" : serial;
			params.put(FeedbackParam.serial.toString(), serial);
			email = TextUtils.isEmpty(email) ? "null" : email;
			params.put(FeedbackParam.email.toString(), email);
			params.put(FeedbackParam.versionId.toString(),VersionUtils.getVersionName(this));
			params.put(FeedbackParam.phoneModelName.toString(), Build.MODEL);
			// Resolution is written height first, so a display 1080 wide and 1920 high gives
			// 1920x1080.
			params.put(FeedbackParam.resolutionName.toString(),((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getHeight()
					+ "x"
					+ ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay().getWidth());
			params.put(FeedbackParam.androidVersion.toString(),
					Build.VERSION.RELEASE);
			params.put(FeedbackParam.type.toString(), String.valueOf(3));
			params.put(FeedbackParam.date.toString(), DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString());
			params.put(FeedbackParam.content.toString(), content);
			try {
				String url = NetworkUtil.buildUrl(ApiConfig.feedbackUrl, params);
				HttpGet request = new HttpGet(url);
				HttpClient client = new DefaultHttpClient();
				// Connect and read timeouts are both 2000 ms; any exception, including a timeout,
				// is reported as a failed submission.
				client.getParams().setParameter("http.connection.timeout", 2000);
				client.getParams().setParameter("http.socket.timeout", 2000);
				int statusCode = client.execute(request).getStatusLine().getStatusCode();
				client.getConnectionManager().shutdown();
				if (statusCode == HttpStatus.SC_OK) {
					handler.sendEmptyMessage(ServiceHandler.MSG_SUCCESS);
				} else {
					handler.sendEmptyMessage(ServiceHandler.MSG_FAILED);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(ServiceHandler.MSG_FAILED);
			}
		} else if (action.equals("download_apk")) {
			Logger.log("startDownload");
			String url = intent.getStringExtra("download_url");
			Logger.log("Environment.getExternalStorageState:"
					+ Environment.getExternalStorageState());
			// Without mounted external storage the download is skipped with no message to the
			// user.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				final String dirPath = Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/batterybodyguard/";
				File dir = new File(dirPath);

				if (!dir.exists()) {
					dir.mkdir();
				}
				String fullPath = dirPath + "BatteryBodyguard.apk";
				File apkFile = new File(fullPath);
				Logger.log("apkFile:" + apkFile.getAbsolutePath());
				// An older APK at the same path is deleted first, so the new download starts from
				// an empty file.
				if (apkFile.exists()) {
					apkFile.delete();
				}
				downloadApk(url, fullPath);
			}
		}
	}
}
