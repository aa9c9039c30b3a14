/*
 * Models a four-dimensional cube puzzle as eight CCube2 cells, each holding packed sticker values,
 * and applies face (TwistF), vertex (TwistV) and edge (TwistE) twists by moving those values
 * within one cell or cyclically between linked cells. Each twist reads a long[] of packed piece
 * codes ended by a sentinel and decodes it with the getMask/getPiece helpers. Neighbours are found
 * through the inherited link data (findFFLink, vvLinks_). TwistF must refill the shared orbit
 * fields cubesF0_, cubesF1_ and facesF1_ through getF1Faces before its helpers read them. The
 * static getTwistMask*_ methods decode the same layouts into per-cube 48-bit position masks, one
 * byte per face index, without touching any state; orientMask and combineOrient_ rotate such masks
 * by one of 24 orientation codes.
 */
package jzzz;

class CHyperCube extends CTesseractLinks implements ITesseractOrientation {
	// F0
	int[] cubesF0_ = new int[4];

	// F1
	int[] cubesF1_ = new int[4];
	/**
	 * Row r holds, for each of the four side cubes in cubesF1_, side << 4 | an offset 0..3 that
	 * twistF1_ adds to the low two bits of a cell index; getFOrbits_ fills rows 0..5.
	 */
	int[][] facesF1_ = new int[6][4];

	/**
	 * Per-cube permutation of the eight vertex slots: row r equals row 7 - r, and rows 0 and 7 are
	 * the identity. getTwistMaskV_ looks slices up in it for cubes and faces 4..6 and after
	 * flipping to the opposite cube.
	 */
	static final byte[][] posV_ = {
		{ 0, 1, 2, 3, 4, 5, 6, 7 },
		{ 6, 7, 3, 2, 5, 4, 0, 1 },
		{ 5, 3, 7, 1, 6, 0, 4, 2 },
		{ 4, 2, 1, 7, 0, 6, 5, 3 },
		{ 4, 2, 1, 7, 0, 6, 5, 3 },
		{ 5, 3, 7, 1, 6, 0, 4, 2 },
		{ 6, 7, 3, 2, 5, 4, 0, 1 },
		{ 0, 1, 2, 3, 4, 5, 6, 7 }
	};
	/**
	 * The same mirrored layout for the twelve edge slots: row r equals row 7 - r, and rows 0 and 7
	 * are the identity.
	 */
	static final byte[][] posE_ = {
		{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 },
		{ 11, 6, 3, 2, 7, 10, 1, 4, 9, 8, 5, 0 },
		{ 4, 10, 8, 9, 0, 6, 5, 11, 2, 3, 1, 7 },
		{ 7, 5, 9, 8, 11, 1, 10, 0, 3, 2, 6, 4 },
		{ 7, 5, 9, 8, 11, 1, 10, 0, 3, 2, 6, 4 },
		{ 4, 10, 8, 9, 0, 6, 5, 11, 2, 3, 1, 7 },
		{ 11, 6, 3, 2, 7, 10, 1, 4, 9, 8, 5, 0 },
		{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }
	};
	/**
	 * The same for the six face indices; getTwistMaskV_ uses it to map a face reached through a
	 * vertex link into the linked cube's own numbering.
	 */
	static final byte[][] posF_ = {
		{ 0, 1, 2, 3, 4, 5 },
		{ 0, 4, 3, 2, 1, 5 },
		{ 5, 1, 3, 2, 4, 0 },
		{ 5, 4, 2, 3, 1, 0 },
		{ 5, 4, 2, 3, 1, 0 },
		{ 5, 1, 3, 2, 4, 0 },
		{ 0, 4, 3, 2, 1, 5 },
		{ 0, 1, 2, 3, 4, 5 }
	};

	/**
	 * The eight cells, created by allocate; every accessor below indexes it directly, so cube
	 * numbers must be 0..7.
	 */
	CCube2[] cubes_ = new CCube2[8];
	
	/**
	 * TwistV_ uses these as field widths: N_ << 1 is a 4-bit field and NN_ << 1 an 8-bit skip.
	 */
	static final int N_ = 2;
	static final int NN_ = N_ * N_;

	/**
	 * An odd n gives a center piece, and numParts is n * n / 4 rounded down: n = 4 gives no center
	 * and 4 parts, n = 3 gives a center and 2 parts.
	 */
	CHyperCube(int n) {
		allocate((n & 1) != 0, n * n >> 2);
	}

	CHyperCube(boolean hasCenter, int numParts) {
		allocate(hasCenter, numParts);
	}

	/**
	 * masks is read up to its first negative entry, so the last element must have the sign bit
	 * set. For each entry, the piece type (bits 56..57) and number (bits 48..54) are decoded. Each
	 * of the four cubes on the F0 ring then gets its own 6-bit field, and the low 24 bits drive
	 * the moves on the four side cubes.
	 */
	void TwistF(int face, int slice, long[] masks, int dir) {
		// face goes where getF1Faces takes a cube and slice where it takes a face. This refills
		// the orbit fields that twistF0 and twistF1_ read, so it has to run before the loop.
		getF1Faces(face, slice);
		for(int k = 0; masks[k] >= 0; ++k) {
			int pieceType_ = getPieceType_(masks[k]);
			int pieceNo_ = getPieceNo_(masks[k]);
			for(int j = 0; j < 4; ++j) {
				int mask = getMask_(masks[k], j);
				twistF0(j, pieceType_, pieceNo_, mask, dir);
			}
			int mask4 = getMask4_(masks[k]);
			twistF1(pieceType_, pieceNo_, mask4, dir);
		}
	}

	int getCenter(int cube, int index) {
		return cubes_[cube].getCenter(index);
	}

	void setCenter(int cube, int index, int x, int value) {
		cubes_[cube].setCenter(index, x, value);
	}

	int getColor0(int cube, int side, int index) {
		// The color is bits 24..26 of a cell value, which InitCells fills with the cube number.
		return getValue(cube, side, index) >> 24 & 7;
	}

	int getValue(int cube, int side, int index) {
		return cubes_[cube].getValue(side, index);
	}

	int getValue(int cube, int side, int row, int col) {
		return cubes_[cube].getValue(side, row, col);
	}

	void setValue(int cube, int side, int index, int value) {
		cubes_[cube].setValue(side, index, value);
	}

	void setValue(int cube, int side, int row, int col, int value) {
		cubes_[cube].setValue(side, row, col, value);
	}

	void InitCells() {
		for(int cube = 0; cube < 8; ++cube) {
			int count = 0;
			for(int side = 0; side < 6; ++side) {
				for(int index = 0; index < NN_; ++index) {
					// Packs cube << 24 | side << 16 | ((index >> 2) + 1) << 8 | (index & 3),
					// because + binds tighter than <<; cube 2, side 3, index 5 gives 0x02030201.
					// Only NN_ = 4 cells per side are written.
					setValue(cube, side, index, (cube << 24) | (side << 16) | (index >> 2) + 1 << 8 | (index & 3));
				}
			}
		}
	}

	/**
	 * Each cell initialises itself, given its own cube number.
	 */
	void Init0() {
		for(int cube = 0; cube < 8; ++cube) {
			cubes_[cube].InitCells(cube);
		}
	}
	
	/**
	 * Stops at the first cube that fails IsInitialized0.
	 */
	boolean IsInitialized() {
		for(int cube = 0; cube < 8; ++cube) {
			if(!IsInitialized0(cube)) {
				return false;
			}
		}
		return true;
	}
	
