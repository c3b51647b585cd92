/*
 * Turns message codes posted by NetworkService into toasts and notifications on the looper it was
 * created on. Codes 0 and 1 report the feedback result, and codes 2 to 7 follow a download; where
 * used, arg1 carries a percent and obj a file name or path. All download notifications share id 1
 * with the service's progress notification, so the start, progress, failure and success
 * notifications each replace the previous one.
 */
package com.zenlanor.cma.cbattery.network;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Toast;

import com.zenlanor.cma.cbattery.R;

import java.io.File;

final class ServiceHandler extends Handler {
	final NetworkService service;
	public static final int MSG_SUCCESS = 0;
	public static final int MSG_FAILED = 1;
	public static final int SUCCESS_FINISH_MSG = 2;
	public static final int REFRESH_NOTIFICATION_MSG = 3;
	public static final int START_DOWNLOAD = 4;
	public static final int REFRESH_DOWNLOAD_MSG = 5;
	public static final int FAIL_NET_ERROR = 6;
	public static final int HAS_NO_ENOUGH_SPACE = 7;
	ServiceHandler(NetworkService service){
		this.service = service;
	}
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_SUCCESS:
			Toast.makeText(service, R.string.userfeedback_success,Toast.LENGTH_LONG).show();
			break;
		case MSG_FAILED:
			Toast.makeText(service, R.string.userfeedback_failed, Toast.LENGTH_LONG).show();
			break;
        case SUCCESS_FINISH_MSG:
        	// obj is the full path of the saved APK; the intent opens it with the APK MIME type,
        	// both when the notification is tapped and at once through startActivity below.
        	String filePath = (String) msg.obj;
    		Bitmap bitmap = null;
    		Intent intent = new Intent();
    		// NEW_TASK is required to start an activity from a service context.
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		intent.setAction(Intent.ACTION_VIEW);
    		intent.setDataAndType(Uri.fromFile(new File(filePath)),"application/vnd.android.package-archive");
    		PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
    		String fileName = new File(filePath).getName();
    		Notification.Builder dnmBuilder = new Notification.Builder(service)
    				.setContentTitle(fileName)
    				.setContentText(service.getText(R.string.str_download_apk_success))
    				.setContentIntent(pendingIntent)
    				.setSmallIcon(R.drawable.icon_notification);
			Drawable drawable = null;
			File file = new File(filePath);
			// The icon is read from the downloaded archive and drawn scaled into a 50 by 50
			// bitmap; if it can't be loaded, the notification has no large icon.
			if (file.exists()) {
				drawable = service.loadApkIcon(file);
			}
			if (drawable != null) {
				bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
			}
    		if (bitmap != null) {
				dnmBuilder.setLargeIcon(bitmap);
			}
    		Notification notification = dnmBuilder.getNotification();
			// Auto-cancel lets a tap on the notification dismiss it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notificationManager.notify(1, notification);
			service.startActivity(intent);
    		break;
        case REFRESH_NOTIFICATION_MSG:
			// Shows a progress bar at arg1 percent with the fail text, titled by the name in obj.
			int msgV = msg.arg1;
			String packageName = (String) msg.obj;
			Notification.Builder refreshBuilder = new Notification.Builder(service)
					.setProgress(100, msgV, false)
					.setSmallIcon(R.drawable.icon_notification)
					.setContentTitle(packageName)
					.setContentText(service.getText(R.string.str_download_apk_fail));
			Notification refreshNotification = refreshBuilder.getNotification();
			refreshNotification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notificationManager.notify(1, refreshNotification);
			break;
        case START_DOWNLOAD:
        	String downloadName = (String) msg.obj;
        	Toast.makeText(service.getApplicationContext(),R.string.str_start_download, Toast.LENGTH_LONG).show();
        	// Clears any earlier notification 1 before showing 0% progress for the new file.
        	service.notificationManager.cancel(1);
        	service.updateDownloadProgress(0, downloadName);
        	break;
        case REFRESH_DOWNLOAD_MSG:
        	service.updateDownloadProgress(msg.arg1, (String) msg.obj);
        	break;
        case FAIL_NET_ERROR:
			// The bar stays at the last percent the download posted, which is 0 if none was posted
			// yet.
			int progress = msg.arg1;
			String name = (String) msg.obj;
			Notification.Builder failDmBuilder = new Notification.Builder(service)
					.setProgress(100, progress, false)
					.setSmallIcon(R.drawable.icon_notification)
					.setContentTitle(name)
					.setContentText(service.getText(R.string.str_download_apk_fail_neterror));
			Notification failedNotification = failDmBuilder.getNotification();
			failedNotification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notificationManager.notify(1, failedNotification);
			break;
        case HAS_NO_ENOUGH_SPACE:
        	Toast.makeText(service, R.string.upgrade_download_space_error, Toast.LENGTH_SHORT).show();
        	break;
		}
	}
}
