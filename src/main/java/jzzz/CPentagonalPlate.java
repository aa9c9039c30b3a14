/*
 * Builds and draws one pentagonal plate. The constructor turns ten corner points into 35
 * model-space points and packs them as x,y,z floats in vertices0_. apply transforms those points
 * into vertices_, and draw fills the polygons listed in indices_ from that array. Entries of
 * indices_ are float offsets, so 30 means point 10. The bits of bor choose which parts draw skips.
 * main prints rows in the indices_ format, each built by ns from a group number and a position in
 * the group.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CPentagonalPlate extends CDodecaBase{

	CPentagonalPlate( CVector3D[] vertices, CMatrix3D matrix ) {

		// Average of vertices[5..9], used as the base for the shrunk inner pentagon.
		CVector3D center = new CVector3D();
		
		double a = .8;
		double b = .70;
		double c = .9;
		
		for( int i = 0 ; i < 5 ; i ++ )
			center.add_( vertices[5+i] );

		center.div_( 5.0 );		

		// Points 0 to 4 are vertices[5..9], points 5 to 9 are vertices[0..4], and points 10 to 14
		// lie between the center and vertices[5+i] at factor a. Each point takes three floats, so
		// point p starts at offset p*3.
		for( int i = 0 ; i < 5 ; ++ i ) {
			vertices[5+i].mul( matrix ).toFloatArray( vertices0_, i * 3 );
			vertices[i].mul( matrix ).toFloatArray( vertices0_, 15 + i * 3 );

			center.interpolate( vertices[5+i], a ).mul( matrix ).toFloatArray( vertices0_, 30 + i * 3 );
		}
		
		// For each i, points 15+i, 20+i, 25+i and 30+i start from the midpoint of
		// vertices[5+(i+2)%5] and vertices[(i+3)%5] and move toward four corners at factor c; for
		// i = 0 that midpoint lies between vertices[7] and vertices[3].
		for( int i = 0 ; i < 5 ; ++ i ) {
			int i2 = ( i + 2 ) % 5;
			int i3 = ( i + 3 ) % 5;

			CVector3D p2 = vertices[5+i2], p3 = vertices[5+i3];
			CVector3D p2_ = vertices[i2], p3_ = vertices[i3];
			CVector3D mid = p2.midPoint( p3_ );
			
			mid.interpolate( p3, c ).mul( matrix ).toFloatArray( vertices0_, 45 + i * 3 );
			mid.interpolate( p2, c ).mul( matrix ).toFloatArray( vertices0_, 60 + i * 3 );
			mid.interpolate( p2_, c ).mul( matrix ).toFloatArray( vertices0_, 75 + i * 3 );
			mid.interpolate( p3_, c ).mul( matrix ).toFloatArray( vertices0_, 90 + i * 3 );
		}
		
	}
	
	/**
	 * Each row lists float offsets into vertices_. Row 0 is the inner pentagon and rows 1 to 5 are
	 * the ring between it and points 0 to 4. Row 6 is the pentagon of points 9 down to 5, and rows
	 * 7 to 31 form five side cells of five quads each, in the order draw reads them.
	 */
	private static final short indices_[][] = {
		{ 30, 33, 36, 39, 42 },
		
		{ 39, 36,  6,  9 }, 
		{ 42, 39,  9, 12 },
		{ 30, 42, 12,  0 }, 
		{ 33, 30,  0,  3 }, 
		{ 36, 33,  3,  6 }, 
		
		{ 27, 24, 21, 18, 15 },
		{ 45, 60, 75, 90 },
		{ 60, 45, 9, 6 },
		{ 75, 60, 6, 21 },
		{ 90, 75, 21, 24 },
		{ 45, 90, 24, 9 },
		
		{ 48, 63, 78, 93 },
		{ 63, 48, 12, 9 },
		{ 78, 63, 9, 24 },
		{ 93, 78, 24, 27 },
		{ 48, 93, 27, 12 },
		
		{ 51, 66, 81, 96 },
		{ 66, 51, 0, 12 },
		{ 81, 66, 12, 27 },
		{ 96, 81, 27, 15 },
		{ 51, 96, 15, 0 },
		
		{ 54, 69, 84, 99 },
		{ 69, 54, 3, 0 },
		{ 84, 69, 0, 15 },
		{ 99, 84, 15, 18 },
		{ 54, 99, 18, 3 },
		
		{ 57, 72, 87, 102 },
		{ 72, 57, 6, 3 },
		{ 87, 72, 3, 18 },
		{ 102, 87, 18, 21 },
		{ 57, 102, 21, 6 },

	};
	
	/**
	 * 35 points of three floats each; vertices0_ stays in model space and vertices_ receives the
	 * transformed copy.
	 */
	private float[] vertices0_ = new float[15 * 7];
	private float[] vertices_ = new float[15 * 7];
	
	private static final int backColor_ = 0;
	private static final int frameColor_ = 2;
	private static final int highlightColor_ = 3;

	/**
	 * Transforms every point of vertices0_ into vertices_ with the given matrix; bor plays no part
	 * here, so parts that draw hides are still transformed.
	 */
	void apply( CMatrix3F matrix, int bor ) {
		CMatrix3_.apply_( matrix.m_, vertices0_, vertices_, vertices0_.length );
	}

	void draw( byte[] colors, int bor, boolean markAsCursor ){
		// Bit 0 clear: draw the inner pentagon in colors[0], then its five ring quads in the frame
		// or highlight color.
		if( ( bor & 1 ) == 0 ) {
			CGL.setColor_( colors[backColor_] );

			CGL.drawPolygon_( vertices_, indices_[0], 0, 5 );

			CGL.setColor_( markAsCursor ? highlightColor_ : frameColor_ );
			for( int i1 = 0 ; i1 < 5 ; i1++ )
				CGL.drawPolygon_( vertices_, indices_[1+i1], 0, 4 );
			
		}

		// Bit 1 clear: draw the pentagon of points 5 to 9 (row 6).
		if( ( bor & 2 ) == 0 ) {
			CGL.setColor_( backColor_ );
			CGL.drawPolygon_( vertices_, indices_[6], 0, 5 );
		}

		// each of the five side cells is hidden by its own bit, starting at bit 2
		for( int f = 0, i = 4, i2 = 7 ; f < 5 ; i += i, f ++, i2 += 5 ) {
			// The mask i runs 4, 8, 16, 32, 64 while i2 steps 7, 12, 17, 22, 27, so side cell f
			// uses rows i2 to i2+4; f = 4 ends on row 31, the last row.
			if( ( bor & i ) == 0 ) {
				// The first quad of a cell gets colors[f+1], so colors needs at least six entries;
				// the next quad gets frame or highlight and the last three always get frame.
				CGL.setColor_( colors[f + 1] );
				CGL.drawPolygon_( vertices_, indices_[i2], 0, 4 );
				
				CGL.setColor_( markAsCursor ? highlightColor_ :  frameColor_  );
				CGL.drawPolygon_( vertices_, indices_[i2+1], 0, 4 );

				
				CGL.setColor_( frameColor_ );
				for( int c = 1 ; c < 4 ; ++ c )
					CGL.drawPolygon_( vertices_, indices_[i2+1+c], 0, 4 );
			}
			
			
		}

	}

	/**
	 * Returns the float offset (fd*5 + no%5)*3 as text followed by a comma, with one leading space
	 * when the offset is below 10: ns(2, 3) gives "39," and ns(0, 1) gives " 3,". Because of no%5,
	 * ns(2, 5) equals ns(2, 0).
	 */
	private static String ns( int fd, int no ){
		int no_ = ( fd * 5 + no % 5 ) * 3;
		String s = "";
		
		if( no_ < 10 )
			s += " ";
		
		s += no_;
		
		return s + ",";
	}
	/**
	 * Prints candidate rows for indices_. The first row is {30,33,36,39,42,}, and with i1 = 0 the
	 * second loop prints {39,36, 6, 9,}, the same as indices_[1].
	 */
	public static void main( String[] args ) {
		String s = "{";
	
		for( int i0 = 0 ; i0 < 5 ; i0 ++ )
			s += ns( 2, i0 );

		s += "},";
		System.out.println( s );
		
		for( int i1 = 0 ; i1 < 5 ; ++ i1 ) {
			int i00 = 3;
			s = "{";
			s += ( ns( 2, i1 + i00 ) );			
			s += ( ns( 2, i1 + i00 - 1 ) );			

			s += ( ns( 0, i1 + i00 - 1 ) );			
			s += ( ns( 0, i1 + i00 ) );
			s += "},";
			
			System.out.println( s );
		}
		
		

		s = "{";
		for( int i0 = 0 ; i0 < 5 ; i0 ++ )
			s += ns( 7, 5-i0 );

		s += "},";
		System.out.println( s );
		
		for( int i1 = 0 ; i1 < 5 ; ++ i1 ) {
			int i00 = 2;
			s = "{";
			s += ( ns( 7, 5-i1 + i00 ) );			
			s += ( ns( 7, 5-i1 + i00+1 ) );			

			s += ( ns( 1, 5-i1 + i00+1 ) );			
			s += ( ns( 1, 5-i1 + i00 ) );
			s += "},";
			
			System.out.println( s );
		}
		
		// Each pass prints the five rows of one side cell; for i1 = 0 these are {45,60,75,90},
		// {60,45,9,6}, {75,60,6,21}, {90,75,21,24} and {45,90,24,9}, matching indices_[7] to
		// indices_[11].
		for( int i1 = 0 ; i1 < 5 ; ++ i1 ) {
			s = "{";
			s += ns( 3, i1 );			
			s += ns( 4, i1 );			
			s += ns( 5, i1 );			
			s += ns( 6, i1 );					
			s += "},";
			
			System.out.println( s );			
			
			s = "{";
			s += ns( 4, i1 );
			s += ns( 3, i1 );
			s += ns( 0, i1 + 3 );
			s += ns( 0, i1 + 2 );

			
			s += "},";
			
			System.out.println( s );

			s = "{";
			s += ns( 5, i1 );
			s += ns( 4, i1 );

			s += ns( 0, i1 + 2 );
			s += ns( 1, i1 + 2 );
			
			s += "},";
			
			System.out.println( s );

			s = "{";
			s += ns( 6, i1 );
			s += ns( 5, i1 );

			s += ns( 1, i1 + 2 );
			s += ns( 1, i1 + 3 );
			
			s += "},";
			
			System.out.println( s );
			
			s = "{";
			s += ns( 3, i1 );
			s += ns( 6, i1 );
			s += ns( 1, i1 + 3 );
			s += ns( 0, i1 + 3 );			
			s += "},";
			
			System.out.println( s );

		}
		
	}
}
