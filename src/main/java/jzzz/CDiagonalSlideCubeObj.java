/*
 * Attaches CDiagonalSlideCube to the hexahedral framework as a vertex-turning puzzle with 12 steps
 * per turn, starting solved. RotateV passes 12 - nCycle, so cycle 3 shifts by 9 and cycle 0 passes
 * 12, which twistV ignores. Scrambling returns false without moving anything.
 */
package jzzz;

class CDiagonalSlideCubeObj extends CHexaObj {
	//-------------------------------------------------------
	private CDiagonalSlideCube cube_ = new CDiagonalSlideCube();
	private CGlDiagonalSlideCube gl_;
	CDiagonalSlideCubeObj(CPolyhedraType type, CMainAppletIF camIF) {
		super(type, camIF);
		cube_.init();
		SetDrawable(gl_ = new CGlDiagonalSlideCube(this, cube_));
	}
	@Override public int GetCycleV() { return 12; }
	@Override protected void RotateV(int nID, int nCycle, int nStep) { cube_.twistV(nID, 12 - nCycle); }
	@Override public boolean IsInitialized() { return cube_.isSolved(); }
	@Override public void InitFacets() { cube_.init(); }
	@Override protected boolean OnRandom_() { return false; }
	@Override protected void SetGlColors() { gl_.setColors(); }

}
