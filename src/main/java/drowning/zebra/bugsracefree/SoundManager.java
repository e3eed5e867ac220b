package drowning.zebra.bugsracefree;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The race's sound effects in a SoundPool, played by number: 1 acorn shot, 2 shield, 3 slip on
 * oil, 4 poison dropped, 5 acorn hit, 6 ray or mushroom, 7 poisoned, 8 oil dropped, 9 eliminated,
 * 10 start light (semaforo1), 11 applause, 13 refused.
 */
public class SoundManager {

	// Index = sound number; 0 marks a number with no sound.
	private static final int[] SONIDOS = { 0, R.raw.bugbellota, R.raw.bugescudo, R.raw.bugresbalon, R.raw.bugveneno,
			R.raw.bugbellotazo, R.raw.bugrayo, R.raw.bugenvenenado, R.raw.bugaceite, R.raw.bugdesaparece,
			R.raw.semaforo1, R.raw.aplausos, 0, R.raw.bugmal };
	private SoundPool soundPool;
	private int[] ids = new int[SONIDOS.length];

	public SoundManager(Context context) {
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int i = 1; i < SONIDOS.length; i++)
			if (SONIDOS[i] != 0) ids[i] = soundPool.load(context, SONIDOS[i], 1);
	}

	public void playSound(int n) {
		soundPool.play(ids[n], 1f, 1f, 1, 0, 1f);
	}
}
