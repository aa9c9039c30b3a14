/*
 * Chooses the slide cube's axis kind from the rotation type and builds the model and its renderer.
 * Each twist kind is passed to the model as a number of steps.
 */
package jzzz;

public class C12SlideCubeObj extends CHexaObj {
	private CGl12SlideCube gl_;
	private C12SlideCube cube_;
	private int cycle_;

	public C12SlideCubeObj(CPolyhedraType type, CMainAppletIF ifa) {
		super(type, ifa);
		int axType;
		int variant;
		switch (GetRotType()) {
			case 2:
				axType = 1;
				variant = GetPolyhedraNo() - 62;
				break;
			case 4:
				axType = 2;
				variant = GetPolyhedraNo() - 61;
				break;
			default:
				axType = 0;
				variant = GetPolyhedraNo() - 217;
				break;
		}
		// The second puzzle of each pair gives every edge piece a color of its own.
		cube_ = new C12SlideCube(axType, variant == 1);
		cycle_ = cube_.cycle_;
		gl_ = new CGl12SlideCube(this, cube_);
		SetDrawable(gl_);
	}
	public int GetCycleF() {
		// Only the axis kind the model turns reports the model's cycle: 4 for faces, 12 for
		// vertices or edges.
		return cube_.axType_ == 0 ? cycle_ : super.GetCycleF();
	}
	public int GetCycleV() {
		return cube_.axType_ == 1 ? cycle_ : super.GetCycleV();
	}
	public int GetCycleE() {
		return cube_.axType_ == 2 ? cycle_ : super.GetCycleE();
	}
	public void InitFacets() {
		cube_.init();
	}
	public boolean IsInitialized() {
		return cube_.isSolved();
	}
	protected void RotateF(int axis, int to, int mode) {
		// Twists by the complement of to. With cycle 4 and to = 1 the model moves 3 steps, and to
		// = 0 gives 4, which twist reduces to none.
		cube_.twist(axis, cycle_ - to);
	}
	protected void RotateV(int axis, int to, int mode) {
		cube_.twist(axis, cycle_ - to);
	}
	protected void RotateE(int axis, int to, int mode) {
		cube_.twist(axis, cycle_ - to);
	}
	protected boolean OnRandom_() {
		return false;
	}
	protected void SetGlColors() {
		gl_.setColors();
	}
}
