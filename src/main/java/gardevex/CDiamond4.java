/*
 * Builds a shape of four closed paths from eight 30-degree arcs and straight segments. The
 * constructor lays out arc centres and corner points on a grid of size unit. It then stretches
 * every arc and point by the factor w about one of two anchor points, w1[0] or w1[1]. Finally it
 * traces paths 0 to 3 with the inherited moveTo, lineTo, append and closePath calls.
 */
package gardevex;

import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import jgeo.CMatrix2D;
import jgeo.CVector2D;

class CDiamond4 extends CShape2D1
{
    CDiamond4( double unit, double w )
    {
        super( 4 );
// Initialize the temporary points and lines.
        CVector2D p[] = new CVector2D[4],
            a[] = new CVector2D[4], center[] = new CVector2D[4],
            w1[] = new CVector2D[2], q[] = new CVector2D[2],
            r = new CVector2D( 0, -unit/2 );
        // center[0] is (-unit*sqrt3_/2, -3*unit/2) and center[1] is its mirror in x; centres 2 and
        // 3 are half-turns of centres 0 and 1 using r.
        center[0] = new CVector2D( -unit*sqrt3_/2, -unit*3/2 );
        center[1] = center[0].negateX();
        center[2] = center[0].rotate( r, Math.PI );
        center[3] = center[1].rotate( r, Math.PI );
        a[0] = new CVector2D( 0, -unit );
        a[1] = new CVector2D( 0, -unit );
        a[2] = new CVector2D( 0, 0 );
        a[3] = new CVector2D( 0, 0 );

        q[1] = new CVector2D( unit*sqrt3_/2, -unit/2 );
        q[0] = q[1].negateX();
        w1[1] = new CVector2D( unit*sqrt3_/6, -unit/2 );
        w1[0] = w1[1].negateX();
        p[0] = q[0].rotate( center[0], -Math.PI/6 );
        p[1] = p[0].negateX();
        p[2] = p[0].rotate( r, Math.PI );
        p[3] = p[1].rotate( r, Math.PI );

        // Arcs are built from the unscaled centres and stretched inside MyArc about the same
        // anchor the loop below uses for their centre. Arcs on center[0] and center[3] use w1[0],
        // and those on center[1] and center[2] use w1[1]. Each centre gets two adjacent 30-degree
        // spans, e.g. 270 and 300.
        GeneralPath arcs[] = {
            MyArc( center[0], unit, 270, w1[0], w ),
            MyArc( center[0], unit, 300, w1[0], w ),
            MyArc( center[1], unit, 210, w1[1], w ),
            MyArc( center[1], unit, 240, w1[1], w ),
            MyArc( center[2], unit, 90, w1[1], w ),
            MyArc( center[2], unit, 120, w1[1], w ),
            MyArc( center[3], unit, 30, w1[0], w ),
            MyArc( center[3], unit, 60, w1[0], w )};

// To keep things simple apply the transformation to the points.
        for( int i = 0; i < 4; i++ )
        {
            // Indices 0 and 3 stretch about w1[0] and indices 1 and 2 about w1[1], matching the
            // anchors the arcs were given above; a mismatch would leave the straight edges off the
            // arc ends.
            int j = i == 0 || i == 3 ? 0 : 1;
            center[i] = center[i].scale( w1[j], w );
            a[i] = a[i].scale( w1[j], w );
            p[i] = p[i].scale( w1[j], w );
        }
        // q[0] is stretched about w1[0] and q[1] about w1[1].
        for( int i = 0; i < 2; i++ ) q[i] = q[i].scale( w1[i], w );

// Now it gets easier.
        moveTo( 0, a[3] );
        append( 0, arcs[6], true );
        lineTo( 0, w1[0] );
        lineTo( 0, w1[1] );
        lineTo( 0, p[2] );
        append( 0, arcs[5], true );
        lineTo( 0, a[2] );
        closePath( 0 );
        moveTo( 1, a[1] );
        append( 1, arcs[2], true );
        lineTo( 1, w1[1] );
        lineTo( 1, w1[0] );
        lineTo( 1, p[0] );
        append( 1, arcs[1], true );
        lineTo( 1, a[0] );
        closePath( 1 );
        moveTo( 2, q[0] );
        append( 2, arcs[0], true );
        lineTo( 2, w1[0] );
        lineTo( 2, p[3] );
        append( 2, arcs[7], true );
        closePath( 2 );
        moveTo( 3, q[1] );
        append( 3, arcs[4], true );
        lineTo( 3, w1[1] );
        lineTo( 3, p[1] );
        append( 3, arcs[3], true );
        closePath( 3 );
    }

    /**
     * The arc's bounding box is a square of side 2*rad centred on center, starting at theta
     * degrees with a 30-degree extent, as Arc2D measures them. The resulting path is then scaled
     * by scale about p.
     */
    private static GeneralPath MyArc( CVector2D center, double rad, 
        int theta, CVector2D p, double scale )
    {
        Arc2D.Double tmpArc = new Arc2D.Double( center.x_ - rad, center.y_ - rad,
            rad*2, rad*2, theta, 30, Arc2D.OPEN );

        GeneralPath branch = new GeneralPath();
        branch.append( tmpArc, true );

CMatrix2D m = new CMatrix2D();
m.translate( -p.x_, -p.y_ );
m.scale( scale );
m.translate( p.x_, p.y_ );  // Scale about the point p
branch.transform( m.toAffine() );
        return branch;
    }

    /**
     * Copying is delegated to the inherited Copy.
     */
    CDiamond4( CDiamond4 wshape )
    {
        Copy( wshape );
    }

    public Object clone() { return new CDiamond4( this ); }
}
