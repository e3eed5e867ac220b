package drowning.zebra.items;

/**
 * An item spot of the level. item is the item code waiting there, 0 when empty.
 */
public class Deploy {
	int	x;
	int	y;
	int	item;

	public Deploy(final int x, final int y, final int item) {
		this.x = x;
		this.y = y;
		this.item = item;
	}

	public boolean isFull() {
		return item != 0;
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

	public int getItem() {
		return item;
	}

	public void setItem(final int item) {
		this.item = item;
	}
}
