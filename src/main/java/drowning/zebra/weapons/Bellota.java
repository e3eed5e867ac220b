/*
 * Moves a projectile in a straight line across a 1024-unit square field, and removes it from the
 * shared level list when it hits terrain or leaves the field. Each refresh call checks a point 32
 * units ahead along the heading against the level height grid before stepping by v. On a hit, the
 * last live entry overwrites this slot and the live count drops.
 */
package drowning.zebra.weapons;

import drowning.zebra.bugsracefree.Bugsrace;
import drowning.zebra.bugsracefree.FastMath;

public class Bellota {

	public float x;
	public float y;
	int ancho;
	int alto;
	public float angulo;
	public float v;
	public int dibujo;
	public int bug;
	public Bellota(float x,float y,float angulo,float v,int bug) {
		this.x=x;
		this.y=y;
		ancho=20;
		alto=20;
		this.angulo=angulo;
		this.v=v;
		dibujo=90;
		this.bug=bug;
	}
	public void refresh(int i) {
		boolean colision=false;
		// The check point lies 32 units ahead along the heading. For example, x=100, y=200,
		// angulo=0 gives (132, 200), which is cell a=33, b=50, looked up at alturas[33][205]
		// because grid rows are stored flipped.
		float xa=x+FastMath.cosDeg(angulo)*32.0f;
		float ya=y+FastMath.sinDeg(angulo)*32.0f;
		int a = (int) xa / 4;
	    int b = (int) ya / 4;
	    if (a>=0 && b >= 0 && a < 256 && b<256
                && Bugsrace.level.alturas[a][255 - b] == 1) {
	    	colision=true;
	        
	    }
	    if(x < 0 || y < 0 || x > 1023 || y>1023){
	    	colision=true;
	    }
	    if(!colision){
			x+=v*FastMath.cosDeg(angulo);
			y+=v*FastMath.sinDeg(angulo);
		}else {
	    	// Swap-removal: the last live entry's position, speed, heading and bug are copied into
	    	// slot i and nbellotas shrinks, so i must be this object's own index and nbellotas at
	    	// least 1.
	    	Bugsrace.level.bellotas[i].x=Bugsrace.level.bellotas[Bugsrace.level.nbellotas-1].x;
	    	Bugsrace.level.bellotas[i].y=Bugsrace.level.bellotas[Bugsrace.level.nbellotas-1].y;
	    	Bugsrace.level.bellotas[i].v=Bugsrace.level.bellotas[Bugsrace.level.nbellotas-1].v;
	    	Bugsrace.level.bellotas[i].angulo=Bugsrace.level.bellotas[Bugsrace.level.nbellotas-1].angulo;
	    	Bugsrace.level.bellotas[i].bug=Bugsrace.level.bellotas[Bugsrace.level.nbellotas-1].bug;
	    	Bugsrace.level.nbellotas--;	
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
	public int getAncho() {
		return ancho;
	}
	public void setAncho(int ancho) {
		this.ancho = ancho;
	}
	public int getAlto() {
		return alto;
	}
	public void setAlto(int alto) {
		this.alto = alto;
	}
	public float getAngulo() {
		return angulo;
	}
	public void setAngulo(float angulo) {
		this.angulo = angulo;
	}
	public float getV() {
		return v;
	}
	public void setV(float v) {
		this.v = v;
	}
	public int getDibujo() {
		return dibujo;
	}
	public void setDibujo(int dibujo) {
		this.dibujo = dibujo;
	}
	public int getBug() {
		return bug;
	}
	public void setBug(int bug) {
		this.bug = bug;
	}
}
