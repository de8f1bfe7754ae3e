/*
 * A FrameLayout that shows one ad at a time, sized to an anchor view: HTML fetched through
 * AdManager in a WebView, a com.google.ads banner, or a plain fallback banner layout. The
 * constructor builds the views and starts a thread that calls requestAd. requestAd fetches HTML
 * and posts showNextAd to the main thread, and showNextAd calls scheduleNextAd, whose thread
 * sleeps for one cycle and calls requestAd again, which closes the loop. hasWindow and
 * isDisplayed, checked under sLock, stop the loop while the window is hidden and restart it when
 * the window is visible again. Hiding may also start the configured service with the ad settings
 * as extras, and destroyViews ends the loop.
 */
package com.dalbetec.revmodule;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

/** Base layout for the custom component AdView 
 * 
 *
 */
@SuppressWarnings("deprecation")
public class AdLayout extends FrameLayout implements AdIdListener {

	final String mimeType = "text/html";
	final String encoding = "utf-8";
	private WebView webView;
	private String nextAdHtml;
	/**
	 * Seconds to wait between ads. It is taken from adManager.cycleTime when that is positive,
	 * otherwise initCycleTime. It is also sent to the service as mInterval, and stays 0 until the
	 * first cycle has been scheduled.
	 */
	private int cycleTime;
	private int initCycleTime;
	/**
	 * Chance that a cycle forces a refresh, copied from adManager.fRate. For example, 0.3 makes
	 * Math.random() fall below it in about 30% of cycles.
	 */
	private float showProbability;
	private final String textColor;
	private final String bgColor;
	private final String sibforceAdId;
	private String appVersion;
	/**
	 * Static, so every instance synchronizes on the same object when it checks or changes
	 * hasWindow and isDisplayed.
	 */
	public static Integer sLock = 5;
	
	private Handler handler;
	private Runnable adRunnable;
	private AdManager adManager;
	/**
	 * True while the window is visible. It is written on the main thread by
	 * onWindowVisibilityChanged and by destroyViews, and read by the background threads in
	 * requestAd.
	 */
	private boolean hasWindow;
	/**
	 * Set to false when requestAd stops the loop because the window was gone;
	 * onWindowVisibilityChanged uses that to know it must restart the loop.
	 */
	private boolean isDisplayed;
	/**
	 * Shared by all instances; AdView's static initializer replaces it.
	 */
	private static Class<? extends AdScheduleService> serviceClass = AdScheduleService.class;

	
	private AdRequest adRequest;
	private final View anchorView;
	public FrameLayout container = this;
	private LinearLayout bannerLayout;
	private SharedPreferences prefs;
	private String admobId;
	private com.google.ads.AdView adView;
	
	/**
	 * Delegates with no fallback banner image, no link and no ad request.
	 */
	public AdLayout(View anchorView, String sibforceAdId, String bgColor,
			String textColor) {

		this(anchorView, sibforceAdId, bgColor, textColor, null, null, null);
	}
	
	public AdLayout(View anchorView, String sibforceAdId, String bgColor,
			String textColor, Integer bannerBitmapResId, String bannerLink) {

		this(anchorView, sibforceAdId, bgColor, textColor, bannerBitmapResId, bannerLink, null);
	}
	
	/**
	 * The anchor's context must be an Activity whenever an ad id is stored, because createAdView
	 * casts it. The Handler is bound to the calling thread's looper, so this constructor must run
	 * on the main thread for adRunnable to run there.
	 */
	public AdLayout(View anchorView, String sibforceAdId, String bgColor,
			String textColor, Integer bannerBitmapResId, String bannerLink, AdRequest adRequest) {

		super(anchorView.getContext());
		this.anchorView = anchorView;

		this.sibforceAdId = sibforceAdId;
		this.bgColor = bgColor;
		this.textColor = textColor;
		this.adRequest = adRequest;

		// Fallback cycle length in seconds, used when AdManager supplies no positive cycle time.
		initCycleTime = 20;
		PackageInfo packageInfo = null;
		appVersion = "";
		try {
			packageInfo = anchorView.getContext().getPackageManager()
					.getPackageInfo(anchorView.getContext().getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {

		}
		// appVersion stays "" when the package lookup fails.
		if (packageInfo != null)
			appVersion = "" + packageInfo.versionName;

		webView = new WebView(anchorView.getContext()) {
		};

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setPadding(0, 0, 0, 0);

		WebViewClient webViewClient = new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// destroyViews may have set webView to null before the page finished, so it is
				// checked again here.
				if (webView != null) {
					
					applyZoom();
					showView(webView);
				}
			}

			// Every non-null URL the page navigates to is handed to an external ACTION_VIEW
			// activity. Returning true keeps the WebView from loading it, and a missing handler is
			// silently ignored.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				boolean result = false;
				if (url != null) {

					try {
						view.getContext().startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}

					result = true;
				}

				return result;
			};
		};
		webView.setWebViewClient(webViewClient);
		
