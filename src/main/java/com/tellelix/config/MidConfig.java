/*
 * Mutable holder for every configuration value, filled field by field by ConfigLoader and by
 * server responses; the initial values below apply until something replaces them.
 */
package com.tellelix.config;

import android.content.Context;

public class MidConfig {

	/**
	 * 应用包名
	 */
	public String packageName;

	/**
	 * sdk版本
	 */
	public String version = "2.0.2";

	/**
	 * Android id
	 */
	public String androidId;

	public String appId;

	public String midId;
	
	/**
	 * 广告源
	 */
	public String adsrc;
	/**
	 * MAC地址 aabbccddeeff大写
	 */
	public String mac;

	/**
	 * 设备id
	 */
	public String udid;

	/**
	 * 设备号
	 */
	public String idfa;

	/**
	 * Set true once initIdfa's lookup ends, whether idfa came from the device ID, the OAID or the
	 * Android ID.
	 */
	public boolean isIdfa = false;

	public Context context;

	public String device;

	public String resolution;

	public String manufacturer;

	public String model;

	public String osVersion;

	public String carrier;

	public String appKey;

	public String forum;
	
	public String forumHost;
	
	public String forumShareHost;
	
	public String miniGamesUrl;
	
	public String customerHost;
	
	public String customerApiHost;
	
	public String forumApiHost;

	/**
	 * 用户协议地址
	 */
	public String protocol = "https://h5.game-vendor.example/agreement.html";
	 
	public boolean isSpare;

	public String platform = "android";

	public boolean openFloat = false;

	/**
	 *  联网授权文档地址
	 */
	public String agreementTipsUrl = "http://www.vendor-portal.example/agreement/popup_user.html";

	/**
	 * Login time limits default to 20 and 21 and are overwritten by every successful server config
	 * response.
	 */
	public int loginTimeLimitFront = 20;

	public int loginTimeLimitAfter = 21;

	public int partnerId = 0;
}
