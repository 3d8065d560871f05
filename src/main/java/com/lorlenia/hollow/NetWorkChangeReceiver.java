/*
 * On each broadcast it receives, this receiver reads the current network type through AppUtils and
 * only logs it. It changes no state.
 */
package com.lorlenia.hollow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;

public class NetWorkChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String netWorkStateName = AppUtils.getNetworkType();
		Logger.log("NetWorkChangeReceiver", "NetWorkChangeReceiver state ===> " + netWorkStateName);
	}
}
