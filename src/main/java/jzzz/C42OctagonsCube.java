/*
 * Holds a cube puzzle's sticker state as bytes in 8-cell blocks. The constructor decodes flags,
 * builds orbit tables of cell cycles and block bitmasks, then fills the solved colours. twist()
 * moves cells along the orbit rows of one twist. isSolved() reads back each face's colour and
 * compares sampled cells with it. getColors() copies the state seen from one of the orientation
 * tables, and main uses that copy to check that isSolved holds in every orientation for each flag
 * value.
 */
package jzzz;

class C42OctagonsCube extends CCubeBase {
	/**
	 * One table per twist of 8-cell rows over the first 336 cells. Faces 0-5 get a ninth row, row
	 * 8, that lists the face's own centre cells.
	 */
	int[][][] orbits0_ = { null, null, null, null, null, null, null, null, null };
	/**
	 * Rows over the cells from 336 on, built only when twistType_ is 2. Faces 0-5 have 8 rows and
	 * twists 6-8 have 16.
	 */
	int[][][] orbits1_ = { null, null, null, null, null, null, null, null, null };
	/**
	 * Blocks 0-5 are face centres (cells 0-47) and 6-17 are edges (48-143). Blocks 18-41 are four
	 * quarters per face (144-335). Blocks 42-89 are eight per face (336-719) and are used only by
	 * twistType_ 2.
	 */
	byte[] cells_ = new byte[720];
	/**
	 * Scratch space for CCells.permute_, sized to the eight entries of an orbit row.
	 */
	byte[] temp_ = new byte[8];
	int twistType_ = 0;
	int stickerType_ = 0;
	/**
	 * Bit b of tm0_[i] is set when twist i touches block b. tm1_ holds the same for blocks from 42
	 * on, shifted down by 42.
	 */
	long[] tm0_ = new long[9];
	long[] tm1_ = new long[9];

	C42OctagonsCube(int flags) {
		// Bit 0 selects the sticker scheme and the higher bits select the twist type, so flags 0
		// to 5 cover types 0, 1 and 2 under both schemes.
		twistType_ = flags >> 1;
		stickerType_ = flags & 1;
		initOrbits0();
		if (twistType_ == 2) {
			initOrbits1();
		}
		for (int i = 0; i < 9; ++i) {
			if (i < 6 && twistType_ != 0) {
				// Row 8 of a face twist is its own centre block, so it is counted only when twists
				// rotate it, that is when twistType_ is not 0.
				tm0_[i] |= 1L << (orbits0_[i][8][0] >> 3);
			}
			for (int j = 0; j < 8; ++j) {
				// Every row of an orbit visits the same eight blocks, so row 0 alone collects
				// them.
				tm0_[i] |= 1L << (orbits0_[i][0][j] >> 3);
				if (twistType_ == 2) {
					// The subtraction binds tighter than the shift, so cell 336 (block 42) sets
					// bit 0. For twists 6-8, row 8 starts the second set of cycles, which lie in
					// other blocks.
					tm1_[i] |= 1L << (orbits1_[i][0][j] >> 3) - 42;
					if (i > 5) {
						tm1_[i] |= 1L << (orbits1_[i][8][j] >> 3) - 42;
					}
				}
			}
		}
		init();
	}

	void init() {
		if (stickerType_ == 1) {
			init1();
		} else {
			init0();
		}
	}

