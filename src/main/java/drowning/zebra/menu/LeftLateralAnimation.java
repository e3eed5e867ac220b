package drowning.zebra.menu;

/**
 * Start animation: the menu slides in from the left, one screen width away at t = 0 and in place
 * at t = 1.
 */
public class LeftLateralAnimation implements MenuGen.Animacion {

	public float getX(float t, int ancho) {
		return -ancho * (1 - t);
	}
}
