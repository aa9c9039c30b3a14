package jgeo;

/**
 * 3D vector class
 * Representing points as vector.
 * Not every method holds all properties. Refer documents.
 */
public class CVector3D extends CVector3D_
{
	/**
	 * Vector representing (0, 0, 0)
	 */
	public CVector3D()
	{
	
	}
	
	/**
	 * Vector representing position of arguments
	 * @param x coordinate X
	 * @param y coordinate Y
	 * @param z coordinate Z
	 */
	public CVector3D( double x, double y, double z )
	{
		x_ = x; y_ = y; z_ = z;
	}
	
	/**
	 * Returns vector made from given 2D vector and z component.
	 * @param v {@link CVector2D_}
	 * @param z value of z component
	 */
	public CVector3D( CVector2D_ v, double z )
	{
		// The 2D x and y are copied and z is given explicitly.
		x_ = v.x_; y_ = v.y_; z_ = z;
	}
	
	/**
	 * Returns offset moved vector of given vector.
	 * @param v {@link CVector3D}
	 * @param x_add value added to x_. With operator plus.
	 * @param y_add value added to y_. With operator plus.
	 * @param z_add value added to z_. With operator plus.
	 */
	public CVector3D( CVector3D v, double x_add, double y_add, double z_add )
	{
		x_ = v.x_ + x_add; y_ = v.y_ + y_add; z_ = v.z_ + z_add;
	}
	
	/**
	 * Returns vector which value is from 0th to 2nd of array.
	 * Array should have { x, y, z }
	 * @param buf vector stored array
	 */
	public CVector3D( double[] buf )
	{
		// Reads exactly indices 0 to 2; extra elements are ignored and a shorter array throws.
		x_ = buf[0]; y_ = buf[1]; z_ = buf[2];
	}
	
	/**
	 * Returns copy of given vector
	 * @param v
	 */
	public CVector3D( CVector3D v )
	{
		x_ = v.x_; y_ = v.y_; z_ = v.z_;
	}
	
	/**
	 * Returns vector which value is from 0th to 2nd of array.
	 * Array should have { x, y, z }
	 * @param buf vector stored array
	 */
	public CVector3D( float[] buf )
	{
		x_ = buf[0]; y_ = buf[1]; z_ = buf[2];
	}

	/**
	 * Returns vector which value is from n th to (n+2) th of array.
	 * Array should have { x, y, z }
	 * @param buf vector stored array
	 * @param oft offset of array
	 */
	public CVector3D( double[] buf, int oft )
	{
		// Needs buf.length of at least oft + 3.
		x_ = buf[oft+0]; y_ = buf[oft+1]; z_ = buf[oft+2];
	}
	
	/**
	 * Returns vector which value is from n th to (n+2) th of array.
	 * Array should have { x, y, z }
	 * @param buf vector stored array
	 * @param oft offset of array
	 */
	public CVector3D( float[] buf, int oft )
	{
		x_ = buf[oft+0]; y_ = buf[oft+1]; z_ = buf[oft+2];
	}
	
	/**
	 * Copys value of given vector
	 * @param v
	 */
	public void copy( CVector3D v )
	{
		x_ = v.x_; y_ = v.y_; z_ = v.z_;
	}
	
	/**
	 * Returns vector representing position of arguments; z = 0.
	 * @param x coordinate X
	 * @param y coordinate Y
	 */
	public CVector3D( double x, double y )
	{
		x_ = x; y_ = y; z_ = 0;
	}
	
	/**
	 * Sets vector.
	 * @param x coordinate X
	 * @param y coordinate Y
	 * @param z coordinate Z
	 */
	public void set( double x, double y, double z )
	{
		x_ = x; y_ = y; z_ = z;
	}
	
	/**
	 * Aliment three of values
	 * @param buf buffer keeping three values
	 */
	public void set( final double[] buf )
	{
		x_ = buf[0]; y_ = buf[1]; z_ = buf[2];
	}
	
	/**
	 * Returns normalized vector
	 * @return normalized copy
	 */
	public CVector3D normal() {
		CVector3D ret = new CVector3D( x_, y_, z_ );
		ret.normalize();
		return ret;
	}
	
	/**
	 * Normalizes this vector. A zero vector is left unchanged.
	 * @return this vector
	 */
	public CVector3D normalize()
	{
		final double pre = scalar();
		// A zero vector stays zero instead of becoming NaN.
		if ( pre == 0 ) return this;
		x_ /= pre;
		y_ /= pre;
		z_ /= pre;
		return this;
	}
	