	private boolean IsInitialized0(int cube) {
		int color = getColor0(cube, 0, 0);
		// Each side has n_ << 2 cells, plus one when the cube has a center; n_ = 2 with a center
		// gives 9. Every one of them, on all six sides, must carry the color of side 0, cell 0.
		int count = cubes_[cube].n_ << 2;
		if(cubes_[cube].hasCenter_) {
			++count;
		}
		for(int side = 0; side < 6; ++side) {
			for(int index = 0; index < count; ++index) {
				if(getColor0(cube, side, index) != color)
					return false;
			}
		}
		return true;
	}

	// each entry packs cube << 8 | side << 4 | index
	private static final short[][] edgeTable_ = {
		{ 32, 19, 1843, 1856, 1088, 1331, 1043, 1312, 1058, 1297, 1075, 1344, 0, 82, 1872, 1794, 1538, 338, 1616, 256, 1600, 288, 1587, 275, 1363, 1025, 1282, 1104 },
		{ 288, 275, 1587, 1600, 1089, 1330, 1042, 1313, 1104, 1363, 1025, 1282, 256, 338, 1616, 1538, 0, 1872, 82, 1794, 19, 1843, 32, 1856, 1344, 1058, 1297, 1075 },
		{ 544, 531, 1331, 1344, 1073, 34, 1058, 49, 1088, 19, 1041, 66, 512, 594, 1360, 1282, 1600, 272, 1554, 322, 1619, 291, 1584, 256, 0, 1026, 81, 1107 },
		{ 800, 787, 1075, 1088, 17, 1346, 66, 1297, 32, 1331, 49, 1314, 768, 850, 1104, 1026, 1584, 288, 1570, 306, 1603, 259, 1616, 272, 1360, 82, 1281, 3 },
		{ 0, 35, 1875, 1840, 1584, 1107, 1571, 1024, 1538, 1057, 1619, 1072, 16, 66, 1856, 1810, 1298, 578, 1344, 528, 1328, 512, 1363, 547, 1091, 1553, 1042, 1600 },
		{ 256, 291, 1619, 1584, 33, 1074, 50, 1057, 0, 1107, 81, 1026, 272, 322, 1600, 1554, 1360, 512, 1282, 594, 1331, 531, 1344, 544, 1088, 66, 1041, 19 },
		{ 512, 547, 1363, 1328, 1585, 1106, 1570, 1025, 1600, 1091, 1553, 1042, 528, 578, 1344, 1298, 16, 1856, 66, 1810, 35, 1875, 0, 1840, 1072, 1538, 1057, 1619 },
		{ 768, 803, 1107, 1072, 1617, 2, 1538, 81, 1584, 35, 1569, 50, 784, 834, 1088, 1042, 1328, 544, 1314, 562, 1347, 515, 1360, 528, 16, 1554, 65, 1603 },
		{ 16, 3, 1859, 1872, 1360, 1603, 1283, 1552, 1298, 1537, 1347, 1616, 32, 50, 1840, 1826, 1058, 818, 1072, 800, 1104, 784, 1091, 771, 1587, 1313, 1570, 1328 },
		{ 272, 259, 1603, 1616, 1345, 18, 1298, 65, 1360, 3, 1281, 82, 288, 306, 1584, 1570, 1104, 768, 1026, 850, 1075, 787, 1088, 800, 32, 1314, 49, 1331 },
		{ 528, 515, 1347, 1360, 1, 1618, 82, 1537, 16, 1603, 65, 1554, 544, 562, 1328, 1314, 1088, 784, 1042, 834, 1107, 803, 1072, 768, 1584, 50, 1569, 35 },
		{ 784, 771, 1091, 1104, 1361, 1602, 1282, 1553, 1328, 1587, 1313, 1570, 800, 818, 1072, 1058, 32, 1840, 50, 1826, 3, 1859, 16, 1872, 1616, 1298, 1537, 1347 },
		{ 1, 65, 1874, 1810, 1554, 515, 1601, 592, 1539, 577, 1618, 528, 35, 51, 1841, 1825, 1057, 819, 1073, 803, 1042, 769, 1106, 833, 547, 1568, 562, 1585 },
		{ 257, 321, 1618, 1554, 67, 530, 16, 577, 1, 515, 80, 594, 291, 307, 1585, 1569, 1107, 769, 1027, 849, 1041, 802, 1073, 834, 544, 51, 561, 34 },
		{ 513, 577, 1362, 1298, 1539, 1874, 1616, 1793, 1601, 1859, 1552, 1810, 547, 563, 1329, 1313, 1091, 785, 1043, 833, 1057, 770, 1105, 818, 1840, 1571, 1825, 1586 },
		{ 769, 833, 1106, 1042, 1555, 514, 1600, 593, 1585, 547, 1568, 562, 803, 819, 1073, 1057, 35, 1841, 51, 1825, 65, 1874, 1, 1810, 528, 1539, 577, 1618 },
		{ 17, 49, 1858, 1826, 1314, 787, 1329, 832, 1299, 817, 1346, 800, 3, 83, 1873, 1793, 1537, 339, 1617, 259, 1570, 273, 1602, 305, 771, 1280, 850, 1361 },
		{ 273, 305, 1602, 1570, 1315, 786, 1328, 833, 1361, 771, 1280, 850, 259, 339, 1617, 1537, 3, 1873, 83, 1793, 49, 1858, 17, 1826, 800, 1299, 817, 1346 },
		{ 529, 561, 1346, 1314, 51, 802, 32, 817, 17, 787, 64, 834, 515, 595, 1361, 1281, 1603, 273, 1555, 321, 1569, 258, 1617, 306, 768, 83, 849, 2 },
		{ 785, 817, 1090, 1058, 1299, 1858, 1344, 1809, 1329, 1843, 1312, 1826, 771, 851, 1105, 1025, 1587, 289, 1571, 305, 1537, 274, 1601, 338, 1872, 1283, 1793, 1362 },
		{ 33, 81, 1842, 1794, 1026, 291, 1105, 304, 1059, 337, 1074, 256, 19, 67, 1857, 1809, 1297, 579, 1345, 531, 1282, 545, 1330, 593, 275, 1040, 322, 1089 },
		{ 289, 337, 1586, 1538, 1059, 1842, 1072, 1825, 1105, 1875, 1024, 1794, 275, 323, 1601, 1553, 1363, 513, 1283, 593, 1297, 546, 1329, 578, 1856, 1043, 1809, 1090 },
		{ 545, 593, 1330, 1282, 1027, 290, 1104, 305, 1089, 275, 1040, 322, 531, 579, 1345, 1297, 19, 1857, 67, 1809, 81, 1842, 33, 1794, 256, 1059, 337, 1074 },
		{ 801, 849, 1074, 1026, 83, 258, 0, 337, 33, 291, 48, 306, 787, 835, 1089, 1041, 1331, 545, 1315, 561, 1281, 530, 1345, 594, 272, 67, 321, 18 },
		{ 50, 2, 1825, 1873, 768, 1569, 851, 1586, 818, 1536, 803, 1617, 17, 65, 1859, 1811, 1299, 577, 1347, 529, 1361, 562, 1313, 514, 1602, 833, 1555, 784 },
		{ 306, 258, 1569, 1617, 801, 48, 818, 35, 768, 2, 849, 83, 273, 321, 1603, 1555, 1361, 515, 1281, 595, 1346, 561, 1314, 529, 17, 834, 64, 787 },
		{ 562, 514, 1313, 1361, 769, 1568, 850, 1587, 784, 1602, 833, 1555, 529, 577, 1347, 1299, 17, 1859, 65, 1811, 2, 1825, 50, 1873, 1617, 818, 1536, 803 },
		{ 818, 770, 1057, 1105, 1873, 1536, 1794, 1619, 1840, 1586, 1825, 1571, 785, 833, 1091, 1043, 1329, 547, 1313, 563, 1362, 577, 1298, 513, 1601, 1810, 1552, 1859 },
		{ 66, 34, 1809, 1841, 544, 1041, 563, 1090, 578, 1056, 531, 1073, 1, 81, 1875, 1795, 1539, 337, 1619, 257, 1585, 322, 1553, 290, 1106, 593, 1027, 512 },
		{ 322, 290, 1553, 1585, 545, 1040, 562, 1091, 512, 1106, 593, 1027, 257, 337, 1619, 1539, 1, 1875, 81, 1795, 34, 1809, 66, 1841, 1073, 578, 1056, 531 },
		{ 578, 546, 1297, 1329, 1841, 1056, 1826, 1075, 1856, 1090, 1809, 1043, 513, 593, 1363, 1283, 1601, 275, 1553, 323, 1586, 337, 1538, 289, 1105, 1794, 1024, 1875 },
		{ 834, 802, 1041, 1073, 529, 64, 578, 19, 544, 34, 561, 51, 769, 849, 1107, 1027, 1585, 291, 1569, 307, 1618, 321, 1554, 257, 1, 594, 80, 515 },
		{ 82, 18, 1793, 1857, 272, 1281, 323, 1362, 338, 1296, 259, 1345, 33, 49, 1843, 1827, 1059, 817, 1075, 801, 1089, 850, 1025, 786, 1330, 305, 1315, 288 },
		{ 338, 274, 1537, 1601, 1857, 1296, 1810, 1347, 1872, 1362, 1793, 1283, 289, 305, 1587, 1571, 1105, 771, 1025, 851, 1090, 817, 1058, 785, 1329, 1826, 1312, 1843 },
		{ 594, 530, 1281, 1345, 257, 80, 338, 3, 272, 18, 321, 67, 545, 561, 1331, 1315, 1089, 787, 1041, 835, 1074, 849, 1026, 801, 33, 306, 48, 291 },
		{ 850, 786, 1025, 1089, 273, 1280, 322, 1363, 288, 1330, 305, 1315, 801, 817, 1075, 1059, 33, 1843, 49, 1827, 18, 1793, 82, 1857, 1345, 338, 1296, 259 },
		{ 67, 80, 1808, 1795, 594, 321, 513, 274, 579, 336, 530, 257, 34, 48, 1842, 1824, 1056, 816, 1074, 802, 1027, 835, 1040, 848, 290, 560, 307, 545 },
		{ 323, 336, 1552, 1539, 579, 1808, 528, 1859, 513, 1874, 592, 1795, 290, 304, 1586, 1568, 1106, 770, 1024, 848, 1056, 832, 1043, 819, 1841, 563, 1824, 546 },
		{ 579, 592, 1296, 1283, 1795, 336, 1872, 259, 1857, 274, 1808, 323, 546, 560, 1330, 1312, 1090, 786, 1040, 832, 1024, 816, 1059, 851, 289, 1827, 304, 1842 },
		{ 835, 848, 1040, 1027, 595, 320, 512, 275, 545, 290, 560, 307, 802, 816, 1074, 1056, 34, 1842, 48, 1824, 80, 1808, 67, 1795, 257, 579, 336, 530 },
		{ 83, 48, 1792, 1827, 306, 849, 289, 770, 339, 816, 258, 801, 18, 64, 1858, 1808, 1296, 576, 1346, 530, 1315, 595, 1280, 560, 786, 320, 835, 273 },
		{ 339, 304, 1536, 1571, 1827, 816, 1840, 803, 1873, 770, 1792, 851, 274, 320, 1602, 1552, 1362, 514, 1280, 592, 1312, 576, 1299, 563, 785, 1811, 832, 1858 },
		{ 595, 560, 1280, 1315, 307, 848, 288, 771, 273, 786, 320, 835, 530, 576, 1346, 1296, 18, 1858, 64, 1808, 48, 1792, 83, 1827, 801, 339, 816, 258 },
		{ 851, 816, 1024, 1059, 339, 1792, 256, 1875, 289, 1842, 304, 1827, 786, 832, 1090, 1040, 1330, 546, 1312, 560, 1296, 592, 1283, 579, 1857, 323, 1808, 274 },
		{ 51, 64, 1824, 1811, 834, 561, 785, 546, 819, 576, 802, 529, 2, 80, 1874, 1792, 1536, 336, 1618, 258, 1555, 307, 1568, 320, 514, 848, 595, 769 },
		{ 307, 320, 1568, 1555, 835, 560, 784, 547, 769, 514, 848, 595, 258, 336, 1618, 1536, 2, 1874, 80, 1792, 64, 1824, 51, 1811, 529, 819, 576, 802 },
		{ 563, 576, 1312, 1299, 819, 1824, 800, 1843, 785, 1858, 832, 1811, 514, 592, 1362, 1280, 1602, 274, 1552, 320, 1536, 304, 1571, 339, 1873, 851, 1792, 770 },
		{ 819, 832, 1056, 1043, 1811, 576, 1856, 531, 1841, 546, 1824, 563, 770, 848, 1106, 1024, 1586, 290, 1568, 304, 1552, 336, 1539, 323, 513, 1795, 592, 1874 }
	};

