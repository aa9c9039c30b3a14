/*
 * Abstract base for an octagons cube puzzle whose subclasses define init, isSolved, twist and
 * getColors over a byte cell array. The constructor sets that array's size from its caller. It
 * also provides temp_, an eight-byte scratch buffer, and orbits0_, a shared table of eight-entry
 * rows.
 */
package jzzz;

abstract class COctagonsCube extends CCubeBase implements CMathConstants {

	int twistType_ = 0;
	int stickerType_ = 0;

	protected byte cells_[] = null;
	protected byte temp_[] = new byte[8];

	// ////////////////////////////////////////////
	COctagonsCube(int twistType, int stickerType, int areaReserve) {
		// cells_ is sized once from areaReserve and is never resized here.
		cells_ = new byte[areaReserve];
		twistType_ = twistType;
		stickerType_ = stickerType;
	}

	abstract void init();

	abstract boolean isSolved();

	abstract void twist(int num, int rNum);

	abstract void getColors(int i, byte[] colors);

	/**
	 * Seventeen rows of eight entries each, as many as temp_ holds. Each entry keeps a cell index
	 * (at most 57 here) in its low byte, and many also carry 256, 512, 768 or 1024 above it.
	 */
	protected static short orbits0_[][] = { { 8, 9, 24, 25, 40, 41, 56, 57 },
			{ 0, 512 | 54, 16, 1024 | 22, 32, 768 | 38, 48, 256 | 6 },
			{ 512 | 49, 512 | 52, 1024 | 17, 1024 | 20, 768 | 33, 768 | 36,
					256 | 1, 256 | 4 },
			{ 512 | 51, 512 | 50, 1024 | 19, 1024 | 18, 768 | 35, 768 | 34,
					256 | 3, 256 | 2 },
			{ 512 | 53, 512 | 48, 1024 | 21, 1024 | 16, 768 | 37, 768 | 32,
					256 | 5, 256 | 0 },
			{ 512 | 55, 1, 1024 | 23, 17, 768 | 39, 33,
					256 | 7, 49 }, { 6, 3, 22, 19, 38, 35, 54, 51 },
			{ 4, 5, 20, 21, 36, 37, 52, 53 }, { 2, 7, 18, 23, 34, 39, 50, 55 },
			{ 512 | 2, 512 | 41, 1024 | 34, 1024 | 9, 768 | 50, 768 | 25,
					256 | 18, 256 | 57 },
			{ 512 | 0, 512 | 56, 1024 | 32, 1024 | 24, 768 | 48, 768 | 40,
					256 | 16, 256 | 8 },
			{ 256 | 49, 512 | 57, 512 | 33, 1024 | 25, 1024 | 1, 768 | 41,
					768 | 17, 256 | 9 }, { 256 | 51, 512 | 8, 512 | 35, 1024 | 40,
					1024 | 3, 768 | 56, 768 | 19, 256 | 24 },
			{ 256 | 53, 512 | 9, 512 | 37, 1024 | 41, 1024 | 5, 768 | 57,
					768 | 21, 256 | 25 }, { 256 | 55, 512 | 24, 512 | 39,
					1024 | 56, 1024 | 7, 768 | 8, 768 | 23, 256 | 40 },
			{ 512 | 6, 512 | 25, 1024 | 38, 1024 | 57, 768 | 54, 768 | 9,
					256 | 22, 256 | 41 }, { 512 | 4, 512 | 40, 1024 | 36, 1024 | 8,
					768 | 52, 768 | 24, 256 | 20, 256 | 56 } };
}
