/*
 * Builds the absolute feedback URL once, at class load, by prefixing the relative path with the
 * host for the chosen environment.
 */
package com.zenlanor.cma.cbattery.network;

public final class ApiConfig {
	public static String feedbackUrl = "/mobo/client/typefeedback/add.do";

	public static final ServerEnvironment environment = ServerEnvironment.publish;
	static {
		String host = environment == ServerEnvironment.publish ? "http://api.example"
				: "http://203.0.113.10:8000";
		feedbackUrl = host + feedbackUrl;
	}
}