	/**
	 * Piece code layout: the low 24 bits (mc4_) plus four 6-bit fields at bits 24, 30, 36 and 42.
	 * Field index 0 sits at bit 42, so the index order runs downward; mc0123_ covers all four
	 * fields.
	 */
	static final long mc4_ = 0xffffff;
	static final long mc3_ = 0x3fL << 24;
	static final long mc2_ = 0x3fL << 30;
	static final long mc1_ = 0x3fL << 36;
	static final long mc0_ = 0x3fL << 42;
	static final long mc0123_ = mc0_ | mc1_ | mc2_ | mc3_;
	
	/**
	 * Places value in the 6-bit field for index 0..3 (shifts 42, 36, 30, 24); value is not masked,
	 * so anything above 63 spills into higher bits.
	 */
	static long makeMask_(int index, int value) {
		return (long)value << (new int[] { 42, 36, 30, 24 })[index];
	}

	/**
	 * Five nibbles at bits 0, 4, 8, 12 and 16. The first four match the nibbles twistF1 hands to
	 * twistF10, and the fifth lands in the remainder it passes to twistF11; values are not masked.
	 */
	static long makeMask4_(int m0, int m1, int m2, int m3, int m4) {
		return m0 | ((long)m1 << 4) | ((long)m2 << 8) | ((long)m3 << 12) | ((long)m4 << 16);
	}

	/**
	 * kind & 3 picks the half: 0 returns 0, 1 gives the low 32 bits, 2 the high 32 bits and 3
	 * both. v0..v4 fill nibbles at bits 0..16 and v5 starts at bit 24, matching the split in
	 * TwistV_. Example: kind 3 with only v0 = 1 gives 0x0000000100000001.
	 */
	static long makeMaskV_(int kind, int v0, int v1, int v2, int v3, int v4, int v5) {
		int mode;
		if((mode = kind & 3) == 0)
			return 0;
		long mask = v0 | ((long)v1 << 4) | ((long)v2 << 8) | ((long)v3 << 12) | ((long)v4 << 16)  | ((long)v5 << 24);
		if(mode == 2) {
			mask <<= 32;
		} else if(mode == 3) {
			mask |= (mask << 32);
		}
		return mask;
	}

