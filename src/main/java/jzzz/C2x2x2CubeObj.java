/*
 * Adapts a C2x2x2Cube to the hexahedron puzzle frame, with a CGl2x2x2Cube drawing it. The
 * constructor picks the cube's loop type and color scheme from the polyhedron number and sets the
 * face cycle from the loop type. Face clicks map onto 12 regions of cycle 0.
 */
package jzzz;

import zenroRel.REGIONEX;

public class C2x2x2CubeObj extends CHexaObj
{
	private CGl2x2x2Cube	gl_;

	private C2x2x2Cube		cube_	= null;
	private int				fCycle_	= 4;

	public C2x2x2CubeObj(CPolyhedraType type, CMainAppletIF cmaif)
	{
		super(type, cmaif);
		// Offset from 238: two loop types of three color schemes each.
		int i = GetPolyhedraNo() - 238;
		cube_ = new C2x2x2Cube(i / 3, i % 3);
		gl_ = new CGl2x2x2Cube(this, cube_);
		// A type 0 cubie is home after one lap of 4, the other type after two.
		fCycle_ = (cube_.type_ == 0) ? 4 : 8;

		SetFaceNotationType(1);
		InitStackConf2(0, 24);
		SetDrawable(gl_);
	}

	@Override
	protected REGIONEX[] MakeRegionsF(boolean terse, double distance)
	{
		return MakeRegions24_0();
	}

	@Override
	public int ConvertRegion(boolean clicked, int cycleControl, int cycleRegion)
	{
		// The control sits above bit 16, the region below.
		return (cycleControl << 16) | ConvertRegion24_0(clicked, cycleRegion);
	}

	@Override
	public int GetNumRegions(int cycle)
	{
		return (cycle != 0) ? 0 : 12;
	}

	@Override
	public boolean IsInitialized()
	{
		return cube_.isSolved();
	}

	@Override
	public int GetCycleF()
	{
		return fCycle_;
	}

	@Override
	protected void RotateF(int f, int k, int v)
	{
		// Counts the turn backwards within the cycle, so k = 1 on a cycle of 4 twists 3 steps.
		cube_.twist(f, fCycle_ - k);
	}

	@Override
	protected void SetGlColors()
	{
		gl_.setColors();
	}

	@Override
	public void InitFacets()
	{
		cube_.init();
	}

	@Override
	protected boolean OnRandom_()
	{
		return false;
	}
}
