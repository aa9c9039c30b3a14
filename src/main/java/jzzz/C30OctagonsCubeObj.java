package jzzz;

public class C30OctagonsCubeObj extends COctagonsCubeObj {

	public C30OctagonsCubeObj(CPolyhedraType polyhType, CMainAppletIF mainApplet) {
		super(polyhType, mainApplet);
		int no = GetPolyhedraNo();
		if (213 <= no && no <= 216) {
			// The four zone masks of C30x8_56x3Cube, inner octagons included.
			C30x8_56x3Cube cube = new C30x8_56x3Cube(no - 213);
			cube_ = cube;
			gl_ = new CGl30x8_56x3Cube(this, cube);
		} else {
			// 3.25.8, its variant with blank centers, and 3.25.9 that leaves the side centers whole.
			int i = no - 192;
			C30OctagonsCube cube = new C30OctagonsCube(i == 2 ? 1 : 0, i == 1 ? 1 : 0);
			cube_ = cube;
			gl_ = new CGl30OctagonsCube(this, cube);
		}
		SetDrawable(gl_);
	}
}