	static int getPieceNo_(long code) {
		return (int)(code >> 48) & 0x7f;
	}
	
	/**
	 * Bits 56..57. Type 0 makes twistF10 and twistF11 do nothing, and type 3 repeats moves on the
	 * next piece number.
	 */
	static int getPieceType_(long code) {
		return (int)(code >> 56) & 3;
	}
	
	/**
	 * Reverses makeMask_: index 0..3 reads the 6-bit field at bit 42, 36, 30 or 24.
	 */
	static int getMask_(long code, int index) {
		return (int)(code >> (new int[] { 42, 36, 30, 24 })[index]) & 0x3f;
	}
	
	static int getMask4_(long code) {
		return (int) code & 0xffffff;
	}
	
	/**
	 * Computes, without changing state, the 48-bit position mask each cube touched by a face twist
	 * would get. The four F0-ring cubes are built from their 6-bit fields and the four side cubes
	 * from the low 24 bits. result must be indexable by cube numbers 0..7; entries for cubes not
	 * in the orbit are left as they were.
	 */
	static void getTwistMaskF_(int face0, int slice, long mask, long[] result) {
		int[] cubes0 = new int[4];
		int[] cubes1 = new int[4];
		int[][] faces1 = new int[6][4];
		getFOrbits_(face0, slice, cubes0, cubes1, faces1);
		
		int[] indexTable = { 0, 3, 2, 1 };
		// Each entry pairs bit j with a mirrored bit in the same face byte: 0 with 4, 1 with 7, 2
		// with 6, 3 with 5.
		int[] maskTable = { (1 << 0) + (1 << 4), (1 << 1) + (1 << 7), (1 << 2) + (1 << 6), (1 << 3) + (1 << 5) };
		
		for(int i = 0; i < 4; ++i) {
			int mask4 = getMask_(mask, i);
			long orientMask0 = 0;
			// Bit 0 of the field selects the whole byte of face 0, and bit 5 the whole byte of
			// face 5 (bits 40..47).
			if((mask4 & 1) != 0)
				orientMask0 |= 0xff;
			if((mask4 & 32) != 0)
				orientMask0 |= 0xff0000000000L;

			// Bits 1..4 each add a mirrored bit pair to the bytes of faces 1..4, rotated by
			// orientations 0, 3, 2 and 1 so the pair sits at the matching place on each face.
			for(int j = 1; j <= 4; ++j) {
				if((mask4 & (1L << j)) != 0L) {
					int vfMask = maskTable[j - 1];
					orientMask0 |= orientMask(indexTable[0], vfMask) << (8 * 1)
								|  orientMask(indexTable[1], vfMask) << (8 * 2)
								|  orientMask(indexTable[2], vfMask) << (8 * 3)
								|  orientMask(indexTable[3], vfMask) << (8 * 4);
				}
			}
			// The combined mask is rotated into the ring cube's frame by orientation (side & 7) <<
			// 2; side 3 gives orientation 12.
			result[cubes0[i] >> 4] = orientMask((cubes0[i] & 7) << 2, orientMask0);
		}

		int mask4 = getMask4_(mask);
		long vfMask = 0;

		int[] vIndexTable = { 0, 2, 3, 1 };
		int[] vBasicMask = { 0, 3, 5, 2 };
		// Each of the four low nibbles selects maskTable pairs, is rotated by vIndexTable[i] and
		// lands in face byte vBasicMask[i] (0, 3, 5, 2). After the loop, mask4 holds only the
		// original bits 16..23.
		for(int i = 0; i < 4; ++i) {
			long orientMask1 = 0;
			for(int j = 0; j < 4; ++j) {
				if((mask4 & (1 << j)) != 0) {
					orientMask1 |= (long)maskTable[j];
				}
			}
			mask4 >>= 4;
			orientMask1 = orientMask(vIndexTable[i], orientMask1);
			vfMask |= orientMask1 << (8 * vBasicMask[i]);
		}

		int[] edgeBasicMask = { 0, 1 };
		int[] edgeVIndexTable = { 1, 4 };
		long vfMask0 = 1, edgeMask0 = 0L, edgeMask1 = 0L;
		// Those eight bits go to face byte 1 unchanged and to face byte 4 with bit j moved to j ^
		// 5; bit 2 lands on bit 7.
		for(int j = 0; j < 8; ++j, vfMask0 <<= 1) {
			if((mask4 & vfMask0) != 0) {
				edgeMask1 |= vfMask0;
				edgeMask0 |= 1L << (j ^ 5);
			}
		}
		vfMask |= edgeMask1 << (8 * (edgeVIndexTable[0])) | edgeMask0 << (8 * (edgeVIndexTable[1]));

		for(int k = 0; k < 4; ++k) {
			int faceIndex = cubes1[k], faceIndex1;
			// faces1[0][k] holds side << 4 | rotation 0..3, repacked as side * 4 + rotation, an
			// orientation code 0..23; 0x32 becomes 14.
			faceIndex1 = faces1[0][k] >> 4 << 2 | (faces1[0][k] & 3);
			result[faceIndex] = orientMask(faceIndex1, vfMask);
		}
	}
	
	/**
	 * Clears result[0..7] and then writes result[8..10], so result needs at least 11 entries. Each
	 * 32-bit half of mask is handled in turn: its low byte marks pieces on the twisted cube
	 * itself, and its next 24 bits go to the three cubes linked to the vertex through vvLinks_.
	 * The second half works on cube 7 - face, with the slice remapped through posV_.
	 */
	static void getTwistMaskV_(int face, int slice, long mask, long[] result) {
		for(int i = 0; i < 8; ++i)
			result[i] = 0;
		for(int j = 0; j < 2; ++j) {
			int mask3 = (int)mask & 255;
			result[face] |= getTwistMaskV0_(slice, mask3);
			mask >>= 8;
			for(int i = 0; i < 3; ++i) {
				// A link packs the linked cube in bits 8..10, its slice in bits 4..6 and a face
				// position in bits 0..1. For faces 4..6 the slice is first mapped through posV_.
				short vvLink = vvLinks_[face][4 <= face && face <= 6 ? posV_[face][slice] : slice][i];
				int slice1 = vvLink >> 4 & 7;
				int pi1 = vvLink & 3;
				int cube1 = vvLink >> 8 & 7;
				// When the linked cube is 4..6, its slice and face position are translated into
				// that cube's numbering through posV_ and posF_ before the mask is built.
				if(4 <= cube1 && cube1 <= 6) {
					int vfLink = CCubeBase.GetVFLink(slice1, pi1);
					slice1 = posV_[cube1][slice1];
					pi1 = CCubeBase.GetFaceIndex(slice1, posF_[cube1][vfLink]);
				}
				// all three linked cubes share the same 24-bit mask
				mask3 = (int)mask & 0xffffff;
				long mask2 = getTwistMaskV1_(slice1, pi1, mask3);
				result[cube1] |= mask2;
			}
			// Together with the earlier 8-bit shift, each half consumes 32 bits.
			mask >>= 24;
			// face flips first, so posV_ is indexed with the new face.
			face = 7 - face;
			slice = posV_[face][slice];
		}
		// result[8..10] are copies of result[7] rotated by orientations 2, 23 and 21.
		result[8] = orientMask(2, result[7]);
		result[9] = orientMask(23, result[7]);
		result[10] = orientMask(21, result[7]);
	}

