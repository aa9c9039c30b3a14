/*
 * Exposes C32x3Cube as a puzzle object whose type is the polyhedron number minus 209.
 */
package jzzz;

//////////////////////////////////////////////////////////////////////////////////
// class C32x3CubeObj
//
public class C32x3CubeObj extends CHexaObj {
	
	public C32x3CubeObj(CPolyhedraType type, CMainAppletIF cmaif) {
		super(type, cmaif);
		int type_ = GetPolyhedraNo() - 209;
		cube_ = new C32x3Cube(type_);
		gl_ = new CGl32x3Cube(this, cube_);
		SetDrawable(gl_);
	}
	
	public int GetCycleF() {
		return 4 * 3;
	}

	public void InitFacets() {
		cube_.init();
	}

	public boolean IsInitialized() {
		return cube_.isSolved();
	}
	
	protected void RotateF(int k, int n, int d) {
		// Reverses direction, so n = 1 twists by 11, and n = 12 gives 0, which twist ignores.
		cube_.twist(k, 4*3-n);
	}
	
	protected boolean OnRandom_() {
		return false;
	}
	
	protected void SetGlColors() {
		gl_.setColors();
	}
	
	private C32x3Cube cube_ = null;
	protected CGl32x3Cube gl_ = null;

}
