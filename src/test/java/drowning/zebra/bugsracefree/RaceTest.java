/*
 * Starts the Bugsrace activity as Menu does, by writing the race settings into the DataGame
 * preferences and launching through Menu.intent. Its GL renderer callbacks are then called
 * directly, at 800x480, with a GL10 that draws nothing. The race state lives in statics on
 * Bugsrace and Level: level_running, level, bugs and ultimo. So reset clears level_running and
 * Menu.finalizado before each test, and launch copies Bugsrace.bugs into the bugs field. Some
 * tests run whole races through frames. Others set positions, laps, rankings and items by hand,
 * then call one step, such as refresh, fire, Level.ranking or Collide, to check a single rule.
 */
package drowning.zebra.bugsracefree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import drowning.zebra.ia.Path;
import drowning.zebra.stubs.NoGpuGL;

import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The race: Bugsrace started as Menu starts it, its renderer driven frame by
 * frame with a GL10 that draws nothing; then the rules the race rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {
	/**
	 * One GL shared by every test; the renderer receives it on each callback.
	 */
	static final GL10 GL = NoGpuGL.create();
	Bugsrace race;
	/**
	 * Index 0 is the player, steered by touch; indexes 1 to 5 are AI bugs.
	 */
	Bug[] bugs;

	@Before
	public void reset() {
		// While level_running stays true, a launch goes on with the old race, as
		// backPausesTheRaceAndLeavingEndsIt shows; clearing it makes each start build a new one.
		Bugsrace.level_running = false;
		Menu.finalizado = false;
	}

	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("DataGame", 0);
	}

	/** tipogame 1 practice, 2 single race; tiporace 1 race, 2 eliminator, 3 acorn battle. */
	Bugsrace start(int tipogame, int tiporace, int circuit) {
		// commit writes synchronously, so the settings are stored before the activity is built;
		// the world is always 0 here.
		prefs().edit().putInt("tipogame", tipogame).putInt("tiporace", tiporace).putInt("world", 0)
				.putInt("circuit", circuit).commit();
		// The launch intent is kept in Menu.intent; after a back key the test reads its extras
		// from there.
		Menu.intent = new Intent(RuntimeEnvironment.getApplication(), Bugsrace.class);
		return launch(Menu.intent);
	}

	Bugsrace launch(Intent intent) {
		race = Robolectric.buildActivity(Bugsrace.class, intent).setup().get();
		// setup only runs the activity lifecycle, so the surface callbacks are made by hand, as a
		// GL surface would, giving an 800x480 viewport.
		race.onSurfaceCreated(GL, null);
		race.onSurfaceChanged(GL, 800, 480);
		bugs = Bugsrace.bugs;
		return race;
	}

	void frames(int n) {
		// Stops early once the race ends, so a large n is an upper bound rather than an exact
		// frame count.
		for (int i = 0; i < n && Bugsrace.level_running; i++)
			race.onDrawFrame(GL);
	}

	void touch(int action, float x, float y) {
		race.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void markAll(Bug b) {
		// Marking every point of the bug's own path, with the bug placed near the start, meets the
		// lap condition on the next refresh.
		for (int i = 0; i < b.camino.getSize(); i++)
			b.camino.points[i].setMarcado(true);
	}

	void place(Bug b, float x, float y) {
		b.setX(x);
		b.setY(y);
	}

	int score(int j) {
		// -1 means no score was stored for bug j.
		return prefs().getInt("bugscore" + j, -1);
	}

	@Test
	public void aRaceIsRunToItsEndAndScored() {
		// Gives every media source a 60000 ms length and no preparation delay, so the level music
		// can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		start(2, 1, 0);
		assertTrue(Bugsrace.level_running);
		assertEquals(1, Bugsrace.nivel);
		assertEquals(1, Bugsrace.estilo);
		assertEquals(166, Bugsrace.textures.size());
		assertTrue(Bugsrace.texturas_cargadas);
		// mediow is half of the 800 width passed to onSurfaceChanged.
		assertEquals(400, Bugsrace.mediow);
		float[] x0 = new float[6], y0 = new float[6];
		for (int j = 0; j < 6; j++) {
			assertTrue(bugs[j].isActivo());
			x0[j] = bugs[j].getX();
			y0[j] = bugs[j].getY();
		}
		frames(300);
		assertTrue(Bugsrace.mediap_nivel.isPlaying());
		for (int j = 1; j < 6; j++)
			assertTrue("AI bug " + j + " moves", Math.hypot(bugs[j].getX() - x0[j], bugs[j].getY() - y0[j]) > 300);
		frames(20000);
		assertFalse(Bugsrace.level_running);
		int maxLap = 0;
		HashSet<Integer> scores = new HashSet<Integer>();
		for (int j = 0; j < 6; j++) {
			maxLap = Math.max(maxLap, bugs[j].getLap());
			// Score is 5 * (7 - ranking): first place gets 30 and sixth gets 5. Six distinct
			// scores show that each place from 1 to 6 went to exactly one bug.
			assertEquals(5 * (7 - bugs[j].getRanking()), score(j));
			scores.add(score(j));
		}
		assertEquals(Bugsrace.level.laps, maxLap);
		assertEquals(new HashSet<Integer>(Arrays.asList(5, 10, 15, 20, 25, 30)), scores);
		assertTrue(Menu.finalizado);
		assertFalse(Bugsrace.mediap_nivel.isPlaying());
		// the camera tours the circuit, the bugs stand still, a touch goes back to the menu
		float cx = race.camara.getX(), cy = race.camara.getY(), px = bugs[0].getX();
		for (int i = 0; i < 3; i++)
			race.onDrawFrame(GL);
		// After the end, frames still run: the camera moves more than 4 units in 3 frames while
		// the player's x stays put.
		assertTrue(Math.hypot(race.camara.getX() - cx, race.camara.getY() - cy) > 4);
		assertEquals(px, bugs[0].getX(), 0f);
		touch(MotionEvent.ACTION_DOWN, 400, 300);
		assertTrue(race.isFinishing());
	}

	@Test
	public void touchSteersAndTheTopQuarterFires() {
		start(2, 1, 0);
		// x 100 is left of mediow (400); one frame then turns the player's engine angle by 5, and
		// lifting the finger sets xd back to 0.
		touch(MotionEvent.ACTION_DOWN, 100, 400);
		assertEquals(100, Bugsrace.xd, 0);
		float a = bugs[0].getAnguloMotor();
		frames(1);
		assertEquals(a + 5, bugs[0].getAnguloMotor(), 0.01);
		touch(MotionEvent.ACTION_UP, 100, 400);
		assertEquals(0, Bugsrace.xd, 0);
		bugs[0].setItem('G');
		// y 60 falls in the top quarter of the 480 height, so the touch fires the held acorn: the
		// item is cleared and one acorn is owned by bug 0.
		touch(MotionEvent.ACTION_DOWN, 400, 60);
		frames(1);
		assertEquals(0, bugs[0].getItem());
		assertEquals(1, Bugsrace.level.nbellotas);
		assertEquals(0, Bugsrace.level.bellotas[0].getBug());
	}

	@Test
	public void lapsAndRanking() {
		start(2, 1, 0);
		// an AI bug back near the start with most of its path marked counts a lap
		Bug ai = bugs[3];
		place(ai, ai.camino.points[1].getX(), ai.camino.points[1].getY());
		markAll(ai);
		ai.refresh();
		// After the lap counts, point 40 is no longer marked, so marks are cleared for the next
		// lap.
		assertEquals(1, ai.getLap());
		assertFalse(ai.camino.points[40].isMarcado());
		// the player counts one when every special point was passed
		place(bugs[0], Bugsrace.level.camino.points[0].getX(), Bugsrace.level.camino.points[0].getY());
		bugs[0].refresh();
		assertEquals(0, bugs[0].getLap());
		markAll(bugs[0]);
		bugs[0].refresh();
		assertEquals(1, bugs[0].getLap());
		// laps outweigh path points: bug j on lap j is placed 6 - j
		for (int j = 0; j < 6; j++)
			bugs[j].setLap(j);
		Level.ranking();
		assertEquals(1, bugs[5].getRanking());
		// the leader drops out: it keeps its place and the others share 1..5, whoever overtakes
		bugs[5].setActivo(false);
		// Bug 5, inactive, keeps place 1. Bug 4 on lap 7 and then bug 3 on lap 8 also take place 1
		// among the active bugs, so two bugs hold 1 and the others shift down: 5, 4, 3, 1, 2, 1.
		bugs[4].setLap(7);
		Level.ranking();
		assertEquals(1, bugs[4].getRanking());
		bugs[3].setLap(8);
		Level.ranking();
		int[] places = new int[6];
		for (int j = 0; j < 6; j++)
			places[j] = bugs[j].getRanking();
		assertArrayEquals(new int[] { 5, 4, 3, 1, 2, 1 }, places);
	}

	@Test
	public void itemsArePickedAndFired() {
		start(2, 1, 0);
		Level l = Bugsrace.level;
		Bug p = bugs[0];
		l.deploys[0].setItem('G');
		place(p, l.deploys[0].getX(), l.deploys[0].getY());
		p.getItems();
		assertEquals('G', p.getItem());
		assertFalse(l.deploys[0].isFull());
		p.fire();
		assertEquals(1, l.nbellotas);
		p.setItem('M');
		p.fire();
		assertEquals(4, l.nbellotas);
		assertEquals(p.getAnguloMotor() - 10, l.bellotas[3].getAngulo(), 0.01);
		p.setItem('F');
		p.fire();
		p.setItem('I');
		p.fire();
		assertEquals(1, l.naceites);
		assertEquals(1, l.nvenenos);
		// ray and mushroom are refused while the shield runs, and kept
		p.setItem('L');
		p.fire();
		assertEquals(200, p.getContescudo());
		p.setItem('H');
		p.fire();
		assertEquals(0, p.getContrayo());
		assertEquals('H', p.getItem());
		p.setContescudo(0);
		p.fire();
		assertEquals(150, p.getContrayo());
		p.setItem('J');
		p.fire();
		assertEquals(150, p.getContseta());
		// effects on another bug: an acorn spins it, oil makes it slip, poison slows it
		Bug v = bugs[2];
		place(v, 500, 500);
		l.bellotas[0].x = 500;
		l.bellotas[0].y = 500;
		v.setVmotor(5);
		// The acorn lying on the bug is used up (4 to 3), stopping the bug and setting a 70 frame
		// count.
		v.bellotazo();
		assertEquals(3, l.nbellotas);
		assertEquals(0, v.getVmotor(), 0);
		assertEquals(70, v.contbellotazo);
		// The count is zeroed first, so the 70 after resbalon comes from the oil.
		v.contbellotazo = 0;
		l.aceites[0].x = 500;
		l.aceites[0].y = 500;
		v.resbalon();
		assertEquals(0, l.naceites);
		assertEquals(70, v.contbellotazo);
		l.venenos[0].x = 500;
		l.venenos[0].y = 500;
		v.envenenado();
		assertEquals(0, l.nvenenos);
		assertEquals(90, v.getContveneno());
		// a shield keeps acorns off
		v.setContescudo(10);
		l.bellotas[0].x = 500;
		l.bellotas[0].y = 500;
		// With a shield running, the acorn is not used up and the count stays 3.
		v.bellotazo();
		assertEquals(3, l.nbellotas);
	}

	@Test
	public void wallsAndBugsPushBack() {
		start(2, 1, 0);
		// a bug whose edge reaches a wall cell (above it) bounces back down at speed 2
		int r = 0;
		// Scans column 128 of alturas for the first cell equal to 1. Rows run opposite to y, so
		// cell (128, r) has its centre at x 514 and y 4*(255-r)+2. Taking the radius off y puts
		// the bug's edge on that centre.
		while (Bugsrace.level.alturas[128][r] != 1)
			r++;
		Bug b = bugs[1];
		place(b, 4 * 128 + 2, 4 * (255 - r) + 2 - b.getRadio());
		b.setAngulomov(90);
		Collide.colisionesPared();
		assertEquals(2, b.getVmov(), 0);
		assertEquals(-90, b.getAngulomov(), 0.01);
		// two bugs touching are pushed apart
		place(bugs[2], 500, 500);
		// Ten units apart on the x axis, the two bugs overlap; each is pushed at speed 5 in
		// opposite directions.
		place(bugs[3], 510, 500);
		bugs[2].setAnguloMotor(180); // already heading along its push, it keeps that heading
		Collide.colisionesBichos();
		assertEquals(180, bugs[2].getAnguloMotor(), 0.01);
		assertEquals(5, bugs[2].getVmov(), 0);
		assertEquals(5, bugs[3].getVmov(), 0);
		assertEquals(180, Math.abs(bugs[2].getAngulomov() - bugs[3].getAngulomov()), 0.01);
	}

	@Test
	public void aReverseCircuitRunsThePathBackwards() {
		// Circuit 3 runs level 1 reversed; 1500 frames are enough for an AI bug to finish a lap on
		// it.
		start(2, 1, 3);
		assertTrue(Bugsrace.reverse);
		assertEquals(1, Bugsrace.nivel);
		Path rev = Bugsrace.level.camino;
		frames(1500);
		int lap = 0;
		for (int j = 1; j < 6; j++)
			lap = Math.max(lap, bugs[j].getLap());
		assertTrue("an AI bug laps the reverse circuit", lap >= 1);
		// Cleared so that new Level(1) builds the forward path, whose x values must mirror the
		// reversed one point by point.
		Bugsrace.reverse = false;
		Path fwd = new Level(1).camino;
		int n = fwd.getSize();
		assertEquals(n, rev.getSize());
		for (int i = 0; i < n; i++)
			assertEquals(fwd.points[n - 1 - i].getX(), rev.points[i].getX());
	}

	@Test
	public void aFullPathTakesNoSpecialPointWithoutTwoFreeSlots() {
		Path p = new Path();
		// Fills every slot but one with plain points; the special point then added is refused, so
		// the size stays at totalpoints - 1.
		for (int i = 0; i < p.totalpoints - 1; i++)
			p.addPoint(i, i, false);
		p.addPoint(0, 0, true);
		assertEquals(p.totalpoints - 1, p.getSize());
	}

	@Test
	public void practiceIsRunAlone() {
		// Practice gives estilo 0. AI bugs turn inactive and bug 5 never moves, while the player
		// moves more than 1 unit and ranks first.
		start(1, 3, 0);
		assertEquals(0, Bugsrace.estilo);
		float x = bugs[0].getX(), x5 = bugs[5].getX();
		frames(200);
		for (int j = 1; j < 6; j++)
			assertFalse(bugs[j].isActivo());
		assertEquals(x5, bugs[5].getX(), 0);
		assertNotEquals(x, bugs[0].getX(), 1);
		assertEquals(1, bugs[0].getRanking());
	}

	@Test
	public void backPausesTheRaceAndLeavingEndsIt() {
		start(2, 1, 0);
		frames(50);
		Level level = Bugsrace.level;
		float x = bugs[3].getX();
		// Back finishes Bugsrace but leaves level_running true, so the race state stays for a
		// resume.
		race.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(race.isFinishing());
		assertNotNull(Menu.intent.getExtras());
		assertTrue(Bugsrace.level_running);
		// the menu shows the pause menu; resume goes on with the same race
		Menu.resumido = true;
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Pause entry 0 starts Bugsrace again; with no frames run in between, the same Level and
		// bug position show the race went on.
		menu.onMenuSelected(0, 0);
		launch(shadowOf(menu).getNextStartedActivity());
		assertSame(level, Bugsrace.level);
		assertEquals(x, bugs[3].getX(), 0);
		// back again, then leave from the pause menu: the next start builds a new race
		race.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu = Robolectric.buildActivity(Menu.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Pause entry 2 asks for confirmation; its positive button stops the race, so the next
		// start builds a new Level.
		menu.onMenuSelected(2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Bugsrace.level_running);
		start(2, 1, 0);
		assertNotSame(level, Bugsrace.level);
	}

	@Test
	public void eliminatorDropsTheLastAtEachLap() {
		start(2, 2, 0);
		// A few frames first, so the race is running before the lap is forced.
		frames(5);
		// an AI bug finishing lap 1 in last place is dropped, the race goes on
		Bug ai = bugs[5];
		place(ai, ai.camino.points[1].getX(), ai.camino.points[1].getY());
		markAll(ai);
		ai.setRanking(6);
		bugs[0].setRanking(1);
		frames(1);
		assertFalse(ai.isActivo());
		// ultimo is the next place to hand out: 5, now that place 6 is gone.
		assertEquals(5, Bugsrace.ultimo);
		assertTrue(Bugsrace.level_running);
		HashSet<Integer> places = new HashSet<Integer>();
		for (int j = 0; j < 5; j++)
			places.add(bugs[j].getRanking());
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3, 4, 5)), places);
		// the player finishing a lap last is dropped too, and that ends the race
		place(bugs[0], Bugsrace.level.camino.points[0].getX(), Bugsrace.level.camino.points[0].getY());
		markAll(bugs[0]);
		bugs[0].setRanking(5);
		bugs[0].setLap(1);
		frames(1);
		assertFalse(Bugsrace.level_running);
		// The player drops out fifth: 5 * (7 - 5) = 10, while bug 5, dropped sixth, keeps 5.
		assertEquals(10, score(0));
		assertEquals(5, score(5));
		assertTrue(Menu.finalizado);
	}

	@Test
	public void acornBattleEndsWithTheLastBugStanding() {
		start(2, 3, 0);
		assertEquals(3, Bugsrace.estilo);
		for (int j = 2; j < 6; j++) {
			bugs[j].setActivo(false);
			// Bugs 2 to 5 are out already, holding places 3 to 6; with ultimo at 2, the next bug
			// out takes second.
			bugs[j].ranksave = j + 1;
		}
		Bugsrace.ultimo = 2;
		// the third acorn takes bug 1 out
		Level l = Bugsrace.level;
		// With two hits already, bug 1 is sitting on an acorn from bug 0. One frame lands the
		// third hit, which knocks it out, leaves bug 0 alone and ends the race with scores 5 * (6
		// - j).
		bugs[1].setBellotazos(2);
		place(bugs[1], 500, 500);
		l.bellotas[0].setX(500);
		l.bellotas[0].setY(500);
		l.bellotas[0].setBug(0);
		l.nbellotas = 1;
		frames(1);
		assertFalse(bugs[1].isActivo());
		assertFalse(Bugsrace.level_running);
		for (int j = 0; j < 6; j++)
			assertEquals(5 * (6 - j), score(j));
	}
}
