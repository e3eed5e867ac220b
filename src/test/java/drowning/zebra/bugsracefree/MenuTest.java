/*
 * Drives the Menu activity under Robolectric as a user would, then checks nummenu, MenuGen's menu
 * size, toasts, dialogs and started activities. The reset method clears Menu's statics and the
 * MenuGen singleton before each test, and launch builds the activity and idles past the splash
 * screen. The tap, touch and key helpers each end in settle, so the assertions after them see the
 * menu switch finished. tap works out screen points from MenuGen's width and height, so a change
 * to MenuGen's layout rules must be matched there.
 */
package drowning.zebra.bugsracefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import drowning.zebra.menu.MenuGen;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The menus, run through Menu as Android runs it, on the landscape 800x480 screen the game
 * was made for. Menu's nummenu values: 0 main, 1 options, 2 race type, 3 buy, 5 game type,
 * 7 how to play, 8 circuit, 9 world.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuTest {

	/**
	 * The activity under test, set by launch or by launchShowsMainMenu; every helper but settle
	 * reads it, so each test must launch first.
	 */
	private Menu menu;

	/** Menu's statics outlive an activity; each test starts as a fresh launch. */
	@Before
	public void reset() {
		Menu.intent = null;
		// Left true, the next Menu would take itself as resumed from a race and open its pause
		// menu rather than the main menu.
		Menu.resumido = false;
		Menu.finalizado = false;
		Menu.publi = false;
		// A controller or the MenuGen flag left on by another test would keep feeding joystick
		// moves into this test's menu.
		Menu.controller = null;
		MenuGen.getInstance().setZeemote(false);
	}

	private void launch() throws Exception {
		menu = Robolectric.buildActivity(Menu.class).setup().get();
		// The splash is still up at 2.9 s and gone by 3 s, as launchShowsMainMenu shows, so 3 s is
		// the least that reaches the main menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		settle();
	}

	/** Menu's threads wait out the exit animation, then post the next menu: idle a few times. */
	static void settle() throws Exception {
		// The real sleep lets Menu's own threads run; each idle then runs whatever they posted and
		// moves the looper clock 400 ms on, past the exit animation.
		for (int i = 0; i < 4; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		}
	}

	/**
	 * Taps entry i of a column of n entries where MenuGen lays it out: 160x32 entries under the
	 * top fifth, below the 160x100 picture when msg. dx moves the tap from the centre in picture
	 * pixels (+40: right half of a double button, -40: left half).
	 */
	private void tap(int i, int n, boolean msg, int dx) throws Exception {
		int w = MenuGen.getInstance().getAncho();
		int h = MenuGen.getInstance().getAlto();
		// An entry takes 38 picture pixels: 32 high plus a 6 gap. A picture adds 106, its 100 plus
		// a gap, and total drops the trailing gap.
		float top = msg ? 106 : 0;
		float total = top + n * 38 - 6;
		// s is the largest scale that fits the 400x240 picture area on screen and the column into
		// 78% of the height. With w 800, h 480, n 5 and no picture, total is 184, s is min(2,
		// 374.4/184) = 2, and entry 0 lands at y = 96 + 3.2 + 32 = 131.2, x = 400.
		float s = Math.min(Math.min(w / 400f, h / 240f), h * 0.78f / total);
		touch(w / 2f + dx * s, h / 5f + (h * 0.78f - total * s) / 2 + (top + i * 38 + 16) * s);
	}

	private void touch(float x, float y) throws Exception {
		int[] loc = new int[2];
		// onTouchEvent gets window coordinates, so the content view's offset in the window is
		// added to points given inside the content area.
		menu.findViewById(android.R.id.content).getLocationInWindow(loc);
		long t = SystemClock.uptimeMillis();
		// The same point gets a down and an up 50 ms later, both handed straight to the activity
		// rather than through the view tree.
		menu.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x + loc[0], y + loc[1], 0));
		menu.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + loc[0], y + loc[1], 0));
		settle();
	}

	private void key(int code) throws Exception {
		// Only a down event is sent; there is no matching up.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		settle();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast().toString();
	}

	private void assertRaceStarted() {
		// Each call takes the intent off Robolectric's queue, so a second call returns the next
		// start, or null once none are left.
		Intent i = shadowOf(menu).getNextStartedActivity();
		assertEquals(Bugsrace.class.getName(), i.getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void launchShowsMainMenu() throws Exception {
		// Started as the launcher starts the app: by the manifest's MAIN/LAUNCHER entry.
		Intent start = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("drowning.zebra.bugsracefree");
		assertEquals(Menu.class.getName(), start.getComponent().getClassName());
		menu = Robolectric.buildActivity(Menu.class, start).setup().get();
		// A look just before the 3 s mark confirms the splash is still there, so the main menu is
		// not reached early.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNotNull(menu.findViewById(R.id.splashscreen));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		settle();
		assertNull(menu.findViewById(R.id.splashscreen));
		assertEquals(0, menu.nummenu);
		assertEquals(5, MenuGen.getInstance().getMenuSize());
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(info.isShowing());
		// The first-launch dialog is told apart by its title string.
		assertEquals(menu.getText(R.string.text14), shadowOf(info).getTitle());
		info.dismiss();

		View root = menu.getWindow().getDecorView();
		// The screenshot is only written to target/menu.png for a person to look at; nothing
		// asserts on its pixels.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/menu.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main menu screen saved to " + png.getAbsolutePath());

		// The info dialog comes with the first launch only.
		ShadowAlertDialog.reset();
		launch();
		assertEquals(0, menu.nummenu);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void gameTypeMenuOffersFourEntriesAndGoesBack() throws Exception {
		launch();
		// Main entry 0 opens the four-entry game type menu, whose last entry leads back to the
		// main menu.
		tap(0, 5, false, 0);
		assertEquals(5, menu.nummenu);
		assertEquals(4, MenuGen.getInstance().getMenuSize());
		tap(3, 4, false, 0);
		assertEquals(0, menu.nummenu);
	}

	@Test
	public void raceTypeMenuFollowsSingleRaceAndChampionshipButNotPractice() throws Exception {
		launch();
		// Game type entry 1 sets tipogame 2 and entry 2 sets 3; both pass through race type, where
		// entries 1 and 2 set tiporace 2 and 3. Entry 0, practice, skips race type and goes
		// straight to the world menu. Two backs go from the world menu to race type, then to game
		// type.
		tap(0, 5, false, 0);
		tap(1, 4, false, 0);
		assertEquals(2, menu.nummenu);
		assertEquals(2, menu.getTipoGame());
		tap(1, 4, false, 0);
		assertEquals(9, menu.nummenu);
		assertEquals(2, menu.getTipoRace());
		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_BACK);
		tap(2, 4, false, 0);
		assertEquals(2, menu.nummenu);
		assertEquals(3, menu.getTipoGame());
		tap(2, 4, false, 0);
		assertEquals(3, menu.getTipoRace());
		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_BACK);
		tap(0, 4, false, 0);
		assertEquals(9, menu.nummenu);
		assertEquals(1, menu.getTipoGame());
	}

	@Test
	public void worldMenuCyclesWorldsAndStartsAChampionshipOnlyOnOpenWorlds() throws Exception {
		launch();
		tap(0, 5, false, 0);
		tap(2, 4, false, 0);
		tap(0, 4, false, 0);
		// The left half of the double button steps back from world 0 and wraps to 3, the last
		// world. Two right taps then go 3, 0, 1.
		tap(0, 3, true, -40);
		assertEquals(3, menu.numworld);
		tap(1, 3, true, 0);
		assertEquals(menu.getText(R.string.text10), toast());
		tap(0, 3, true, 40);
		tap(0, 3, true, 40);
		assertEquals(1, menu.getWorld());
		// A total of 89 is one short of the 90 that getPointsNeed(1, 0) asks for. The refusal
		// starts nothing, and 90 opens the race.
		menu.setBestScoreWorld1(89);
		tap(1, 3, true, 0);
		assertEquals(menu.getText(R.string.text9), toast());
		assertNull(shadowOf(menu).getNextStartedActivity());
		menu.setBestScoreWorld1(90);
		tap(1, 3, true, 0);
		assertRaceStarted();
		assertEquals(0, menu.getCircuit());
	}

	@Test
	public void circuitMenuCyclesCircuitsAndRacesOnlyOpenOnes() throws Exception {
		launch();
		menu.setCircuit(2); // left stored by an earlier session, locked; the menu shows circuit 0
		// Practice, then the middle world entry, reaches circuit menu 8. Right taps go 0, 1, 2,
		// with circuit 2 locked. Three left taps from 2 go 1, 0, then wrap to 5, so six circuits
		// cycle.
		tap(0, 5, false, 0);
		tap(0, 4, false, 0);
		tap(1, 3, true, 0);
		assertEquals(8, menu.nummenu);
		tap(1, 3, true, 0);
		assertRaceStarted();
		assertEquals(0, menu.getCircuit());
		tap(0, 3, true, 40);
		assertEquals(1, menu.getCircuit());
		tap(1, 3, true, 0);
		assertRaceStarted();
		tap(0, 3, true, 40);
		tap(1, 3, true, 0);
		assertEquals(menu.getText(R.string.text7), toast());
		assertNull(shadowOf(menu).getNextStartedActivity());
		tap(0, 3, true, -40);
		tap(0, 3, true, -40);
		tap(0, 3, true, -40);
		assertEquals(5, menu.getCircuit());
	}

	/** Locks compare the sum of the four world bests with the need of a circuit. */
	@Test
	public void locksFollowTheTotalBestScore() throws Exception {
		launch();
		// getPointsNeed takes a world and a circuit; a sum of 150 against the 140 and 170 of the
		// two circuits below decides which is open.
		assertEquals(0, menu.getPointsNeed(0, 1));
		assertEquals(30, menu.getPointsNeed(0, 2));
		assertEquals(90, menu.getPointsNeed(1, 0));
		assertEquals(450, menu.getPointsNeed(3, 5));
		menu.setBestScoreWorld1(100);
		menu.setBestScoreWorld2(50);
		assertEquals(150, menu.getBestScore());

		// Practice in world 2: circuit 2 (140) is open at 150, circuit 3 (170) is not.
		tap(0, 5, false, 0);
		tap(0, 4, false, 0);
		tap(0, 3, true, 40);
		tap(1, 3, true, 0);
		tap(0, 3, true, 40);
		tap(0, 3, true, 40);
		tap(1, 3, true, 0);
		assertRaceStarted();
		tap(0, 3, true, 40);
		tap(1, 3, true, 0);
		assertEquals(menu.getText(R.string.text7), toast());

		// World 4 stays locked whatever the score.
		menu.setBestScoreWorld3(1000);
		key(KeyEvent.KEYCODE_BACK);
		// From world 1, two left taps go 0, then wrap to 3.
		tap(0, 3, true, -40);
		tap(0, 3, true, -40);
		assertEquals(3, menu.getWorld());
		tap(1, 3, true, 0);
		tap(1, 3, true, 0);
		assertEquals(menu.getText(R.string.text8), toast());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void optionsToggleAndKeepMusicSoundAndController() throws Exception {
		launch();
		// Options has four entries: music, sound and controller each flip on a tap, and the fourth
		// goes back. Music and sound start on. Turning the controller on creates Menu.controller,
		// and turning it off sets it to null.
		tap(1, 5, false, 0);
		assertEquals(1, menu.nummenu);
		tap(0, 4, false, 0);
		assertFalse(menu.isMusic());
		tap(1, 4, false, 0);
		assertFalse(menu.isSound());
		tap(2, 4, false, 0);
		assertTrue(menu.isZeemote());
		assertNotNull(Menu.controller);
		tap(2, 4, false, 0);
		assertFalse(menu.isZeemote());
		assertNull(Menu.controller);
		tap(0, 4, false, 0);
		assertTrue(menu.isMusic());
		tap(3, 4, false, 0);
		assertEquals(0, menu.nummenu);
	}

	@Test
	public void howToPlayCyclesFourPages() throws Exception {
		launch();
		tap(2, 5, false, 0);
		assertEquals(7, menu.nummenu);
		// Pages cycle 0 to 3: right goes 0 to 1, two lefts go 1, 0, then wrap to 3, and right
		// wraps 3 back to 0.
		tap(0, 2, true, 40);
		assertEquals(1, menu.numsli);
		tap(0, 2, true, -40);
		tap(0, 2, true, -40);
		assertEquals(3, menu.numsli);
		tap(0, 2, true, 40);
		assertEquals(0, menu.numsli);
		tap(1, 2, true, 0);
		assertEquals(0, menu.nummenu);
	}

	@Test
	public void buyMenuOpensItsThreeLinks() throws Exception {
		launch();
		// The buy menu lays its four entries under the picture; the first three each start an
		// ACTION_VIEW intent, which getNextStartedActivity takes off the queue one by one.
		tap(3, 5, false, 0);
		assertEquals(3, menu.nummenu);
		String[] links = { "market://details?id=drowning.zebra.bugsrace", "http://music.example", "http://studio.example" };
		for (int i = 0; i < 3; i++) {
			tap(i, 4, true, 0);
			Intent view = shadowOf(menu).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(links[i], view.getDataString());
		}
		tap(3, 4, true, 0);
		assertEquals(0, menu.nummenu);
	}

	/** "Yes" ends the process with System.exit, which a test cannot run; "no" stays. */
	@Test
	public void exitAsksForConfirmation() throws Exception {
		launch();
		ShadowAlertDialog.reset();
		// The fifth main entry opens the exit dialog, titled text18, whose positive button reads
		// text13.
		tap(4, 5, false, 0);
		AlertDialog salir = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getText(R.string.text18), shadowOf(salir).getTitle());
		assertEquals(menu.getText(R.string.text13), salir.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		salir.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(salir.isShowing());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void backKeyWalksUpAndEscLeavesOptions() throws Exception {
		launch();
		tap(0, 5, false, 0);
		tap(1, 4, false, 0);
		tap(0, 4, false, 0);
		tap(1, 3, true, 0);
		assertEquals(8, menu.nummenu);
		// Going back from circuit menu 8 passes world, race type and game type to main; one more
		// back at main opens the exit dialog.
		int[] up = { 9, 2, 5, 0 };
		for (int m : up) {
			key(KeyEvent.KEYCODE_BACK);
			assertEquals(m, menu.nummenu);
		}
		ShadowAlertDialog.reset();
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(menu.getText(R.string.text18), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		tap(1, 5, false, 0);
		key(KeyEvent.KEYCODE_ESCAPE);
		assertEquals(0, menu.nummenu);
	}

	/** The zone: left quarter of the width, between 3/14 and 4/14 of the height. */
	@Test
	public void checkInZoneOnTheMainMenuOnly() throws Exception {
		launch();
		int w = MenuGen.getInstance().getAncho();
		int h = MenuGen.getInstance().getAlto();
		// w/8 lies in the left quarter and 3.5/14 of the height lies in the band, so this tap
		// checks in once. The next two taps miss, one by height and one by width at 0.27 of w, and
		// the count stays 1. The same point after leaving the main menu adds nothing either.
		touch(w / 8, h * 3.5f / 14);
		assertEquals(1, ShadowLog.getLogsForTag("HeyzapLib").size());
		touch(w / 8, h * 6f / 14);
		touch(w * 0.27f, h * 3.5f / 14);
		assertEquals(1, ShadowLog.getLogsForTag("HeyzapLib").size());
		tap(0, 5, false, 0);
		touch(w / 8, h * 3.5f / 14);
		assertEquals(1, ShadowLog.getLogsForTag("HeyzapLib").size());
	}
}
