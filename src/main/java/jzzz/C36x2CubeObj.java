/*
 * Adapts C36x2Cube to the CHexaObj framework: it derives the cube type from the polyhedron number,
 * wires the cube to its GL drawable, and forwards init, solved checks and face turns to it.
 */
package jzzz;

public class C36x2CubeObj extends CHexaObj
{
	private int			type_	= 0;
	private C36x2Cube	cube_;
	private CGl36x2Cube	gl_;

	public C36x2CubeObj(CPolyhedraType type, CMainAppletIF cmaif)
	{
		super(type, cmaif);
		int i = GetPolyhedraNo() - 262;
		// Numbers from 262 upward map to types 0..3, wrapping every four.
		i &= 3;
		cube_ = new C36x2Cube(i);
		gl_ = new CGl36x2Cube(this, cube_);
		SetDrawable(gl_);
	}

	@Override
	public int GetCycleF()
	{
		return 8;
	}

	@Override
	public void InitObj()
	{
		super.InitObj();
	}

	@Override
	public void InitFacets()
	{
		cube_.init();
	}

	@Override
	public boolean IsInitialized()
	{
		return cube_.isSolved();
	}

	@Override
	protected void RotateF(int f, int k, int digits)
	{
		// The twist level is 8 - k, matching the cycle count of 8 reported by GetCycleF.
		cube_.twist(f, 8 - k);
	}

	@Override
	protected boolean OnRandom_()
	{
		return false;
	}

	@Override
	protected void SetGlColors()
	{
		gl_.setColors();
	}

}
