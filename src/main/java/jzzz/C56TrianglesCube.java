/*
 * Models a cube puzzle as a flat array of short sticker cells. Cells 0..23 are three corner cells
 * per vertex, 24..167 are 24 cells per face, and for type_ 1 cells 168..215 add eight more per
 * face. The constructor expands the packed table orbits0_ through toNo into 8-cell cycles for each
 * of six axes, and twist permutes the cycles that orbitMasks_ enables for type_. init, isSolved
 * and getColors all use this same layout, and stickerType_ picks one of three colorings, each with
 * a fill and a solved test that must stay in step.
 */
package jzzz;

class C56TrianglesCube extends CCubeBase {

    /**
     * Indexes orbitMasks_ and, when 1, enables the eight extra cells per face at 168..215 in init
     * and getColors.
     */
    int type_;

    /**
     * 1 and 2 select init1/isSolved1 and init2/isSolved2; any other value selects the plain
     * per-face coloring.
     */
    private int stickerType_;

    C56TrianglesCube(int type, int stickerType) {
        type_ = type;
        stickerType_ = stickerType;
        // twist reads orbits_ directly, so the tables must be built before the first twist.
        initOrbits();
    }

    /**
     * Bit r enables orbit r in twist, indexed by type_: 0x1ff enables orbits 0..8, 0x3c7 enables
     * 0, 1, 2 and 6..9, 0x03f enables 0..5; orbit 9 holds the cells at 168 and above.
     */
    private static final short[] orbitMasks_ = {0x1ff, 0x3c7, 0x03f};

    /**
     * Sized for the largest layout, 24 + 6 * 24 + 6 * 8 = 216; with type_ 0 only the first 168 are
     * filled.
     */
    short[] cells_ = new short[216];

    /**
     * Each row is one 8-cell cycle for the reference axis, each entry packed as slot << 8 | type
     * << 4 | coord; for example 531 is 0x213, so slot 2, type 1, coord 3.
     */
    static int[][] orbits0_ = {
		    {0, 531, 1, 1041,
		     2, 786, 3, 272,},
		    {256, 547, 515, 1057,
		     1025, 802, 770, 288,},
		    {512, 563, 1026, 1073,
		     771, 818, 257, 304,},
		    {592, 611, 1106, 1121,
		     851, 866, 337, 352,},
		    {608, 579, 1122, 1089,
		     867, 834, 353, 320,},
		    {576, 595, 1090, 1105,
		     835, 850, 321, 336,},
		    {16, 65, 17, 66,
		     18, 67, 19, 64,},
		    {32, 81, 33, 82,
		     34, 83, 35, 80,},
		    {48, 97, 49, 98,
		     50, 99, 51, 96,},
		    {112, 113, 114, 115,
		     116, 117, 118, 119,},};

    /**
     * Scratch buffer, one cycle long, handed to CCells.permute_.
     */
    private short[] temp_ = new short[8];
    /**
     * orbits_[axis][orbit][k] is the cell index of orbits0_[orbit][k] after rotating it onto that
     * axis.
     */
    private int[][][] orbits_ = new int[6][10][8];

    private void initOrbits() {
	for (int sym = 0; sym < 6; sym++) {
	    // Axis sym uses entry sym * 4 of the symmetry tables; the trailing | 0 leaves the value
	    // unchanged.
	    int symBase = sym << 2 | 0;
	    for (int orbit = 0; orbit < 10; orbit++) {
		for (int k = 0; k < 8; k++) {
		    orbits_[sym][orbit][k] = toNo(orbits0_[orbit][k], symBase);
		}
	    }
	}
    }