	/**
	 * In the solved state each centre cell and quarter cell takes its face index, and each edge
	 * half takes the face on that side. With twistType_ 2, quarter offsets 0, 1, 6 and 7 and
	 * outer-block offsets 3-5 hold 15 instead.
	 */
	void init0() {
		int p = 0;
		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 8; ++j) {
				cells_[p++] = (byte) i;
			}
		}
		for (int i = 0; i < 12; ++i) //edges
		{
			for (int j = 0; j < 2; ++j) {
				int k = efLinks0_[i][j];
				for (int m = 0; m < 4; ++m) {
					cells_[p++] = (byte) k;
				}
			}
		}
		if (twistType_ != 2) {
			for (int i = 0; i < 6; ++i) {
				for (int j = 0; j < 32; ++j) {
					cells_[p++] = (byte) i;
				}
			}
		} else {
			for (int i = 0; i < 6; ++i) {
				for (int j = 0; j < 32; ++j) {
					cells_[p++] = (byte) (2 <= (j & 7) && (j & 7) <= 5 ? i : 15);
				}
			}
			for (int i = 0; i < 6; ++i) {
				for (int j = 0; j < 4; ++j) {
					int f1 = ffLinks_[i][j];
					for (int k = 0; k < 2; ++k) {
						for (int m = 0; m < 8; ++m) {
							cells_[p++] = (byte) ((3 <= m && m <= 5) ? 15 : i);
						}
					}
				}
			}
		}
	}

	/**
	 * In this scheme most cells take a neighbour's index from ffLinks_. Centre cell j gets
	 * ffLinks_[i][j>>1] and the edge halves are swapped. Each quarter block holds four cells of
	 * ffLinks_[i][j] and then four of ffLinks_[i][j+3], so ffLinks_ rows are read up to index 6.
	 * With twistType_ 2, outer offsets 3-5 take the face's own index.
	 */
	void init1() {
		int p = 0;
		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 8; ++j) {
				cells_[p++] = (byte) ffLinks_[i][j >> 1];
			}
		}
		for (int i = 0; i < 12; ++i) //edges
		{
			for (int j = 0; j < 2; ++j) {
				int k = efLinks0_[i][1 - j];
				for (int m = 0; m < 4; ++m) {
					cells_[p++] = (byte) k;
				}
			}
		}
		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 4; ++j) {
				int f1 = ffLinks_[i][j];
				int f2 = ffLinks_[i][j + 3];
				for (int k = 0; k < 4; ++k) {
					cells_[p++] = (byte) f1;
				}
				for (int k = 0; k < 4; ++k) {
					cells_[p++] = (byte) f2;
				}
			}
		}
		if (twistType_ == 2) {
			for (int i = 0; i < 6; ++i) {
				for (int j = 0; j < 4; ++j) {
					int f1 = ffLinks_[i][j];
					for (int k = 0; k < 2; ++k) {
						for (int m = 0; m < 8; ++m) {
							cells_[p++] = (byte) (3 <= m && m <= 5 ? i : f1);
						}
					}
				}
			}
		}
	}

	/**
	 * First records the colour seen for each face in cols and checks the first 336 cells. Only
	 * twistType_ 2 goes on to the outer region, where blocks are sampled so that a block turned by
	 * four cells still counts as solved.
	 */
	boolean isSolved() {
		byte[] cols = { 0, 0, 0, 0, 0, 0 };
		boolean rc = stickerType_ == 0 ? isSolved0(cols) : isSolved1(cols);
		if (!rc || twistType_ != 2) {
			return rc;
		}
		// In scheme 0 offset 0 of a block holds the face colour and offset 4 holds 15. In the
		// initial state cell 336 is therefore not 15 and p moves to 340, and every eighth cell
		// from there must be 15.
		int p = 336;
		if (stickerType_ == 0) {
			if (cells_[p] != 15) {
				p += 4;
			}
			for (; p < 720; p += 8) {
				if (cells_[p] != 15) {
					return false;
				}
			}
			// Offsets 2 and 6 of every outer block, 16 samples per face, must match that face's
			// colour.
			int c = 338;
			for (int i = 0; i < 6; ++i) {
				for (int j = 0; j < 16; ++j, c += 4) {
					if (cells_[c] != cols[i]) {
						return false;
					}
				}
			}
		} else {
			int c;
			// Starts at offset 2. The four samples per neighbour (two blocks, offsets 2 and 6)
			// must show the colour of ffLinks_[c][j>>2].
			for (p += 2, c = 0; c < 6; ++c) {
				for (int j = 0; j < 16; ++j, p += 4) {
					byte col = cols[ffLinks_[c][j >> 2]];
					if (cells_[p] != col) {
						return false;
					}
				}
			}
			// Offset 0 holds a neighbour's colour and offset 4 the face's own, so in the initial
			// state p moves to 340 and each eighth cell must equal cols[c].
			p = 336;
			if (cells_[p] != cols[0]) {
				p += 4;
			}
			for (c = 0; c < 6; ++c) {
				for (int j = 0; j < 8; ++j, p += 8) {
					if (cells_[p] != cols[c]) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Takes cell 0 of each centre as that face's colour. Opposite faces i and 5-i must sum to 5,
	 * and faces 0, 1 and 2 must differ; for example, cols {1,2,0,5,3,4} passes.
	 */
	private boolean isSolved0(byte[] cols) {
		for (int i = 0; i < 6; ++i) {
			cols[i] = cells_[i << 3];
		}
		for (int i = 0; i < 3; ++i) {
			if (cols[i] + cols[5 - i] != 5) {
				return false;
			}
			if (cols[i] == cols[(1 + i) % 3]) {
				return false;
			}
		}
		// Samples only the first cell of each four-cell edge half.
		for (int p = 48, i = 0; i < 12; ++i) {
			for (int j = 0; j < 2; ++j, p += 4) {
				int c = efLinks0_[i][j];
				if (cells_[p] != cols[c]) {
					return false;
				}
			}
		}
		// Offset 2 of each of the 24 quarter blocks, four per face, must hold the face colour.
		for (int p = 146, i = 0; i < 24; ++i, p += 8) {
			if (cells_[p] != cols[i >> 2])
				return false;
		}
		if (twistType_ == 2) {
			// Under twistType_ 2, offset 1 of each quarter block holds 15.
			for (int p = 145, i = 0; i < 24; ++i, p += 8) {
				if (cells_[p] != 15) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Here cols is indexed by the face whose colour a cell shows. Cell 0 of centre i holds the
	 * colour of ffLinks_[i][0], so that is what gets recorded. The other seven centre cells, the
	 * first and last cell of each quarter block, and the swapped edge halves are then checked
	 * against cols.
	 */
	private boolean isSolved1(byte[] cols) {
		int p = 0;
		for (int i = 0; i < 6; ++i) {
			cols[ffLinks_[i][0]] = cells_[p];
			p += 8;
		}
		for (int i = 0; i < 3; ++i) {
			if (cols[i] + cols[5 - i] != 5) {
				return false;
			}
			if (cols[i] == cols[(1 + i) % 3]) {
				return false;
			}
		}
		int i;
		for (p = 0, i = 0; i < 6; ++i) {
			for (int j = 1; j < 8; ++j) {
				byte col = cols[ffLinks_[i][j >> 1]];
				if (cells_[p + j] != col) {
					return false;
				}
			}
			p += 8;
		}
		for (p = 48 * 3, i = 0; i < 6; ++i) {
			for (int j = 0; j < 4; ++j, p += 8) {
				byte col1 = cols[ffLinks_[i][j]];
				byte col2 = cols[ffLinks_[i][j + 3]];
				if (cells_[p] != col1 || cells_[p + 7] != col2) {
					return false;
				}
			}
		}
		for (p = 48, i = 0; i < 12; ++i) //edges
		{
			for (int j = 0; j < 2; ++j, p += 4) {
				int c = efLinks0_[i][1 - j];
				if (cells_[p] != cols[c]) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Each twist gets rows 0-7 as eight cycles of eight cells, one cell from each visited block.
	 * For a face twist, even slots use that face's quarter blocks and odd slots use its four
	 * edges. Row k takes offset (k+deg)&7 of each block. An edge seen from its side 1 uses deg 2
	 * instead of 6, which puts row 0 at offset 2 rather than 6, one half of the block over.
	 */
	private void initOrbits0() {
		{
			int[] tmpOrbits = { 3, 1, 2, 0 };
			for (int i = 0; i < 9; ++i) {
				orbits0_[i] = new int[(i < 6 ? 9 : 8)][8];
			}
			for (int i = 0; i < 6; ++i) {
				for (int j = 0; j < 8; ++j) {
					orbits0_[i][8][j] = (i << 3) + j;
				}
			}

			for (int i = 0; i < 6; ++i) {
				for (int j = 0; j < 8; ++j) {
					int base0, deg;
					if ((j & 1) == 0) {
						base0 = 18 + (i << 2) + (j >> 1);
						deg = 0;
					} else {
						int e = feLinks_[i][j >> 1];
						base0 = 6 + e;
						deg = (efLinks0_[e][0] == i ? 6 : 2);
					}
					base0 <<= 3;
					for (int k = 0; k < 8; ++k) {
						orbits0_[i][k][j] = base0 + ((k + deg) & 7);
					}
				}
			}
			// Twists 6-8 visit the centres of neighbours ffLinks_[i][0..3] and the edges between
			// them, and tmpOrbits sets each starting offset. For j=0 the centre offset is
			// 1+(3<<1)=7.
			for (int i = 0; i < 3; ++i) {
				for (int j = 0; j < 8; ++j) {
					int base0, deg;
					int f1 = ffLinks_[i][j >> 1];
					if ((j & 1) == 0) {
						base0 = f1;
						deg = 1 + (tmpOrbits[j >> 1] << 1);
					} else {
						int e = feLinks_[f1][(tmpOrbits[j >> 1] + 3) & 3];
						base0 = 6 + e;
						deg = efLinks0_[e][0] == f1 ? 0 : 4;
					}
					base0 <<= 3;
					for (int k = 0; k < 8; ++k) {
						orbits0_[i + 6][k][j] = base0 + ((k + deg) & 7);
					}
				}
			}
		}
	}

	/**
	 * For faces 0-5, row k cycles offset k through the face's eight outer blocks, 42+8i to 49+8i.
	 * For twists 6-8, each neighbour f1 adds two cycles to rows 0-7 and two to rows 8-15 over
	 * blocks in f1's outer group. For j=0, deg is 6, so the first pair uses blocks 42+8*f1+0 and
	 * 42+8*f1+5.
	 */
	private void initOrbits1() {
		int[] orbits = { 3, 1, 2, 0 };
		for (int i = 0; i < 9; ++i) {
			orbits1_[i] = new int[(i < 6) ? 8 : 16][8];
		}
		for (int i = 0, p = 42; i < 6; ++i) {
			for (int j = 0; j < 8; ++j, ++p) {
				for (int k = 0; k < 8; ++k) {
					orbits1_[i][k][j] = (p << 3) + k;
				}
			}
		}
		for (int i = 0; i < 3; ++i) {
			for (int j = 0; j < 4; ++j) {
				int f1 = ffLinks_[i][j];
				int deg = orbits[j] << 1;
				{
					int base0 = 42 + (f1 << 3) + ((deg + 2) & 7);
					base0 <<= 3;
					int base1 = 42 + (f1 << 3) + ((deg + 7) & 7);
					base1 <<= 3;
					for (int k = 0; k < 8; ++k) {
						orbits1_[6 + i][k][(j << 1)] = base0 + ((k + 5) & 7);
						orbits1_[6 + i][k][(j << 1) + 1] = base1 + ((k + 0) & 7);
					}
				}
				{
					int base0 = 42 + (f1 << 3) + ((deg + 3) & 7);
					base0 <<= 3;
					int base1 = 42 + (f1 << 3) + ((deg + 6) & 7);
					base1 <<= 3;
					for (int k = 0; k < 8; ++k) {
						orbits1_[6 + i][8 + k][(j << 1)] = base0 + ((k + 3) & 7);
						orbits1_[6 + i][8 + k][(j << 1) + 1] = base1 + ((k + 0) & 7);
					}
				}
			}
		}
	}

	/**
	 * Writes into cols the cube seen from orientation twist, in canonical cell order; main passes
	 * 0-23. faces_and_corners_[twist][k] gives the source face in id>>4 and a quarter-turn count
	 * in id&3. Each quarter turn shifts centre cells by two and quarter or outer blocks by one
	 * block. It writes 336 bytes, or 720 with twistType_ 2.
	 */
	void getColors(int twist, byte[] cols) {
		int c = 0;
		for (int k = 0; k < 6; ++k) {
			int id = faces_and_corners_[twist][k];
			int base0 = ((id & 3) << 1);
			int base1 = (id >> 4) * 8;
			for (int i = 0; i < 8; ++i) {
				cols[c++] = cells_[base1 + ((i + base0) & 7)];
			}
		}
		for (int i = 0; i < 12; ++i) {
			int id = edges_from_orients_[twist][i];
			// id&15 is the edge and bit 4 picks which half is read first, and the XOR with 4 gives
			// the other half. For example, id 0x13 reads cells 76-79 and then 72-75.
			int base0 = 48 + (id & 15) * 8 + (((id >> 4) & 1) << 2);
			for (int j = 0; j < 2; ++j) {
				int base = base0 ^ (j << 2);
				for (int k = 0; k < 4; ++k) {
					cols[c++] = cells_[base + k];
				}
			}
		}
		{
			int id, deg, surf;
			for (int i = 0, p = 144; i < 6; ++i) {
				id = faces_and_corners_[twist][i];
				deg = id & 3;
				surf = (id >> 4);
				for (int j = 0; j < 4; ++j) {
					int k = (surf * 4 + ((deg + j) & 3)) << 3;
					for (int m = 0; m < 8; ++m) {
						cols[c++] = cells_[p + m + k];
					}
				}
			}
			if (twistType_ == 2) {
				for (int i = 0, p = 336; i < 6; ++i) {
					id = faces_and_corners_[twist][i];
					deg = id & 3;
					surf = (id >> 4);
					for (int j = 0; j < 4; ++j) {
						// Outer cells are grouped 16 per neighbour, so the step is <<4 rather than
						// <<3.
						int k = (surf * 4 + ((deg + j) & 3)) << 4;
						for (int m = 0; m < 16; ++m) {
							cols[c++] = cells_[p + m + k];
						}
					}
				}
			}
		}
	}

	/**
	 * Applies CCells.permute_ with delta to each orbit row of the twist. Centres turn only when
	 * twistType_ is not 0, and only type 2 also moves the outer region.
	 */
	void twist(int face, int delta) {
		CTracer.println("C42OctagonsCube twist:" + face + "," + delta);
		for (int m = 0, e = (twistType_ == 0 || face >= 6 ? 7 : 8); m <= e; ++m) {
			CCells.permute_(orbits0_[face][m], cells_, temp_, 8, delta);
		}
		if (twistType_ == 2) {
			for (int m = 0, e = (face < 6 ? 7 : 15); m <= e; ++m) {
				CCells.permute_(orbits1_[face][m], cells_, temp_, 8, delta);
			}
		}
	}

	/**
	 * Prints isSolved for the fresh state and again after twist(0, 1).
	 */
	void test() {
		init();
		boolean good = isSolved();
		twist(0, 1);
		boolean bad = isSolved();
		System.out.println(twistType_ + "," + stickerType_ + ":" + good + "," + bad);
	}

	/**
	 * For each flag value 0-5, copies the state under each of the 24 orientations into a second
	 * cube. It prints O where that copy reads as solved and X otherwise.
	 */
	public static void main(String[] args) {
		for (int i = 0; i < 6; ++i) {
			C42OctagonsCube cube = new C42OctagonsCube(i);
			C42OctagonsCube cube1 = new C42OctagonsCube(i);
			cube.init();
			String str = "";
			for (int k = 0, e = 24; k < e; ++k) {
				cube.getColors(k, cube1.cells_);
				str += cube1.isSolved() ? "O" : "X";
			}
			System.out.println(i + ":" + str);
		}
		System.exit(0);
	}
}
