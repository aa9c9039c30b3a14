/*
 * Holds three cuboids that share the same size arguments and differ only in the first argument
 * passed to init. apply transforms each cuboid into its own vertex array, and Draw paints cuboid i
 * (0 to 2) from the array the caller supplies.
 */
package jzzz;

import jgeo.CMatrix3F;

class CSponge extends CCubeBase implements
	CMathConstants
{
	static final double bw_ = 0.5 / 8;
	static final double cellSize_ = 0.7629742793221846;
	static final double thickness_ = 0.15801714711854356;
	private CCuboid[] cuboid_ = { new CCuboid(), new CCuboid(), new CCuboid() };
	
	void init()
	{
		cuboid_[0].init(0, cellSize_, cellSize_, thickness_, bw_);
		cuboid_[1].init(1, cellSize_, cellSize_, thickness_, bw_);
		cuboid_[2].init(2, cellSize_, cellSize_, thickness_, bw_);
	}
	
	void apply(CMatrix3F m,
			float[] v0, float[] v1, float[] v2)
	{
		cuboid_[0].apply(m, v0);
		cuboid_[1].apply(m, v1);
		cuboid_[2].apply(m, v2);
	}
	
	void Draw(int i, float[] v, boolean behind, int[] c0, boolean trn)
	{
		cuboid_[i].Draw(v, behind, c0, trn);
	}
}