    /**
     * The slot picks an entry of faces_and_corners_, whose upper bits give the real face and low
     * two bits a quarter-turn offset rot. Type 7 maps to an extra cell, shifted two cells per
     * quarter. Type 0 maps to the corner cell of that face at the rotated corner. Types 1..6 map
     * to cell type-1 of the rotated quarter of the face block. Example: face 1, rot 2 and entry
     * 531 give 24 + 24 + 6 * ((2 + 3) & 3) + 0 = 54.
     */
    private static int toNo(int g0, int sym) {
	int no = g0 >> 8;
	int coord = g0 >> 0 & 7;
	int type = g0 >> 4 & 15;
	int face = faces_and_corners_[sym][no] >> 4;
	int rot = faces_and_corners_[sym][no] & 3;
	if (type == 7) {
	    return 168 + (face << 3) + ((rot << 1) + coord & 7);
	}
	int coord_ = rot + coord & 3;
	if (type == 0) {
	    int vertex = GetFVLink(face, coord_);
	    // A vertex's three cells are consecutive, so the cell is vertex * 3 plus the face's
	    // position among that vertex's faces.
	    return vertex * 3 + GetFaceIndex(vertex, face);
	}

	return 24 + 24 * face + 6 * coord_ + type - 1;
    }

    void init() {
        switch (stickerType_) {
        case 1:
            init1();
            break;
        case 2:
            init2();
            break;
        default:
            init0();
        }
    }

    /**
     * Corner cells get the face number from GetVFLink tagged 0x1000, which isSolved0 expects; face
     * cells and extra cells get the plain face number.
     */
    private void init0() {
        int i = 0;
        for (int k = 0; k < 8; k++) {
            for (int r = 0; r < 3; r++) {
                cells_[i++] = (short) (0x1000 | GetVFLink(k, r));
            }
        }
        for (int k = 0; k < 6; k++) {
            for (int r = 0; r < 24; r++) {
                cells_[i++] = (short) k;
            }
        }
        if (type_ == 1) {
            for (byte k = 0; k < 6; k++) {
                for (int r = 0; r < 8; r++) {
                    cells_[i++] = k;
                }
            }
        }
    }

    /**
     * Face cells are filled as eight triples. For type_ 1 a triple is the face number tagged
     * 0x1000 followed by two 0x100f, and every extra cell gets 15. Otherwise a triple is 0x400f
     * followed by the face number tagged 0x4000 twice.
     */
    private void init1() {
	int i = 0;
	for (int k = 0; k < 8; k++) {
	    for (int r = 0; r < 3; r++) {
		cells_[i++] = (short) (0x1000 | GetVFLink(k, r));
	    }
	}
	for (int k = 0; k < 6; k++) {
	    for (int r = 0; r < 8; r++) {
		if (type_ == 1) {
		    cells_[i++] = (short) (0x1000 | k);
		    cells_[i++] = 0x100f;
		    cells_[i++] = 0x100f;
		} else {
		    cells_[i++] = 0x4000 + 15;
		    cells_[i++] = (short) (0x4000 | k);
		    cells_[i++] = (short) (0x4000 | k);
		}
	    }
	}
	if (type_ == 1) {
	    for (int k = 0; k < 6; k++) {
		for (int r = 0; r < 8; r++) {
		    cells_[i++] = (short) (15);
		}
	    }
	}
    }

    /**
     * Each face quarter gets six cells. Positions 0 and 3 hold the face number, positions 1, 2 and
     * 5 the neighbor from GetFFLink for this quarter, and position 4 the neighbor of the preceding
     * quarter ((coord + 3) & 3). The tags sit above the low four bits, which isSolved2 compares.
     */
    private void init2() {
        int i = 0;
        for (int k = 0; k < 8; k++) {
            for (int r = 0; r < 3; r++) {
                cells_[i++] = (short) (0x1000 | GetVFLink(k, r));
            }
        }
        for (int k = 0; k < 6; k++) {
            for (int coord = 0; coord < 4; coord++) {
                int ffLinks = GetFFLink(k, coord);
                int ffLinks_ = GetFFLink(k, (coord+3) & 3);
                cells_[i++] = (short) (0x4000 | k);
                cells_[i++] = (short) (0x4000 | ffLinks);
                cells_[i++] = (short) (0x4000 | ffLinks);
                cells_[i++] = (short) (0x50f0 | k);
                cells_[i++] = (short) (0x5000 | ffLinks_);
                cells_[i++] = (short) (0x5000 | ffLinks);
            }
        }
        if (type_ == 1) {
            for (int k = 0; k < 6; k++) {
                for (int r = 0; r < 4; r++) {
                    // Each extra cell takes one of this face's four ffLinks_ entries, each written
                    // twice, with no tag.
                    byte b = (byte) ffLinks_[k][r];
                    cells_[i++] = (short) b;
                    cells_[i++] = (short) b;
                }
            }
        }
    }

