package com.zenlanor.cma.cbattery.network;

/**
 * the environment of the server
 * 
 */
public enum ServerEnvironment {
	/**
	 * environment of test
	 */
	development,
	/**
	 * environment of publish
	 */
	publish
}
