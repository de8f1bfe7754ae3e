/*
 * An AdLayout whose static initializer switches the shared service class to NotificationService
 * before any instance is built, so hiding one of these views starts that service. The constructors
 * only delegate, and destroy releases the views.
 */
package com.dalbetec.revmodule;

import android.view.View;

import com.google.ads.AdRequest;

public class AdView extends AdLayout {
	
	static {
		// This sets a static field, so plain AdLayout instances created after this class loads
		// also use NotificationService.
		AdLayout.setServiceClass(NotificationService.class);
	}

	
	
	public AdView(View anchorView, String sibforceAdId, String bgColor, String textColor) {
		super(anchorView, sibforceAdId, bgColor, textColor);
	}
	public AdView(View anchorView, String sibforceAdId, String bgColor, String textColor, Integer bannerBitmapResId, String bannerLink) {
		super(anchorView, sibforceAdId, bgColor, textColor, bannerBitmapResId, bannerLink);
	}
	public AdView(View anchorView, String sibforceAdId, String bgColor, String textColor, Integer bannerBitmapResId, String bannerLink, AdRequest adRequest) {
		
		super(anchorView, sibforceAdId, bgColor, textColor, bannerBitmapResId, bannerLink, adRequest);
	}

	
	/**
	 * 
	 * destroy webView and adView
	 */
	public void destroy() {
	
		super.destroyViews();
		
	}
	

}
