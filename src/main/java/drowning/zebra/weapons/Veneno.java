package drowning.zebra.weapons;

import drowning.zebra.bugsracefree.Bugsrace;

/**
 * A poison puddle dropped by a bug; it lies still until a bug drives over it.
 */
public class Veneno {

	public float x;
	public float y;
	public int dibujo;
	public int bug;
	public Veneno(float x,float y,int bug) {
		this.x=x;
		this.y=y;
		dibujo=94;
		this.bug=bug;
	}
	/**
	 * Drops the puddle when it lies outside 0..1023; i must be its own index in level.venenos.
	 */
	public void refresh(int i) {
	    if(x < 0 || y < 0 || x > 1023 || y>1023){
	    	Bugsrace.level.venenos[i].x=Bugsrace.level.venenos[Bugsrace.level.nvenenos-1].x;
	    	Bugsrace.level.venenos[i].y=Bugsrace.level.venenos[Bugsrace.level.nvenenos-1].y;
	    	Bugsrace.level.venenos[i].bug=Bugsrace.level.venenos[Bugsrace.level.nvenenos-1].bug;
	    	Bugsrace.level.nvenenos--;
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
