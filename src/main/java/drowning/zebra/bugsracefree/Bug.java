/*
 * Models one racer in a top-down race, either the touch-steered player (num 0) or a rival driven
 * by the Move helpers, on a 1024x1024 map sampled as a 256x256 grid of cell codes in
 * Bugsrace.level.alturas. The constructor copies the level's checkpoint path, with random offsets
 * for rivals. Each refresh call ticks the effect counters, blends engine thrust with decaying
 * drift into a capped heading and speed, probes the cell ahead for walls, moves the racer, and
 * handles laps and eliminations. fire spends the front item and spawns projectiles or hazards in
 * the level's shared pools; getItems, bellotazo, resbalon and envenenado test collisions and set
 * the counters that refresh reads.
 */
package drowning.zebra.bugsracefree;

import android.util.Log;

import drowning.zebra.ia.Move;
import drowning.zebra.ia.Path;
import drowning.zebra.weapons.Nuke;

public class Bug {
	float x,y; //coordenadas escritura
	int dibujo; // codigo bmp
	int num; //0 = jugador
	float vmotor; //velocidad motor y averiguar velocidad con los items
	float angulomov; //angulo de deriva
	float vmov; //velocidad de deriva
	/**
	 * Thrust added to vmotor on each refresh: acc/5 normally, and the full acc while
	 * contaceitesuelo is counting.
	 */
	float acc;
	boolean activo; // si sigue en el circuito o ha sido picado
	/**
	 * Base top speed set by the constructor; refresh caps with vmax, which setVmax can change on
	 * its own.
	 */
	float vmaxfix;
	float vmax; // velocidad maxima programada incluyendo items
	float agility; // maniobrabilidad de segun bicho
	int ancho, alto; // dimension fisica del zebra
	public int contrayo; // cuenta para el rayo
	int contescudo; // cuenta para escudo
	int contveneno; // cuenta para el veneno
	int contseta; //cuenta seta
	int contdisparo; // cuenta delay disparo
	int contaceitesuelo; // 0= aceite pegado 1... aceite resbalon
	int bellotazos; // numero de bellotazos recibidos
	public int[] items; // guarda hasta 3 items. 0, 1 , 2. El 0 es el que se usa
	public int radio; // para colisiones (circular)
	int ranking; //posicion en la carrera
	int lap; //cuenta vueltas e determinar vencedor
	public Path camino; // lista de puntos o check points que debe pasar el zebra ordenadamente
	public int nact; // indica el punto actual que esta en el camino hacia su objetivo
	float xv,yv; // componentes x e y de la velocidad
	/**
	 * Heading in degrees of the combined engine and drift vector, recomputed each refresh from
	 * atan2(yve, xve).
	 */
	float anguloreal;
	/**
	 * Length of that combined vector after refresh caps it, used as the distance moved per step.
	 */
	float vreal;
	int contchoque;// cuenta para hacer resbalar la pared
	public Nuke nuke;  //cada jugador en contra puede tener una atomica que puede lanzar
	public int nnukes; //numero de atomicas que puede lanzar
	int contbellotazo; // cuenta el efecto de un bellotazo
	private int contsamepoint; // cuenta si ha estado mucho tiempo en el mismo punto
	/**
	 * Index of the path point the racer heads for while the 'J' effect runs; fire sets it to the
	 * point nearest the racer.
	 */
	int numcamino; //punto del camino hacia el que se dirige el zebra
	float xve, yve; // xv + desplazamiento motor
	float angulomotor = 90f; // angulo deseado con decimales de precision del motor
	/**
	 * Copy of angulomotor taken at the start of refresh, before steering or spinning changes it.
	 */
	float angulomotorant; // angulo del motor en el frame anterior
	boolean vueltacompleta;
	int deadcont;
	int safecont;
	int ranksave; // ranking guardado al ser eliminado
	

