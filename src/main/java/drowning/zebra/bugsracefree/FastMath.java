package drowning.zebra.bugsracefree;

/**
 * Float maths for the race code. atan2 gives radians; cosDeg and sinDeg take degrees.
 */
public class FastMath {

	public static float abs(float a) {
		return a < 0 ? -a : a;
	}

	public static float atan2(float y, float x) {
		return (float) Math.atan2(y, x);
	}

	public static float cosDeg(float grados) {
		return (float) Math.cos(Math.toRadians(grados));
	}

	public static float sinDeg(float grados) {
		return (float) Math.sin(Math.toRadians(grados));
	}

	public static float sqrt(float a) {
		return (float) Math.sqrt(a);
	}
}
