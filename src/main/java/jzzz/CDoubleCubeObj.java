/*
 * Puzzle object backed by a CDoubleCube: even polyhedron numbers give type 1 (corners only), odd
 * give type 3 (with edges). Twists, solved checks and facet reset go to the cube, and colours to
 * CGlDoubleCube.
 */
package jzzz;

public class CDoubleCubeObj extends CHexaObj
{
	private CDoubleCube cube_;
	private CGlDoubleCube gl_;

	public CDoubleCubeObj(CPolyhedraType type, CMainAppletIF cmaif)
	{
		super(type, cmaif);
		int polyNo = GetPolyhedraNo();
		cube_ = new CDoubleCube(((polyNo & 1) == 0) ? 1 : 3);
		gl_ = new CGlDoubleCube(this, cube_);
		SetDrawable(gl_);
	}

	public void InitObj()
	{
		super.InitObj();
	}

	public boolean IsInitialized()
	{
		return cube_.isSolved();
	}

	protected void RotateF(int id, int m, int fix)
	{
		// Passes 4 - m, the opposite quarter count.
		cube_.twist(id, 4 - m);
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
		return (false);
	}
}