	/**
	 * n is the racer index (0 is the player), angulo the starting engine heading in degrees, col
	 * and fil the starting x and y, cir the drawing code, act whether the racer starts active.
	 * Rivals get top speed and agility that grow with Bugsrace.nivel, so at nivel 6 they get 6 +
	 * 6/12 = 6.5 against the player's 6.
	 */
	Bug(int n, float angulo, float col, float fil, int cir, boolean act){
		x = col;
		y = fil;
		dibujo = cir;
		num = n;
		angulomotor = angulo;
		angulomotorant = angulo;
		vmotor = 0;
		angulomov = 0;
		vmov = 0; 
		acc = 0.4f;
		activo = act;
		if (n == 0){ //player
			vmaxfix = 6f;
			vmax = 6f;
			agility = 5f;
		}
		else{
			vmaxfix = 6f + Bugsrace.nivel/12f;
			vmax = 6f + Bugsrace.nivel/12f;
			agility = 5f + Bugsrace.nivel/12f;
		}
		ancho = 35;
		alto = 35;
		contrayo = 0;
		contescudo = 0;
		contveneno = 0;
		contseta = 0;
		contdisparo = 0;
		contaceitesuelo = 0;
		bellotazos = 0;
		items = new int[3];
		items[0] = 0;
		items[1] = 0;
		items[2] = 0;
		radio = 17;
		ranking = 0;
		lap = 0;
		camino = new Path();
		ranksave = 0;
		numcamino = 0;
		vueltacompleta = false;
		setContsamepoint(0);
		// Each rival gets its own copy of the level path, shifted by a random offset in [-30, 29]
		// on each axis ([-10, 9] on nivel 6), so rivals do not all follow one line; the player
		// gets an exact copy.
		if (n != 0)
		for (int i = 0; i < Bugsrace.level.camino.getSize(); i++){ 
			int xx = 0, yy = 0;
			if (num != 0) {
				xx = Bugsrace.level.rand.nextInt(60) - 30;
				yy = Bugsrace.level.rand.nextInt(60) - 30;//para que no lleven por la misma linea
				if (Bugsrace.nivel == 6) {
					xx = Bugsrace.level.rand.nextInt(20) - 10;
					yy = Bugsrace.level.rand.nextInt(20) - 10;
				}
			}
			camino.addPoint(Bugsrace.level.camino.points[i].getX() + xx,Bugsrace.level.camino.points[i].getY() + yy,
					Bugsrace.level.camino.points[i].isEspecial(),false);
		}
		else
			for (int i = 0; i < Bugsrace.level.camino.getSize(); i++){ 
				camino.addPoint(Bugsrace.level.camino.points[i].getX(),Bugsrace.level.camino.points[i].getY(),
						Bugsrace.level.camino.points[i].isEspecial(),false);
			}
		
		// The nuke starts parked off the map at (-100, -100), and nnukes starts at zero.
		nuke = new Nuke(-100,-100,0,0);
		nnukes = 0;

	}

