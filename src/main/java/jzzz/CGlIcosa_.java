/*
 * Supplies an icosahedral puzzle's drawing object with its geometry and turns twist requests into
 * animated rotations. The constructor passes the base class the static face, vertex and edge
 * vector tables and link tables from CIcosaLinks. These static tables are filled when the class is
 * initialized, before any constructor runs. TwistAnimation picks an axis and angle, sets the
 * twisting and reverse bits in state_ and starts twistTimer_. Each table lists its directions
 * symmetrically, so entry k and entry n-1-k point opposite ways, and the twist code relies on
 * this.
 */
package jzzz;

import jgeo.CVector3D;

abstract class CGlIcosa_ extends CGlObj implements CIcosaLinks
{
	public CGlIcosa_(IObj3D polyhedra)
	{
		super(polyhedra, icosaColorRefs_,
			fVectors_, vVectors_, eVectors_,
			CIcosaLinks.fvLinks3_[0], CIcosaLinks.feLinks30_, CIcosaLinks.vfLinks30_,null);
		// Only rotation type 4 with polyhedra number 7 narrows the border; every other combination
		// keeps the inherited borderWidth_.
		switch(GetRotType())
		{
		case 4:
			switch(GetPolyhedraNo())
			{
			case 7: borderWidth_ = 0.0078125; break;
			}
			break;
		 }
	}
	public void TwistAnimation(int twistPos, int twistType, boolean twistDir)
	{
		GetMask(twistPos);
		boolean twistTwice = false;
		double angle = 0.0;
		CVector3D axis = new CVector3D();
		twistNo_ = twistType;
		twistDir_ = twistDir;
		// twistPos 0 uses face axes, 1 vertex axes and 2 edge axes. Each case folds the upper half
		// of the twist numbers onto the lower half and sets twistTwice, so that the axis is
		// negated later.
		switch(twistPos)
		{
		case 0:
			// Twist numbers 10 to 19 map to 19-n. For example, twistNo_ 12 becomes type 7. Types 4
			// to 9 index vVectors31_ in pairs, so type 7 gives (7-4)>>1 = 1 and (7-4)&1 = 1, which
			// selects vVectors31_[1][1]. After negation this matches fVectors_[12].
			if(twistNo_ >= 10)
			{
				twistType = 19-twistNo_;
				twistTwice = true;
			}
			else
			{
				twistType = twistNo_;
				twistTwice = false;
			}
			switch(twistType)
			{
			case 0: axis = new CVector3D(0,0,1);	break;
			case 1:	case 2:	case 3:
				axis = new CVector3D(vVectors30_[twistType-1]);
				break;
			default:
				axis = new CVector3D(vVectors31_[(twistType-4)>>1][(twistType-4)&1]);
				break;
			}
			angle = 2*Math.PI/GetPolyhedra().GetCycleF();
			break;
		case 1:
			// Vertex numbers 6 to 11 fold onto 11-n. Types 0 to 2 read fVectors3_[0] and types 3
			// to 5 read fVectors3_[1], in the same order as vVectors_.
			if(twistNo_ >= 6)
			{
				twistType = 11-twistNo_;
				twistTwice = true;
			}
			else
			{
				twistType = twistNo_;
				twistTwice = false;
			}
			axis = new CVector3D(fVectors3_[(twistType >= 3) ? 1 : 0][twistType%3]);
			angle = 2*Math.PI/5;
			break;
		case 2:
			// Edge numbers 15 to 29 fold onto 29-n. Java evaluates operands left to right, so each
			// compound assignment subtracts the group offset before the next index is read. For
			// twistNo_ 20, type 9 becomes 3 and selects eVectors32_[1][1].
			if(twistNo_ >= 15)
			{
				twistType = 29-twistNo_;
				twistTwice = true;
			}
			else
			{
				twistType = twistNo_;
				twistTwice = false;
			}
			if(twistType < 3)
				axis = new CVector3D(eVectors30_[twistType]);
			else if(twistType < 6)
				axis = new CVector3D(eVectors31_[twistType -= 3]);
			else if(twistType < 12)
				axis = new CVector3D(eVectors32_[(twistType -= 6)>>1][twistType&1]);
			else
				axis = new CVector3D(eVectors33_[twistType -= 12][0]);
			angle = 2*Math.PI/GetPolyhedra().GetCycleE();
			break;
		}
		// A folded twist and a reverse twist each negate the axis, so a folded reverse twist turns
		// about the unnegated table axis.
		if(twistTwice)
			axis = axis.mul(-1.0);
		// twisting
		state_ |= 0x40000000;
		if(twistDir)
		{
			axis = axis.mul(-1.0);
			// reverse twist
			state_ |= 1;
		}
		twistTimer_.Init(axis, angle);
	}
	public void Init()
	{
	}
	/**
	 * A negative ptsNo leaves splitInfo_ at -1. Otherwise polyNo goes into bits 28 and up, and
	 * ptsNo is stored with bits 24 and 25 cleared; polyNo 1 with ptsNo 5 gives 0x10000005.
	 */
	public void SetCurDot(int polyNo, int ptsNo)
	{
		splitInfo_ = -1;
		if(ptsNo < 0)
			return;
		splitInfo_ = (polyNo << 28)|(ptsNo&0xfcffffff);
	}
	/**
	 * Twenty face directions scaled by one common factor, with entry k opposite entry 19-k. The
	 * face case of TwistAnimation reads the same source vectors unscaled.
	 */
	protected static final CVector3D[]	fVectors_ = {
		new CVector3D(0.0, 0.0, 0.79465447229176),
		new CVector3D(vVectors30_[0]).mul(0.79465447229176),
		new CVector3D(vVectors30_[1]).mul(0.79465447229176),
		new CVector3D(vVectors30_[2]).mul(0.79465447229176),
		new CVector3D(vVectors31_[0][0]).mul(0.79465447229176),
		new CVector3D(vVectors31_[0][1]).mul(0.79465447229176),
		new CVector3D(vVectors31_[1][0]).mul(0.79465447229176),
		new CVector3D(vVectors31_[1][1]).mul(0.79465447229176),
		new CVector3D(vVectors31_[2][0]).mul(0.79465447229176),
		new CVector3D(vVectors31_[2][1]).mul(0.79465447229176),
		new CVector3D(vVectors31_[2][1]).mul(-0.79465447229176),
		new CVector3D(vVectors31_[2][0]).mul(-0.79465447229176),
		new CVector3D(vVectors31_[1][1]).mul(-0.79465447229176),
		new CVector3D(vVectors31_[1][0]).mul(-0.79465447229176),
		new CVector3D(vVectors31_[0][1]).mul(-0.79465447229176),
		new CVector3D(vVectors31_[0][0]).mul(-0.79465447229176),
		new CVector3D(vVectors30_[2]).mul(-0.79465447229176),
		new CVector3D(vVectors30_[1]).mul(-0.79465447229176),
		new CVector3D(vVectors30_[0]).mul(-0.79465447229176),
		new CVector3D(0.0, 0.0, -0.79465447229176),
	};
	/**
	 * Twelve unscaled vertex directions copied from fVectors3_, with entry k opposite entry 11-k.
	 */
	protected static final CVector3D[]	vVectors_ = {
		new CVector3D(fVectors3_[0][0]),
		new CVector3D(fVectors3_[0][1]),
		new CVector3D(fVectors3_[0][2]),
		new CVector3D(fVectors3_[1][0]),
		new CVector3D(fVectors3_[1][1]),
		new CVector3D(fVectors3_[1][2]),
		new CVector3D(fVectors3_[1][2]).mul(-1),
		new CVector3D(fVectors3_[1][1]).mul(-1),
		new CVector3D(fVectors3_[1][0]).mul(-1),
		new CVector3D(fVectors3_[0][2]).mul(-1),
		new CVector3D(fVectors3_[0][1]).mul(-1),
		new CVector3D(fVectors3_[0][0]).mul(-1),
	};
	/**
	 * Thirty edge directions scaled by one common factor, with entry k opposite entry 29-k.
	 */
	protected static final CVector3D[]	eVectors_ = {
		new CVector3D(eVectors30_[0]).mul(0.85065036747009),
		new CVector3D(eVectors30_[1]).mul(0.85065036747009),
		new CVector3D(eVectors30_[2]).mul(0.85065036747009),
		new CVector3D(eVectors31_[0]).mul(0.85065036747009),
		new CVector3D(eVectors31_[1]).mul(0.85065036747009),
		new CVector3D(eVectors31_[2]).mul(0.85065036747009),
		new CVector3D(eVectors32_[0][0]).mul(0.85065036747009),
		new CVector3D(eVectors32_[0][1]).mul(0.85065036747009),
		new CVector3D(eVectors32_[1][0]).mul(0.85065036747009),
		new CVector3D(eVectors32_[1][1]).mul(0.85065036747009),
		new CVector3D(eVectors32_[2][0]).mul(0.85065036747009),
		new CVector3D(eVectors32_[2][1]).mul(0.85065036747009),
		new CVector3D(eVectors33_[0][0]).mul(0.85065036747009),
		new CVector3D(eVectors33_[1][0]).mul(0.85065036747009),
		new CVector3D(eVectors33_[2][0]).mul(0.85065036747009),
		new CVector3D(eVectors33_[2][0]).mul(-0.85065036747009),
		new CVector3D(eVectors33_[1][0]).mul(-0.85065036747009),
		new CVector3D(eVectors33_[0][0]).mul(-0.85065036747009),
		new CVector3D(eVectors32_[2][1]).mul(-0.85065036747009),
		new CVector3D(eVectors32_[2][0]).mul(-0.85065036747009),
		new CVector3D(eVectors32_[1][1]).mul(-0.85065036747009),
		new CVector3D(eVectors32_[1][0]).mul(-0.85065036747009),
		new CVector3D(eVectors32_[0][1]).mul(-0.85065036747009),
		new CVector3D(eVectors32_[0][0]).mul(-0.85065036747009),
		new CVector3D(eVectors31_[2]).mul(-0.85065036747009),
		new CVector3D(eVectors31_[1]).mul(-0.85065036747009),
		new CVector3D(eVectors31_[0]).mul(-0.85065036747009),
		new CVector3D(eVectors30_[2]).mul(-0.85065036747009),
		new CVector3D(eVectors30_[1]).mul(-0.85065036747009),
		new CVector3D(eVectors30_[0]).mul(-0.85065036747009),
	};
}
