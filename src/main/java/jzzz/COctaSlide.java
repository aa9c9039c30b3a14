/*
 * Models an octahedral sliding puzzle with eight faces of order² cells each. Each cell int records
 * the face and cell it started on, plus a rotation in its low two bits. The constructor uses
 * makeOrbit to build one closed path of 6·order entries per face and row. slide shifts cell
 * contents along such a path and corrects their rotations. getCellID maps a drawing position to a
 * path entry, and CellConvert decodes the cell behind it into color codes that depend on type_.
 * init must run first, since the constructor leaves every cell at zero.
 */
package jzzz;

class COctaSlide extends COctaBase {

	public int GetType(){
		return type_;
	}

	/**
	 * Indexed [face][cell]; each value packs (start face << 16) | (start cell << 4) | rotation,
	 * and slide keeps that rotation in 0..2.
	 */
	private int cells_[][];
	/**
	 * Scratch buffer of cycle_ entries, reused by every slide call to hold the shifted contents
	 * before they are written back.
	 */
	private int temp_[];
	/**
	 * pathes_[f][d] is the closed loop for face f and row d: cycle_ entries of (face << 8) | (cell
	 * << 2) | rotation, filled once by makeOrbit.
	 */
	private int pathes_[][][];
	public int order_;
	public int nn_;
	/**
	 * Length of each path, 6 * order_: 12 for order 2 and 18 for order 3.
	 */
	private int cycle_;
	/**
	 * For order 2, centerType_ is 2 and centerCell_ is 3, the last cell; for order 3, centerType_
	 * is 0 and centerCell_ is -1, so no cell matches it.
	 */
	private int centerCell_, centerType_;
	private int type_;

	// for orbits: (face << 4) | rotation
	final static byte orbits0_[][] = {
		{ (0x5 << 4) | 0, (0x4 << 4) | 2, (0x1 << 4) | 2, (0x2 << 4) | 0, (0x3 << 4) | 1, (0x6 << 4) | 1 }, 
		{ (0x4 << 4) | 0, (0x7 << 4) | 2, (0x2 << 4) | 2, (0x3 << 4) | 0, (0x0 << 4) | 1, (0x5 << 4) | 1 }, 
		{ (0x7 << 4) | 0, (0x6 << 4) | 2, (0x3 << 4) | 2, (0x0 << 4) | 0, (0x1 << 4) | 1, (0x4 << 4) | 1 },
		{ (0x6 << 4) | 0, (0x5 << 4) | 2, (0x0 << 4) | 2, (0x1 << 4) | 0, (0x2 << 4) | 1, (0x7 << 4) | 1 }, 
		{ (0x1 << 4) | 0, (0x0 << 4) | 2, (0x5 << 4) | 2, (0x6 << 4) | 0, (0x7 << 4) | 1, (0x2 << 4) | 1 }, 
		{ (0x0 << 4) | 0, (0x3 << 4) | 2, (0x6 << 4) | 2, (0x7 << 4) | 0, (0x4 << 4) | 1, (0x1 << 4) | 1 }, 
		{ (0x3 << 4) | 0, (0x2 << 4) | 2, (0x7 << 4) | 2, (0x4 << 4) | 0, (0x5 << 4) | 1, (0x0 << 4) | 1 }, 
		{ (0x2 << 4) | 0, (0x1 << 4) | 2, (0x4 << 4) | 2, (0x5 << 4) | 0, (0x6 << 4) | 1, (0x3 << 4) | 1 }
	};
	// entries: (rotation << 8) | cell
	final static short orbit1_[] = { 0 };
	/**
	 * Order 2 layout: the first getLen(2,0)=3 entries are row 0 and the last is row 1; 0x003 is
	 * cell 3, which makeOrbit treats as the center.
	 */
	final static short orbit2_[] = { 0x102, 0x003, 0x201, 0 };
	/**
	 * Order 3 layout: rows of 5, 3 and 1 entries starting at offsets 0, 5 and 8, nine entries for
	 * nine cells.
	 */
	final static short orbit3_[] = { 0x102, 0x108,
			0x003, 0x207, 0x201, 0x204, 0x006,
			0x105, 0 };
	/**
	 * makeOrbit picks orbits_[1] for order 2 and orbits_[2] for order 3.
	 */
	final static short orbits_[][] = { orbit1_, orbit2_, orbit3_ };

