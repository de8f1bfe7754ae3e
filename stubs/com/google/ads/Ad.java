// Stand-in for the old AdMob SDK's Ad, which is not served.
package com.google.ads;

public interface Ad {
	boolean isReady();
}
