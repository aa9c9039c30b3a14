package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
 * Cube whose twisted face carries circles that spin about their own centres. m0_ and m1_ hold one
 * matrix per quarter of the twisted face; rm_ takes a drawn point back into its face's plane.
 */
class CGlSateliteCube extends CGlCube2 {
	protected int type_;
	protected CMatrix3D[] m0_ = {new CMatrix3D(), new CMatrix3D(), new CMatrix3D(), new CMatrix3D()};
	protected CMatrix3D[] m1_ = {new CMatrix3D(), new CMatrix3D(), new CMatrix3D(), new CMatrix3D()};
	/**
	 * rm_ is the inverseFaceMatrices_ array itself, shared rather than copied.
	 */
	protected CMatrix3D[] rm_ = inverseFaceMatrices_;

	public CGlSateliteCube(IObj3D obj, CCube2 cube, int type) {
		super(obj, cube);
		type_ = type;
	}

	protected void setM0(CMatrix3D m, CVector3D v, double angle) {
		setM(m0_, m, v, angle);
	}

	protected void setM1(CMatrix3D m, CVector3D v, double angle) {
		setM(m1_, m, v, angle);
	}

	/**
	 * v is the centre of the circle of quarter 0 in the plane of the twisted face; quarter i is
	 * quarter 0 turned i times by (x,y)->(y,-x), as CHexaFace lays them out.
	 */
	private void setM(CMatrix3D[] ms, CMatrix3D m, CVector3D v, double angle) {
		double x = v.x_, y = v.y_;
		for (int i = 0; i < 4; ++i) {
			// Each matrix takes a point into face 0's plane, moves the circle's centre to the
			// origin, spins, moves back, goes onto the twisted face, then applies m. This order
			// makes the circle spin about its own centre.
			ms[i].copy(rm_[twistNo_]);
			ms[i].translate(-x, -y, 0);
			// twistDir_ reverses the spin.
			ms[i].rotateZ(twistDir_ ? -angle : angle);
			ms[i].translate(x, y, 0);
			ms[i].mul(faceMatrices_[twistNo_]);
			ms[i].mul(m);
			// The next quarter's centre is (x, y) -> (y, -x); for example (1, 2) becomes (2, -1).
			double t = x;
			x = y;
			y = -t;
		}
	}
}
