/*
 * Names five Wi-Fi hotspot states; ordinals follow declaration order, disabling first.
 */
package com.calvetec.saver.wifihotspotutils;

public enum WIFI_AP_STATE {WIFI_AP_STATE_DISABLING,WIFI_AP_STATE_DISABLED,
	WIFI_AP_STATE_ENABLING,WIFI_AP_STATE_ENABLED,WIFI_AP_STATE_FAILED};
