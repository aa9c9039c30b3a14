/*
 * Base for 3x3x3 cube renderers that keeps the cursor selection in splitInfo_, draws the 27 cubies
 * filtered by a skip mask, and animates twists as a half turn about the z axis.
 */
package jzzz;

import jgeo.CVector3D;

abstract class CGl3x3x3Cube extends CGlNxNxNCube
{
    protected CGl3x3x3Cube( IObj3D o_ , C3x3x3Cube c_ )
    {
	super( o_ , 3 , c_ );
	cube_ = c_;
    }

    private C3x3x3Cube cube_ = null;

    public void SetCurDot( int d_ , int m_ )
    {
	splitInfo_ = -1;
	if ( m_ < 0 ) return ;
	// A negative m_ leaves splitInfo_ at -1, which means no cursor; otherwise bits 24 and 25 are
	// cleared before storing.
	splitInfo_ = ( m_ & 0xFCFFFFFF );
    }

    /**
     * Bit bn of m_ (lowest first) skips cubie bn, with bn counting 0..26 in i, j, k nesting order.
     */
    protected void drawCubes( int m_ )
    {
	int i , j , k , bn = 0;
	for ( i = 0 ; i < 3 ; ++ i )
	{
	    for ( j = 0 ; j < 3 ; ++ j )
	    {
		for ( k = 0 ; k < 3 ; ++ k , ++ bn , m_ >>= 1 )
		{
		    if ( ( m_ & 1 ) != 0 ) continue;
		    
		    int a_ = getFMask( i , j , k );
		    
		    drawCubeFrame( bn , a_ );
		}
	    }
	}
    }

    private CVector3D axis_ = new CVector3D( 0.0 , 0.0 , 1.0 );
    public void TwistAnimation( int ic_ , int no_ , boolean d_ )
    {
	TwistAnimation_( axis_ , Math.PI , no_ , d_ );
    }
}
