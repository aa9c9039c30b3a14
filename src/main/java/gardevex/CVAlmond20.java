package gardevex;

import java.awt.geom.Arc2D;

class CVAlmond20 extends CShape2D1
{
    /**
     * Almond along the edge from the origin up to (0, -side), between the circles of radius side
     * centered at (+-side*sqrt3/2, -side/2); path 0 is the half at the origin, path 1 the far one.
     */
    CVAlmond20( double side )
    {
        super( 2 );

        double side2 = side*2;
        // Both circles pass through the origin and (0, -side), since cx² + (side/2)² = side².
        double cx = side*sqrt3_/2;

        // Arc2D angles run counterclockwise on screen, so 180 to 210 goes from (cx - side,
        // -side/2), about (-0.134 side, -0.5 side), down to the origin.
        Arc2D.Double armA =
            new Arc2D.Double( cx - side, -side/2 - side, side2, side2,
            180, 30, Arc2D.CHORD );
        pathes_[0].append( armA, true );
        Arc2D.Double armB =
            new Arc2D.Double( -cx - side, -side/2 - side, side2, side2,
            330, 30, Arc2D.CHORD );
        pathes_[0].append( armB, true );
        pathes_[0].closePath();

        // Path 1 uses the same two circles, from the cut at y = -side/2 up to (0, -side).
        Arc2D.Double armA2 =
            new Arc2D.Double( -cx - side, -side/2 - side, side2, side2,
            0, 30, Arc2D.CHORD );
        pathes_[1].append( armA2, true );
        Arc2D.Double armB2 =
            new Arc2D.Double( cx - side, -side/2 - side, side2, side2,
            150, 30, Arc2D.CHORD );
        pathes_[1].append( armB2, true );
        pathes_[1].closePath();
    }

    CVAlmond20( CVAlmond20 wshape ) { Copy( wshape ); }

    public Object clone() { return new CVAlmond20( this ); }
}
