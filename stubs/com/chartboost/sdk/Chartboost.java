// Stand-in for the Chartboost SDK, an ad service that is not served: it shows nothing.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

	private static final Chartboost sharedChartboost = new Chartboost();

	private Activity activity;
	private String appId;
	private String appSignature;
	private Object delegate;

	public static Chartboost sharedChartboost() {
		return sharedChartboost;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		this.activity = activity;
		this.appId = appId;
		this.appSignature = appSignature;
		this.delegate = delegate;
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
		if (this.activity == activity) {
			this.activity = null;
			this.delegate = null;
		}
	}

	/** Asks the service for an interstitial; none is served, so nothing is shown. */
	public void showInterstitial() {
		Log.i("Chartboost", "No interstitial is served");
	}
}
