/*
 * Connects the octagon cube to the polyhedron framework with an 8-step face cycle. The polyhedron
 * number minus 274 selects the layer count and sticker type. Face rotations, reset and solved
 * checks go to the cube.
 */
package jzzz;

public class C24x2OctagonsCubeObj extends CHexaObj
{
	protected C24x2OctagonsCube cube_;
	protected CGl24x2OctagonsCube gl_;
	public C24x2OctagonsCubeObj(CPolyhedraType polyhedra, CMainAppletIF app) {
		super(polyhedra, app);
		int type = GetPolyhedraNo() - 274;
		type &= 3;
		cube_ = new C24x2OctagonsCube(type);
		gl_ = new CGl24x2OctagonsCube(this, cube_);
		SetDrawable(gl_);
	}
	@Override public int GetCycleF() { return 8; }
	@Override public void InitFacets() { cube_.init(); }
	@Override public boolean IsInitialized() { return cube_.isSolved(); }
	/**
	 * 8-ntwist turns the cube the opposite way; for example, ntwist 1 becomes 7.
	 */
	@Override protected void RotateF(int face, int ntwist, int sno) { cube_.twist(face, 8-ntwist); } // 逆回転.
	@Override protected boolean OnRandom_() { return false; }
	@Override protected void SetGlColors() { gl_.setColors(); }
}
