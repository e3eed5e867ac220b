package drowning.zebra.ia;

public class ArrayHandle {

	/**
	 * Reverses the array in place and returns it.
	 */
	public static Object[] reverse(final Object[] a) {
		for (int i = 0, j = a.length - 1; i < j; i++, j--) {
			final Object t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
		return a;
	}
}