	/**
	 * Bits 0..3 of mask act at vertex slice and bits 4..7 at the opposite vertex 7 - slice. For a
	 * set bit i, each of the three faces meeting the vertex gets dw[(vi + i) & 3] in its byte,
	 * where vi is the vertex's position on that face. Each dw entry is a bit pair b and 7 - b; vi
	 * 1 with i 2 gives 0x18.
	 */
	private static long getTwistMaskV0_(int slice, int mask) {
		long mask1 = 0;
		int[] dw = { 0x81, 0x42, 0x24, 0x18 };
		for(int j = 0; j < 2; ++j) {
			for(int i = 0; i < 4; ++i) {
				if((mask & 1) != 0) {
					for(int k = 0; k < 3; ++k) {
						int vfLink = CCubeBase.GetVFLink(slice, k);
						int vi = CCubeBase.GetVertexIndex(vfLink, slice);
						mask1 |= ((long)dw[(vi + i & 3)]) << (vfLink << 3);
					}
				}
				mask >>= 1;
			}
			slice = 7 - slice;
		}
		return mask1;
	}
	
	/**
	 * Pass i (0 or 1) takes the nibble at bits 4i and the byte at bits 8 + 8i. The second pass
	 * works at the opposite vertex 7 - slice, with face positions 1 and 2 swapped and 0 kept.
	 */
	private static long getTwistMaskV1_(int slice, int pi, int mask) {
		long mask1 = 0;
		for(int i = 0; i < 2; ++i) {
			mask1 |= getTwistMaskV10_(slice, pi, (mask >> (i << 2)) & 15) |
					 getTwistMaskV11_(slice, pi, (mask >> (8 + (i << 3))) & 0xff);
			slice = 7 - slice;
			if(pi != 0)
				pi = 3 - pi;
		}
		return mask1;
	}
	
	/**
	 * Marks the face at position pi of the vertex: a set bit i adds dw[(vi + i) & 3] to that
	 * face's byte.
	 */
	private static long getTwistMaskV10_(int slice, int pi, int mask1) {
		int[] dw = { 0x81, 0x42, 0x24, 0x18 };
		long mask = 0;
		int vfLink = CCubeBase.GetVFLink(slice, pi);
		int vi = CCubeBase.GetVertexIndex(vfLink, slice);
		for(int i = 0; i < 4; ++i) {
			if((mask1 & 1) != 0)
				mask |=  dw[vi + i & 3];
			mask1 >>= 1;
		}
		return mask << (vfLink << 3);
	}
	
	/**
	 * Marks the other two faces at the vertex. Bit i (0..7) sets bit ((i + vi0) & 3) | (i & 4) on
	 * the first face and (i & 4) ^ ((vi1 + 7 - i) & 3) on the second, so the low two bits turn in
	 * opposite senses. With i 5, vi0 2 and vi1 1, bit 7 is set on both.
	 */
	private static long getTwistMaskV11_(int slice, int pi, int mask1) {
		long mask2 = 0, mask3 = 0;
		int vfLink0 = CCubeBase.GetVFLink(slice, (pi + 1) % 3);
		int vfLink1 = CCubeBase.GetVFLink(slice, (pi + 2) % 3);
		int vi0 = CCubeBase.GetVertexIndex(vfLink0, slice);
		int vi1 = CCubeBase.GetVertexIndex(vfLink1, slice);
		for(int i = 0; i < 8; ++i) {
			if((mask1 & 1) != 0) {
				mask2 |= 1 << (i + vi0 & 3 | i & 4);
				mask3 |= 1 << ((i & 4) ^ (vi1 + 7 - i & 3));
			}
			mask1 >>= 1;
		}
		return ((long)mask2 << (vfLink0 << 3)) | ((long)mask3 << (vfLink1 << 3));
	}

	/**
	 * Moves each set bit j of the low 48 bits to its place under orientation orient; orient 0
	 * returns mask unchanged, otherwise bits 48..63 are dropped. Bit j is read as face byte j >>
	 * 3, half (j >> 2) & 1 and position j & 3. Face and position form a code that is combined with
	 * orient; the result r gives the new bit ((r >> 2) << 3) | (r & 3), plus 4 for the upper half.
	 * If combining gives r = 9, bit 4 becomes bit 21.
	 */
	static long orientMask(int orient, final long mask) {
		if(orient == 0)
			return mask;

		long mask1 = 0;
		long mask0 = 1;
		for(int j = 0; j < 48; ++j, mask0 <<= 1) {
			if((mask & mask0) == 0)
				continue;
			int mj = j >> 3;
			int flip = j & 3;
			int face = j >> 2 & 1;
			int vfLink = combineOrient_(mj << 2 | flip, orient);
			vfLink = (vfLink & 0x1c) << 1 | (vfLink & 3);
			if(face != 0)
				vfLink |= 4;
			mask1 |= 1L << vfLink;
		}
		return mask1;
	}
	
	/**
	 * Clears result[0..7] and reads masks[0] and masks[1] as two halves. The row index is slice *
	 * 4 + face, with faces 4..7 folded to 7 - face and mirroring switched on first. The second
	 * half uses the same row with every cube number c replaced by 7 - c (XOR 0x700 on bits 8..10).
	 * Each half is 48 bits: six 4-bit fields for the first six table pairs, four 2-bit fields for
	 * the next four pairs, and two 8-bit fields for the last two groups of four.
	 */
	static void getTwistMaskE_(int face0, int slice, long[] masks, long[] result) {
		for(int j = 0; j < 8; ++j)
			result[j] = 0;
		short[] edgeTable = edgeTable_[slice << 2 | (face0 > 3 ? 7 - face0 : face0)];
		int vFlip = (face0 > 3 ? 0x700 : 0);
		int v = 0;
		for(int j = 0; j < 2; ++j) {
			long mask = masks[v++];
			int i = 0;
			for(; i < 12; i += 2) {
				getTwistMaskE0_(vFlip ^ edgeTable[i + 0], vFlip ^ edgeTable[i + 1], (int)mask, result);
				mask >>= 4;
			}
			for(; i < 20; i += 2) {
				int mask1 = (int)mask;
				// The two bits go to bits 0 and 3, so 0b11 becomes 0b1001.
				mask1 = (mask1 & 1) | (mask1 & 2) << 2;
				getTwistMaskE1_(vFlip ^ edgeTable[i + 0], vFlip ^ edgeTable[i + 1], mask1, result);
				mask >>= 2;
			}
			for(; i < 28; i += 4) {
				getTwistMaskE2_(vFlip ^ edgeTable[i + 0], vFlip ^ edgeTable[i + 1], vFlip ^ edgeTable[i + 2], vFlip ^ edgeTable[i + 3], (int)mask, result);
				mask >>= 8;
			}
			face0 = 7 - face0;
			vFlip ^= 0x700;
		}
	}

	private static void getTwistMaskE0_(int index0, int index1, int mask0, long[] result) {
		// Adds mirrored copies in bits 4..7: bits 0 and 2 go to 4 and 6, bit 1 to 7 and bit 3 to
		// 5, so 0b0011 becomes 0x93.
		if((mask0 &= 15) == 0)
			return;
		mask0 |= ((mask0 & 5) << 4);
		mask0 |= ((mask0 & 2) << 6);
		mask0 |= ((mask0 & 8) << 2);

		getTwistMaskE__(index0, index1, mask0, result);
	}
	
	private static void getTwistMaskE1_(int index0, int index1, int mask0, long[] result) {
		// Mirrors bits 0..3 into bits 7..4, so 0b1001 becomes 0x99.
		if((mask0 &= 15) == 0)
			return;
		mask0 |= ((mask0 & 1) << 7);
		mask0 |= ((mask0 & 2) << 5);
		mask0 |= ((mask0 & 4) << 3);
		mask0 |= ((mask0 & 8) << 1);

		getTwistMaskE__(index0, index1, mask0, result);
	}
	
