/*
 * Runs the game's full-screen menu activity. A three-second splash countdown calls go(), which
 * sets up the MenuGen singleton and shows the main menu. After that, each screen change uses a
 * pair of methods: one plays MenuGen's exit animation, the other rebuilds the option bitmaps. The
 * field nummenu records which screen is showing, and onMenuSelected, teclaAtras and the controller
 * callbacks all branch on it together with the selected entry index. Settings, unlock progress and
 * per-slot race scores live in the private "DataGame" SharedPreferences, which onResume reads
 * after a race to score a championship. Static flags (publi, finalizado, resumido) and the static
 * intent carry state across the trip to the Bugsrace activity and back.
 */
package drowning.zebra.bugsracefree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.heyzap.sdk.HeyzapLib;
import com.zeemote.zc.Controller;
import com.zeemote.zc.event.BatteryEvent;
import com.zeemote.zc.event.ButtonEvent;
import com.zeemote.zc.event.ControllerEvent;
import com.zeemote.zc.event.DisconnectEvent;
import com.zeemote.zc.event.IButtonListener;
import com.zeemote.zc.event.IJoystickListener;
import com.zeemote.zc.event.IStatusListener;
import com.zeemote.zc.event.JoystickEvent;
import com.zeemote.zc.ui.android.ControllerAndroidUi;

import drowning.zebra.menu.LeftLateralAnimation;
import drowning.zebra.menu.MenuGen;
import drowning.zebra.menu.MenuListener;
import drowning.zebra.menu.RightLateralAnimation;

import java.io.IOException;
import java.io.InputStream;

public class Menu extends Activity implements MenuListener, IStatusListener, IJoystickListener, IButtonListener {

	/**
	 * Screen ids kept in nummenu. onMenuSelected, teclaAtras and onResume only compare them for
	 * equality, so the values just need to differ; 6 is not used.
	 */
	private static final int MAIN_MENU = 0;
	private static final int OPTIONS_MENU = 1;
	private static final int LEVELS_MENU = 2;
	private static final int ABOUT_MENU = 3;
	private static final int HIGH_MENU = 4;
	private static final int TIPO_GAME_MENU = 5;
	private static final int SLIDE_MENU = 7;
	private static final int CIRCUITO_MENU = 8;
	private static final int MUNDO_MENU = 9;
	private static final int REPLAY_MENU = 10;
	private static final int NEXTRACE_MENU = 11;
	private static final int PAUSE_MENU = 12;

	/**
	 * Static so the decoded backgrounds and button images outlive one instance of the activity;
	 * cargaImgs decodes each one only while it is still null.
	 */
	private static Bitmap fondo;
	private static Bitmap fondohey;
	private static Bitmap scorefondo;
	private static Bitmap boton;
	private static Bitmap botonsel;
	/**
	 * Becomes true once onResume has scored a finished championship race, and false again when a
	 * race starts. A second onResume for the same race therefore replays the stored outcome
	 * instead of adding the scores twice.
	 */
	public static boolean publi = false;
	/**
	 * Read by onResume together with game type 3 to decide whether a championship race must be
	 * scored; startgame and startPause clear it before launching a race.
	 */
	public static boolean finalizado = false;
	/**
	 * The Intent last used to launch the race activity. onResume, teclaAtras, setOptionsMenuInicio
	 * and the options back entry treat a non-null intent with extras, plus resumido, as a paused
	 * race.
	 */
	public static Intent intent;
	/**
	 * True from the moment a race is launched until leaving is confirmed in showSalirPause or
	 * showSalirRace.
	 */
	public static boolean resumido = false;

	/**
	 * Opened lazily by checkPreferences; every getter and setter below goes through this one
	 * instance.
	 */
	private SharedPreferences preferences;

	private ImageView splash;
	private static final int STOPSPLASH = 0;
	/**
	 * Length of the splash countdown in milliseconds; go() runs when it ends.
	 */
	private static final long SPLASHTIME = 3000;
	/**
	 * Earliest wall-clock time in milliseconds at which joystickMoved will act again; 0 at start,
	 * so the first move is always taken.
	 */
	private long mLastTime;
	/**
	 * Delay added after each joystick step, so at most one menu move is taken every 100 ms however
	 * many events arrive.
	 */
	public static final int TIME_DELAY = 100;

	/**
	 * Static so that a new activity instance finds an existing controller in onResume and only
	 * re-registers listeners; offZeemote sets controller back to null.
	 */
	public static ControllerAndroidUi controllerUi;
	public static Controller controller;

	public static final int GUIUPDATEIDENTIFIER = 0x101;
	/**
	 * Outcome of the last scored championship race, kept so that repeated onResume calls show the
	 * same screen. finchamp means circuit 5 was just run; locked means the next circuit had not
	 * been reached.
	 */
	boolean finchamp;
	boolean locked;
	/**
	 * Carousel positions: world 0..3, circuit 0..5 and help page 0..3, each wrapped where it
	 * changes. nummenu holds one of the screen ids above.
	 */
	int numworld = 0;
	int numcir = 0;
	int numsli = 0;
	int nummenu = 0;

	/**
	 * Static so onCreate can cancel a countdown left by an earlier instance before starting its
	 * own.
	 */
	static SplashTempo temporizador;

