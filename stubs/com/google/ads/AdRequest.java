// Stand-in for the old AdMob SDK's AdRequest, which is not served.
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		/**
		 * Only NO_FILL; the SDK's enum also has INVALID_REQUEST, NETWORK_ERROR and INTERNAL_ERROR.
		 */
		NO_FILL
	}

	public AdRequest() {
	}
}
