/*
 * Shared data for a flat 3x6 puzzle view: a 12-colour palette, bit masks built per orientation,
 * link tables between pieces, and small integer centre coordinates. The constructor derives em_
 * and hm_ by rotating index lists within groups of three. main is a standalone generator: from a
 * point grid it computes hexagon, triangle and edge outlines into hs_, ts_ and es_, and prints the
 * hexagon table as source text.
 */
package jzzz;

import jgeo.CVector3D;

public abstract class CGl3x6Puzzle extends CGl2D
{
    static final double r0_ = 0.27792629762666365;
    static final double h_ = -0.08023041137481535;
    static final double r_ = 0.305718927389330040;

    private static final double lc_ = 0.75;
    private static final double dc_ = 0.25;
    private static final double mc_ = 0.50;
    private static final CColor[] colorRefs_ = {
	
	new CColor( dc_ , dc_ , dc_ )
	
	,new CColor( mc_ , mc_ , mc_ )
	
	,new CColor( 1.0 , 1.0 , 1.0 )
	
	,new CColor( lc_ , lc_ , lc_ )
	
	,new CColor( lc_ , lc_ , lc_ )

	,new CColor( lc_ , dc_ , dc_ )
	,new CColor( dc_ , lc_ , dc_ )
	,new CColor( dc_ , dc_ , lc_ )

	,new CColor( lc_ , lc_ , dc_ )
	,new CColor( lc_ , dc_ , lc_ )
	,new CColor( dc_ , lc_ , lc_ )

	,new CColor( dc_ , dc_ , dc_ )
    };

    protected static int getColor_( int i , int n )
    {
	return C3x6Puzzle.getColor_( i, n );
    }
    
    /**
     * Entry i sets bit 12, bits 3+i, 6+i and 9+i, and the two bits of 0..2 other than i.
     */
    protected static final int[] tm_ = {
	(1<<12)+(1<<9)+(1<<6)+(1<<3)+(1<<2)+(1<<1)
	,(1<<12)+(1<<10)+(1<<7)+(1<<4)+(1<<2)+(1<<0)
	,(1<<12)+(1<<11)+(1<<8)+(1<<5)+(1<<1)+(1<<0)
    };
    
    protected int[] em_ = { 0 , 0 , 0 };

    protected int[] hm_ = { 0 , 0 , 0 };
    
    private double bw_ = 0.03;
    
    CGl3x6Puzzle( IObj3D o_ , C3x6Puzzle c_ ){
	super( o_ , colorRefs_ );
	puzzle_ = c_;
	colors_ = new byte[ puzzle_.cells_.length ];
        int[] ems_ = {0,23,7,3,11,19,17,13,9,5,4,6};
	int[] hms_ = {0,9,5,1,2,4,6};
	for( int i = 0; i < 3; ++ i)
	{
	    em_[i] = 0;
	    for( int j = 0; j < 12; ++ j)
	    {
		// Index e is rotated within its triple to (e/3)*3+(e+i)%3. For example, with i=1, 0→1 and
		// 23→21. The highest bit is 23, which fits in an int.
		em_[i] |= ( 1 << (( ems_[j] / 3 ) * 3 + ( ems_[j] + i ) % 3 ) );
	    }
	    hm_[i] = 0;
	    for( int j = 0; j < 7; ++ j )
	    {
		// Same triple rotation over seven indices, reaching at most bit 11.
		hm_[i] |= ( 1 << (( hms_[j] / 3 )*3+( hms_[j] + i ) % 3 ));
	    }
	}
    }
    
    C3x6Puzzle puzzle_ = null;

    protected byte[] colors_ = null;

    protected static final byte[][] ehlinks_ = {
	{6,9},{7,10},{8,11},{4,0},{5,1},{3,2},{0,5},{1,3},{2,4},{11,2},{9,0},{10,1}

	        ,{2,1},{0,2},{1,0}

	        ,{1,7},{2,8},{0,6},{8,3},{6,4},{7,5},{3,10},{4,11},{5,9}	
    };

    protected static final byte[][] thlinks_ = {
	
	{3,2,1}
	,{4,0,2}
	,{5,1,0}
	// 0 6 9
	,{0,6,9}
	// 1 7 10
	,{1,7,10}
	// 2 8 11
	,{2,8,11}
	// 4 6 0 
	,{0,4,6}
	// 5 7 1
	,{1,5,7}
	// 3 8 2
	,{2,3,8}
	// 9 5 0
	,{0,9,5}
	// 10 3 1
	,{1,10,3}
	// 11 4 2
	,{2,11,4}
	
	,{0,1,2}
    };

	
    protected static final byte[][] tCenters_ = {
	{0,-4},{-2,2},{2,2},{0,8},{4,-4},{-4,-4},{-2,6},{4,0},{-2,-6},{2,6},{2,-6},{-4,0},{0,0}
    };

    protected static final byte[][] hCenters_ = {
	{0,4},{2,-2},{-2,-2},{0,-8},{-4,4},{4,4},{-2,10},{6,-2},{-4,-8},{2,10},{4,-8},{-6,-2}
    };

    protected static final byte[][] eCenters_ = {
	{0,10},{5,-5},{-5,-5},{0,-2},{-1,1},{1,1},{-2,4},{3,1},{-1,-5},{2,4},{1,-5},{-3,1}
	,{-4,-2},{1,7},{3,-5},{4,-2},{-3,-5},{-1,7},{-2,-8},{-3,7},{5,1},{2,-8},{-5,1},{3,7}
    };