	/**
	 * Advances the racer by one step and does nothing while activo is false. The order matters:
	 * counters are ticked first, then thrust and caps, then the wall probe, then movement and
	 * laps, then the clamp to the map.
	 */
	void refresh(){
		if (activo){
			vueltacompleta = false;
			if (contdisparo>0) contdisparo--;
			if (contchoque>0) contchoque--;
			if (contrayo>0) contrayo--;		
			if (contbellotazo>0) contbellotazo--;	
			if (contveneno>0) contveneno--;	   
			if (contseta>0) contseta--;	   
			if (contescudo>0) contescudo--;
			if (contaceitesuelo>0) contaceitesuelo--;
			angulomotorant = angulomotor;
			//comprobacion bug o jugador
			if (num == 0 && contseta == 0 && Bugsrace.xd != 0){//con touch
				 if (Bugsrace.xd - Bugsrace.mediow < 0) angulomotor += 5;
				 if (Bugsrace.xd - Bugsrace.mediow > 0) angulomotor -= 5;
			}	
			
			
			

			//aumento velocidad
			if (contbellotazo == 0){
				// Under an acorn hit there is no thrust and the engine heading spins 7 degrees per
				// step. Otherwise thrust is added, for example 0.4/5 = 0.08 per step with the
				// default acc.
				if (contaceitesuelo == 0)
					vmotor += acc/5.0f;
				else
					vmotor += acc;
			}
			else { //gira mientras dura el bellotazo
				angulomotor += 7;
			}
			// Poison halves the engine cap, so vmax 6 allows at most 3.
			if (contveneno>0){
				if (vmotor > vmax/2.0f)
					vmotor = vmax/2.0f;
			}
			else
				if (vmotor > vmax)
					vmotor = vmax;
			//transferencia velocidad vector componentes
			float vbx,vby;
			// The 'H' and 'J' effects scale the engine vector by 1.5 before it is combined with
			// drift.
			if (contrayo > 0 || contseta > 0){
					vbx = vmotor*1.5f*(FastMath.cosDeg(angulomotor));
					vby = vmotor*1.5f*(FastMath.sinDeg(angulomotor));
			}
			else{
				vbx = vmotor*(FastMath.cosDeg(angulomotor));
				vby = vmotor*(FastMath.sinDeg(angulomotor));
			}
			//componentes velocidad de deriva
			xv = vmov*1*(FastMath.cosDeg(angulomov));
			yv = vmov*1*(FastMath.sinDeg(angulomov));
			// Drift speed decays geometrically, so 5 becomes 4, then 3.2 with factor 0.8, while
			// nivel 10 keeps 99% per step.
			if (Bugsrace.nivel == 10){ //en el nivel 10 la deriva dura mas
				vmov *= 0.99f;
			}
			else{
				vmov *= 0.8f;
			}
			// While an acorn hit or oil counter runs, xve and yve keep the previous step's value,
			// so the racer slides on in its old direction and ignores new thrust.
			if (contbellotazo <= 0 && contaceitesuelo <= 0){
				xve = xv+vbx;
				yve = yv+vby;
			}
				
			// atan2 gives radians, and multiplying by 180/pi turns them into the degrees that
			// cosDeg and sinDeg expect.
			anguloreal = FastMath.atan2(yve,xve) * 57.295776f;// cambio a grados
			vreal = FastMath.sqrt(xve*xve+yve*yve);
			// Caps on real speed: 2×vmax under 'J', 1.5×vmax under 'H', vmax/2 under poison, else
			// vmax. With vmax 6, 'J' allows 12.
			if (contrayo > 0 || contseta > 0){
				float fact = 1.5f;
				if (contseta > 0) fact = 2.0f;
					if (vreal > vmax*fact)
						vreal = vmax*fact;
			}
			else{
				if (contveneno>0){
					if (vreal > vmax/2.0f)
						vreal = vmax/2.0f;
				}
				else
					if (vreal > vmax)
						vreal = vmax;
			}

			
			//calculo colision de la flecha a partir del radio de la circunferencia
			boolean colpared = false;
			// Probes the point one radius ahead along the real heading. The int cast happens
			// before the division by 4, and rows are read flipped as 255-b. For example, xa=100
			// and ya=40 read alturas[25][245]. Cell code 1 counts as wall.
			float xa = x+radio*(FastMath.cosDeg(anguloreal));
			float ya = y+radio*(FastMath.sinDeg(anguloreal));
			int a,b;
			a = (int)xa/4; //niveles precision aumentarlo
			b = (int)ya/4;
			if (a >= 0 && b >= 0 && a < 256 && b < 256){ //comprueba que este dentro del mapa
				if (Bugsrace.level.alturas[a][255-b] == 1){
					colpared = true;
					// Only rivals turn round on a wall; the player keeps its heading.
					if (num != 0)
						anguloreal += 180;
				}
			}
			else{ //fuera del mapa cuenta como pared
				colpared = true;
			}


			// The player moves only when the probe found no wall.
			if (num == 0){
				//marca donde ha estado el jugador
				if (!colpared){
					camino.fillPath(x, y);
					//avisa vueltas y ranking 
					if ( nact == 0 && camino.vueltaCompletaJugador() ){
						camino.resetPath();
						lap++;
						// Styles up to 2 end the level once the lap target is reached.
						if (Bugsrace.estilo <= 2 && lap >= Bugsrace.level.laps)
							Bugsrace.finlevel();
						// In style 2 the racer whose rank equals 7 minus the laps done is dropped:
						// rank 6 after lap 1 and rank 5 after lap 2. ranksave is stored before
						// eliminaPeorRanking runs.
						if (Bugsrace.estilo == 2 && ranking == 6-lap+1){ //elimina al ultimo clasificado en cada vuelta
							if (Bugsrace.sound)
							Bugsrace.mSoundManager.playSound(9);
				    		activo = false;
				    		Bugsrace.ultimo--;
							Bugsrace.finlevel();
				    		ranksave = ranking;
				    		Bugsrace.level.eliminaPeorRanking(ranking);
						}
					}
					

					//cuando tiene setas va hacia los puntos del camino
					if (contseta > 0)
						Move.calcNextStep(num,numcamino);
					
					//Altura de obstaculos
					a = (int)x/4; //niveles precision aumentarlo
					// Terrain under the racer scales the step: code 2 divides it by 1.5, code 4
					// halves it, so speed 6 moves 4 or 3. Outside the grid the racer does not
					// move.
					b = (int)y/4;
					if (a >= 0 && b >= 0 && a < 256 && b < 256){
						float vv = vreal;
						if (Bugsrace.level.alturas[a][255-b] == 2) 
							vv = vv/1.5f;
						if (Bugsrace.level.alturas[a][255-b] == 4) 
							vv = vv/2.0f;
						x+=FastMath.cosDeg(anguloreal)*vv;
						y+=FastMath.sinDeg(anguloreal)*vv;
					}
				}
				else{ //con seta resbala por la pared
					// When the player hits a wall it slides along it only under the 'J' effect;
					// otherwise it stays in place for this step.
					if (contseta>0){
						Move.resbalaPared(num);
					}
				}
			}
			else{

					// Rivals delegate speed, item use, target choice and firing to Move before
					// their own lap and movement logic.
					Move.setVelocitys(num);
					Move.setItems(num);
					
					//avisa del ranking, deteccion de vueltas
					Move.calcNextStep(num, numcamino);
					Move.calcFire(num);
					
					nact = camino.buscaCercano(x, y);
					// The lap check runs only when the nearest path point is index 0, 1 or 2, near
					// the start of the path.
					if (nact == 0 || nact == 1 || nact == 2)
					if ( camino.vueltaCompleta() ){
						camino.resetPath();
						incLap();
						if (Bugsrace.estilo == 2 && ranking == 6-lap+1){ //elimina al ultimo clasificado en cada vuelta
							if (Bugsrace.sound)
								Bugsrace.mSoundManager.playSound(9);
				    		activo = false;
				    		Bugsrace.ultimo--;
							// When a rival is dropped, the level ends only once a single racer
							// remains.
							if (Bugsrace.ultimo == 1)
								Bugsrace.finlevel();
				    		ranksave = ranking;
				    		Bugsrace.level.eliminaPeorRanking(ranking);
						}
					}
					//calculo colision de la pared
					if (!colpared){
					//avance segun la altura del terreno
						a = (int)x/4; //niveles precision aumentarlo
						b = (int)y/4;
						if (a >= 0 && b >= 0 && a < 256 && b < 256){
							float vv = vreal;
							if (Bugsrace.level.alturas[a][255-b] == 2) 
								vv = vv/1.5f;
							if (Bugsrace.level.alturas[a][255-b] == 4) 
								vv = vv/2.0f;
							x+=FastMath.cosDeg(anguloreal)*vv;
							y+=FastMath.sinDeg(anguloreal)*vv;
						}
					}
					else{
						// Unlike the player, a rival always slides along the wall it hit.
						Move.resbalaPared(num);
					}
					
				}
			
			// Clamps the position to [0, 1023] so the next probe starts inside the map.
			if (x < 0) x = 0;
			if (x >= 1024-1) x = 1023; //evita salir del mapa
			if (y < 0) y = 0;
			if (y > 1024-1) y = 1023;

			
			

		}
	}
	


