/*
 * Adapts C3x3x3Cube0 to the CHexaObj framework. It decodes turn type and colour scheme from the
 * polyhedron number, sets the face cycle from the type, uses the 24-region click layout, and
 * forwards init, solved checks and turns to the cube.
 */
package jzzz;

import zenroRel.REGIONEX;

public class C3x3x3CubeObj0 extends CHexaObj
{
	private CGl3x3x3Cube0	gl_;

	private C3x3x3Cube0		cube_	= null;
	private int				fCycle_	= 6;

	public C3x3x3CubeObj0(CPolyhedraType type, CMainAppletIF cmaif)
	{
		super(type, cmaif);
		int i = GetPolyhedraNo() - 244;
		// Offset i gives type i>>1 and scheme i&1: number 247 gives i = 3, so type 1 and scheme 1.
		cube_ = new C3x3x3Cube0((i >> 1), (i & 1));
		gl_ = new CGl3x3x3Cube0(this, cube_);
		// Type 0 turns have 6 steps per cycle and the other types 12, which GetCycleF and RotateF
		// both use.
		fCycle_ = (cube_.type_ == 0) ? 6 : 12;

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
		// The control cycle goes in the upper 16 bits and the converted region in the lower ones.
		return (cycleControl << 16) | ConvertRegion24_0(clicked, cycleRegion);
	}

	@Override
	public int GetNumRegions(int cycle)
	{
		// Only cycle 0 has regions, twelve of them.
		return (cycle != 0) ? 0 : 12;
	}

	@Override
	public void InitObj()
	{
		super.InitObj();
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
		// k steps are applied as a twist of fCycle_ - k.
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
