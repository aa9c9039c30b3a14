/*
 * Connects the two-layer cube to the polyhedron framework. The polyhedron number picks the colour
 * type, rotations, reset and solved checks go to the cube, and a GL drawable renders it.
 */
package jzzz;

public class C24x2CubeObj extends CHexaObj
{
	private CGl24x2Cube gl_;
	private C24x2Cube cube_ = null;
	public C24x2CubeObj(CPolyhedraType polyhedra, CMainAppletIF app) {
		super(polyhedra, app);
		// Number 127 maps to type 0, and the mask keeps the type within 0..3.
		int type = GetPolyhedraNo() - 127;
		type &= 3;
		cube_ = new C24x2Cube(type);
		cube_.init();
		gl_ = new CGl24x2Cube(this, cube_);
		SetDrawable(gl_);
	}
	@Override public void InitObj() { super.InitObj(); }
	@Override public boolean IsInitialized() { return cube_.isSolved(); }
	/**
	 * Each rotation passes the complement of ntwist, which reverses the direction; for example,
	 * ntwist 1 becomes 3 for faces, 2 for corners and 1 for edges.
	 */
	@Override protected void RotateF(int face, int ntwist, int sno) { cube_.twistF(face, 4-ntwist); }
	@Override protected void RotateV(int v, int ntwist, int sno) { cube_.twistV(v, 3-ntwist); }
	@Override protected void RotateE(int e, int ntwist, int sno) { cube_.twistE(e, 2-ntwist); }
	@Override protected void SetGlColors() { gl_.setColors(); }
	@Override public void InitFacets() { cube_.init(); }
	@Override protected boolean OnRandom_() { return false; }
}
