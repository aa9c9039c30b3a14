/*
 * Fills and reports sticker colours for variant 7 of the C3x6Puzzle base, picking a layout by
 * stickerType_. The constructor stores the type, then calls init() and initColors(). Types 0 and 3
 * build cell data with the base's initCells0_ or initCells_ and report cells_ directly as colours.
 * Every other type keeps the base's init() and getColors() and writes a fixed 159-entry table into
 * colors_ with init71_, init72_ or init70_.
 */
package jzzz;

public class C3x6Puzzle7 extends C3x6Puzzle {
	/**
	 * Chooses both the cell layout in init() and the colour table in initColors().
	 */
	int stickerType_ = 0;

	C3x6Puzzle7(int stickerType) {
		super(7);
		stickerType_ = stickerType;
		// init() reads stickerType_, so it has to run after the field is assigned.
		init();
		initColors();
	}

	@Override
	void init() {
		switch (stickerType_) {
		case 0: {
			initCells0_(7, cells_);
			break;
		}
		case 3: {
			initCells_(7, cells_);
			break;
		}
		default: {
			super.init();
		}
		}
	}

	@Override
	void getColors(byte[] colors) {
		switch (stickerType_) {
		case 0:
		case 3: {
			// Copies one entry per slot of colors_, so the caller's array must be at least that
			// long.
			for (int i = 0; i < colors_.length; ++i) {
				colors[i] = cells_[i];
			}
			break;
		}
		default: {
			super.getColors(colors);
		}
		}
	}

	private void initColors() {
		// Types 0 and 3 leave colors_ untouched because getColors() reads cells_ for them.
		switch (stickerType_) {
		case 0:
		case 3:
			break;
		case 1:
			init71_(colors_);
			break;
		case 2:
			init72_(colors_);
			break;
		default:
			init70_(colors_);
		}
	}

