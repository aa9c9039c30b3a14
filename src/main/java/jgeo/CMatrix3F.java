/*
 * Stores a 3D affine transform as twelve floats and edits it in place. The layout is row-major:
 * m_[3*r+c] holds row r of the 3x3 linear part, and m_[9..11] holds the translation row, matching
 * the four [row][col] rows of CMatrix3D. Points are row vectors mapped to p*R + t, and mul_(B)
 * appends B, so the result applies this first and then B. Every rotation builds a rotation matrix
 * and goes through mul_, so it also turns the existing translation; add_, sub_ and translate_ only
 * shift the translation row.
 */
package jgeo;

public class CMatrix3F {

	public float[] m_ = new float[12];
	
	public CMatrix3F() {
		setIdentity();
	}
	
	public CMatrix3F( double lambda ) {
		set( lambda );
	}
	
	public CMatrix3F( CMatrix3F M ) {
		for( int i = 0; i < 12; i++ ) 
			m_[i] = M.m_[i];
	}

	public void SetIdentity() {
		set( 1.0 );
	}

	public void setIdentity() {
		set( 1.0 );
	}
	
	public void scale_( double lambda ) {
		for( int i = 0; i < 12; i++ )
			m_[i] *= (float) lambda;
	}

	/**
	 * ind picks the plane. 0 turns X toward Y (about Z), 1 turns Y toward Z (about X), and 2 turns
	 * Z toward X (about Y); 3, 4 and 5 map to 2, 1 and 0 with the angle negated. Entries (i,i) and
	 * (j,j) get cos, (i,j) gets sin and (j,i) gets -sin, so with ind 0 and angle PI/2 the point
	 * (1,0,0) goes to (0,1,0).
	 */
	public void rotate_( double angle, int ind ) {
		if (ind > 2) {
			angle = -angle;
			ind = 5-ind;
		}
		
		int i = ind;
		int j = i==2 ? 0 : i+1;
		
		int ij = 3*i, jj = 3*j;
		
		CMatrix3F A = new CMatrix3F();
		A.m_[ij+i] = A.m_[jj+j] = (float) Math.cos( angle );
		A.m_[jj+i] = -( A.m_[ij+j] = (float) Math.sin( angle ) );
		
		mul_( A );
	}
	
	/**
	 * Rotates about the line through p0 with direction K.sub(p0). Shifting the translation by -p0
	 * first and by +p0 after makes p0 the fixed point, because the rotation step also turns the
	 * translation row.
	 */
	public void rotate_( CVector3D p0, CVector3D K, double angle ) {
		sub_( p0 );
		rotate_( K.sub( p0 ), angle );
		add_( p0 );
	}
	
	public void rotate_( CVector3D l, double angle ) {
		rotate_( new float[]{ (float) l.x_, (float) l.y_, (float) l.z_ }, angle );
	}
	
	public void rotate_( double x, double y, double z, double angle ) {
		rotate_( new float[]{ (float) x, (float) y, (float) z }, angle );
	}
	
	public void rotateX_( double angle ) {
		rotate_( angle, 1 );
	}
	
	public void rotateY_( double angle ) {
		rotate_( angle, 2 );
	}
	
	public void rotateZ_( double angle ) {
		rotate_( angle, 0 );
	}

	public void rotate_( float[] _l, int offset, double angle ) {
		rotate_( new float[]{ _l[offset + 0], _l[offset + 1], _l[offset + 2] }, angle );
	}

