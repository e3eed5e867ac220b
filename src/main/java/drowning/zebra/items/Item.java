package drowning.zebra.items;

/**
 * An entry of the level's item pool.
 */
public class Item {
	public float	x;
	public float	y;
	public int		item;

	public Item(final float x, final float y, final int item) {
		this.x = x;
		this.y = y;
		this.item = item;
	}
}
