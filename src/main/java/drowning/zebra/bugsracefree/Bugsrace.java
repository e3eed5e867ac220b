package drowning.zebra.bugsracefree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The race activity and its own renderer. The race lives in the statics, so a paused race
 * (level_running still true) goes on when the activity is started again.
 */
public class Bugsrace extends Activity implements GLSurfaceView.Renderer {

	public static Level level;
	public static Bug[] bugs;
	public static int nivel; // 1..12: world*3 + circuito%3 + 1
	public static int estilo; // 0 practica, 1 carrera, 2 eliminatoria, 3 batalla de bellotas
	public static boolean reverse; // circuitos 3..5 se corren al reves
	public static int ultimo; // bichos que siguen en carrera
	public static float xd; // x del dedo que gira, 0 sin dedo
	public static int mediow; // mitad del ancho de la vista
	public static boolean sound, music;
	public static SoundManager mSoundManager;
	public static MediaPlayer mediap_nivel;
	public static Activity activity;
	public static Context context;
	public static GL10 glmain;
	// 0..149 dibujos generales, 150..165 los tiles del nivel
	public static ArrayList<Texture> textures = new ArrayList<Texture>();
	public static boolean texturas_cargadas = false;
	public static boolean level_running = false;
	public static boolean initmusic = false;
	static boolean dispara; // toque de disparo pendiente para el siguiente frame

	// Unit quad centred on 0,0 as a triangle strip; the image's top row goes to the top (+y).
	private static FloatBuffer vertices = buffer(new float[] { -0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f });
	private static FloatBuffer coords = buffer(new float[] { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f });

