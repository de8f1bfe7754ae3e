// Stand-in for the old AdMob SDK's AdListener, which is not served.
package com.google.ads;

public interface AdListener {
	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);

	void onPresentScreen(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onReceiveAd(Ad ad);
}
