/*
 * Steering and item logic for the race bugs, working directly on the shared static Bugsrace.bugs
 * array and on Bugsrace.level, with bug 0 acting as the reference for ranking and items.
 * calcNextStep marks the waypoints a bug has passed and asks calcProxPoint for the next target. It
 * may swap that target for a nearby deploy point, lets esquivaEnemigos shift the heading away from
 * other bugs, and then turns the motor angle toward the target by at most the bug's agility.
 * resbalaPared steers along walls, calcFire decides when to use the held item, setVelocitys scales
 * top speed against bug 0's ranking, and setItems rarely grants an item.
 */
package drowning.zebra.ia;

import drowning.zebra.bugsracefree.Bugsrace;
import drowning.zebra.bugsracefree.Collide;
import drowning.zebra.bugsracefree.FastMath;

public class Move {

	public static void calcNextStep(final int i, final int b) {
		// Bug 0 skips marking. For other bugs, point b and up to three points before it are
		// marked, and point 0 is marked only when b itself is 0.
		if (i != 0) {
			Bugsrace.bugs[i].camino.points[b].setMarcado(true);
			if (b > 1) {
				Bugsrace.bugs[i].camino.points[b - 1].setMarcado(true);
			}
			if (b > 2) {
				Bugsrace.bugs[i].camino.points[b - 2].setMarcado(true);
			}
			if (b > 3) {
				Bugsrace.bugs[i].camino.points[b - 3].setMarcado(true);
			}

		}

		final int a = calcProxPoint(i, b);
		Bugsrace.bugs[i].setNumcamino(a);
		float xx = Bugsrace.bugs[i].camino.points[a].getX();
		float yy = Bugsrace.bugs[i].camino.points[a].getY();
		// A non-negative index from deployCerca, for a deploy within 50 of the waypoint, replaces
		// the target with that deploy, but only while bugs[0].items[0] is 0.
		final int dd = Bugsrace.level.deployCerca(xx, yy, 50);
		if ((dd >= 0) && (Bugsrace.bugs[0].items[0] == 0)) {
			xx = Bugsrace.level.deploys[dd].getX();
			yy = Bugsrace.level.deploys[dd].getY();
		}

		// atan2 gives radians from -pi to pi; after the dodge adjustment the angle is wrapped into
		// 0 to 360.
		float angulofinal = (float) Math.toDegrees(FastMath.atan2(yy - Bugsrace.bugs[i].getY(),
				xx - Bugsrace.bugs[i].getX()));
		angulofinal = esquivaEnemigos(i, angulofinal);
		float angulomotor = Bugsrace.bugs[i].getAnguloMotor();
		if (angulofinal < 0) {
			angulofinal = angulofinal + 360;
		}
		if (angulofinal >= 360) {
			angulofinal = angulofinal - 360;
		}
		final float agil = Bugsrace.bugs[i].getAgility();
		// A gap above 180 means the shorter turn crosses 0/360, so the direction is flipped: with
		// target 350, motor 10 and agility 4, the motor goes to 6 and later wraps to 356.
		if (FastMath.abs(angulofinal - angulomotor) > 180) {
			if (angulofinal > angulomotor) {
				angulomotor = angulomotor - agil;
			}
			if (angulofinal < angulomotor) {
				angulomotor = angulomotor + agil;
			}
		} else {
			if (angulofinal > angulomotor) {
				angulomotor = angulomotor + agil;
			}
			if (angulofinal < angulomotor) {
				angulomotor = angulomotor - agil;
			}
		}
		// While contseta is positive, the motor angle snaps straight to the target.
		if (Bugsrace.bugs[i].getContseta() > 0) {
			angulomotor = angulofinal;
		}
		// A single wrap is enough as long as the angle lies between -360 and 720, which holds
		// after the 180 added in calcProxPoint.
		if (angulomotor < 0) {
			angulomotor = angulomotor + 360;
		}
		if (angulomotor >= 360) {
			angulomotor = angulomotor - 360;
		}
		Bugsrace.bugs[i].setAnguloMotor(angulomotor);

	}

