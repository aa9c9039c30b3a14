/*
 * Adapts C8TetraCube to the hexahedron frame; it is drawn through CGl8TetraCube and counts as
 * initialized when isSolved holds.
 */
package jzzz;

public class C8TetraCubeObj extends CHexaObj {
	private C8TetraCube cube_ = new C8TetraCube();
	
	public C8TetraCubeObj(CPolyhedraType ph, CMainAppletIF f) {
		super(ph, f);
		SetDrawable(gl_ = new CGl8TetraCube(this, cube_));
	}
	
	public int GetCycleF() {
		return 12;
	}

	protected CGl8TetraCube gl_;
	
	public void InitFacets() {
		cube_.init();
	}
	
	public boolean IsInitialized() {
		return cube_.isSolved();
	}

	protected void RotateF(int no, int num, int dir) {
		// Turns are inverted as 12 - num, so num 1 gives 11; dir is ignored.
		cube_.twist(no, 12 - num);
	}

	protected boolean OnRandom_() {
		return false;
	}

	protected void SetGlColors() {
		gl_.setColors();
	}
}
