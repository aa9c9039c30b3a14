package jgeo;

/**
 * 3D vector class representing points or vector
 * this library is for games so many of methods could be quality of games by executing without warning
 */
public class CVector3D_
{
	/**
	 * Fields start at zero, so the no-argument CVector3D constructor gives (0, 0, 0).
	 */
	public double x_ = 0, y_ = 0, z_ = 0;
}
