// Stand-in for the Chartboost SDK, an ad service that is not served: it shows nothing.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

	private static final Chartboost sharedChartboost = new Chartboost();

	public static Chartboost sharedChartboost() {
		return sharedChartboost;
	}

	/**
	 * Empty here; the real SDK starts itself with the app id and signature.
	 */
	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	/** Asks the service for an interstitial; none is served, so nothing is shown. */
	public void showInterstitial() {
		Log.i("Chartboost", "No interstitial is served");
	}
}
