package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
 * Face of CGlClockworkCube. While a twist runs, each part follows the layer that holds it: the
 * face layer the whole twist, the next two layers two and one third of it, the last none.
 */
class CClockworkCubeFace extends CHexaFace
{
	CClockworkCubeFace(CGlClockworkCube obj)
	{
		super(obj);
	}

	public void Draw2(CMatrix3D m, CMatrix3D m2)
	{
		CGlClockworkCube obj = (CGlClockworkCube)obj_;
		CVector3D axis = CCubeInterface.fVectors_[obj.twistNo_];
		draw2(part0_, axis, m, m2, obj);
		for (int i = 0; i < part_.length; i++) {
			for (int j = 0; j < n_; j++)
				draw2(part_[i][j], axis, m, m2, obj);
		}
	}

	private static void draw2(CGlFacePart p, CVector3D axis, CMatrix3D m, CMatrix3D m2,
			CGlClockworkCube obj)
	{
		// A part without vertices has no height to sort by and stays with the fixed layer.
		if (p.nv_ == 0) {
			p.Draw(m);
			return;
		}
		// The height of the part's centre along the twist axis: 1 on the twisted face, -1 on the
		// opposite one, so each of the four layers spans a half.
		double t = 0;
		for (int i = 0; i < p.nv_; i++) {
			CVector3D v = p.outer_[i];
			t += v.x_ * axis.x_ + v.y_ * axis.y_ + v.z_ * axis.z_;
		}
		// Dividing by the vertex count and the squared axis length gives the mean projection in
		// units of the axis.
		t /= p.nv_ * (axis.x_ * axis.x_ + axis.y_ * axis.y_ + axis.z_ * axis.z_);
		// Above 0.5 the face layer (m2), (0, 0.5] the second layer (m1_), (-0.5, 0] the third
		// (m2_), below that the last layer, which does not move.
		if (t > 0.5)
			p.Draw(m2);
		else if (t > 0.0)
			p.Draw(obj.m1_);
		else if (t > -0.5)
			p.Draw(obj.m2_);
		else
			p.Draw(m);
	}
}
