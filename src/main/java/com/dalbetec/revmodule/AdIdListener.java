/*
 * Callback through which an ad id string is handed to a listener once an ad arrives.
 */
package com.dalbetec.revmodule;

/**
 * Receives the AdMob id that the ad network sends with an ad.
 */
public interface AdIdListener {

	void onAdIdReceived(String admobId);
}
