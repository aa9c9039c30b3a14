package jzzz;

import jgeo.CMatrix3D;

/**
 * Diffraction cube (CCubeObj2, cycleF_ 8): a step of a face twist turns the face's circle, the
 * centre and the ring pairs of CCube2.cm2_ (the bits of GetCM), by an eighth and the rest of the
 * layer by a quarter. On the middle of three layers the opposite face's circle turns too; the
 * model turns it back in its own frame, which is the twist's own direction in space.
 */
class CGlDiffCube extends CGlCube2 {
	private CMatrix3D m1_ = new CMatrix3D();

	public CGlDiffCube(IObj3D obj, CCube2 cube) {
		super(obj, cube);
		SetCustomDraw(true);
	}

	public CHexaFace FaceInstance() {
		return new CDiffCubeFace(this);
	}

	public void PrepareDraw2(CMatrix3D m, CMatrix3D my) {
		m1_ = new CMatrix3D();
		// m1_ turns by a quarter per unit of twist phase about the twist axis, then applies m.
		// Parts outside cm are drawn with it.
		m1_.rotate(twistTimer_.axis_, getTwistPhase() * Math.PI / 2);
		m1_.mul(m);
	}

	class CDiffCubeFace extends CHexaFace {
		CDiffCubeFace(CGlDiffCube obj) {
			super(obj);
		}

		public void Draw2(CMatrix3D m, CMatrix3D my) {
			CGlDiffCube obj = (CGlDiffCube)obj_;
			int f = obj.twistNo_;
			// mid means three layers with shift held and ctrl not, which moves the middle layer.
			boolean mid = obj.GetPuzzleDef().GetNumLayersF() == 3 && !obj.isCtrl_ && obj.isShift_;
			// This parses as faceIndex_ == f || (faceIndex_ == 5 - f && mid); 5 - f is the
			// opposite face.
			int cm = faceIndex_ == f || faceIndex_ == 5 - f && mid ? ((CCubeObj2)obj.GetPolyhedra()).GetCM() : 0;
			// bit 0 of cm is the centre, bit i+1 ring i
			if ((cm & 1) != 0)
				part0_.Draw(my);
			else
				part0_.Draw2(m, obj.m1_);
			for (int i = 0; i < part_.length; i++)
				for (int j = 0; j < n_; j++)
					if ((cm & (1 << (i + 1))) != 0)
						part_[i][j].Draw(my);
					else
						part_[i][j].Draw2(m, obj.m1_);
		}

		// The centre turns by its orientation, in eighths (CCube2.CFace.rotateCenter8).
		public boolean CustomDraw(int i, CMatrix3D m) {
			// Only part 0, the centre, is drawn here; false leaves every other part to the default
			// drawing.
			if (i != 0)
				return false;
			CGlDiffCube obj = (CGlDiffCube)obj_;
			CMatrix3D mo = new CMatrix3D();
			// The orientation counts eighths, each a turn of pi/4, and is applied before m.
			mo.rotate(CCubeInterface.fVectors_[faceIndex_], -obj.GetCube().GetCenterOrientation(obj.GetFaceNo(faceIndex_)) * Math.PI / 4);
			mo.mul(m);
			part0_.Paint(mo, part0_.colorNo_);
			return true;
		}
	}
}
