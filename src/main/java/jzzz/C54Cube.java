/*
 * Holds a cube state as 216 packed shorts: six faces, nine positions each and four subcells per
 * position, with each short holding four 4-bit colors. The sticker type fixed at construction
 * selects one of three matching init/isSolved pairs. Subclasses fill orbits_ and implement twist,
 * which moves entries of cells_ in place using temp_ as scratch. toPieceNo maps a position seen
 * from a slot's orientation (via faces_and_corners_) back to a flat index, and getColors uses it
 * to copy the whole state in that view.
 */
package jzzz;

abstract class C54Cube extends CCubeBase
{
	// each cell packs four 4-bit colors
	protected short[] cells_ = new short[4 * 9 * 6];
	protected int[][][] orbits_ = null;
	/**
	 * Scratch for twist permutations, sized to one 12-cell orbit.
	 */
	protected short[] temp_ = new short[12];
	int type_, stickerType_;

	C54Cube(int type, int stickerType)
	{
		type_ = type;
		stickerType_ = stickerType;
		init();
	}

	protected abstract void twist(int slot, int amount);

	void init()
	{
		switch (stickerType_) {
		case 1:
			init1();
			return;
		case 2:
			init2();
			return;
		default:
			init0();
		}
	}

	boolean isSolved()
	{
		switch (stickerType_) {
		case 1:
			return isSolved1();
		case 2:
			return isSolved2();
		default:
			return isSolved0();
		}
	}

	private void init0()
	{
		int i = 0;
		for (int f = 0; f < 6; ++f) {
			// Face index repeated in all four nibbles, e.g. face 2 gives 0x2222.
			short c = (short) ((f << 12) | (f << 8) | (f << 4) | f);
			for (int j = 36; --j >= 0;)
				cells_[i++] = c;
		}
	}

	void init1()
	{
		int k = 0;
		for (int i = 0; i < 6; ++i) {
			for (int s = 0; s < 9; ++s) {
				for (int j = 0; j < 4; ++j) {
					// Upper two nibbles take the face linked across (s+j)&3, lower two the own
					// face; e.g. position 5, subcell 2 uses link 3.
					int l = GetFFLink(i, (s + j) & 3);
					cells_[k++] = (short) ((l << 12) | (l << 8) | (i << 4) | i);
				}
			}
		}
	}

	/**
	 * Packs a face pair and quarter turn into 4 bits: faces 3..5 fold onto 2..0 and odd turns flip
	 * by 2, so toColor2_(4,1) gives 1<<2|3 = 7 while toColor2_(1,1) gives 5.
	 */
	private static int toColor2_(int i, int r)
	{
		r &= 3;
		if (i > 2) {
			i = 5 - i;
			if ((r & 1) != 0) r ^= 2;
		}
		return i << 2 | r;
	}

	/**
	 * Debug dump to stderr: per face, nine bracketed positions of four cells, with a tab before
	 * positions 0, 4 and 8 and a newline after 3 and 7.
	 */
	private void printCube2()
	{
		int k = 0;
		for (int i = 0; i < 6; ++i) {
			System.err.println("" + i);
			String s = "";
			for (int j = 0; j < 9; ++j) {
				if ((j & 3) == 0) s += "\t";
				s += "[";
				for (int l = 0; l < 4; ++l)
					s += toString2_(cells_[k++]) + ",";
				s += "]";
				if ((j & 3) == 3) s += "\n";
			}
			System.err.println(s);
		}
	}

	/**
	 * Hex digits come out lowest nibble first, so 0x1234 prints as "4321".
	 */
	private static String toString2_(int s)
	{
		String r = "";
		r += Integer.toHexString(s & 15);
		r += Integer.toHexString((s >>= 4) & 15);
		r += Integer.toHexString((s >>= 4) & 15);
		r += Integer.toHexString((s >>= 4) & 15);
		return r;
	}

