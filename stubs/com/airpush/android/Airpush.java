// Stand-in for the Airpush ad SDK (outside code no registry serves): it shows no ads, it only logs that it started.
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {

	public Airpush(Context context, String appId, String apiKey) {
		Log.i("Airpush", "started " + appId);
	}
}
