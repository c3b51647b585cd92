/*
 * Holds the update-check result that the requester fills and the prompter reads.
 */
package com.zenlanor.cma.cbattery.update;

/**
 * 更新版本信息bean
 * 
 */
public final class UpdateInfo {
	String downloadUrl;
	String message;
	String resultCode;
	String versionName;
}
