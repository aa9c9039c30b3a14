/*
 * Static helpers for the same affine layout as CMatrix3F, held either as double[4][3] (rows 0-2
 * linear, row 3 translation) or as flat 12-element arrays indexed 3*row+col. Points are row
 * vectors mapped to p*R + t, mul_ appends its second matrix, and the rotations build a rotation
 * matrix and feed it through mul_. Each apply_ reads a point's coordinates before writing them, so
 * a point can be transformed in place.
 */
package jgeo;

public abstract class CMatrix3_ {

	private static final int ROWS=4, COLS=3;
	
	public static double[][] arrayDouble4x3_() {
		return arrayDouble4x3_( 1.0 );
	}
	
	public static double[][] arrayDouble4x3_( double lambda ) {
		double[][] M = new double[4][3];
		set_( M, lambda );
		return M;
	}
		
	public static void setIdentity_( double[][] M ) {
		set_( M, 1.0 );
	}
	
	public void copy_( double[][] A, double[][] B ) {
		for( int i = 0; i < ROWS; i++ )
			for( int j = 0; j < COLS; j++ )
				A[i][j] = B[i][j];
	}
	

	/**
	 * Row 3 has no diagonal entry, so the translation row is always zeroed, and lambda 1 gives the
	 * identity.
	 */
	public static void set_( double[][] M, double lambda ) {
		for( int i = 0; i < ROWS; i++ )
			for( int j = 0; j < COLS; j++ )
				
				M[i][j] = 
						i == j ? lambda : 0.0;
	}
		
	public static void apply_( double[][] M, double[] array ) {
		apply_( M, array, array );
	}
	
	public static void apply_( double[] M, double[] array ) {
		apply_( M, array, array );
	}

	/**
	 * count is a number of floats, not points: a triple starts at 0, 3, 6, ... below count, so
	 * count 6 transforms two points. A count that is not a multiple of 3 still reads a full triple
	 * at its last start.
	 */
	public static void apply_( float[] M, float[] array, float[] result, int count ) {
		float x, y, z;
		for( int i = 0; i < count; i += COLS ) {
			x = array[i];
			y = array[i+1];
			z = array[i+2];
			
			result[i] 	= M[0] * x + M[3] * y + M[6] * z + M[ 9];
			result[i+1] = M[1] * x + M[4] * y + M[7] * z + M[10];
			result[i+2] = M[2] * x + M[5] * y + M[8] * z + M[11];
			
		}		
	}
	
	public static void apply_( float[] M,   double[] array,   double[] result, int count ) {
		double x, y, z;
		for( int i = 0; i < count; i += COLS ) {
			x = array[i];
			y = array[i+1];
			z = array[i+2];
			
			result[i] 	= M[0] * x + M[3] * y + M[6] * z + M[ 9];
			result[i+1] = M[1] * x + M[4] * y + M[7] * z + M[10];
			result[i+2] = M[2] * x + M[5] * y + M[8] * z + M[11];
			
		}		
	}
	
	
	/**
	 * The single offset shifts both input and output, so each point is written back at its own
	 * position.
	 */
	public static void apply_( float[] M, float[] array, float[] result, int offset, int count ) {
		float x, y, z;
		for( int i = 0; i < count; i += COLS ) {
			x = array[ offset + i];
			y = array[ offset + i + 1];
			z = array[ offset + i + 2];
			
			result[ offset + i] 	= M[0] * x + M[3] * y + M[6] * z + M[ 9];
			result[ offset + i + 1] = M[1] * x + M[4] * y + M[7] * z + M[10];
			result[ offset + i + 2] = M[2] * x + M[5] * y + M[8] * z + M[11];
			
		}		
	}

	/**
	 * Separate offsets let the transformed triples be packed elsewhere in result.
	 */
	public static void apply_( float[] M, float[] array, float[] result, int arr_offset, int res_offset, int count ) {
		float x, y, z;
		for( int i = 0; i < count; i += COLS ) {
			x = array[ arr_offset + i];
			y = array[ arr_offset + i + 1];
			z = array[ arr_offset + i + 2];
			
			result[ res_offset + i] 	= M[0] * x + M[3] * y + M[6] * z + M[ 9];
			result[ res_offset + i + 1] = M[1] * x + M[4] * y + M[7] * z + M[10];
			result[ res_offset + i + 2] = M[2] * x + M[5] * y + M[8] * z + M[11];
			
		}		
	}

	public static void apply_( double[][] M, double[] array, double[] result ) {
		apply_( M, array[0], array[1], array[2], result );
	}
	
