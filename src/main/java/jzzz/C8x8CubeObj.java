/*
 * Wraps C8x8Cube for the hexahedron frame, taking its type from the polyhedron number's low bit.
 */
package jzzz;

public class C8x8CubeObj extends CHexaObj {
	private CGl8x8Cube gl_;
	private C8x8Cube cube_ = null;
	
	public C8x8CubeObj(CPolyhedraType ph, CMainAppletIF f) {
		super(ph, f);

		cube_ = new C8x8Cube(GetPolyhedraNo() & 1);
		
		gl_ = new CGl8x8Cube(this, cube_);
		
		SetDrawable(gl_);
	}
	
	public void InitObj() {
		super.InitObj();
	}
		
	public boolean IsInitialized() {
		return cube_.isSolved();
	}
	
	protected void RotateF(int no, int num, int dir) {
		// dir 1 selects orbit sets 6-11 and turns are inverted; for example, no 2, dir 1, num 1
		// gives twist(8, 3).
		if (dir == 1) {
			no += 6;
		}
		cube_.twist(no, 4 - num);		
	}

	protected void SetGlColors() {
		gl_.setColors();
	}

	public void InitFacets() {
		cube_.init();
	}
}
