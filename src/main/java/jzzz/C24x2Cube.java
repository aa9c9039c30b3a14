/*
 * Models a cube as 48 byte cells in two layers of 24, with cell index layer*24 + face*4 +
 * position, and supports face quarter-turns, corner three-cycles and edge swaps. The constructor
 * builds the cycle tables first and then paints a starting scheme chosen by type_. Each twist
 * applies the same cycle to both layers through the shared temp_ buffer. isSolved checks whichever
 * scheme type_ selects, and getColors copies cells in a face order chosen by a layout index.
 */
package jzzz;

// 24 セル x 2 層のキューブ。type_ [0-3] で初期配色を切り替える。
class C24x2Cube extends CCubeBase
{
	int type_ = 0;
	private byte[] cells_ = new byte[48]; // 2 層 x 24 セル
	private byte[] temp_ = new byte[4];
	/**
	 * Cell-index cycles for each face, corner and edge, one per layer, filled by initOrbits.
	 */
	int[][][] orbitsF_ = new int[6][2][4];
	int[][][] orbitsV_ = new int[8][2][3];
	int[][][] orbitsE_ = new int[12][2][2];
	C24x2Cube(int type) { super(); type_ = type; initOrbits(); init(); }
	void init() {
		switch (type_) {
		case 1: init1(); break;
		case 2: init2(); break;
		case 3: init3(); break;
		default: init0(); break;
		}
	}
	void init0() {
		for (int t = 0; t < 24; ++t) {
			// Both layers hold the face number; for example, cells 9 and 33 both get 2.
			cells_[24+t] = cells_[t] = (byte)(t>>2);
		}
	}
	void init1() {
		for (int t = 0; t < 24; ++t) {
			int f = t>>2;
			// Layer 0 takes the vertex at position t&3 and layer 1 the next one around the face,
			// so position 3 wraps to 0.
			int d0 = fvLinks_[f][t&3], d1 = fvLinks_[f][(t+1)&3];
			cells_[ t] = (byte)d0;
			cells_[24+t] = (byte)d1;
		}
	}
	void init2() {
		for (int t = 0; t < 24; ++t) {
			int d = feLinks_[t>>2][t&3];
			cells_[24+t] = cells_[t] = (byte)d;
		}
	}
	void init3() { // 上位 4bit: 隣接面, 下位 4bit: 自面
		for (int t = 0; t < 24; ++t) {
			int f = t>>2, d = ffLinks_[f][t&3];
			cells_[24+t] = cells_[t] = (byte)((d<<4)|f);
		}
	}
	boolean isSolved() {
		switch (type_) {
		case 1: return isSolved1();
		case 2: return isSolved2();
		default: return isSolved0();
		}
	}
	boolean isSolved1() {
		for (int v = 0; v < 8; ++v) {
			byte f0 = -1;
			for (int i = 0; i < 3; ++i) {
				byte t = vCells24_[0][(v*3)+i];
				// u is the cell one step back on the same face: t=9 gives u=8 and t=8 gives u=11.
				// The second-layer cell there must also match.
				int u = (t&~3)+((t+3)&3);
				if (f0 == -1)
					f0 = cells_[t];
				else if (cells_[t] != f0)
					return false;
				if (cells_[24+u] != f0)
					return false;
			}
		}
		return true;
	}
	boolean isSolved2() {
		for (int e = 0; e < 12; ++e) {
			byte f0 = -1;
			for (int i = 0; i < 2; ++i) {
				byte t = eCells24_[0][(e<<1)+i];
				if (f0 == -1)
					f0 = cells_[t];
				else if (cells_[t] != f0)
					return false;
				if (cells_[24+t] != f0)
					return false;
			}
		}
		return true;
	}
	boolean isSolved0() {
		byte[] cs = {0,0,0,0,0,0};
		for (int f = 0; f < 6; ++f)
			cs[f] = (byte)(cells_[f<<2]&0xf);
		for (int f = 0; f < 6; ++f) {
			for (int d = 0; d < 4; ++d) {
				for (int r = 0; r < 2*24; r += 24) {
					if ((cells_[(f<<2)+r+d]&0xf) != cs[f])
						return false;
				}
				// Type 3 also requires the high nibble to equal the reference colour of the
				// neighbouring face in that direction.
				if (type_ == 3) {
					byte a = cs[ffLinks_[f][d]];
					for (int r = 0; r < 2*24; r += 24) {
						if (((cells_[(f<<2)+r+d]>>4)&0xf) != a)
							return false;
					}
				}
			}
		}
		return true;
	}
	void twistF(int f, int p) {
		// p is reduced mod 4, so -1 becomes 3 and a zero turn does nothing.
		p &= 3;
		if (f < 0 || f > 6 || p == 0)
			return;
		for (int r = 0; r < 2; ++r)
			CCells.permute_(orbitsF_[f][r], cells_, temp_, 4, p);
	}
	void twistV(int v, int p) {
		// Corner turns have period 3, so only 0 to 2 reach the permutation.
		p &= 3;
		if (v < 0 || v > 8 || p >= 3)
			return;
		for (int r = 0; r < 2; ++r)
			CCells.permute_(orbitsV_[v][r], cells_, temp_, 3, p);
	}
	void twistE(int e, int p) {
		// An edge swap is its own inverse, so only an odd p has any effect.
		p &= 1;
		if (e < 0 || e > 11 || p != 1)
			return;
		for (int r = 0; r < 2; ++r)
			CCells.permute_(orbitsE_[e][r], cells_, temp_, 2, p);
	}
	void getColors(int lo, byte b[]) {
		int j = 0;
		for (int u = 0; u < 6; ++u) {
			// The high nibble of the entry picks the face and the low two bits the starting
			// position; with o=2 the positions are read in the order 2, 3, 0, 1.
			int f = faces_and_corners_[lo][u]>>4, o = faces_and_corners_[lo][u]&3;
			for (int i = 0; i < 4; ++i, ++j) {
				int d = (f<<2)+((o+i)&3);
				b[ j] = cells_[ d];
				b[j+24] = cells_[d+24];
			}
		}
	}
	protected void initOrbits() {
		for (int f = 0; f < 6; ++f) {
			for (int r = 0; r < 2; ++r) {
				for (int d = 0; d < 4; ++d)
					orbitsF_[f][r][d] = toNo_(f, r, d);
			}
		}
		for (int v = 0; v < 8; ++v) {
			for (int x = 0; x < 3; ++x) {
				byte t = vCells24_[0][(v*3)+x]; // corner cell
				int d = t&3, f = t>>2;
				for (int r = 0; r < 2; ++r)
					orbitsV_[v][r][x] = toNo_(f, r, d+3*r);
			}
		}
		for (int e = 0; e < 12; ++e) {
			for (int x = 0; x < 2; ++x) {
				byte t = eCells24_[0][(e<<1)+x]; // edge cell
				int d = t&3, f = t>>2;
				for (int r = 0; r < 2; ++r)
					orbitsE_[e][r][x] = toNo_(f, r, d);
			}
		}
	}
	// 層 r, 面 f, 面内位置 d からセル番号へ
	private static int toNo_(int f, int r, int d) {
		// d is masked, so callers may pass positions past 3, as the corner orbits do.
		return r*24+((f<<2)+(d&3));
	}
	/**
	 * For each type, makes one twist and prints 24 t/f marks, one per layout, rendering this
	 * cube's cells into c and then testing c.
	 */
	private void test() {
		C24x2Cube c = new C24x2Cube(0);
		for (int t = 0; t < 4; ++t) {
			this.type_ = t;
			c.type_ = t;
			init();
			switch (t) {
			case 0: twistV(0, 1); break;
			case 1: twistE(0, 1); break;
			default: twistF(0, 1); break;
			}
			String s = "";
			for (int lo = 0; lo < 24; ++lo) {
				getColors(lo, c.cells_);
				s += (c.isSolved()? "t": "f");
			}
			System.out.println(s);
		}
	}
	public static void main(String[] args) { new C24x2Cube(0).test(); }
}
