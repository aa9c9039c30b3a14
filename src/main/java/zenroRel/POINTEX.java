/*
 * A point type that can also interpolate between itself and another point.
 */
package zenroRel;

import java.awt.Point;

public class POINTEX extends POINT
{
    static final long serialVersionUID = 42L;
    public POINTEX() { }
    public POINTEX( int x, int y ) { super( x, y ); }
    public POINTEX( Point p ) { super( p ); }

    /**
     * denom is the fraction of the way from this point to q: 0 gives this point and 1 gives q,
     * with the result truncated by the int cast. E.g. from (0,0) to (10,5) at 0.5 gives (5,2).
     */
    public POINTEX interpolate( POINTEX q, double denom )
    {
        int x1 = (int) (x+(q.x - x)*denom);
        int y1 = (int) (y+(q.y - y)*denom);
        return new POINTEX( x1, y1 );
    }
}
