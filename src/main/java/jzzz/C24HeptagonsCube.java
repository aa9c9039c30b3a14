/*
 * Models a cube of 24 heptagonal pieces, four per face, each with seven cells, stored at
 * piece*7+item in 168 cells. The constructor builds ten seven-long orbits for each of 24 twist
 * positions from packed codes decoded by toNo_. It also records in sm_ and pieces_ which pieces
 * each twist touches, then paints colors by type_. twist cycles cells through orbits 7 down to 0,
 * and isSolved and getColors read the cells back.
 */
package jzzz;

class C24HeptagonsCube extends CCubeBase {
	private int orbits_[][][] = new int[24][10][7];
	private byte cells_[] = new byte[24 * 7];
	private byte temp_[] = new byte[7];

	byte pieces_[][] = new byte[24][7];

	int type_ = 0;

	int sm_[] = new int[24];

	C24HeptagonsCube(int type) {
		type_ = type;

		initOrbits();

		for (int i = 0; i < 24; ++i) {
			// sm_[i] is a 24-bit mask of the pieces moved by twist i: the piece of orbit 7's first
			// item plus every piece in orbit 1.
			sm_[i] = 1 << (orbits_[i][7][0] / 7);
			for (int k = 0; k < 7; ++k) {
				sm_[i] |= 1 << (orbits_[i][1][k] / 7);
				pieces_[i][k] = (byte)(orbits_[i][1][k] / 7);
			}
		}

		init();
	}

	void init() {
		if (type_ == 0)
			init0();
		else
			init1();
	}

	private void init0() {
		int p = 0;
		for (byte f = 0; f < 6; ++f) {
			for (int i = 0; i < 4; ++i) {
				// Item 0 is fixed at 15, outside face colors 0..5.
				cells_[p++] = 15;
				for (int k = 1; k < 7; ++k)
					cells_[p++] = f;
			}
		}
	}

	private void init1() {
		int p = 0;
		for (byte f = 0; f < 6; ++f) {
			for (int i = 0; i < 4; ++i) {
				cells_[p + 0] = cells_[p + 1] = (byte)ffLinks_[f][i];
				cells_[p + 2] = cells_[p + 3] = cells_[p + 4] = f;
				cells_[p + 5] = cells_[p + 6] = (byte)ffLinks_[f][i + 3];
				p += 7;
			}
		}
	}

	boolean isSolved() {
		return (type_ == 0) ? isSolved0() : isSolved1();
	}
	private boolean isSolved0() {
		int p = 0;
		for (int f = 0; f < 6; ++f) {
			byte a = -1;
			for (int i = 0; i < 4; ++i) {
				if (cells_[p++] != 15)
					return false;

				for (int k = 1; k < 7; ++k) {
					// a resets for each face, so all pieces of a face must share one color,
					// whichever it is.
					if (a == -1)
						a = cells_[p++];
					else if (a != cells_[p++])
						return false;
				}
			}
		}
		return true;
	}
	private boolean isSolved1() {
		byte a[] = new byte[] { 0, 0, 0, 0, 0, 0 };
		// Reads each face's reference color from cell 3 of its first piece; p steps 28, which is
		// 4*7.
		for (int f = 0, p = 3; f < 6; ++f, p += 4 * 7)
			a[f] = cells_[p];

		int p = 0;
		for (int f = 0; f < 6; ++f) {
			for (int i = 0; i < 4; ++i) {
				if (cells_[p + 2] != a[f] || cells_[p + 4] != a[f])
					return false;

				if (cells_[p + 1] != a[ffLinks_[f][i]] || cells_[p + 0] != a[ffLinks_[f][i]])
					return false;

				if (cells_[p + 6] != a[ffLinks_[f][i + 3]] || cells_[p + 5] != a[ffLinks_[f][i + 3]])
					return false;

				p += 7;
			}
		}
		return true;
	}

	private void initOrbits() {
		// Each code packs table entry t>>8, direction (t>>4)&3 and item shift t&7; for example,
		// 274 is 0x112, giving entry 1, direction 1, shift 2.
		int t[] = new int[] { 32, 54, 274, 260, 515, 565, 17 };
		for (int j = 0; j < 24; ++j) {
			for (int i = 0; i < 7; ++i) {
				for (int k = 0; k < 7; ++k)
					orbits_[j][i][k] = toNo_(t[k], j, i);
			}
			for (int i = 0; i < 7; ++i)
				orbits_[j][7][i] = toNo_(0, j, i);
			for (int i = 0; i < 7; ++i) {
				orbits_[j][8][i] = toNo2_(0, j, i);
				orbits_[j][9][i] = toNo2_(t[i], j, 0);
			}
		}
	}
	void twist(int f, int a) {
		for (int i = 7; i >= 0; --i)
			CCells.permute_(orbits_[f][i], cells_, temp_, 7, a);
	}
	static private int toNo2_(int t, int position, int itemNo) {
		// Offsets by 168, the cell count, so these indices lie past cells_.
		return 24 * 7 + toNo_(t, position, itemNo);
	}
	static private int toNo_(int t, int position, int itemNo) {
		int tp = t >> 8;
		int direction = (t >> 4) & 3;
		int itemNoR = (((t & 7) + itemNo) % 7);
		// The piece is the face (high nibble) times 4 plus a corner (low bits plus direction, mod
		// 4); the item index rotates mod 7.
		return ((faces_and_corners_[position][tp] >> 4) * 4 + ((faces_and_corners_[position][tp] + direction) & 3)) * 7 + itemNoR;
	}
	void getColors(int e, byte u[]) {
		int k;
		int cr = 0, cri;
		for (int i = 0; i < 6; ++i) {
			k = faces_and_corners_[e][i];
			cri = k & 3;
			k >>= 4;
			for (int j = 0; j < 4; ++j) {
				// Copies each face's four pieces starting at the corner given by the entry's low
				// two bits, for 168 bytes in all.
				int q = (k * 4 + ((cri + j) & 3)) * 7;
				for (int t = 0; t < 7; ++t)
					u[cr++] = cells_[q + t];
			}
		}
	}
};
