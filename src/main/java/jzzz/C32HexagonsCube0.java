/*
 * Builds the cell orbits for one variant of a cube-shaped puzzle and derives per-group drawing
 * data from them. The constructor picks an orbit builder from the type number, and each builder
 * fills orbits_ (one array of orbits per twistable group) and, for most types, olen_. setMasks and
 * setPaths then read orbits_ to fill smasks_, tmasks_ and paths_. These tables are allocated only
 * after orbits_ exists, because their first dimension is the number of groups. The cell codes come
 * from toNo_, so origins, group index and step argument decide which cells each orbit visits.
 */
package jzzz;

//////////////////////////////////////////////////////////////////////////////////////
// class C32HexagonsCube0
//
class C32HexagonsCube0 extends C32HexagonsCube {
	
	/**
	 * constructor
	 * @param type
	 * @param cs
	 */
	C32HexagonsCube0(int type, int cs) {	
		type_ = type;
		colorscheme_ = cs;
		// Types 0 to 5 share builders in pairs, and every type not listed here, 6 to 8 included,
		// falls to initOrbits6.
		switch (type_) {
			case 0:
			case 1: initOrbits0(); break;
			case 2:
			case 3: initOrbits2(); break;
			case 4:
			case 5: initOrbits4(); break;
			case 9: initOrbits9(); break;
			case 10: initOrbits10(); break;
		default: initOrbits6(); break;
		}
		smasks_ = new byte[orbits_.length][8];
		tmasks_ = new int[orbits_.length];
		paths_ = new byte[orbits_.length][32];
		// Both passes read orbits_ and fill the freshly zeroed arrays, so they must run after the
		// builder and only once.
		setMasks();
		setPaths();
	}
	
	/**
	 * Builds two masks per group. For cell numbers under 48, f = fv/6 marks bit 6 of that index's
	 * mask. For higher numbers, the index f after subtracting 48 gives a row s0 = f>>2 and column
	 * c0 = f&3. The two entries fvLinks_[s0][c0] and [c0+1] each get one bit from their doubled
	 * face index. For example, GetFaceIndex 1 gives g0 = 2, so bit (5+2)%6 = 1 is set on f0 and
	 * bit 2%6 = 2 on f1. Bits in tmasks_ are f for low cells and 8+f for high ones.
	 */
	private void setMasks() {
		for (int i = 0; i < orbits_.length; i++) {
			for (int j = 0; j < orbits_[i].length; j++) {
				for (int k = 0; k < orbits_[i][j].length; k++) {
					int fv = orbits_[i][j][k];
					if (fv < 48) {
						int f = fv / 6;
						smasks_[i][f] |= 1 << 6;
						tmasks_[i] |= 1 << f;
					} else {
						fv -= 48;
						int f = fv / 6;
						tmasks_[i] |= 1 << (8 + f);
						int s0 = f >> 2;
						int c0 = f & 3;
						int f0 = fvLinks_[s0][c0];
						int g0 = GetFaceIndex(f0, s0) << 1;
						int f1 = fvLinks_[s0][c0 + 1];
						int g1 = GetFaceIndex(f1, s0) << 1;
						smasks_[i][f0] |= (byte)(1 << (5 + g0)%6);
						smasks_[i][f1] |= (byte)(1 << (0 + g1)%6);
					}
				}
			}
			// Replaces each raw bit mask by its position in faceMasks_, so after this loop smasks_
			// holds table indices, with -1 for a mask not in the table.
			for (int f = 0; f < 8; f++) {
				byte v = maskIndex_(smasks_[i][f]);
				smasks_[i][f] = v;
			}
		}
	}
	
