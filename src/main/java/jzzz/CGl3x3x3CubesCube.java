/*
 * Renders a cube built from separate cubies. The constructor fills centers0_ with up to 6 face, 8
 * corner and 12 edge cubie centres, in that order, as chosen by partsMask_, and prepares 24 scaled
 * orientation matrices. Draw transforms the centres and draws each cubie with gcube_. During a
 * twist it skips cubies flagged by getTwistMask and leaves them to drawTwist.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl3x3x3CubesCube extends CGlHexa
{
    protected C3x3x3CubesCube cube_ = null;
    public CGl3x3x3CubesCube( IObj3D d_ , C3x3x3CubesCube c_ ){
	super( d_ );
	cube_ = c_;
	CGL.setFlag( 0 , true );
	CGL.setFlag( 1 , true );
	colors_ = new byte[ cube_.cells_.length ];
	centers0_ = new double[ cube_.numCubies_*3 ];
	centers_ = new double[ cube_.numCubies_*3 ];
	tm2_ = new byte[ cube_.numCubies_ ];

	// g_ is one third of the half-edge, so cubie centres sit at ±2g_. gcube_ and tcube_ share a
	// cuboid scaled by g_/sqrt(3) then mv_, with w_ passed to it.
	double g_ = 1.0 / 3.0;
	double w_ = 1.0 / 10.0;
	
	
	CMatrix3D m_ = new CMatrix3D( g_ );
	m_.scale( 0.5773502691896257 );
	m_.mul( mv_ );
	gcube_ = new CCuboid0( m_ , w_ );
	tcube_ = new CCuboid0( m_ , w_ );
	m_ = new CMatrix3D( 0.5773502691896257 );
	m_.mul( mv_ );	
	// pn_ is the running write index into centers0_, since toArray returns the next slot. The
	// block order fixes the cubie numbering, so numCubies_*3 must cover every enabled part.
	int pn_ = 0;
	int i;
	if ( ( cube_.partsMask_ & ( 1 << 0 ) ) != 0 )
	{
	    CVector3D a00_ = new CVector3D( 0.0 , 0.0 , g_ * 2.0 );
	    for ( i = 0 ; i < 6 ; ++ i )
	    {
		// Face centres use every fourth orientation (0, 4, ..., 20).
		pn_ = a00_.mul( getOrientMatrix( ( i << 2 ) ) ).mul( m_ ).toArray( centers0_ , pn_ );
	    }
	}
	if ( ( cube_.partsMask_ & ( 1 << 1 ) ) != 0 )
	{
	    CVector3D a02_ = new CVector3D( -( g_ * 2.0 ) , g_ * 2.0 , g_ * 2.0 );
	    for ( i = 0 ; i < 8 ; ++ i )
	    {
		pn_ = a02_.mul( getOrientMatrix( vCells24_[ 0 ][ i * 3 ] ) ).mul( m_ ).toArray( centers0_ , pn_ );
	    }
	}
	if ( ( cube_.partsMask_ & ( 1 << 2 ) ) != 0 )
	{
	    CVector3D a01_ = new CVector3D( 0.0 , g_ * 2.0 , g_ * 2.0 );
	    for ( i = 0 ; i < 12 ; ++ i )
	    {
		pn_ = a01_.mul( getOrientMatrix( eCells24_[ 0 ][ i*2 ] ) ).mul( m_ ).toArray( centers0_ , pn_ );
	    }
	}
	// Orientation i, scaled by 1/sqrt(3) and followed by the view matrix mv_.
	for ( i = 0 ; i < 24 ; ++ i )
	{
	    orientMatrices_[ i ] = new CMatrix3F( getOrientMatrix( i ) );
	    orientMatrices_[ i ].scale_( 0.5773502691896257 );
	    orientMatrices_[ i ].mul_( mv_ );
	}
    }

    public void Init(){
    }

    CCuboid0 gcube_ = null;
    CCuboid0 tcube_ = null;

    protected CMatrix3F[] orientMatrices_ = new CMatrix3F[ 24 ];

    protected double[] centers0_ = null;
    protected double[] centers_  = null;

    byte[] colors_ = null;    
    protected byte[] tm2_ = null;
    
    void setColors(){
	cube_.getColors( getOrient() , colors_ );
    }

    public void Draw(){
	if ( ( state_ & 0x40000000 ) == 0 )
	{
	    CMatrix3F m_ = new CMatrix3F();
	    SetDrawMatrices( m_ );
	    gcube_.apply0( m_.m_ );
	    // Centres are recomputed only here; the twisting branch reuses the values from the last
	    // non-twisting frame.
	    CMatrix3_.apply_( m_.m_ , centers0_ , centers_ , cube_.numCubies_*3 );
	    int ht_ = getTwistMask( splitInfo_ , tm2_ );
	    int t_;
	    for ( t_ = 0 ; t_ < cube_.numCubies_ ; ++ t_ , ht_ >>= 1 )
	    {
		gcube_.translate_( centers_ , t_ * 3 );
		gcube_.setFMask( tm2_[ t_ ] );
		// colors_ holds six bytes per cubie, starting at t_*6.
		gcube_.drawWithShading( colors_ , t_ * 6 , 0 );
	    }
	}else{
	    CMatrix3F m0_ = new CMatrix3F();
	    CMatrix3F m1_ = new CMatrix3F();
	    countTwistTime0();
	    // m1_ places the still cubies through gcube_, and m0_ goes to tcube_ and drawTwist for the
	    // turning ones.
	    SetDrawMatrices( m0_ , m1_ );
	    gcube_.apply0( m1_.m_ );
	    tcube_.apply0( m0_.m_ );
	    gcube_.clearMask();
	    int t_ = 0;
	    int tm_ =  getTwistMask( twistNo_ , tm2_ );
	    for ( t_ = 0 ; t_ < cube_.numCubies_ ; ++ t_ , tm_ >>= 1 )
	    {
		if ( ( tm_ & 1 ) != 0 ) continue;
		gcube_.translate_( centers_ , t_ * 3 );
		gcube_.drawWithShading( colors_ , t_ * 6 , 0 );
	    }
	    drawTwist( m0_ );
	    countTwistTime1();
	}
	DrawArrows();
    }

    protected void drawTwist( CMatrix3F m1_ ){}
    
    /**
     * Zeroes every per-cubie face mask and returns 0, so no cubie is left out of either pass.
     */
    int getTwistMask( int no_ , byte[] buf_ ){
	for ( int i = 0 ; i < buf_.length ; ++ i )
	{
	    buf_[ i ] = (byte)0;
	}
	return 0;
    }
    
    public void SetCurDot( int d0_ , int d_ )
    {
	splitInfo_ = -1;
	if ( d_ < 0 ) return ;
	splitInfo_ = ( d_ & 0xFCFFFFFF );
    }

    protected int twistMasks_ = 0;

    public boolean TwistCallback()
    {
	// Only when the base reports a finished step are twistMasks_ reset and the timing printed.
	boolean b_ = super.TwistCallback();
	if ( ! b_ ){
	    return b_;
	}
	twistMasks_ = 0;
	printTwistTime();
	return true;
    }

    public static void main( String[] a_ ){
    }
}
