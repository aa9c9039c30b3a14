/*
 * Couples the 12-dodecagon cube state to a CGl12DodecagonsCube drawable and maps face and vertex
 * rotations to its twist kinds, with solved state reported as initialized.
 */
package jzzz;

public class C12DodecagonsCubeObj extends CHexaObj
{
	private CGl12DodecagonsCube gl_;
	private C12DodecagonsCube cube_ = null;


	public C12DodecagonsCubeObj(CPolyhedraType prop,CMainAppletIF am)
	{
		super(prop,am);

		{
			cube_ = new C12DodecagonsCube();
			// The last argument is 1 only for rotation type 3 on polyhedron 29, otherwise 0.
			gl_= new CGl12DodecagonsCube(this,cube_,0+((GetRotType()==3&&GetPolyhedraNo()==29)?1:0));
			SetDrawable(gl_);
		}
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
	protected void RotateF(int coord, int count,int AutoPlay)
	{cube_.twist(coord,4-count);}

	@Override
	protected void RotateV(int coord, int count,int AutoPlay)
	{cube_.twist(6+coord,3-count);}


	@Override
	protected void SetGlColors()
	{
		gl_.setColors();
	}

	@Override
	protected boolean OnRandom_()
	{
		return false;
	}

	@Override
	public void InitFacets()
	{
		cube_.init();
	}

}
