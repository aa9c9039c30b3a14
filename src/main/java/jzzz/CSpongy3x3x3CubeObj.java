/*
 * Puzzle object for the spongy 3x3x3 cube. It derives the variant from the polyhedron number, owns
 * the cube model and its drawable, and forwards setup, solved checks, twists and colours to them.
 */
package jzzz;

public class CSpongy3x3x3CubeObj extends CHexaObj
{
	private int type_ = 0;
	private CSpongy3x3x3Cube cube_;
	private CGlSpongy3x3x3Cube gl_;
	
	public CSpongy3x3x3CubeObj(CPolyhedraType ad, CMainAppletIF cmaif)
	{
		super(ad, cmaif);
		int no = GetPolyhedraNo();
		// Subtracting 294 and keeping the low two bits gives a variant from 0 to 3.
		no -= 294;
		cube_ = new CSpongy3x3x3Cube(no & 3);
		gl_ = new CGlSpongy3x3x3Cube(this, cube_);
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
	protected void RotateF(int i, int j, int k)
	{
		// Twists have a cycle of 8, so the step count j is passed as 8 - j.
		cube_.twist(i, 8 - j);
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