	/**
	 * Calculate outer product of a and b. No effect to inputs.
	 * @param a one of source
	 * @param b another of source
	 * @param ret result vector for return
	 */
	public static void crossProduct( float[] a, float[] b, float[] ret )
	{
		ret[0] = a[1] * b[2] - a[2] * b[1];
		ret[1] = a[2] * b[0] - a[0] * b[2];
		ret[2] = a[0] * b[1] - a[1] * b[0];
	}
	
	/**
	 * Calculate outer product of this and a. No effect to inputs.
	 * @param a another vector
	 * @return vector res
	 */
	public CVector3D crossProduct( CVector3D a )
	{
		// Uses temporaries so the result is correct even when a is this. Example: (1, 0, 0) x (0,
		// 1, 0) gives (0, 0, 1).
		double x = y_ * a.z_ - z_ * a.y_;
		double y = z_ * a.x_ - x_ * a.z_;
		double z = x_ * a.y_ - y_ * a.x_;
		return new CVector3D( x, y, z );
	}
	
	/**
	 * Returns interporated vector
	 * @param a
	 * @param b
	 * @param t
	 * @return returning value
	 */
	static public CVector3D interporate( CVector3D a, CVector3D b, double t ) {
		return a.interpolate( b, t );
	}
	
	/**
	 * Returns interporated vector
	 * @param b
	 * @param t
	 * @return returning value
	 */
	public CVector3D interporate( CVector3D b, double t ) {
		return interpolate( b, t );
	}
	
	/**
	 * Returns interporated vector
	 * @param a
	 * @param b
	 * @param t
	 * @return returning value
	 */
	static public CVector3D interpolate( CVector3D a, CVector3D b, double t )
	{
		return a.interpolate( b, t );
	}
	
	/**
	 * Returns interporated vector
	 * @param v
	 * @param t
	 * @return returning value
	 */
	public CVector3D interpolate( CVector3D v, double t )
	{
		// Computes this + (v - this) * t, so t = 0 gives this and t = 1 gives v.
		CVector3D ret = v.sub( this );
		ret.mul_( t );
		ret.add_( this );
		return ret;
	}
	
	/**
	 * Returns vector which applied transform to this vector by given matrix.
	 * @param m Converting matrix
	 * @return transformed copy
	 */
	public CVector3D mul( CMatrix3D_ m )
	{
		double[] buf = new double[3];
		m.apply( x_, y_, z_, buf );
		return new CVector3D( buf[0], buf[1], buf[2] );
	}
	
	/**
	 * Adds given vector to this vector.
	 * @param v
	 */
	public void add_( CVector3D v ) { x_ += v.x_; y_ += v.y_; z_ += v.z_; }
	
	/**
	 * Subtracts given vector from this vector.
	 * @param v
	 */
	public void sub_( CVector3D v ) { x_ -= v.x_; y_ -= v.y_; z_ -= v.z_; }
	
	/**
	 * Applies operator plus to this vector.
	 * @param a value to add
	 */
	public void add_( double a ) { x_ += a; y_ += a; z_ += a; }
	
	/**
	 * Applies operator minus to this vector.
	 * @param a value to subtract
	 */
	public void sub_( double a ) { x_ -= a; y_ -= a; z_ -= a; }
	
	/**
	 * Applies operator multiply to this vector.
	 * @param rate multiply rate
	 */
	public void mul_( double rate )
		{ x_ *= rate; y_ *= rate; z_ *= rate; }
	
	/**
	 * Applies operator divide to this vector.
	 * @param d divider value
	 */
	public void div_( double d )
		{ x_ /= d; y_ /= d; z_ /= d; }
	
	/**
	 * Applies operator plus to this vector.
	 * @param x_add ofset of X coordinate
	 * @param y_add ofset of Y coordinate
	 * @param z_add ofset of Z coordinate
	 */
	public void add_( double x_add, double y_add, double z_add )
	{
		x_ += x_add; y_ += y_add; z_ += z_add;
	}
	
	/**
	 * Applies operator minus to this vector.
	 * @param x_add ofset of X coordinate
	 * @param y_add ofset of Y coordinate
	 * @param z_add ofset of Z coordinate
	 */
	public void sub_( double x_add, double y_add, double z_add )
	{
		x_ -= x_add; y_ -= y_add; z_ -= z_add;
	}
	
