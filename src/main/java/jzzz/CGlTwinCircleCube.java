/*
 * Renders a cube whose faces carry circular twisting regions, in two layouts chosen by type_ (0 or
 * 1). The constructor copies a fixed table of packed split-line codes into a 256-slot array that
 * the base class also holds as splitLinesF_. Each SetCurDot call appends circle-specific codes to
 * that array, based on the twisted face's circle mask. PrepareDraw2 turns the twist timer's
 * progress into an angle passed to setM0 and, for type 1, setM1. The inner face class then draws
 * parts from cell colours, and Draw2 gives parts inside a moving circle a matrix from m0_ or m1_
 * instead of the plain pair.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CGlTwinCircleCube extends CGlSateliteCube {
	// Each MakeSplit* packs the fields of one split line into a single int.
	private static int MakeSplit0(int ni, int ii, int no) {
		int v = 0;
		v |= 0x100000;
		v |= ni << 8;
		v |= 0x80;
		v |= ii << 4;
		v |= no;
		return v;
	}
	/**
	 * Gives the same bits as MakeSplit(1, 1, ni, ii, no) when no is below 16, so the 0x80 flag
	 * stays clear.
	 */
	private static int MakeSplit1(int ni, int ii, int no) {
		int v = 0;
		v |= 0x110000;
		v |= ni << 8;
		v |= ii << 4;
		v |= no;
		return v;
	}
	/**
	 * Layout: nn at bit 20, vi at bit 16, ni at bit 8, ii at bit 4, and no's low nibble in bits
	 * 0-3 with its high nibble moved to bits 24-27; 0x80 is set for any vi other than 1. For
	 * example, MakeSplit(3, 1, 7, 0, 21) = 0x1310705. ii must stay below 8 to keep clear of the
	 * 0x80 flag.
	 */
	static int MakeSplit(int nn, int vi, int ni, int ii, int no) {
		int v = 0;
		v |= nn << 20;
		v |= vi << 16;
		v |= ni << 8;
		v |= ii << 4;
		v |= (no & 0x0f);
		v |= ((no & 0xf0) << 20);
		if (vi != 1) {
			v |= 0x80;
		}
		return v;
	}
	/**
	 * Working split-line list ending in -1: the fixed table fills slots 0-19 (type 0) or 0-35
	 * (type 1), and setSplitCircles rewrites everything after that.
	 */
	private int mySplitLinesF_[];

	/**
	 * Rebuilds the circle lines for one twist. It reads isShift_, so SetCurDot must assign that
	 * first.
	 */
	private void setSplitCircles(int twist) {
		int faceNo = this.GetFaceNo(twist);
		CTwinCircleCube cube = (CTwinCircleCube) this.GetCube();
		int mask = cube.getCircleMask(faceNo);
		// The callees use only the low two bits of this value, through ii & 3.
		int vertexNo = 4 - CCubeBase.GetVertexIndex(faceNo, this
				.GetVertexNo(twist >= 3 ? 7 : 0));
		switch (type_) {
		case 0:
			// Cuts the list back to the 20 fixed entries, so a mask with no matching case leaves
			// no circle lines.
			mySplitLinesF_[20] = -1;
			switch (mask) {
			case 1:
				setSplitCircles0_(0, vertexNo + 0);
				break;
			case 2:
				setSplitCircles0_(0, vertexNo + 1);
				break;
			case 4:
				setSplitCircles0_(0, vertexNo + 2);
				break;
			// With two circles, the second call starts at slot 52 and overwrites the -1 the first
			// call left there, so ni 0 must be written first.
			case 5:
				setSplitCircles0_(0, vertexNo + 0);
				setSplitCircles0_(1, vertexNo + 2);
				break;
			case 8:
				setSplitCircles0_(0, vertexNo + 3);
				break;
			case 10:
				setSplitCircles0_(0, vertexNo + 1);
				setSplitCircles0_(1, vertexNo + 3);
				break;
			default:
				break;
			}
			break;
		case 1:
			// Circle lines start after the 36 fixed type 1 entries; o comes back as the index of
			// the new -1, which is 116.
			int o = setSplitCircles1_(3, 0, 36, vertexNo
					+ ((mask == 5 ? 0 : 1)));
			if (isShift_) {
				int face2 = 5 - faceNo; // 前後の面
				// The opposite face uses the other corner (0 and 7 swapped). Its lines go in at o,
				// replacing the terminator, and the list then ends with a -1 at slot 196.
				int vertexNo2 = 4 - CCubeBase.GetVertexIndex(face2, this
						.GetVertexNo(twist >= 3 ? 0 : 7));
				setSplitCircles1_(2, 2, o, vertexNo2
						+ ((cube.getCircleMask(face2) == 5 ? 0 : 1)));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Writes 8 × 6 + 4 × 4 × 2 = 80 codes from slot o, for quadrant t and the opposite quadrant t
	 * ^ 2, then a -1. It returns the index of that -1 so a second call can continue there. The no
	 * values 13 + i reach 20, which MakeSplit carries in its high nibble.
	 */
	private int setSplitCircles1_(int ni, int vi, int o, int ii) {
		int t = (ii & 3);
		for (int i = 0; i < 8; i++) {
			mySplitLinesF_[o++] = MakeSplit(ni, vi, 7, t, 2 + i);
			mySplitLinesF_[o++] = MakeSplit(ni, vi, 7, t, 13 + i);
			mySplitLinesF_[o++] = MakeSplit(ni, vi, 7, t ^ 2, 2 + i);
			mySplitLinesF_[o++] = MakeSplit(ni, vi, 7, t ^ 2, 13 + i);
			mySplitLinesF_[o++] = MakeSplit(ni, vi, 2, t, 4 + i);
			mySplitLinesF_[o++] = MakeSplit(ni, vi, 2, t ^ 2, 4 + i);
		}
		for (int j = 0; j < 4; j++) {
			for (int k = 3; k <= 6; k++) {
				mySplitLinesF_[o++] = MakeSplit(ni, vi, k, t, 1 + j);
				mySplitLinesF_[o++] = MakeSplit(ni, vi, k, t ^ 2, 1 + j);
			}
		}
		mySplitLinesF_[o] = -1;
		return o;
	}

	/**
	 * Writes 32 codes for circle m, starting at slot 20 for the first circle or 52 for the second,
	 * followed by a -1 at 52 or 84.
	 */
	private void setSplitCircles0_(int ni, int ii) {
		int m = (ii & 3);
		int o = 20 + (ni == 0 ? 0 : 32);
		for (int i = 3; i <= 6; i++) {
			for (int j = 0; j < 4; j++) {
				mySplitLinesF_[o] = MakeSplit0(i, m, 1 + j);
				o++;
			}
		}
		for (int i = 1; i <= 2; i++) {
			for (int j = 0; j < 8; j++) {
				mySplitLinesF_[o] = MakeSplit0(i, m, 4 + j);
				o++;
			}
		}
		mySplitLinesF_[o] = -1;
	}

	private static final int mySplitLinesF0_[] =
	{
	MakeSplit1(1, 0, 0),
			MakeSplit1(2, 0, 2),
			MakeSplit1(2, 2, 2),
			MakeSplit1(1, 2, 0),
			MakeSplit1(2, 3, 12),
			MakeSplit1(2, 3, 3),
			MakeSplit1(1, 1, 12),
			MakeSplit1(1, 1, 3),
			MakeSplit1(1, 3, 12),
			MakeSplit1(1, 3, 3),
			MakeSplit1(2, 1, 12),
			MakeSplit1(2, 1, 3),
			MakeSplit1(4, 3, 0),
			MakeSplit1(6, 3, 5),
			MakeSplit1(5, 1, 0),
			MakeSplit1(3, 1, 5),
			MakeSplit1(5, 3, 0),
			MakeSplit1(3, 3, 5),
			MakeSplit1(4, 1, 0),
			MakeSplit1(6, 1, 5),
			-1
	};
	/**
	 * 36 entries: the second 18 repeat the first 18 with nn 2 in place of 3 and each ii xor 2.
	 */
	private static final int mySplitLinesF1_[] =
	{
			MakeSplit(3, 1, 1, 0, 2),
			MakeSplit(3, 1, 1, 1, 1),
			MakeSplit(3, 1, 2, 0, 3),
			MakeSplit(3, 1, 2, 0, 12),
			MakeSplit(3, 1, 3, 0, 0),
			MakeSplit(3, 1, 4, 0, 5),
			MakeSplit(3, 1, 2, 3, 2),
			MakeSplit(3, 1, 2, 1, 0),
			MakeSplit(3, 1, 3, 0, 0),
			MakeSplit(3, 1, 4, 0, 5),
			MakeSplit(3, 1, 5, 0, 5),
			MakeSplit(3, 1, 6, 0, 0),
			MakeSplit(3, 1, 7, 0, 12),
			MakeSplit(3, 1, 7, 0, 21),
			MakeSplit(3, 1, 7, 1, 11),
			MakeSplit(3, 1, 7, 2, 1),
			MakeSplit(3, 1, 7, 2, 10),
			MakeSplit(3, 1, 7, 3, 0),
			MakeSplit(2, 1, 1, 2, 2),
			MakeSplit(2, 1, 1, 3, 1),
			MakeSplit(2, 1, 2, 2, 3),
			MakeSplit(2, 1, 2, 2, 12),
			MakeSplit(2, 1, 3, 2, 0),
			MakeSplit(2, 1, 4, 2, 5),
			MakeSplit(2, 1, 2, 1, 2),
			MakeSplit(2, 1, 2, 3, 0),
			MakeSplit(2, 1, 3, 2, 0),
			MakeSplit(2, 1, 4, 2, 5),
			MakeSplit(2, 1, 5, 2, 5),
			MakeSplit(2, 1, 6, 2, 0),
			MakeSplit(2, 1, 7, 2, 12),
			MakeSplit(2, 1, 7, 2, 21),
			MakeSplit(2, 1, 7, 3, 11),
			MakeSplit(2, 1, 7, 0, 1),
			MakeSplit(2, 1, 7, 0, 10),
			MakeSplit(2, 1, 7, 1, 0),
			-1
	};

	public CGlTwinCircleCube(IObj3D parent, CCube2 cube, int type) {
		super(parent, cube, type);
		// 256 slots hold the largest list: 36 fixed codes, two 80-code circle sets and the -1 at
		// slot 196.
		mySplitLinesF_ = new int[256];
		if (type_ != 1) {
			int i = 0;
			for (; mySplitLinesF0_[i] != -1; i++) {
				mySplitLinesF_[i] = mySplitLinesF0_[i];
			}
		} else {
			int i;
			for (i = 0; mySplitLinesF1_[i] != -1; i++) {
				mySplitLinesF_[i] = mySplitLinesF1_[i];
			}
			mySplitLinesF_[i] = -1;
		}
		// Both fields refer to the same array, so later writes by setSplitCircles are visible
		// through splitLinesF_.
		splitLinesF_ = mySplitLinesF_;
	}

	public CHexaFace FaceInstance() {
		return new CTwinCircleCubeFace(this);
	}

	public void SetCurDot(int l, int dot) {
		// isShift_ is true only for type 1 with a positive dot that has bit 24 set.
		isShift_ = (type_ == 1 && dot > 0 && (dot & 0x1000000) != 0);
		// 両方とも回転するとき(shift)と、片方のみ回転させるときあり
		if (dot >= 0) {
			// 0xfcffffff clears bits 24 and 25 before dot is used as the twist number; a negative
			// dot skips the rebuild.
			setSplitCircles(dot & 0xfcffffff);
		}
		super.SetCurDot(l, dot);
	}

	public void PrepareDraw2(CMatrix3D m, CMatrix3D mt) {
		// phase_ / angle_ is the twist's progress, and multiplying by pi/2 gives a quarter-turn
		// angle; halfway gives pi/4.
		double tangle = twistTimer_.phase_ / twistTimer_.angle_;
		tangle = tangle * Math.PI / 2;
		CVector3D c = new CVector3D(0, 0.5);
		setM0(m, c, tangle);
		// Draw2 reads m1_ only in its type 1 branch.
		if (type_ == 1) {
			setM1(m, c, tangle);
		}
	}

	class CTwinCircleCubeFace extends CHexaFace {
		CTwinCircleCubeFace(CGlTwinCircleCube parent) {
			super(parent);
		}

		public void Draw(CMatrix3D om) {
			CGlTwinCircleCube om2 = (CGlTwinCircleCube) obj_;
			CTwinCircleCube cube = (CTwinCircleCube) ((CGlCube2) obj_)
					.GetCube();
			int faceNo = om2.GetFaceNo(faceIndex_);
			int vertexNo = CCubeBase.GetVertexIndex(faceNo, om2
					.GetVertexNo(faceIndex_ < 3 ? 0 : 7));
			int mask = cube.getCircleMask(faceNo);
			{
				// 中心
				if (om2.type_ == 1) {
					// The centre colour is bits 16-18 of getCenter. Which of the two row 6 parts
					// is drawn follows the parity of vertexNo, flipped for mask 10.
					int color = (cube.getCenter(faceNo) >> 16) & 0x7;
					int faceNo2 = 6;
					int part_t = vertexNo & 1;
					if (mask == 10) {
						part_t ^= 1;
					}
					part_[faceNo2][part_t].SetFacetColor(color);
					part_[faceNo2][part_t].Draw(om);
				}
			}
			for (int i = 0; i < 4; i++) {
				// 四面
				int color;
				int no;
				// no picks one of two mirrored part variants; type 0 takes it from the cell's low
				// bit, inverted when the colour is 3 or more.
				if (om2.type_ == 0) {
					int cell = cube.getValue(faceNo, 0, (vertexNo + i) & 3);
					color = ((cell >> 16) & 7);
					no = ((cell & 3) & 1);
					if (color >= 3) {
						no = (no == 0 ? 1 : 0);
					}
				} else {
					// Type 1 alternates no with i, inverts it once if the mask has bit 1 or 3, and
					// again if vertexNo is odd.
					no = ((i & 1) == 0 ? 0 : 1);
					if ((mask & 0xa) != 0) {
						no = (no == 0 ? 1 : 0);
					}
					if ((vertexNo & 1) != 0) {
						no = (no == 0 ? 1 : 0);
					}
				}
				if (om2.type_ != 1) {
					for (int j = 0; j < 3; j++) {
						int j2 = j * 2 + (no != 0 ? 1 : 0);
						// + binds tighter than &, so for no = 1 the column is (i + 3) & 3; i = 0
						// gives column 3. The row is 2j + no.
						int i2 = i + (no != 0 ? 3 : 0) & 3;
						color = cube.GetCellColor0(faceNo, j, (vertexNo + i) & 3);
						part_[j2][i2].SetFacetColor(color);
						part_[j2][i2].Draw(om);
					}
				} else {
					for (int j = 0; j <= 4; j++) {
						int j2, i2;
						switch (j) {
						// Only layer 4 uses the mirrored row pair 4/5 and the shifted column;
						// layers 0-3 map straight to row j, column i.
						case 4:
							j2 = 4 + (no != 0 ? 1 : 0);
							i2 = i + (no != 0 ? 3 : 0) & 3;
							break;
						default:
							j2 = j;
							i2 = i;
							break;
						}
						color = cube.GetCellColor0(faceNo, j, (vertexNo + i) & 3);
						part_[j2][i2].SetFacetColor(color);
						part_[j2][i2].Draw(om);
					}

				}

			}
		}

		/**
		 * Selects parts exactly as Draw does, but passes each part a matrix pair so that parts
		 * inside a turning circle are drawn rotated.
		 */
		public void Draw2(CMatrix3D om, CMatrix3D os) {
			CGlTwinCircleCube om2 = (CGlTwinCircleCube) obj_;
			CTwinCircleCube cube = (CTwinCircleCube) om2.GetCube();
			int faceNo = om2.GetFaceNo(faceIndex_);
			int vertexNo = CCubeBase.GetVertexIndex(faceNo, om2
					.GetVertexNo(faceIndex_ < 3 ? 0 : 7));
			int mask = cube.getCircleMask(faceNo);
			{
				// 中心
				if (om2.type_ == 1) {
					int color = (cube.getCenter(faceNo) >> 16) & 0x7;
					int faceNo2 = 6;
					int part_t = vertexNo & 1;
					if (mask == 10) {
						part_t ^= 1;
					}
					part_[faceNo2][part_t].SetFacetColor(color);
					part_[faceNo2][part_t].Draw2(om, os);
				}
			}
			for (int i = 0; i < 4; i++) {
				// 四面
				int color;
				int no;
				int circle = i;
				if (om2.type_ == 0) {
					int cell = cube.getValue(faceNo, 0, (vertexNo + i) & 3);
					color = ((cell >> 16) & 7);
					no = ((cell & 3) & 1);
					if (color >= 3) {
						no = (no == 0 ? 1 : 0);
					}
					// circle is 1 when the mask has the bit for this part's corner; for example, i
					// = 1, no = 1, vertexNo = 2 tests bit (1 + 3 + 2) & 3 = 2.
					circle = ((mask & (1 << ((circle + (no != 0 ? 3 : 0) + vertexNo) & 3))) != 0 ? 1
							: 0);
				} else {
					no = ((circle & 1) == 0 ? 0 : 1);
					if ((mask & 0xa) != 0) {
						no = (no == 0 ? 1 : 0);
					}
					if ((vertexNo & 1) != 0) {
						no = (no == 0 ? 1 : 0);
					}
					circle = ((mask & (1 << ((circle + vertexNo) & 3))) != 0 ? 1
							: 0);
				}
				if (om2.type_ != 1) {
					for (int j = 0; j < 3; j++) {
						int j2 = j * 2 + (no != 0 ? 1 : 0);
						int i2 = i + (no != 0 ? 3 : 0) & 3;
						color = cube.GetCellColor0(faceNo, j, (vertexNo + i) & 3);
						part_[j2][i2].SetFacetColor(color);

						CMatrix3D om2os = om;
						// Only layers 1 and 2 of the twisted face move: circle parts take the m0_
						// matrix for their column, and the others take os in place of om.
						if (faceIndex_ == om2.twistNo_
								&& 1 <= j && j <= 2) {
							om2os = circle != 0
									? om2.m0_[(no != 0 ? 3 : 0) + i & 3]
									: os;
						}
						part_[j2][i2].Draw2(om2os, os);

					}
				} else {
					for (int j = 0; j <= 4; j++) {
						int j2, i2;
						switch (j) {
						case 4:
							j2 = 4 + (no != 0 ? 1 : 0);
							i2 = i + (no != 0 ? 3 : 0) & 3;
							break;
						default:
							j2 = j;
							i2 = i;
							break;
						}
						color = cube.GetCellColor0(faceNo, j, (vertexNo + i) & 3);
						part_[j2][i2].SetFacetColor(color);
						CMatrix3D om2os = om, om2os2 = os;
						// && binds tighter than ||, so the twisted face always qualifies and the
						// opposite face only while shifting. Only layers 2-4 are affected.
						if ((faceIndex_ == om2.twistNo_ || faceIndex_ == (5 - om2.twistNo_)
								&& ((CGlTwinCircleCube) om2).isShift_)
								&& 2 <= j
								&& j <= 4) {
							// Layer 4 always moves, using its shifted column, while layers 2-3
							// move only inside a circle. When shifting, m1_ supplies the second
							// matrix, with the index xor 1 on the opposite face (i3 = 2 gives
							// m1_[3]); otherwise m0_ supplies the first.
							if (j == 4 || circle != 0) {
								int i3 = (j == 4 ? (i + (no != 0 ? 3 : 0) & 3)
										: i);

								if (((CGlTwinCircleCube) om2).isShift_) {
									om2os2 = om2.m1_[i3
											^ (faceIndex_ == 5 - om2.twistNo_ ? 1
													: 0)];
								} else {
									om2os = om2.m0_[i3];
								}
							} else {
								// Parts outside the circle take om as the second matrix when
								// shifting, or os as the first matrix otherwise.
								if (((CGlTwinCircleCube) om2).isShift_) {
									om2os2 = om;
								} else {
									om2os = os;
								}
							}

						}
						part_[j2][i2].Draw2(om2os, om2os2);
					}

				}

			}
		}
	}
};