	public float getAnguloMotor() {
		return angulomotor;
	}


	public void setAnguloMotor(float angulo) {
		this.angulomotor = angulo;
	}
	

	
	/**
	 * Spends items[0], matched against character codes. 'G' fires one acorn and 'M' fires three,
	 * at -10, 0 and +10 degrees, all from radio+2 ahead at speed 10. 'F' and 'I' drop oil or
	 * poison radio+5 behind. 'H', 'L' and 'J' start timed effects. Projectiles and hazards are
	 * added only while their pool has room, but the item is spent anyway.
	 */
	public void fire(){
		if (items[0] == 'G'){
			if (Bugsrace.sound)
				Bugsrace.mSoundManager.playSound(1);
   	    	float xf=x + (radio+2)*(FastMath.cosDeg(angulomotor));
   	    	float yf=y + (radio+2)*(FastMath.sinDeg(angulomotor));
   	    	// nbellotas is both the live-acorn count and the next free slot, so spawning writes
   	    	// there and then increments it.
   	    	if ( Bugsrace.level.nbellotas < Bugsrace.level.totalbellotas ){//evita bug out array bounds
   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setAngulo(angulomotor);
   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setV(10.0f);
   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setX(xf);
   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setY(yf);
   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setBug(num);
   	    		Bugsrace.level.nbellotas++;
   	    	}
   	    	gastaItem();
		}
		else
			if (items[0] == 'M'){
				if (Bugsrace.sound)
					Bugsrace.mSoundManager.playSound(1);
	   	    	float xf=x + (radio+2)*(FastMath.cosDeg(angulomotor));
	   	    	float yf=y + (radio+2)*(FastMath.sinDeg(angulomotor));
	   	    	if ( Bugsrace.level.nbellotas < Bugsrace.level.totalbellotas ){//evita bug out array bounds
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setAngulo(angulomotor);
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setV(10.0f);
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setX(xf);
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setY(yf);
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setBug(num);
	   	    		Bugsrace.level.nbellotas++;
	   	    	}
	   	    	if ( Bugsrace.level.nbellotas < Bugsrace.level.totalbellotas ){//evita bug out array bounds
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setAngulo(angulomotor+10.0f);
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setV(10.0f);
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setX(xf);
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setY(yf);
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setBug(num);
	   	    		Bugsrace.level.nbellotas++;
	   	    	}
	   	    	if ( Bugsrace.level.nbellotas < Bugsrace.level.totalbellotas ){//evita bug out array bounds
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setAngulo(angulomotor-10.0f);
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setV(10.0f);
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setX(xf);
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setY(yf);
	   	    		Bugsrace.level.bellotas[Bugsrace.level.nbellotas].setBug(num);
	   	    		Bugsrace.level.nbellotas++;
	   	    	}
	   	    	gastaItem();
			}
		
		else	if (items[0] == 'F'){
			if (Bugsrace.sound)
				Bugsrace.mSoundManager.playSound(8);
   	    	// Adding 180 degrees to the engine heading places the drop behind the racer.
   	    	float xf=x + (radio+5)*(FastMath.cosDeg(angulomotor+180));
   	    	float yf=y + (radio+5)*(FastMath.sinDeg(angulomotor+180));
   	    	if ( Bugsrace.level.naceites < Bugsrace.level.totalaceites ){
   	    		Bugsrace.level.aceites[Bugsrace.level.naceites].setX(xf);
   	    		Bugsrace.level.aceites[Bugsrace.level.naceites].setY(yf);
   	    		Bugsrace.level.aceites[Bugsrace.level.naceites].setBug(num);
   	    		Bugsrace.level.naceites++;
   	    	}
   	    	gastaItem();
		}

			
		else	if (items[0] == 'I'){
			if (Bugsrace.sound)
			Bugsrace.mSoundManager.playSound(4);
   	    	float xf=x + (radio+5)*(FastMath.cosDeg(angulomotor+180));
   	    	float yf=y + (radio+5)*(FastMath.sinDeg(angulomotor+180));
   	    	if ( Bugsrace.level.nvenenos < Bugsrace.level.totalvenenos ){
   	    		Bugsrace.level.venenos[Bugsrace.level.nvenenos].setX(xf);
   	    		Bugsrace.level.venenos[Bugsrace.level.nvenenos].setY(yf);
   	    		Bugsrace.level.venenos[Bugsrace.level.nvenenos].setBug(num);
   	    		Bugsrace.level.nvenenos++;
   	    	}
   	    	gastaItem();
		}
		else if (items[0] == 'H'){
			// 'H' is refused while a shield runs; the item is kept and only the player hears the
			// refusal sound. Rivals get 160 steps instead of 150.
			if (contescudo == 0){
				if (Bugsrace.sound)
				Bugsrace.mSoundManager.playSound(6);
					if (num == 0)
						contrayo += 150;
					else
						contrayo += 160;
					gastaItem();
					
			}
			else
				if (Bugsrace.sound && num == 0)
				Bugsrace.mSoundManager.playSound(13);
		}
	else if (items[0] == 'L'){
		// The shield clears poison and acorn spin and adds 200 steps, but it is refused while 'H'
		// or 'J' runs.
		if (contrayo == 0 && contseta == 0){
			if (Bugsrace.sound)
				Bugsrace.mSoundManager.playSound(2);
			contveneno = 0;
			contbellotazo = 0;
			contescudo += 200;
			gastaItem();			
		}
		else
			if (Bugsrace.sound && num == 0)
				Bugsrace.mSoundManager.playSound(13);
	}
	else if (items[0] == 'J'){
		if (contescudo == 0){
			if (Bugsrace.sound)
			Bugsrace.mSoundManager.playSound(6);
		   // Aims the 'J' effect at the nearest path point, which calcNextStep then follows.
		   numcamino = camino.buscaCercano(x, y);
			if (num == 0)
				contseta += 150;
			else
				contseta += 160;
			gastaItem();			
		}	
		else
			if (Bugsrace.sound && num == 0)
			Bugsrace.mSoundManager.playSound(13);
		}	
			
		
	}


