/*
 * Base for tetrahedron drawers that do no polyhedron analysis. It hands the shared tetrahedron
 * colour, vector and link tables to CGlObj and starts twists about a vertex, edge or face axis.
 */
package jzzz;

import jgeo.CVector3D;

//---------------------------------------------------------------------------
//
//	CGLTetra_.java : 多面体解析処理を行わないテトラ系描画クラス
//


public abstract class CGlTetra_ extends CGlObj implements CTetraInterface {
	public CGlTetra_(IObj3D obj) {
		super(obj, tetraColorRefs_, fVectors_, vVectors_, eVectors_,
				ffLinks_, feLinks_, vfLinks_, evLinks_);
		borderWidth_ = 0.00625;
	}
	public void TwistAnimation(int mode, int twistNo, boolean twistDir) {
		CVector3D twistAxis = null;
		double twistAngle = 0;
		twistNo_ = twistNo;
		twistDir_ = twistDir;
		switch (mode) {
		case 1: //頂点
			twistAxis = new CVector3D(CTetraBase.vVectors_[twistNo]);
			// A vertex turn is one step of the vertex cycle; for example, a cycle of 3 gives 2π/3.
			twistAngle = Math.PI * 2.0 / GetPolyhedra().GetCycleV();
			break;
		case 2: //辺
		{
			// Entries k and 5 - k point in opposite directions; an edge turn is a half turn.
			double[][] axis = { { 0, 0, 1 }, { -1, 1, 0 }, { 1, 1, 0 },
					{ -1, -1, 0 }, { 1, -1, 0 }, { 0, 0, -1 }, };
			twistAxis = new CVector3D(axis[twistNo][0], axis[twistNo][1],
					axis[twistNo][2]);
		}
			twistAngle = Math.PI;
			break;
		default: //面
			twistAxis = new CVector3D(CTetraBase.fVectors_[twistNo]);
			twistAngle = Math.PI * 2.0 / GetPolyhedra().GetCycleF();
			break;
		}
		// Bit 30 marks a twist in progress; bit 0 records the reversed direction that goes with
		// the negated axis.
		state_ |= 1 << 30;
		if (twistDir) {
			twistAxis = twistAxis.mul(-1.0);
			state_ |= 1 << 0;
		}
		twistTimer_.Init(twistAxis, twistAngle);
	}
}
