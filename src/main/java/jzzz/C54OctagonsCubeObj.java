/*
 * Binds C54OctagonsCube to the hexahedron framework: the polyhedron number minus 236 picks the
 * cube variant, and face turns, with a cycle of 8, are forwarded reversed. The solved check and
 * reset go straight to the cube, and the GL drawable sets the colors.
 */
package jzzz;

import zenroRel.REGIONEX;

public class C54OctagonsCubeObj extends CHexaObj
{
	private CGl54OctagonsCube gl_;
	private C54OctagonsCube cube_ = null;

	public C54OctagonsCubeObj(CPolyhedraType type, CMainAppletIF cmaif)
	{
		super(type, cmaif);
		cube_ = new C54OctagonsCube(GetPolyhedraNo() - 236);
		gl_ = new CGl54OctagonsCube(this, cube_);
		SetFaceNotationType(1);
		InitStackConf2(0, 24);
		SetDrawable(gl_);
	}

	protected REGIONEX[] MakeRegionsF(boolean flag, double d)
	{
		return MakeRegions24_0();
	}

	public int ConvertRegion(boolean flag, int i, int j)
	{
		// Face index i sits in the upper 16 bits above the converted region.
		return (i << 16) | ConvertRegion24_0(flag, j);
	}

	public int GetNumRegions(int facenum)
	{
		if (facenum != 0) return 0;
		return 12;
	}

	public void InitObj()
	{
		super.InitObj();
	}

	public boolean IsInitialized()
	{
		return cube_.isSolved();
	}

	public int GetCycleF()
	{
		return 8;
	}

	protected void RotateF(int slot, int cnt, int k)
	{
		// 8 - cnt turns the cube the opposite way; cnt 0 becomes 8, which twist wraps to no move.
		cube_.twist(slot, 8 - cnt);
	}

	protected void SetGlColors()
	{
		gl_.setColors();
	}

	public void InitFacets()
	{
		cube_.init();
	}

	protected boolean OnRandom_()
	{
		return false;
	}

}
