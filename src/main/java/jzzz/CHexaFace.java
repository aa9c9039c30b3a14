/*
 * Builds the outline corners of the square pieces on one face of a len-by-len grid spanning -1..1
 * in x and y, and Init then derives further vectors through CalcInnerVectors.
 */
package jzzz;

import jgeo.CVector3D;

class CHexaFace extends CGlFace {
	CHexaFace(CGlObj obj) {
		super(obj, 4);
	}

	CHexaFace(CGlObj obj, int pNo) {
		super(obj, 4);
		SetFaceIndex(pNo);
	}

	public void Init() {
		Init_F();
		CalcInnerVectors();
	}

	protected void Init_F() {
		int len = obj_.GetDim();
		double dx = 2.0 / len;
		// An odd size has a centre piece, a square one cell wide kept in part0_.
		if ((len & 1) != 0) {
			dx *= 0.5;
			part0_.outer_[0] = new CVector3D(-dx, dx);
			part0_.outer_[1] = new CVector3D(dx, dx);
			part0_.outer_[2] = new CVector3D(dx, -dx);
			part0_.outer_[3] = new CVector3D(-dx, -dx);
			dx *= 2.0;
		}
		int pNo = 0;
		// Each ring fills one band along the top edge and copies it to the other three sides by
		// mapping (x, y) to (y, -x). For len 3 that is two pieces per side plus the centre piece,
		// nine in all.
		for (int rowno = 0; rowno < (len >> 1); ++rowno) {
			double y = 1.0 - dx * rowno;
			for (int colno = rowno;
					colno <= len - 2 - rowno; ++pNo, ++colno) {
				double x = -1.0 + dx * colno;
				CVector3D[] vv = new CVector3D[]{
					new CVector3D(x, y),
					new CVector3D(x + dx, y),
					new CVector3D(x + dx, y - dx),
					new CVector3D(x, y - dx)
				};
				for (int kk = 0; kk < 4; ++kk) {
					for (int dd = 0; dd < 4; ++dd)
						part_[pNo][kk].outer_[dd]
								= new CVector3D(vv[dd]);
					for (int dd = 0; dd < 4; ++dd) {
						double y_ = vv[dd].y_;
						vv[dd].y_ = -vv[dd].x_;
						vv[dd].x_ = y_;
					}
				}
			}
		}
	}
	protected final static CVector3D[] vv_ = new CVector3D[] {
			new CVector3D(-1, 1),
			new CVector3D(1, 1),
			new CVector3D(1, -1),
			new CVector3D(-1, -1)
	};
	protected final static CVector3D[] ev_ = new CVector3D[] {
			new CVector3D(0, 1),
			new CVector3D(1, 0),
			new CVector3D(0, -1),
			new CVector3D(-1, 0)
	};
}
