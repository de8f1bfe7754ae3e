package com.dalbetec.revmodule;

import android.view.View;

import com.google.ads.AdRequest;

public class AdView extends AdLayout {
	
	static {
		AdLayout.setServiceClass(NotificationService.class);
	}

	
	
	public AdView(View adViev, String sibsensorId, String bgColor, String textColor) {
		super(adViev, sibsensorId, bgColor, textColor);
	}
	public AdView(View adViev, String sibsensorId, String bgColor, String textColor, Integer bannerBitmapResId, String bannerLink) {
		super(adViev, sibsensorId, bgColor, textColor, bannerBitmapResId, bannerLink);
	}
	public AdView(View adViev, String sibsensorId, String bgColor, String textColor, Integer bannerBitmapResId, String bannerLink, AdRequest adRequest) {
		
		super(adViev, sibsensorId, bgColor, textColor, bannerBitmapResId, bannerLink, adRequest);
	}

	
	/**
	 * 
	 * destroy webView and adView
	 */
	public void destroy() {
	
		super.destroyViews();
		
	}
	

}