	/**
	 * Shifts the queue forward and empties the last slot, so {G, F, 0} becomes {F, 0, 0}.
	 */
	public void gastaItem() {
		items[0] = items[1];
		items[1] = items[2];
		items[2] = 0;
	}
	
	/**
	 * Picks up every deploy within 16 of the racer's circle.
	 */
	public void getItems(){
			for (int i = 0; i < Bugsrace.level.ndeploys; i++){
				if (Collide.collideCircle(Bugsrace.level.deploys[i].getX(), Bugsrace.level.deploys[i].getY(), 16,
						x, y, radio)){
					int n = -99;
					// Checking the slots from 2 down to 0 leaves n at the lowest empty slot; {G,
					// 0, 0} gives n=1. If all three are full, n stays -99 and the deploy is left
					// untouched.
					if (items[2] == 0) n=2;
					if (items[1] == 0) n=1;
					if (items[0] == 0) n=0;
					if (n >= 0){
						if (Bugsrace.level.deploys[i].getItem() == 'K'){ // item aleatorio
							int nr = Bugsrace.level.rand.nextInt(9);
							if (nr == 0 || nr ==1) items[n] = 'F';
							if (nr == 2 || nr ==3) items[n] = 'G';
							if (nr == 4) items[n] = 'M';
							if (nr == 5 || nr ==6) items[n] = 'H';
							if (nr == 7) items[n] = 'I';
							if (nr == 8) items[n] = 'J';
							
						}
						else
							items[n] = Bugsrace.level.deploys[i].getItem();
						// Marks the deploy as taken by setting its item to 0.
						Bugsrace.level.deploys[i].setItem(0);
					}
				}
			}
	}
	
