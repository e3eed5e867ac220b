/*
 * A pool of 125 preallocated waypoints, of which the first size are in use, filled in order and
 * marked as a bug passes them. Special points act as checkpoints: vueltaCompletaJugador needs
 * every special point marked, while vueltaCompleta needs more than half of the points to be marked
 * or special. fillPath tracks bug 0 and stores its nearest point, and resetPath clears the marks
 * for the next lap.
 */
package drowning.zebra.ia;

import drowning.zebra.bugsracefree.Bugsrace;
import drowning.zebra.bugsracefree.Collide;

public class Path {
	final public int	totalpoints		= 125;

	public Point[]		points			= new Point[totalpoints];
	int					size;

	public Path() {
		for (int i = 0; i < totalpoints; i++) {
			points[i] = new Point(-1, -1, false);
		}
		this.size = 0;
	}

	/**
	 * Points past the 125th slot are dropped without notice.
	 */
	public void addPoint(final int x, final int y, final boolean espe, final boolean nuevo) {

		if (size < totalpoints) {
			points[size].setX(x);
			points[size].setY(y);
			points[size].setMarcado(false);
			points[size].setEspecial(espe);
			size++;

		}
	}

	/**
	 * A special point takes two slots, a plain copy first, and is left out when fewer are free.
	 */
	public void addPoint(final int x, final int y, final boolean espe) {

		if (size < (espe ? totalpoints - 1 : totalpoints)) {
			// a special point is preceded by a plain copy of itself
			if (espe) {
				points[size].setX(x);
				points[size].setY(y);
				points[size].setMarcado(false);
				points[size].setEspecial(false);
				size++;
			}
			points[size].setX(x);
			points[size].setY(y);
			points[size].setMarcado(false);
			points[size].setEspecial(espe);
			size++;
		}
	}

	public int getSize() {
		return size;
	}

	/**
	 * Returns the highest index of a marked non-special point, or 0 if there is none.
	 */
	public int getMayor() {
		for (int j = size - 1; j >= 0; j--) {
			if (!points[j].isEspecial()) {
				if (points[j].isMarcado()) {
					return j;
				}
			}
		}
		return 0;
	}

	/**
	 * With no special points the count is 0 == 0, so the result is true.
	 */
	public boolean vueltaCompletaJugador() {
		int contespe = 0;
		int contespem = 0;
		for (int j = 0; j < size; j++) {
			if (points[j].isEspecial()) {
				contespe++;
				if (points[j].isMarcado()) {
					contespem++;
				}
			}
		}
		return contespe == contespem;
	}

	public boolean vueltaCompleta() {
		int cont = 0;

		for (int j = 0; j < size; j++) {
			if (points[j].isMarcado()) {
				cont++;
			} else {
				if (points[j].isEspecial()) {
					cont++;
				}
			}
		}

		// With size 40 this needs 21, and unmarked special points count toward it.
		return cont > size * 0.5;

	}

	public void resetPath() {
		for (int j = 0; j < size; j++) {
			points[j].setMarcado(false);
		}

	}

	/**
	 * Point j from index 14 on can be marked only after point j - 14 is already marked, using
	 * marks set earlier in this same pass. nact becomes -1 when the path is empty.
	 */
	public void fillPath(final float x, final float y) {
		int res = -1;
		float d0;
		float d1 = 9999999.0f;
		for (int j = 0; j < size; j++) {
			d0 = Collide.distancia(points[j].getX(), points[j].getY(), x, y);
			if (d0 < d1) {
				d1 = d0;
				res = j;
			}
			if (j >= 14) {
				if (points[j - 14].isMarcado()) {
					marcar(j, d0);
				}
			} else {
				marcar(j, d0);
			}
		}
		Bugsrace.bugs[0].nact = res;
	}

	/**
	 * Within 70, or 40 on nivel 6, point j and up to 12 points before it are marked, so j = 5
	 * marks 5 down to 0. Between that distance and 240, only a special point is marked.
	 */
	void marcar(final int j, final float d0) {
		int d1 = 70;
		final int d2 = 240;
		if (Bugsrace.nivel == 6) {
			d1 = 40;
		}
		if (d0 < d1) {
			points[j].setMarcado(true);
			for (int i = 0; i < 12; i++) {
				if (j > i) {

					points[j - (i + 1)].setMarcado(true);
				}
			}
			return;
		}
		if (d0 < d2) {

			if (points[j].isEspecial()) {
				points[j].setMarcado(true);

			}
		}
	}

	/**
	 * Returns -1 on an empty path. The strict comparison keeps the earlier index on ties.
	 */
	public int buscaCercano(final float x, final float y) {
		int res = -1;
		float d0;
		float d1 = 9999999.0f;

		for (int j = 0; j < size; j++) {
			d0 = Collide.distancia(points[j].getX(), points[j].getY(), x, y);
			if (d0 < d1) {
				d1 = d0;
				res = j;
			}
		}
		return res;
	}

	public void invierteCamino() {

		points = (Point[]) ArrayHandle.reverse(points);

		// desf is the number of unused slots. Ascending order matters, because slot i + desf is
		// read before its own iteration overwrites it. For size 120, slot 0 takes slot 5 and slots
		// 120 to 124 are cleared.
		final int desf = totalpoints - size;
		for (int i = 0; i < totalpoints; i++) {
			final int a = i + desf;
			if (a >= totalpoints) {
				points[i].setX(-1);
				points[i].setY(-1);
				points[i].setMarcado(false);
				points[i].setEspecial(false);
			} else {
				points[i].setX(points[a].getX());
				points[i].setY(points[a].getY());
				points[i].setMarcado(points[a].isMarcado());
				points[i].setEspecial(points[a].isEspecial());
			}
		}

	}
}
