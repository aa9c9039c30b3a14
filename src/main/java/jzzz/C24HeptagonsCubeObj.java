/*
 * Adapts C24HeptagonsCube to CHexaObj: the polyhedra number minus 234 picks the coloring type,
 * regions come from the shared 24-piece helpers, and twists are seven-step cycles applied in
 * reverse.
 */
package jzzz;

import zenroRel.REGIONEX;

public class C24HeptagonsCubeObj extends CHexaObj {
	private CGl24HeptagonsCube gl_;
	private C24HeptagonsCube cube_ = null;

	public C24HeptagonsCubeObj(CPolyhedraType type, CMainAppletIF cmaif) {
		super(type, cmaif);

		{
			int t = GetPolyhedraNo() - 234;
			cube_ = new C24HeptagonsCube(t);

			gl_ = new CGl24HeptagonsCube(this, cube_);
			SetFaceNotationType(2);
			InitStackConf2(0, 24);
			SetDrawable(gl_);
		}
	}
	protected REGIONEX[] MakeRegionsF(boolean n, double sin_theta) {
		return MakeRegions24_1();
	}
	/**
	 * Packs the face into the upper 16 bits, with the converted region below.
	 */
	public int ConvertRegion(boolean n, int face, int boff) { return (face << 16) | ConvertRegion24_1(n, boff); }
	public int GetNumRegions(int shape_type_index) {
		switch (shape_type_index) {
		// Only shape index 0 has regions, 12 of them; any other index reports none.
		case 0: return 12;
		}
		return 0;
	}
	public void InitObj() {
		super.InitObj();
	}
	public boolean IsInitialized() { return cube_.isSolved(); }
	public int GetCycleF() { return 7; }
	protected void RotateF(int face, int n, int next) {
		// 7 - n reverses the direction; for example, n=1 twists 6 steps.
		cube_.twist(face, 7 - n);
	}
	protected void SetGlColors() { gl_.setColors(); }
	public void InitFacets() { cube_.init(); }
	protected boolean OnRandom_() { return false; }
}
