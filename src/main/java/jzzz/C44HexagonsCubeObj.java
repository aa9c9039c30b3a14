/*
 * Adapts a C44HexagonsCube to the hexahedron frame, choosing its twist type and color scheme from
 * the rotation type and polyhedron number. Vertex and edge twists turn the same cube with cycle
 * olen_.
 */
package jzzz;

public class C44HexagonsCubeObj extends CHexaObj {
	private C44HexagonsCube cube_;
	private CGl44HexagonsCube gl_;

	public C44HexagonsCubeObj(CPolyhedraType type, CMainAppletIF cmaif) {
		super(type, cmaif);
		int no = GetPolyhedraNo();
		if (GetRotType() == 2) {
			// 4.11.3 and 4.11.4 (types 3 and 4), each with the plain and the tagged color scheme.
			no -= 66;
			// For example, number 69 gives no = 3, so type 4 with scheme 1.
			cube_ = new C44HexagonsCube(3 + (no >> 1), no & 1);
		} else {
			// Vertex and edge axes together: type 0.
			cube_ = new C44HexagonsCube(0, no - 10);
		}
		gl_ = new CGl44HexagonsCube(this, cube_);
		SetDrawable(gl_);
	}
	public int GetCycleV() { return cube_.olen_; }
	public int GetCycleE() { return cube_.olen_; }
	public void InitFacets() { cube_.init(); }
	public boolean IsInitialized() { return cube_.isSolved(); }
	protected void RotateV(int vertex, int n, int line) { cube_.twist(vertex, n); }
	/**
	 * Edge axes follow the 8 vertex axes.
	 */
	protected void RotateE(int edge, int n, int line) { cube_.twist(8 + edge, n); }
	protected boolean OnRandom_() { return false; }
	protected void SetGlColors() { gl_.setColors(); }
}