		// bgColor must be hex digits without the '#', for example "FFFFFF" becomes "#FFFFFF".
		// Anything else makes Color.parseColor throw.
		webView.setBackgroundColor(Color.parseColor("#" + this.bgColor));
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		 webView.setWebChromeClient(new WebChromeClient() {
			 @Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {

				return super.onJsAlert(view, url, message, result);

			}
		});
		// adManager must exist before createAdView runs, because both of that method's branches
		// change its ad URL.
		adManager = new AdManager(anchorView.getContext(), sibforceAdId,
				appVersion, textColor);

		adManager.setUserAgent(webView.getSettings().getUserAgentString());
		if (this.adRequest == null)
			this.adRequest = new AdRequest();
		bannerLayout = new LinearLayout(anchorView.getContext());
		this.bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The banner is only clickable when both the image resource and the link are given;
		// otherwise it is an empty layout.
		if (bannerBitmapResId != null && bannerLink != null) {
			this.bannerLayout.setBackgroundResource(bannerBitmapResId);
			
			this.bannerLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(bannerLink));
					// NEW_TASK lets the start work from a context that is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					container.getContext().startActivity(intent);
				}
			});
		}
		// The fallback banner stays visible until an ad is loaded.
		showView(bannerLayout);
		this.prefs = getContext().getSharedPreferences("AdHandler", Context.MODE_PRIVATE);
		// On the first run nothing is stored, so createAdView builds no library ad view and
		// instead appends device info to the ad URL.
		this.admobId = prefs.getString("admob_id", null);
		
		// The anchor must already have layout params here, because getAdWidth and getAdHeight read
		// them.
		this.adView = createAdView(admobId, this.getAdWidth(), this.getAdHeight(), this.bannerLayout);
		
		// Both flags start true so the first requestAd fetches an ad instead of stopping the loop.
		isDisplayed = true;
		hasWindow = true;
		handler = new Handler();
		adRunnable = new Runnable() {

			@Override
			public void run() {

				showNextAd();

			}
		};

		// The first fetch runs on this new thread instead of the caller's; its result reaches the
		// main thread through handler.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				requestAd(false);
			}
		}, "Start_AdHandler");
		thread.start();

	}

	 /**
	  * Sizes are converted from pixels to dp for AdSize: a 720 px width at density 2.0 gives 360.
	  * The new view is not added here; the listener shows it once an ad arrives, or shows the
	  * fallback banner on failure or when the ad is not ready. Without an id, only device info is
	  * appended to the ad URL and null is returned, so showNextAd has no library ad to fall back
	  * on.
	  */
	 private com.google.ads.AdView createAdView(String admobId, int adWidth, int adHeight, final View bannerView) {
    	
    	if (admobId != null && bannerView != null) {
    		
	    	DisplayMetrics metrics = this.getResources().getDisplayMetrics();
	    	
	    	AdSize size = new AdSize((int)(adWidth/metrics.density), (int)(adHeight/metrics.density));
			final com.google.ads.AdView newAdView = new com.google.ads.AdView(
					(Activity) this.anchorView.getContext(), size, admobId);
			AdListener adListener = new AdListener() {
				@Override public void onDismissScreen(Ad ad) {}
				
				@Override public void onLeaveApplication(Ad ad) {}
				
				@Override public void onPresentScreen(Ad ad) {}
	
				@Override
				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
					showView(bannerLayout);
				}
	
				@Override
				public void onReceiveAd(Ad ad) {
					if (ad.isReady())
						showView(newAdView);
					else
						showView(bannerView);
				}
			};
			
			newAdView.setAdListener(adListener);
			setAdUrlTemplate();
			
			return newAdView;
    	
    	} else {
    		
    		appendDeviceInfo();
    		return null;
    	}
    	
    }

	 
	 /**
	  * Appends the URL-encoded model, then height and width in pixels, giving for example
	  * "/<model>/1280/720" on a 720x1280 portrait screen.
	  */
	 private void appendDeviceInfo() {
	    	DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
			StringBuffer args = new StringBuffer().
					  append("/").append(AdManager.encode(android.os.Build.MODEL)).
					  append("/").append(displayMetrics.heightPixels).
					  append("/").append(displayMetrics.widthPixels);
			adManager.setAdUrl(adManager.getAdUrl() + args.toString());
	}
	 
	    /**
	     * Removes every child first, so the container always holds a single view.
	     */
	    private void showView(View view) {
	    	container.removeAllViews();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			container.addView(view, params);
			
		}
	    
	    public static void setServiceClass(Class<? extends AdScheduleService> serviceClass) {
	    	AdLayout.serviceClass = serviceClass;
	    }
	    
	    /**
	     * fetchAd receives this as an AdIdListener, so it can trigger onAdIdReceived. When the
	     * window is gone, hasWindow is checked again under sLock, the same lock
	     * onWindowVisibilityChanged holds. Either the window came back and the loop continues, or
	     * isDisplayed is cleared so the next visible event restarts it; no restart is lost between
	     * the two.
	     */
	    private void requestAd(boolean isForceReq) {
	    	
	    	if (hasWindow) {
	    		if (isForceReq)
	    			adManager.forceRefresh();
	    		Log.d("main", "GET AD REQUEST");
	    		nextAdHtml = adManager.fetchAd(true, this);
	    		handler.post(adRunnable);
			} else
				synchronized (sLock) {
					if (hasWindow)
						requestAdAsync();
					else
						isDisplayed = false;
				}
		}
	 
	    /**
	     * FILL_PARENT and MATCH_PARENT map to the screen height. Zero or WRAP_CONTENT fall back to
	     * the anchor's current bounds, which are 0 before the anchor has been laid out. A fixed
	     * height such as 50 px is returned unchanged.
	     */
	    private int getAdHeight() {
	    	
	    	DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
	    	int height = this.anchorView.getLayoutParams().height;
	    	
	    	if (height == ViewGroup.LayoutParams.FILL_PARENT || height == ViewGroup.LayoutParams.MATCH_PARENT)
	    		height = displayMetrics.heightPixels;
	    	
	    	if (height == 0 || height == ViewGroup.LayoutParams.WRAP_CONTENT)
	    		height = this.anchorView.getBottom() - this.anchorView.getTop();
	    	
	    	return height; 
	    	
	    }
		private void setAdUrlTemplate() {
			
			 // Replaces the whole ad URL, including anything appendDeviceInfo added earlier.
			 adManager.setAdUrl("http://r.ads.example/android/%s/%s/%s");
		}
		
		/**
		 * Runs on the main thread through handler. The library ad is used when AdManager reports a
		 * missing ad, when it is in fallback mode, or when webView has been destroyed; with no
		 * adView, nothing new is shown. Otherwise the page is blanked and the HTML is loaded, and
		 * onPageFinished then zooms and shows it. The next cycle is always scheduled.
		 */
		private void showNextAd() {
			if (adManager.isAdMissing() || adManager.isFallbackMode() || webView == null) {
				if (adView != null) {
					adView.loadAd(this.adRequest);
				}
			} else {
				webView.loadUrl("about:blank");
				webView.loadDataWithBaseURL(null, nextAdHtml, mimeType, encoding,
						null);
			
			}
			scheduleNextAd();
	
		}
		
	
		private void setNoWindow() {
			hasWindow = false;
		}


	 public static Class<? extends AdScheduleService> getServiceClass() {
		 
		 return serviceClass;
	 }


	private int getAdWidth() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int width = this.anchorView.getLayoutParams().width;

        if (width == ViewGroup.LayoutParams.FILL_PARENT || width == ViewGroup.LayoutParams.MATCH_PARENT)
            width = displayMetrics.widthPixels;

        if (width == 0 || width == ViewGroup.LayoutParams.WRAP_CONTENT)
            width = this.anchorView.getRight() - this.anchorView.getLeft();

        return width;

    }

	/**
	 * A null id is ignored, and an id equal to the stored one changes nothing. A first id is only
	 * persisted, and the library view is built from it when a later construction reads the
	 * preferences. A changed id is persisted and a new library view is built at once.
	 */
	@Override
	public void onAdIdReceived(String admobId) {
		
		if (admobId != null) {
			
			if (this.admobId == null) { 
				this.admobId = admobId;
				SharedPreferences.Editor editor = this.prefs.edit();
				editor.putString("admob_id", this.admobId);
				editor.commit();
			} else if (!this.admobId.equals(admobId)) {	
				this.admobId = admobId;
				SharedPreferences.Editor editor = this.prefs.edit();
				editor.putString("admob_id", this.admobId);
				editor.commit();
				this.adView = createAdView(this.admobId, this.getAdWidth(), this.getAdHeight(), this.bannerLayout);
			}
			
		}
		
	}

	
	/**
	 * Starts a new thread on every call.
	 */
	public void requestAdAsync() {
		
		Thread adThread = new Thread() {

			@Override
			public void run() {
				requestAd(false);

			}
		};
		adThread.start();
	}

	
	/**
	 * Each statement relies on the JavaScript globals set by the previous ones, so the order
	 * matters. The ad HTML must contain an element with id "sizer". The zoom is the smaller of the
	 * width and height ratios divided by density: an anchor of 720x100 px, content of 320x50 and
	 * density 2 give zoomW 1.125 and zoomH 1.0, so the zoom is 1.0.
	 */
	public void applyZoom() {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		webView.loadUrl("javascript:bodyW = " +anchorView.getWidth() + ";");
		webView.loadUrl("javascript:bodyH = " +anchorView.getHeight() + ";");
		webView.loadUrl("javascript:contentW = document.getElementById(\"sizer\").offsetWidth;");
		webView.loadUrl("javascript:contentH = document.getElementById(\"sizer\").offsetHeight;");
		webView.loadUrl("javascript:zoomW = bodyW/contentW/" + metrics.density + ";");
		webView.loadUrl("javascript:zoomH = bodyH/contentH/" + metrics.density + ";");
		webView.loadUrl("javascript:document.body.style.zoom = zoomW < zoomH ? zoomW : zoomH;");
	}
	
	/**
	 * 
	 * destroy webView and adView
	 */
	public void destroyViews() {

		// Clearing hasWindow first makes any sleeping cycle thread stop at its next requestAd,
		// instead of touching the released views.
		container.removeAllViews();
		setNoWindow();
		if (this.adView != null) {
			this.adView.destroy();
			this.adView = null;	
		}
		
		if (this.webView != null) {
			this.webView.destroy();
			this.webView = null;
		}

	}
	/**
	 * With adManager.cycleTime at 0, the wait is the 20-second fallback, which is 20000 ms. An
	 * interrupt only ends the sleep early, and the request still follows.
	 */
	public void scheduleNextAd() {

		Thread adThread = new Thread() {

			@Override
			public void run() {
				boolean isForceReq = false;
				try {

					cycleTime = adManager.cycleTime > 0 ? adManager.cycleTime : initCycleTime;
					showProbability = adManager.fRate;
					if (Math.random() < showProbability)
						isForceReq = true;
					sleep(cycleTime * 1000);
					
				} catch (InterruptedException e) {
					  
				}
				requestAd(isForceReq);
			}
		};
		adThread.start();
	}
	
	
	/**
	 * The whole body holds sLock so requestAd's check of hasWindow sees a consistent state.
	 * Becoming visible stops the background service and restarts the loop if it had stopped.
	 * Becoming hidden starts the service only when fBack or fBattery is positive. The extra keys
	 * match those AdScheduleService.onStart reads.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {

		Intent intent = new Intent(anchorView.getContext(), getServiceClass());
		synchronized (sLock) {
			if (visibility == AdLayout.VISIBLE) {

				hasWindow = true;
				anchorView.getContext().stopService(intent);
				if (!isDisplayed) {
					isDisplayed = true;
					requestAdAsync();
				}

			} else {

				hasWindow = false;
				if (webView != null)
					webView.removeAllViews();

				if ((adManager != null)
						&& (adManager.fBack > 0 || adManager.fBattery > 0)) {
					
					intent.putExtra("mName", sibforceAdId);
					intent.putExtra("mVersion", appVersion);
					intent.putExtra("mTextColor", textColor);
					intent.putExtra("ua", webView != null ? webView.getSettings().getUserAgentString() : null);
					intent.putExtra("mInterval", cycleTime);

					intent.putExtra("mFBack", adManager.fBack);
					intent.putExtra("mFBattery", adManager.fBattery);

					Log.d("main", "AdLayout " + sibforceAdId + "  "
							+ adManager.fBack + "  " + adManager.fBattery);

					anchorView.getContext().startService(intent);
				}

			}
		}
	}
	/**
	 * The labels use m-prefixed names that differ from the field names.
	 */
	public String toString() {
		final StringBuffer sb = new StringBuffer("AdHandlerLayout{");
		sb.append("mimeType='").append(mimeType).append('\'');
		sb.append(", encoding='").append(encoding).append('\'');
		sb.append(", mWebView=").append(webView);
		sb.append(", mNextAd='").append(nextAdHtml).append('\'');
		sb.append(", mCycleTime=").append(cycleTime);
		sb.append(", mInitCycleTime=").append(initCycleTime);
		sb.append(", mFRate=").append(showProbability);
		sb.append(", mTextColor='").append(textColor).append('\'');
		sb.append(", mBgColor='").append(bgColor).append('\'');
		sb.append(", mSibforceAdId='").append(sibforceAdId).append('\'');
		sb.append(", mVersion='").append(appVersion).append('\'');
		sb.append(", mHandler=").append(handler);
		sb.append(", mAdRunnable=").append(adRunnable);
		sb.append(", mAdManager=").append(adManager);
		sb.append(", mHasWindow=").append(hasWindow);
		sb.append(", mIsDisplayed=").append(isDisplayed);
		sb.append('}');
		return sb.toString();
	}

}
