/*
 * Asks an update server whether a newer build exists. doInBackground builds the request URL from
 * the installed versionCode and lets UpdateRequester fill the shared UpdateInfo. onPostExecute
 * then reads its resultCode on the UI thread: 100 opens the update dialog, 101 shows a no-update
 * toast unless the task is silent, and any other code is only logged.
 */
package com.zenlanor.cma.cbattery.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenlanor.cma.cbattery.R;
import com.zenlanor.cma.cbattery.util.Logger;

/**
 * 检查是否有可更新版本Task,获取版本更新信息
 * 
 */
public final class CheckUpdateTask extends AsyncTask {
	private String url;
	/**
	 * When true, a check that finds no update stays quiet. A found update is shown either way.
	 */
	private boolean silent = false;
	private Context context;
	private UpdateInfo info;
	private UpdatePrompter prompter;

	public CheckUpdateTask(Context context, boolean silent) {
		this.context = context;
		this.silent = silent;
		prompter = new UpdatePrompter(context);
		info = new UpdateInfo();
	}

	private Void checkUpdate() {
		PackageManager packageManager = context.getPackageManager();
		try {
			url = "https://api.updates.example/client/apk/get.do?apkType=3&version="
					+ packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		UpdateRequester requester = new UpdateRequester();
		requester.request(url, info, context);
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return checkUpdate();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		Logger.log("onPostExecute:" + info.resultCode);
		String resultCode = info.resultCode;
		// If resultCode is still null after the request, nothing is shown or logged beyond the
		// line above.
		if (resultCode != null) {
			if (resultCode.equals("100")) {
				prompter.show(info);
			} else {
				if (resultCode.equals("101")) {
					if (!silent)
						Toast.makeText(context, R.string.soft_update_no, Toast.LENGTH_LONG)
								.show();
				} else {
					Logger.log("reponse code :" + resultCode);
				}
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
