/*
 * Turns the polyhedra number into kind i / 3 and sticker type i % 3; i = 4 gives kind 1, type 1,
 * and a matching renderer.
 */
package jzzz;

public class C24OctagonsCubeObj extends COctagonsCubeObj {

	public C24OctagonsCubeObj(CPolyhedraType polyhType, CMainAppletIF mainApplet) {
		super(polyhType, mainApplet);
		// 3.25.6 and 3.25.7, each in three sticker types.
		int i = GetPolyhedraNo() - 186;
		C24OctagonsCube cube = new C24OctagonsCube(i / 3, i % 3);
		cube_ = cube;
		gl_ = (cube.kind_ == 0) ? new CGl24OctagonsCube0(this, cube) : new CGl24OctagonsCube1(this, cube);
		SetDrawable(gl_);
	}
}