	/**
	 * For each cell, stores one byte per index f = cell/6 (0 to 31), with the predecessor's code
	 * in the low nibble and the successor's in the high one. Only the first nonzero value per
	 * index is kept, and a cell whose predecessor has the same index is skipped.
	 */
	private void setPaths() {
		for (int i = 0; i < orbits_.length; i++) {
			for (int j = 0; j < orbits_[i].length; j++) {
				int len_ = orbits_[i][j].length;
				for (int k = 0; k < len_; k++) {
					int f1 = orbits_[i][j][k]/6;
					if (paths_[i][f1] != 0)
						continue;
					int f0 = orbits_[i][j][(k+len_-1)%len_]/6;
					if (f0 == f1)
						continue;
					int f2 = orbits_[i][j][(k+1)%len_]/6;
					// For an index under 8, both neighbours are handled as high indices by
					// subtracting 8 unchecked. Each neighbour's code is twice its GetFaceIndex,
					// turned back by 5 mod 6 when fvLinks_ names f1 as that neighbour's first
					// link.
					if (f1 < 8) {
						f0 -= 8;
						int s0 = f0 >> 2;
						int c0 = f0 & 3;
						f2 -= 8;
						int s2 = f2 >> 2;
						int c2 = f2 & 3;
						int g1 = GetFaceIndex(f1, s0) << 1;
						int g3 = GetFaceIndex(f1, s2) << 1;
						if (fvLinks_[s0][c0] == f1) {
							g1 += 5;
							g1 %= 6;
						}
						if (fvLinks_[s2][c2] == f1) {
							g3 += 5;
							g3 %= 6;
						}
						paths_[i][f1] = (byte)(g3 << 4 | g1);
						if ((g1 + 3)%6 != g3) {
							String debug_ =
							f1 + "," + s0 + c0 + "," + s2 + c2 + ":"
							+ GetFaceIndex(f1, s0) + "," + GetFaceIndex(f1, s2) + ":" + g1 + "," + g3;
							f1 = orbits_[i][j][k]/6;
							f0 = orbits_[i][j][(k+len_-1)%len_]/6;
							f2 = orbits_[i][j][(k+1)%len_]/6;
						}
					} else {
						f1 -= 8;
						int s = f1 >> 2;
						int c = f1 & 3;
						int g0, g2;
						if (f0 < 8) {
							g0 = fvLinks_[s][c] == f0 ? 0 : 1;
						} else {
							f0 -= 8;
							int s0 = f0 >> 2;
							int c0 = f0 & 3;
							if (s0 == s) {
								g0 = c0 == (c+3)%4 ? 2 : 3;
							} else {
								g0 = 4;
							}
						}
						if (f2 < 8) {
							g2 = fvLinks_[s][c] == f2 ? 0 : 1;
						} else {
							f2 -= 8;
							int s2 = f2 >> 2;
							int c2 = f2 & 3;
							if (s2 == s) {
								g2 = c2 == (c+3)%4 ? 2 : 3;
							} else {
								g2 = 4;
							}
						}
						paths_[i][8 + (s << 2) + c] = (byte)(g2 << 4 | g0);
					}
				}
			}
		}
	}
	
	static byte [] faceMasks_ = {0, 63, 33, 6, 24, 82, 73, 100, 115, 79, 124, 94, 121, 103, 84, 81, 69, 74, 104, 98,
		30, 57, 39, 12, 48, 3,
	}; 
	
	/**
	 * Linear search, so a mask appearing twice in the table would map to its first position.
	 */
	static byte maskIndex_(byte mask) {
		for (byte i = 0; i < faceMasks_.length; i++) {
			if (mask == faceMasks_[i])
				return i;
		}
		return -1;
	}
	
	/**
	 * Type 0 gives 6 groups of 2 orbits of 24 cells, making three passes over the 8 origins with
	 * the step argument j, j+2 and j+4. Type 1 replaces orbits 2 and 3 of each group by 12-cell
	 * orbits made the same way from 4 origins.
	 */
	private void initOrbits0() {
		int origins[] = {
				565, 1572, 1044, 1633, 803, 1588, 258, 1541,
		};
		olen_ = 24;
		orbits_ = new int[6][type_ == 0 ? 2 : 4][olen_];
		for (int i = 0; i < 6; i++)
			for (int j = 0; j < 2; j++)
				for (int k = 0; k < olen_; k++) {
					orbits_[i][j][k] = toNo_(origins[k & 7], i << 2, j + (k >> 3) * 2);
				}
		if (type_ == 1) {
			int origins1[] = { 0, 21, 36, 51, };
			for (int i = 0; i < 6; i++)
				for (int j = 0; j < 2; j++) {
					orbits_[i][j + 2] = new int[12];
					for (int k = 0; k < 12; k++) {
						orbits_[i][j + 2][k] = toNo_(origins1[k & 3], i << 2, j + (k >> 2) * 2);
					}
				}
		}
	}
	
