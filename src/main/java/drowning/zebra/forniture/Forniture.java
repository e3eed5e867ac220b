/*
 * A scenery sprite that moves in a straight line, v units per refresh along angulo in degrees, but
 * only while it lies in the vertical band near the level scroll. Outside that band it is marked
 * inactive and keeps its position, so it carries on from the same spot when it comes back into
 * range.
 */
package drowning.zebra.forniture;

import drowning.zebra.bugsracefree.Bugsrace;
import drowning.zebra.bugsracefree.FastMath;

public class Forniture {
	public float	x					= 0.0f;
	public float	y					= 0.0f;
	public int		ancho				= 0;
	public int		alto				= 0;
	public float	v					= 0.0f;
	public float	angulo;
	public float	angulofinal			= 0.0f;
	public int		dibujo				= 0;
	public boolean	activo				= false;
	float			xo;
	float			yo;
	private int		contador;

	public Forniture(final float x, final float y, final float angulo, final int dibujo, final int ancho,
			final int alto, final float v) {
		this.x = x;
		this.y = y;
		xo = x;
		yo = y;
		// angulo starts equal to angulofinal, and refresh moves the sprite along angulo only.
		angulofinal = angulo;
		this.angulo = angulofinal;
		activo = false;
		contador = 0;
		this.ancho = ancho;
		this.alto = alto;
		this.v = v;
		this.dibujo = dibujo;

	}

	public void refresh() {
		final float ya = y - Bugsrace.level.getScrolly();

		// The band runs from -alto to alto + 800 relative to the scroll, the same test the
		// explosion uses.
		if ((ya >= -alto) && (ya <= (alto + 800))) {
			activo = true;
			// For example, angulo 90 and v 2 add about 2 to y each refresh and leave x almost
			// unchanged.
			x = x + (v * FastMath.cosDeg(angulo));
			y = y + (v * FastMath.sinDeg(angulo));
		} else {
			// The position is frozen rather than reset, so nothing moves off screen.
			activo = false;

		}

	}

	public float getX() {
		return x;
	}

	public void setX(final float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(final float y) {
		this.y = y;
	}

	public int getAncho() {
		return ancho;
	}

	public void setAncho(final int ancho) {
		this.ancho = ancho;
	}

	public int getAlto() {
		return alto;
	}

	public void setAlto(final int alto) {
		this.alto = alto;
	}

	public float getV() {
		return v;
	}

	public void setV(final float v) {
		this.v = v;
	}

	public float getAngulo() {
		return angulo;
	}

	public void setAngulo(final float angulo) {
		this.angulo = angulo;
	}

	public int getDibujo() {
		return dibujo;
	}

	public void setDibujo(final int dibujo) {
		this.dibujo = dibujo;
	}

	public boolean isActivo() {
		return activo;
	}

	public void setActivo(final boolean activo) {
		this.activo = activo;
	}

}