    /**
     * These tables are filled only by main.
     */
    static int[][][] es_ = new int[24][5][2];
    static int[][][] hs_ = new int[12][7][2];
    static int[][][] ts_ = new int[13][4][2];
    
    public static void main( String[] a_ ){
	int i,j,k,m;
	CVector3D[] vt_ = new CVector3D[ 13 ];
	CVector3D[] vh_ = new CVector3D[ 12 ];
	int tp_[][] = {
	    {0,-2},{-1,1},{1,1},{0,4},{2,-2},{-2,-2},{-1,3},{2,0},{-1,-3},{1,3},{1,-3},{-2,0},{0,0}
	};
	int ep_[][] = {
	    {0,2},{1,-1},{-1,-1},{0,-4},{-2,2},{2,2},{-1,5},{3,-1},{-2,-4},{1,5},{2,-4},{-3,-1}
	};
	int ehp_[][] = new int[24][2];
	for ( i = 0 ; i < ehlinks_.length ; ++ i )
	{
	    for ( j = 0 ; j < 2 ; ++ j )
	    {
		// ehp_[i] is the sum of the two linked ep_ points, which is twice their midpoint.
		ehp_[ i ][ 0 ] += ep_[ ehlinks_[ i ][ j ] ][ 0 ];
		ehp_[ i ][ 1 ] += ep_[ ehlinks_[ i ][ j ] ][ 1 ];
	    }
	}
	int[][] hp_ = new int[][]{
	    { 0 , 2 } , { 1 , 1 } , { 1 , -1 } , { 0 , -2 } , {-1 , -1 } , { -1 , 1 }
	};
	// h_[i] is the hp_ vertex each hexagon starts from.
	int[] h_ = { 3 , 5 , 1 , 0 , 2 , 4 , 0 , 2 , 4 , 0 , 2 , 4 };
	for ( i = 0 ; i < 12 ; ++ i )
	{
	    for ( j = 0 ; j < 2 ; ++ j )
	    {
		for ( k = 0 ; k < 6 ; ++ k )
		{
		    m = ( h_[ i ] + k ) % 6;
		    // Hexagon i has vertices 2·ep_[i]+hp_[(h_[i]+k)%6], and slot 6 holds the centre. For
		    // example, i=0 gives a centre of (0,4), and its first vertex uses hp_[3] to give
		    // (0,2).
		    hs_[ i ][ k ][ j ] = ( ep_[ i ][ j ] * 2 + hp_[ m ][ j ] );
		}
		hs_[ i ][ 6 ][ j ] = ( ep_[ i ][ j ] * 2 );
	    }
	}
	byte b_;
	for ( i = 0 ; i < 13 ; ++ i )
	{
	    for ( j = 0 ; j < 2 ; ++ j )
	    {
		for ( k = 0 ; k < 3 ; ++ k )
		{
		    b_ = thlinks_[ i ][ k ];
		    // Triangle vertices are ep_ points of the three linked entries shifted by tp_[i], and
		    // slot 3 holds 2·tp_[i].
		    ts_[ i ][ k ][ j ] = ( ep_[ b_ ][ j ] + tp_[ i ][ j ] );
		}
		ts_[ i ][ 3 ][ j ] = 2 * tp_[ i ][ j ];
	    }
	}
	int[][][] eds_ = {
	    {{-1,1},{1,1},{1,-1},{-1,-1}},{{1,1},{0,-2},{-1,-1},{0,2}},{{0,-2},{-1,1},{0,2},{1,-1}}
	};
	for ( i = 0 ; i < 24 ; ++ i )
	{
	    j = i % 3;
	    for ( k = 0 ; k < 2 ; ++ k )
	    {
		for ( m = 0 ; m < 4 ; ++ m )
		{
		    // Edge i takes its four corners from offset pattern i%3 around ehp_[i]; slot 4 is the
		    // centre.
		    es_[ i ][ m ][ k ] = ( ehp_[ i ][ k ] + eds_[ j ][ m ][ k ] );
		}
		es_[ i ][ 4 ][ k ] = ehp_[ i ][ k ];
	    }
	}
	String a0_ = "";
	for ( i = 0 ; i < 13 ; ++ i )
	{
	    for ( j = 0 ; j < 3 ; ++ j )
	    {
	    }
	}
	a0_ += '\n';
	// Only hs_ is printed, six vertex rows across 12 hexagons, with a "//h" marker after every
	// third hexagon. For example, j=5 and i=2 append "//h12".
	for ( i = 0 ; i < 6 ; ++ i )
	{
	    for ( j = 0 ; j < 12 ; ++ j )
	    {
		a0_ += tString_( hs_[ j ][ i ] );
		if ( j % 3 == 2 )
		{
		    a0_ += ( "//h" + j / 3 + i ) + '\n';
		}
	    }
	}
	a0_ += '\n';
	for ( i = 0 ; i < 24 ; ++ i )
	{
	    for ( j = 0 ; j < 4 ; ++ j )
	    {
	    }
	}
	a0_ += '\n';
	System.out.println( a0_ );
    }
    /**
     * Pads one space for a non-negative value and another for a value below 10. For example, 3
     * gives "{  3," and -4 gives "{ -4,".
     */
    static String tString_( int[] a_ )
    {
	String string = "{";
	if ( a_[ 0 ] >= 0 )
	{
	    string += " ";
	}
	if ( a_[ 0 ] < 10 )
	{
	    string += " ";
	}
	string += a_[ 0 ];
	string += ",";
	if ( a_[ 1 ] >= 0 )
	{
	    string += " ";
	}
	if ( a_[ 1 ] < 10 )
	{
	    string += " ";
	}
	string += a_[ 1 ];
	string += "},";
	return string;
    }
}
