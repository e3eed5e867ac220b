package drowning.zebra.bugsracefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import drowning.zebra.stubs.NoGpuGL;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A championship of world 1 run race by race, each race played to its end by Bugsrace
 * and handed back to Menu.onResume.
 */
@RunWith(RobolectricTestRunner.class)
public class ChampionshipTest {
	static final GL10 GL = NoGpuGL.create();
	ActivityController<Menu> mc;
	Menu menu;

	@Before
	public void reset() {
		Bugsrace.level_running = false;
		Menu.intent = null;
		Menu.resumido = false;
		Menu.finalizado = false;
		Menu.publi = false;
	}

	private void select(int entry) throws Exception {
		menu.onMenuSelected(entry, 0);
		MenuTest.settle();
	}

	/**
	 * Plays the race Menu started with the player parked on the grid, so it comes last (5
	 * points), until the touch after the end, then brings Menu back to the front.
	 */
	private void race() throws Exception {
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Bugsrace.class.getName(), intent.getComponent().getClassName());
		mc.pause().stop();
		Bugsrace race = Robolectric.buildActivity(Bugsrace.class, intent).setup().get();
		race.onSurfaceCreated(GL, null);
		race.onSurfaceChanged(GL, 800, 480);
		Bugsrace.bugs[0].setVmax(0);
		for (int f = 0; f < 30000 && Bugsrace.level_running; f++)
			race.onDrawFrame(GL);
		assertFalse(Bugsrace.level_running);
		race.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
		assertTrue(race.isFinishing());
		mc.restart().start().resume();
		MenuTest.settle();
		assertEquals(5, menu.getScoreBug0());
	}

	@Test
	public void aChampionshipGoesRaceByRace() throws Exception {
		// world 4, left stored by an earlier session, is not the world 1 the world menu shows
		RuntimeEnvironment.getApplication().getSharedPreferences("DataGame", 0).edit().putInt("world", 3).commit();
		mc = Robolectric.buildActivity(Menu.class).setup();
		menu = mc.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		MenuTest.settle();
		select(0); // start game
		select(2); // championship
		select(0); // race
		select(1); // world 1: the championship starts at its circuit 0
		race();
		// next race menu: the best of world 1 and the running total take the race's score
		assertEquals(11, menu.nummenu);
		assertEquals(1, menu.getCircuit());
		assertEquals(5, menu.getBestScoreWorld1());
		assertEquals(5, menu.getScoreChamp0());
		select(0);
		race();
		// circuit 2 needs a total best of 30: replay circuit 1, totals unchanged
		assertEquals(10, menu.nummenu);
		assertEquals(1, menu.getCircuit());
		assertEquals(10, menu.getBestScoreWorld1());
		assertEquals(5, menu.getScoreChamp0());
		assertEquals(menu.getText(R.string.text1) + "30" + menu.getText(R.string.text2), ShadowToast.getTextOfLatestToast());
		// the last circuit ends the championship on the main menu
		menu.setCircuit(5);
		select(0);
		race();
		assertEquals(0, menu.nummenu);
		assertEquals(10, menu.getBestScoreWorld1());
	}
}