	/**
	 * The first pair gets the byte as it is, and the second gets it with halves swapped and
	 * mirrored as in getTwistMaskE0_; 0x01 becomes 0x10, and 0x10 becomes 0x01.
	 */
	private static void getTwistMaskE2_(int index00, int index01, int index10, int index11, int mask0, long[] result) {
		if((mask0 &= 0xff) == 0)
			return;
		int mask1 = ((mask0 & 5) << 4) | ((mask0 & 2) << 6) | ((mask0 & 8) << 2) |
					((mask0 & 0x50) >> 4) | ((mask0 & 0x20) >> 2) | ((mask0 & 0x80) >> 6);
		getTwistMaskE__(index00, index01, mask0, result);
		getTwistMaskE__(index10, index11, mask1, result);
	}
	
	/**
	 * Entries decode as cube (bits 8..10), slice (bits 4..6) and start position (bits 0..1). Each
	 * set bit k among the low four bits of mask0 sets bit (flip + k) & 3 in byte slice of each
	 * cube; flip 3 with k 2 sets bit 1.
	 */
	private static void getTwistMaskE__(int index0, int index1, int mask0, long[] result) {
		int cube0 = index0 >> 8 & 7;
		int slice0 = index0 >> 4 & 7;
		int flip0 = index0 & 3;
		int cube1 = index1 >> 8 & 7;
		int slice1 = index1 >> 4 & 7;
		int flip1 = index1 & 3;
		int[] dw = { 0x11, 0x28, 0x44, 0x82 };
		int mask00 = 0, mask11 = 0;
		for(int k = 0; k < 4; ++k) {
			if((mask0 & 1) != 0) {
				mask00 |= 1 << (flip0 + k & 3);
				mask11 |= 1 << (flip1 + k & 3);
			}
			mask0 >>= 1;
		}
		result[cube0] |= (long)mask00 << (slice0 << 3);
		result[cube1] |= (long)mask11 << (slice1 << 3);
	}
	
	/**
	 * A permutation of the 24 orientation codes that is its own inverse: it swaps 1 and 3, 4 and
	 * 8, 6 and 15, 7 and 18, 9 and 14, 10 and 17, and 13 and 19, and fixes every other code.
	 */
	final static byte[] inverseOrients_ = {
		0, 3, 2, 1,  8, 5, 15, 18,
		4, 14, 17, 11, 12, 19, 9, 6,
		16, 10, 7, 13,  20, 21, 22, 23
	};
	
	/**
	 * Translates both codes through inverseOrients_, combines them with
	 * CCubeOrientation.CombineOrient and translates back. The table undoes itself, so a single
	 * table serves both directions.
	 */
	static int combineOrient_(int o0, int o1) {
		int orient = CCubeOrientation.CombineOrient(inverseOrients_[o0], inverseOrients_[o1]);
		return inverseOrients_[orient];
	}
	
	/**
	 * Replaces all eight cells, so any earlier cell values are lost; both constructors go through
	 * here.
	 */
	void allocate(boolean hasCenter, int numParts) {
		hasCenter_ = hasCenter;
		numParts_ = numParts;
		for(int i = 0; i < 8; ++i) {
			cubes_[i] = new CCube2(hasCenter_, numParts_);
		}
	}

	boolean hasCenter_;
	int numParts_;

	/**
	 * Applies ring cube k's 6-bit field. Bit 0 turns layer pieceNo on the cube's own side, bits
	 * 1..4 go to twistF1 on that side, and bit 5 turns the opposite side 5 - face. Piece type 3
	 * passes 2 instead of 0 as the third twistF0 argument and repeats the twistF1 call for pieceNo
	 * + 1.
	 */
	void twistF0(int k, int pieceType, int pieceNo, int mask, int dir) {
		int cube = cubesF0_[k] >> 4;
		int face = cubesF0_[k] & 7;
		if((mask & 1) != 0) {  // 面
			cubes_[cube].twistF0(face, pieceNo, pieceType == 3 ? 2 : 0, dir);
		}
		cubes_[cube].twistF1(face, pieceNo, dir, (mask >> 1) & 15);  // 线
		if(pieceType == 3) {
			cubes_[cube].twistF1(face, pieceNo + 1, dir, (mask >> 1) & 15);
		}
		if((mask & 32) != 0) {  // 倒面
			// (0 ^ 0) + 4 - dir & 3 evaluates to (4 - dir) & 3, the reverse turn: dir 1 becomes 3.
			cubes_[cube].twistF0(5 - face, pieceNo, pieceType == 3 ? 2 : 0, (0 ^ 0) + 4 - dir & 3);
		}
	}

	/**
	 * Nibble i drives ring i of facesF1_ for i = 0..3. What remains after four 4-bit shifts, the
	 * original bits 16..23, goes to twistF11 for rings 4 and 5.
	 */
	void twistF1(int pieceType, int pieceNo, int mask, int dir) {
		for(int i = 0; i < 4; ++i, mask >>= 4)
			twistF10(pieceType, pieceNo, mask & 15, i, dir);
		twistF11(pieceType, pieceNo, mask, dir);
	}

	void getF1Faces(int cube, int face0) {
		getFOrbits_(cube, face0, cubesF0_, cubesF1_, facesF1_);
	}

	/**
	 * pieces0 gets four cube << 4 | side codes, starting from cube and face0; each next one is
	 * reached through findFFLink on side 5 - side, with the side in the low 3 bits and the cube
	 * above bit 4. For each of the four sides around face0, findFFLink gives a neighbour cube,
	 * stored in pieces1, and its side. faces[0..5] then record six sides of that neighbour, each
	 * with an offset 0..3 taken from tmpMask.
	 */
	static void getFOrbits_(int cube, int face0, int[] pieces0, int[] pieces1, int[][] faces) {
		int cube1 = cube, side = face0;
		for(int i = 0; i < 4; ++i) {
			pieces0[i] = cube1 << 4 | side;
			int sideLink = findFFLink(cube1, 5 - side);
			side = sideLink & 7;
			cube1 = sideLink >> 4;
		}

		int[][] tmpMask = {
			{ 0, 2, 3, 1, 0, 1 },
			{ 1, 0, 2, 3, 3, 2 },
			{ 2, 3, 1, 0, 1, 0 },
			{ 3, 1, 0, 2, 2, 3 },
		};

		for(int i = 0; i < 4; ++i) {
			int index = CCubeBase.GetFFLink(face0, i);
			int faceLink = findFFLink(cube, index);
			index = CCubeBase.GetFFIndex(index, face0);
			// Bit 3 of the link selects 3 - index, otherwise index ^ 1 is used; face then indexes
			// the four-row tmpMask, so it must be 0..3.
			int face = (faceLink & 8) != 0 ? 3 - index : index ^ 1;
			int face1 = faceLink & 7;
			pieces1[i] = faceLink >> 4;
			faces[0][i] = face1 << 4 | face;
			faces[1][i] = CCubeBase.GetFFLink(face1, (face + 2) & 3) << 4 | tmpMask[face][1];
			faces[2][i] = (5 - face1) << 4 | tmpMask[face][2];
			faces[3][i] = CCubeBase.GetFFLink(face1, face) << 4 | tmpMask[face][3];
			faces[4][i] = CCubeBase.GetFFLink(face1, (face + 3) & 3) << 4 | tmpMask[face][4];
			faces[5][i] = CCubeBase.GetFFLink(face1, (face + 1) & 3) << 4 | tmpMask[face][5];
		}
	}

