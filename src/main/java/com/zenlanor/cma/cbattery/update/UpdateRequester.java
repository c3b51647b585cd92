/*
 * Fetches the update reply with a blocking HttpURLConnection, reads the whole body as UTF-8 and
 * copies its four string fields into the caller's UpdateInfo.
 */
package com.zenlanor.cma.cbattery.update;

import android.content.Context;

import com.zenlanor.cma.cbattery.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server about the version in the url. The reply is a JSON object with resultCode
 * ("100" update, "101" none), message, downloadUrl and versionName.
 */
final class UpdateRequester {
	/**
	 * Blocks on the network, so it must not run on the main thread. On an I/O or JSON failure it
	 * only logs, and info keeps whatever values it had.
	 */
	final void request(String url, UpdateInfo info, Context context) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Five seconds each for connecting and for any stalled read before an IOException ends
			// the check.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Reads in 1 KB chunks until end of stream and writes only the n bytes each read
			// returned.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			conn.disconnect();
			JSONObject reply = new JSONObject(out.toString("UTF-8"));
			// A missing key yields null instead of an empty string, so an absent field can be told
			// apart.
			info.message = reply.optString("message", null);
			info.downloadUrl = reply.optString("downloadUrl", null);
			info.versionName = reply.optString("versionName", null);
			info.resultCode = reply.optString("resultCode", null);
		} catch (IOException e) {
			Logger.log("update check failed: %s", e);
		} catch (JSONException e) {
			Logger.log("update reply unreadable: %s", e);
		}
	}
}
