package drowning.zebra.bugsracefree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

/**
 * A receiver that starts the Airpush SDK.
 */

public class BootReceiver extends BroadcastReceiver {

	/**
	 * The onReceive will only start the Airpush SDK.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs for every broadcast delivered here, because the intent's action is never checked.
		new Airpush(context, "YOUR_APP_ID", "YOUR_API_KEY");
	}

}
