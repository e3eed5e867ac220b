package drowning.zebra.ia;

/**
 * One path point. marcado is set once a bug has passed it; especial points must all be passed
 * for the player's lap to count.
 */
public class Point {
	private int		x;
	private int		y;
	private boolean	marcado;
	private boolean	especial;

	public Point(final int x, final int y, final boolean especial) {
		this.x = x;
		this.y = y;
		this.especial = especial;
		marcado = false;
	}

	public int getX() {
		return x;
	}

	public void setX(final int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(final int y) {
		this.y = y;
	}

	public boolean isMarcado() {
		return marcado;
	}

	public void setMarcado(final boolean marcado) {
		this.marcado = marcado;
	}

	public boolean isEspecial() {
		return especial;
	}

	public void setEspecial(final boolean especial) {
		this.especial = especial;
	}
}
