/*
 * Wraps a CStellaSlide as a hexahedron object, draws it through CGlStellaSlide and routes vertex
 * turns to twistV.
 */
package jzzz;

class CStellaSlideObj extends CHexaObj
{
	private CStellaSlide cube_ = new CStellaSlide();

	CStellaSlideObj(CPolyhedraType polyhedraType, CMainAppletIF app)
	{
		super(polyhedraType, app);
		cube_.init();
		SetDrawable(new CGlStellaSlide(this, cube_));
	}
	public int GetCycleV()  //最大値+1
	{
		return 9;
	}

	protected void RotateV(int n, int d, int rot)
	{
		// Against the cycle of 9, d 1-8 maps to 8-1, and d 0 maps to 9, which twistV ignores.
		cube_.twistV(n, 9 - d);
	}
	public boolean IsInitialized()
	{
		return cube_.isInitialized();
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
