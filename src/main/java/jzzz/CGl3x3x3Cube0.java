/*
 * Draws one 3x3x3 cube variant, including a twist animation split into three phases. Init
 * precomputes 24 hexagonal cursor outlines, one per orientation, and drawCursor draws the one
 * selected by splitInfo_. While twisting, Draw maps the timer fraction to a phase, local time and
 * offset, then draws the still cells and hands the moving ones to drawFrame1. drawFrame1 reads the
 * shared twistNo_, twistDir_ and colors_ to pick the cells, offsets, face masks and rotations.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;

class CGl3x3x3Cube0 extends CGl3x3x3Cube
{
    protected CGl3x3x3Cube0( IObj3D o_ , C3x3x3Cube0 c_ )
    {
	super( o_ , c_ );
	cube_ = c_;
    }

    /**
     * The cursor is a 6-vertex band at z=1 around y=1/3 spanning x from -1 to 1, with its ends
     * pinched by 1/16. Each orientation scales it by 1/sqrt(3), applies the orientation and then
     * mv_. This must run before drawCursor, since cursors_ starts zero-filled.
     */
    public void Init(){
	float c0_ = 1.0f;
	float c1_ = 1.0f/3.0f;
	float c3_ = 1.0f/16.0f;
	float[] f_ = { -c0_ , c1_ , 1.0f
		      ,-c0_+c3_,c1_+c3_,1.0f
		      , c0_-c3_,c1_+c3_,1.0f
		      , c0_ , c1_ , 1.0f
		      , c0_-c3_,c1_-c3_,1.0f
		      ,-c0_+c3_,c1_-c3_,1.0f
	};

	for ( int i = 0 ; i < 24 ; ++ i )
	{
	    CMatrix3F m_ = new CMatrix3F( 0.5773502691896257 ); // 1/sqrt(3)
	    m_.mul_( getOrientMatrix( i ) );
	    m_.mul_( mv_ );
	    CMatrix3_.apply_( m_.m_ , f_ , cursors_[ i ] , 6*3 );
	}
    }
    
    private float[] cursor_ = new float[ 6 * 3 ];
    private float[][] cursors_ = new float[ 24 ][ 6 * 3 ];
    private C3x3x3Cube0 cube_ = null;

    private static final short[][] frames1_ = {
	{ 15 , 12 , 27 , 24 }
	,{ 24 , 27 , 39 , 36 }
	,{ 36 , 39 , 33 , 30 }
	,{ 30 , 33 ,  6 ,  9 }
	,{  9 ,  6 , 21 , 18 }
	,{ 18 , 21 , 12 , 15 }
	,{ 36 , 30 ,  9 , 18 , 15 , 24 }
	,{ 39 , 27 , 12 , 21 ,  6 , 33 }
    };

    /**
     * type_ 0, 1 and 2 are the start, middle and end phases chosen by Draw, and t_ runs 0..1
     * within the phase. Up to six cells per layer are taken from tcells_, or two layers when
     * cube_.type_ is 2. Cells whose bit is set in cm_ are skipped. Each cell is pushed along getDS
     * by o_, with the first three pushed the opposite way.
     */
    private void drawFrame1( int type_ , double t_ , double o_ )
    {
	C3x3x3Cube0 c_ = cube_;
	int cm_ = C3x3x3Cube0.getCMask_( colors_ );
	int no_ = ffLinks_[ twistNo_ >> 2 ][ ( twistNo_ + 3 ) & 3 ];
	byte m_ = fms0_[ no_ ];
	double[] n_ = new double[ 9 ];
	getNorms( n_ );
	double[] ofs_ = new double[ 3 ];
	for ( int d = 0 ; d < ( cube_.type_ == 2 ? 2 : 1 ) ; ++ d )
	{
	    // cells 0 and 3 are drawn separately once the twist has started
	    int sm_ = ( type_ == 0 ) ? 0 : 0x09;
	    for ( int j = 0 ; j < 6 ; ++ j , sm_ >>= 1 )
	    {
		if ( ( sm_ & 1 ) != 0 )
		{
		    continue;
		}
		int cell_ = c_.tcells_[ twistNo_ ][ twistDir_ ? 1 : 0 ][ d * 6 + j ];
		if ( ( cm_ & ( 1 << cell_ ) ) != 0 )
		{
		    continue;
		}
		ofs_[ 0 ] = ofs_[ 1 ] = ofs_[ 2 ] = 0.0;
		getDS( twistNo_ , twistDir_ ? 1 : 0 , 2 , ofs_ );
		boolean b_ = ( j < 3 );
		for ( int i = 0 ; i < 3 ; ++ i )
		{
		    if ( b_ ) ofs_[ i ] *= -o_;
		    else      ofs_[ i ] *=  o_;
		}
		    
		int fm_ = ( cmasks_[ cell_ ] & ~m_ );
		// Time sign for the two face masks: for example, with twistDir_ false, j=3 gives t_ and
		// j=0 gives -t_.
		double t2_ = ( j < 2 ) == twistDir_ ? t_ : -t_;
		    
		int xf0_ = getFaceMask( n_ , no_ , 0 , t2_ );
		int xf1_ = getFaceMask( n_ , 5 - no_ , 1 , -t2_ );
		fm_ |= ( xf0_ | xf1_ );
		    
		drawCubeFrame( cell_ , ofs_[ 0 ] , ofs_[ 1 ] , ofs_[ 2 ] , fm_ );
	    }
	}
	if ( type_ != 0 )
	{
	    // The start phase never gets here, so a_ is t_·π/2 in the middle phase and a full quarter
	    // turn in the end phase. For example, t_=0.5 gives π/4.
	    double a_ = ( type_ == 2 ) ? Math.PI * 0.5 : Math.PI * 0.5 * t_;
	    int[] xyz_ = { 0 , 0 , 0 };

	    switch ( cube_.type_ )
	    {
	    case 0:
	    {
		double[] n0_ = new double[ 9 ];
		double[] n1_ = new double[ 9 ];

		int a0_ = axes_[ twistNo_ ][ twistDir_ ? 1 : 0 ][ 2 ];
		int d_= ( a0_ & 0x0F ) / 3;
		double s_ = a_;
		if ( ( a0_ & 0x10 ) != 0 )
		{
		    s_ = -s_;
		}
		if ( twistDir_ ) s_ = -s_;
		// The axis is (3-d_)%3, where d_ is the low nibble divided by 3; bit 0x10 flips the angle
		// and so does twistDir_. For example, a0_=0x14 gives d_=1, axis 2 and a negated angle.
		setRM( ( 3 - d_ ) % 3 , s_ );
		getNormsR( n0_ );
		setRM( ( 3 - d_ ) % 3 , -s_ );
		getNormsR( n1_ );

		// b_ is 0 at a_=0, about -0.414 at π/4 and 0 again at π/2.
		double b_ = -( 1.4142135623730950488016887242097 * Math.cos( a_ - Math.PI * 0.25 ) - 1.0 );
		// x0_ stays 0.5 in the middle phase and slides from 0.5 to 0 during the end phase.
		double x0_ = ( type_ == 1 ) ? 0.5 : 0.5 - 0.5 * t_;
		// Both branches equal 0.5+0.707·sin(a_-π/4), giving 0, 0.5 and 1 at 0, π/4 and π/2.
		double x2_ = ( a_ <= Math.PI * 0.25 ) ?
		0.5 - 0.7071067811865476 * Math.sin( Math.PI * 0.25 - a_ ) :
		0.5 + 0.7071067811865476 * Math.sin( a_ - Math.PI * 0.25 );
		    
		double rot_ = twistDir_ ? ( -a_ ) : ( a_ );
		// Only cells 0 and 3 are drawn here, at mirrored positions: cell 0 uses normals rotated by
		// +s_ and cell 3 by -s_.
		for ( int i = 0 ; i < 6 ; i+=3 )
		{
		    int cell_ = c_.tcells_[ twistNo_ ][ twistDir_ ? 1 : 0 ][ i ];
		    if ( ( cm_ & ( 1 << cell_ ) ) != 0 )
		    {
			continue;
		    }
		    drawCubeXR( cell_
				, b_, ( i < 3 ? x2_ : -x2_ )
				, ( i < 3 ? -x0_ : x0_ )
				, ( i < 3 ? rot_ : -rot_ )
				, ( i == 0 ? n0_ : n1_ )
			);
		}

		break; }
	    default:
	    {
		double[] n0_ = new double[ 9 ];

		int a0_ = axes_[ twistNo_ ][ twistDir_ ? 1 : 0 ][ 0 ];
		int d_ = ( a0_ & 0x0F ) / 3;
		double s_ = a_;
		if ( ( a0_ & 0x10 ) != 0 )
		{
		    s_ = -s_;
		}
		if ( !twistDir_ ) s_ = -s_;
		setRM( ( 3 - d_ ) % 3 , s_ );
		getNormsR( n0_ );

		double b_ = ( 1.4142135623730950488016887242097 * Math.cos( a_ - Math.PI * 0.25 ) - 1.0 );
		double x0_ = ( type_ == 1 ) ? 0.5 : 0.5 - 0.5 * t_;
		double x2_ = ( a_ <= Math.PI * 0.25 ) ?
		0.5 - 0.7071067811865476 * Math.sin( Math.PI * 0.25 - a_ ) :
		0.5 + 0.7071067811865476 * Math.sin( a_ - Math.PI*0.25 );
		    
		// x1_ is the same slide as x0_, bent by b_, which here peaks at about +0.414 at π/4.
		double x1_ = x0_ + b_;
		    
		double rot_ = twistDir_ ? (a_) : (-a_);
		// With two layers, i runs 0, 3, 6 and 9; i%6 makes the second layer repeat the first
		// layer's mirroring.
		for ( int i = 0 ; i < ( ( cube_.type_ == 2 ) ? 12 : 6 ) ; i += 3 )
		{
		    boolean i_ =  ( i % 6 ) < 3;
		    int cell_ = c_.tcells_[ twistNo_ ][ twistDir_ ? 1 : 0 ][ i ];
		    if ( ( cm_ & ( 1 << cell_ ) ) != 0 )
		    {
			continue;
		    }
		    drawCubeZR( cell_ , ( i_ ? x2_ : -x2_ ) , ( i_ ? -x1_ : x1_ ) , rot_ , n0_ );
		}
		break; }
	    }
	}
    }

    /**
     * With d_=0.25: t1_=0.1 gives type 0, t_=0.4, o_=0.2; t1_=0.5 gives type 1, t_=0.5, o_=0.5;
     * t1_=0.9 gives type 2, t_=0.6, o_=0.8. So o_ grows 0→0.5, holds, then grows 0.5→1.
     */
    public void Draw(){
	CMatrix3D t0_ = new CMatrix3D();
	SetDrawMatrices( new CMatrix3D() , t0_ );
	CMatrix3F m_ = new CMatrix3F( t0_ );
	apply_( m_ );

	if ( ( state_ & 0x40000000 ) != 0 )
	{
	    
	}

	CGL.setColor_( 0 );
	if ( ( state_ & 0x40000000 ) == 0 )
	{
	    if ( splitInfo_ != -1 ) {
		drawCursor( m_.m_ , splitInfo_ );
	    }

	    drawCubes( C3x3x3Cube0.getCMask_( colors_ ) , 0 );

	}else{
	    countTwistTime0();

	    // The mask from getCMask hides the cells of layer twistNo_, which drawFrame1 draws
	    // afterwards between the timer calls.
	    drawCubes( cube_.getCMask( colors_ , twistNo_ ) );

	    double d_ = 0.25;
	    double t1_ = twistTimer_.phase_ / twistTimer_.angle_;
	    int type_ = 0;
	    double t_ = 0.0;
	    double o_ = 0.0;
	    if ( t1_ < d_ ){
		type_ = 0; t_ = t1_ / d_; o_ = t_ * 0.5;
	    }else if ( t1_ > 1.0 - d_ ){
		t_ = ( t1_ - 1.0 + d_ ) / d_;
		type_ = 2;
		o_ = 0.5 + t_ * 0.5;
	    }else{
		t_ = ( t1_ - d_ ) / ( 1.0 - d_ - d_ );
		type_ = 1;
		o_ = 0.5;
	    }
	    drawFrame1( type_ , t_  , o_ );

	    countTwistTime1();
	}
	DrawArrows();
    }

    /**
     * d_ indexes cursors_, so it is 0..23. d_>>2 above 2 means faces 3..5, and the cursor is drawn
     * only when that matches side_.
     */
    private void drawCursor( float[] m_ , int d_ )
    {
	if ( side_ != ( ( d_ >> 2 ) > 2 ) )
	{
	    return ;
	}
	CMatrix3_.apply_( m_ , cursors_[ d_ ] , cursor_ , 6*3 );
	setColor_( 2 );
	CGL.drawPolygon_( cursor_ , 6 );
    }
    
    /**
     * Prints x2_ at nine angles from 0 to 90 degrees, in steps of 11.25 degrees.
     */
    public static void main( String[] args_ )
    {
	for ( int i = 0 ; i <= 8 ; ++ i )
	{
	    double t_= Math.PI*0.5*(double)i/8.0;
	    double r_;
	    if ( t_ <= Math.PI*0.25 )
	    {
		r_ = 0.5 - 0.7071067811865476 * Math.sin( Math.PI * 0.25 - t_ );
	    }else{
		r_ = 0.5 + 0.7071067811865476 * Math.sin( t_ - Math.PI * 0.25 );
	    }
	    System.out.println( "" + ( t_*180.0/Math.PI ) + ":" + r_ );
	}
    }
}
