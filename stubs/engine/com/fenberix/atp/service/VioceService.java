/*
 * Stand-in for the voice engine jar's service class (the vendor's jar cannot be had here).
 * The SDK's own VioceService forwards its life cycle here by reflection; this stand-in keeps
 * the intent it was started with and the logged-in id it carries.
 */
package com.fenberix.atp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class VioceService {

	Intent startIntent;

	long fenberixId = -1;

	boolean running;

	public IBinder onBind(Service service, Intent intent) {
		return new Binder();
	}

	public void onStartCommand(Service service, Intent intent, int flags, int startId) {
		startIntent = intent;
		fenberixId = intent.getLongExtra("fenberixId", -1);
		running = true;
	}

	public void onDestroy(Service service) {
		running = false;
	}
}