	/**
	 * A shield blocks hits, and acorns whose bug equals this racer's num are ignored.
	 */
	public void bellotazo() {
		if (contescudo == 0){
			for (int i = 0; i < Bugsrace.level.nbellotas; i++){
				if (num != Bugsrace.level.bellotas[i].bug)
				if (Collide.collideCircle(x, y, 10,
						Bugsrace.level.bellotas[i].getX(), Bugsrace.level.bellotas[i].getY(), 10)){
					if (Bugsrace.sound)
					Bugsrace.mSoundManager.playSound(5);
					// A hit cancels 'H' and 'J', starts a spin of 80 steps (70 for rivals), and
					// turns 90% of engine speed into drift along the acorn's direction.
					contrayo = 0;
					contseta = 0;
						if (num == 0)
							contbellotazo = 80;
						else
							contbellotazo = 70;
						angulomov = Bugsrace.level.bellotas[i].getAngulo();
						vmov = vmotor*0.9f;
						vmotor = 0.0f;
					
					// In style 3 the third hit drops the racer and records the current last place
					// as its rank; the level ends if the player is dropped or one racer remains.
					if (Bugsrace.estilo == 3){
						bellotazos++;
						if (bellotazos >= 3){
							if (Bugsrace.sound)
							Bugsrace.mSoundManager.playSound(9);
				    		activo = false;
				    		ranksave = Bugsrace.ultimo;
							Log.d("Eliminado--- ", Float.toString(ranksave));
				    		Bugsrace.ultimo--;
							if (num == 0 || Bugsrace.ultimo == 1)
								Bugsrace.finlevel();
						}
					}
					// Removes the acorn by copying the last live one into slot i and shrinking the
					// count, which keeps live acorns packed in 0..nbellotas-1.
					Bugsrace.level.bellotas[i].x = Bugsrace.level.bellotas[Bugsrace.level.nbellotas-1].x;
					Bugsrace.level.bellotas[i].y = Bugsrace.level.bellotas[Bugsrace.level.nbellotas-1].y;
					Bugsrace.level.bellotas[i].v = Bugsrace.level.bellotas[Bugsrace.level.nbellotas-1].v;
					Bugsrace.level.bellotas[i].angulo = Bugsrace.level.bellotas[Bugsrace.level.nbellotas-1].angulo;
					Bugsrace.level.bellotas[i].bug = Bugsrace.level.bellotas[Bugsrace.level.nbellotas-1].bug;
					Bugsrace.level.nbellotas--;
				}
			}
		}
	}
	
