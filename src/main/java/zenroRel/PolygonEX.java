/*
 * A Polygon subclass that adds a constructor taking another Polygon's point arrays and an addPoint
 * that accepts a Point.
 */
package zenroRel;

import java.awt.Point;
import java.awt.Polygon;

public class PolygonEX extends Polygon
{
    static final long serialVersionUID = 42L;
    public PolygonEX() { }
    public PolygonEX( int xpoints[], int ypoints[], int npoints )
    {
        super( xpoints, ypoints, npoints );
    }
    public PolygonEX( Polygon p )
    {
        super( p.xpoints, p.ypoints, p.npoints );
    }
    public void addPoint( Point p ) { super.addPoint( p.x, p.y ); }
}
