package jzzz;

/**
 * Constants shared by diagonal slide cubes.
 */
interface IDiagSlideCube
{
	/**
	 * Equals 1/32, which a float holds exactly.
	 */
	final float w_ = 0.03125f;
}