	/**
	 * Each of 8 groups collects, for its three vfLinks_ entries, three origins per link, giving
	 * six orbits of 9 cells. Type 3 adds six orbits of 6 cells from two more origins, with step
	 * 6-2j+ii.
	 */
	private void initOrbits2() {
		int origins[] = {
			1568, 19, 34,
		};
		int origins1[] = { 0, 49, };
		if (type_ == 3) {
			orbits_ = new int[8][3*4][0];
			
			for (int i = 0; i < 8; i++)
				for (int j = 0; j < 3*2; j++) {
					orbits_[i][j] = new int[9];
					orbits_[i][j+6] = new int[2*3];
				}
			olen_ = 18;
		} else {
			orbits_ = new int[8][3*2][9];
			olen_ = 9;
		}
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 3; j++) {
				int k = vfLinks_[i][j];
				int k0 = (k << 2) + GetVertexIndex(k, i);
				for (int l = 0; l < 3; l++)
					for (int ii = 0; ii < 6; ii++) {
						orbits_[i][ii][j*3 + l] = toNo_(origins[l], k0, ii);
					}
				if (type_ == 3) {
					for (int l = 0; l < 2; l++)
						for (int ii = 0; ii < 6; ii++) {
							orbits_[i][6 + ii][j*2 + l] = toNo_(origins1[l], k0, 6-j*2 + ii);
						}
				}
			}
	}
	
	/**
	 * Type 4 uses the 4-origin row and type 5 the 5-origin row, so half of clen_ always equals the
	 * row length. For type 4 and k = 13: clen_ = 8, s = 1, k_ = 5, so k0 = 1 and the origin is 1,
	 * with step 6-1-2+j = 3+j.
	 */
	private void initOrbits4() {
		int origins[][] = {
				{ 1536, 513, 528, 549, },
				{ 1588, 258, 307, 1554, 1298, },
		};
		olen_ = type_ == 5 ? 30 : 24;
		int clen_ = olen_/3;
		orbits_ = new int[4*3][2][olen_];
		for (int i = 0; i < 4*3; i++)
			for (int j = 0; j < 2; j++)
				for (int k = 0; k < olen_; k++) {
					int s = k/clen_;
					int k_ = k%clen_;
					int k0 = k_ >= clen_>>1 ? 1 : 0;
					k_ %= clen_>>1;
					int k1 = efLinks0_[i][k0];
					int k2 = (k1 << 2) + GetFEIndex(k1, i);
					orbits_[i][j][k] = toNo_(origins[type_&1][k_], k2, 6-k0-s*2+j);
				}
	}
	
	/**
	 * Row type_-6 is used, so types 6, 7 and 8 give orbit lengths 18, 21 and 24, each being three
	 * passes over the row with step j, j+2, j+4.
	 */
	private void initOrbits6() {
		int origins[][] = {
			{ 1540, 560, 1573, 18, 33, 48, },
			{ 33, 1589, 259, 1536, 562, 1569, 20, },
			{ 565, 1572, 1044, 1633, 32, 1588, 258, 1541, },
		};
		int ii = type_ - 6;
		int ol = origins[ii].length;
		olen_ = ol * 3;
		orbits_ = new int[4*6][2][olen_];
		for (int i = 0; i < 4*6; i++)
			for (int j = 0; j < 2; j++) {
				int k_ = 0;
				for (int k = 0; k < 6; k += 2)
					for (int c = 0; c < ol; c++) {
						orbits_[i][j][k_++] = toNo_(origins[ii][c], i, j+k);
					}
			}
	}
	
	private void initOrbits9() {
		olen_ = 10;
		orbits_ = new int[4*6][6][olen_];
		int origins[] = {
			305, 516, 531, 546, 1568, 19, 34, 1584, 275, 290
		};
		for (int i = 0; i < 4*6; i++) {
			for (int j = 0; j < 6; j++)
				for (int k = 0; k < olen_; k++) {
					orbits_[i][j][k] = toNo_(origins[k], i, j);
				}
		}
	}
	
	/**
	 * Groups 0 to 7 get seven 6-cell orbits and groups 8 to 15 six 9-cell orbits, all built around
	 * the three vfLinks_ neighbours of vertex i.
	 */
	private void initOrbits10() {
		orbits_ =  new int[16][6][6];
		int os[][] = {
			{ 0, 50, },
			{ 1568, 19, 34, },
		};
		for (int i = 0; i < 8; i++) {
			orbits_[i] = new int[7][6];
			orbits_[8 + i] = new int[os[1].length * 2][9];
		}
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 3; j++) {
				int k = vfLinks_[i][j];
				int k0 = (k << 2) + GetVertexIndex(k, i);
				for (int l = 0; l < os[0].length; l++) {
					orbits_[i][6][j*2 + l] = toNo_(1536, k0, l);
					for (int n = 0; n < 6; n++) {
						orbits_[i][n][j*2 + l] = toNo_(os[0][l], k0, n);
					}
				}
				for (int l = 0; l < os[1].length; l++)
					for (int n = 0; n < 6; n++) {
						orbits_[8 + i][n][j*3 + l] = toNo_(os[1][l], k0, n);
					}
			}
		}
	}
	
	/**
	 * Prints isSolved after init and after two twists of group 0 whose amounts sum to olen_, then
	 * prints the orbits labelled by type.
	 */
	private void test() {
		init();
		System.err.println("" + isSolved());
		twist(0, 1);
		System.err.println("" + isSolved());
		twist(0, olen_-1);
		System.err.println("" + isSolved());
		CCells.printGapCode(orbits_, "" + type_);
	}
	
	public static void main(String[] args) {
		int i;
		new C32HexagonsCube0(10, 0).test();
System.exit(0);
		for (i = 0; i < 3; i++)
			new C32HexagonsCube0(i, 0).test();
System.exit(0);
		for (i = 0; i < 6; i++)
			new C32HexagonsCube0(i, 0);
	}
}
