package jzzz;

/**
 * The outer layer of C30x8_56x3Cube alone: per face 10 pie types in 4 quadrants, cell (face * 10 +
 * type) * 4 + rot. Types 8 and 9 make the face's center octagon. Twist type 0 turns all 17
 * orbits of COctagonsCube.orbits0_, type 1 leaves out the last four, which cut the centers of the
 * side faces. Sticker type 1 leaves the center octagons blank.
 */
class C30OctagonsCube extends COctagonsCube {
	/**
	 * 0x1FFFF has all 17 orbit bits. 0x1FFF has 13 and drops orbits 13 to 16.
	 */
	private static final int[] masks_ = { 0x1FFFF, 0x1FFF };

	/**
	 * Per face (in the twisted face's orientation), one bit per type << 2 | rot that a twist moves.
	 */
	long[] tmask_ = new long[6];
	private int[][][] orbits_ = new int[6][17][8];

	C30OctagonsCube(int twistType, int stickerType) {
		super(twistType, stickerType, 240);
		int zoneMask = masks_[twistType_];
		for (int i = 0; i < 17; i++, zoneMask >>= 1)
			if ((zoneMask & 1) != 0)
				for (int j = 0; j < 8; j++) {
					// An orbit entry packs the face from bit 8 up, rot in bits 4-5 and type in
					// bits 0-3.
					int face = orbits0_[i][j] >> 8;
					int type = orbits0_[i][j] & 0xF;
					int rot = orbits0_[i][j] >> 4 & 3;
					// type << 2 | rot is at most 39, so one long holds all of a face's bits.
					tmask_[face] |= 1L << (type << 2 | rot);
				}
		for (int face = 0; face < 6; face++)
			for (int j = 0; j < 17; j++)
				for (int i = 0; i < 8; i++)
					orbits_[face][j][i] = toNo_(orbits0_[j][i], face << 2);
		init();
	}

	private static int toNo_(int n, int orient) {
		int face = n >> 8 & 7;
		int type = n & 0xF;
		int rot = n >> 4 & 3;
		// Each face has 40 cells and each type 4. The corner in the low bits of faces_and_corners_
		// is added to rot mod 4. For example, rot 3 with corner 2 lands in slot 1.
		return 40 * (faces_and_corners_[orient][face] >> 4) + 4 * type
				+ (faces_and_corners_[orient][face] + rot & 3);
	}

	private boolean isBlank_(int type) {
		return stickerType_ == 1 && type >= 8;
	}

	@Override
	void init() {
		for (int face = 0, i = 0; face < 6; face++)
			for (int type = 0; type < 10; type++)
				for (int rot = 0; rot < 4; rot++)
					cells_[i++] = (byte) (isBlank_(type) ? 0xf : face);
	}

	@Override
	boolean isSolved() {
		for (int face = 0, i = 0; face < 6; face++) {
			int color = -1;
			for (int type = 0; type < 10; type++)
				for (int rot = 0; rot < 4; rot++, i++) {
					if (isBlank_(type)) {
						if (cells_[i] != 0xf)
							return false;
					} else if (color == -1)
						color = cells_[i];
					else if (color != cells_[i])
						return false;
				}
			// If a face's colored cells all hold the blank 0xf, the face does not count as solved.
			if (color == 0xf)
				return false;
		}
		return true;
	}

	@Override
	void twist(int face, int dir) {
		int zoneMask = masks_[twistType_];
		for (int i = 0; i < 17; i++, zoneMask >>= 1)
			if ((zoneMask & 1) != 0)
				CCells.permute_(orbits_[face][i], cells_, temp_, 8, dir & 7);
	}

	@Override
	void getColors(int orient, byte[] colors) {
		int n = 0;
		for (int xc = 0; xc < 6; xc++) {
			int k = faces_and_corners_[orient][xc];
			int corner = k & 3;
			// Reads the 40-cell block of the face seen at xc, starting from its corner so the
			// quadrants turn with the view.
			k = (k >> 4) * 40;
			for (int i = 0; i < 10; i++, k += 4)
				for (int j = 0; j < 4; j++)
					colors[n++] = cells_[k + (j + corner & 3)];
		}
	}
}
