package com.zenlanor.cma.cbattery.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class NetworkUtil {
	/**
	 * Appends the pairs as a query, each value URL-encoded, in the map's order.
	 */
	public static String buildUrl(String url, Map<String, String> params)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder(url).append('?');
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (sb.charAt(sb.length() - 1) != '?') {
				sb.append('&');
			}
			sb.append(param.getKey()).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
