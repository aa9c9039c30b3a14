/*
 * Builds a lens from two 60-degree chords of radius size: one on a circle centred at the origin,
 * spanning 60 to 120 degrees, and one centred at (0, -size*sqrt3_), spanning 240 to 300. Both arcs
 * end at (±size/2, -size*sqrt3_/2), so together they enclose the almond.
 */
package gardevex;

import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

class CHAlmond extends CShape2D0
{
    CHAlmond( double size )
    {
        double unit2 = size*2;

        Arc2D.Double armA =
            new java.awt.geom.Arc2D.Double( -size, -size, unit2, unit2,
            60, 60, Arc2D.CHORD );
        path_.append( armA, true );
        Arc2D.Double armB =
            new java.awt.geom.Arc2D.Double( -size, -size - size*sqrt3_, 
                unit2, unit2, 240, 60, Arc2D.CHORD );
        path_.append( armB, true );
        path_.closePath();
    }

    CHAlmond( CHAlmond wshape )
    {
        path_ = (GeneralPath) wshape.path_.clone();
    }

    public Object clone() { return new CHAlmond( this ); }
}