	/**
	 * Oil triggers the same spin as an acorn hit through contbellotazo, but the drift keeps its
	 * current angulomov. The oil circle has radius 5, and the matched oil is removed by swapping
	 * in the last one.
	 */
	public void resbalon() {
		if (contescudo == 0){
			for (int i = 0; i < Bugsrace.level.naceites; i++){
				if (Collide.collideCircle(x, y, 10,
						Bugsrace.level.aceites[i].getX(), Bugsrace.level.aceites[i].getY(), 5)){
					if (Bugsrace.sound)
						Bugsrace.mSoundManager.playSound(3);
					contrayo = 0;
					contseta = 0;
						if (num == 0)
							contbellotazo = 80;
						else
							contbellotazo = 70;
						vmov = vmotor*0.9f;
						vmotor = 0.0f;
					Bugsrace.level.aceites[i].x = Bugsrace.level.aceites[Bugsrace.level.naceites-1].x;
					Bugsrace.level.aceites[i].y = Bugsrace.level.aceites[Bugsrace.level.naceites-1].y;
					Bugsrace.level.naceites--;
				}
			}
		}
	}
	
	/**
	 * Poison cancels 'H' and 'J' and sets contveneno to 100 (90 for rivals), which halves the
	 * speed caps in refresh; the matched poison is removed by swapping in the last one.
	 */
	public void envenenado() {
		if (contescudo == 0){
			for (int i = 0; i < Bugsrace.level.nvenenos; i++){
				if (Collide.collideCircle(x, y, 10,
						Bugsrace.level.venenos[i].getX(), Bugsrace.level.venenos[i].getY(), 5)){
					if (Bugsrace.sound)
						Bugsrace.mSoundManager.playSound(7);
					contrayo = 0;
					contseta = 0;
						if (num == 0)
							contveneno = 100;
						else
							contveneno = 90;
					Bugsrace.level.venenos[i].x = Bugsrace.level.venenos[Bugsrace.level.nvenenos-1].x;
					Bugsrace.level.venenos[i].y = Bugsrace.level.venenos[Bugsrace.level.nvenenos-1].y;
					Bugsrace.level.nvenenos--;
				}
			}
		}
	}


	

	public int getDibujo() {
		return dibujo;
	}


