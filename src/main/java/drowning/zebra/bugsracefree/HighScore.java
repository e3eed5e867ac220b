package drowning.zebra.bugsracefree;

import android.content.Context;

/**
 * Built by Menu.go() and kept by Hscore.
 */
public class HighScore {

	private Context context;

	public HighScore(Context context) {
		this.context = context;
	}
}