	/**
	 * Writes 159 bytes: 18 corner, 18 edge, 3 zero, 48 paired and 72 six-per-row entries. Bit 0x80
	 * flags the corner entries and the last group. Bit 0x40 flags bytes that pack two 3-bit
	 * colours, the first in bits 0-2 and the second in bits 3-5.
	 */
	private static void init72_(byte[] colors) {
		int p = 0;

		//corner stickers
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) 0x8f;
			colors[p++] = (byte) (0x80 | getColor_(6, i));
			colors[p++] = (byte) (0x80 | getColor_(3, i));
		}
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) 0x8f;
			colors[p++] = (byte) (0x80 | getColor_(4, i));
			colors[p++] = (byte) (0x80 | getColor_(1, i));
		}

		//edge stickers
		for (int i = 0; i < 3; ++i) {
			// All three left-hand indices are taken in order before any store, so one colour fills
			// three consecutive slots and p advances by 3.
			colors[p++] = colors[p++] = colors[p++] = getColor_(1, i);
		}
		for (int i = 0; i < 3; ++i) {
			colors[p++] = colors[p++] = colors[p++] = getColor_(4, i);
		}
		colors[p++] = 0;
		colors[p++] = 0;
		colors[p++] = 0;

		// The first two ids have bit 0x40000 set and carry four colour ids in their low nibbles.
		// For each j, 0x41441 yields 0x40|getColor_(1,j)|getColor_(4,j)<<3 and then
		// 0x40|getColor_(4,j)|getColor_(1,j)<<3. The plain ids write the same colour twice.
		int[] colorIds = { 0x41441, 0x43663, 0x1, 0x4, 0x5, 0x2, 0x3, 0x6 };
		for (int i = 0; i != colorIds.length; ++i) {
			for (int j = 0; j < 3; ++j) {
				if ((colorIds[i] & 0xC0000) == 0x40000) {
					colors[p++] = (byte) (0x40 | getColor_(colorIds[i] & 0xf, j)
							| (getColor_((colorIds[i] >> 4) & 0xf, j) << 3));
					colors[p++] = (byte) (0x40 | getColor_((colorIds[i] >> 8) & 0xf, j)
							| (getColor_((colorIds[i] >> 12) & 0xf, j) << 3));
				} else {
					colors[p++] = colors[p++] = getColor_(colorIds[i], j);
				}
			}
		}

		int[][] colorIds2 = { { 4, 4, 4, 1, 1, 1 }, //
				{ 6, 6, 6, 3, 3, 3 }, //
				{ 0, 1, 1, 1, 0, 0, 0 }, //
				{ 0, 0, 4, 4, 4, 0 } };

		for (int i = 0; i < colorIds2.length; ++i) {
			for (int j = 0; j < 3; ++j) {
				for (int k = 0; k < 6; ++k) {
					colors[p++] = (byte) (0x80 | getColor_(colorIds2[i][k], j));
				}
			}
		}
	}

	/**
	 * Fills the same 159 slots as init72_, mostly from index formulas rather than getColor_, and
	 * corner bytes carry flag 64. For i=0 the first corner is 64, 64|6 and 64|3, because 6-0%3 is
	 * 6 and 1+(0+2)%3 is 3.
	 */
	private static void init71_(byte[] colors) {
		int p = 0;
		//corner stickers
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) 64;
			colors[p++] = (byte) (64 | (6 - (i) % 3));
			colors[p++] = (byte) (64 | (1 + (i + 2) % 3));
		}
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) 64;
			colors[p++] = (byte) (64 | (6 - (i + 2) % 3));
			colors[p++] = (byte) (64 | (1 + i));
		}
		//edge stickers.
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) (1 + i);
			colors[p++] = (byte) (1 + i);
			colors[p++] = (byte) (1 + i);
		}
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) (6 - (i + 2) % 3);
			colors[p++] = (byte) (6 - (i + 2) % 3);
			colors[p++] = (byte) (6 - (i + 2) % 3);
		}
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) (0);
		}
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) (0);
			colors[p++] = (byte) (0);
		}
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) (0);
			colors[p++] = (byte) (0);
		}
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) (1 + i);
			colors[p++] = (byte) (1 + i);
		}
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) (6 - (i + 2) % 3);
			colors[p++] = (byte) (6 - (i + 2) % 3);
		}
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) (6 - (i + 1) % 3);
			colors[p++] = (byte) (6 - (i + 1) % 3);
		}
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) (1 + (i + 1) % 3);
			colors[p++] = (byte) (1 + (i + 1) % 3);
		}
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) (1 + (i + 2) % 3);
			colors[p++] = (byte) (1 + (i + 2) % 3);
		}
		for (int i = 0; i < 3; ++i) {
			colors[p++] = (byte) (6 - i);
			colors[p++] = (byte) (6 - i);
		}

		//3-axis stickers
		byte[][] colorIds = { { 4, 4, 0, 0, 1, 1 }, //
				{ 6, 6, 0, 0, 3, 3 }, //
				{ 0, 0, 1, 1, 0, 0 }, //
				{ 0, 0, 4, 4, 0, 0 } };
		// Each row yields 18 bytes, six for each j, and each byte is 0x40 plus getColor_ of the
		// row's id for that j.
		for (int i = 0; i < colorIds.length; ++i) {
			for (int j = 0; j < 3; ++j) {
				for (int k = 0; k < 6; ++k) {
					colors[p++] = (byte) (0x40 + getColor_(colorIds[i][k], j));
				}
			}
		}
	}

	/**
	 * Fills the same 159 slots from three literal tables. colorIds gives 36 plain bytes, with each
	 * triple repeated three times. Three zeros follow. colorIds2 then gives 48 packed bytes and
	 * colorIds3 gives 72 plain bytes.
	 */
	private static void init70_(byte[] colors) {
		int p = 0;
		byte[][] colorIds = { { 2, 6, 6 }, { 4, 1, 1 }, { 4, 2, 3 }, { 4, 3, 2 } };
		byte[][] colorIds2 = { { 0, 0, 1, 1 }, { 0, 0, 6, 6 }, //
				{ 2, 4, 6, 2 }, { 4, 2, 2, 6 }, { 3, 4, 4, 1 }, { 4, 3, 1, 4 }, { 3, 2, 0, 0 }, { 2, 3, 0, 0 } };
		byte[][] colorIds3 = { { 4, 4, 6, 0, 6, 4 }, { 2, 2, 0, 0, 0, 2 }, //
				{ 0, 0, 1, 3, 0, 0 }, { 0, 0, 0, 3, 1, 0 }, };
		int i, j;
		for (i = 0; i < colorIds.length; ++i) {
			for (j = 0; j < 3; ++j) {
				for (int k = 0; k < 3; ++k) {
					colors[p++] = colorIds[i][k];
				}
			}
		}
		for (i = 0; i < 3; ++i) {
			colors[p++] = (byte) 0;
		}
		for (i = 0; i < colorIds2.length; ++i) {
			for (j = 0; j < 3; ++j) {
				for (int k = 0; k < 4; k += 2) {
					// Packs two ids into one byte: the row {2,4,6,2} gives 0x40|2|4<<3 = 0x62,
					// then 0x40|6|2<<3 = 0x56.
					colors[p++] = (byte) (0x40 | colorIds2[i][k] | (colorIds2[i][k + 1] << 3));
				}
			}
		}
		for (i = 0; i < colorIds3.length; ++i) {
			for (j = 0; j < 3; ++j) {
				for (int k = 0; k < 6; ++k) {
					colors[p++] = colorIds3[i][k];
				}
			}
		}
	}
}
