// Stand-in for the Heyzap check-in SDK (outside code no registry serves): it only logs the check-in.
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;

public class HeyzapLib {

	public static void load(Context context) {
	}

	public static void checkin(Context context) {
		Log.i("HeyzapLib", "checkin " + context.getPackageName());
	}
}