	/**
	 * Type 0 does nothing. Each set bit j cycles cell (pieceNo - 1) * 4 + j around ring i, so
	 * pieceNo counts from 1 here; type 3 also cycles cell pieceNo * 4 + ((4 - j) & 3), where j 1
	 * gives offset 3.
	 */
	void twistF10(int pieceType, int pieceNo, int mask, int i, int dir) {
		switch(pieceType) {
		case 0:
			return;
		default:
			for(int j = 0; j < 4; ++j) {
				if((mask & (1 << j)) != 0) {
					twistF1_(i, (pieceNo - 1 << 2) + j, dir);
					if(pieceType == 3)
						twistF1_(i, (pieceNo << 2) + (4 - j & 3), dir);
				}
			}
			break;
		}
	}

	void twistF11(int pieceType, int pieceNo, int mask, int dir) {
		if(pieceType == 0)
			return;
		// From here pieceNo counts from 0.
		--pieceNo;
		for(int j = 0; j < 4; ++j) {
			if((mask & (1 << j)) != 0) {
				twistF1_(4, (pieceNo << 2) +(j & 3), dir);
				// Ring 5 uses offset j ^ 1 for type 2 and (4 - j) & 3 otherwise, in group pieceNo,
				// or pieceNo + 1 for type 3.
				twistF1_(5, ((pieceType == 2 ? j ^ 1 : 4 - j & 3) + (pieceNo + (pieceType == 3 ? 1 : 0) << 2)), dir);
				// For type 3, bit 4 + j adds the mirror moves: group pieceNo + 1 on ring 4 and
				// group pieceNo on ring 5.
				if(pieceType == 3 && ((mask & (16 << j)) != 0)) {
					twistF1_(4, (pieceNo + 1 << 2) + (j & 3), dir);
					twistF1_(5, (4 - j & 3) + (pieceNo << 2), dir);
				}
			}
		}
	}

	/**
	 * Cycles one cell through the four side cubes of the current orbit. index keeps its group
	 * (index & ~3), and its low two bits are shifted by each cube's offset; index 6 with offset 3
	 * becomes 5. All four values are read before any write, so nothing is overwritten early.
	 */
	void twistF1_(int i, int index, int dir) {
		int[] data0 = new int[4];
		for(int j = 0; j < 4; ++j) {
			int cube = cubesF1_[j];
			int side = facesF1_[i][j] >> 4;
			int index1 = index & ~3 | ((index + (facesF1_[i][j] & 3)) & 3);
			data0[j] = cubes_[cube].getValue(side, index1);
		}
		// Cube j receives the value read from cube (j - dir) & 3, so dir 0 leaves the cells as
		// they were and dir 1 moves each value one step forward.
		for (int j = 0, k = 4 - dir; j < 4; ++j, ++k) {
			k &= 3;
			int cube = cubesF1_[j];
			int side = facesF1_[i][j] >> 4;
			int index1 = index & ~3 | ((index + (facesF1_[i][j] & 3)) & 3);
			cubes_[cube].setValue(side, index1, data0[k]);
		}
	}

	/**
	 * Reads masks up to the entry equal to -1, which must be present. The low 32 bits of entry k
	 * act at cube i and its high 32 bits at cube 7 - i, and k itself is passed as the depth. Every
	 * TwistV helper returns at once for depth 0, so masks[0] changes nothing.
	 */
	void TwistV(int i, int j, long[] masks, int dir) {
		int k = 0;
		int pieceNo;
		while(masks[k] != 0xffffffffffffffffL) {
			pieceNo = getPieceNo_(masks[k]);
			int mask0 = (int)masks[k];
			int mask1 = (int) (masks[k] >> 32);
			TwistV_(i, j, k, mask0, dir);
			TwistV_(7 - i, j, k, mask1, dir);
			++k;
		}
	}

	/**
	 * Splits mask into 4-bit fields. Bits 0..3 act at vertex j, and bits 4..7 at vertex 7 - j with
	 * 3 - dir. Bits 8..11 and 12..15 go to TwistV1, at j and at the mirrored cube and vertex. Bits
	 * 16 and up go to TwistV2, and after 8 more bits, bits 24 and up go to TwistV2 with flip set.
	 */
	private void TwistV_(int i, int j, int dw, int mask, int dir) {
		TwistV0(i, j, dw, mask, dir);
		mask >>= (N_ << 1);
		TwistV0(i, 7 - j, dw, mask, 3 - dir);
		mask >>= (N_ << 1);
		TwistV1(i, j, dw, mask, dir, 0);
		mask >>= (N_ << 1);
		TwistV1(7 - i, 7 - j, dw, mask, 3 - dir, 2);
		mask >>= (N_ << 1);
		TwistV2(i, j, dw, mask, dir, false);
		TwistV2(i, j, dw, mask >> (NN_ << 1), dir, true);
	}
	
	/**
	 * Each set bit i among the low four asks cube face to turn piece i at vertex pi, at depth did
	 * - 1.
	 */
	private void TwistV0(int face, int pi, int did, int mask, int dir) {
		if(did == 0) return;
		for(int i = 0; i < 4; ++i) {
			if((mask & 1) != 0) {
				cubes_[face].twistV1(pi, did - 1, i, dir);
			}
			mask >>= 1;
		}
	}
	
	/**
	 * Returns 0 if mask sets each of the pairs 0x11, 0x22, 0x44 and 0x88 either fully or not at
	 * all; otherwise 1 if the pairs 0x81, 0x12, 0x24 and 0x48 pass that test; otherwise 2.
	 * Example: 0x81 fails the first set on 0x11 and passes the second, giving 1, while 0 gives 0.
	 */
	private int getPieceType(int mask) {
		int[][] mask1_ = { { 0x11, 0x22, 0x44, 0x88 }, { 0x81, 0x12, 0x24, 0x48 } };
		int k = 0;
		for(; k < 2; ++k) {
			int i = 0;
			for(; i < 4; ++i) {
				int mask2 = mask & mask1_[k][i];
				if(mask2 != 0 && mask2 != mask1_[k][i]) {
					break;
				}
			}
			if(i == 4)
				break;
		}
		return k;
	}
	
	/**
	 * For each set bit i, reads one cell from each of the three cubes linked to vertex slice of
	 * cube, at row dw - 1 and column (i + vertex position + vi) & 3, then writes the three values
	 * back rotated.
	 */
	private void TwistV1(int cube, int slice, int dw, int mask, int dir, int vi) {
		if(dw == 0) return;
		for(int i = 0; i < 4; ++i) {
			if((mask & 1) != 0) {
				int[] vfLinks = {0, 0, 0};
				int[] data1 = {0, 0, 0};
				int[] data2 = {0, 0, 0};
				int j = 0;
				for(; j < 3; ++j) {
					int vvLink = vvLinks_[cube][slice][j];
					int slice1 = vvLink >> 4 & 7;
					int vfLink = CCubeBase.GetVFLink(slice1, vvLink & 3);
					vfLinks[j] = ((vvLink >> 8 & 7) << 4) | vfLink; 
					slice1 = CCubeBase.GetVertexIndex(vfLink, slice1);
					data1[j] = (i + slice1 + vi) & 3;
					int cube1 = vfLinks[j] >> 4 & 7;
					slice1 = vfLinks[j] & 7;
					data2[j] = cubes_[cube1].getValue(slice1, dw - 1, data1[j]);
				}
				// rotate the three values starting at position dir
				int k;
				// k starts at dir and advances cyclically, so position (dir + j) % 3 gets the
				// value read from position j; dir 1 sends 0 to 1, 1 to 2 and 2 to 0. dir indexes
				// vfLinks, so it must be 0..2, and TwistV_ also passes 3 - dir here; both calls
				// stay in range only for dir 1 or 2.
				for(j = 0, k = dir; ; ++j) {
					int cube1 = vfLinks[k] >> 4 & 7;
					int slice1 = vfLinks[k] & 7;
					cubes_[cube1].setValue(slice1, dw - 1, data1[k], data2[j]);
					if(j < 2) { k = (k < 2 ? k + 1 : 0); } else { 	break; }
				}
			}
			mask >>= 1;
		}
	}

