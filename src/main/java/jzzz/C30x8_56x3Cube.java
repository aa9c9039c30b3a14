/*
 * Models a cube puzzle whose state is 408 cell colors, 68 per face, read in 17 groups of 4. A
 * twist permutes up to 25 orbits of 8 cells each: 17 come from the inherited orbits0_ and 8 inner
 * ones from orbits1_, and the zone mask chosen by twistType_ decides which take part. The
 * constructor marks the affected cells in tmask_, then fills the shared orbits table through
 * toNo_, which turns packed face, rot and corner codes into cell indices for each twisting face.
 */
package jzzz;

class C30x8_56x3Cube extends COctagonsCube {
	private static int mask0 = 0x1FFFF;
	private static int mask1 = 0x1FE0000;
	private static int mask00 = mask0;
	private static int mask01 = 0x1FFF;
	private static int mask10 = 0x7E0000;
	private static int mask11 = mask1;
	/**
	 * Bits 0 to 16 select orbits0_ rows and bits 17 to 24 select orbits1_ rows. Type 0 uses all 25
	 * bits, and type 1 uses bits 0 to 12 with bits 17 to 22.
	 */
	private static int[] masks = { mask00 | mask10, mask01 | mask10,
			mask00 | mask11, mask01 | mask11 };

	// face << 8 | rot << 4 | corner
	protected static short[][] orbits1_ = { { 4, 1, 20, 17, 36, 33, 52, 49 },
			{ 5, 2, 21, 18, 37, 34, 53, 50 },
			{ 6, 3, 22, 19, 38, 35, 54, 51 },
			{ 0, 561, 16, 1041, 32, 801, 48, 257 },
			{ 256, 562, 560, 1042, 1040, 802, 800, 258 },
			{ 512, 563, 1056, 1043, 816, 803, 272, 259 },
			{ 516, 546, 1060, 1026, 820, 786, 276, 306 },
			{ 515, 564, 1059, 1044, 819, 804, 275, 260 } };
	
	/**
	 * Bit corner << 2 | rot is set for each cell this twist type moves; indices 0 to 5 cover outer
	 * orbits and 6 to 11 cover inner orbits.
	 */
	long[] tmask_ = new long[4 + 8];

	C30x8_56x3Cube(int twistTypeIndex) {
		super(twistTypeIndex, 0, 408);
		int zoneMask = masks[twistType_];
		// zoneMask keeps shifting across both loops, so the inner loop reads bits 17 to 24.
		for (int i = 0; i < 17; i++, zoneMask >>= 1)
			if ((zoneMask & 1) != 0)
				for (int j = 0; j < 8; j++) {
					int face = orbits0_[i][j] >> 8;
					int corner = orbits0_[i][j] >> 0 & 0xF;
					int rot = orbits0_[i][j] >> 4 & 3;
					tmask_[face] |= 1L << (corner << 2 | rot);
				}
		// inner
		for (int i = 0; i < 8; i++, zoneMask >>= 1)
			if ((zoneMask & 1) != 0)
				for (int j = 0; j < 8; j++) {
					int face = orbits1_[i][j] >> 8;
					int corner = orbits1_[i][j] >> 0 & 0xF;
					int rot = orbits1_[i][j] >> 4 & 3;
					tmask_[6 + face] |= 1L << (corner << 2 | rot);
				}
		initOrbits();
	}

	/**
	 * Shared by all instances; each construction rewrites it through initOrbits.
	 */
	private static int[][][] orbits = new int[6][25][8];

	private void initOrbits() {
		for (int face = 0; face < 6; face++) {
			int an_ = face << 2;
			for (int j = 0; j < 17; j++)
				for (int i = 0; i < 8; i++) {
					short orbit = orbits0_[j][i];
					orbits[face][j][i] = toNo_(orbit, an_, false);
				}
			for (int j = 0; j < 8; j++)
				// inner octagons
				for (int i = 0; i < 8; i++) {
					short orbit = orbits1_[j][i];
					orbits[face][17 + j][i] = toNo_(orbit, an_, true);
				}
		}
	}

	private static int toNo_(int n_, int an_, boolean inverse) {
		int face = n_ >> 8 & 7;
		int corner = n_ >> 0 & 0xF;
		int rot = n_ >> 4 & 3;

		if (inverse)
			corner += 10;
		// For example, 561 with inverse gives face 2, corner 11 and rot 3: the index is 44, plus
		// 68 times the high bits of the table entry, plus the entry's low bits added to 3 and
		// masked to 0 to 3. Inner codes use corner slots 10 and up.
		int obj = 17 * 4 * (COctagonsCube.faces_and_corners_[an_][face] >> 4)
				+ 4 * corner
				+ (COctagonsCube.faces_and_corners_[an_][face] + rot & 3);
		return obj;
	}

	@Override
	void init() {
		int i = 0;
		for (int face = 0; face < 6; face++)
			for (int j = 0; j < 17 * 4; j++) {
				cells_[i++] = (byte) face;
			}
	}

	@Override
	boolean isSolved() {
		int i = 0;
		for (int face = 0; face < 6; face++) {
			byte color = cells_[i++];
			// The cube is solved when every cell of each 68-cell block matches that block's first
			// cell.
			for (int j = 1; j < 17 * 4; j++)
				if (color != cells_[i++])
					return false;
		}
		return true;
	}

	@Override
	void twist(int face, int dir) {
		int zoneMask = masks[twistType_];
		// Only orbits whose bit is set in the zone mask are cycled.
		for (int i = 0; i < 25; i++, zoneMask >>= 1)
			if ((zoneMask & 1) != 0)
				CCells.permute_(orbits[face][i], cells_, temp_, 8, dir);
	}

	@Override
	void getColors(int face, byte[] colors) {
		int n = 0;
		// Writes all 408 colors: the high bits of each entry choose a 68-cell block, and the low
		// two bits rotate the reading inside each group of 4.
		for (int xc = 0; xc < 6; xc++) {
			int k = faces_and_corners_[face][xc];
			int corner = k & 3;
			k = (k >> 4) * (17 * 4);
			for (int i = 0; i < 17; i++, k += 4) {
				for (int j = 0; j < 4; j++)
					colors[n++] = cells_[k + (j + corner & 3)];
			}
		}
	}

	public static void main(String[] args) {
		// Prints whether a fresh cube is solved, then passes the orbit table to
		// CCells.printGapCode once for each zone mask.
		C30x8_56x3Cube cube = new C30x8_56x3Cube(0);
		cube.init();
		System.err.println(cube.isSolved() + "");
		CCells.printGapCode(orbits, "0", masks[0]);
		CCells.printGapCode(orbits, "1", mask00);
		CCells.printGapCode(orbits, "2", mask10);
		CCells.printGapCode(orbits, "3", mask01);
		CCells.printGapCode(orbits, "4", mask11);
	}
}
