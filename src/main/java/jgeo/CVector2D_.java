package jgeo;

/**
 * 2D vector class representing points or vector
 * this library is for games so many of methods could be quality of games by executing without warning
 */
public class CVector2D_
{
	/**
	 * Public mutable fields; subclasses and other classes read and write them directly.
	 */
	public double x_, y_;
}
