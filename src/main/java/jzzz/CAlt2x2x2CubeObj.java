package jzzz;

import zenroRel.REGIONEX;

/**
 * Shape 201 clicks a face edge (24 regions, the other way by the second button); shape 202 clicks
 * one half of a face edge (48 regions), the half giving the way round.
 */
public class CAlt2x2x2CubeObj extends CHexaObj
{
	private CAlt2x2x2Cube cube_;
	private CGlAlt2x2x2Cube gl_;

	public CAlt2x2x2CubeObj(CPolyhedraType type, CMainAppletIF applet)
	{
		super(type, applet);
		cube_ = new CAlt2x2x2Cube(GetPolyhedraNo() == 202 ? 1 : 0);
		SetFaceNotationType(cube_.type_ == 1 ? 3 : 1);
		InitStackConf2(0, cube_.type_ == 1 ? 48 : 24);
		SetDrawable(gl_ = new CGlAlt2x2x2Cube(this, cube_));
	}

	/**
	 * A move is not its own inverse, so the stack counts 1 for a move and 2 for its inverse.
	 */
	@Override public int GetCycleF() { return 3; }

	@Override protected REGIONEX[] MakeRegionsF(boolean inv, double ratio)
	{
		return cube_.type_ == 1 ? MakeRegions48() : MakeRegions24_0();
	}

	@Override public int GetNumRegions(int no)
	{
		// Type 1 has 24 regions and type 0 has 12, all in cycle 0.
		return no == 0 ? (cube_.type_ == 1 ? 24 : 12) : 0;
	}

	@Override protected void RotateF(int no, int n, int l)
	{
		// Type 1 puts the way round in the low bit, as CGlAlt2x2x2Cube reads it.
		int dot = cube_.type_ == 1 ? (no >> 1) + (no & 1) * 24 : no;
		// With a cycle of 3, a count of 2 is the inverse move.
		cube_.twist(dot, n == 2);
	}

	@Override public boolean OnRandom_()
	{
		int num = cube_.type_ == 1 ? 48 : 24;
		// At most 2 * numScrambles_ tries. Stops once the stack's preset holds numScrambles_
		// moves.
		for (int i = numScrambles_ << 1; --i >= 0; ) {
			DoStack(0, rand() % num, 0, true, 0);
			if (GetPresetSize() >= numScrambles_)
				break;
		}
		return true;
	}

	@Override protected void SetGlColors() { gl_.setColors(); }

	@Override public void InitFacets() { cube_.init(); }

	@Override public boolean IsInitialized() { return cube_.isSolved(); }
}
