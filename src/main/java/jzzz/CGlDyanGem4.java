/*
 * Draws a six-faced puzzle in which, when diff_ is set, some pieces of a turn travel only half as
 * far. The constructor chooses one of two -1-terminated split-line tables by diff_. TwistAnimation
 * sets the axis, the angle and state bits, then starts the timer. Each TwistTick rebuilds
 * twistMatrix2_ as a rotation by half the current animation angle. In diff mode FaceInstance
 * returns CGem4Face, whose Draw2 gives twistMatrix2_ to the pieces isHalfTurn selects and the
 * passed matrix to the rest.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

//----------------------------------------------------------------------------
// CGlDyanGem4
//----------------------------------------------------------------------------
class CGlDyanGem4 extends CGlCube2 {
	/**
	 * Packs dlx from bit 20, type from bit 16, ix from bit 8, jx from bit 4 and the low four bits
	 * of slx; e.g. (3,0,16,0,2) gives 0x301002. ix must stay below 256, and jx and type below 16,
	 * for the fields not to overlap.
	 */
	private static int splitMask_(int dlx, int type, int ix, int jx, int slx) {
		return (dlx << 20) | (type << 16) | (ix << 8) | (jx << 4) | ((slx & 0xF));
	}
	/**
	 * Split lines used when diff_ is false; -1 ends the list.
	 */
	private static final int mySplitLinesF0_[] = {
		splitMask_(3, 0, 16, 0, 2),
		splitMask_(3, 0, 16, 1, 2),
		splitMask_(3, 0, 16, 2, 2),
		splitMask_(3, 0, 16, 3, 2),
		splitMask_(3, 0, 7, 0, 0),
		splitMask_(3, 0, 7, 1, 0),
		splitMask_(3, 0, 7, 2, 0),
		splitMask_(3, 0, 7, 3, 0),
		splitMask_(3, 0, 11, 0, 3),
		splitMask_(3, 0, 11, 1, 3),
		splitMask_(3, 0, 11, 2, 3),
		splitMask_(3, 0, 11, 3, 3),
		splitMask_(3, 0, 12, 0, 0),
		splitMask_(3, 0, 12, 1, 0),
		splitMask_(3, 0, 12, 2, 0),
		splitMask_(3, 0, 12, 3, 0),
		splitMask_(3, 1, 7, 0, 3),
		splitMask_(3, 1, 8, 0, 0),
		splitMask_(3, 1, 12, 0, 2),
		splitMask_(3, 1, 13, 0, 0),
		splitMask_(6, 1, 3, 0, 0),
		splitMask_(6, 1, 6, 3, 2),
		splitMask_(6, 1, 5, 0, 1),
		splitMask_(6, 1, 4, 0, 0),
		splitMask_(6, 1, 2, 0, 1),
		splitMask_(6, 1, 0, 0, 0),
		splitMask_(6, 1, 6, 0, 3),
		splitMask_(6, 1, 4, 1, 2),
		splitMask_(6, 1, 3, 1, 3),
		splitMask_(6, 1, 5, 1, 2),
		splitMask_(6, 1, 9, 1, 3),
		splitMask_(6, 1, 10, 1, 0),
		splitMask_(6, 1, 14, 1, 2),
		splitMask_(6, 1, 15, 1, 0),
		splitMask_(4, 1, 3, 2, 0),
		splitMask_(4, 1, 6, 1, 2),
		splitMask_(4, 1, 5, 2, 1),
		splitMask_(4, 1, 4, 2, 0),
		splitMask_(4, 1, 2, 2, 1),
		splitMask_(4, 1, 0, 2, 0),
		splitMask_(4, 1, 6, 2, 3),
		splitMask_(4, 1, 4, 3, 2),
		splitMask_(4, 1, 3, 3, 3),
		splitMask_(4, 1, 5, 3, 2),
		splitMask_(4, 1, 9, 3, 3),
		splitMask_(4, 1, 10, 3, 0),
		splitMask_(4, 1, 14, 3, 2),
		splitMask_(4, 1, 15, 3, 0),

		-1
	};
	/**
	 * Used when diff_ is true. The first twenty entries match the other table; the next groups use
	 * dlx 3 and 2 where that table has 6 and 4; then type 2 lines and four extra type 1 lines
	 * follow before the -1.
	 */
	private static final int mySplitLinesF1_[] = {
		splitMask_(3, 0, 16, 0, 2),
		splitMask_(3, 0, 16, 1, 2),
		splitMask_(3, 0, 16, 2, 2),
		splitMask_(3, 0, 16, 3, 2),
		splitMask_(3, 0, 7, 0, 0),
		splitMask_(3, 0, 7, 1, 0),
		splitMask_(3, 0, 7, 2, 0),
		splitMask_(3, 0, 7, 3, 0),
		splitMask_(3, 0, 11, 0, 3),
		splitMask_(3, 0, 11, 1, 3),
		splitMask_(3, 0, 11, 2, 3),
		splitMask_(3, 0, 11, 3, 3),
		splitMask_(3, 0, 12, 0, 0),
		splitMask_(3, 0, 12, 1, 0),
		splitMask_(3, 0, 12, 2, 0),
		splitMask_(3, 0, 12, 3, 0),
		splitMask_(3, 1, 7, 0, 3),
		splitMask_(3, 1, 8, 0, 0),
		splitMask_(3, 1, 12, 0, 2),
		splitMask_(3, 1, 13, 0, 0),
		splitMask_(3, 1, 3, 0, 0),
		splitMask_(3, 1, 6, 3, 2),
		splitMask_(3, 1, 5, 0, 1),
		splitMask_(3, 1, 4, 0, 0),
		splitMask_(3, 1, 2, 0, 1),
		splitMask_(3, 1, 0, 0, 0),
		splitMask_(3, 1, 6, 0, 3),
		splitMask_(3, 1, 4, 1, 2),
		splitMask_(3, 1, 3, 1, 3),
		splitMask_(3, 1, 5, 1, 2),
		splitMask_(3, 1, 9, 1, 3),
		splitMask_(3, 1, 10, 1, 0),
		splitMask_(3, 1, 14, 1, 2),
		splitMask_(3, 1, 15, 1, 0),
		splitMask_(2, 1, 3, 2, 0),
		splitMask_(2, 1, 6, 1, 2),
		splitMask_(2, 1, 5, 2, 1),
		splitMask_(2, 1, 4, 2, 0),
		splitMask_(2, 1, 2, 2, 1),
		splitMask_(2, 1, 0, 2, 0),
		splitMask_(2, 1, 6, 2, 3),
		splitMask_(2, 1, 4, 3, 2),
		splitMask_(2, 1, 3, 3, 3),
		splitMask_(2, 1, 5, 3, 2),
		splitMask_(2, 1, 9, 3, 3),
		splitMask_(2, 1, 10, 3, 0),
		splitMask_(2, 1, 14, 3, 2),
		splitMask_(2, 1, 15, 3, 0),
		splitMask_(2, 2, 16, 0, 2),
		splitMask_(2, 2, 16, 1, 2),
		splitMask_(2, 2, 16, 2, 2),
		splitMask_(2, 2, 16, 3, 2),
		splitMask_(2, 2, 7, 0, 0),
		splitMask_(2, 2, 7, 1, 0),
		splitMask_(2, 2, 7, 2, 0),
		splitMask_(2, 2, 7, 3, 0),
		splitMask_(2, 2, 11, 0, 3),
		splitMask_(2, 2, 11, 1, 3),
		splitMask_(2, 2, 11, 2, 3),
		splitMask_(2, 2, 11, 3, 3),
		splitMask_(2, 2, 12, 0, 0),
		splitMask_(2, 2, 12, 1, 0),
		splitMask_(2, 2, 12, 2, 0),
		splitMask_(2, 2, 12, 3, 0),
		splitMask_(2, 1, 7, 2, 3),
		splitMask_(2, 1, 8, 2, 0),
		splitMask_(2, 1, 12, 2, 2),
		splitMask_(2, 1, 13, 2, 0),

		-1
	};
	/**
	 * Rotation for pieces that turn half as far; it is reset to identity at each twist start and
	 * each tick.
	 */
	private CMatrix3D twistMatrix2_ = new CMatrix3D();
	private CDyanGem4Cube gem_;

	public CGlDyanGem4(IObj3D obj, CCube2 pc) {
		super(obj, pc);
		// pc must be a CDyanGem4Cube, or this cast throws.
		gem_ = (CDyanGem4Cube) pc;
		if (gem_.diff_) {
			splitLinesF_ = mySplitLinesF1_;
		} else {
			splitLinesF_ = mySplitLinesF0_;
		}
	}

	private CVector3D axis_ = new CVector3D(CCubeInterface.fVectors_[0]);

	@Override
	public void TwistAnimation(int twistLines, int twistNo, boolean twistDir) {
		twistDir_ = twistDir;
		twistNo_ = twistNo;
		axis_ = fVectors_[twistNo];
		// The angle stays π/4 only when diff_, isShift_ and isCtrl_ are all false; any one of them
		// makes it π/2.
		double angle = Math.PI / 4;
		if (!(!gem_.diff_ && !isShift_ && !isCtrl_)) {
			angle = Math.PI / 2;
		}
		// Sets bit 0x40000000 of state_. When twistDir is true it also negates the axis and sets
		// bit 0.
		state_ |= 0x40000000;
		if (twistDir) {
			axis_ = axis_.mul(-1);
			state_ |= 1;
		}
		twistTimer_.Init(axis_, angle, 0);
		twistMatrix2_.setIdentity();
	}

	@Override
	public boolean TwistTick() {
		boolean f = super.TwistTick();
		double angle = twistTimer_.GetAnimAngle();
		twistMatrix2_.setIdentity();
		// The rotation is half the current angle, applied only in diff mode and only when the
		// angle is non-negative. For example, 0.6 rad on the timer gives 0.3 rad, so a π/2 twist
		// carries these pieces π/4.
		if (gem_.diff_ && angle >= 0) {
			twistMatrix2_.rotate(axis_, angle / 2);
		}
		return f;
	}

	@Override
	public CHexaFace FaceInstance() {
		if (gem_.diff_) {
			return new CGem4Face(this);
		}
		return new CHexaFace(this);
	}

	class CGem4Face extends CHexaFace {

		CGem4Face(CGlHexa glhexa) {
			super(glhexa);
		}

		@Override
		public void Draw2(CMatrix3D modelview, CMatrix3D matrix) {
			// The centre piece follows twistMatrix2_ only on the twisted face; isHalfTurn chooses
			// the matrix for every other piece.
			boolean fx = (((CGlHexa) (obj_)).twistNo_ == faceIndex_);
			CMatrix3D mx1 = ((CGlDyanGem4) obj_).twistMatrix2_;
			part0_.Draw2(modelview, fx ? mx1 : matrix);
			for (int i = 0; i < numParts_; ++i) {
				for (int j = 0; j < n_; ++j) {
					CMatrix3D mx = isHalfTurn(((CGlHexa) (obj_)).twistNo_, faceIndex_, i, j) ? mx1 : matrix;
					part_[i][j].Draw2(modelview, mx);
				}
			}
		}

		/**
		 * On the twisted face and its pair 5 - twistNo, parts 0-5 and 11-15 turn by half. On other
		 * faces, parts 7-11 do so only when link j of the face is the twisted face or its pair.
		 * For example, twistNo 1 pairs with face 4.
		 */
		private boolean isHalfTurn(int twistNo, int faceN, int i, int j) {
			if (faceN == twistNo || faceN == 5 - twistNo) {
				if (i <= 5) {
					return true;
				}
				if (11 <= i && i <= 15) {
					return true;
				}
				return false;
			}
			if (7 <= i && i <= 11) {
				int k = CCubeBase.GetFFLink(faceN, j);
				if (k == twistNo || k == 5 - twistNo) {
					return true;
				}
			}
			return false;
		}
	}

}