	public void setDibujo(int dibujo) {
		this.dibujo = dibujo;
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

	public int getRadio() {
		return radio;
	}


	public void setRadio(int radio) {
		this.radio = radio;
	}

	public float getVMotor() {
		return vmotor;
	}

	public void setVMotor(float v) {
		this.vmotor = v;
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


	public float getAgility() {
		return agility;
	}


	public void setAgility(float agility) {
		this.agility = agility;
	}


	public float getVmov() {
		return vmov;
	}


	public void setVmov(float vmov) {
		this.vmov = vmov;
	}


	public float getAngulomov() {
		return angulomov;
	}


	public void setAngulomov(float angulomov) {
		this.angulomov = angulomov;
	}


	public float getVmotor() {
		return vmotor;
	}


	public void setVmotor(float vmotor) {
		this.vmotor = vmotor;
	}


	public int getNumcamino() {
		return numcamino;
	}


	public void setNumcamino(int numcamino) {
		this.numcamino = numcamino;
	}


	public int getItem() {
		return items[0];
	}

	/**
	 * i must be 0, 1 or 2.
	 */
	public int getItem(int i) {
		return items[i];
	}


	/**
	 * Puts the item in the first empty slot; when all three are full the item is dropped.
	 */
	public void setItem(int item) {
		if (items[0] == 0)
			items[0] = item;
		else
		if (items[1] == 0)
			items[1] = item;
		else
			if (items[2] == 0)
				items[2] = item;			
	}
	
	/**
	 * Pushes the item to the front, and whatever was in slot 2 is lost.
	 */
	public void insertaItem(int item) {
		items[2] = items[1];
		items[1] = items[0];
		items[0] = item;
	}


	public int getLap() {
		return lap;
	}


	public void setLap(int lap) {
		this.lap = lap;
	}
	
	/**
	 * Lap counting for rivals, with the same style rule for ending the level as the player path in
	 * refresh.
	 */
	public void incLap(){
		lap++;
		if (Bugsrace.estilo <= 2 && lap >= Bugsrace.level.laps)
			Bugsrace.finlevel();
	}


	public void setContsamepoint(int contsamepoint) {
		this.contsamepoint = contsamepoint;
	}

	public int getContsamepoint() {
		return contsamepoint;
	}

	public int getContrayo() {
		return contrayo;
	}
	public void setContrayo(int contrayo) {
		this.contrayo = contrayo;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getNact() {
		return nact;
	}

	public void setNact(int nact) {
		this.nact = nact;
	}
	
	public int getContescudo() {
		return contescudo;
	}

	public void setContescudo(int contescudo) {
		this.contescudo = contescudo;
	}
	
	public int getContseta() {
		return contseta;
	}

	public void setContseta(int contseta) {
		this.contseta = contseta;
	}

	public float getVmax() {
		return vmax;
	}

	public void setVmax(float vmax) {
		this.vmax = vmax;
	}

	public float getVmaxfix() {
		return vmaxfix;
	}

	public void setVmaxfix(float vmaxfix) {
		this.vmaxfix = vmaxfix;
	}

	public float getXv() {
		return xv;
	}

	public void setXv(float xv) {
		this.xv = xv;
	}

	public float getYv() {
		return yv;
	}

	public void setYv(float yv) {
		this.yv = yv;
	}

	public int getContchoque() {
		return contchoque;
	}

	public void setContchoque(int contchoque) {
		this.contchoque = contchoque;
	}

	public float getAnguloreal() {
		return anguloreal;
	}

	public void setAnguloreal(float anguloreal) {
		this.anguloreal = anguloreal;
	}

	public float getVreal() {
		return vreal;
	}

	public void setVreal(float vreal) {
		this.vreal = vreal;
	}
	public int getContveneno() {
		return contveneno;
	}

	public void setContveneno(int contveneno) {
		this.contveneno = contveneno;
	}

	public int getContdisparo() {
		return contdisparo;
	}

	public void setContdisparo(int contdisparo) {
		this.contdisparo = contdisparo;
	}

	public boolean isActivo() {
		return activo;
	}

	/**
	 * With activo false, refresh leaves the racer frozen.
	 */
	public void setActivo(boolean activo) {
		this.activo = activo;
	}

	public int getBellotazos() {
		return bellotazos;
	}

	public void setBellotazos(int bellotazos) {
		this.bellotazos = bellotazos;
	}



}
