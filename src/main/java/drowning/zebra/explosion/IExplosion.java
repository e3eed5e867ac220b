/*
 * Contract for an explosion object: a position, a width and height, a picture number, a phase that
 * can be read, set or reset, an active flag and a refresh step.
 */
package drowning.zebra.explosion;

public interface IExplosion {
	public void refresh();
	public float getX();
	public void setX(float x);
	public float getY();
	public void setY(float y);
	public int getAncho();
	public void setAncho(int ancho);
	public int getAlto();
	public void setAlto(int alto);
	public int getDibujo();
	public void resetFase();
	public int getFase();
	public void setFase(int fase);
	public boolean isActivo();
	public void setActivo(boolean activo);
}
