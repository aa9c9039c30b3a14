/*
 * Builds an almond as two halves, each stored in one of the two paths set up by super(2). Path 0
 * joins the 90-to-120-degree span of the circle centred at the origin with the 240-to-270-degree
 * span of the circle centred at (0, -side*sqrt3_). Path 1 takes the remaining 30-degree span of
 * each circle. Each arc is a CHORD, so every half is closed by straight chords.
 */
package gardevex;

import java.awt.geom.Arc2D;

class CHAlmond20 extends CShape2D1
{
    CHAlmond20( double side )
    {
        super( 2 );

        double side2 = side*2;

        java.awt.geom.Arc2D.Double armA = 
            new java.awt.geom.Arc2D.Double( -side, -side, side2, side2,
            90, 30, Arc2D.CHORD );
        pathes_[0].append( armA, true );
        Arc2D.Double armB = 
            new java.awt.geom.Arc2D.Double( -side, -side - side*sqrt3_,
            side2, side2, 240, 30, Arc2D.CHORD );
        pathes_[0].append( armB, true );
        pathes_[0].closePath();

// This is the other half of the almond
        Arc2D.Double armA2 =
            new java.awt.geom.Arc2D.Double( -side, -side - side*sqrt3_, 
                side2, side2, 270, 30, Arc2D.CHORD );
        pathes_[1].append( armA2, true );
        Arc2D.Double armB2 =
            new java.awt.geom.Arc2D.Double( -side, -side,
                side2, side2, 60, 30, Arc2D.CHORD );
        pathes_[1].append( armB2, true );
        pathes_[1].closePath();
    }

    CHAlmond20( CHAlmond20 wshape ) { Copy( wshape ); }

    public Object clone() { return new CHAlmond20( this ); }
}
