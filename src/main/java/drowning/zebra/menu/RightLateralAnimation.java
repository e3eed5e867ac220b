package drowning.zebra.menu;

/**
 * Exit animation: the menu slides out to the right, in place at t = 0 and one screen width away
 * at t = 1, where it stays until the next menu is shown.
 */
public class RightLateralAnimation implements MenuGen.Animacion {

	public float getX(float t, int ancho) {
		return ancho * t;
	}
}
