package drowning.zebra.explosion;

/**
 * The impact half of the level's explosion pool; it behaves as an Explosion.
 */
public class Impact extends Explosion {

	public Impact(final float x, final float y) {
		super(x, y);
	}
}