	/**
	 * Returns operator plus applied vector.
	 * @param x_add ofset of X coordinate
	 * @param y_add ofset of Y coordinate
	 * @param z_add ofset of Z coordinate
	 */
	public CVector3D add( double x_add, double y_add, double z_add )
	{
		return new CVector3D( x_ + x_add, y_ + y_add, z_ + z_add );
	}
	
	/**
	 * Returns operator minus applied vector.
	 * @param x_add ofset of X coordinate
	 * @param y_add ofset of Y coordinate
	 * @param z_add ofset of Z coordinate
	 */
	public CVector3D sub( double x_add, double y_add, double z_add )
	{
		return new CVector3D( x_ - x_add, y_ - y_add, z_ - z_add );
	}
	
	/**
	 * Transforms this vector by given matrix.
	 * @param m transforming matrix
	 */
	public void mul_( CMatrix3D_ m )
	{
		// A separate buffer is used because all three old components are inputs to each new one.
		double[] b = new double[3];
		m.apply( x_, y_, z_, b );
		x_ = b[0]; y_ = b[1]; z_ = b[2];
	}
	
	/**
	 * Returns operator divide applied vector.
	 * @param a divider
	 * @return value result
	 */
	public CVector3D div( double a )
		{ return new CVector3D( x_ / a, y_ / a, z_ / a );	}
	
	/**
	 * Returns vector which subtract v from this.
	 * @param v subtracting vector
	 * @return result
	 */
	public CVector3D sub( CVector3D v )
		{ return new CVector3D( x_ - v.x_, y_ - v.y_, z_ - v.z_ );	}
	
	/**
	 * Returns added vector result
	 * @param v
	 * @return result
	 */
	public CVector3D add( CVector3D v )
		{ return new CVector3D( x_ + v.x_, y_ + v.y_, z_ + v.z_ );	}

	/**
	 * Returns vector multiplied by given factor.
	 * @param rate multiply factor
	 * @return result of multiple
	 */
	public CVector3D mul( double rate )
		{ return new CVector3D( x_ * rate, y_ * rate, z_ * rate ); }
	
	/**
	 * Returns mid point of two vectors
	 * @param b completion vector
	 * @return Mid point
	 */
	public CVector3D midPoint( CVector3D b ) {
		return new CVector3D(
			( x_ + b.x_ ) / 2,
			( y_ + b.y_ ) / 2,
			( z_ + b.z_ ) / 2 );
	}
	
	/**
	 * Returns mid point of two vectors
	 * @param a one of points
	 * @param b another point
	 * @return mid point.
	 */
	public static CVector3D midpoint( CVector3D a, CVector3D b )
		{ return a.midPoint( b );
	}
	
	/**
	 * Calculates angle of ab
	 * Value will be done by top is +PI, right is +PI/2, and down is 0 rad.
	 * I know this is difficult to imagine but easy to caliculate.
	 * @param a point
	 * @param b another point
	 * @return angle calculated
	 */
	public static double CalculateAngle( CVector3D a, CVector3D b )
	{
		// Both arguments are taken as vectors from the origin. Returns 0 if either has zero
		// length; otherwise returns pi minus the angle between them, the same as the 2D version.
		double s1 = a.scalar();
		double s2 = b.scalar();
		if ( s1 == 0 || s2 == 0 ) return 0;
		double dis = b.sub( a ).scalar();
		return Math.acos( Math.max( -1.0, Math.min( 1.0, ( dis * dis - s1 * s1 - s2 * s2 ) / ( 2 * s1 * s2 ) ) ) );
	}
	
	/**
	 * Calculates angle of inner polygon
	 * @param a point
	 * @param b another point
	 * @return angle calculated
	 */
	public static double CalculateInnerAngle( CVector3D a, CVector3D b ) {
		return Math.PI - CalculateAngle( a, b );	}
	
	/**
	 * Returns scalar value of this vector.
	 * @return scalar value
	 */
	public double scalar()
	{
		return Math.sqrt( x_ * x_ + y_ * y_ + z_ * z_ );
	}
	
	/**
	 * Sets scalar value.
	 * @param len scalar value to set
	 */
	public void setScalar( double len )
	{
		final double pre = scalar();
		if ( pre == 0 ) return;
		final double rate = len / pre;
		x_ *= rate;
		y_ *= rate;
		z_ *= rate;
	}
	