    boolean isSolved() {
        switch (stickerType_) {
        case 1:
            return isSolved1();
        case 2:
            return isSolved2();
        default:
            return isSolved0();
        }
    }

    /**
     * A face passes when all 24 of its cells equal its first cell and its four corner cells hold
     * that value tagged 0x1000.
     */
    boolean isSolved0() {
        int i = 24;
        for (int k = 0; k < 6; k++) {
            short cell = (cells_[i++]);
            for (int r = 1; r < 24; r++) {
                if (cells_[i++] != cell) {
                    return false;
                }
            }
            for (int coord = 0; coord < 4; coord++) {
                int vertex = GetFVLink(k, coord);
                int coord1 = GetFaceIndex(vertex, k);
                if (cells_[vertex * 3 + coord1] != (0x1000 | cell)) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Reads each face as the eight triples init1 wrote. cell starts at -1 so the first triple sets
     * the face's value and every later triple must match it. The corners are then compared with
     * the low four bits tagged 0x1000, so a value 0x4003 expects corners of 0x1003.
     */
    boolean isSolved1() {
	int i = 24;
	for (int k = 0; k < 6; k++) {
	    short cell = -1;
	    if (type_ == 1) {
		for (int r = 1; r < 24; r += 3) {
		    short cell2 = cells_[i++];
		    if (cells_[i++] != 0x100f) {
			return false;
		    }
		    // The third cell of a type_ 1 triple is not compared.
		    i++;
		    if (cell == -1) {
			cell = cell2;
		    } else if (cell != cell2) {
			return false;
		    }
		}
	    } else {
		for (int r = 1; r < 24; r += 3) {
		    if ((cells_[i++]) != 0x4000 + 15) {
			return false;
		    }
		    short cell2 = cells_[i++];
		    if ((cell2 & 0xf000) != 0x4000) {
			return false;
		    }
		    if (cell == -1) {
			cell = cell2;
		    } else if (cell != cell2) {
			return false;
		    }
		    if (cell != cells_[i++]) {
			return false;
		    }
		}
	    }
	    for (int coord = 0; coord < 4; coord++) {
		int vertex = GetFVLink(k, coord);
		int coord1 = GetFaceIndex(vertex, k);
		if (cells_[vertex * 3 + coord1] != (0x1000 | cell & 15)) {
		    return false;
		}
	    }

	}
	return true;
    }

    /**
     * First takes each face's color from the first cell of its block, which must carry the 0x4000
     * tag. Then every quarter's six cells must show, in their low four bits, the colors of the
     * face and its neighbors in init2's order, and each corner must equal the face color tagged
     * 0x1000. Colors are thus judged by what sits on each face, not by fixed face numbers.
     */
    boolean isSolved2() {
	int[] face_to_color_ = {0, 0, 0, 0, 0, 0};

	int i = 24;
	for (int k = 0; k < 6; k++) {
	    short cell0 = cells_[i];
	    if ((cell0 & 0xf000) == 0x4000) {
		face_to_color_[k] = cell0 & 15;
	    } else {
		return false;
	    }
	    i += 24;
	}
	i = 24;
	for (int k = 0; k < 6; k++) {
	    for (int coord = 0; coord < 4; coord++) {
		int coord1 = GetFFLink(k, coord);
		int coord2 = GetFFLink(k, (coord+3) & 3);
                if ((cells_[i++] & 15) != face_to_color_[k]) return false;
                if ((cells_[i++] & 15) != face_to_color_[coord1]) return false;
                if ((cells_[i++] & 15) != face_to_color_[coord1]) return false;
                if ((cells_[i++] & 15) != face_to_color_[k]) return false;
                if ((cells_[i++] & 15) != face_to_color_[coord2]) return false;
                if ((cells_[i++] & 15) != face_to_color_[coord1]) return false;
                int vertex = GetFVLink(k, coord);
                int coord3 = GetFaceIndex(vertex,k);
                if (cells_[vertex * 3 + coord3] != (0x1000 | face_to_color_[k])) return false;
	    }
	}
	return true;
    }

    /**
     * bflg walks bits 0..9 in step with r, so orbit r of axis no is permuted only when type_'s
     * mask has that bit; each orbit goes to CCells.permute_ as an 8-cell cycle with powI.
     */
    void twist(int no, int powI) {
	int r = 0;
	for (int bflg = 1; r < 10; bflg <<= 1, r++) {
	    if ((orbitMasks_[type_] & bflg) != 0) {
		CCells.permute_(orbits_[no][r], cells_, temp_, 8, powI);
	    }
	}
    }

    void getColors(int sym51_, short[] colors) {
	getColors(sym51_, colors, 0);
    }

    void getColors(int sym51_, byte[] colors) {
        getColors(sym51_, colors, 0);
    }

    void getColors(int sym51_, byte[] colors, int k0) {
	getColors(sym51_, colors, k0, 0);
    }

    /**
     * A length of 0 means all that fit after k0, capped at 216. The short values are narrowed to
     * their low byte, which drops the tags: 0x1003 becomes 3 and 0x50f2 becomes -14.
     */
    void getColors(int sym51_, byte[] colors, int k0, int length) {
	if (length == 0) {
	    length = colors.length - k0;
	    if (length > cells_.length) {
		length = cells_.length;
	    }
	}
	short[] colors_ = new short[cells_.length];
	getColors(sym51_, colors_);
	for (int k = 0; k < length; k++) {
	    colors[k0 + k] = (byte) (colors_[k]);
	}
    }

    /**
     * Writes cells from kk in display order for orientation sym51_: first the corners in
     * vertices_and_corners_ order, then the face blocks in faces_and_corners_ order, then the
     * extra cells for type_ 1. The array must hold kk + 168 entries, or kk + 216 for type_ 1.
     */
    void getColors(int sym51_, short[] colors, int kk) {
	int k0 = kk;

	for (int no = 0; no < 8; no++) {
	    byte b = vertices_and_corners_[sym51_][no];
	    int coord = b & 3;
	    int vertex = b >> 4;
	    for (int r = 0; r < 3; r++, k0++) {
		// (coord + r) % 3 rotates the corner's cells; with coord 2 they come out as 2, 0, 1.
		colors[k0] = (cells_[vertex * 3 + (coord + r) % 3]);
	    }
	}

	for (int f = 0; f < 6; f++) {
	    byte b = faces_and_corners_[sym51_][f];
	    int coord = b & 3;
	    int face = b >> 4;
	    for (int c = 0; c < 4; c++) {
		int n = 24 + face * 24 + coord * 6;
		for (int r = 0; r < 6; r++, k0++) {
		    colors[k0] = cells_[n + r];
		}
		// Quarters wrap, so a block starting at quarter 3 continues with 0, 1, 2.
		coord++;
                coord &= 3;
	    }
	}

	if (type_ == 1) {
            for (int f = 0; f < 6; f++) {
        	byte b = faces_and_corners_[sym51_][f];
        	int coord = b & 3;
        	int face = b >> 4;
        	// Extra cells start two cells further per quarter of rotation and wrap within the
        	// face's eight.
        	int coord00 = coord << 1;
        	int n = 168 + (face << 3);
        	for (int c = 0; c < 8; c++, k0++) {
        	    colors[k0] = (cells_[n + coord00]);
                        coord00++;
        		   coord00 &= 7;
                    }
                }
        }

    }

}
