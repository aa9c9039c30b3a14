package jgeo;

/**
 * 2D vector class
 * Representing points as vector.
 * Not every method holds all properties. Refer documents.
 */
public class CVector2D extends CVector2D_
{
	/**
	 * Vector representing (0, 0)
	 */
	public CVector2D()
	{
		// Delegates so the zero vector goes through the same field assignments as any other point.
		this( 0, 0 );
	}
	
	/**
	 * Returns vector which is obtained from {@link CVector3D} by ignoring z component.
	 * @param v
	 */
	public CVector2D( CVector3D_ v )
	{
		// Only x and y are copied; the z component of v is dropped without any check.
		x_ = v.x_;
		y_ = v.y_;
	}
	
	/**
	 * Constructor
	 * @param x value of x axis
	 * @param y value of y axis
	 */
	public CVector2D( double x, double y )
	{
		x_ = x; y_ = y;
	}
	
	/**
	 * Copy constructor
	 * @param v
	 */
	public CVector2D( CVector2D v )
	{
		x_ = v.x_; y_ = v.y_;
	}
	
	/**
	 * Returns scaled vector copy.
	 * @param env Scaling center
	 * @param scale scaling rate
	 * @return Returns scaled copy.
	 */
	public CVector2D scale( CVector2D env, double scale )
	{
		// Each component is moved relative to env, scaled, then moved back, so env stays fixed.
		// Example: this (3, 1), env (1, 1), scale 2 gives (5, 1).
		return new CVector2D(
			scale * ( x_ - env.x_ ) + env.x_,
			scale * ( y_ - env.y_ ) + env.y_ );
	}
	
	/**
	 * Returns processed copy rotated by number of 90 degree clockwise.
	 * @param n 2 bit number.
	 * @return Returns processed copy.
	 */
	public CVector2D rot90( int n )
	{
		// Works on a copy so the receiver is never changed.
		CVector2D ret = new CVector2D( this );
		ret.rot90_( n );
		return ret;
	}
	
	/**
	 * Rotates value by multiple of 90 degree clockwise.
	 * @param n number of rotations.
	 */
	public void rot90_( int n )
	{
		// Only the low two bits count, so n = 5 acts like 1 and n = -1 acts like 3; any multiple
		// of 4 leaves the vector unchanged.
		switch ( n & 3 )
		{
		case 1: {
				// x is saved first because it is overwritten before y is assigned. Example: (1, 0)
				// becomes (0, 1).
				final double tmp = x_; x_ = -y_; y_ = tmp;
			} break;
		case 2: x_ = -x_; y_ = -y_; break;
		case 3: {
				// Inverse of case 1. Example: (0, 1) becomes (1, 0).
				final double tmp = y_; y_ = -x_; x_ = tmp;
			} break;
		}
	}
	
	/**
	 * Rotates value around given {@link CVector2D}
	 * @param v center of rotation
	 * @param angle angle of rotation
	 * @return rotated copy
	 */
	public CVector2D rotate( CVector2D v, double angle )
	{
		// The 3x2 array holds a 2x2 rotation plus a translation row, so rotation about v fits in
		// one matrix.
		double[][] m = CMatrix2_.arrayDouble3x2_();
		CMatrix2_.rotate_( m, v.x_, v.y_, angle );
		// apply_ overwrites t in place, so the result is read back from t.
		double[] t = new double[] { x_, y_ };
		CMatrix2_.apply_( m, t );
		return new CVector2D( t[0], t[1] );
	}
	
	/**
	 * Rotates value around (0, 0)
	 * @param angle
	 * @return rotated copy
	 */
	public CVector2D rotate( double angle ) {
		// No translation is set, so the center is the origin.
		double[][] m = CMatrix2_.arrayDouble3x2_();
		CMatrix2_.rotate_( m, angle );
		double[] t = new double[] { x_, y_ };
		CMatrix2_.apply_( m, t );
		return new CVector2D( t[0], t[1] );	}
	
	/**
	 * Returns interpolated position of two vector multiplied by rate.
	 * @param a
	 * @param b
	 * @param t rate
	 * @return
	 */
	static public CVector2D interporate( CVector2D a, CVector2D b, double t ) {
		// Misspelled alias kept alongside interpolate; both give the same result.
		return a.interpolate( b, t );
	}
	
	/**
	 * Returns interpolated position of two vector multiplied by rate.
	 * @param a
	 * @param t rate
	 * @return
	 */
	public CVector2D interporate( CVector2D a, double t ) {
		return interpolate( a, t );
	}
	
	
	/**
	 * Returns interpolated position of two vector multiplied by rate.
	 * @param a
	 * @param b
	 * @param t rate
	 * @return
	 */
	static public CVector2D interpolate( CVector2D a, CVector2D b, double t )
	{
		return a.interpolate( b, t );
	}
	
	/**
	 * Returns interpolated position of two vector multiplied by rate.
	 * @param a
	 * @param t rate
	 * @return
	 */
	public CVector2D interpolate( CVector2D a, double t )
	{
		// Computes this + (a - this) * t, so t = 0 gives this and t = 1 gives a. Values outside 0
		// to 1 extrapolate. Example: this (0, 0), a (4, 2), t = 0.5 gives (2, 1).
		CVector2D ret = a.sub( this );
		ret.mul_( t );
		ret.add_( this );
		return ret;
	}
	
	/**
	 * Compound assignment of plus operation
	 * @param v
	 */
	public void add_( CVector2D v ) { x_ += v.x_; y_ += v.y_; }
	
