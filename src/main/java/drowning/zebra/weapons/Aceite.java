package drowning.zebra.weapons;

import drowning.zebra.bugsracefree.Bugsrace;

/**
 * An oil puddle dropped by a bug; it lies still until a bug slips on it.
 */
public class Aceite {

	public float x;
	public float y;
	public int dibujo;
	public int bug;
	public Aceite(float x,float y,int bug) {
		this.x=x;
		this.y=y;
		dibujo=93;
		this.bug=bug;
	}
	/**
	 * Drops the puddle when it lies outside 0..1023; i must be its own index in level.aceites.
	 */
	public void refresh(int i) {
	    if(x < 0 || y < 0 || x > 1023 || y>1023){
	    	Bugsrace.level.aceites[i].x=Bugsrace.level.aceites[Bugsrace.level.naceites-1].x;
	    	Bugsrace.level.aceites[i].y=Bugsrace.level.aceites[Bugsrace.level.naceites-1].y;
	    	Bugsrace.level.aceites[i].bug=Bugsrace.level.aceites[Bugsrace.level.naceites-1].bug;
	    	Bugsrace.level.naceites--;
	    }
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public int getDibujo() {
		return dibujo;
	}
	public void setBug(int bug) {
		this.bug = bug;
	}
}