	GLSurfaceView vista;
	int alto; // alto de la vista
	Camera camara; // recorre el circuito al acabar la carrera

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		SharedPreferences prefs = getSharedPreferences("DataGame", MODE_PRIVATE);
		sound = prefs.getBoolean("sound", true);
		music = prefs.getBoolean("music", true);
		int world = prefs.getInt("world", 0);
		int circuit = prefs.getInt("circuit", 0);
		nivel = world * 3 + circuit % 3 + 1;
		reverse = circuit >= 3;
		// estilo 0 para practicar (tipogame 1); carrera suelta o campeonato usan el tipo de carrera
		estilo = prefs.getInt("tipogame", 1) == 1 ? 0 : prefs.getInt("tiporace", 1);
		if (mSoundManager == null)
			mSoundManager = new SoundManager(getApplicationContext());
		xd = 0;
		if (!level_running)
			nuevaCarrera();
		vista = new GLSurfaceView(this);
		vista.setRenderer(this);
		setContentView(vista);
	}

	/**
	 * Level first (the bugs copy its path), then six bugs two by two behind path point 0, facing
	 * the way the path runs; bug 0, the player, at the front left. Point 1 is a copy of point 0
	 * (special points are stored twice), so the heading is taken towards point 2.
	 */
	private void nuevaCarrera() {
		level = new Level(nivel);
		float x0 = level.camino.points[0].getX();
		float y0 = level.camino.points[0].getY();
		float ang = (float) Math.toDegrees(FastMath.atan2(level.camino.points[2].getY() - y0, level.camino.points[2].getX() - x0));
		bugs = new Bug[6];
		for (int j = 0; j < 6; j++) {
			float atras = 30 + 40 * (j / 2);
			float lado = j % 2 == 0 ? 20 : -20;
			float x = x0 - atras * FastMath.cosDeg(ang) - lado * FastMath.sinDeg(ang);
			float y = y0 - atras * FastMath.sinDeg(ang) + lado * FastMath.cosDeg(ang);
			// en practica solo corre el jugador
			bugs[j] = new Bug(j, ang, x, y, j, j == 0 || estilo != 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		vista.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		vista.onPause();
		// la musica vuelve a empezar en el primer frame de la carrera reanudada
		if (mediap_nivel != null && mediap_nivel.isPlaying())
			mediap_nivel.pause();
		initmusic = false;
	}

	/**
	 * Back pauses a running race: the extra on Menu.intent makes Menu.onResume show the pause
	 * menu, and the race stays in the statics. After the race it just goes back to the menu.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (level_running)
				Menu.intent.putExtra("pausa", true);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A finger below the top quarter steers (xd); a touch on the top quarter fires the player's
	 * item in the next frame, so the pools are only changed on the GL thread. Once the race is
	 * over a touch goes back to the menu.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int a = e.getActionMasked();
		boolean toque = a == MotionEvent.ACTION_DOWN || a == MotionEvent.ACTION_POINTER_DOWN;
		if (!level_running) {
			if (toque)
				finish();
		} else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL)
			xd = 0;
		else if (e.getY(e.getActionIndex()) < alto / 4) {
			if (toque)
				dispara = true;
		} else
			xd = e.getX(e.getActionIndex());
		return true;
	}

	public static void finlevel() {
		level_running = false;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		texturas_cargadas = false;
		glmain = gl;
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
		// Un contexto nuevo no tiene ninguna textura: se cargan todas otra vez. Slots with the same
		// image share one texture.
		textures.clear();
		HashMap<String, Texture> cargadas = new HashMap<String, Texture>();
		for (int i = 0; i < 150; i++) {
			String nombre = "dummy.png";
			if (i < 6) nombre = "bug" + i + ".png";
			if (i >= 70 && i <= 77) nombre = "item" + i + ".png";
			if (i >= 78 && i <= 92) nombre = "explosion.png";
			if (i == 90) nombre = "bellota.png";
			if (i == 93) nombre = "aceite.png";
			if (i == 94) nombre = "veneno.png";
			if (!cargadas.containsKey(nombre))
				cargadas.put(nombre, new Texture(nombre, 1));
			textures.add(cargadas.get(nombre));
		}
		level.creaFondos(nivel);
		texturas_cargadas = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mediow = width / 2;
		alto = height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, width, 0, height, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (level_running) {
			if (dispara) {
				dispara = false;
				bugs[0].fire();
			}
			for (int j = 0; j < 6; j++)
				if (bugs[j].isActivo()) {
					bugs[j].refresh();
					bugs[j].getItems();
					bugs[j].bellotazo();
					bugs[j].resbalon();
					bugs[j].envenenado();
				}
			Collide.colisionesBichos();
			Collide.colisionesPared();
			level.refreshBellotas();
			level.refreshAceites();
			level.refreshVenenos();
			level.refreshExplosions();
			level.creaDeploys();
			Level.ranking();
			// The view's top in the level's terms: the first world row shown, from which
			// Explosion's 800-unit band runs.
			level.setScrolly(bugs[0].getY() - alto / 2);
			if (!initmusic) {
				initmusic = true;
				if (music && mediap_nivel != null)
					mediap_nivel.start();
				if (sound)
					mSoundManager.playSound(10);
			}
			// finlevel() was called during this frame
			if (!level_running)
				finCarrera();
		} else if (camara != null)
			camara.refresh();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (!texturas_cargadas)
			return;
		gl.glLoadIdentity();
		if (camara != null)
			gl.glTranslatef(mediow - camara.getX(), alto / 2 - camara.getY(), 0);
		else
			gl.glTranslatef(mediow - bugs[0].getX(), alto / 2 - bugs[0].getY(), 0);
		for (int k = 150; k < textures.size(); k++)
			dibuja(gl, k, (k - 150) % 4 * 256 + 128, (k - 150) / 4 * 256 + 128, 256, 0);
		for (int j = 0; j < level.ndeploys; j++)
			if (level.deploys[j].isFull())
				dibuja(gl, level.deploys[j].getItem(), level.deploys[j].getX(), level.deploys[j].getY(), 32, 0);
		for (int j = 0; j < level.nbellotas; j++)
			dibuja(gl, level.bellotas[j].dibujo, level.bellotas[j].x, level.bellotas[j].y, 20, level.bellotas[j].angulo);
		for (int j = 0; j < level.naceites; j++)
			dibuja(gl, level.aceites[j].dibujo, level.aceites[j].x, level.aceites[j].y, 20, 0);
		for (int j = 0; j < level.nvenenos; j++)
			dibuja(gl, level.venenos[j].dibujo, level.venenos[j].x, level.venenos[j].y, 20, 0);
		for (int j = 0; j < 6; j++)
			if (bugs[j].isActivo())
				dibuja(gl, bugs[j].getDibujo(), bugs[j].getX(), bugs[j].getY(), bugs[j].getAncho(), bugs[j].getAnguloMotor());
		for (int j = 0; j < level.explosions.length; j++)
			if (level.explosions[j].isActivo())
				dibuja(gl, level.explosions[j].getDibujo(), level.explosions[j].getX(), level.explosions[j].getY(), level.explosions[j].getAncho(), 0);
	}

	/**
	 * Scores go into DataGame as 5 x (7 - place): a bug dropped from the race keeps the place it
	 * was dropped with (ranksave), the others the ranking of this last frame. Then the camera
	 * tours the circuit until a touch or back.
	 */
	private void finCarrera() {
		SharedPreferences.Editor editor = getSharedPreferences("DataGame", MODE_PRIVATE).edit();
		for (int j = 0; j < 6; j++) {
			int puesto = bugs[j].ranksave > 0 ? bugs[j].ranksave : bugs[j].getRanking();
			editor.putInt("bugscore" + j, 5 * (7 - puesto));
		}
		editor.commit();
		Menu.finalizado = true;
		if (mediap_nivel != null)
			mediap_nivel.stop();
		if (sound)
			mSoundManager.playSound(11);
		camara = new Camera(bugs[0].getX(), bugs[0].getY());
	}

	// Dibuja la textura t centrada en x,y, de lado lado, girada angulo grados
	private static void dibuja(GL10 gl, int t, float x, float y, float lado, float angulo) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures.get(t).texture[0]);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glRotatef(angulo, 0, 0, 1);
		gl.glScalef(lado, lado, 1);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}

	private static FloatBuffer buffer(float[] f) {
		FloatBuffer b = ByteBuffer.allocateDirect(f.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		b.put(f).position(0);
		return b;
	}

	public static void readTexturesLevel1() { readTiles(1); }
	public static void readTexturesLevel2() { readTiles(2); }
	public static void readTexturesLevel3() { readTiles(3); }
	public static void readTexturesLevel4() { readTiles(4); }
	public static void readTexturesLevel5() { readTiles(5); }
	public static void readTexturesLevel6() { readTiles(6); }
	public static void readTexturesLevel7() { readTiles(7); }
	public static void readTexturesLevel8() { readTiles(8); }
	public static void readTexturesLevel9() { readTiles(9); }

	// Los 16 tiles del nivel n van detras de los dibujos generales, de 150 a 165
	private static void readTiles(int n) {
		for (int k = 0; k < 16; k++)
			textures.add(new Texture("level" + n + "_" + k + ".png", 1));
	}
}
