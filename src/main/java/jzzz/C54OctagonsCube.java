/*
 * Models a cube whose faces each have a center cell and a ring of eight cells, stored as 54 ints
 * with a type in bits 24..27, an orientation field from bit 28 and 3-bit colors below. Each of the
 * 24 slots (face and quarter) turns a ring cell together with an eight-entry orbit of cell numbers
 * built by initOrbits, where a number shifted right by 3 gives the cell and its low 3 bits a
 * sub-position. The constructor must build orbits before deriving pieces_ and smasks_ from them.
 * The low bit of type selects plain face colors or multicolored centers and ring cells, for both
 * init and isSolved.
 */
package jzzz;

class C54OctagonsCube extends CCubeBase
{
	private int[][] orbits_;
	private int[] cells_; // 6*9
	long smasks_[];
	byte[][] pieces_;
	int type_;
	int[] sm_;

	C54OctagonsCube(int type)
	{
		orbits_ = new int[24][8];
		cells_ = new int[54];
		smasks_ = new long[54];
		pieces_ = new byte[24][9];
		type_ = 0;
		sm_ = new int[24];
		type_ = type & 1;
		initOrbits();
		init();
		for (int slot = 0; slot < 24; ++slot) {
			// p is the slot's ring cell at index 2, 4, 6 or 8 within its face; e.g. slot 13 gives
			// 27+2+2 = 31.
			int p = (slot >> 2) * 9 + 2 + ((slot & 3) << 1);
			// The bit masks fit in a long because there are only 54 cells.
			smasks_[slot] = 1L << p;
			pieces_[slot][0] = (byte) p;
			for (int j = 0; j < 8; ++j) {
				int k = orbits_[slot][j] >> 3; // toPiece
				pieces_[slot][1 + j] = (byte) k;
				smasks_[slot] |= 1L << k;
			}
		}
	}

	void init()
	{
		if (type_ == 0) init0();
		else init1();
	}

	private void init0()
	{
		int i = 0;
		for (int f = 0; f < 6; ++f) {
			// The center holds the plain color; ring cells alternate types 1 and 2.
			cells_[i++] = f;
			for (int k = 0; k < 4; ++k) {
				cells_[i++] = (1 << 24) | f;
				cells_[i++] = (2 << 24) | f;
			}
		}
	}

	private void init1()
	{
		int i = 0;
		for (int f = 0; f < 6; ++f) {
			// cell type in bits 24..27, 3-bit colors from bit 0 upwards
			cells_[i++] = (3 << 24) | ffLinks_[f][0] | ffLinks_[f][1] << 3
					| ffLinks_[f][2] << 6 | ffLinks_[f][3] << 9;
			for (int k = 0; k < 4; ++k) {
				int l = ffLinks_[f][k];
				int l3 = ffLinks_[f][k + 3];
				// Type 4 cells carry the own face, link k and link k+3; type 5 cells carry the own
				// face and link k.
				cells_[i++] = (4 << 24) | f | l << 3 | l3 << 6;
				cells_[i++] = (5 << 24) | f | l << 3;
			}
		}
	}

	boolean isSolved()
	{
		return type_ == 0 ? isSolved0() : isSolved1();
	}

	private boolean isSolved0()
	{
		int i = 0;
		for (int f = 0; f < 6; ++f) {
			int c = cells_[i++];
			// The center's orientation is not checked, since it holds only the face color.
			if ((c & (3 << 24)) != 0) return false;
			for (int k = 0; k < 4; ++k) {
				int c1 = cells_[i++];
				int c2 = cells_[i++];
				if ((c & 7) != (c1 & 7) || (c & 7) != (c2 & 7)) return false;
				// Ring cells must have zero orientation and keep their alternating types 1 and 2.
				if ((c1 & (7 << 28)) != 0) return false;
				if ((c2 & (7 << 28)) != 0) return false;
				if ((c1 & (3 << 24)) != (1 << 24)) return false;
				if ((c2 & (3 << 24)) != (2 << 24)) return false;
			}
		}
		return true;
	}

	private int cellType(final int i)
	{
		return cellType_(cells_[i]);
	}

	private static int cellType_(final int c)
	{
		return (c >> 24) & 15;
	}

	private static int cellColor_(final int c, int k)
	{
		return (c >> (((k & 3) * 3))) & 7;
	}

