/*
 * Provides cheap approximate distance and overlap tests, plus the per-frame collision response for
 * the six racers in Bugsrace.bugs, both against each other and against the grid in
 * Bugsrace.level.alturas. The responses never move a bug directly. They rewrite each bug's
 * movement angle, motor angle and speed through its setters. All angles are in degrees, and
 * anguloDestino supplies the gradual turning used here and by Camera.
 */
package drowning.zebra.bugsracefree;

public class Collide
{

    public static boolean collideCircle(float x1, float y1, float r1, float x2, float y2, float r2)
    {
        float x = FastMath.abs(x2 - x1);
        float y = FastMath.abs(y2 - y1);
        // Distance is approximated as the larger axis plus 5/16 of the smaller, using integer
        // shifts of the truncated smaller axis. For dx=30 and dy=40, min=30 gives 70-15-7+1 = 49
        // against a true 50. The test passes when that estimate is below r1+r2.
        int min = (int) (x < y ? x : y); /*luego aprox dist(x1,y1,x2,y2) igual a... */
        return FastMath.abs((x + y) - (min >> 1) - (min >> 2) + (min >> 4)) < (r1 + r2);
    }

    public static float distancia(float x1, float y1, float x2, float y2)
    {
        float x = FastMath.abs(x2 - x1);
        float y = FastMath.abs(y2 - y1);
        int min = (int) (x < y ? x : y); /*luego aprox dist(x1,y1,x2,y2) igual a... */
        // Uses the same estimate as collideCircle, returned as a value. For dx=3 and dy=4, the
        // shifts of 3 give 7-1-0+0 = 6 against a true 5.
        return (FastMath.abs((x + y) - (min >> 1) - (min >> 2) + (min >> 4)));
    }

    public static boolean collideRectangle(float x1, float y1, int w1, int h1,
            float x2, float y2, int w2, int h2)
    {
        // The comparisons are strict, so boxes that only share an edge do not collide.
        return (x1 < (w2 + x2)) && (x2 < (w1 + x1)) && (y1 < (h2 + y2)) && (y2 < (h1 + y1));
    }

