package jzzz;

public class CBitBoxObj extends CHexaObj
{
	private CBitBox cube_;
	private CGlBitBox gl_;

	public CBitBoxObj(CPolyhedraType type, CMainAppletIF applet)
	{
		super(type, applet);
		// Puzzle 200 uses type 1, which leaves the outer facets of the turned face unflipped.
		cube_ = new CBitBox(GetPolyhedraNo() == 200 ? 1 : 0);
		SetDrawable(gl_ = new CGlBitBox(this, cube_));
	}

	/**
	 * Only face layers turn, so l is ignored.
	 */
	@Override protected void RotateF(int f, int n, int l) { cube_.twist(f, n); }

	/**
	 * The plain scramble of face turns; CObj1's would turn inner slices, which a bit box lacks.
	 */
	@Override protected boolean OnRandom_() { return false; }

	@Override protected void SetGlColors() { gl_.setColors(); }

	@Override public void InitFacets() { cube_.init(); }

	@Override public boolean IsInitialized() { return cube_.isSolved(); }
}
