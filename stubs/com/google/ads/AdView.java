// Stand-in for the old AdMob SDK's AdView, which is not served: it loads no ad and shows nothing.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

	private AdListener adListener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** No ad is ever served, so every request ends with NO_FILL. */
	public void loadAd(AdRequest adRequest) {
		if (adListener != null) {
			adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	@Override
	public boolean isReady() {
		// Always false; the SDK's AdView answers true once an ad has loaded.
		return false;
	}

	public void destroy() {
		adListener = null;
		removeAllViews();
	}
}