	/**
	 * dspec sets bit 0, 1 or 2 for each nonzero axis component. A zero axis leaves the matrix
	 * unchanged, and an axis along one coordinate uses the direct rotation with the angle negated
	 * when that component is negative, so (0,0,-2) turns by -angle about Z.
	 */
	public void rotate_( float[] _l, double angle ) {
		
		int dspec = 0;
		if( _l[0] != 0.0 )
			dspec|=1;
		if( _l[1] != 0.0 )
			dspec|=2;
		if( _l[2] != 0.0 )
			dspec|=4;

		switch( dspec ) {
			case 0: break;
			case 1: rotateX_( _l[0] < 0 ? -angle : angle ); break;
			case 2: rotateY_( _l[1] < 0 ? -angle : angle ); break;
			case 4: rotateZ_( _l[2] < 0 ? -angle : angle ); break;
			default: {
				
				CMatrix3F D = new CMatrix3F();
				
				// a1, in [0, 2PI), is the axis heading in the XY plane, and turning by -a1 about Z
				// puts the axis in the XZ plane with x >= 0. For axis (1,1,0), a1 = PI/4 and l
				// becomes (sqrt 2, 0, 0).
				double a1 = atan3( _l[1], _l[0] );
				D.rotateZ_( -a1 );
				
				float[] l = new float[]{ .0f, .0f, .0f };
				// D's translation is zero, so apply only rotates _l here; l must be a separate
				// array from _l.
				D.apply( _l, l );
				
				// a2 is the tilt of the axis from +Z toward +X, and turning by -a2 about Y lays
				// the axis on +Z. In the example, a2 = atan3(sqrt 2, 0) = PI/2 and l becomes (0,
				// 0, sqrt 2).
				double a2 = atan3( l[0], l[2] ); 
				D.rotateY_( -a2 );
				D.apply( _l, l );
				
				// With the axis on Z, the actual turn is a plain Z rotation; the two undo steps
				// run in reverse order, so D becomes the rotation about the original axis.
				D.rotateZ_( l[2] < 0 ? -angle : angle );
				
				D.rotateY_( a2 );
				D.rotateZ_( a1 );
				
				mul_( D );
				
			} break;
		}
	}
	
	/**
	 * Like Math.atan2 but shifted into [0, 2PI), so atan2(-1, 0) = -PI/2 becomes 3PI/2.
	 */
	private static double atan3( double b, double a ) {
		double v = Math.atan2( b, a );
		if( v < 0 ) 
			v += 2.0 * Math.PI;
		return v;
	}

	/**
	 * Puts lambda on the diagonal and zeroes everything else, including the translation; lambda 0
	 * gives the zero matrix.
	 */
	public void set( double lambda ) {
		m_[0] = m_[4] = m_[8] = (float) lambda;
		m_[1] = m_[2] = m_[ 3] = m_[ 5] = 0.0f;
		m_[6] = m_[7] = m_[ 9] = m_[10] = 0.0f;
		m_[11] = 0.0f;
	}

	/**
	 * Copies M's four [row][col] rows in row-major order, so row 3 lands at 9..11 as the
	 * translation; values are narrowed to float.
	 */
	public CMatrix3F( CMatrix3D M ) {
		for( int r = 0, i = 0; r < 4; ++r )
			for( int c = 0; c < 3; ++c, ++i )
				m_[i] = (float) M.m_[r][c];
	}	
	
	public CMatrix3D toMatrix3D() {
		return new CMatrix3D( 
				m_[0], m_[1], m_[ 2], 
				m_[3], m_[4], m_[ 5], 
				m_[6], m_[7], m_[ 8],
				m_[9],m_[10], m_[11]
		);
	}
	
	public void copy_( CMatrix3F M ) {
		for( int i = 0; i < 12; ++i )
			m_[i] = M.m_[i];
	}
		
	public void copy_( CMatrix3D M ) {
		for( int r = 0, i = 0; r < 4; ++r )
			for( int c = 0; c < 3; ++c, ++i)
				m_[i] = (float) M.m_[r][c];
	}

	public void translate_( CVector3D t ) {
		translate_( t.x_, t.y_, t.z_ );
	}
	
	/**
	 * Adds to the translation row, so the shift applies after the linear part: p maps to p*R + t +
	 * (dx,dy,dz). The add_ overloads do the same, and sub_ subtracts.
	 */
	public void translate_( double dx, double dy, double dz ) {
		m_[9] += (float) dx;
		m_[10] += (float) dy;
		m_[11] += (float) dz;
	}
	
	public void add_( float[] _t ) {
		m_[9] += _t[0]; 
		m_[10] += _t[1];
		m_[11] += _t[2];
	}

