/*
 * Drives the GL view of a dino-cube variant. Its faces are built as CSateliteDinoCubeFace objects,
 * and before each draw it rebuilds three rotation matrices, one about each vertex axis linked to
 * the current twist.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

// 恐竜立体の持つ「CGLエンジン」クラス

class CGlSateliteDinoCube extends CGlCube2 {

	@Override
	public CHexaFace FaceInstance() {
		return new CSateliteDinoCubeFace(this);
	}

	//------------------------------------------------
	// 頂点行列

	CMatrix3D m0_[] = {new CMatrix3D(), new CMatrix3D(), new CMatrix3D()};
	
	@Override
	public void PrepareDraw2(CMatrix3D m1, CMatrix3D m2) {
		// The timer phase, taken as a fraction of the full twist angle, is scaled to at most 120
		// degrees. For example, a phase of half the angle gives PI/3, and the sign flips when
		// twistDir_ is set.
		double angle = twistTimer_.phase_ / twistTimer_.angle_ * (Math.PI * 2 / 3.0);
		if (twistDir_) angle = -angle;
		for (int i = 0; i < 3; i++) {
			CVector3D v = CCubeInterface.vVectors_[CCubeBase.GetVVLink(twistNo_, i)];
			m0_[i].SetIdentity();
			m0_[i].rotate(v, angle);
		}
	}

	//------------------------------------------------
	// コンストラクタ

	public CGlSateliteDinoCube(IObj3D o, CCube2 cube, int cubeid) {
		super(o, cube);
	}

}
