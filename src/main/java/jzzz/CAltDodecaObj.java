package jzzz;

import zenroRel.REGIONEX;

/**
 * Alternating dodecahedron (type 105): 60 twists, one for each edge of each face.
 */
public class CAltDodecaObj extends CDodecaObj_ implements CDodecaLinks
{
	private CGlAltDodeca gl_ = null;
	private CAltDodeca dodeca_ = null;

	@Override
	public int GetCycleF()
	{
		return dodeca_.cycle_;
	}

	protected CAltDodecaObj(CPolyhedraType polyhedraType, CMainAppletIF ftpp)
	{
		super(polyhedraType, ftpp);
		dodeca_ = new CAltDodeca();
		gl_ = new CGlAltDodeca(this, dodeca_);
		SetDrawable(gl_);
		SetFaceNotationType(1);
		// Stack configuration 1. The table then has 60 entries, one per twist.
		CStack.InitStackConf(1);
		InitStackConf2(0, 60);
	}

	@Override
	public void InitFacets()
	{
		dodeca_.init();
	}

	@Override
	protected void SetGlColors()
	{
		gl_.setColors(f0_, v0_);
	}

	@Override
	public boolean IsInitialized()
	{
		return dodeca_.isSolved();
	}

	/**
	 * More than half a cycle is taken as the inverse twist, which CGlAltDodeca also animates.
	 */
	@Override
	protected void RotateF(int dot, int n, int line)
	{
		int cycle = GetCycleF();
		// For example, with a cycle of 6, n = 3 stays 3 and n = 4 becomes -2.
		dodeca_.twist(dot, n <= cycle / 2 ? n : n - cycle);
	}

	@Override
	protected boolean OnRandom_()
	{
		return false;
	}

	@Override
	protected REGIONEX[] MakeRegionsF(boolean enCode, double zoom)
	{
		return MakeRegions60_0();
	}
}
