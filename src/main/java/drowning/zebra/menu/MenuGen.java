package drowning.zebra.menu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The menu screen, shared by every menu of the game. The pictures are made for a 400x240 screen:
 * the background fills the view, and the message layers and the column of entries are scaled by
 * the same factor, smaller if they would not fit below the title.
 */
public class MenuGen {

	/** Gives the x offset of the menu at a fraction t (0..1) of an animation. */
	public interface Animacion {
		public float getX(float t, int ancho);
	}

	private static final long DURACION = 300;
	private static final int HUECO = 6;

	private static MenuGen instance;

	private Activity activity;
	private MenuListener listener;
	private Vista vista;
	private GestureDetector gestos;

	private Bitmap boton;
	private Bitmap botonSel;
	private int colortext;
	private int colortextSel;
	private Bitmap fondo;
	private ArrayList<Bitmap> mensajes = new ArrayList<Bitmap>();
	private Bitmap[] opcionesBitmap = new Bitmap[0];
	private Bitmap[] opcionesBitmapSel = new Bitmap[0];

	private Bitmap dobleIzq;
	private Bitmap dobleDer;
	private int doble = -1;
	private int pulsado = -1;
	// 0 when the right half of the double button is touched, 1 for the left half.
	private int lado;
	private boolean zeemote;
	private int menuZee;
	private boolean splash;

	private Animacion animacionStart;
	private Animacion animacionExit;
	private Animacion actual;
	private long inicio;
	// Menu's threads spin on this flag, so it is volatile.
	private volatile boolean animation;

	// Ends the animation, unless a newer one started since this was posted.
	private final Runnable fin = new Runnable() {
		public void run() {
			if (SystemClock.uptimeMillis() >= inicio + DURACION) {
				animation = false;
				redraw();
			}
		}
	};