	public void sub_( float[] _t ) {
		m_[9] -= _t[0]; 
		m_[10] -= _t[1];
		m_[11] -= _t[2];
	}

	public void add_( float[] _t, int offset ) {
		m_[9] += _t[offset + 0]; 
		m_[10] += _t[offset + 1];
		m_[11] += _t[offset + 2];
	}

	public void sub_( float[] _t, int offset ) {
		m_[9] -= _t[offset + 0]; 
		m_[10] -= _t[offset + 1];
		m_[11] -= _t[offset + 2];
	}

	public void add_( double dx, double dy, double dz ) {
		m_[9] += (float) dx;
		m_[10] += (float) dy;
		m_[11] += (float) dz;
	}
	
	public void sub_( double dx, double dy, double dz ) {
		m_[ 9] -= (float) dx; 
		m_[10] -= (float) dy; 
		m_[11] -= (float) dz; 
	}
	
	public void add_( CVector3D t ) {
		m_[ 9] += (float) t.x_; 
		m_[10] += (float) t.y_; 
		m_[11] += (float) t.z_; 
	}
	public void sub_( CVector3D t ) {
		m_[ 9] -= (float) t.x_; 
		m_[10] -= (float) t.y_; 
		m_[11] -= (float) t.z_; 
		
	}
		
	/**
	 * Multiplies in double against B's [row][col] entries and rounds the result to float. The
	 * temporary C is needed because m_ is read throughout the product.
	 */
	public void mul_( CMatrix3D B ) {
		float[] C = new float[12];
		mul_FDF_( m_, B.m_, C, 0 );
		for( int i = 0; i < 12; ++i )
			m_[i] = C[i];
	}
	
	public void mul_( CMatrix3F B ) {
		float[] C = new float[12];
		mul_FFF_( m_, B.m_, C, 0 );
		for( int i = 0; i < 12; ++i )
			m_[i] = C[i];
	}		
	
	/**
	 * C = A*B in the row-vector layout: the linear parts multiply, and the translation is A's
	 * translation passed through B's linear part plus B's translation. Only transposed 0 computes
	 * anything; any other value leaves C untouched. C must not be A or B, because C is written
	 * while they are still being read.
	 */
	public static void mul_FFF_( float[] A, float[] B, float[] C, int transposed ) {
		switch( transposed ) {
		case 0:
			C[ 0] = ( A[ 0] * B[ 0] ) + ( A[ 1] * B[ 3] ) + ( A[ 2] * B[ 6] );
			C[ 1] = ( A[ 0] * B[ 1] ) + ( A[ 1] * B[ 4] ) + ( A[ 2] * B[ 7] );
			C[ 2] = ( A[ 0] * B[ 2] ) + ( A[ 1] * B[ 5] ) + ( A[ 2] * B[ 8] );
			C[ 3] = ( A[ 3] * B[ 0] ) + ( A[ 4] * B[ 3] ) + ( A[ 5] * B[ 6] );
			C[ 4] = ( A[ 3] * B[ 1] ) + ( A[ 4] * B[ 4] ) + ( A[ 5] * B[ 7] );
			C[ 5] = ( A[ 3] * B[ 2] ) + ( A[ 4] * B[ 5] ) + ( A[ 5] * B[ 8] );
			C[ 6] = ( A[ 6] * B[ 0] ) + ( A[ 7] * B[ 3] ) + ( A[ 8] * B[ 6] );
			C[ 7] = ( A[ 6] * B[ 1] ) + ( A[ 7] * B[ 4] ) + ( A[ 8] * B[ 7] );
			C[ 8] = ( A[ 6] * B[ 2] ) + ( A[ 7] * B[ 5] ) + ( A[ 8] * B[ 8] );
			C[ 9] = ( A[ 9] * B[ 0] ) + ( A[10] * B[ 3] ) + ( A[11] * B[ 6] ) + B[ 9];
			C[10] = ( A[ 9] * B[ 1] ) + ( A[10] * B[ 4] ) + ( A[11] * B[ 7] ) + B[10];
			C[11] = ( A[ 9] * B[ 2] ) + ( A[10] * B[ 5] ) + ( A[11] * B[ 8] ) + B[11];
			break;
		default: break;
		}
	}

