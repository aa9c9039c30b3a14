/*
 * Double constants for the square roots of 3 and 2 and for pi.
 */
package jzzz;

public interface CMathConstants
{
	double sqrt3_ = 1.7320508075688772;
	double sqrt2_ = 1.4142135623730951;
	double PI = 3.141592653589793;
}