	public static MenuGen getInstance() {
		if (instance == null)
			instance = new MenuGen();
		return instance;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setMenuListener(MenuListener listener) {
		this.listener = listener;
	}

	public void setButton(Bitmap b) {
		boton = b;
	}

	public void setButtonSel(Bitmap b) {
		botonSel = b;
	}

	public void setColortext(int c) {
		colortext = c;
	}

	public void setColortextSel(int c) {
		colortextSel = c;
	}

	/**
	 * Text entries, drawn on the button bitmaps. null keeps the bitmap entries already set.
	 */
	public void setOpciones(String[] opciones) {
		if (opciones == null)
			return;
		opcionesBitmap = new Bitmap[opciones.length];
		opcionesBitmapSel = new Bitmap[opciones.length];
		for (int i = 0; i < opciones.length; i++) {
			opcionesBitmap[i] = texto(boton, opciones[i], colortext);
			opcionesBitmapSel[i] = texto(botonSel, opciones[i], colortextSel);
		}
	}

	private static Bitmap texto(Bitmap b, String s, int color) {
		Bitmap r = b.copy(Bitmap.Config.ARGB_8888, true);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(r.getHeight() / 2f);
		new Canvas(r).drawText(s, r.getWidth() / 2f, r.getHeight() * 0.7f, p);
		return r;
	}

	public void setBackground(Bitmap b) {
		fondo = b;
		redraw();
	}

	/** Adds one layer to the picture above the entries; the layers are drawn in order. */
	public void setBitmapMessage(Bitmap b) {
		mensajes.add(b);
		redraw();
	}

	public void removeBitmapMessage() {
		mensajes.clear();
		redraw();
	}

	public void setOpcionesBitmap(Bitmap[] b) {
		opcionesBitmap = b;
	}

	public void setOpcionesBitmapSel(Bitmap[] b) {
		opcionesBitmapSel = b;
	}

	public void setOpcionBitmap(int i, Bitmap b) {
		opcionesBitmap[i] = b;
		redraw();
	}

	public void setOpcionBitmapSel(int i, Bitmap b) {
		opcionesBitmapSel[i] = b;
		redraw();
	}

	public int getMenuSize() {
		return opcionesBitmap.length;
	}

	/** The looks of the double button pressed on its left and on its right half. */
	public void setDobleButton(Bitmap izq, Bitmap der) {
		dobleIzq = izq;
		dobleDer = der;
	}

	public void setDobleButton(int i) {
		doble = i;
	}

	public void removeDobleButton() {
		doble = -1;
	}

	public int getDobleButton() {
		return doble;
	}

	/** No menu of the game has a slider. */
	public void removeSlider() {
	}

	public int getSlider() {
		return -1;
	}

	public void setZeemote(boolean z) {
		zeemote = z;
		redraw();
	}

	public int getMenuZee() {
		return menuZee;
	}

	public void setMenuZee(int i) {
		menuZee = i;
		redraw();
	}

	public boolean isShowingSplash() {
		return splash;
	}

	public void removeSplash() {
		splash = false;
	}

	public Animacion getAnimacionExit() {
		return animacionExit;
	}

	public void setAnimacionStart(Animacion a) {
		animacionStart = a;
	}

	public void setAnimacionExit(Animacion a) {
		animacionExit = a;
	}

	public boolean isAnimation() {
		return animation;
	}

	public void exitAnimation() {
		animar(animacionExit);
	}

	/**
	 * The animation draws itself while the flag is on; the flag goes off once the main looper
	 * has run for DURACION. The last animation keeps its end offset, so a menu that went out
	 * stays out until the next viewMenu.
	 */
	private void animar(Animacion a) {
		actual = a;
		inicio = SystemClock.uptimeMillis();
		animation = a != null;
		if (animation)
			new Handler(Looper.getMainLooper()).postDelayed(fin, DURACION);
		redraw();
	}

	/**
	 * Shows the menu in the activity (one view per activity) with the highlight on the first
	 * entry, running the start animation when one is set.
	 */
	public void viewMenu() {
		if (vista == null || vista.getContext() != activity) {
			vista = new Vista(activity);
			gestos = new GestureDetector(activity, vista);
			gestos.setIsLongpressEnabled(false);
		}
		if (vista.getParent() == null)
			activity.setContentView(vista);
		vista.requestFocus();
		menuZee = 0;
		pulsado = -1;
		animar(animacionStart);
	}

	public GestureDetector getGestureScanner() {
		return gestos;
	}

	public int getAncho() {
		if (vista != null && vista.getWidth() > 0)
			return vista.getWidth();
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public int getAlto() {
		if (vista != null && vista.getHeight() > 0)
			return vista.getHeight();
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/** A new bitmap the size of a, with b drawn over it. */
	public static Bitmap combineImages(Bitmap a, Bitmap b) {
		Bitmap r = Bitmap.createBitmap(a.getWidth(), a.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(r);
		c.drawBitmap(a, 0, 0, null);
		c.drawBitmap(b, 0, 0, null);
		return r;
	}

	private void redraw() {
		if (vista != null)
			vista.postInvalidate();
	}

	private class Vista extends View implements GestureDetector.OnGestureListener {

		private final Paint pintura = new Paint(Paint.FILTER_BITMAP_FLAG);
		private float escala;
		private float arriba;
		// The last event's point in view coordinates.
		private int px;
		private int py;

		Vista(Activity a) {
			super(a);
			setFocusableInTouchMode(true);
		}

		/**
		 * Places the message and below it the entries, centred, the whole block centred in
		 * the height under the title. Sets escala and arriba (the top of the message) and gives
		 * the entries' rectangles.
		 */
		private RectF[] colocar(int w, int h) {
			float msg = 0;
			for (Bitmap b : mensajes)
				msg = Math.max(msg, b.getHeight() + HUECO);
			float total = msg - HUECO;
			for (Bitmap b : opcionesBitmap)
				total += b.getHeight() + HUECO;
			// The top fifth is left to the title of the background.
			float alto = h * 0.78f;
			escala = Math.min(Math.min(w / 400f, h / 240f), alto / total);
			arriba = h / 5f + (alto - total * escala) / 2;
			RectF[] r = new RectF[opcionesBitmap.length];
			float y = arriba + msg * escala;
			for (int i = 0; i < r.length; i++) {
				float bw = opcionesBitmap[i].getWidth() * escala;
				float bh = opcionesBitmap[i].getHeight() * escala;
				r[i] = new RectF((w - bw) / 2, y, (w + bw) / 2, y + bh);
				y += bh + HUECO * escala;
			}
			return r;
		}

		private Bitmap aspecto(int i) {
			if (i == doble && i == pulsado)
				return lado == 1 ? dobleIzq : dobleDer;
			if (i == pulsado || (zeemote && i == menuZee))
				return opcionesBitmapSel[i];
			return opcionesBitmap[i];
		}

		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			canvas.drawBitmap(fondo, null, new Rect(0, 0, w, h), pintura);
			RectF[] r = colocar(w, h);
			if (actual != null) {
				float t = Math.min(1f, (SystemClock.uptimeMillis() - inicio) / (float) DURACION);
				canvas.translate(actual.getX(t, w), 0);
			}
			for (Bitmap b : mensajes) {
				float bw = b.getWidth() * escala;
				float bh = b.getHeight() * escala;
				canvas.drawBitmap(b, null, new RectF((w - bw) / 2, arriba, (w + bw) / 2, arriba + bh), pintura);
			}
			for (int i = 0; i < r.length; i++)
				canvas.drawBitmap(aspecto(i), null, r[i], pintura);
			if (animation)
				invalidate();
		}

		/**
		 * The entry under an event (window coordinates), or -1; sets px, py and lado (the half
		 * of the double button).
		 */
		private int entrada(MotionEvent e) {
			int[] loc = new int[2];
			getLocationInWindow(loc);
			px = (int) e.getX() - loc[0];
			py = (int) e.getY() - loc[1];
			RectF[] r = colocar(getWidth(), getHeight());
			for (int i = 0; i < r.length; i++) {
				if (r[i].contains(px, py)) {
					lado = px < r[i].centerX() ? 1 : 0;
					return i;
				}
			}
			return -1;
		}

		public boolean onDown(MotionEvent e) {
			if (!animation) {
				pulsado = entrada(e);
				invalidate();
			}
			return true;
		}

		public void onShowPress(MotionEvent e) {
		}

		/**
		 * A tap acts at once: on an entry it selects it (on the double button the right half
		 * gives 0, next, and the left half 1, previous), elsewhere it reports the point.
		 */
		public boolean onSingleTapUp(MotionEvent e) {
			pulsado = -1;
			invalidate();
			if (animation)
				return false;
			int i = entrada(e);
			if (i >= 0)
				listener.onMenuSelected(i, i == doble ? lado : 0);
			else
				listener.onNothingSelected(px, py);
			return true;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			pulsado = -1;
			invalidate();
			return false;
		}

		public void onLongPress(MotionEvent e) {
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
			return false;
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
				listener.onEscPressed();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}
}