	/**
	 * Compound assignment of subtract operation
	 * @param v
	 */
	public void sub_( CVector2D v ) { x_ -= v.x_; y_ -= v.y_; }
	
	/**
	 * Compound assignment of plus operation
	 * @param a value to plus
	 */
	public void add_( double a ) { x_ += a; y_ += a; }
	
	/**
	 * Compound assignment of subtraction operation
	 * @param a value to subtract
	 */
	public void sub_( double a ) { x_ -= a; y_ -= a; }
	
	/**
	 * Compound assignment of multiplication operation
	 * @param rate multiply rate
	 */
	public void mul_( double rate ) 	{ x_ *= rate; y_ *= rate; }
	
	/**
	 * Compound assignment of division operation
	 * @param d divider
	 */
	public void div_( double d )		{ x_ /= d; y_ /= d; }
	
	/**
	 * Returns X-axis negated vector
	 * @return
	 */
	public CVector2D negateX() { return new CVector2D( -x_, y_ ); }
	
	/**
	 * Returns Y-axis negated vector
	 * @return
	 */
	public CVector2D negateY() { return new CVector2D( x_, -y_ ); }
	
	/**
	 * Returns division operation result
	 * @param a dividing value
	 * @return returning value
	 */
	public CVector2D div( double a ) {
		// Dividing by zero gives infinity or NaN components, not an exception.
		return new CVector2D( x_ / a, y_ / a );	}
	
	/**
	 * Returns subtraction operation result
	 * @param v value subtracting
	 * @return returning value
	 */
	public CVector2D sub( CVector2D v ) {
		return new CVector2D( x_ - v.x_, y_ - v.y_ );	}
	
	/**
	 * Returns addition operation result
	 * @param v value to add
	 * @return value added
	 */
	public CVector2D add( CVector2D v ) {
		return new CVector2D( x_ + v.x_, y_ + v.y_ );	}
	
	/**
	 * Returns vector transformed by given matrix
	 * @param v transforming matrix
	 * @return transformed copy
	 */
	public CVector2D mul( CMatrix2D_ v )
	{
		double[] p = new double[]{ x_, y_ };
		// The matrix writes its result into p in place.
		v.apply( p );
		return new CVector2D( p[0], p[1] );
	}
	
	/**
	 * Returns multiplication operation result
	 * @param rate
	 * @return
	 */
	public CVector2D mul( double rate )
		{ return new CVector2D( x_ * rate, y_ * rate );	}
	
	/**
	 * Returns mid point of two vectors
	 * @param b another vector
	 * @return Mid point
	 */
	public CVector2D midPoint( CVector2D b ) {
		// Example: (1, 2) and (3, 6) give (2, 4).
		return new CVector2D( ( x_ + b.x_ ) / 2, ( y_ + b.y_ ) / 2 );	}
	
	/**
	 * Returns mid point of two vectors
	 * @param a a vector
	 * @param b another vector
	 * @return mid point.
	 */
	public static CVector2D midpoint( CVector2D a, CVector2D b )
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
	public static double CalculateAngle( CVector2D a, CVector2D b )
	{
		// Both arguments are taken as vectors from the origin. A zero length has no direction, so
		// 0 is returned instead of dividing by zero.
		double s1 = a.scalar();
		double s2 = b.scalar();
		if ( s1 == 0 || s2 == 0 ) return 0;
		double dis = b.sub( a ).scalar();
		// Law of cosines with the sign flipped, so this is pi minus the angle between a and b.
		// Parallel vectors give pi and opposite vectors give 0.
		return Math.acos( Math.max( -1.0, Math.min( 1.0, ( dis * dis - s1 * s1 - s2 * s2 ) / ( 2 * s1 * s2 ) ) ) );
	}
	
	/**
	 * Calculates angle of inner polygon
	 * @param a point
	 * @param b another point
	 * @return angle calculated
	 */
	public static double CalculateInnerAngle( CVector2D a, CVector2D b ) {
		// Recovers the ordinary angle between a and b. Example: a (1, 0) and b (0, 1) give pi/2.
		return Math.PI - CalculateAngle( a, b );	}
	
	/**
	 * Returns scalar value of this vector.
	 * @return scalar value
	 */
	public double scalar()
	{
		return Math.sqrt( x_ * x_ + y_ * y_ );
	}
	
	/**
	 * Sets scalar value
	 * @param len value to set
	 */
	public void setScalar( double len )
	{
		// A zero vector has no direction to scale, so it is left unchanged. A negative len flips
		// the direction.
		final double pre = scalar();
		if ( pre == 0 ) return;
		final double rate = len / pre;
		x_ *= rate;
		y_ *= rate;
	}
	
	/**
	 * Returns float vector which is this.
	 * @param buf buffer storing value
	 * @param oft start offset of buffer
	 * @return next offset((tail + 1) of buffer
	 */
	public int toFloatArray( float[] buf, int oft )
	{
		// Values are narrowed to float, so precision can be lost. buf needs room for two elements
		// from oft.
		buf[ oft++ ] = (float)x_;
		buf[ oft++ ] = (float)y_;
		return oft;
	}
	
	@Override
	public String toString()
	{
		// Non-negative components get a leading space so columns line up with negative ones.
		return "(" + ( x_ >= 0 ? " " : "" ) + x_ + "," + ( y_ >= 0 ? " " : "" ) + y_ + ")";
	}
}
