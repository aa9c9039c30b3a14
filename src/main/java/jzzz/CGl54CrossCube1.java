/*
 * Animates one cross-shaped twist of a cube whose pieces are numbered as face times nine plus a
 * position from 0 to 8, in three variants selected by cube_.type_. Init keeps, from 25 candidate
 * pieces, those whose bit is set in the type's mask. For each of 24 orientations it records the
 * moving piece numbers and a bit mask of them, plus one drawing piece and one matrix slot per
 * mover. setTwistMatrices fills numTm_ matrices for a twist angle in lift, turn and lower phases.
 * setBorderMask marks outline edges from packed per-type tables.
 */
package jzzz;

import jgeo.CMatrix3F;

class CGl54CrossCube1 extends CGl54Cube {

	/**
	 * numTwists_ equals the number of set bits in the type's twist1_ mask in Init (9, 13, 21), and
	 * numTm_ is one more than the largest tm2_ slot those pieces use.
	 */
	public CGl54CrossCube1(CHexaObj parent1_, C54Cube cube1_) {
		super(parent1_, cube1_);

		switch (cube1_.type_) {
		case 1:
			numTwists_ = 13;
			numTm_ = 8;
			break;
		case 2:
			numTwists_ = 21;
			numTm_ = 16;
			break;
		default:
			numTwists_ = 9;
			numTm_ = 4;
			break;
		}
	}

	public void Init() {
		super.Init();

		// This local array hides the pieces_ field that setBorderMask uses; entry j counts only
		// when bit j of the type's twist1_ mask is set.
		int pieces_[] = { 4, 32, 35, 5, 7, 39, 1, 8, 0, 40, 66, 6, 16, 16, 38,
				69, 3, 23, 70, 65, 17, 36, 66, 2, 20 };

		// 511 sets bits 0 to 8, 8191 bits 0 to 12, and the third value bits 0 to 8 and 13 to 24,
		// giving 9, 13 and 21 moving pieces.
		int twist1_[] = { 511, 8191, 33546751 };

		// idx packs the selected entries densely, so row i lists the moving piece numbers for
		// orientation i in candidate order.
		orients_ = new int[24][numTwists_];
		for (int i = 0; i < 24; i++) {
			int idx = 0;
			for (int j = 0; j < 25; j++)
				if ((twist1_[cube_.type_] & (1 << j)) != 0)
					orients_[i][idx++] = toPieceNo_(pieces_[j], i);
		}

		// One bit per piece at the toPieceNo_ result shifted right by two, so every piece index
		// must stay below 64 to fit the long.
		for (int i = 0; i < 24; i++) {
			twistMasks_[i] = 0;
			for (int j = 0; j < 25; j++)
				if ((twist1_[cube_.type_] & (1 << j)) != 0)
					twistMasks_[i] |= 1L << (toPieceNo_(pieces_[j], i) >> 2);
		}
		{
			int idx = 0;
			for (int j = 0; j < 25; j++)
				if ((twist1_[cube_.type_] & (1 << j)) != 0) {
					// Orientation 4 is the reference; e.g. p1 = 22 gives face 2, position 4, p2 =
					// 8 and init argument 1, while positions 0 to 3 give 0 and the centre 8 gives
					// 2.
					int p1 = toPieceNo_(pieces_[j], 4) >> 2;
					int p2 = (p1 / 9) << 2 | (p1 % 9) & 3;
					CMatrix3F mtx2 = new CMatrix3F(getOrientMatrix(p2));

					twistPieces_[idx] = new CGl54Cube.CGl54CubePiece();
					((CGl54Cube.CGl54CubePiece) twistPieces_[idx]).init(
							mtx2.m_, (p1 % 9) >> 2);

					idx++;
				}
		}

		// For each candidate j and each of two rows, the matrix slot setTwistMatrices fills for
		// that piece; selected values peak at 3, 7 and 15, below numTm_.
		int tm2_[][] = {
				{ 0, 1, 2, 3, 0, 1, 3, 0, 0, 4, 5, 6, 7, 4, 7, 10, 13, 5, 8,
						11, 14, 6, 9, 12, 15 },
				{ 0, 2, 1, 0, 3, 1, 0, 0, 3, 4, 7, 6, 5, 9, 6, 15, 12, 8, 5, 14,
						11, 7, 4, 13, 10 } };

		for (int i = 0; i < 2; i++) {
			int idx = 0;
			for (int j = 0; j < 25; j++)
				if ((twist1_[cube_.type_] & (1 << j)) != 0)
					tm_[i][idx++] = tm2_[i][j];
		}
	}

