package jzzz;

/**
 * IGlDiagonalFlipCube:  dimensions shared by diagonal flip cube models
 */
interface IGlDiagonalFlipCube
{
	///dims
	final float bw_ = 0.125f;
	final float bw0_ = 0.15f;
	final float bw1_ = 0.0625f;
	final float scale_ = 0.39375f;
	/**
	 * Equals scale_ + bw1_: 0.39375 + 0.0625 = 0.45625.
	 */
	final float o_ = 0.45625f;
}