	/**
	 * RotateX
	 * @param rad
	 * @return rotated copy
	 */
	public CVector3D rotateX( double rad ) {
		// The 4x3 array holds a 3x3 rotation plus a translation row; only the rotation is set
		// here.
		double[][] mat = CMatrix3_.arrayDouble4x3_();
		CMatrix3_.rotateX_( mat, rad );
		double[] buf = new double[] { x_, y_, z_ };
		CMatrix3_.apply_( mat, buf );
		return new CVector3D( buf[0], buf[1], buf[2] );	}
	
	/**
	 * RotateY
	 * @param rad
	 * @return rotated copy
	 */
	public CVector3D rotateY( double rad ) {
		double[][] mat = CMatrix3_.arrayDouble4x3_();
		CMatrix3_.rotateY_( mat, rad );
		double[] buf = new double[] { x_, y_, z_ };
		CMatrix3_.apply_( mat, buf );
		return new CVector3D( buf[0], buf[1], buf[2] );	}
	
	/**
	 * RotateZ
	 * @param rad
	 * @return rotated copy
	 */
	public CVector3D rotateZ( double rad ) {
		double[][] mat = CMatrix3_.arrayDouble4x3_();
		CMatrix3_.rotateZ_( mat, rad );
		double[] buf = new double[] { x_, y_, z_ };
		CMatrix3_.apply_( mat, buf );
		return new CVector3D( buf[0], buf[1], buf[2] );	}
	
	/**
	 * Rotate around axis
	 * @param axis rotating axis expressed as unit-vector
	 * @param rad
	 * @return rotated copy
	 */
	public CVector3D rotate( CVector3D axis, double rad ) {
		double[][] mat = CMatrix3_.arrayDouble4x3_();
		// The axis is passed as given, so it should be a unit vector as the doc asks.
		CMatrix3_.rotate_( mat, axis.x_, axis.y_, axis.z_, rad );
		double[] buf = new double[] { x_, y_, z_ };
		CMatrix3_.apply_( mat, x_, y_, z_, buf );
		return new CVector3D( buf[0], buf[1], buf[2] );	}

	/**
	 * Exact double comparison, so results differing only by rounding are unequal. This overloads
	 * rather than overrides Object.equals, so collections will not use it.
	 */
	public boolean
	equals( CVector3D v ) {
		return
			v.x_ == x_ &&
			v.y_ == y_ &&
			v.z_ == z_;	}
	
	@Override
	public String toString()
	{
		return "(" +
			( x_ >= 0 ? " " : "" ) + x_ + "," +
			( y_ >= 0 ? " " : "" ) + y_ + "," +
			( z_ >= 0 ? " " : "" ) + z_ + ")";
	}

	public CVector3D Permutate( int type )
	{
		CVector3D ret = new CVector3D( x_, y_, z_ );
		ret.Permutate_( type );
		return ret;
	}
	/**
	 * Permutate vector.
	 * @param type lower 2 bits select Z rotation, next 3 bits select axis orientation
	 */
	public void Permutate_( final int type )
	{
		// The low two bits are a Z quarter-turn count and bits 2 to 4 pick the axis case. Values 6
		// and 7 fall through with only the Z step.
		int z = type & 3;
		final int yx = ( type >> 2 ) & 7;
		// Turns the count into its inverse. Example: type 1 gives z = 3.
		if ( z != 0 ) z = 4 - z;
		// The Z step runs before the axis step, so swapping their order changes the result.
		rot90Z_( z );
		switch ( yx )
		{
			case 1: rot90Y_( 3 ); rot90X_( 1 );	break;
			case 2: rot90X_( 3 ); rot90Y_( 1 ); break;
			case 3: rot90X_( 1 ); rot90Y_( 2 ); break;
			case 4: rot90Y_( 1 ); rot90X_( 2 ); break;
			case 5: rot90Y_( 2 ); rot90Z_( 3 ); break;
		}
	}
	
	/**
	 * Result of rotating by 90 * n degree clockwise around (0, 0).
	 * @param n
	 */
	public void rot90Z_( int n )
	{
		switch ( n & 3 )
		{
		case 1: {
				final double tmp = x_; x_ = -y_; y_ = tmp;
			} break;
		case 2: x_ = -x_; y_ = -y_; break;
		case 3: {
				final double tmp = y_; y_ = -x_; x_ = tmp;
			} break;
		}
	}
	
