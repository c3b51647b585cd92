package com.zenlanor.cma.cbattery.network;

public enum FeedbackParam {
	date,
	/**
	 * IMEI
	 */
	serial,
	content,
	channelId,
	/**
	 * 本地包版本号
	 */
	versionId,
	statistics,
	/**
	 * 手机型号
	 */
	phoneModelName,
	/**
	 * 手机分辨率
	 */
	resolutionName,
	/**
	 * Android平台版本
	 */
	androidVersion,
	/**
	 * 邮箱
	 */
	email,
	type
}