	// packed face / piece / border entries per cube type, terminated by -1
	static private int borders_[][] = {
			{ 0x240, 0x280, 0x262, 0x202, 0x273, 0x233, 0x70, 0x83, 0x52,
					0x32, 0x63, 0x23, -1 },
			{ 0x240, 0x243, 0x253, 0x263, 0x262, 0x202, 0x281, 0x282,
					0x283, 0x233, 0x70, 0x62, 0x61, 0x60, 0x52, 0x32, 0x33,
					0x22, 0x23, 0x102, 0x103, 0x172, 0x140, 0x422, 0x423, 0x452,
					0x460, -1 },
			{ 0x3, 0x1003, 0x2007, 0x300B, 0x4002, 0x5002, 0x600D, 0x7002,
					0x8008, 0x20003, 0x21008, 0x22004, 0x23003, 0x2400E,
					0x2600B, 0x2700A, 0x2800B, 0x10003, 0x11007, 0x13004,
					0x1400A, 0x15001, 0x1700B, 0x18003, 0x4100B, 0x42003,
					0x43008, 0x44004, 0x4500A, 0x4600E, 0x4800C, -1 } };

	protected void setBorderMask(int orientNo) {
		if (orientNo < 0 || orientNo > 23)
			return;
		int bds[] = borders_[cube_.type_];
		if (cube_.type_ == 2)
			for (int i = 0; bds[i] != -1; i++) {
				// Example 0x8008: face 0, position 8, mask bit 3; with r = 1, m2 = (3 + 1) & 3 =
				// 0, so the centre gets mask 1.
				int fn = (bds[i] >> 16);
				int pn = (bds[i] >> 12) & 0x0F;
				int mask = bds[i] & 0xFFF;

				// The low two bits are face fn's quarter-turn r under this orientation; bits from
				// 4 up give the face, times nine the base piece index.
				int r = CGl54Cube.faces_and_corners_[orientNo][fn] & 3;
				int z = (CGl54Cube.faces_and_corners_[orientNo][fn] >> 4) * 9;
				int msk2 = 0;
				// Positions 0 to 3 and 4 to 7 turn by r within their group of four and keep their
				// mask, while the centre keeps its position and turns its mask bits instead.
				if (pn != 8)
					pn = pn & 0x0c | ((pn + r) & 0x03);
				for (int m = 0; m < 4; m++)
					if ((mask & (1 << m)) != 0) {
						int m2 = (m & 3);
						if (pn == 8)
							m2 = (m2 + r) & 3;
						msk2 |= (1 << ((m & ~3) + m2));
					}
				pieces_[z + pn].setBorderMask(msk2);
			}
		else
			for (int i = 0; bds[i] != -1; i++) {
				// One edge per entry here: 0x283 is face 2, position 8, edge 3, and with r = 2 the
				// edge becomes (3 + 2) & 3 = 1.
				int fn = (bds[i] >> 8);
				int pn = (bds[i] >> 4) & 0x0F;
				int e = bds[i] & 0x03;

				int r = CGl54Cube.faces_and_corners_[orientNo][fn] & 3;
				int z = (CGl54Cube.faces_and_corners_[orientNo][fn] >> 4) * 9;
				if (pn == 8)
					e = (e + r) & 3;
				else
					pn = pn & 0x0c | ((pn + r) & 0x03);
				pieces_[z + pn].setBorderMask(1 << e);
			}
	}

