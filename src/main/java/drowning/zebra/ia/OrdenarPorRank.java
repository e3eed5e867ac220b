/*
 * Orders Rank entries by ascending pos, breaking ties by the d0 difference truncated to an int, so
 * gaps below 1 count as equal.
 */
package drowning.zebra.ia;

import java.util.Comparator;

public class OrdenarPorRank implements Comparator<Rank> {
	@Override
	public int compare(final Rank r1, final Rank r2) {
		int ret = r1.getPos() - r2.getPos();
		if (ret == 0) {
			ret = (int) (r1.getD0() - r2.getD0());
		}
		return ret;
	}

}