	/**
	 * Picks the nearest of three consecutive points starting at b, or at b + 1 once the bug is
	 * within 30 of point b, and counts in contsamepoint the calls made without progress.
	 */
	private static int calcProxPoint(final int i, final int b) {
		float d1, d2, d3;
		int a = b;

		int b1 = b;
		int b2;
		int b3;

		Bugsrace.bugs[i].setContsamepoint(Bugsrace.bugs[i].getContsamepoint() + 1);
		if (Collide.distancia(Bugsrace.bugs[i].camino.points[b].getX(), Bugsrace.bugs[i].camino.points[b].getY(), Bugsrace.bugs[i].getX(),
				Bugsrace.bugs[i].getY()) < 30) {
			b1++;
			Bugsrace.bugs[i].setContsamepoint(0);
		}
		// Stuck too long on the same point: jump to the nearest one and turn around
		if (Bugsrace.bugs[i].getContsamepoint() > 100) {
			// The counter is reset only on reaching point b, on choosing b2 or b3, or here. The
			// 180 added may push the angle past 360, and calcNextStep wraps it afterwards.
			b1 = Bugsrace.bugs[i].camino.buscaCercano(Bugsrace.bugs[i].getX(), Bugsrace.bugs[i].getY());
			Bugsrace.bugs[i].setAnguloMotor(Bugsrace.bugs[i].getAnguloMotor() + 180.0f);
			Bugsrace.bugs[i].setContsamepoint(0);
		}

		// An index greater than getSize() wraps to 0.
		if (b1 > Bugsrace.bugs[i].camino.getSize()) {
			b1 = 0;
		}

		b2 = b1 + 1;
		if (b2 > Bugsrace.bugs[i].camino.getSize()) {
			b2 = 0;
		}
		b3 = b2 + 1;
		if (b3 > Bugsrace.bugs[i].camino.getSize()) {
			b3 = 0;
		}

		d1 = Collide.distancia(Bugsrace.bugs[i].camino.points[b1].getX(), Bugsrace.bugs[i].camino.points[b1].getY(), Bugsrace.bugs[i]
				.getX(), Bugsrace.bugs[i].getY());
		d2 = Collide.distancia(Bugsrace.bugs[i].camino.points[b2].getX(), Bugsrace.bugs[i].camino.points[b2].getY(), Bugsrace.bugs[i]
				.getX(), Bugsrace.bugs[i].getY());
		d3 = Collide.distancia(Bugsrace.bugs[i].camino.points[b3].getX(), Bugsrace.bugs[i].camino.points[b3].getY(), Bugsrace.bugs[i]
				.getX(), Bugsrace.bugs[i].getY());

		// Ties go to the later point. For example, d1 = 50, d2 = 30 and d3 = 60 selects b2, while
		// d1 = 50, d2 = 60 and d3 = 50 selects b3.
		if (d1 < d2) {
			a = b1;
			if (d1 < d3) {
				a = b1;
			} else {
				Bugsrace.bugs[i].setContsamepoint(0);
				a = b3;

			}
		} else {
			if (d2 < d3) {
				Bugsrace.bugs[i].setContsamepoint(0);
				a = b2;

			} else {
				Bugsrace.bugs[i].setContsamepoint(0);
				a = b3;

			}
		}
		return a;
	}

	public static float esquivaEnemigos(final int i, final float ang) {
		// If the straight heading is blocked, a 5-degree turn to the plus side is tried before the
		// minus side.
		if (hayEnemigo(i, ang)) {
			if (hayEnemigo(i, ang + 5.0f)) {
				if (hayEnemigo(i, ang - 5.0f)) {
					// blocked on every side: keep the heading
				} else {
					return ang - 5.0f;

				}
			} else {
				return ang + 5.0f;

			}

		}
		return ang;
	}