	/**
	 * Result of rotating by 90 * n degree clockwise around (0, 0).
	 * @param n
	 */
	public void rot90Y_( int n )
	{
		switch ( n & 3 )
		{
		case 1: {
				// Quarter turn about Y. Example: (1, 0, 0) becomes (0, 0, -1).
				final double tmp = z_; z_ = -x_; x_ = tmp;
			} break;
		case 2: z_ = -z_; x_ = -x_; break;
		case 3: {
				final double tmp = x_; x_ = -z_; z_ = tmp;
			} break;
		}
	}
	
	/**
	 * Result of rotating by 90 * n degree clockwise around (0, 0).
	 * @param n
	 */
	public void rot90X_( int n )
	{
		switch ( n & 3 )
		{
		case 1: {
				// Quarter turn about X. Example: (0, 1, 0) becomes (0, 0, 1).
				final double tmp = y_; y_ = -z_; z_ = tmp;
			} break;
		case 2: y_ = -y_; z_ = -z_; break;
		case 3: {
				final double tmp = z_; z_ = -y_; y_ = tmp;
			}
		}
	}

	public CVector3D negateX() { return new CVector3D( -x_, y_, z_ ); }
	public CVector3D negateY() { return new CVector3D( x_, -y_, z_ ); }
	public CVector3D negateZ() { return new CVector3D( x_, y_, -z_ ); }
	public void swapXY_()
		{ final double tmp = x_; x_ = y_; y_ = tmp; }
	public void swapYZ_()
		{ final double tmp = y_; y_ = z_; z_ = tmp; }
	public void swapZX_()
		{ final double tmp = z_; z_ = x_; x_ = tmp; }
	public CVector3D swapXY()
		{ return new CVector3D( y_, x_, z_ ); }
	public CVector3D swapYZ()
		{ return new CVector3D( x_, z_, y_ ); }
	public CVector3D swapZX()
		{ return new CVector3D( z_, y_, x_ ); }

	/**
	 * Result of rotating by 90 * n degree clockwise around (0, 0).
	 * @param n
	 */
	public CVector3D rot90Z( int n )
	{
		CVector3D ret = new CVector3D( x_, y_, z_ );
		ret.rot90Z_( n );
		return ret;
	}
	
	public CVector3D rot90X( int n )
	{
		CVector3D ret = new CVector3D( x_, y_, z_ );
		ret.rot90X_( n );
		return ret;
	}
	
	public CVector3D rot90Y( int n )
	{
		CVector3D ret = new CVector3D( x_, y_, z_ );
		ret.rot90Y_( n );
		return ret;
	}
	
	public int toFloatArray( float[] buf, int oft )
	{
		return toArray( buf, oft );
	}

	/**
	 * Put element on given array [ x_, y_, z_ ]
	 * @param buf buffer
	 * @param oft begin offset
	 * @return tail offset
	 */
	public int toArray( float[] buf, int oft )
	{
		// Narrowed to float. buf needs room for three elements from oft, and the return value is
		// oft + 3.
		buf[ oft++ ] = (float)x_;
		buf[ oft++ ] = (float)y_;
		buf[ oft++ ] = (float)z_;
		return oft;
	}

	/**
	 * Put element on given array [ x_, y_, z_ ]
	 * @param buf buffer
	 * @param oft begin offset
	 * @return tail offset
	 */
	public int toArray( double[] buf, int oft )
	{
		buf[ oft++ ] = x_;
		buf[ oft++ ] = y_;
		buf[ oft++ ] = z_;
		return oft;
	}
	
	/**
	 * Returns point which is offsetted inner of three points.
	 * @param a one point
	 * @param b center point
	 * @param c another point
	 * @param offset offset from line
	 * @return inner point
	 */
	public static CVector3D getInnerPoint( CVector3D a, CVector3D b, CVector3D c, double offset )
	{
		{
			// Reassigns the parameters to new vectors so the caller's a and c are never changed.
			// The later setScalar on c only touches this copy.
			a = a.sub( b );
			c = c.sub( b );
		}

		// make both vectors the same length
		c.setScalar( a.scalar() );

		// half of the inner angle
		final double a_ = CVector3D.CalculateInnerAngle( a, c ) / 2;

		// make bisector
		CVector3D ret = a.midPoint( c );

		// set offset
		ret.setScalar( offset / Math.sin( a_ ) );

		// The bisector of equal-length arms is scaled to offset / sin(half angle), which puts it
		// offset away from each arm. Example: a right angle with offset 1 gives length sqrt 2.
		// Collinear arms make the midpoint zero, so setScalar leaves it unchanged and b is
		// returned.
		return b.add( ret );
	}
}
