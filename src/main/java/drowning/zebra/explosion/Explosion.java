/*
 * An explosion sprite whose fase is set to 32 by resetFase and drops by one on each refresh, while
 * getDibujo turns fase into one of 16 frame numbers. A refresh marks it active only while it lies
 * in the vertical band around the level scroll and fase stays positive. Otherwise it parks the
 * sprite at -100, -100.
 */
package drowning.zebra.explosion;

import drowning.zebra.bugsracefree.Bugsrace;

public class Explosion implements IExplosion {

	public boolean			activo		= false;
	float					x;
	float					y;
	int						ancho;
	int						alto;
	int[]					dibujos;
	int						fase;

	public Explosion(final float x, final float y) {
		this.x = x;
		this.y = y;
		ancho = 64;
		alto = 64;
		// Index 0 holds frame 92 and index 15 holds frame 77.
		dibujos = new int[16];
		for (int i = 0; i <= 15; i++) {
			dibujos[i] = 92 - i;
		}
		fase = 0;
		activo = false;
	}

	@Override
	public void refresh() {
		final float ya = y - Bugsrace.level.scrolly;

		// The band runs from -alto to alto + 800 relative to the scroll, so with alto 64 it is -64
		// to 864.
		if ((ya >= -alto) && (ya <= (alto + 800))) {
			activo = true;
		} else {
			activo = false;
			x = -100.0f;
			y = -100.0f;
		}
		// This check comes after the band test, so an expired explosion stays inactive even while
		// on screen.
		fase--;
		if (fase <= 0) {
			fase = 0;
			activo = false;
			x = -100.0f;
			y = -100.0f;
		}
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public void setX(final float x) {
		this.x = x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public void setY(final float y) {
		this.y = y;
	}

	@Override
	public int getAncho() {
		return ancho;
	}

	@Override
	public void setAncho(final int ancho) {
		this.ancho = ancho;
	}

	@Override
	public int getAlto() {
		return alto;
	}

	@Override
	public void setAlto(final int alto) {
		this.alto = alto;
	}

	@Override
	public int getDibujo() {
		// Each frame lasts two ticks: fase 32 gives 16, which is clamped to 15 and shows frame 77,
		// and fase 1 gives 0, which shows frame 92.
		int dibu = (int) (fase / 2.0f);

		if (dibu < 0) {
			dibu = 0;
		}
		if (dibu > 15) {
			dibu = 15;
		}
		return dibujos[dibu];
	}

	@Override
	public void resetFase() {
		fase = 32;
	}

	@Override
	public int getFase() {
		return fase;
	}

	@Override
	public void setFase(final int fase) {
		this.fase = fase;
	}

	@Override
	public boolean isActivo() {
		return activo;
	}

	@Override
	public void setActivo(final boolean activo) {
		this.activo = activo;
	}

}