	// ////////////////////////////////////////////////////////////////
	COctaSlide(int order, int type) {
		order_ = order;
		type_ = type;
		// Any order other than 2 or 3 falls back to 2, so every array below is sized for one of
		// those two orders.
		if (order_ < 2 || order_ > 3)
			order_ = 2;

		centerType_ = (order_ % 3);
		nn_ = order_ * order_;
		cycle_ = order_ * 6;

		centerCell_ = centerType_ != 0 ? (nn_ - 1) : -1;
		cells_ = new int[8][nn_];
		temp_ = new int[cycle_];

		pathes_ = new int[8][order_][cycle_];

		// Every face/row pair gets its path here; slide and getCellID only read them afterwards.
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < order_; j++)
				COctaSlide.makeOrbit(order_, i, j, getPath(i, j));

	}

	// ////////////////////////////////////////////////////////////////
	private int[] getPath(int f, int d) {
		return pathes_[f][d];
	}

	// ////////////////////////////////////////////////////////////////
	static int getOffset(int order, int i) {
		// Start index of row i in an orbit table, summing the row lengths 2*order-1, 2*order-3,
		// ... that come before it; for order 3, i=2 gives 5+3=8.
		int res = 0;
		int m = (order << 1) - 1;
		for (int j = 0; j < i; j++) {
			res += m;
			m -= 2;
		}
		return res;
	}

	// ////////////////////////////////////////////////////////////////
	static int getLen(int order, int i) {
		// Length of row i is 2*order-1-2*i, so 5, 3, 1 for order 3; the rows of one order add up
		// to order².
		int res = (order << 1) - 1;
		for (int j = 0; j < i; j++) {
			res -= 2;
		}
		return res;
	}

	// ////////////////////////////////////////////////////////////////
	private int getCellID(int f, int d, int i0, int j) {
		// Looks up position j of row i0 as seen from face f. It moves to face F = GetFFLink(f, d),
		// takes row order_-1-i0 of F's path, and offsets by GetFFIndex(F, f)*2*order_ plus 2*i0-j.
		// Example for order 2 (cycle 12) with i0=0, j=1 and GetFFIndex 1: c=-1 becomes 11, h=4,
		// k=15%12=3.
		int F = GetFFLink(f, d);
		int i = (order_ - 1) - i0;

		int c = (i0 << 1) - j;
		c %= cycle_;
		// The remainder keeps the sign of c, so a negative value is lifted into 0..cycle_-1 here.
		if (c < 0)
			c += cycle_;

		int h = GetFFIndex(F, f) * order_ * 2;

		int k;
		if (c < 0)
			k = h + (cycle_ + c);
		else
			k = h + c;

		k %= cycle_;

		return getPath(F, i)[k];

	}

	// ////////////////////////////////////////////////////////////////
	int GetCellColors(int f, int d, int i0, int j) {
		return CellConvert(getCellID(f, d, i0, j));
	}

	// ////////////////////////////////////////////////////////////////
	private int CellConvert(int id) {
		// Reads the cell a path entry points to and passes along the entry's own rotation, so the
		// decoded colors depend on where on the path the cell is seen.
		return CellConvert(cells_[id >> 8][(id >> 2) & 63], id & 3);
	}

	// ////////////////////////////////////////////////////////////////
	private int CellConvert(int id, int c) {
		// t is the cell's rotation plus c, mod 3. Bits 16 and up of the result are a tag: 0 means
		// one value in the low nibble, 1+t means a pair of nibbles, and 4 or 5 means three nibbles
		// starting at index t. Type 0 returns the start face. Types 1, 2 and 3 build codes from
		// GetFVLink, GetFELink or table h, using triple d = j/3 and place j%3.
		int R = 0;
		int F = id >> 16;
		int j = (id >> 4) & ((1 << 12) - 1);
		int t = (id & 3) + c;
		t %= 3;

		switch (type_) {
		default:
			R = F > 9 ? (19 - F) : F;
			break;

		case 1:
			// Type 1 center: three vertex links packed from the low nibble up, starting at index
			// t.
			if (j == centerCell_) {
				for (int i = 2; i >= 0; i--)
					R = (R << 4) | GetFVLink(F, (i + t) % 3);
				R |= (centerType_ == 2 ? 0x040000 : 0x050000);
			} else {
				int d = j / 3;
				j %= 3;

				switch (d) {
				case 0:
				case 2:
					R = GetFVLink(F, j);
					break;

				case 1:
					// Rotations 1 and 2 swap so that the tag 1+t counts the other way round; 0
					// stays 0.
					if (t != 0)
						t = 3 - t;

					// Odd and even orders store the two nibbles of a middle-triple cell in
					// opposite order.
					if ((order_ & 1) == 1) {
						R = ((1 + t) << 16) | GetFVLink(F, (j + 2) % 3)
								| (GetFVLink(F, (j + 1) % 3) << 4);
					} else {
						R = ((1 + t) << 16) | GetFVLink(F, (j + 1) % 3)
								| (GetFVLink(F, (j + 2) % 3) << 4);
					}
					break;
				}
				switch (order_) {
				case 2:
					break;

				default:
					break;
				}
			}

			break;

		case 2:
			switch (order_) {
			case 2:
				// Order 2 cell 3 is the center: three edge links from index t with tag 5.
				if (j == 3) {
					for (int i = 2; i >= 0; i--)
						R = (R << 4) | GetFELink(F, (i + t) % 3);
					R |= 0x050000;
				} else {
					if (t != 0)
						t = 3 - t;
					R = ((1 + t) << 16) | GetFELink(F, (j + 1) % 3)
							| (GetFELink(F, (j + 2) % 3) << 4);
				}
				break;

			case 3: {
				int d = j / 3;
				j %= 3;

				// Order 3: the middle triple holds single edge values, while triples 0 and 2 hold
				// pairs with their nibbles in opposite order.
				if (d == 1) {
					R = GetFELink(F, j);
				} else {
					if (t != 0)
						t = 3 - t;
					int p1 = GetFELink(F, (j + 1) % 3);
					int p2 = GetFELink(F, (j + 2) % 3);
					if (d == 0) {
						R = ((1 + t) << 16) | p1 | (p2 << 4);
					} else {
						R = ((1 + t) << 16) | p2 | (p1 << 4);
					}
				}
			}
				break;
			}
			break;

		case 3:
			switch (order_) {
			case 3: {
				int d = j / 3;
				j %= 3;

				int c2 = (1 + t) << 16;
				int z[] = new int[3];

				int h[][] = { { 0x1, 0x0, 0x0 }, { 0x2, 0x3, 0x3 },
						{ 0x1, 0x3, 0x3 } };

				// z is row d of h rotated by t, so a turned cell yields the same three values in
				// shifted order.
				for (int i = 0; i < 3; i++)
					z[i] = h[d][(i + t) % 3];

				R = 0x040000 | z[0] | (z[1] << 4) | (z[2] << 8);
			}
				break;

			// Other orders leave R at 0.
			default:
				break;
			}
			break;
		}

		return R;
	}

	// ////////////////////////////////////////////////////////////////
	void init() {
		// Puts every cell back at its start, its own face and index with rotation 0, which is the
		// state isInitialized3 compares against.
		for (int f = 0; f < 8; f++)
			for (int j = 0; j < nn_; j++)
				cells_[f][j] = (f << 16) | (j << 4);
	}

	// ////////////////////////////////////////////////////////////////
	boolean isInitialized() {
		switch (type_) {
		default:
			return isInitialized0();

		case 1:
			return isInitialized1();

		case 2:
			return isInitialized2();

		case 3:
			return isInitialized3();
		}
	}

	// ////////////////////////////////////////////////////////////////
	private boolean isInitialized0() {
		// Type 0 counts as solved when every cell on a face carries the same start face, whatever
		// its index or rotation.
		for (int f = 0; f < 8; f++) {
			int c = getCellColor0(f, 0);
			for (int i = 1; i < nn_; i++)
				if (getCellColor0(f, i) != c)
					return false;
		}
		return true;
	}

	// ////////////////////////////////////////////////////////////////
	private int getCellColor0(int f, int i) {
		// Start face from bits 16-20, ignoring cell index and rotation.
		return (cells_[f][i] >> 16) & 0x1f;
	}

	// ////////////////////////////////////////////////////////////////
	private boolean isInitialized1() {
		// Checks type 1 in three passes. Cells 0-2 of each face must be single values at rotation
		// 0, and they fill v[f]. Faces linked through GetVFLink must agree on shared values. Then
		// every cell is compared with v[f] by its triple and place.
		int v[][] = new int[8][3];

		for (int f = 0; f < 8; f++) {
			for (int i = 0; i < 3; i++) {
				int c = CellConvert(cells_[f][i], 0);
				if ((c >> 16) != 0)
					return false;

				v[f][i] = c & ((1 << 4) - 1);
			}
		}

		// For each ff in 0..5, the faces GetVFLink(ff, 0..4) must all report the same value at
		// index GetVertexIndex(f, ff).
		for (int ff = 0; ff < 6; ff++) {
			int c = -1;
			for (int i = 0; i < 5; i++) {

				int f = GetVFLink(ff, i);
				int d = GetVertexIndex(f, ff);

				if (c == -1)
					c = v[f][d];
				else if (c != v[f][d])
					return false;
			}
		}

		for (int f = 0; f < 8; f++) {

			// color counts triples and m is the place 0..2 within one; triples other than 1 hold
			// single values, triple 1 holds pairs, and the center holds all three.
			int color = 0, m = 0;
			for (int i = 0; i < nn_; i++) {
				int c = CellConvert(cells_[f][i], 0);
				int t = c >> 16;
				if (i == centerCell_) {
					if (t != 4)
						return false;

					for (int j = 0; j < 3; j++) {
						if ((c & 0xf) != v[f][j])
							return false;
						c >>= 4;
					}
				} else if (color != 1) {
					if (t != 0)
						return false;

					if (c != v[f][m])
						return false;
				} else {
					if (t != 1)
						return false;

					int m1 = m + 1;
					int m2 = m + 2;
					if (m1 > 2)
						m1 -= 3;
					if (m2 > 2)
						m2 -= 3;

					// A middle-triple pair must show v[m+2] low and v[m+1] high, wrapped into
					// 0..2; at m=2 that means v[1] low and v[0] high.
					if ((c & 0xf) != v[f][m2])
						return false;
					if (((c >> 4) & 0xf) != v[f][m1])
						return false;
				}

				if (m == 2) {
					m = 0;
					color++;
				} else
					m++;
			}
		}
		return true;
	}

	// ////////////////////////////////////////////////////////////////
	private boolean isInitialized2() {
		// Type 2 check: v[f][i] comes from cell (i+2)%3, that is cells 2, 0, 1, which must be
		// pairs with tag 1. At rotation 0 their low nibble is GetFELink(F, i). Then the two faces
		// on each of the 12 edges must agree, and every cell is checked against v[f].
		int v[][] = new int[8][3];

		for (int f = 0; f < 8; f++) {
			for (int i = 0; i < 3; i++) {
				int k = i + 2;
				if (k > 2)
					k -= 3;

				int c = CellConvert(cells_[f][k], 0);
				if ((c >> 16) != 1)
					return false;

				v[f][i] = c & ((1 << 4) - 1);
			}
		}

		for (int e = 0; e < 12; e++) {
			int c = -1;
			for (int i = 0; i < 2; i++) {

				int f = GetEFLink(e, i);
				int d = GetFEIndex(f, e);

				if (c == -1)
					c = v[f][d];
				else if (c != v[f][d])
					return false;
			}
		}

		for (int f = 0; f < 8; f++) {

			int ii = 0, m = 0;
			for (int i = 0; i < nn_; i++) {
				int c = CellConvert(cells_[f][i], 0);
				int t = c >> 16;
				if (i == centerCell_) {
					if (t != 5)
						return false;

					for (int j = 0; j < 3; j++) {
						if ((c & 0xf) != v[f][j])
							return false;
						c >>= 4;
					}
				} else if (ii == 1) {
					if (t != 0)
						return false;

					if (c != v[f][m])
						return false;
				} else {
					if (t != 1)
						return false;

					int m1 = m + 1;
					int m2 = m + 2;
					if (m1 > 2)
						m1 -= 3;
					if (m2 > 2)
						m2 -= 3;

					// Triple 0 expects v[m+1] low and v[m+2] high and triple 2 the reverse,
					// matching the swapped nibbles CellConvert gives for d 0 and 2.
					if ((c & 0xf) != v[f][ii == 0 ? m1 : m2])
						return false;
					if (((c >> 4) & 0xf) != v[f][ii == 0 ? m2 : m1])
						return false;
				}

				if (m == 2) {
					m = 0;
					ii++;
				} else
					m++;
			}

		}
		return true;
	}

	// ////////////////////////////////////////////////////////////////
	private boolean isInitialized3() {
		// Type 3: each cell must decode exactly as the init value for its own face and index
		// would.
		for (int f = 0; f < 8; f++)
			for (int i = 0; i < nn_; i++)
				if (CellConvert(cells_[f][i], 0) != CellConvert((f << 16) | (i << 4), 0))
					return false;
		return true;
	}

	// ////////////////////////////////////////////////////////////////
	void slide(int f, int d, int v) {
		// Shifts the contents of path (f, d) forward by v % cycle_ positions, so the cell at path
		// position k moves to k1 = (k + v) % cycle_; a negative v acts as 0.
		int ff;

		int router = order_ * 10;

		if (v < 0)
			v = 0;

		int j = v % cycle_;

		int cells1[] = getPath(f, d);
		for (int k = 0, k1 = j; true; k1 %= cycle_) {
			int i1 = cells1[k] >> 8;
			int j1 = (cells1[k] >> 2) & 0x3f;
			int c1 = cells1[k] & 3;
			int r1 = cells1[k1] & 3;

			temp_[k1] = cells_[i1][j1];

			// The moved value takes rotation (own + rotation at k - rotation at k1) mod 3, and the
			// added 3 keeps the sum positive; for example own 2, path 1 then 2 gives 4 % 3 = 1.
			int cc = 3 + (temp_[k1] & 3) + (cells1[k] & 3) - (cells1[k1] & 3);

			temp_[k1] &= ~3;
			temp_[k1] |= cc % 3;

			if (k == cycle_ - 1)
				break;

			k++;
			k1++;
		}

		// Contents are written back only after all have been read, so no cell is overwritten
		// before it moves; temp_ is indexed by target position.
		for (int m = 0; m < cycle_; m++) {
			ff = cells1[m] >> 8;
			int ii1 = (cells1[m] >> 2) & 0x3f;
			cells_[ff][ii1] = temp_[m];
		}
	}

	// ////////////////////////////////////////////////////////////////
	// path entries: (face << 8) | (cell << 2) | rotation
	static void makeOrbit(int order, int orbit, int d, int[] path) {
		order -= 2;
		// Order 2 gives i=2 and order 3 gives i=3; i2 is nonzero only for order 2, the order with
		// a center cell.
		int i = (order & 1);
		i += 2;

		short[] orb = COctaSlide.orbits_[i - 1];
		int i2 = i % 3;

		int k = 0, nn = i * i;

		for (int m = 0; m < 3; m++) {

			int c1 = COctaSlide.orbits0_[orbit][m << 1];
			int c2 = c1 & 3;
			int f = c1 >> 4;

			int offset = COctaSlide.getOffset(i, d);
			int lim = offset + COctaSlide.getLen(i, d) - 1;

			for (int j = offset; j <= lim; j++) {
				// The order 2 center cell is not turned within a triple; its entry takes the face
				// rotation c2 as its rotation instead.
				if (i2 != 0 && orb[j] == nn - 1) {
					path[k++] = (f << 8) | (((nn - 1) << 2) | c2);
				} else {
					int qq = orb[j] & 0xff;
					int ff = orb[j] >> 8;

					int kk = qq / 3;
					int mm = qq % 3;

					path[k++] = (f << 8) | ((kk * 3 + ((mm + c2) % 3)) << 2)
							| ff;
				}
			}

			c1 = COctaSlide.orbits0_[orbit][(m << 1) + 1];
			c2 = c1 & 3;
			f = c1 >> 4;

			offset = COctaSlide.getOffset(i, i - 1 - d);
			lim = offset + COctaSlide.getLen(i, i - 1 - d) - 1;

			for (int j = lim; j >= offset; j--) {
				if (i2 != 0 && orb[j] == nn - 1) {
					path[k++] = (f << 8) | (((nn - 1) << 2) | c2);
				} else {
					int qq = orb[j] & 0xff;
					int ff = orb[j] >> 8;

					int kk = qq / 3;
					int mm = qq % 3;

					path[k++] = (f << 8) | ((kk * 3 + ((mm + c2) % 3)) << 2)
							| ff;
				}
			}

		}
	}

	// ////////////////////////////////////////////////////////////////
	public static void main(String args[]) {
		// Debug dump for order 2, type 0: prints every getCellID result per face, d 0..2 and row
		// as face, cell and rotation digits run together.
		CTracer.deb_ = true;
		CTracer.out_ = System.out;

		String s = "";
		String ss = s;
		final int order = 2;
		COctaSlide f = new COctaSlide(order, 0);

		for (int F = 0; F < 8; F++) {
			for (int d = 0; d < 3; d++) {
				ss += "{\n";

				for (int i = 0; i < order; i++) {
					ss += "\t{";
					for (int j = 0; j < f.cycle_; j++) {
						int h = f.getCellID(F, d, i, j);
						ss += (h >> 8) + "" + ((h >> 2) & 63) + "" + (h & 3)
								+ ",";
					}

					ss += "},\n";
				}

				ss += "},\n";
			}
		}

		CTracer.println(ss);
	}
}
