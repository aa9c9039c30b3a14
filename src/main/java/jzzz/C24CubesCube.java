/*
 * Models a cube built from 24 small cubes, four per face, each with six stickers. The stickers are
 * held as 144 cells, where a cell is piece*6 + slot and a piece is face*4 + corner. The
 * constructor sizes the permutation base and fills orbits_, the cell cycles that one face twist
 * moves, in the layout chosen by twistType_. init paints the stickers according to the two bits of
 * stickerType_, and isSolved_ checks them against face colors read back from the cells. test, run
 * from main, applies the swap helpers and getColors to print solved codes for each sticker variant
 * and each orientation.
 */
package jzzz;

class C24CubesCube extends CPermutationCube {
	/**
	 * Chooses the orbit layout: 0 gives six 8-cycles that keep each sticker slot plus six 4-cycles
	 * over the face's own pieces; 1 gives six 8-cycles that also rotate the slot; 2 gives six
	 * 12-cycles that include the face's own four pieces.
	 */
	int twistType_ = 0;
	/**
	 * Bit 0 selects axis-based sticker colors in init; bit 1 adds 0x10/0x20 flags, which isSolved_
	 * also compares.
	 */
	int stickerType_ = 0;

	C24CubesCube(int tt, int st) {
		twistType_ = tt;
		stickerType_ = st;
		// The second argument is the orbit length a twist cycles: 12 for twistType_ 2, otherwise
		// 8.
		init_(6 * 6 * 4, (twistType_ == 2) ? 12 : 8);

		int o = (twistType_ == 0) ? 12 : 6;
		orbits_ = new int[6][o][(twistType_ == 2) ? 12 : 8];
		// Only twistType_ 0 has the extra orbits 6..11; they hold just the four pieces of face f,
		// so they are resized to length 4.
		if (twistType_ == 0) {
			for (int f = 0; f < 6; ++f) {
				for (int t = 6; t < o; ++t)
					orbits_[f][t] = new int[4];
			}
		}

		if (twistType_ == 2)
			initOrbits2();
		else
			initOrbits0();
	}

	private void initOrbits2() {
		int p[] = new int[12];
		int tmp[] = new int[6];
		int conv[] = new int[] { 3, 1, 2, 0 };
		int t[][] = new int[][] {
			{ 0, 0, 0, 0, 0, 0,  0, 0, 0, 0, 0, 0 },
			{ 2, 4, 3, 1, 2, 4,  3, 1, 2, 4, 3, 1 },
			{ 4, 3, 1, 2, 4, 3,  1, 2, 4, 3, 1, 2 },
			{ 3, 1, 2, 4, 3, 1,  2, 4, 3, 1, 2, 4 },
			{ 1, 2, 4, 3, 1, 2,  4, 3, 1, 2, 4, 3 },
			{ 5, 5, 5, 5, 5, 5,  5, 5, 5, 5, 5, 5 },
		};
		for (int f = 0; f < 6; ++f) {
			for (int i = 0; i < 6; ++i)
				tmp[i] = faces_and_corners_[f << 2][i] >> 4;
			for (int i = 0; i < 4; ++i) {
				// Each of the four sides adds three pieces: one of face f itself and two on the
				// neighbouring face ffLinks_[f][i].
				p[i * 3 + 0] = (f << 2) + i;
				p[i * 3 + 1] = (ffLinks_[f][i] << 2) + ((conv[i] + 1) & 3);
				p[i * 3 + 2] = (ffLinks_[f][i] << 2) + (conv[i]);
			}
			for (int i = 0; i < 6; ++i) {
				for (int k = 0; k < 12; ++k)
					orbits_[f][i][k] = p[k] * 6 + tmp[t[i][k]];
			}
		}
	}
	private void initOrbits0() {
		int p[] = new int[8];
		int tmp[] = new int[6];
		int conv[] = new int[] { 3, 1, 2, 0 };
		int t[][] = new int[][] {
			{ 0, 0, 0, 0, 0, 0,  0, 0 },
			{ 2, 4, 3, 1, 2, 4,  3, 1 },
			{ 4, 3, 1, 2, 4, 3,  1, 2 },
			{ 3, 1, 2, 4, 3, 1,  2, 4 },
			{ 1, 2, 4, 3, 1, 2,  4, 3 },
			{ 5, 5, 5, 5, 5, 5,  5, 5 },
		};
		for (int f = 0; f < 6; ++f) {
			for (int i = 0; i < 6; ++i)
				tmp[i] = faces_and_corners_[f << 2][i] >> 4;
			for (int i = 0; i < 4; ++i) {
				// Each side adds two pieces of the neighbouring face, which gives 8 per orbit.
				p[i * 2 + 0] = (ffLinks_[f][i] << 2) + ((conv[i] + 1) & 3);
				p[i * 2 + 1] = (ffLinks_[f][i] << 2) + (conv[i]);
			}
			for (int i = 0; i < 6; ++i) {
				for (int k = 0; k < 8; ++k) {
					// In twistType_ 0, slot i stays fixed on every piece, so each of the six
					// orbits carries one sticker slot around the ring.
					if (twistType_ == 0)
						orbits_[f][i][k] = p[k] * 6 + i;
					else
						orbits_[f][i][k] = p[k] * 6 + tmp[t[i][k]];
				}
			}

			if (twistType_ == 0) {
				for (int i = 0; i < 6; ++i) {
					for (int k = 0; k < 4; ++k)
						orbits_[f][6 + i][k] = (f * 4 + k) * 6 + tmp[t[i][k]];
				}
			}
		}
	}

