/*
 * Starts GotyeService whenever any broadcast routed to this receiver arrives, whatever the
 * intent's action or extras.
 */
package com.zentera.womaiwopai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 配置监听器,开启后台service
 */
public class StartServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, GotyeService.class);
		context.startService(service);
	}
}