	/**
	 * The arithmetic runs in double because the vector components are double. The translation is
	 * added, so this maps points rather than directions.
	 */
	public CVector3D apply( CVector3D a ) {
		return new CVector3D( 	
				( m_[ 0] * a.x_ ) + ( m_[ 3] * a.y_ ) + ( m_[ 6] * a.z_ ) + m_[ 9], 
				( m_[ 1] * a.x_ ) + ( m_[ 4] * a.y_ ) + ( m_[ 7] * a.z_ ) + m_[10], 
				( m_[ 2] * a.x_ ) + ( m_[ 5] * a.y_ ) + ( m_[ 8] * a.z_ ) + m_[11] );
	}

	/**
	 * b must be a different array from a, because b[0] is written before a[0] is read again for
	 * b[1].
	 */
	public void apply( float[] a, float[] b ) {
		b[0] = ( m_[ 0] * a[0] ) + ( m_[ 3] * a[1] ) + ( m_[ 6] * a[2] );
		b[1] = ( m_[ 1] * a[0] ) + ( m_[ 4] * a[1] ) + ( m_[ 7] * a[2] );
		b[2] = ( m_[ 2] * a[0] ) + ( m_[ 5] * a[1] ) + ( m_[ 8] * a[2] );
		
		b[0] += m_[ 9];
		b[1] += m_[10];
		b[2] += m_[11];
	}
	
	public static void mul_FDF_( float[] A, double[][] B, float[] C, int transposed ) {
		switch( transposed ) {
		case 0:
			C[ 0] = (float) (( A[ 0] * B[ 0][ 0] ) + ( A[ 1] * B[ 1][ 0] ) + ( A[ 2] * B[ 2][ 0] ));
			C[ 1] = (float) (( A[ 0] * B[ 0][ 1] ) + ( A[ 1] * B[ 1][ 1] ) + ( A[ 2] * B[ 2][ 1] ));
			C[ 2] = (float) (( A[ 0] * B[ 0][ 2] ) + ( A[ 1] * B[ 1][ 2] ) + ( A[ 2] * B[ 2][ 2] ));
			C[ 3] = (float) (( A[ 3] * B[ 0][ 0] ) + ( A[ 4] * B[ 1][ 0] ) + ( A[ 5] * B[ 2][ 0] ));
			C[ 4] = (float) (( A[ 3] * B[ 0][ 1] ) + ( A[ 4] * B[ 1][ 1] ) + ( A[ 5] * B[ 2][ 1] ));
			C[ 5] = (float) (( A[ 3] * B[ 0][ 2] ) + ( A[ 4] * B[ 1][ 2] ) + ( A[ 5] * B[ 2][ 2] ));
			C[ 6] = (float) (( A[ 6] * B[ 0][ 0] ) + ( A[ 7] * B[ 1][ 0] ) + ( A[ 8] * B[ 2][ 0] ));
			C[ 7] = (float) (( A[ 6] * B[ 0][ 1] ) + ( A[ 7] * B[ 1][ 1] ) + ( A[ 8] * B[ 2][ 1] ));
			C[ 8] = (float) (( A[ 6] * B[ 0][ 2] ) + ( A[ 7] * B[ 1][ 2] ) + ( A[ 8] * B[ 2][ 2] ));
			C[ 9] = (float) (( A[ 9] * B[ 0][ 0] ) + ( A[10] * B[ 1][ 0] ) + ( A[11] * B[ 2][ 0] ) + B[ 3][ 0] );
			C[10] = (float) (( A[ 9] * B[ 0][ 1] ) + ( A[10] * B[ 1][ 1] ) + ( A[11] * B[ 2][ 1] ) + B[ 3][ 1] );
			C[11] = (float) (( A[ 9] * B[ 0][ 2] ) + ( A[10] * B[ 1][ 2] ) + ( A[11] * B[ 2][ 2] ) + B[ 3][ 2] );
			break;
		default: break;
		}
	}
	
	
	
}