	void init2()
	{
		int k = 0;
		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 9; ++j) {
				int j5 = j & 3;
				for (int s = 0; s < 4; ++s) {
					int ci1, ci0, ci2, ci3;
					// Center subcells alternate two turns of the face color between the even and
					// odd nibbles.
					if (j == 8) {
						ci0 = ci2 = toColor2_(i, s + 0);
						ci1 = ci3 = toColor2_(i, s + 1);
					} else {
						int l = GetFFLink(i, (j5 + s) & 3), n = GetFFIndex(l, i);
						if (j < 4) {
							ci0 = ci1 = toColor2_(i, j5 + 0);
							// Only subcells 0 and 3 take neighbor face l's color in the upper
							// nibbles; the others repeat the own color.
							if (s == 0 || s == 3) ci2 = ci3 = toColor2_(l, n + (s == 0 ? 1 : 0));
							else
								ci2 = ci3 = ci0;
						} else {
							switch (s) {
							default:
								ci0 = ci1 = ci2 = ci3 = toColor2_(i, j5 + (s == 1 ? 1 : 0));
								break;
							case 0:
								ci0 = toColor2_(i, j5 + 0);
								ci1 = toColor2_(i, j5 + 1);
								ci2 = toColor2_(l, n + 1);
								ci3 = toColor2_(l, n + 0);
								break;
							case 2:
								ci0 = ci2 = toColor2_(i, j5 + 1);
								ci1 = ci3 = toColor2_(i, j5 + 0);
								break;
							}
						}
					}
					cells_[k++] = (short) (ci3 << 12 | ci2 << 8 | ci1 << 4 | ci0);
				}
			}
		}
	}

	private boolean isSolved0()
	{
		int k = 0;
		for (int i = 0; i < 6; ++i) {
			// Whole shorts are compared, so all four nibbles of every cell must match the face's
			// first cell.
			short f = cells_[k];
			for (int j = 0; j < 9; ++j)
				for (int s = 0; s < 4; ++s)
					if (cells_[k++] != f) return false;

		}
		return true;
	}

	private int getColor(int[][] cs, int slot, int i, int k)
	{
		byte ci = faces_and_corners_[slot][i];
		// Reads the center color of face ci>>4 at index k shifted by the orientation in ci's low
		// bits.
		return cs[ci >> 4][(k + ci) & 3];
	}

	private boolean isSolved1()
	{
		int[] colors = { 0, 0, 0, 0, 0, 0 };
		for (int i = 0; i < 6; ++i)
			colors[i] = cells_[i * 36] & 15;
		int k = 0;
		for (int i = 0; i < 6; ++i) {
			int c = colors[i];
			for (int s = 0; s < 9; ++s) {
				for (int r = 0; r < 4; ++r) {
					short a = cells_[k++];
					if ((a & 15) != c) return false;
					// Nibble 2 is checked only for subcell 0 of positions 0..7 and subcell 3 of
					// positions 0..3; the center's nibble 2 is never checked.
					if (s < 8 && (r == 0 || s < 4 && r == 3)
							&& (a >> 8 & 15) != colors[GetFFLink(i, (s + r) & 3)]) return false;
				}
			}
		}
		return true;
	}

	boolean isSolved2()
	{
		// Each face's four center colors become the reference for all later checks.
		int[][] cs = new int[6][4];
		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 4; ++j)
				cs[i][j] = cells_[i * 36 + 32 + j] & 15;
			for (int a = 0; a < 3; ++a)
				for (int b = a + 1; b < 4; ++b)
					if (cs[i][a] == cs[i][b]) return false;
		}
		// Opposite faces i and 5-i must carry the same center colors with odd indexes swapped (1
		// pairs with 3), matching toColor2_'s fold.
		for (int i = 0; i < 3; ++i) {
			int j = 5 - i;
			for (int k = 0; k < 4; ++k) {
				int l = k;
				if ((l & 1) != 0) l ^= 2;
				if (cs[i][k] != cs[j][l]) return false;
			}
		}
		// For each of the 24 slots, colors taken from the faces listed in faces_and_corners_[slot]
		// are compared with one center subcell and with the nibbles of positions f and f+4 of that
		// slot's face.
		for (int slot = 0; slot < 24; ++slot) {
			int i = slot >> 2, f = slot & 3;
			int c0 = getColor(cs, slot, 0, 0), c1 = getColor(cs, slot, 0, 1);
			int c2 = getColor(cs, slot, 2, 0), c3 = getColor(cs, slot, 2, 3);
			int c4 = getColor(cs, slot, 1, 0);
			int k = i * 36;
			if ((cells_[k + 32 + ((f + 3) & 3)] >> 4 & 15) != c0) return false;
			k += f << 2;
			for (int j = 0; j < 8; ++j) {
				int ct = cells_[k + (j >> 1)];
				if ((j & 1) != 0) ct >>= 4;
				if ((2 <= j && j <= 5 || (ct >> 8 & 15) == (j < 2 ? c2 : c4))
						&& (ct & 15) == c0)
				{
					ct = cells_[k + 16 + (j >> 1)];
					if ((j & 1) != 0) ct >>= 4;
					if ((j < 2 && (ct >> 8 & 15) != (j < 1 ? c2 : c3)) || (ct & 15) != (1 <= j
							&& j <= 4 ? c1 : c0)) return false;
				} else return false;
			}
		}
		return true;
	}

	static int toPieceNo(int slot, int ci)
	{
		// ci packs the face-order entry from bit 8 up, the position in bits 4..7 and the subcell
		// in bits 0..1.
		return toPieceNo(slot, ci >> 8, ci >> 4 & 15, ci & 3);
	}

	/**
	 * ci's high nibble selects the face and its low bits a quarter-turn offset; the center (j==8)
	 * rotates its subcell, other positions rotate within their ring of four. E.g. ci=0x21, j=5,
	 * f=2 gives j=4+((5+1)&3)=6 and 72+24+2=98.
	 */
	static int toPieceNo(int slot, int i, int j, int f)
	{
		byte ci = faces_and_corners_[slot][i];
		if (j == 8) f += ci;
		else j = (j & ~3) + ((j + ci) & 3);
		return 9 * 4 * (ci >> 4) + j * 4 + (f & 3);
	}

	/**
	 * colors needs 216 entries; it receives the state reordered as seen from slot.
	 */
	void getColors(int slot, short[] colors)
	{
		int s = 0;
		for (int i = 0; i < 6; ++i)
			for (int j = 0; j < 9; ++j)
				for (int k = 0; k < 4; ++k)
					colors[s++] = cells_[toPieceNo(slot, i, j, k)];
	}
}
