/*
 * Wraps a CSnakeCube for the application. The constructor builds the orbit set chosen by rotation
 * type and polyhedron number, and the Rotate methods turn user rotations into twists.
 */
package jzzz;

class CSnakeCubeObj extends CHexaObj {
	CSnakeCubeObj(CPolyhedraType pt, CMainAppletIF mainapp) {
		super(pt, mainapp);
		cube_.init();
		
		int rotType = GetRotType();
		int polyhedraNo = GetPolyhedraNo();
		switch (rotType) {
		case 1: // Face
			// Polyhedron 110 selects table record 1.
			cycleF_ = cube_.initOrbit(0,1+polyhedraNo-110);
			break;
		case 2: // Vertex
			cycleV_ = cube_.initOrbit(1,1+polyhedraNo-40);
			break;
		case 4: // Edge
			cycleE_ = cube_.initOrbit(2,1+polyhedraNo-50);
			break;
		default:
			break;
		}
		SetDrawable(new CGlSnakeCube(this, cube_));
	}

	private CSnakeCube cube_ = new CSnakeCube();
	private int cycleF_ = 0;
	private int cycleV_ = 0;
	private int cycleE_ = 0;
	public void InitObj() {
		super.InitObj();
		stack_.InitStackConf(2);
	}
	public boolean IsInitialized() {
		return cube_.isInitialized();
	}
	protected void RotateE(int nRotate, int rotDir, int div_num) {
		// twist moves contents forward by its shift, so cycle-rotDir moves them back by rotDir;
		// with cycle 8 and rotDir 1 the shift is 7. A cycle still at 0 gives an out-of-range
		// shift, and nothing moves.
		cube_.twist(nRotate, cycleE_-rotDir);
	}
	protected void RotateF(int nRotate, int rotDir, int div_num) {
		cube_.twist(nRotate, cycleF_-rotDir);
	}
	protected void RotateV(int nRotate, int rotDir, int div_num) {
		cube_.twist(nRotate, cycleV_-rotDir);
	}

	public void InitFacets() {
		cube_.init();
	}
	protected boolean OnRandom_() {
		return false;
	}
	public int GetCycleF() { return cycleF_; }
	public int GetCycleV() { return cycleV_; }
	public int GetCycleE() { return cycleE_; }
}