	/**
	 * Probes two points, 20 and 40 ahead along ang, each as a circle of radius 8, against every
	 * other bug among the first six.
	 */
	static boolean hayEnemigo(final int i, final float ang) {
		float xf, yf;
		for (int k = 1; k < 3; k++) {
			xf = Bugsrace.bugs[i].getX() + (k * 20 * FastMath.cosDeg(ang));
			yf = Bugsrace.bugs[i].getY() + (k * 20 * FastMath.sinDeg(ang));
			for (int j = 0; j < 6; j++) {
				if (j != i) {
					if (Collide.collideCircle(xf, yf, 8, Bugsrace.bugs[j].getX(), Bugsrace.bugs[j].getY(), Bugsrace.bugs[j].getRadio())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Probes two points one radius from the bug, 25 degrees to either side of the motor angle, in
	 * the 256 by 256 alturas grid, where a cell holding 1 counts as a wall. It turns 2 degrees
	 * away from the side that hits, and widens the probes to 70 degrees when both sides hit.
	 */
	public static void resbalaPared(final int i) {
		float xa;
		float ya;
		int a, b;
		boolean dcha = false;
		boolean izq = false;

		xa = Bugsrace.bugs[i].getX() + (Bugsrace.bugs[i].getRadio() * FastMath.cosDeg(Bugsrace.bugs[i].getAnguloMotor() + 25));
		ya = Bugsrace.bugs[i].getY() + (Bugsrace.bugs[i].getRadio() * FastMath.sinDeg(Bugsrace.bugs[i].getAnguloMotor() + 25));
		// The cast binds before the division, so x = 100 gives cell 25 and x = -3.5 gives -3 / 4,
		// which is cell 0.
		a = (int) xa / 4;
		b = (int) ya / 4;
		if (a >= 0) {
			if (b >= 0) {
				if (a < 256) {
					if (b < 256) {
						// Grid rows are flipped: y cell 10 reads row 245.
						if (Bugsrace.level.alturas[a][255 - b] == 1) {
							izq = true;
						}
					}
				}
			}
		}
		xa = Bugsrace.bugs[i].getX() + (Bugsrace.bugs[i].getRadio() * FastMath.cosDeg(Bugsrace.bugs[i].getAnguloMotor() - 25));
		ya = Bugsrace.bugs[i].getY() + (Bugsrace.bugs[i].getRadio() * FastMath.sinDeg(Bugsrace.bugs[i].getAnguloMotor() - 25));
		a = (int) xa / 4;
		b = (int) ya / 4;
		if (a >= 0) {
			if (b >= 0) {
				if (a < 256) {
					if (b < 256) {
						if (Bugsrace.level.alturas[a][255 - b] == 1) {
							dcha = true;
						}
					}
				}
			}
		}

		// When neither side hits, the angle still turns by -2 degrees.
		if ((izq && !dcha) || (!izq && !dcha)) {
			Bugsrace.bugs[i].setAnguloMotor(Bugsrace.bugs[i].getAnguloMotor() - 2.0f);
		}
		if (!izq && dcha) {
			Bugsrace.bugs[i].setAnguloMotor(Bugsrace.bugs[i].getAnguloMotor() + 2.0f);
		}
		if (izq && dcha) {
			dcha = false;
			izq = false;
			xa = Bugsrace.bugs[i].getX() + (Bugsrace.bugs[i].getRadio() * FastMath.cosDeg(Bugsrace.bugs[i].getAnguloMotor() + 70));
			ya = Bugsrace.bugs[i].getY() + (Bugsrace.bugs[i].getRadio() * FastMath.sinDeg(Bugsrace.bugs[i].getAnguloMotor() + 70));
			a = (int) xa / 4;
			b = (int) ya / 4;
			if (a >= 0) {
				if (b >= 0) {
					if (a < 256) {
						if (b < 256) {
							if (Bugsrace.level.alturas[a][255 - b] == 1) {
								izq = true;
							}
						}
					}
				}
			}
			xa = Bugsrace.bugs[i].getX() + (Bugsrace.bugs[i].getRadio() * FastMath.cosDeg(Bugsrace.bugs[i].getAnguloMotor() - 70));
			ya = Bugsrace.bugs[i].getY() + (Bugsrace.bugs[i].getRadio() * FastMath.sinDeg(Bugsrace.bugs[i].getAnguloMotor() - 70));
			a = (int) xa / 4;
			b = (int) ya / 4;
			if (a >= 0) {
				if (b >= 0) {
					if (a < 256) {
						if (b < 256) {
							if (Bugsrace.level.alturas[a][255 - b] == 1) {
								dcha = true;
							}
						}
					}
				}
			}
			if ((izq && !dcha) || (!izq && !dcha)) {
				Bugsrace.bugs[i].setAnguloMotor(Bugsrace.bugs[i].getAnguloMotor() - 2.0f);
			}
			if (!izq && dcha) {
				Bugsrace.bugs[i].setAnguloMotor(Bugsrace.bugs[i].getAnguloMotor() + 2.0f);
			}

		}
	}

	/**
	 * Acorns and triple acorns fire at a bug 40 to 160 ahead, and oil and poison at one behind. The
	 * ray, the mushroom and the shield fire whenever the cooldown is 0. Each shot sets a 15-tick
	 * cooldown.
	 */
	public static void calcFire(final int i) {
		float xf, yf;
		if ((Bugsrace.bugs[i].getItem() == 'G') || (Bugsrace.bugs[i].getItem() == 'M')) {
			// Probes 40, 80, 120 and 160 along the heading, each as a circle of radius 16.
			for (int k = 1; k < 5; k++) {
				xf = Bugsrace.bugs[i].getX() + (k * 40 * FastMath.cosDeg(Bugsrace.bugs[i].getAnguloMotor()));
				yf = Bugsrace.bugs[i].getY() + (k * 40 * FastMath.sinDeg(Bugsrace.bugs[i].getAnguloMotor()));
				for (int j = 0; j < 6; j++) {
					if (j != i) {
						if (Collide.collideCircle(xf, yf, 16, Bugsrace.bugs[j].getX(), Bugsrace.bugs[j].getY(), Bugsrace.bugs[j].getRadio())) {
							// Once the first hit sets the cooldown, later hits in the same scan
							// see a non-zero value, so each call fires at most one shot.
							if (Bugsrace.bugs[i].getContdisparo() == 0) {
								Bugsrace.bugs[i].fire();
								Bugsrace.bugs[i].setContdisparo(15);
							}

						}
					}
				}
			}
		} else {
			if ((Bugsrace.bugs[i].getItem() == 'F') || (Bugsrace.bugs[i].getItem() == 'I')) {

				for (int k = 1; k < 5; k++) {
					// Adding 180 points the same probes behind the bug.
					xf = Bugsrace.bugs[i].getX() + (k * 40 * FastMath.cosDeg(Bugsrace.bugs[i].getAnguloMotor() + 180));
					yf = Bugsrace.bugs[i].getY() + (k * 40 * FastMath.sinDeg(Bugsrace.bugs[i].getAnguloMotor() + 180));
					for (int j = 0; j < 6; j++) {
						if (j != i) {
							if (Collide.collideCircle(xf, yf, 16, Bugsrace.bugs[j].getX(), Bugsrace.bugs[j].getY(), Bugsrace.bugs[j]
									.getRadio())) {
								if (Bugsrace.bugs[i].getContdisparo() == 0) {
									Bugsrace.bugs[i].fire();
									Bugsrace.bugs[i].setContdisparo(15);
								}

							}
						}
					}
				}
			} else {
				if (Bugsrace.bugs[i].getItem() == 'H') {
					if (Bugsrace.bugs[i].getContdisparo() == 0) {
						Bugsrace.bugs[i].fire();
						Bugsrace.bugs[i].setContdisparo(15);
					}
				} else {
					if (Bugsrace.bugs[i].getItem() == 'J') {
						if (Bugsrace.bugs[i].getContdisparo() == 0) {
							Bugsrace.bugs[i].fire();
							Bugsrace.bugs[i].setContdisparo(15);
						}
					} else {
						if (Bugsrace.bugs[i].getItem() == 'L') {
							if (Bugsrace.bugs[i].getContdisparo() == 0) {
								Bugsrace.bugs[i].fire();
								Bugsrace.bugs[i].setContdisparo(15);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * vmax = vmaxfix / d. With bug 0 ranked 3 or 4, bugs ranked 1 or 2 get d 1.25, so vmaxfix 10
	 * becomes 8. With bug 0 ranked 1 or 2, bugs ranked 3 or more get d 0.8, which gives 12.5.
	 * Every other case keeps d at 1.
	 */
	public static void setVelocitys(final int i) {
		float d = 1.0f;
		if ((Bugsrace.bugs[0].getRanking() >= 3) && (Bugsrace.bugs[0].getRanking() < 5)) {
			if (Bugsrace.bugs[i].getRanking() >= 3) {
				d = 1.0f;
			} else {
				d = 1.25f;
			}
		}
		if ((Bugsrace.bugs[0].getRanking() >= 1) && (Bugsrace.bugs[0].getRanking() < 3)) {
			if (Bugsrace.bugs[i].getRanking() >= 3) {
				d = 0.80f;
			} else {
				d = 1.0f;
			}
		}
		Bugsrace.bugs[i].setVmax(Bugsrace.bugs[i].getVmaxfix() / d);
	}

	/**
	 * Only applies while estilo is at most 2, bug 0 is ranked 1 and this bug is active. If both
	 * draws span 800 values, the item comes with a chance of 1 in 640000 per call.
	 */
	public static void setItems(final int i) {
		if ((Bugsrace.estilo <= 2) && (Bugsrace.bugs[0].getRanking() == 1) && Bugsrace.bugs[i].isActivo()) {
			final int nr1 = Bugsrace.level.rand.nextInt(800);
			final int nr2 = Bugsrace.level.rand.nextInt(800);
			if ((nr1 == 37) && (nr2 == 756)) {
				Bugsrace.bugs[i].insertaItem('H');
			}
		}
	}
}
