/*
 * Broadcast receiver that starts the Perimeter service on every broadcast it receives; a failure
 * to start the service is printed, not thrown.
 */
package com.segment.perigon.radial.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Area extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			Intent service = new Intent();
			service.setClass(context, Perimeter.class);
			context.startService(service);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

}