	private boolean isSolved1()
	{
		int[] colors = { -1, -1, -1, -1, -1, -1 };
		int i = 0;
		for (int f = 0; f < 6; ++f, i += 9) {
			int c = cells_[i];
			if (cellType_(c) != 3) return false;
			// An odd orientation fails; half of an even one shifts which stored center color
			// matches link k.
			int w = (c >> 28) & 7;
			if ((w & 1) != 0) return false;
			w >>= 1;
			for (int k = 0; k < 4; ++k) {
				int l = ffLinks_[f][k];
				int c0 = cellColor_(c, w + k);
				// Face colors stay unknown (-1) until a center reports them; later reports must
				// agree.
				if (colors[l] == -1) colors[l] = c0;
				else if (colors[l] != c0) return false;
			}
		}
		for (int f = 0, i0 = 0; f < 6; ++f) {
			// Skips the center so i0 walks the eight ring cells.
			++i0;
			for (int k = 0; k < 4; ++k) {
				int c = cells_[i0++];
				// Comparing c>>24 with the type also requires a zero orientation field.
				if (c >> 24 != 4) return false;
				if ((c & 7) != colors[f]) return false;
				int c1 = cells_[i0++];
				if (c1 >> 24 != 5) return false;
				if ((c1 & 7) != colors[f]) return false;
				int l = ffLinks_[f][k];
				int l3 = ffLinks_[f][k + 3];
				if (((c >> 3) & 7) != colors[l]) return false;
				if (((c >> 6) & 7) != colors[l3]) return false;
				if (((c1 >> 3) & 7) != colors[l]) return false;
			}
		}
		return true;
	}

	private void initOrbits()
	{
		int[] k0s = { 6, 2, 4, 0 };
		for (int s = 0; s < 24; ++s) {
			// k0 picks where the orbit enters neighbor face l, one of 6, 2, 4, 0 per quarter; w is
			// the even ring offset of the slot's own quarter.
			int l = ffLinks_[s >> 2][s & 3], k0 = k0s[s & 3], f = s >> 2, w = ((s & 3) << 1);
			orbits_[s][0] = toNo_(l, 2 + k0, 6);
			orbits_[s][1] = toNo_(l, 1 + k0, 0);
			orbits_[s][2] = toNo_(l, 0 + k0, 2);

			orbits_[s][3] = toNo_(f, 2 + w, 5);
			orbits_[s][4] = toNo_(f, 3 + w, 5);
			orbits_[s][5] = toNo0(f, w);
			orbits_[s][6] = toNo_(f, 7 + w, 3);
			orbits_[s][7] = toNo_(f, 0 + w, 3);
		}

	}

	/**
	 * Cell number (f*9+1+(i&7))*8+k, ring cell i of face f with sub-position k; e.g. toNo_(1,3,5)
	 * = 80+24+5 = 109, cell 13, sub 5.
	 */
	static int toNo_(int f, int i, int k)
	{
		return (f * 9 + 1) * 8 + (i & 7) * 8 + (k & 7);
	}

	static int toNo0(int f, int i)
	{
		// Center of face f with sub-position i.
		return f * 9 * 8 + (i & 7);
	}

	void twist(int slot, int cnt)
	{
		// Counts wrap at 8, so a full turn is no move.
		cnt &= 7;
		if (cnt == 0) return;
		CCells.rotate8_((slot >> 2) * 9 + 2 + ((slot & 3) << 1), orbits_[slot], cells_, cnt);
	}

	private String cellString(int i)
	{
		return cellString_(cells_[i]);
	}

	private static String cellString_(int c)
	{
		// Orientation, type and color joined without separators.
		return "" + (c >> 28) + cellType_(c) + (c & 7);
	}

	void getColors(int slot, int[] colors)
	{
		int i = 0;
		for (int k = 0; k < 6; ++k) {
			byte ci = faces_and_corners_[slot][k];
			// r is an even ring offset (0, 2, 4 or 6) from ci's low bits; the center is rotated by
			// it and the ring is read starting at r, wrapping mod 8.
			int r = ((ci & 3) << 1), f = (ci >> 4);
			colors[i++] = CCells.rotateCell8_(cells_[f * 9], r);
			for (int j = 0; j < 8; ++j)
				colors[i++] = cells_[9 * f + 1 + ((r + j) & 7)];
		}
	}

}