	protected void setTwistMatrices(CMatrix3F mtxs[], double rad, boolean fast) {
		// A full move at rad = π gives rad2 = 1; b is 0 below 0.3, 1 up to 0.7 and 2 above.
		float rad2 = (float) (rad / 3.1415926535897931);
		int b = rad2 < 0.3f ? 0 : rad2 <= 0.7f ? 1 : 2;
		float y = 2f * x0_;
		float zz = 0;
		float theta1 = 0;
		float rotZ = 0;
		// Phase 0 lifts zz from 0 to 0.15, phase 1 holds it while rotZ turns to a quarter turn,
		// phase 2 lowers zz back. Example rad = π/2: b = 1, theta1 = 0.5, rotZ = π/4.
		switch (b) {
		case 0:
			theta1 = rad2 / 0.3f;
			zz = 0.15f * theta1;
			rotZ = 0;
			break;
		case 1:
			theta1 = (rad2 - 0.3f) / (0.7f - 0.3f);
			zz = 0.15f;
			rotZ = (float) (theta1 * 3.1415926535897931 * 0.5);
			break;
		default:
			theta1 = (rad2 - 0.7f) / 0.3f;
			zz = (1.0f - theta1) * 0.15f;
			rotZ = (float) (1.5707963267948966);
			break;
		}

		// The zz lift stays in the result because a Z rotation keeps z and the closing translation
		// leaves z alone; twistDir_ flips the turn.
		mtxs[0].setIdentity();
		mtxs[0].translate_(0, -y, zz);
		mtxs[0].rotateZ_(twistDir_ ? -rotZ : rotZ);
		mtxs[0].translate_(0, y, 0);

		float theta2 = (float) (theta1 * 3.1415926535897931 * 0.5);
		// The X rotation tracks theta2 only in phase 0 and holds a quarter turn afterwards.
		float theta = b == 0 ? theta2 : 1.5707963267948966f;
		mtxs[1].setIdentity();
		mtxs[1].translate_(0, -x1_, -x1_);
		mtxs[1].rotateX_(theta);
		mtxs[1].translate_(0, x1_, x1_);

		mtxs[1].mul_(mtxs[0]);
		mtxs[2].copy_(mtxs[1]);
		mtxs[3].copy_(mtxs[0]);
		// In phase 2 slots 2 and 3 are turned back about X by theta1 quarter turns, around a pivot
		// shifted by zz.
		if (b == 2) {
			mtxs[2].translate_(0, -x1_, -x1_ - zz);
			mtxs[2].rotateX_(-theta1 * 3.1415926535897931 * 0.5);
			mtxs[2].translate_(0, x1_, x1_ + zz);

			mtxs[3].translate_(0, -x1_, -x1_ - zz);
			mtxs[3].rotateX_(-theta1 * 3.1415926535897931 * 0.5);
			mtxs[3].translate_(0, x1_, x1_ + zz);
		}
		float theta_x = (float) (b == 0 ? (theta1 * 3.1415926535897931 * 0.5)
				: (1.5707963267948966));

		// Each type fills exactly slots 0 to numTm_ − 1; type 0 uses only slots 0 to 3 set above.
		switch (cube_.type_) {
		case 1:
			mtxs[4].copy_(mtxs[1]);
			if (b == 2)
				if (twistDir_ == false) {
					mtxs[4].translate_(x1_, 0, -x1_ - zz);
					mtxs[4].rotateY_(-theta1 * 3.1415926535897931 * 0.5);
					mtxs[4].translate_(-x1_, 0, x1_ + zz);
				} else {
					mtxs[4].translate_(-x1_, 0, -x1_ - zz);
					mtxs[4].rotateY_(theta1 * 3.1415926535897931 * 0.5);
					mtxs[4].translate_(x1_, 0, x1_ + zz);
				}
			mtxs[5].setIdentity();
			rotateAroundY(mtxs[5], theta_x, 0, !twistDir_);

			mtxs[7].setIdentity();
			rotateAroundY(mtxs[7], theta_x, 0, twistDir_);

			mtxs[5].mul_(mtxs[3]);
			mtxs[7].mul_(mtxs[0]);
			mtxs[6].copy_(mtxs[0]);
			if (b == 2) {
				if (twistDir_ == false) {
					mtxs[6].translate_(-x1_, 0, -x1_ - zz);
					mtxs[6].rotateY_(theta1 * 3.1415926535897931 * 0.5);
					mtxs[6].translate_(x1_, 0, x1_ + zz);
				} else {
					mtxs[6].translate_(x1_, 0, -x1_ - zz);
					mtxs[6].rotateY_(-theta1 * 3.1415926535897931 * 0.5);
					mtxs[6].translate_(-x1_, 0, x1_ + zz);
				}
			}
			break;
		case 2:
			mtxs[4].setIdentity();
			rotateAroundZ(mtxs[4], theta_x, 0, twistDir_);

			mtxs[8].setIdentity();
			rotateAroundZ(mtxs[8], theta_x, 0, !twistDir_);

			// mtxs[8] is copied here before it is later combined with mtxs[7], so slot 9 does not
			// include that product.
			mtxs[9].copy_(mtxs[8]);
			mtxs[9].mul_(mtxs[2]);

			mtxs[10].setIdentity();
			rotateAroundY(mtxs[10], theta_x, 0, !twistDir_);
			mtxs[10].mul_(mtxs[3]);

			// Slot 4 is combined with slot 1 before being copied to slot 5, so phase 2's extra Y
			// turn on slot 5 builds on it.
			mtxs[4].mul_(mtxs[1]);
			mtxs[5].copy_(mtxs[4]);
			mtxs[6].copy_(mtxs[1]);

			mtxs[14].setIdentity();
			rotateAroundY(mtxs[14], theta_x, 0, twistDir_);

			mtxs[15].setIdentity();
			rotateAroundY(mtxs[15], theta_x, 0, twistDir_);
			if (b != 2) {
				mtxs[7].copy_(mtxs[2]);
				mtxs[11].copy_(mtxs[10]);
				mtxs[12].copy_(mtxs[3]);
				mtxs[13].copy_(mtxs[0]);
			} else {
				mtxs[7].setIdentity();
				rotateAroundX(mtxs[7], -x1_, -x0_, (float) (-theta1
						* 3.1415926535897931 * 0.5));
				mtxs[7].mul_(mtxs[2]);

				rotateAroundY(mtxs[5], -theta2, zz, twistDir_);
				rotateAroundY(mtxs[6], -theta2, zz, twistDir_);

				mtxs[11].setIdentity();
				rotateAroundZ2(mtxs[11], (float) (theta1 * 3.1415926535897931
						* 0.5), twistDir_);
				mtxs[11].mul_(mtxs[10]);

				mtxs[12].setIdentity();
				rotateAroundX(mtxs[12], x0_, -x1_, theta2);
				mtxs[12].mul_(mtxs[3]);

				mtxs[13].setIdentity();
				rotateAroundX(mtxs[13], x0_, -x1_, theta2);
				mtxs[13].mul_(mtxs[0]);
			}
			mtxs[8].mul_(mtxs[7]);
			mtxs[14].mul_(mtxs[13]);
			mtxs[15].mul_(mtxs[0]);
			break;
		}
		// Every used slot finally takes the current twist orientation; mtxs needs at least numTm_
		// non-null entries.
		for (int i = 0; i < numTm_; i++)
			mtxs[i].mul_(orientMatrices_[twistNo_]);
	}

