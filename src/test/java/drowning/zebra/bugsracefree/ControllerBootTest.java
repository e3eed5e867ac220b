package drowning.zebra.bugsracefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import drowning.zebra.menu.MenuGen;

@RunWith(RobolectricTestRunner.class)
public class ControllerBootTest {

	/** The manifest's receiver gets BOOT_COMPLETED and starts the ad SDK; other broadcasts don't reach it. */
	@Test
	public void bootCompletedStartsTheAdSdk() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("Airpush").isEmpty());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("Airpush").size());
	}

	/** With the controller on, the joystick moves the highlight and cycles the double button, 5 selects, 7 goes back. */
	@Test
	public void controllerDrivesTheMenu() throws Exception {
		Menu.controller = null;
		Menu.intent = null;
		RuntimeEnvironment.getApplication().getSharedPreferences("DataGame", 0).edit().putBoolean("zeemote", true).commit();
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		MenuTest.settle();
		MenuGen mg = MenuGen.getInstance();
		assertTrue(Menu.controller.isConnected());
		assertEquals(5, mg.getMenuSize());
		assertEquals(0, mg.getMenuZee());

		Menu.controller.move(0, 127);
		Thread.sleep(Menu.TIME_DELAY + 20); // Menu takes one joystick move per TIME_DELAY
		Menu.controller.move(0, 127);
		assertEquals(2, mg.getMenuZee());

		Menu.controller.press(5); // how to play: help pages behind a double button, and back
		MenuTest.settle();
		assertEquals(2, mg.getMenuSize());
		assertEquals(0, menu.numsli);
		Thread.sleep(Menu.TIME_DELAY + 20);
		Menu.controller.move(127, 0);
		assertEquals(1, menu.numsli);

		Menu.controller.press(7);
		MenuTest.settle();
		assertEquals(5, mg.getMenuSize());
	}

	/** Menu's controller and MenuGen outlive the activity: leave no controller behind for other tests. */
	@After
	public void dropController() {
		Menu.controller = null;
		MenuGen.getInstance().setZeemote(false);
	}
}
