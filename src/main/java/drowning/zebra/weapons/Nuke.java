/*
 * Runs a timed shot that first travels and then grows as a blast, advancing one tick per refresh
 * call. While the counter is below 30 the shot moves by v along its heading. From 31 to 40 killing
 * is raised and the wave radius onda grows by 50 per tick. Past 40 the shot is deactivated and the
 * counter reset. Getters expose both sprite ids, their sizes, the wave radius and the damage
 * value.
 */
package drowning.zebra.weapons;

import drowning.zebra.bugsracefree.FastMath;

public class Nuke {

	public float x; // coordenadas absolutas.
    public float y;
    int ancho;
    int alto;
    int anchob;
    int altob;
    public float angulo; // direccion->valor de disparo
    public float v; // velocidad
    public int dibujo; 
    int dibujob;
    int onda;
    public boolean activo=false;
    float dano;
    int contador;
    boolean killing;
	public Nuke(float x, float y, float angulo, float v) {

        this.x = x;
        this.y = y;
        ancho = 64;
        alto = 16;
        anchob=128;
        altob=128;
        this.angulo = angulo;
        this.v = v;
        dibujo = 70;
        dibujob = 71;
        onda=1; // onda del disparo en el tiempo
        dano = 5;
        contador = 0; // tiempo de explosion
        killing = false;
        activo=false;
    }
	public void refresh(){
		activo=true;
		contador++;
		// Tick 30 matches neither range, so for that one call the shot holds still with killing
		// false.
		if (contador < 30) {
			killing=false;
            x += v * FastMath.cosDeg(angulo);
            y += v * FastMath.sinDeg(angulo);
            onda=50;
        }
		// Blast growth: onda is 50 after travel, 100 at tick 31 and 550 at tick 40.
		if (contador > 30) {
			killing=true;
            onda=onda+50;
        }
        // At tick 41 the blast block above has already run and raised onda to 600. This block then
        // clears killing and activo and restarts the count, and activo is set true again on the
        // next refresh call.
        if (contador > 40) {
        	killing=false;
        	activo=false;
        	contador=0;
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
	public boolean isActivo() {
		return activo;
	}
	public void setActivo(boolean activo) {
		this.activo = activo;
	}
	public float getDano() {
		return dano;
	}
	public void setDano(float dano) {
		this.dano = dano;
	}
	public boolean isKilling() {
		return killing;
	}
	public void setKilling(boolean killing) {
		this.killing = killing;
	}
	public int getAnchob() {
		return anchob;
	}
	public void setAnchob(int anchob) {
		this.anchob = anchob;
	}
	public int getAltob() {
		return altob;
	}
	public void setAltob(int altob) {
		this.altob = altob;
	}
	public int getDibujob() {
		return dibujob;
	}
	public void setDibujob(int dibujob) {
		this.dibujob = dibujob;
	}
	public int getOnda() {
		return onda;
	}
	public void setOnda(int onda) {
		this.onda = onda;
	}
}
