/*
 * Drives a point that chases successive waypoints of Bugsrace.level.camino, skipping ten path
 * points each time it arrives, and exposes its position through getters and setters. Each refresh
 * call either moves the target forward along the path or turns at most 5 degrees toward the target
 * and advances 5 units along the current heading.
 */
package drowning.zebra.bugsracefree;

public class Camera
{

    private float x;
    private float y;
    private float xd;
    private float yd;
    private int nr;
    /**
     * Heading in degrees, kept in [0, 360) by refresh; it starts at 270.
     */
    private float angulo;

    Camera(float x, float y)
    {
        this.x = x;
        this.y = y;
        // The target starts on the start position, so the first refresh counts as an arrival and
        // jumps straight to waypoint 11.
        this.xd = x;
        this.yd = y;
        this.nr = 1;
        this.angulo = 270;
    }

    void refresh()
    {
        // Arrival means the approximate distance from Collide.collideCircle is below 20, the sum
        // of the two radii of 10.
        if (Collide.collideCircle(x, y, 10, xd, yd, 10))
        {
            nr = nr + 10;
            if (nr > Bugsrace.level.camino.getSize())
            {
                nr = 1;
            }
            xd = Bugsrace.level.camino.points[nr].getX();
            yd = Bugsrace.level.camino.points[nr].getY();
        }
        else
        {
            //cámara
            float ang = (float) Math.toDegrees(FastMath.atan2(yd - y, xd - x));
            if (ang < 0)
            {
                ang += 360;
            }
            if (ang >= 360)
            {
                ang -= 360;
            }
            angulo = Collide.anguloDestino(angulo, ang, 5);
            if (angulo < 0)
            {
                angulo += 360;
            }
            if (angulo >= 360)
            {
                angulo -= 360;
            }
            x += 5 * FastMath.cosDeg(angulo);
            y += 5 * FastMath.sinDeg(angulo);
        }

    }

    public float getX()
    {
        return x;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    public float getY()
    {
        return y;
    }

    public void setY(float y)
    {
        this.y = y;
    }

}
