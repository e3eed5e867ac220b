/*
 * A mutable record pairing a bug index with the position and the d0 value that OrdenarPorRank
 * sorts by.
 */
package drowning.zebra.ia;

public class Rank {
	private int	pos;
	private int	bug;
	private float	d0;

	public Rank(final int pos, final int bug,final float d0) {
		this.pos = pos;
		this.bug = bug;
		this.d0=d0;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(final int pos) {
		this.pos = pos;
	}

	public int getBug() {
		return bug;
	}

	public void setBug(final int bug) {
		this.bug = bug;
	}
	
	
	
	public void setD0(float d0) {
		this.d0 = d0;
	}

	public float getD0() {
		return d0;
	}

}