	private Handler splashHandler = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println("handleMessage");
			switch (msg.what) {
			case STOPSPLASH:
				splash.setVisibility(View.GONE);
				go();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Every set...Menu follows the same rule. If an exit animation is set, it is started, and a
	 * background thread waits until MenuGen reports no animation before building the next menu.
	 * The build is posted back with runOnUiThread because it creates and shows views.
	 */
	private void setTipoGameMenu() {
		// mg is effectively final, which lets the anonymous Runnables capture it.
		MenuGen mg = MenuGen.getInstance();
		if (mg.getAnimacionExit() != null) {
			mg.exitAnimation();
			new Thread(new Runnable() {

				public void run() {
					while (mg.isAnimation()) {
					}
					runOnUiThread(new Runnable() {

						public void run() {
							setTipoGameMenuInicio(mg);
						}
					});

				}
			}).start();
		} else {

			setTipoGameMenuInicio(mg);
		}
	}

	/**
	 * Builds the game-type screen on the logo background: practice, single race, championship and
	 * back, in the order the TIPO_GAME_MENU branch of onMenuSelected reads. Each selected bitmap
	 * is the same image combined with the bellota overlay.
	 */
	private void setTipoGameMenuInicio(MenuGen mg) {
		mg.removeBitmapMessage();
		mg.setBackground(fondo);
		Bitmap m1b0 = ReadFileFromAssets("menu/practice.png");
		Bitmap m1b1 = ReadFileFromAssets("menu/singlerace.png");
		Bitmap m1b2 = ReadFileFromAssets("menu/championship.png");
		Bitmap m1b3 = ReadFileFromAssets("menu/back.png");

		Bitmap m1b0s = ReadFileFromAssets("menu/practice.png");
		m1b0s = MenuGen.combineImages(m1b0s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b1s = ReadFileFromAssets("menu/singlerace.png");
		m1b1s = MenuGen.combineImages(m1b1s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b2s = ReadFileFromAssets("menu/championship.png");
		m1b2s = MenuGen.combineImages(m1b2s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b3s = ReadFileFromAssets("menu/back.png");
		m1b3s = MenuGen.combineImages(m1b3s, ReadFileFromAssets("menu/bellota.png"));

		Bitmap bb[] = { m1b0, m1b1, m1b2, m1b3 };
		mg.setOpcionesBitmap(bb);

		Bitmap bbs[] = { m1b0s, m1b1s, m1b2s, m1b3s };
		mg.setOpcionesBitmapSel(bbs);

		// Clearing the slider and the two-way entry removes what the carousel screens left on the
		// shared MenuGen before viewMenu draws.
		mg.setOpciones(null);
		mg.removeSlider();
		mg.removeDobleButton();
		mg.setActivity(this);
		mg.viewMenu();
	}

	private void setMainMenu() {
		MenuGen mg = MenuGen.getInstance();
		if (mg.getAnimacionExit() != null) {
			mg.exitAnimation();
			new Thread(new Runnable() {

				public void run() {
					while (mg.isAnimation()) {
					}
					runOnUiThread(new Runnable() {

						public void run() {
							setMainMenuInicio(mg);
						}
					});

				}
			}).start();
		} else {

			setMainMenuInicio(mg);
		}
	}

	/**
	 * Main menu on the fondohey background. It is the one screen where onNothingSelected reacts to
	 * a tap outside the entries. Its five entries are read by the MAIN_MENU branch of
	 * onMenuSelected.
	 */
	private void setMainMenuInicio(MenuGen mg) {
		mg.removeBitmapMessage();
		mg.setBackground(fondohey);
		Bitmap m1b1 = ReadFileFromAssets("menu/startgame.png");
		Bitmap m1b2 = ReadFileFromAssets("menu/options.png");
		Bitmap m1b3 = ReadFileFromAssets("menu/howtoplay.png");
		Bitmap m1b4 = ReadFileFromAssets("menu/buy.png");
		Bitmap m1b5 = ReadFileFromAssets("menu/exitgame.png");

		Bitmap m1b1s = ReadFileFromAssets("menu/startgame.png");
		m1b1s = MenuGen.combineImages(m1b1s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b2s = ReadFileFromAssets("menu/options.png");
		m1b2s = MenuGen.combineImages(m1b2s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b3s = ReadFileFromAssets("menu/howtoplay.png");
		m1b3s = MenuGen.combineImages(m1b3s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b4s = ReadFileFromAssets("menu/buy.png");
		m1b4s = MenuGen.combineImages(m1b4s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b5s = ReadFileFromAssets("menu/exitgame.png");
		m1b5s = MenuGen.combineImages(m1b5s, ReadFileFromAssets("menu/bellota.png"));

		Bitmap bb[] = { m1b1, m1b2, m1b3, m1b4, m1b5 };
		mg.setOpcionesBitmap(bb);

		Bitmap bbs[] = { m1b1s, m1b2s, m1b3s, m1b4s, m1b5s };
		mg.setOpcionesBitmapSel(bbs);

		mg.setOpciones(null);
		mg.removeSlider();
		mg.removeDobleButton();
		mg.setActivity(this);
		mg.viewMenu();
		// The animations are set after viewMenu. From here on getAnimacionExit is no longer null,
		// so every later set...Menu takes the animated path.
		mg.setAnimacionStart(new LeftLateralAnimation());
		mg.setAnimacionExit(new RightLateralAnimation());
	}

	private void setSlideMenu() {
		MenuGen mg = MenuGen.getInstance();
		if (mg.getAnimacionExit() != null) {
			mg.exitAnimation();
			new Thread(new Runnable() {

				public void run() {
					while (mg.isAnimation()) {
					}
					runOnUiThread(new Runnable() {

						public void run() {
							setSlideMenuInicio(mg);
						}
					});

				}
			}).start();
		} else {

			setSlideMenuInicio(mg);
		}
	}

	/**
	 * Help screen. The wrap keeps numsli inside 0..3 even if it was left out of range, and the
	 * matching page image becomes the message bitmap. The chooser entry is rebuilt with the pages
	 * still positioned where the user left them.
	 */
	private void setSlideMenuInicio(MenuGen mg) {
		mg.removeBitmapMessage();
		mg.setBackground(scorefondo);
		if (numsli > 3)
			numsli = 0;
		if (numsli < 0)
			numsli = 3;

		if (numsli == 0) {
			Bitmap tfondo = ReadFileFromAssets("menu/sli1.png");
			mg.removeBitmapMessage();
			mg.setBitmapMessage(tfondo);
		}

		if (numsli == 1) {
			Bitmap tfondo = ReadFileFromAssets("menu/sli2.png");
			mg.removeBitmapMessage();
			mg.setBitmapMessage(tfondo);
		}
		if (numsli == 2) {
			Bitmap tfondo = ReadFileFromAssets("menu/sli3.png");
			mg.removeBitmapMessage();
			mg.setBitmapMessage(tfondo);
		}

		if (numsli == 3) {
			Bitmap tfondo = ReadFileFromAssets("menu/sli4.png");
			mg.removeBitmapMessage();
			mg.setBitmapMessage(tfondo);
		}

		// The two-way entry needs four images. The normal one has no overlay, the left and right
		// variants carry one overlay each, and the selected image carries both.
		Bitmap m1b1 = ReadFileFromAssets("menu/dobles.png");
		Bitmap m1b1s = ReadFileFromAssets("menu/dobles.png");
		m1b1s = MenuGen.combineImages(m1b1s, ReadFileFromAssets("menu/bellota.png"));
		m1b1s = MenuGen.combineImages(m1b1s, ReadFileFromAssets("menu/bellotad.png"));

		Bitmap m1b5 = ReadFileFromAssets("menu/back.png");

		Bitmap m1b1l = ReadFileFromAssets("menu/dobles.png");
		m1b1l = MenuGen.combineImages(m1b1l, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b1r = ReadFileFromAssets("menu/dobles.png");
		m1b1r = MenuGen.combineImages(m1b1r, ReadFileFromAssets("menu/bellotad.png"));

		Bitmap m1b5s = ReadFileFromAssets("menu/back.png");
		m1b5s = MenuGen.combineImages(m1b5s, ReadFileFromAssets("menu/bellota.png"));

		Bitmap bb[] = { m1b1, m1b5 };
		mg.setOpcionesBitmap(bb);
		Bitmap bbs[] = { m1b1s, m1b5s };
		mg.setOpcionesBitmapSel(bbs);
		mg.setOpciones(null);

		mg.removeSlider();
		mg.setDobleButton(m1b1l, m1b1r);
		// Marks entry 0 as the two-way entry. joystickMoved compares the current selection with
		// this index to decide whether a sideways push selects it.
		mg.setDobleButton(0);
		mg.setActivity(this);
		mg.viewMenu();
	}

	private void setCircuitoMenu() {
		MenuGen mg = MenuGen.getInstance();
		if (mg.getAnimacionExit() != null) {
			mg.exitAnimation();
			new Thread(new Runnable() {

				public void run() {
					while (mg.isAnimation()) {
					}
					runOnUiThread(new Runnable() {

						public void run() {
							setCircuitoMenuInicio(mg);
						}
					});

				}
			}).start();
		} else {

			setCircuitoMenuInicio(mg);
		}
	}

	/**
	 * Circuits 3..5 reuse the images of 0..2, because each test pairs nc with nc + 3; for example
	 * nw 1 and nc 4 give cir22. Any nw outside 0..3 or nc outside 0..5 returns null.
	 */
	private Bitmap getCircuitBitmap(int nw, int nc) {
		Bitmap tfondo = null;
		if (nw == 0) {
			if (nc == 0 || nc == 3)
				tfondo = ReadFileFromAssets("menu/cir11.png");
			if (nc == 1 || nc == 4)
				tfondo = ReadFileFromAssets("menu/cir12.png");
			if (nc == 2 || nc == 5)
				tfondo = ReadFileFromAssets("menu/cir13.png");
		}

		if (nw == 1) {
			if (nc == 0 || nc == 3)
				tfondo = ReadFileFromAssets("menu/cir21.png");
			if (nc == 1 || nc == 4)
				tfondo = ReadFileFromAssets("menu/cir22.png");
			if (nc == 2 || nc == 5)
				tfondo = ReadFileFromAssets("menu/cir23.png");
		}

		if (nw == 2) {
			if (nc == 0 || nc == 3)
				tfondo = ReadFileFromAssets("menu/cir31.png");
			if (nc == 1 || nc == 4)
				tfondo = ReadFileFromAssets("menu/cir32.png");
			if (nc == 2 || nc == 5)
				tfondo = ReadFileFromAssets("menu/cir33.png");
		}

		if (nw == 3) {
			if (nc == 0 || nc == 3)
				tfondo = ReadFileFromAssets("menu/cir41.png");
			if (nc == 1 || nc == 4)
				tfondo = ReadFileFromAssets("menu/cir42.png");
			if (nc == 2 || nc == 5)
				tfondo = ReadFileFromAssets("menu/cir43.png");
		}
		return tfondo;
	}

	/**
	 * Stacks the circuit panel after a single removeBitmapMessage, in drawing order: the circuit
	 * image, a reverse overlay for circuits 3..5, a lock overlay when isCircuitLocked is true, and
	 * last the score line from puntosCircuit. The lock test uses the saved world from getWorld,
	 * not numworld.
	 */
	private void candadosCircuit(MenuGen mg, int ncir) {
		Bitmap tfondo = getCircuitBitmap(getWorld(), ncir);
		mg.removeBitmapMessage();
		mg.setBitmapMessage(tfondo);

		if (ncir == 0 && isCircuitLocked(getWorld(), ncir)) {
			tfondo = ReadFileFromAssets("menu/candado.png");
			mg.setBitmapMessage(tfondo);
		}

		if (ncir == 1 && isCircuitLocked(getWorld(), ncir)) {
			tfondo = ReadFileFromAssets("menu/candado.png");
			mg.setBitmapMessage(tfondo);
		}

		if (ncir == 2 && isCircuitLocked(getWorld(), ncir)) {
			tfondo = ReadFileFromAssets("menu/candado.png");
			mg.setBitmapMessage(tfondo);
		}

		if (ncir == 3) {
			tfondo = ReadFileFromAssets("menu/reverse.png");
			mg.setBitmapMessage(tfondo);
			if (isCircuitLocked(getWorld(), ncir)) {
				tfondo = ReadFileFromAssets("menu/candado.png");
				mg.setBitmapMessage(tfondo);
			}
		}

		if (ncir == 4) {
			tfondo = ReadFileFromAssets("menu/reverse.png");
			mg.setBitmapMessage(tfondo);
			if (isCircuitLocked(getWorld(), ncir)) {
				tfondo = ReadFileFromAssets("menu/candado.png");
				mg.setBitmapMessage(tfondo);
			}
		}

		if (ncir == 5) {
			tfondo = ReadFileFromAssets("menu/reverse.png");
			mg.setBitmapMessage(tfondo);
			if (isCircuitLocked(getWorld(), ncir)) {
				tfondo = ReadFileFromAssets("menu/candado.png");
				mg.setBitmapMessage(tfondo);
			}
		}

		puntosCircuit(mg, ncir);
	}

	/**
	 * Draws "total best/points needed" onto a copy of cirptos in translucent black at text size
	 * 25. x is nudged by string length so shorter strings start further right. For example, total
	 * 0 and need 30 give "0/30", four characters, so x is 34; total 120 and need 220 give seven
	 * characters, so x is 10.
	 */
	private void puntosCircuit(MenuGen mg, int ncir) {
		try {
			Bitmap aux = ReadFileFromAssets("menu/cirptos.png");
			Bitmap puntosb = Bitmap.createBitmap(aux.getWidth(), aux.getHeight(), aux.getConfig());
			Canvas canvas = new Canvas(puntosb);
			Paint p = new Paint();
			canvas.drawBitmap(aux, 0, 0, p);
			p.setColor(Color.BLACK);
			p.setAlpha(110);
			// This size is replaced by 25 before any text is drawn.
			p.setTextSize(14);

			int x = 24;
			int y = 80;
			p.setTextSize(25);
			// getBestScore sums all four world bests, so the same total is shown against every
			// circuit's threshold.
			String sr = (getBestScore() + "/" + getPointsNeed(getWorld(), ncir));
			if (sr.length() == 3)
				x = x + 18;
			if (sr.length() == 4)
				x = x + 10;
			if (sr.length() == 5)
				x++;
			if (sr.length() == 6)
				x = x - 8;
			if (sr.length() == 7)
				x = x - 14;
			canvas.drawText(sr, x, y, p);
			mg.setBitmapMessage(puntosb);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Circuit screen with three entries in CIRCUITO_MENU order: two-way circuit chooser, play and
	 * back. The panel shows circuit numcir of the saved world.
	 */
	private void setCircuitoMenuInicio(MenuGen mg) {
		mg.removeBitmapMessage();
		mg.setBackground(scorefondo);

		candadosCircuit(mg, numcir);

		Bitmap m1b1 = ReadFileFromAssets("menu/dobles.png");
		Bitmap m1b1s = ReadFileFromAssets("menu/dobles.png");
		m1b1s = MenuGen.combineImages(m1b1s, ReadFileFromAssets("menu/bellota.png"));
		m1b1s = MenuGen.combineImages(m1b1s, ReadFileFromAssets("menu/bellotad.png"));

		Bitmap m1b2 = ReadFileFromAssets("menu/race2.png");
		Bitmap m1b5 = ReadFileFromAssets("menu/back.png");

		Bitmap m1b1l = ReadFileFromAssets("menu/dobles.png");
		m1b1l = MenuGen.combineImages(m1b1l, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b1r = ReadFileFromAssets("menu/dobles.png");
		m1b1r = MenuGen.combineImages(m1b1r, ReadFileFromAssets("menu/bellotad.png"));

		Bitmap m1b5s = ReadFileFromAssets("menu/back.png");
		m1b5s = MenuGen.combineImages(m1b5s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b2s = ReadFileFromAssets("menu/race2.png");
		m1b2s = MenuGen.combineImages(m1b2s, ReadFileFromAssets("menu/bellota.png"));

		Bitmap bb[] = { m1b1, m1b2, m1b5 };
		mg.setOpcionesBitmap(bb);
		Bitmap bbs[] = { m1b1s, m1b2s, m1b5s };
		mg.setOpcionesBitmapSel(bbs);
		mg.setOpciones(null);

		mg.removeSlider();
		mg.setDobleButton(m1b1l, m1b1r);
		mg.setDobleButton(0);
		mg.setActivity(this);
		mg.viewMenu();
	}

	private void setMundoMenu() {
		MenuGen mg = MenuGen.getInstance();
		if (mg.getAnimacionExit() != null) {
			mg.exitAnimation();
			new Thread(new Runnable() {

				public void run() {
					while (mg.isAnimation()) {
					}
					runOnUiThread(new Runnable() {

						public void run() {
							setMundoMenuInicio(mg);
						}
					});

				}
			}).start();
		} else {

			setMundoMenuInicio(mg);
		}
	}

	/**
	 * World screen. numworld is wrapped into 0..3 and that world's image is shown. Worlds 1..3 get
	 * a lock overlay while isWorldLocked reports them locked; world 0 is never checked here
	 * because it is never locked. Entries are chooser, play and back.
	 */
	private void setMundoMenuInicio(MenuGen mg) {
		mg.removeBitmapMessage();
		mg.setBackground(scorefondo);
		if (numworld > 3)
			numworld = 0;
		if (numworld < 0)
			numworld = 3;

		if (numworld == 0) {
			Bitmap tfondo = ReadFileFromAssets("menu/world1.png");
			mg.removeBitmapMessage();
			mg.setBitmapMessage(tfondo);
		}

		if (numworld == 1) {
			Bitmap tfondo = ReadFileFromAssets("menu/world2.png");
			mg.removeBitmapMessage();
			mg.setBitmapMessage(tfondo);
			if (isWorldLocked(numworld)) {
				tfondo = ReadFileFromAssets("menu/candado.png");
				mg.setBitmapMessage(tfondo);
			}
		}
		if (numworld == 2) {
			Bitmap tfondo = ReadFileFromAssets("menu/world3.png");
			mg.removeBitmapMessage();
			mg.setBitmapMessage(tfondo);
			if (isWorldLocked(numworld)) {
				tfondo = ReadFileFromAssets("menu/candado.png");
				mg.setBitmapMessage(tfondo);
			}
		}

		if (numworld == 3) {
			Bitmap tfondo = ReadFileFromAssets("menu/world4.png");
			mg.removeBitmapMessage();
			mg.setBitmapMessage(tfondo);
			if (isWorldLocked(numworld)) {
				tfondo = ReadFileFromAssets("menu/candado.png");
				mg.setBitmapMessage(tfondo);
			}
		}
		Bitmap m1b1 = ReadFileFromAssets("menu/dobles.png");
		Bitmap m1b1s = ReadFileFromAssets("menu/dobles.png");
		m1b1s = MenuGen.combineImages(m1b1s, ReadFileFromAssets("menu/bellota.png"));
		m1b1s = MenuGen.combineImages(m1b1s, ReadFileFromAssets("menu/bellotad.png"));

		Bitmap m1b2 = ReadFileFromAssets("menu/race2.png");
		Bitmap m1b5 = ReadFileFromAssets("menu/back.png");

		Bitmap m1b1l = ReadFileFromAssets("menu/dobles.png");
		m1b1l = MenuGen.combineImages(m1b1l, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b1r = ReadFileFromAssets("menu/dobles.png");
		m1b1r = MenuGen.combineImages(m1b1r, ReadFileFromAssets("menu/bellotad.png"));

		Bitmap m1b5s = ReadFileFromAssets("menu/back.png");
		m1b5s = MenuGen.combineImages(m1b5s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b2s = ReadFileFromAssets("menu/race2.png");
		m1b2s = MenuGen.combineImages(m1b2s, ReadFileFromAssets("menu/bellota.png"));

		Bitmap bb[] = { m1b1, m1b2, m1b5 };
		mg.setOpcionesBitmap(bb);
		Bitmap bbs[] = { m1b1s, m1b2s, m1b5s };
		mg.setOpcionesBitmapSel(bbs);
		mg.setOpciones(null);

		mg.removeSlider();
		mg.setDobleButton(m1b1l, m1b1r);
		mg.setDobleButton(0);
		mg.setActivity(this);
		mg.viewMenu();
	}

	private void setReplayMenu() {
		MenuGen mg = MenuGen.getInstance();
		if (mg.getAnimacionExit() != null) {
			mg.exitAnimation();
			new Thread(new Runnable() {

				public void run() {
					while (mg.isAnimation()) {
					}
					runOnUiThread(new Runnable() {

						public void run() {
							setReplayMenuInicio(mg);
						}
					});

				}
			}).start();
		} else {

			setReplayMenuInicio(mg);
		}
	}

	/**
	 * Replay screen, reached through repla when the next championship circuit is still locked. The
	 * panel shows the saved circuit, with replay and back as entries 0 and 1.
	 */
	private void setReplayMenuInicio(MenuGen mg) {
		mg.removeBitmapMessage();
		mg.setBackground(scorefondo);
		candadosCircuit(mg, getCircuit());

		Bitmap m1b2 = ReadFileFromAssets("menu/replay.png");
		Bitmap m1b5 = ReadFileFromAssets("menu/back.png");
		Bitmap m1b5s = ReadFileFromAssets("menu/back.png");
		m1b5s = MenuGen.combineImages(m1b5s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b2s = ReadFileFromAssets("menu/replay.png");
		m1b2s = MenuGen.combineImages(m1b2s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap bb[] = { m1b2, m1b5 };
		mg.setOpcionesBitmap(bb);
		Bitmap bbs[] = { m1b2s, m1b5s };
		mg.setOpcionesBitmapSel(bbs);
		mg.setOpciones(null);
		mg.removeSlider();
		mg.removeDobleButton();
		mg.setActivity(this);
		mg.viewMenu();
	}

	private void setNextRaceMenu() {
		MenuGen mg = MenuGen.getInstance();
		if (mg.getAnimacionExit() != null) {
			mg.exitAnimation();
			new Thread(new Runnable() {

				public void run() {
					while (mg.isAnimation()) {
					}
					runOnUiThread(new Runnable() {

						public void run() {
							setNextRaceMenuInicio(mg);
						}
					});

				}
			}).start();
		} else {

			setNextRaceMenuInicio(mg);
		}
	}

	/**
	 * Same layout as the replay screen, but entry 0 is race2. It is shown after onResume has
	 * already saved the next circuit, so the panel shows the circuit about to be raced.
	 */
	private void setNextRaceMenuInicio(MenuGen mg) {
		mg.removeBitmapMessage();
		mg.setBackground(scorefondo);
		candadosCircuit(mg, getCircuit());

		Bitmap m1b2 = ReadFileFromAssets("menu/race2.png");
		Bitmap m1b5 = ReadFileFromAssets("menu/back.png");
		Bitmap m1b5s = ReadFileFromAssets("menu/back.png");
		m1b5s = MenuGen.combineImages(m1b5s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b2s = ReadFileFromAssets("menu/race2.png");
		m1b2s = MenuGen.combineImages(m1b2s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap bb[] = { m1b2, m1b5 };
		mg.setOpcionesBitmap(bb);
		Bitmap bbs[] = { m1b2s, m1b5s };
		mg.setOpcionesBitmapSel(bbs);
		mg.setOpciones(null);
		mg.removeSlider();
		mg.removeDobleButton();
		mg.setActivity(this);
		mg.viewMenu();
	}

	private void setPauseMenu() {
		MenuGen mg = MenuGen.getInstance();
		if (mg.getAnimacionExit() != null) {
			mg.exitAnimation();
			new Thread(new Runnable() {

				public void run() {
					while (mg.isAnimation()) {
					}
					runOnUiThread(new Runnable() {

						public void run() {
							setPauseMenuInicio(mg);
						}
					});

				}
			}).start();
		} else {

			setPauseMenuInicio(mg);
		}
	}

	/**
	 * Pause screen with resume, options and back under the pause message. onResume builds it
	 * directly, without the exit animation, when a paused race comes back.
	 */
	private void setPauseMenuInicio(MenuGen mg) {
		mg.removeBitmapMessage();
		mg.setBackground(scorefondo);
		Bitmap tfondo = ReadFileFromAssets("menu/pausew.png");
		mg.setBitmapMessage(tfondo);

		Bitmap m1b2 = ReadFileFromAssets("menu/race2.png");
		Bitmap m1b3 = ReadFileFromAssets("menu/options.png");
		Bitmap m1b5 = ReadFileFromAssets("menu/back.png");
		Bitmap m1b5s = ReadFileFromAssets("menu/back.png");
		m1b5s = MenuGen.combineImages(m1b5s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b2s = ReadFileFromAssets("menu/race2.png");
		m1b2s = MenuGen.combineImages(m1b2s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b3s = ReadFileFromAssets("menu/options.png");
		m1b3s = MenuGen.combineImages(m1b3s, ReadFileFromAssets("menu/bellota.png"));

		Bitmap bb[] = { m1b2, m1b3, m1b5 };
		mg.setOpcionesBitmap(bb);
		Bitmap bbs[] = { m1b2s, m1b3s, m1b5s };
		mg.setOpcionesBitmapSel(bbs);

		mg.setOpciones(null);

		mg.removeSlider();
		mg.removeDobleButton();
		mg.setActivity(this);
		mg.viewMenu();
	}

	private void setAboutMenu() {
		MenuGen mg = MenuGen.getInstance();
		if (mg.getAnimacionExit() != null) {
			mg.exitAnimation();
			new Thread(new Runnable() {

				public void run() {
					while (mg.isAnimation()) {
					}
					runOnUiThread(new Runnable() {

						public void run() {
							setAboutMenuInicio(mg);
						}
					});

				}
			}).start();
		} else {

			setAboutMenuInicio(mg);
		}
	}

	/**
	 * About screen. Entries 0..3 are buy, two link entries and back; the ABOUT_MENU branch of
	 * onMenuSelected opens each link with ACTION_VIEW.
	 */
	private void setAboutMenuInicio(MenuGen mg) {
		mg.removeBitmapMessage();
		mg.setBackground(scorefondo);
		Bitmap tfondo = ReadFileFromAssets("menu/creditosw.png");
		mg.setBitmapMessage(tfondo);

		Bitmap m7b0 = ReadFileFromAssets("menu/buy.png");
		Bitmap m7b1 = ReadFileFromAssets("menu/m7b1.png");
		Bitmap m7b2 = ReadFileFromAssets("menu/m7b2.png");
		Bitmap m4b2 = ReadFileFromAssets("menu/back.png");

		Bitmap m7b0s = ReadFileFromAssets("menu/buy.png");
		m7b0s = MenuGen.combineImages(m7b0s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m7b1s = ReadFileFromAssets("menu/m7b1.png");
		m7b1s = MenuGen.combineImages(m7b1s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m7b2s = ReadFileFromAssets("menu/m7b2.png");
		m7b2s = MenuGen.combineImages(m7b2s, ReadFileFromAssets("menu/bellota.png"));

		Bitmap m4b2s = ReadFileFromAssets("menu/back.png");
		m4b2s = MenuGen.combineImages(m4b2s, ReadFileFromAssets("menu/bellota.png"));

		Bitmap bb[] = { m7b0, m7b1, m7b2, m4b2 };
		mg.setOpcionesBitmap(bb);

		Bitmap bbs[] = { m7b0s, m7b1s, m7b2s, m4b2s };
		mg.setOpcionesBitmapSel(bbs);

		mg.setOpciones(null);
		mg.removeSlider();
		mg.removeDobleButton();
		mg.setActivity(this);
		mg.viewMenu();
	}

	private void setLevelsMenu() {
		MenuGen mg = MenuGen.getInstance();
		if (mg.getAnimacionExit() != null) {
			mg.exitAnimation();
			new Thread(new Runnable() {

				public void run() {
					while (mg.isAnimation()) {
					}
					runOnUiThread(new Runnable() {

						public void run() {
							setLevelsMenuInicio(mg);
						}
					});

				}
			}).start();
		} else {

			setLevelsMenuInicio(mg);
		}
	}

	/**
	 * Race-type screen. Its first three entries store tiporace 1, 2 and 3 before moving to the
	 * world screen, and entry 3 goes back.
	 */
	private void setLevelsMenuInicio(MenuGen mg) {
		mg.removeBitmapMessage();
		mg.setBackground(fondo);
		Bitmap m3b1 = ReadFileFromAssets("menu/race.png");
		Bitmap m3b2 = ReadFileFromAssets("menu/eliminator.png");
		Bitmap m3b3 = ReadFileFromAssets("menu/tbellotas.png");
		Bitmap m1b3 = ReadFileFromAssets("menu/back.png");

		Bitmap m3b1s = ReadFileFromAssets("menu/race.png");
		m3b1s = MenuGen.combineImages(m3b1s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m3b2s = ReadFileFromAssets("menu/eliminator.png");
		m3b2s = MenuGen.combineImages(m3b2s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m3b3s = ReadFileFromAssets("menu/tbellotas.png");
		m3b3s = MenuGen.combineImages(m3b3s, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m1b3s = ReadFileFromAssets("menu/back.png");
		m1b3s = MenuGen.combineImages(m1b3s, ReadFileFromAssets("menu/bellota.png"));

		Bitmap bb[] = { m3b1, m3b2, m3b3, m1b3 };
		mg.setOpcionesBitmap(bb);

		Bitmap bbs[] = { m3b1s, m3b2s, m3b3s, m1b3s };
		mg.setOpcionesBitmapSel(bbs);

		mg.setOpciones(null);
		mg.removeSlider();
		mg.removeDobleButton();
		mg.setActivity(this);
		mg.viewMenu();
	}

	private void setOptionsMenu() {
		MenuGen mg = MenuGen.getInstance();
		if (mg.getAnimacionExit() != null) {
			mg.exitAnimation();
			new Thread(new Runnable() {

				public void run() {
					while (mg.isAnimation()) {
					}
					runOnUiThread(new Runnable() {

						public void run() {
							setOptionsMenuInicio(mg);
						}
					});

				}
			}).start();
		} else {

			setOptionsMenuInicio(mg);
		}
	}

	private void setOptionsMenuInicio(MenuGen mg) {
		mg.removeBitmapMessage();
		mg.setBackground(fondo);
		// While a race is paused, the options screen borrows the pause background and message;
		// otherwise it shows the logo.
		if (intent != null && intent.getExtras() != null && resumido) {
			mg.setBackground(scorefondo);
			Bitmap tfondo = ReadFileFromAssets("menu/pausew.png");
			mg.setBitmapMessage(tfondo);
		} else {
			mg.setBackground(fondo);
		}
		Bitmap m2b0on = ReadFileFromAssets("menu/soundon.png");
		Bitmap m2b0off = ReadFileFromAssets("menu/soundoff.png");
		Bitmap m2b0ons = ReadFileFromAssets("menu/soundon.png");
		m2b0ons = MenuGen.combineImages(m2b0ons, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m2b0offs = ReadFileFromAssets("menu/soundoff.png");
		m2b0offs = MenuGen.combineImages(m2b0offs, ReadFileFromAssets("menu/bellota.png"));

		Bitmap m2b1on = ReadFileFromAssets("menu/musicon.png");
		Bitmap m2b1off = ReadFileFromAssets("menu/musicoff.png");
		Bitmap m2b1ons = ReadFileFromAssets("menu/musicon.png");
		m2b1ons = MenuGen.combineImages(m2b1ons, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m2b1offs = ReadFileFromAssets("menu/musicoff.png");
		m2b1offs = MenuGen.combineImages(m2b1offs, ReadFileFromAssets("menu/bellota.png"));

		Bitmap m2b2on = ReadFileFromAssets("menu/zeemoteon.png");
		Bitmap m2b2off = ReadFileFromAssets("menu/zeemoteoff.png");
		Bitmap m2b2ons = ReadFileFromAssets("menu/zeemoteon.png");
		m2b2ons = MenuGen.combineImages(m2b2ons, ReadFileFromAssets("menu/bellota.png"));
		Bitmap m2b2offs = ReadFileFromAssets("menu/zeemoteoff.png");
		m2b2offs = MenuGen.combineImages(m2b2offs, ReadFileFromAssets("menu/bellota.png"));

		Bitmap m2b3 = ReadFileFromAssets("menu/back.png");

		Bitmap m2b3s = ReadFileFromAssets("menu/back.png");
		m2b3s = MenuGen.combineImages(m2b3s, ReadFileFromAssets("menu/bellota.png"));

		Bitmap bb[] = new Bitmap[4];
		Bitmap bbs[] = new Bitmap[4];

		// Each toggle shows its on or off image according to the saved setting when the screen is
		// built.
		if (isMusic()) {
			bb[0] = m2b1on;
			bbs[0] = m2b1ons;
		} else {
			bb[0] = m2b1off;
			bbs[0] = m2b1offs;
		}

		if (isSound()) {
			bb[1] = m2b0on;
			bbs[1] = m2b0ons;
		} else {
			bb[1] = m2b0off;
			bbs[1] = m2b0offs;
		}

		if (isZeemote()) {
			bb[2] = m2b2on;
			bbs[2] = m2b2ons;
		} else {
			bb[2] = m2b2off;
			bbs[2] = m2b2offs;
		}

		bb[3] = m2b3;
		bbs[3] = m2b3s;

		mg.setOpcionesBitmap(bb);
		mg.setOpcionesBitmapSel(bbs);

		mg.setOpciones(null);
		mg.removeSlider();
		mg.removeDobleButton();
		mg.setActivity(this);
		mg.viewMenu();
	}

	/**
	 * Runs once the splash ends. It gives MenuGen the shared button images, this activity as
	 * listener and the text colours, then shows the main menu and sets up the high-score store.
	 */
	private void go() {
		MenuGen mg = MenuGen.getInstance();
		mg.setButton(boton);
		mg.setButtonSel(botonsel);
		mg.setMenuListener(this);
		mg.setColortext(Color.WHITE);
		mg.setColortextSel(Color.BLACK);
		setMainMenu();
		Hscore.getInstance().setHighScore(new HighScore(this));
		// The first-run flag is saved as false right after the dialog is shown, so the dialog only
		// appears while no value has been saved.
		if (isPrimeraVez()) {
			infoDialog(this);
			setPrimeraVez(false);
		}

	}

	/**
	 * Loads missing shared images. The normal and selected button images both come from the same
	 * dummy drawable.
	 */
	private void cargaImgs() {
		if (fondo == null) {
			fondo = ReadFileFromAssets("menu/logo.png");
		}
		if (fondohey == null) {
			fondohey = ReadFileFromAssets("menu/logoheyz.png");
		}
		if (scorefondo == null) {
			scorefondo = ReadFileFromAssets("menu/fondo.png");
		}

		if (boton == null) {
			boton = BitmapFactory.decodeResource(getResources(), R.drawable.dummy);
		}

		if (botonsel == null) {
			botonsel = BitmapFactory.decodeResource(getResources(), R.drawable.dummy);
		}
	}

	/**
	 * Does two jobs on every return to the menu: reattach the controller if the setting is on,
	 * then choose which screen to show.
	 */
	public void onResume() {
		super.onResume();
		if (isZeemote() && Menu.controller == null) {
			onZeemote();
		} else if (isZeemote() && Menu.controller != null) {
			// Listeners are removed before they are added again, so this activity is never
			// registered twice; a failure while removing is ignored.
			try {
				Menu.controller.removeButtonListener(this);
				Menu.controller.removeJoystickListener(this);
				Menu.controller.removeStatusListener(this);
			} catch (Exception e) {

			}
			Menu.controller.addStatusListener(this);
			Menu.controller.addJoystickListener(this);
			Menu.controller.addButtonListener(this);

		}
		// A paused race takes priority over scoring. The pause menu is built directly, skipping
		// the exit animation.
		if (intent != null && intent.getExtras() != null && resumido) {
			nummenu = PAUSE_MENU;
			MenuGen mg = MenuGen.getInstance();
			setPauseMenuInicio(mg);
		} else if (finalizado && getTipoGame() == 3) {
			// Championship: store the best score and move on to the next circuit
			if (!publi) {
				// Only a better total is stored. In world 0, with champscore0 40 and bugscore0 25,
				// the total 65 replaces a stored best of 50 but not one of 70. Slot 0's best is
				// written before the race scores are folded into the championship totals.
				if (getWorld() == 0 && getScoreChamp0() + getScoreBug0() > getBestScoreWorld1())
					setBestScoreWorld1(getScoreChamp0() + getScoreBug0());
				if (getWorld() == 1 && getScoreChamp0() + getScoreBug0() > getBestScoreWorld2())
					setBestScoreWorld2(getScoreChamp0() + getScoreBug0());
				if (getWorld() == 2 && getScoreChamp0() + getScoreBug0() > getBestScoreWorld3())
					setBestScoreWorld3(getScoreChamp0() + getScoreBug0());
				if (getWorld() == 3 && getScoreChamp0() + getScoreBug0() > getBestScoreWorld4())
					setBestScoreWorld4(getScoreChamp0() + getScoreBug0());
				if (getCircuit() < 5) {
					finchamp = false;
					// The lock test runs on the total best just updated, so this race's result can
					// open the next circuit. For example, in world 0 after circuit 1, a new total
					// of 30 opens circuit 2, whose threshold is 30.
					if (isCircuitLocked(getWorld(), getCircuit() + 1)) {
						locked = true;
						repla();
					} else {
						locked = false;
						setCircuit(getCircuit() + 1);
						// Each slot's race score is added to its championship total here, because
						// startgame zeroes the race scores before the next race.
						setScoreChamp0(getScoreBug0() + getScoreChamp0());
						setScoreChamp1(getScoreBug1() + getScoreChamp1());
						setScoreChamp2(getScoreBug2() + getScoreChamp2());
						setScoreChamp3(getScoreBug3() + getScoreChamp3());
						setScoreChamp4(getScoreBug4() + getScoreChamp4());
						setScoreChamp5(getScoreBug5() + getScoreChamp5());
						nummenu = NEXTRACE_MENU;
						MenuGen mg = MenuGen.getInstance();
						setNextRaceMenuInicio(mg);
					}
				} else {
					// After circuit 5 the championship is over; finchamp makes later resumes of
					// this race go to the main menu as well.
					finchamp = true;
					nummenu = MAIN_MENU;
					MenuGen mg = MenuGen.getInstance();
					setMainMenuInicio(mg);
				}
				// Marks this race as scored, so the else branch below handles any later resume.
				publi = true;
			} else {
				// Repeated resume of an already scored race: shows the same screen as the first
				// time and leaves all scores untouched.
				if (!finchamp) {
					if (locked) {
						repla();
					} else {
						nummenu = NEXTRACE_MENU;
						MenuGen mg = MenuGen.getInstance();
						setNextRaceMenuInicio(mg);
					}
				} else if (nummenu != MAIN_MENU) {
					nummenu = MAIN_MENU;
					MenuGen mg = MenuGen.getInstance();
					setMainMenuInicio(mg);
				}
			}
		} else if (nummenu != MAIN_MENU) {
			nummenu = MAIN_MENU;
			MenuGen mg = MenuGen.getInstance();
			setMainMenuInicio(mg);
		}
	}

	/**
	 * Shows the replay menu and a toast of text1, the points needed for the next circuit, and
	 * text2. For example, in world 0 after circuit 2 the next circuit is 3, so the toast shows 60.
	 */
	private void repla() {
		nummenu = REPLAY_MENU;
		MenuGen mg = MenuGen.getInstance();
		setReplayMenuInicio(mg);
		final String st1 = getString(R.string.text1);
		final String st2 = getString(R.string.text2);
		final Menu menu = this;
		runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(menu, st1 + getPointsNeed(getWorld(), getCircuit() + 1) + st2,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HeyzapLib.load(this);
		// requestWindowFeature has to run before setContentView, and it does here.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		cargaImgs();
		// A countdown left by an earlier instance is cancelled, so only this instance's go() runs
		// when the splash ends.
		if (temporizador == null) {
			gosplash();
		} else {
			temporizador.cancel();
			gosplash();
		}
		// puntos and nivel are reset to 0 each time the activity is created.
		setPuntos(0);
		setNivel(0);
	}

	/**
	 * Touches go to MenuGen's gesture scanner. Any exception during that call leaves the result
	 * false, so the event counts as not handled.
	 */
	public boolean onTouchEvent(MotionEvent me) {
		boolean result = false;
		try {
			result = MenuGen.getInstance().getGestureScanner().onTouchEvent(me);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Confirms leaving a paused race. Yes clears resumido and Bugsrace.level_running, so onResume
	 * no longer takes the pause path, then animates to the main menu. No only closes the dialog.
	 */
	private void showSalirPause() {
		final Context menu = this;
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(menu);
				final String st1 = getString(R.string.text3);
				final String st2 = getString(R.string.text4);
				dialog.setTitle(st1);
				dialog.setMessage(st2);
				dialog.setNegativeButton(getText(R.string.text12), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dialog.setPositiveButton(getText(R.string.text13), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						resumido = false;
						Bugsrace.level_running = false;
						nummenu = MAIN_MENU;
						setMainMenu();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Same confirmation for the replay and next-race screens. Yes clears resumido but leaves
	 * Bugsrace.level_running as it is.
	 */
	private void showSalirRace() {
		final Context menu = this;
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(menu);
				final String st1 = getString(R.string.text5);
				final String st2 = getString(R.string.text6);
				dialog.setTitle(st1);
				dialog.setMessage(st2);
				dialog.setNegativeButton(getText(R.string.text12), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dialog.setPositiveButton(getText(R.string.text13), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						resumido = false;
						nummenu = MAIN_MENU;
						setMainMenu();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Exit confirmation from the main menu; Yes ends the process through terminar.
	 */
	private void showSalir() {
		final Context menu = this;
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(menu);
				dialog.setTitle(getText(R.string.text18));
				dialog.setMessage(getText(R.string.text19));
				dialog.setNegativeButton(getText(R.string.text12), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dialog.setPositiveButton(getText(R.string.text13), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						terminar();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * System.exit ends the whole process, not just this activity.
	 */
	private void terminar() {
		System.exit(0);
	}

	/**
	 * On the main menu, a tap outside the entries opens the Heyzap check-in only inside a band: x
	 * below a quarter of the width, and y between 3/14 and 4/14 of the height. The integer
	 * division runs first: with height 480, 480/14 is 34, so y must be 103..135; with width 800, x
	 * must be under 200.
	 */
	public void onNothingSelected(int x, int y) {
		if (nummenu == MAIN_MENU) {
			MenuGen mg = MenuGen.getInstance();
			if (x < mg.getAncho() / 4 && y > (mg.getAlto() / 14) * 3 && y < (mg.getAlto() / 14) * 4) {
				HeyzapLib.checkin(this);
			}
		}
	}

	/**
	 * numero is the entry index in the order the screen's bitmaps were passed to MenuGen. slipos
	 * is the direction for two-way entries: 0 moves forward, any other value moves back.
	 * buttonPressed and joystickMoved call this as well.
	 */
	public void onMenuSelected(int numero, int slipos) {
		// Pause screen: entry 0 resumes the race, 1 opens options, 2 asks before quitting.
		if (nummenu == PAUSE_MENU) {
			if (numero == 0) {
				startPause();
			}
			if (numero == 1) {
				nummenu = OPTIONS_MENU;
				setOptionsMenu();
			}
			if (numero == 2) {
				this.showSalirPause();
			}
		} else if (nummenu == REPLAY_MENU) {
			if (numero == 0) {
				// The highlighted image is stored as entry 0's normal image, so it stays
				// highlighted while the race starts.
				Bitmap m1b1s = ReadFileFromAssets("menu/replay.png");
				m1b1s = MenuGen.combineImages(m1b1s, ReadFileFromAssets("menu/bellota.png"));
				MenuGen.getInstance().setOpcionBitmap(0, m1b1s);
				startgame();
			}
			if (numero == 1) {
				this.showSalirRace();
			}
		} else if (nummenu == NEXTRACE_MENU) {
			if (numero == 0) {
				Bitmap m1b1s = ReadFileFromAssets("menu/race2.png");
				m1b1s = MenuGen.combineImages(m1b1s, ReadFileFromAssets("menu/bellota.png"));
				MenuGen.getInstance().setOpcionBitmap(0, m1b1s);
				startgame();
			}
			if (numero == 1) {
				this.showSalirRace();
			}
		} else {
			if (nummenu == TIPO_GAME_MENU) {
				// Type 1 skips the race-type screen and goes straight to the worlds; types 2 and 3
				// go through it. The stored type later decides whether play starts one circuit or
				// a championship, and where back leads.
				if (numero == 0) {
					setTipoGame(1);
					nummenu = MUNDO_MENU;
					setMundoMenu();
				}
				if (numero == 1) {
					setTipoGame(2);
					nummenu = LEVELS_MENU;
					setLevelsMenu();
				}
				if (numero == 2) {
					setTipoGame(3);
					nummenu = LEVELS_MENU;
					setLevelsMenu();
				}
				if (numero == 3) {
					teclaAtras();
				}
			} else if (nummenu == SLIDE_MENU) {
				// The index wraps within 0..3, so the four help pages cycle in both directions.
				// The same four pages are drawn by setSlideMenuInicio.
				if (numero == 0) {
					if (slipos == 0)
						numsli++;
					else
						numsli--;
					MenuGen mg = MenuGen.getInstance();
					if (numsli > 3)
						numsli = 0;
					if (numsli < 0)
						numsli = 3;

					if (numsli == 0) {
						Bitmap tfondo = ReadFileFromAssets("menu/sli1.png");
						mg.removeBitmapMessage();
						mg.setBitmapMessage(tfondo);
					}
					if (numsli == 1) {
						Bitmap tfondo = ReadFileFromAssets("menu/sli2.png");
						mg.removeBitmapMessage();
						mg.setBitmapMessage(tfondo);
					}
					if (numsli == 2) {
						Bitmap tfondo = ReadFileFromAssets("menu/sli3.png");
						mg.removeBitmapMessage();
						mg.setBitmapMessage(tfondo);
					}
					if (numsli == 3) {
						Bitmap tfondo = ReadFileFromAssets("menu/sli4.png");
						mg.removeBitmapMessage();
						mg.setBitmapMessage(tfondo);
					}
				}
				if (numero == 1) {
					this.teclaAtras();
				}
			} else if (nummenu == MAIN_MENU) {
				// These indices follow the bitmap order in setMainMenuInicio: start, options, how to
				// play, buy, exit.
				if (numero == 0) {
					nummenu = TIPO_GAME_MENU;
					setTipoGameMenu();
				}
				if (numero == 2) {
					nummenu = SLIDE_MENU;
					setSlideMenu();
				}
				if (numero == 1) {
					nummenu = OPTIONS_MENU;
					setOptionsMenu();
				}
				if (numero == 3) {
					nummenu = ABOUT_MENU;
					setAboutMenu();
				}
				if (numero == 4) {
					showSalir();
				}
			} else if (nummenu == OPTIONS_MENU) {
				// Options indices follow setOptionsMenuInicio: 0 music, 1 sound, 2 controller, 3 back.
				// Only the toggled entry's two bitmaps are replaced, not the whole menu.
				if (numero == 0) {
					// The setting is flipped, then read back to pick the images, so the entry
					// shows what was actually saved. The music and sound toggles have the same
					// shape.
					if (isMusic()) {
						setMusic(false);
					} else {
						setMusic(true);
					}
					if (isMusic()) {
						Bitmap m2b1on = ReadFileFromAssets("menu/musicon.png");
						Bitmap m2b1ons = ReadFileFromAssets("menu/musicon.png");
						m2b1ons = MenuGen.combineImages(m2b1ons, ReadFileFromAssets("menu/bellota.png"));
						MenuGen.getInstance().setOpcionBitmap(numero, m2b1on);
						MenuGen.getInstance().setOpcionBitmapSel(numero, m2b1ons);
					} else {
						Bitmap m2b1off = ReadFileFromAssets("menu/musicoff.png");
						Bitmap m2b1offs = ReadFileFromAssets("menu/musicoff.png");
						m2b1offs = MenuGen.combineImages(m2b1offs, ReadFileFromAssets("menu/bellota.png"));
						MenuGen.getInstance().setOpcionBitmap(numero, m2b1off);
						MenuGen.getInstance().setOpcionBitmapSel(numero, m2b1offs);
					}

				}
				if (numero == 1) {
					if (isSound()) {
						setSound(false);
					} else {
						setSound(true);
					}
					if (isSound()) {
						Bitmap m2b1on = ReadFileFromAssets("menu/soundon.png");
						Bitmap m2b1ons = ReadFileFromAssets("menu/soundon.png");
						m2b1ons = MenuGen.combineImages(m2b1ons, ReadFileFromAssets("menu/bellota.png"));
						MenuGen.getInstance().setOpcionBitmap(numero, m2b1on);
						MenuGen.getInstance().setOpcionBitmapSel(numero, m2b1ons);
					} else {
						Bitmap m2b1off = ReadFileFromAssets("menu/soundoff.png");
						Bitmap m2b1offs = ReadFileFromAssets("menu/soundoff.png");
						m2b1offs = MenuGen.combineImages(m2b1offs, ReadFileFromAssets("menu/bellota.png"));
						MenuGen.getInstance().setOpcionBitmap(numero, m2b1off);
						MenuGen.getInstance().setOpcionBitmapSel(numero, m2b1offs);
					}

				}

				// Turning the controller off saves false first and then disconnects. Turning it on
				// connects first through onZeemote and saves true afterwards.
				if (numero == 2) {
					if (isZeemote()) {
						setZeemote(false);
						final Context menu = this;
						runOnUiThread(new Runnable() {
							public void run() {
								Toast toast = Toast.makeText(menu, "Disconectting from zeemote controller", Toast.LENGTH_SHORT);
								toast.show();
							}
						});
						offZeemote();
					} else {
						final Context menu = this;
						runOnUiThread(new Runnable() {
							public void run() {
								Toast toast = Toast.makeText(menu, "Switch On your zeemote controller", Toast.LENGTH_SHORT);
								toast.show();
							}
						});
						onZeemote();
						setZeemote(true);

					}
					if (isZeemote()) {
						Bitmap m2b1on = ReadFileFromAssets("menu/zeemoteon.png");
						Bitmap m2b1ons = ReadFileFromAssets("menu/zeemoteon.png");
						m2b1ons = MenuGen.combineImages(m2b1ons, ReadFileFromAssets("menu/bellota.png"));
						MenuGen.getInstance().setOpcionBitmap(numero, m2b1on);
						MenuGen.getInstance().setOpcionBitmapSel(numero, m2b1ons);
					} else {
						Bitmap m2b1off = ReadFileFromAssets("menu/zeemoteoff.png");
						Bitmap m2b1offs = ReadFileFromAssets("menu/zeemoteoff.png");
						m2b1offs = MenuGen.combineImages(m2b1offs, ReadFileFromAssets("menu/bellota.png"));
						MenuGen.getInstance().setOpcionBitmap(numero, m2b1off);
						MenuGen.getInstance().setOpcionBitmapSel(numero, m2b1offs);
					}

				}

				if (numero == 3) {
					// Back from options returns to the pause menu during a paused race, else to
					// the main menu.
					if (intent != null && intent.getExtras() != null && resumido) {
						nummenu = PAUSE_MENU;
						setPauseMenu();

					} else {

						nummenu = MAIN_MENU;
						setMainMenu();
					}
				}
			} else if (nummenu == CIRCUITO_MENU) {

				// Circuits wrap within 0..5. The choice is saved at once, and the play entry saves
				// numcir again, so it checks and races the circuit on screen.
				if (numero == 0) {
					if (slipos == 0)
						numcir++;
					else
						numcir--;
					if (numcir > 5)
						numcir = 0;
					if (numcir < 0)
						numcir = 5;

					setCircuit(numcir);
					MenuGen mg = MenuGen.getInstance();
					// Only the panel is redrawn for the new circuit; the entries stay as they are.
					candadosCircuit(mg, numcir);

				}
				if (numero == 1) {

					setCircuit(numcir);
					// isCircuitLocked keeps every world 3 circuit locked, and those get their own
					// message.
					if (!isCircuitLocked(getWorld(), getCircuit())) {
						Bitmap m1b1s = ReadFileFromAssets("menu/race2.png");
						m1b1s = MenuGen.combineImages(m1b1s, ReadFileFromAssets("menu/bellota.png"));
						MenuGen.getInstance().setOpcionBitmap(1, m1b1s);
						startgame();
					} else {
						if (getWorld() != 3) {
							final Context menu = this;
							runOnUiThread(new Runnable() {
								public void run() {
									String st1 = getString(R.string.text7);
									Toast toast = Toast.makeText(menu, st1, Toast.LENGTH_SHORT);
									toast.show();
								}
							});
						} else {
							final Context menu = this;
							runOnUiThread(new Runnable() {
								public void run() {
									String st1 = getString(R.string.text8);
									Toast toast = Toast.makeText(menu, st1, Toast.LENGTH_SHORT);
									toast.show();
								}
							});
						}
					}
				}
				if (numero == 2) {
					this.teclaAtras();
				}
			} else if (nummenu == MUNDO_MENU) {
				if (numero == 0) {
					// Moving the world chooser saves the world immediately, as the circuit chooser
					// does for circuits.
					if (slipos == 0)
						numworld++;
					else
						numworld--;
					MenuGen mg = MenuGen.getInstance();
					if (numworld > 3)
						numworld = 0;
					if (numworld < 0)
						numworld = 3;
					setWorld(numworld);

					if (numworld == 0) {
						Bitmap tfondo = ReadFileFromAssets("menu/world1.png");
						mg.removeBitmapMessage();
						mg.setBitmapMessage(tfondo);
						if (isWorldLocked(numworld)) {
							tfondo = ReadFileFromAssets("menu/candado.png");
							mg.setBitmapMessage(tfondo);
						}
					}
					if (numworld == 1) {
						Bitmap tfondo = ReadFileFromAssets("menu/world2.png");
						mg.removeBitmapMessage();
						mg.setBitmapMessage(tfondo);
						if (isWorldLocked(numworld)) {
							tfondo = ReadFileFromAssets("menu/candado.png");
							mg.setBitmapMessage(tfondo);
						}
					}
					if (numworld == 2) {
						Bitmap tfondo = ReadFileFromAssets("menu/world3.png");
						mg.removeBitmapMessage();
						mg.setBitmapMessage(tfondo);
						if (isWorldLocked(numworld)) {
							tfondo = ReadFileFromAssets("menu/candado.png");
							mg.setBitmapMessage(tfondo);
						}
					}
					if (numworld == 3) {
						Bitmap tfondo = ReadFileFromAssets("menu/world4.png");
						mg.removeBitmapMessage();
						mg.setBitmapMessage(tfondo);
						if (isWorldLocked(numworld)) {
							tfondo = ReadFileFromAssets("menu/candado.png");
							mg.setBitmapMessage(tfondo);
						}
					}
				}
				if (numero == 1) {
					// Outside championship, play leads to the circuit screen. In championship it
					// starts circuit 0 of the chosen world through startchamp, unless that world
					// is 3 or still locked; each refusal shows its own toast.
					if (getTipoGame() != 3) {
						nummenu = CIRCUITO_MENU;
						setWorld(numworld);
						setCircuitoMenu();
					} else {
						setWorld(numworld);
						if (getWorld() != 3) {
							if (!isWorldLocked(numworld)) {
								Bitmap m1b1s = ReadFileFromAssets("menu/race2.png");
								m1b1s = MenuGen.combineImages(m1b1s, ReadFileFromAssets("menu/bellota.png"));
								MenuGen.getInstance().setOpcionBitmap(1, m1b1s);
								startchamp();
							} else {
								final Context menu = this;
								runOnUiThread(new Runnable() {
									public void run() {
										String st1 = getString(R.string.text9);
										Toast toast = Toast.makeText(menu, st1, Toast.LENGTH_SHORT);
										toast.show();
									}
								});
							}
						} else {
							final Context menu = this;
							runOnUiThread(new Runnable() {
								public void run() {
									String st1 = getString(R.string.text10);
									Toast toast = Toast.makeText(menu, st1, Toast.LENGTH_SHORT);
									toast.show();
								}
							});
						}
					}
				}
				if (numero == 2) {
					this.teclaAtras();
				}
			} else if (nummenu == LEVELS_MENU) {
				if (numero == 0) {
					setTipoRace(1);
					nummenu = MUNDO_MENU;
					setMundoMenu();
				}
				if (numero == 1) {
					setTipoRace(2);
					nummenu = MUNDO_MENU;
					setMundoMenu();
				}
				if (numero == 2) {
					setTipoRace(3);
					nummenu = MUNDO_MENU;
					setMundoMenu();
				}
				if (numero == 3) {
					teclaAtras();
				}
			} else if (nummenu == ABOUT_MENU) {
				if (numero == 0) {
					// Opens the game's store page through an ACTION_VIEW intent with a market URI.
					String url = "market://details?id=drowning.zebra.bugsrace";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}

				if (numero == 1) {
					// Entries 1 and 2 open web pages through ACTION_VIEW in the same way.
					String url = "http://music.example";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}

				if (numero == 2) {
					String url = "http://studio.example";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}

				if (numero == 3) {
					teclaAtras();
				}
			}
		}
	}

	/**
	 * The back key closes a splash shown by MenuGen first. After that it navigates up one level.
	 */
	public void teclaAtras() {

		// While a MenuGen splash is up, back only closes it.
		if (MenuGen.getInstance().isShowingSplash()) {
			MenuGen.getInstance().removeSplash();
		} else {
			if (nummenu != MAIN_MENU) {
				// The race screens and the pause screen ask for confirmation instead of leaving
				// directly.
				if (nummenu == REPLAY_MENU || nummenu == NEXTRACE_MENU) {
					showSalirRace();
				} else if (nummenu == OPTIONS_MENU) {
					if (intent != null && intent.getExtras() != null && resumido) {
						nummenu = PAUSE_MENU;
						setPauseMenu();
					} else {
						nummenu = MAIN_MENU;
						setMainMenu();
					}
				} else if (nummenu == PAUSE_MENU) {
					showSalirPause();
				} else if (nummenu == LEVELS_MENU) {
					nummenu = TIPO_GAME_MENU;
					setTipoGameMenu();
				} else if (nummenu == MUNDO_MENU) {
					// Type 1 reached the worlds straight from the game-type screen, so back
					// returns there; the other types return to the race-type screen.
					if (getTipoGame() != 1) {
						nummenu = LEVELS_MENU;
						setLevelsMenu();
					} else {
						nummenu = TIPO_GAME_MENU;
						setTipoGameMenu();
					}
				} else if (nummenu == CIRCUITO_MENU) {
					nummenu = MUNDO_MENU;
					setMundoMenu();
				} else {
					// Any remaining screen, such as game type, help or about, returns to the main
					// menu.
					nummenu = MAIN_MENU;
					setMainMenu();
				}
			} else
				showSalir();
		}

	}

	/**
	 * Back is routed to teclaAtras and reported as not handled, without calling the superclass;
	 * every other key gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			teclaAtras();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only the options screen reacts, and it always returns to the main menu, even during a paused
	 * race.
	 */
	public void onEscPressed() {
		if (nummenu == OPTIONS_MENU) {
			nummenu = MAIN_MENU;
			setMainMenu();
		}
	}

	/**
	 * Lazily opens the private "DataGame" store. Every accessor calls this first, so they work
	 * even before go() has run.
	 */
	private void checkPreferences() {
		if (preferences == null) {
			preferences = getSharedPreferences("DataGame", MODE_PRIVATE);
		}
	}

	/**
	 * Defaults apply until a value is saved: music and sound on, controller off, first run true,
	 * game and race type 1, world and circuit 0, all bests 0.
	 */
	public boolean isMusic() {
		checkPreferences();
		return preferences.getBoolean("music", true);
	}

	/**
	 * Every setter commits synchronously, so a getter called right after sees the new value; the
	 * options toggles depend on this.
	 */
	public void setMusic(boolean music) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("music", music);
		editor.commit();
	}

	public boolean isTilt() {
		checkPreferences();
		return preferences.getBoolean("tiltcontrol", true);
	}

	public void setTilt(boolean tilt) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("tiltcontrol", tilt);
		editor.commit();
	}

	public boolean isSound() {
		checkPreferences();
		return preferences.getBoolean("sound", true);
	}

	public void setSound(boolean sound) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("sound", sound);
		editor.commit();
	}

	public boolean isFlip() {
		checkPreferences();
		return preferences.getBoolean("flip", false);
	}

	public void setFlip(boolean flip) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("flip", flip);
		editor.commit();
	}

	public int getDificultad() {
		checkPreferences();
		return preferences.getInt("dificultad", 1);
	}

	public void setDificultad(int dificultad) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("dificultad", dificultad);
		editor.commit();
	}

	public int getHard() {
		checkPreferences();
		return preferences.getInt("sense", 6);
	}

	public void setHard(int hard) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("sense", hard);
		editor.commit();
	}

	public int getQuality() {
		checkPreferences();
		return preferences.getInt("quality", 4);
	}

	public void setQuality(int qua) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("quality", qua);
		editor.commit();
	}

	public int getNivel() {
		checkPreferences();
		return preferences.getInt("nivel", 1);
	}

	public void setNivel(int nivel) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("nivel", nivel);
		editor.commit();
	}

	public int getPuntos() {
		checkPreferences();
		return preferences.getInt("puntos", 1);
	}

	public void setPuntos(int puntos) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("puntos", puntos);
		editor.commit();
	}

	public boolean isPrimeraVez() {
		checkPreferences();
		return preferences.getBoolean("primera", true);
	}

	public void setPrimeraVez(boolean primera) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("primera", primera);
		editor.commit();
	}

	public int getTipoGame() {
		checkPreferences();
		return preferences.getInt("tipogame", 1);
	}

	public void setTipoGame(int tipo) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("tipogame", tipo);
		editor.commit();
	}

	public int getTipoRace() {
		checkPreferences();
		return preferences.getInt("tiporace", 1);
	}

	public void setTipoRace(int tipo) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("tiporace", tipo);
		editor.commit();
	}

	/**
	 * First-run dialog: a centred TextView inside a LinearLayout, with a single button that closes
	 * it.
	 */
	private void infoDialog(Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(getText(R.string.text14));
		TextView tv = new TextView(context);
		LinearLayout lay = new LinearLayout(context);
		String st1 = getString(R.string.text11);
		tv.setText(st1);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setGravity(Gravity.CENTER);
		lay.addView(tv);
		dialog.setView(lay);
		dialog.setPositiveButton(getText(R.string.text17), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Resumes a paused race. Apart from its toast it does the same as startgame: it drops the
	 * controller listeners so this activity ignores the controller during the race, sets the race
	 * flags, zeroes the six race scores and launches Bugsrace.
	 */
	public void startPause() {
		final Context menu = this;
		runOnUiThread(new Runnable() {
			public void run() {
				String st1 = getString(R.string.text15);
				Toast toast = Toast.makeText(menu, st1, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
		try {
			if (Menu.controller != null) {
				Menu.controller.removeStatusListener(this);
				Menu.controller.removeJoystickListener(this);
				Menu.controller.removeButtonListener(this);
			}
		} catch (Exception e) {
		}
		// publi false marks the coming race as not yet scored, and resumido true enables the pause
		// path when the race returns.
		publi = false;
		resumido = true;
		finalizado = false;
		setScoreBug0(0);
		setScoreBug1(0);
		setScoreBug2(0);
		setScoreBug3(0);
		setScoreBug4(0);
		setScoreBug5(0);
		intent = new Intent().setClass(this, Bugsrace.class);
		startActivity(intent);
	}

	/**
	 * Starts a championship at circuit 0 of the chosen world with all six championship totals
	 * zeroed; onResume then adds each race into these totals.
	 */
	private void startchamp() {
		setWorld(numworld);
		setCircuit(0);
		setScoreChamp0(0);
		setScoreChamp1(0);
		setScoreChamp2(0);
		setScoreChamp3(0);
		setScoreChamp4(0);
		setScoreChamp5(0);
		startgame();
	}

	/**
	 * Launches a single race. The controller listeners removed here are added back by onResume
	 * when the activity returns.
	 */
	private void startgame() {
		final Context menu = this;
		runOnUiThread(new Runnable() {
			public void run() {
				String st1 = getString(R.string.text16);
				Toast toast = Toast.makeText(menu, st1, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
		try {
			if (Menu.controller != null) {
				Menu.controller.removeStatusListener(this);
				Menu.controller.removeJoystickListener(this);
				Menu.controller.removeButtonListener(this);
			}
		} catch (Exception e) {
		}
		publi = false;
		resumido = true;
		finalizado = false;
		setScoreBug0(0);
		setScoreBug1(0);
		setScoreBug2(0);
		setScoreBug3(0);
		setScoreBug4(0);
		setScoreBug5(0);
		intent = new Intent().setClass(this, Bugsrace.class);
		startActivity(intent);
	}

	public int getBestScoreWorld1() {
		checkPreferences();
		return preferences.getInt("bestscore1", 0);
	}

	public void setBestScoreWorld1(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("bestscore1", bs);
		editor.commit();
	}

	public int getBestScoreWorld2() {
		checkPreferences();
		return preferences.getInt("bestscore2", 0);
	}

	public void setBestScoreWorld2(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("bestscore2", bs);
		editor.commit();
	}

	public int getBestScoreWorld3() {
		checkPreferences();
		return preferences.getInt("bestscore3", 0);
	}

	public void setBestScoreWorld3(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("bestscore3", bs);
		editor.commit();
	}

	public int getBestScoreWorld4() {
		checkPreferences();
		return preferences.getInt("bestscore4", 0);
	}

	public void setBestScoreWorld4(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("bestscore4", bs);
		editor.commit();
	}

	/**
	 * Sum of the four world bests; for example 65 + 120 + 0 + 0 gives 185. This one total gates
	 * every world and circuit.
	 */
	public int getBestScore() {
		int bestscore0 = getBestScoreWorld1();
		bestscore0 = bestscore0 + getBestScoreWorld2();
		bestscore0 = bestscore0 + getBestScoreWorld3();
		bestscore0 = bestscore0 + getBestScoreWorld4();
		return bestscore0;
	}

	/**
	 * Threshold table per world and circuit. In world 0, circuits 0 and 1 need nothing, and any
	 * pair outside the table also gives 0.
	 */
	public int getPointsNeed(int nw, int nc) {
		if (nw == 0) {
			if (nc <= 1)
				return 0;
			if (nc == 2)
				return 30;
			if (nc == 3)
				return 60;
			if (nc == 4)
				return 80;
			if (nc == 5)
				return 110;
		}

		if (nw == 1) {
			if (nc == 0)
				return 90;
			if (nc == 1)
				return 120;
			if (nc == 2)
				return 140;
			if (nc == 3)
				return 170;
			if (nc == 4)
				return 190;
			if (nc == 5)
				return 220;
		}

		if (nw == 2) {
			if (nc == 0)
				return 200;
			if (nc == 1)
				return 230;
			if (nc == 2)
				return 260;
			if (nc == 3)
				return 280;
			if (nc == 4)
				return 310;
			if (nc == 5)
				return 340;
		}

		if (nw == 3) {
			if (nc == 0)
				return 300;
			if (nc == 1)
				return 330;
			if (nc == 2)
				return 360;
			if (nc == 3)
				return 380;
			if (nc == 4)
				return 410;
			if (nc == 5)
				return 450;
		}

		return 0;
	}

	/**
	 * World n opens when the total best reaches its circuit 0 threshold: 90 for world 1, 200 for
	 * world 2, 300 for world 3. World 0 is always open, and any other number counts as locked.
	 */
	private boolean isWorldLocked(int nw) {
		if (nw == 0) {
			return false;
		} else if (nw == 1) {
			if (getBestScore() >= getPointsNeed(nw, 0))
				return false;
		} else if (nw == 2) {
			if (getBestScore() >= getPointsNeed(nw, 0))
				return false;
		} else if (nw == 3) {
			if (getBestScore() >= getPointsNeed(nw, 0)) {
				return false;
			}

		}
		return true;
	}

	/**
	 * World 3 circuits stay locked whatever the score. Otherwise the total best is compared with
	 * the threshold: with a total of 100, world 1 circuit 0 (90) is open and circuit 1 (120) is
	 * locked.
	 */
	private boolean isCircuitLocked(int nw, int nc) {
		if (nw == 3)
			return true;
		if (getBestScore() >= getPointsNeed(nw, nc))
			return false;
		return true;
	}

	/**
	 * The saved world and circuit are what candadosCircuit, onResume and repla read, which is why
	 * the choosers write them as soon as they change.
	 */
	public int getWorld() {
		checkPreferences();
		return preferences.getInt("world", 0);
	}

	public void setWorld(int world) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("world", world);
		editor.commit();
	}

	public int getCircuit() {
		checkPreferences();
		return preferences.getInt("circuit", 0);
	}

	public void setCircuit(int circuit) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("circuit", circuit);
		editor.commit();
	}

	/**
	 * Six per-slot race scores (bugscore) and six running championship totals (champscore).
	 * startgame and startPause zero the race scores, startchamp zeroes the totals, and onResume
	 * adds each race score into its total.
	 */
	public void setScoreBug0(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("bugscore0", bs);
		editor.commit();
	}

	public void setScoreBug1(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("bugscore1", bs);
		editor.commit();
	}

	public void setScoreBug2(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("bugscore2", bs);
		editor.commit();
	}

	public void setScoreBug3(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("bugscore3", bs);
		editor.commit();
	}

	public void setScoreBug4(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("bugscore4", bs);
		editor.commit();
	}

	public void setScoreBug5(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("bugscore5", bs);
		editor.commit();
	}

	public void setScoreChamp0(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("champscore0", bs);
		editor.commit();
	}

	public void setScoreChamp1(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("champscore1", bs);
		editor.commit();
	}

	public void setScoreChamp2(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("champscore2", bs);
		editor.commit();
	}

	public void setScoreChamp3(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("champscore3", bs);
		editor.commit();
	}

	public void setScoreChamp4(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("champscore4", bs);
		editor.commit();
	}

	public void setScoreChamp5(int bs) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("champscore5", bs);
		editor.commit();
	}

	public int getScoreBug0() {
		checkPreferences();
		return preferences.getInt("bugscore0", 0);
	}

	public int getScoreBug1() {
		checkPreferences();
		return preferences.getInt("bugscore1", 0);
	}

	public int getScoreBug2() {
		checkPreferences();
		return preferences.getInt("bugscore2", 0);
	}

	public int getScoreBug3() {
		checkPreferences();
		return preferences.getInt("bugscore3", 0);
	}

	public int getScoreBug4() {
		checkPreferences();
		return preferences.getInt("bugscore4", 0);
	}

	public int getScoreBug5() {
		checkPreferences();
		return preferences.getInt("bugscore5", 0);
	}

	public int getScoreChamp0() {
		checkPreferences();
		return preferences.getInt("champscore0", 0);
	}

	public int getScoreChamp1() {
		checkPreferences();
		return preferences.getInt("champscore1", 0);
	}

	public int getScoreChamp2() {
		checkPreferences();
		return preferences.getInt("champscore2", 0);
	}

	public int getScoreChamp3() {
		checkPreferences();
		return preferences.getInt("champscore3", 0);
	}

	public int getScoreChamp4() {
		checkPreferences();
		return preferences.getInt("champscore4", 0);
	}

	public int getScoreChamp5() {
		checkPreferences();
		return preferences.getInt("champscore5", 0);
	}

	/**
	 * Saved controller preference, off by default. onResume connects when it is on and no
	 * controller object exists yet.
	 */
	public boolean isZeemote() {
		checkPreferences();
		return preferences.getBoolean("zeemote", false);
	}

	public void setZeemote(boolean zee) {
		checkPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("zeemote", zee);
		editor.commit();
	}

	/**
	 * Creates the controller with argument 1 and registers this activity for status, joystick and
	 * button events. The library's connection process starts only if the controller is not already
	 * connected, and MenuGen is told a controller is in use.
	 */
	private void onZeemote() {
		controller = new Controller(1);
		controller.addStatusListener(this);
		controller.addJoystickListener(this);
		controller.addButtonListener(this);

		controllerUi = new ControllerAndroidUi(this, controller);
		if (!controller.isConnected()) {
			controllerUi.startConnectionProcess();
		}
		MenuGen mg = MenuGen.getInstance();
		mg.setZeemote(true);

	}

	/**
	 * Disconnects, printing any IOException, removes the three listeners and clears the static
	 * field, so onResume builds a fresh controller the next time the setting is on.
	 */
	private void offZeemote() {
		try {
			controller.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		controller.removeStatusListener(this);
		controller.removeJoystickListener(this);
		controller.removeButtonListener(this);
		controller = null;
		MenuGen.getInstance().setZeemote(false);
	}

	/**
	 * batteryUpdate and connected are required by IStatusListener and do nothing here.
	 */
	public void batteryUpdate(BatteryEvent event) {

	}

	public void connected(ControllerEvent event) {

	}

	/**
	 * The disconnect event is ignored. The controller object stays set until offZeemote runs.
	 */
	public void disconnected(DisconnectEvent e) {
	}

	/**
	 * Turns analog stick positions into menu steps. Events before mLastTime are dropped, both axes
	 * are scaled to -10..10, and only values beyond ±5 count; any exception is swallowed.
	 */
	public void joystickMoved(JoystickEvent e) {
		try {
			long now = System.currentTimeMillis();
			if (mLastTime <= now) {
				MenuGen mg = MenuGen.getInstance();

				int menuzee = mg.getMenuZee();

				// Sacar la direccion del evento
				int y = e.getScaledY(-10, 10);
				int x = e.getScaledX(-10, 10);

				// A horizontal push takes precedence over a vertical one. On the slider entry it
				// passes +1 for right and -1 for left. On the two-way entry it passes 0 for right
				// and 1 for left, matching onMenuSelected, where 0 means forward.
				if (x > 5 || x < -5) {
					if (menuzee == mg.getSlider()) {
						int b = 1;
						if (x < -5)
							b = -1;
						this.onMenuSelected(mg.getMenuZee(), b);

					}
					if (menuzee == mg.getDobleButton()) {
						int b = 0;
						if (x < 0)
							b = 1;
						this.onMenuSelected(mg.getMenuZee(), b);
					}
					// The selection index read before the call is written back, then the 100 ms
					// pause starts.
					mg.setMenuZee(menuzee);
					mLastTime = System.currentTimeMillis() + TIME_DELAY;
				} else {
					// A vertical push moves the selection by one and wraps: with four entries, 3 +
					// 1 becomes 0 and 0 - 1 becomes 3.
					if (y > 5 || y < -5) {
						int b = 1;
						if (y < -5)
							b = -1;
						menuzee = menuzee + b;

						if (menuzee > mg.getMenuSize() - 1)
							menuzee = 0;
						else if (menuzee < 0)
							menuzee = mg.getMenuSize() - 1;

						mg.setMenuZee(menuzee);
						mLastTime = System.currentTimeMillis() + TIME_DELAY;
					}
				}
			}

		} catch (Exception e1) {

		}
	}

	/**
	 * Action code 5 selects the highlighted entry with direction 0, code 7 acts like the back key,
	 * and other codes are ignored.
	 */
	public void buttonPressed(ButtonEvent e) {
		int gameAction = e.getButtonGameAction();
		MenuGen mg = MenuGen.getInstance();
		switch (gameAction) {
		case 5:
			onMenuSelected(mg.getMenuZee(), 0);
			break;
		case 7:
			teclaAtras();
			break;
		}
	}

	public void buttonReleased(ButtonEvent event) {
	}

	/**
	 * Decodes the whole buffer; BitmapFactory returns null for data it cannot decode. The stream
	 * is closed in finally, and any close error is ignored.
	 */
	private Bitmap BitmapFromBuffer(byte[] buffer, InputStream is) {
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		} finally {
			try {
				is.close();
			} catch (IOException ignore) {
			}
		}
		return bitmap;
	}

	/**
	 * This returns null on any failure, and callers pass that null on to MenuGen.
	 */
	private Bitmap ReadFileFromAssets(String name) {
		try {
			InputStream is = getAssets().open(name);
			// The buffer is sized from available() and filled by a single read before decoding.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			return this.BitmapFromBuffer(buffer, is);
		} catch (Exception e) {
			System.out.println(e.toString());
			return null;
		}
	}

	/**
	 * Starts a new SPLASHTIME countdown and keeps it in the static field, so a later onCreate can
	 * cancel it.
	 */
	public void gosplash() {
		temporizador = new SplashTempo(SPLASHTIME);
		temporizador.start();
	}

	/**
	 * CountDownTimer whose only effect is onFinish calling go() on the enclosing activity; the
	 * one-second ticks do nothing. It is created from onCreate, so its callbacks run on the main
	 * thread, where go() can build views.
	 */
	public class SplashTempo extends CountDownTimer

	{
		public SplashTempo(long millisInFuture) {
			super(millisInFuture, 1000); // countDownInterval
		}

		public void onFinish() {
			go();
		}

		public void onTick(long millisUntilFinished) {

		}
	}
}