	/**
	 * Translating before and after the X rotation moves its axis off the origin by yy and zz.
	 */
	private void rotateAroundX(CMatrix3F mtx, double yy, double zz, float theta) {
		mtx.translate_(0, yy, zz);
		mtx.rotateX_(theta);
		mtx.translate_(0, -yy, -zz);
	}

	private void rotateAroundZ(CMatrix3F mtx, float theta, float zz,
			boolean vec_v) {
		rotateAroundZ(mtx, theta, zz, vec_v, false);
	}

	/**
	 * vec_e negates the angle and moves the y pivot to −x1_; the four-argument form passes false,
	 * keeping x1_.
	 */
	private void rotateAroundZ(CMatrix3F mtx, float theta, float zz,
			boolean vec_v, boolean vec_e) {
		if (vec_e)
			theta = -theta;
		rotateAroundZ(mtx, theta, vec_e ? -x1_ : x1_, zz, vec_v);
	}

	private void rotateAroundZ(CMatrix3F mtx, float theta, float yy, float zz,
			boolean vec_v) {
		// vec_v chooses the pivot's x side at magnitude x1_ and the sign of the turn.
		if (vec_v == false) {
			mtx.translate_(x1_, -yy, -zz);
			mtx.rotateZ_(-theta);
			mtx.translate_(-x1_, yy, zz);
		} else {
			mtx.translate_(-x1_, -yy, -zz);
			mtx.rotateZ_(theta);
			mtx.translate_(x1_, yy, zz);
		}
	}

	/**
	 * Pivots in x and y at magnitudes x1_ and x0_ with no z shift; vec_v picks side and sign.
	 */
	private void rotateAroundZ2(CMatrix3F mtx, float theta, boolean vec_v) {
		if (vec_v == false) {
			mtx.translate_(-x1_, x0_, 0);
			mtx.rotateZ_(-theta);
			mtx.translate_(x1_, -x0_, 0);
		} else {
			mtx.translate_(x1_, x0_, 0);
			mtx.rotateZ_(theta);
			mtx.translate_(-x1_, -x0_, 0);
		}
	}

	/**
	 * Pivot x magnitude x1_ and z offset x1_ + zz; vec_v true negates the angle and swaps the x
	 * side.
	 */
	private void rotateAroundY(CMatrix3F mtx, float theta, float zz,
			boolean vec_v) {
		if (vec_v == false) {
			mtx.translate_(x1_, 0, -x1_ - zz);
			mtx.rotateY_(theta);
			mtx.translate_(-x1_, 0, x1_ + zz);
		} else {
			mtx.translate_(-x1_, 0, -x1_ - zz);
			mtx.rotateY_(-theta);
			mtx.translate_(x1_, 0, x1_ + zz);
		}
	}
}
