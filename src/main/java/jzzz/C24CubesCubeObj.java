/*
 * Adapts C24CubesCube to the CHexaObj framework: it builds the cube and its GL drawable from the
 * polyhedra number and forwards init, the solved check, twists and color updates to them.
 */
package jzzz;

public class C24CubesCubeObj extends CHexaObj {
	private C24CubesCube cube_ = null;
	private CGl24CubesCube gl_ = null;

	public C24CubesCubeObj(CPolyhedraType type, CMainAppletIF cmaif) {
		super(type, cmaif);

		final int rs[] = new int[] { 4, 5, 2, 3 };

		// Example: polyhedra number 283 gives i=5, so twistType 1 and stickerType 1.
		int i = GetPolyhedraNo() - 278;
		{
			cube_ = new C24CubesCube(i >> 2, i & 3);
			gl_ = new CGl24CubesCube(this, cube_);
			SetDrawable(gl_);
		}
	}
	public int GetCycleF() {
		return (cube_.twistType_ == 2) ? 12 : 8;
	}
	public void InitFacets() { cube_.init(); }
	public boolean IsInitialized() { return cube_.isSolved(); }
	protected void RotateF(int area, int kind, int no) {
		// Twisting by the cycle minus kind turns the other way; for example, kind 1 with cycle 8
		// twists 7 steps.
		cube_.twist(area, GetCycleF() - kind);
	}
	protected boolean OnRandom_() {
		return false;
	}
	protected void SetGlColors() { gl_.setColors(); }
}