	public void init() {
		int p = 0;
		// Bit 0: each piece gets color f on slots f and 5-f, and likewise f1 and f2 for its two
		// neighbour faces, so opposite slots share a color; p advances six cells per piece.
		if ((stickerType_ & 1) != 0) {
			for (int f = 0; f < 6; ++f) {
				for (int k = 0; k < 4; ++k) {
					int f1 = ffLinks_[f][k];
					int f2 = ffLinks_[f][k + 3];

					cells_[p + f] = cells_[p + 5 - f] = (byte)f;
					cells_[p + f1] = cells_[p + 5 - f1] = (byte)f1;
					cells_[p + f2] = cells_[p + 5 - f2] = (byte)f2;
					p += 6;
				}
			}
		} else {
			// Otherwise slot k of every piece is colored k.
			for (int f = 0; f < 24; ++f) {
				for (int k = 0; k < 6; ++k)
					cells_[p++] = (byte)k;
			}
		}

		// Flags go in the high nibble: the two side slots get 0x10 and their opposite slots get
		// 0x20, while the color stays in the low nibble.
		if ((stickerType_ & 2) != 0) {
			for (int f = 0; f < 6; ++f) {
				for (int i = 0; i < 4; ++i) {
					int t = f * 4 + i;
					int f1 = ffLinks_[f][i];
					int f2 = ffLinks_[f][i + 3];
					cells_[t * 6 + f1] |= 0x10;
					cells_[t * 6 + f2] |= 0x10;
					cells_[t * 6 + 5 - f1] |= 0x20;
					cells_[t * 6 + 5 - f2] |= 0x20;
				}
			}
		}
	}

	public boolean isSolved() {
		// isSolved_ returns 0 when solved; any other value is a code naming the first check that
		// failed.
		return isSolved_() == 0;
	}
	public int isSolved_() {
		return isSolved_(cells_, stickerType_);
	}
	static private int getFaceColors_(byte p[], byte c[]) {
		int t = 0;
		for (int f = 0; f < 6; ++f) {
			// center sticker of face f on its first piece
			c[f] = p[f * 6 * 4 + f];
			// Builds a bitmask of the colors seen; 63 means all six are present and distinct.
			t |= (1 << c[f]);
		}
		return t;
	}
	// 0: solved
	static private int isSolved_(byte p[], int stickerType) {
		byte fc[] = new byte[] { 0, 0, 0, 0, 0, 0 };
		// Failure codes: 7 colors not distinct, 8 opposite faces not summing to 5, 1 a flagged
		// center, 2 center mismatch, 3 or 4 side color mismatch, 5 or 6 side flag differing from
		// p0.
		if (getFaceColors_(p, fc) != 63)
			return 7;

		// opposite colors
		for (int i = 0; i < 3; ++i) {
			if (fc[i] + fc[5 - i] != 5)
				return 8;
		}

		// center sticker
		for (int f = 0; f < 6; ++f) {
			if ((stickerType & 2) != 0) {
				if ((fc[f] & 0x30) != 0)
					return 1;
			}
		}

		// Reference flag taken from slot 1 of piece 0; every side sticker must carry the same
		// flag, so agreement among them is required rather than one particular value.
		int p0 = p[1] & 0x30;

		int t = 0;
		for (int f = 0; f < 6; ++f) {
			for (int i = 0; i < 4; ++i) {
				if (p[t + f] != fc[f])
					return 2;

				int f1 = ffLinks_[f][i + 3];
				int f2 = ffLinks_[f][i];
				// Side slots are compared on the low nibble only, because they may carry flags.
				if ((p[t + f1]&15) != fc[f1])
					return 3;

				if ((p[t + f2]&15) != fc[f2])
					return 4;

				if ((stickerType & 2) != 0) {
					if ((p[t + f1]&0x30) != p0)
						return 5;
					if ((p[t + f2]&0x30) != p0)
						return 6;
				}

				t += 6;
			}
		}
		return 0;
	}
	static private String cellStgring_(byte p[]) {
		String s = "";
		for (int f = 0; f < 6; ++f) {
			s += "[";
			for (int i = 0; i < 4; ++i) {
				// Debug string listing, for each piece, its own face's slot as color then flag.
				int k = (f * 4 + i) * 6 + f;
				s += (p[k]&15);
				s += (p[k]>>4);
			}
			s += "],";
		}
		return s;

	}
	static private String cellString0_(byte p[]) {
		String s = "";
		int t = 0;
		for (int f = 0; f < 6; ++f) {
			s += "[";
			for (int i = 0; i < 4; ++i) {
				for (int k = 0; k < 6; ++k) {
					s += (p[t]>>4);
					s += (p[t]&15);
					++t;
				}
				s += ",";
			}
			s += "],";
		}
		return s;
	}
	// u[] should be 144.
	void getColors(int t, byte u[]) {
		// Writes the 144 cells as seen from orientation t: pieces are taken in fCells24_[t] order,
		// and each piece's slots are reordered by rr, the face number of the piece placed at
		// position f*4.
		int k = 0;
		int r = 0;
		int rr[] = new int[] { 0, 0, 0, 0, 0, 0 };
		for (int f = 0; f < 6; ++f)
			rr[f] = fCells24_[t][f << 2] >> 2;

		for (int i = 0; i < 24; ++i) {
			k = fCells24_[t][i] * 6;
			for (int f = 0; f < 6; ++f)
				u[r++] = cells_[k + rr[f]];
		}
	}

