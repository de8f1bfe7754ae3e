// Stand-in for the ad network's alarm receiver: the network serves nothing, so it does nothing.
package com.dalbetec.revmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