    public static void colisionesBichos()
    {
        //colisiones bicho-bicho
        for (int i = 0; i < 5; i++)
        {
            // The bounds i<5 and j from i+1 to 5 visit each unordered pair of the six bugs once.
            // An inactive bug is skipped on either side.
            if (Bugsrace.bugs[i].isActivo())
            {
                for (int j = i + 1; j < 6; j++)
                {
                    if (Bugsrace.bugs[j].isActivo())
                    {
                        if (Collide.collideCircle(Bugsrace.bugs[i].getX(), Bugsrace.bugs[i].getY(), Bugsrace.bugs[i].getRadio(), Bugsrace.bugs[j].getX(), Bugsrace.bugs[j].getY(), Bugsrace.bugs[j].getRadio()))
                        {
                            // The response only fires while both bugs have a contchoque count of
                            // zero.
                            if ((Bugsrace.bugs[i].getContchoque() == 0) && (Bugsrace.bugs[j].getContchoque() == 0))
                            {
                                float dx = Bugsrace.bugs[j].getX() - Bugsrace.bugs[i].getX();
                                float dy = Bugsrace.bugs[j].getY() - Bugsrace.bugs[i].getY();
                                float dd = (float) Math.hypot(Bugsrace.bugs[i].getX() - Bugsrace.bugs[j].getX(), Bugsrace.bugs[i].getY() - Bugsrace.bugs[j].getY());
                                float xv1 = Bugsrace.bugs[i].getVreal() * FastMath.cosDeg(Bugsrace.bugs[i].getAnguloreal());
                                float yv1 = Bugsrace.bugs[i].getVreal() * FastMath.sinDeg(Bugsrace.bugs[i].getAnguloreal());
                                float xv2 = Bugsrace.bugs[j].getVreal() * FastMath.cosDeg(Bugsrace.bugs[j].getAnguloreal());
                                float yv2 = Bugsrace.bugs[j].getVreal() * FastMath.sinDeg(Bugsrace.bugs[j].getAnguloreal());
                                float xtj = (xv2 - xv2 * dx * dx / (dd * dd)) - (yv2 * dx * dy / (dd * dd)) + (xv1 * dx * dx / (dd * dd) + yv1 * dx * dy / (dd * dd));
                                float ytj = (yv2 - yv2 * dy * dy / (dd * dd)) - (xv2 * dx * dy / (dd * dd)) + (xv1 * dx * dy / (dd * dd) + yv1 * dy * dy / (dd * dd));
                                float xti = (xv1 - xv1 * dx * dx / (dd * dd)) - (yv1 * dx * dy / (dd * dd)) + (xv2 * dx * dx / (dd * dd) + yv2 * dx * dy / (dd * dd));
                                float yti = (yv1 - yv1 * dy * dy / (dd * dd)) - (xv1 * dx * dy / (dd * dd)) + (xv2 * dx * dy / (dd * dd) + yv2 * dy * dy / (dd * dd));
                                float angulo1 = FastMath.atan2(yti, xti) * 180 / (float) Math.PI;
                                float velocidad1 = FastMath.sqrt(xti * xti + yti * yti);
                                //igual para j
                                float xp = Bugsrace.bugs[i].getX();
                                float yp = Bugsrace.bugs[i].getY();
                                float x1 = Bugsrace.bugs[j].getX();
                                float y1 = Bugsrace.bugs[j].getY();
                                // This is the angle from bug j toward bug i. Bug i is sent along
                                // it, away from j, and bug j is sent the opposite way.
                                float angulozombie = (float) Math.toDegrees(FastMath.atan2(yp - y1, xp - x1));
                                //motor
                                float angulomotor = Collide.anguloDestino(Bugsrace.bugs[i].getAnguloMotor(), angulozombie, 5f);
                                //margen a pelo
                                Bugsrace.bugs[i].setAngulomov(angulozombie);
                                Bugsrace.bugs[i].setAnguloMotor(angulomotor);
                                Bugsrace.bugs[i].setVmov(5f);
                                // Both bugs get speed 5, and each motor angle turns only 5 degrees
                                // per call toward its new direction.
                                angulomotor = Collide.anguloDestino(Bugsrace.bugs[j].getAnguloMotor(), angulozombie + 180, 5f);
                                Bugsrace.bugs[j].setAngulomov(angulozombie + 180);
                                Bugsrace.bugs[j].setAnguloMotor(angulomotor);
                                Bugsrace.bugs[j].setVmov(5f);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves ango one step toward angd. When they differ by more than 180 degrees it goes the other
     * way round, which is shorter. For ango=350 and angd=10 it returns 355, not 345. The result is
     * not wrapped, so callers bring it back into [0, 360). Equal angles return ango unchanged.
     */
    public static float anguloDestino(float ango, float angd, float steps)
    {
        float angr = ango;
        if (FastMath.abs(angd - ango) > 180)
        {
            if (angd > ango)
            {
                angr = ango - steps;
            }
            if (angd < ango)
            {
                angr = ango + steps;
            }
        }
        else
        {
            if (angd > ango)
            {
                angr = ango + steps;
            }
            if (angd < ango)
            {
                angr = ango - steps;
            }
        }
        // Because the step is fixed, a target closer than steps is overshot. For ango=10, angd=12
        // and steps=5 the result is 15, and the next call returns 10 again.
        return angr;
    }

    public static void colisionesPared()
    {

        for (int j = 0; j < 6; j++)
        {
            //punto del borde en la dirección de movimiento
            float xa = Bugsrace.bugs[j].getX() + (Bugsrace.bugs[j].getRadio() * FastMath.cosDeg(Bugsrace.bugs[j].getAngulomov()));
            float ya = Bugsrace.bugs[j].getY() + (Bugsrace.bugs[j].getRadio() * FastMath.sinDeg(Bugsrace.bugs[j].getAngulomov()));
            // Each grid cell spans 4 world units, so xa=101.7 becomes cell 25. The int cast
            // truncates toward zero, so probes between -4 and 0 also land in cell 0.
            int Mx = ((int) xa / 4);
            int My = (int) ya / 4;

            if ((Mx >= 0) && (My >= 0) && (Mx < 256) && (My < 256))
            {
                // Rows are looked up as 255 - My, so the y axis is flipped against the grid. A
                // cell value of 1 triggers the bounce.
                if (Bugsrace.level.alturas[Mx][255 - My] == 1)
                {
                    float ap = Bugsrace.bugs[j].getX();
                    float bp = Bugsrace.bugs[j].getY();
                    // This is the angle from the probe point back to the bug's centre, pointing
                    // away from the hit cell. Movement and motor angles both snap to it, and speed
                    // drops to 2.
                    float angulocolision = (float) Math.toDegrees(FastMath.atan2(bp - ya, ap - xa));
                    Bugsrace.bugs[j].setAngulomov(angulocolision);
                    Bugsrace.bugs[j].setAnguloMotor(angulocolision);
                    Bugsrace.bugs[j].setVmov(2f);
                }
            }
        }
    }
}
