/*
 * Models a puzzle cube whose stickers live in one flat byte array and whose moves are cyclic
 * permutations of that array. The constructor decodes a type code, builds the move orbits, then
 * paints the start colours with one of three sticker layouts. twist() applies the orbits of one
 * move through CCells.permute_, isSolved() checks the current array against the chosen layout up
 * to a consistent recolouring, and getColors() copies the array out in the order given by one
 * orientation table row. All methods share cells_, and orbits_ must be filled before twist() runs.
 */
package jzzz;

class C48OctagonsCube extends CCubeBase {
    /**
     * Slots 0-11 get 9 cycles of 8 cells each for the edge twists, and slots 12-17 get 8 cycles of
     * 8 for the face twists; initOrbits() fills all 18.
     */
    int[][][] orbits_ = {null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
    /**
     * Cells 0-383 are 2 sides × 6 faces × 4 sectors × 8 cells, addressed by toNo_. Cells 384-479
     * are 12 edges × 2 halves × 4 cells, addressed by toNo2_.
     */
    byte[] cells_ = new byte[480];
    /**
     * Scratch space handed to permute_; its length matches the 8 cells in every orbit.
     */
    byte[] temp_ = new byte[8];
    int type_ = 0;
    int stickerType_ = 0;

    C48OctagonsCube(int t) {
        // Bit 4 of t selects type_ and bits 0-1 select the sticker layout, so t = 0x12 gives type_
        // 1 with layout 2.
        type_ = (t >> 4) & 1;
        stickerType_ = t & 3;
        initOrbits();
        init();
    }

    /**
     * Any layout value other than 1 or 2, including 3, falls back to the plain one-colour-per-face
     * layout.
     */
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
            break;
        }
    }

    void init0() {
        int f = 0;
        for (int side = 0; side < 2; side++) {
            for (int s = 0; s < 24; s++) {
                // Sectors are numbered face-major, so s = 13 is face 3.
                byte col = (byte) (s >> 2);
                for (int i = 0; i < 8; i++) {
                    cells_[f++] = col;
                }
            }
        }
        // f is now 384, the start of the edge cells; each half of an edge takes the colour of the
        // face it touches.
        for (int e = 0; e < 12; e++) {
            for (int side = 0; side < 2; side++) {
                byte col = (byte) efLinks0_[e][side];
                for (int i = 0; i < 4; i++) {
                    cells_[f++] = col;
                }
            }
        }
    }

    void init1() {
        int f = 0;
        for (int side = 0; side < 2; side++) {
            for (int s = 0; s < 24; s++) {
                // Cells 0 and 7 of every sector get marker colour 15, which isSolved() looks for.
                cells_[f + 0] = 15;
                cells_[f + 7] = 15;

                byte col = (byte) (s >> 2);
                cells_[f + 1] = cells_[f + 2] = cells_[f + 3] = col;
                cells_[f + 4] = cells_[f + 5] = cells_[f + 6] = col;
                f += 8;
            }
        }
        for (int e = 0; e < 12; e++) {
            for (int side = 0; side < 2; side++) {
                byte col = (byte) efLinks0_[e][side];
                for (int i = 0; i < 4; i++) {
                    cells_[f++] = col;
                }
            }
        }
    }

    void init2() {
        int f = 0;
        for (int side = 0; side < 2; side++) {
            for (int s = 0; s < 24; s++) {
                byte col = (byte) (s >> 2);
                byte ffcol0 = (byte) ffLinks_[col][s & 3];
                // For s = 5 this picks neighbour columns 1 and 0, so the two runs of three cells
                // follow the two faces that flank the sector.
                byte ffcol1 = (byte) ffLinks_[col][(s + 3) & 3];

                cells_[f + 0] = cells_[f + 7] = col;
                // Side 1 stores the two neighbour colours the other way round from side 0.
                if (side == 0) {
                    cells_[f + 1] = cells_[f + 2] = cells_[f + 3] = ffcol0;
                    cells_[f + 4] = cells_[f + 5] = cells_[f + 6] = ffcol1;
                } else {
                    cells_[f + 3] = cells_[f + 2] = cells_[f + 1] = ffcol1;
                    cells_[f + 6] = cells_[f + 5] = cells_[f + 4] = ffcol0;
                }
                f += 8;
            }
        }
        for (int e = 0; e < 12; e++) {
            for (int side = 0; side < 2; side++) {
                byte col = (byte) efLinks0_[e][side];
                for (int i = 0; i < 4; i++) {
                    cells_[f++] = col;
                }
            }
        }
    }

    boolean isSolved() {
        int f = 384;
        // Maps each starting colour index to the colour now found there, so a solved cube with
        // whole-cube recolouring still passes; -1 marks a colour not yet seen, which (byte)0xff
        // equals.
        byte[] cols = {-1, -1, -1, -1, -1, -1};

        for (int e = 0; e < 12; e++) {
            // The two halves of an edge must show different colours; inside a half only its first
            // and last cells are compared.
            if (cells_[f + 0] == cells_[f + 4]) {
                return false;
            }
            for (int side = 0; side < 2; side++) {
                if (cells_[f + 0] != cells_[f + 3]) {
                    return false;
                }
                int col = efLinks0_[e][side];
                if (cols[col] == (byte) 0xff) {
                    cols[col] = cells_[f + 0];
                } else if (cols[col] != cells_[f + 0]) {
                    return false;
                }
                f += 4;
            }
        }

        switch (stickerType_) {
        case 1:
            int mod0 = 0;
            // A solved type 1 cube may carry its markers at cells 0/7 or at 4/3 of each sector;
            // the first sector decides which, and every sector must then agree.
            if (cells_[0] == 15) {
                mod0 = 0;
            } else if (cells_[4] == 15) {
                mod0 = 4;
            } else {
                return false;
            }

            for (f = 0; f < 384; f += 8) {
                if (cells_[f + mod0] != 15) {
                    return false;
                }
                if (cells_[f + 7 - mod0] != 15) {
                    return false;
                }
            }
            break;
        case 2:
            int mod1 = 0;
            if (cells_[0] == cols[0]) {
                mod1 = 0;
            } else if (cells_[4] == cols[0]) {
                mod1 = 4;
            } else {
                return false;
            }
            
            for (f = 0; f < 384; f += 8) {
                // (f >> 3) % 24 is the sector within its side, and >> 2 gives the face, e.g. f =
                // 200 gives sector 1 and face 0.
                int s = (f >> 3) % 24;
                s >>= 2;
                if (cells_[f + mod1] != cols[s]) {
                    return false;
                }
            }
            break;
        default:
            break;
        }


        switch (stickerType_) {
        case 0:
        case 1:
            // check center
            for (f = 0; f < 384; f += 8) {
                int s = (f >> 3) % 24;
                s >>= 2;
                if (cells_[f + 1] != cols[s]) {
                    return false;
                }
            }
            break;
        case 2:
            f = 0;
            for (int side = 0; side < 2; side++) {
                // Side 0 tests cells 1 and 4, side 1 tests 4 and 1, matching the swapped order
                // used by init2.
                int mod0 = (side == 0 ? 1 : 4);
                int mod1 = 5 - mod0;
                for (int c = 0; c < 6; c++) {
                    for (int s = 0; s < 4; s++) {
                        int col0 = ffLinks_[c][s];
                        int col1 = ffLinks_[c][s + 3];

                        if (cells_[f + mod0] != cols[col0]) {
                            return false;
                        }
                        if (cells_[f + mod1] != cols[col1]) {
                            return false;
                        }
                        if (cells_[f + mod0 + 2] != cols[col0]) {
                            return false;
                        }
                        if (cells_[f + mod1 + 2] != cols[col1]) {
                            return false;
                        }
                        f += 8;
                    }
                }
            }
            break;
        default:
            break;
        }

        return true;
    }
    
    // edge twists
    // orbits_[0-11][0-8][0-7]
    // face twists
    // orbits_[12-17][0-7][0-7]

    private static int[][][] initOrbits3() {
        int[][][] orbits = new int[12][4][8];
        int[][] cc = {
                { 0x90, 0x50, 0x20, 0x60 },
                { 0x70, 0x30, 0x40, 0x80 },
                { 0x11, 0x41, 0x00, 0x73 },
                { 0x61, 0x01, 0x53, 0x10 },
        };

        for (int e = 0; e < 12; e++) {
            for (int side = 0; side < 2; side++) {
                int f = efLinks0_[e][side];
                int n = GetFEIndex(f, e);

                for (int s = 0; s < 4; s++) {
                    for (int i = 0; i < 4; i++) {
                        int ss = cc[i][s] >> 4;
                        int idx = ((cc[i][s] + n) & 3) + f * 4;
                        int side2 = side * 4;
                        orbits[e][i][s + side2] = ss * 24 + idx;
                    }
                }
            }
        }

        return orbits;
    }

    /**
     * Allocates every orbit slot and then derives its cell numbers from efLinks0_, feLinks_ and
     * the face/edge index helpers.
     */
    private void initOrbits() {
        for (int i = 0; i < 12; i++) {
            orbits_[i] = new int[9][8];
        }
        for (int i = 0; i < 6; i++) {
            orbits_[12 + i] = new int[8][8];
        }

        for (int e = 0; e < 12; e++) {
            for (int i = 0; i < 8; i++) {
                for (int side = 0; side < 2; side++) {
                    int f = efLinks0_[e][side];
                    int n = GetFEIndex(f, e);

                    // Each cycle takes two cells from each of the two sectors that flank the edge
                    // on each of the two faces. For i = 0 the cells are 1 and 6; for i = 2 the
                    // masked offsets become 3 and 0.
                    orbits_[e][i][side * 4 + 0] = toNo_(f, 0, n + 1, 1 + i);
                    orbits_[e][i][side * 4 + 1] = toNo_(f, 1, n + 1, 6 + i);
                    orbits_[e][i][side * 4 + 2] = toNo_(f, 1, n    , 1 + i);
                    orbits_[e][i][side * 4 + 3] = toNo_(f, 0, n    , 6 + i);
                }
            }
            // The ninth cycle rotates all 8 edge cells, turning the edge's two halves.
            for (int i = 0; i < 8; i++) {
                orbits_[e][8][i] = toNo2_(e, i);
            }
        }

        for (int f = 0; f < 6; f++) {
            for (int i = 0; i < 8; i++) {
                for (int l = 0; l < 4; l++) {
                    // A face cycle alternates a side-0 sector cell with an edge cell, so a face
                    // twist moves side-0 sectors and the edge halves next to them but leaves side
                    // 1 alone.
                    orbits_[12 + f][i][l * 2 + 0] = toNo_(f, 0, l, i);
                    int e = feLinks_[f][l];
                    int n = GetEFIndex0(e, f);
                    // The offset wraps inside the edge's 8 cells; n = 1 and i = 0 gives 10 & 7 =
                    // 2.
                    orbits_[12 + f][i][l * 2 + 1] = toNo2_(e, 4 * n + i + 6);
                }
            }
        }
    }

    private static int toNo_(int f, int side, int n, int i) {
        // Sector and cell are masked, so f = 2, side 1, n = 5, i = 9 maps to 192 + 64 + 8 + 1 =
        // 265.
        return side * 192 + f * 32 + (n & 3) * 8 + (i & 7);
    }

    private static int toNo2_(int e, int i) {
        return 384 + e * 8 + (i & 7);
    }

    /**
     * Writes 480 colours: sector cells side by side, face by face, then edge cells. Row t of the
     * orientation tables picks the source of each slot.
     */
    void getColors(int t, byte[] colors) {
        int f0 = 0;
        for (int side = 0; side < 2; side++) {
            int side2 = side * 192;
            for (int f = 0; f < 6; f++) {
                byte c = faces_and_corners_[t][f];
                int c0 = c & 3;
                // The low 2 bits give a sector rotation and the high nibble gives the source face,
                // e.g. 0x21 reads face 2 starting at its sector 1.
                int s0 = c >> 4;
                for (int n = 0; n < 4; n++) {
                    int place = side2 + (((s0 * 4 + ((c0 + n) & 3)) << 3));
                    for (int i = 0; i < 8; i++) {
                        colors[f0++] = cells_[place + i];
                    }
                }
            }
        }
        for (int e = 0; e < 12; e++) {
            // The low nibble names the source edge and bit 4 says whether its two halves are read
            // in swapped order.
            byte eo = edges_from_orients_[t][e];
            int ei = (eo & 15) * 8;
            int eo1 = (eo >> 4) & 1;
            ei += (eo1 << 2);

            for (int n = 0; n < 2; n++) {
                // XOR with 4 gives the other half of the edge on the second pass.
                int plact = ei ^ (n << 2);
                for (int i = 0; i < 4; i++) {
                    colors[f0++] = cells_[384 + plact + i];
                }
            }
        }
    }

    void twist(int no, int dir) {
        // Edge moves have 9 cycles including the edge-cell cycle, and face moves have 8; every
        // cycle is permuted by the same dir.
        for (int i = (no >= 12 ? 7 : 8); i >= 0; i--) {
            CCells.permute_(orbits_[no][i], cells_, temp_, 8, dir);
        }
    }
}