	static private void swap1_(byte[] p) {
		for (int f = 0; f < 12; ++f) {
			int f1 = f >> 2;
			// Pairs piece f of faces 0..2 with corner (4-f)&3 of the opposite face 5-f1; '-' binds
			// tighter than '<<'. Example: f=1 gives f1=0 and f2=(5<<2)|3=23.
			int f2 = (5 - f1 << 2) | ((4 - f) & 3);

			// center
			swap_(p, f * 6 + f1, f2 * 6 + f1);
			swap_(p, f * 6 + 5 - f1, f2 * 6 + 5 - f1);


			int sides[] = new int[] {
				ffLinks_[f1][(f+3)&3],
					ffLinks_[f1][(f+0)&3],
			};

			for (int s : sides) {
				// Side slots are crossed over to the opposite slot on the partner piece.
				swap_(p, f * 6 + s, f2 * 6 + 5 - s);
				swap_(p, f * 6 + 5 - s, f2 * 6 + s);
			}
		}
	}
	static private void swap2_(byte[] p) {
		for (int f = 0; f < 12; ++f) {
			// Swaps whole pieces, all six slots, between the same pairs that swap1_ uses.
			int f2 = ((5 - (f >> 2)) << 2) | ((4 - f) & 3);
			for (int i = 0; i < 6; ++i)
				swap_(p, f * 6 + i, f2 * 6 + i);
		}
	}

	static private void swap_(byte p[], int a, int b) {
		byte t = p[a];
		p[a] = p[b];
		p[b] = t;
	}
	static private void swap_(int type, byte[] src, byte[] dst) {
		// Works on a copy, so src and dst may be the same array, as they are in test.
		byte a[] = new byte[6 * 6 * 4];
		for (int i = 0; i < a.length; ++i)
			a[i] = src[i];

		if ((type & 1) != 0)
			swap1_(a);
		if ((type & 2) != 0)
			swap2_(a);

		for (int i = 0; i < a.length; ++i)
			dst[i] = a[i];
	}

	/**
	 * Twists face 0 once, then for each allowed swap variant restores that state and prints
	 * isSolved_ codes for all 24 orientations; it exits if any orientation lacks six distinct face
	 * colors.
	 */
	private void test() {
		init();
		this.twist(0, 1);

		byte fc[] = new byte[] { 0, 0, 0, 0, 0, 0 };

		byte[] a = new byte[6 * 6 * 4];
		for (int i = 0; i < a.length; ++i)
			a[i] = cells_[i];

		int ret = getFaceColors_(a, fc);
		String s = "";
		for (int i = 0; i < 6; ++i)
			s += fc[i];

		System.out.println(Integer.toHexString(ret) + "," + s);

		byte[] ca = new byte[6 * 6 * 4];
		for (int i = 0; i < 4; ++i) {
			// Selects variants by sticker type: type 0 runs only i=0, type 1 runs i=0 and 1, type
			// 2 runs even i, and type 3 runs all four.
			switch (stickerType_) {
			case 0:
				if (i > 0)
					continue;
				break;
			case 1:
				if (i > 1)
					continue;
				break;
			case 2:
				if ((i&1) != 0)
					continue;
				break;
			}

			for (int j = 0; j < a.length; ++j)
				cells_[j] = a[j];

			swap_(i, cells_, cells_);

			int r = (cells_[1] >> 4);
			String p = ""+stickerType_ + (i) + ":" + r + ":" + cellStgring_(cells_) + ":";
			ret = (getFaceColors_(cells_, fc));
			if (ret != 63) {
				System.err.println("cmerror 0 " + ret);
				System.exit(0);
			}

			for (int j = 0; j < 24; ++j) {
				getColors(j, ca);

				ret = (getFaceColors_(ca, fc));
				if (ret != 63) {
					System.err.println("cmerror 1 " + ret);
					System.exit(0);
				}

				p += isSolved_(ca, stickerType_);
			}
			System.err.println(p);
		}
	}
	public static void main(String[] args) {
		for (int i = 0; i < 4; ++i) { 
			C24CubesCube ic = new C24CubesCube(0, i);
			ic.test();
		}
	}
};
