// Stand-in for the ad network's client: the network serves no ad.
package com.dalbetec.revmodule;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdManager {

	public int cycleTime;
	public float fRate;
	public int fBack;
	public int fBattery;

	private String adUrl;

	public AdManager(Context context, String name, String version, String textColor) {
	}

	public void setUserAgent(String userAgent) {
	}

	public void forceRefresh() {
	}

	/** The network serves no ad, so there is no ad html and no ad id for the listener. */
	public String fetchAd(boolean isBanner, AdIdListener listener) {
		return null;
	}

	public boolean isAdMissing() {
		return true;
	}

	public boolean isFallbackMode() {
		return false;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