	/**
	 * Handles only piece types 0 and 1 from getPieceType; a type 2 mask changes nothing. With flip
	 * set, each linked vertex is taken at 7 - slice, with face positions 1 and 2 swapped. For each
	 * set bit i among the low four, two cells per linked cube are read, one on each face beside
	 * the linked face position, and the three pairs are then rotated as in TwistV1.
	 */
	private void TwistV2(int face0, int pi, int dw, int mask, int dir, boolean flip) {
		if(dw == 0) return;
		// The second cell's column offset: type 0 uses 3 - i and type 1 uses (4 - i) & 3.
		int[][] dw_ = { {3, 2, 1, 0}, {0, 3, 2, 1} };
		int pieceType = getPieceType(mask);
		if(pieceType < 2) {
			for(int i = 0; i < 4; ++i) {
				if((mask & 1) != 0) {
					int[] indices = { 0, 0, 0 };
					int[][] vfLinks = { {0, 0, 0}, {0, 0, 0} };
					int[][] slice0 = { {0, 0, 0}, {0, 0, 0} };
					int[][] data2 = { {0, 0, 0}, {0, 0, 0} };
					int j = 0;
					for(; j < 3; ++j) {
						int vvLink = vvLinks_[face0][pi][j];
						indices[j] = vvLink >> 8 & 7;
						vvLink &= 0xff;
						int slice = vvLink >> 4 & 7;
						int flip0 = vvLink & 3;
						if(flip) {
							slice = 7 - slice;
							if(flip0 != 0)
								flip0 = 3 - flip0;
						}
						for(int k = 0; k < 2; ++k) {
							vfLinks[k][j] = CCubeBase.GetVFLink(slice, (flip0 + 1 + k) % 3);
							slice0[k][j] = CCubeBase.GetVertexIndex(vfLinks[k][j], slice);
							int index0 = (k == 0 ? i : dw_[pieceType][i]);
							data2[k][j] = cubes_[indices[j]].getValue(vfLinks[k][j], dw - 1, slice0[k][j] + index0 & 3);
						}
					}
					// rotate the three value pairs starting at position dir
					int k;
					for(j = 0, k = dir; ; ++j) {
						for(int k0 = 0; k0 < 2; ++k0) {
							int index0 = k0 == 0 ? i : dw_[pieceType][i];
							cubes_[indices[k]].setValue(vfLinks[k0][k], dw - 1, slice0[k0][k] + index0 & 3, data2[k0][j]);
						}
						if(j < 2) { k = (k < 2 ? k + 1 : 0); } else { break; }
					}
				}
				mask >>= 1;
			}
		}
	}

	/**
	 * Uses the same edgeTable_ row and 48-bit field layout as getTwistMaskE_, but swaps cell
	 * values. Entries are read up to the first negative one, and entry k works at depth k >> 1.
	 * vFlip toggles on every entry, so even entries use the table's cube numbers and odd entries
	 * the mirrored 7 - c; zero entries are skipped but still toggle it.
	 */
	void TwistE(int face0, int slice, long[] masks) {
		short[] edgeTable = edgeTable_[slice << 2 | (face0 > 3 ? 7 - face0 : face0)];
		int vFlip = (face0 > 3 ? 0x700 : 0);
		int k = 0;
		while(masks[k] >= 0) {
			long mask = masks[k];
			if(mask != 0) {
				int i = 0;
				for(; i < 12; i += 2) {
					TwistE0(k >> 1, vFlip ^ edgeTable[i + 0], vFlip ^ edgeTable[i + 1], (int)mask);
					mask >>= 4;
				}
				for(; i < 20; i += 2) {
					int mask1 = (int) mask;
					mask1 = (mask1 & 1) | (mask1 & 2) << 2;
					TwistE1(k >> 1, vFlip ^ edgeTable[i + 0], vFlip ^ edgeTable[i + 1], mask1);
					mask >>= 2;
				}
				for(; i < 28; i += 4) {
					TwistE2(k >> 1, vFlip ^ edgeTable[i + 0],
							vFlip ^ edgeTable[i + 1], vFlip ^ edgeTable[i + 2],
							vFlip ^ edgeTable[i + 3], (int)mask);
					mask >>= 8;
				}
			}
			face0 = 7 - face0;
			vFlip ^= 0x700;
			++k;
		}
	}

	/**
	 * Expands the nibble as getTwistMaskE0_ does; TwistE_ reads only the low four bits.
	 */
	private void TwistE0(int did, int index0, int index1, int mask) {
		if((mask &= 15) == 0)
			return;
		mask |= ((mask & 5) << 4);
		mask |= ((mask & 2) << 6);
		mask |= ((mask & 8) << 2);

		TwistE_(did, index0, index1, mask);
	}

	/**
	 * Same mirroring as getTwistMaskE1_.
	 */
	private void TwistE1(int dw, int index00, int index01, int mask) {
		if ((mask &= 15) == 0)
			return;
		mask |= ((mask & 1) << 7);
		mask |= ((mask & 2) << 5);
		mask |= ((mask & 4) << 3);
		mask |= ((mask & 8) << 1);

		TwistE_(dw, index00, index01, mask);
	}

	/**
	 * Same split as getTwistMaskE2_: the second pair gets the mirrored, half-swapped byte.
	 */
	private void TwistE2(int dw, int index00, int index01, int index10, int index11, int mask) {
		if((mask &= 0xff) == 0)
			return;
		int mask1 = ((mask & 5) << 4) | ((mask & 2) << 6) | ((mask & 8) << 2)
				  | ((mask & 0x50) >> 4) | ((mask & 0x20) >> 2) | ((mask & 0x80) >> 6);

		TwistE_(dw, index00, index01, mask);
		TwistE_(dw, index10, index11, mask1);
	}

	/**
	 * Swaps cells between two cubes at row dw, position dw * 4 + flip on each side. Both start
	 * positions advance by one (mod 4) per bit, whether the bit is set or not, so bit j swaps
	 * position (flip0 + j) & 3 with (flip1 + j) & 3; flip0 3 with j 1 uses position 0.
	 */
	private void TwistE_(int dw, int index00, int index01, int mask) {
		int cube0 = index00 >> 8;
		int cube1 = index01 >> 8;
		int flip0 = index00 & 3;
		int flip1 = index01 & 3;
		int slice0 = index00 >> 4 & 7;
		int slice1 = index01 >> 4 & 7;
		dw <<= 2;
		for(int j = 0; j < 4; ++j) {
			if((mask & 1) != 0) {
				int face0 = getValue(cube0, slice0, dw + flip0);
				setValue(cube0, slice0, dw + flip0, getValue(cube1, slice1, dw + flip1));
				setValue(cube1, slice1, dw + flip1, face0);
			}
			++flip0;
			flip0 &= 3;
			++flip1;
			flip1 &= 3;
			mask >>= 1;
		}
	}

}