	/**
	 * The coordinates arrive as values, so result may be the array they came from.
	 */
	public static void apply_( double[][] M, double x, double y, double z, double[] result ) {
		
		result[0] = M[0][0] * x + M[1][0] * y + M[2][0] * z + M[3][0];
		result[1] = M[0][1] * x + M[1][1] * y + M[2][1] * z + M[3][1];
		result[2] = M[0][2] * x + M[1][2] * y + M[2][2] * z + M[3][2];
		
	}
	
	public static void apply_( double[] M, double[] array, double[] result ) {
		apply_( M, array[0], array[1], array[2], result );
	}
	
	public static void apply_( double[] M, double x, double y, double z, double[] result ) {
		
		result[0] = M[0] * x + M[3] * y + M[6] * z + M[9];
		result[1] = M[1] * x + M[4] * y + M[7] * z + M[10];
		result[2] = M[2] * x + M[5] * y + M[8] * z + M[11];
		
	}

	/**
	 * Same product as CMatrix3F.mul_FFF_: each row of M times B's linear part, plus B's
	 * translation row only when i == 3. Writing into C first lets B be M itself.
	 */
	public static void mul_( double[][] M, double[][] B ) {
		double[][] C = new double[4][3];

		for( int i = 0; i < 4; ++i )
			for( int j = 0; j < 3; ++j ) {
				C[i][j] = 0.0;
				for( int k = 0; k < 3; ++k )
					C[i][j] += M[i][k] * B[k][j];
				if( i == 3 )
					C[i][j] += B[i][j];
			}

		for( int i = 0; i < 4; ++i )
			for( int j = 0; j < 3; ++j )
				M[i][j] = C[i][j];
	}
	
	/**
	 * Same plane choice as CMatrix3F.rotate_(angle, ind): 1 is about X, 2 about Y, and 0 about Z,
	 * while 3 to 5 mirror these with the angle negated.
	 */
	public static void rotate_( double[][] M, double angle, int ind ) {
		if (ind > 2) {
			angle = -angle;
			ind = 5-ind;
		}

		int i = ind;
		int j = (i==2 ? 0 : i + 1);
		double[][] A = new double[4][3];
		setIdentity_( A );
			
		A[i][i] = A[j][j] = Math.cos( angle );
		A[j][i] = -( A[i][j] = Math.sin( angle ));
	
		mul_( M, A );
	}
	
	public static void rotateX_( double[][] M, double angle ) {
		rotate_( M, angle, 1 );
	}
	
	public static void rotateY_( double[][] M, double angle ) {
		rotate_( M, angle, 2 );
	}
	
	public static void rotateZ_( double[][] M, double angle ) {
		rotate_( M, angle, 0 );
	}
	
	public static void rotate_( double[][] M, double x, double y, double z, double angle ) {
		rotate_( M, new double[]{x,y,z}, angle );
	}
	
	/**
	 * Same alignment scheme as the float version. A zero axis does nothing, a single-coordinate
	 * axis uses the direct rotation, and otherwise D turns the axis onto +Z, rotates, undoes the
	 * alignment and is appended to M.
	 */
	public static void rotate_( double[][] M, double[] _l, double angle ) {

		int dspec = 0;
		if( _l[0] != 0.0 )
			dspec|=1;
		if( _l[1] != 0.0 )
			dspec|=2;
		if( _l[2] != 0.0 )
			dspec|=4;

		switch( dspec ) {
			case 0: break;
			case 1: rotateX_( M, _l[0] < 0 ? -angle : angle ); break;
			case 2: rotateY_( M, _l[1] < 0 ? -angle : angle ); break;
			case 4: rotateZ_( M, _l[2] < 0 ? -angle : angle ); break;
			default: {
				
				double[][] D = new double[4][3];
				setIdentity_( D );
				
				double a1 = atan3( _l[1], _l[0] );
				rotateZ_( D, -a1 );
				
				double[] l = new double[3];
				// D has a zero translation row, so this only rotates _l. For axis (0,1,1), a1 =
				// PI/2 and l becomes (1, 0, 1).
				apply_( D, _l, l );
				
				// In that example a2 = atan3(1, 1) = PI/4, and after turning by -a2 about Y, l is
				// (0, 0, sqrt 2).
				double a2 = atan3( l[0], l[2] ); 
				rotateY_( D, -a2 );
				apply_( D, _l, l );
				
				rotateZ_( D, l[2] < 0 ? -angle : angle );
				
				rotateY_( D, a2 );
				rotateZ_( D, a1 );
				
				mul_( M, D );
			} break;
		}
	}
	
	/**
	 * Maps atan2 into [0, 2PI) by adding 2PI to negative results.
	 */
	private static double atan3( double b, double a ) {
		double v = Math.atan2( b, a );
		if( v < 0 )
			v += 2.0 * Math.PI;
		
		return v;
	}

	
	
}
