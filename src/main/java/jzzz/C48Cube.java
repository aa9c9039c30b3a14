/*
 * Models a cube puzzle with six faces, each holding eight cells of four points. Every slot stores
 * a packed int: the starting face in bits 16-18, the starting cell index in bits 2-4, the starting
 * point in bits 0-1, and tag bits at 28-29. twistF, twistV and twistE copy a ring of slots into a
 * buffer, adjust tag bits on some layers, and write the buffer back shifted by the turn amount,
 * for each layer in stLayer..edLayer. cubeType's low nibble selects how GetCellColor reads a slot
 * and which IsInitialized check runs. Its high nibble, fixed by setType, selects the twisted
 * layers and the cell indexes the checks cover.
 */
package jzzz;

class C48Cube extends CCubeBase
{
        /**
         * Two tables of twelve point-index rows each. twistE uses table 1 for layer 4 and table 0
         * for every other layer, and picks row eFaceIndex / 3, so eFaceIndex 0..11 only reaches
         * rows 0 to 3.
         */
        static final byte te_[][][] = {
                {
                        {0, 1, 2, 3},
                        {1, 2, 0, 3},
                        {2, 0, 1, 3},
                        {0, 3, 2, 1},
                        {1, 0, 2, 3},
                        {2, 1, 0, 3},
                        {3, 2, 1, 0},
                        {1, 2, 3, 0},
                        {2, 3, 1, 0},
                        {3, 1, 2, 0},
                        {1, 3, 0, 2},
                        {3, 0, 1, 2}
                },
                {
                        {0, 1, 2, 3},
                        {1, 2, 0, 3},
                        {2, 0, 1, 3},
                        {0, 2, 3, 1},
                        {1, 0, 2, 3},
                        {2, 1, 0, 3},
                        {3, 0, 2, 1},
                        {1, 2, 3, 0},
                        {2, 3, 1, 0},
                        {3, 1, 2, 0},
                        {1, 3, 0, 2},
                        {3, 0, 1, 2}
                }
        };

        /**
         * Low nibble 0, 7 or 8 picks plain face colour, vertex colour or edge colour; the high
         * nibble picks the layer range; decimal 17 to 22 are special mirror variants in
         * IsInitialized.
         */
        private int cubeType = 16;
        /**
         * Point index for each of the six ring slots of twistV; row 0 serves faces 0 and 7, row 1
         * every other face.
         */
        private static final char TWIST_V_TABLE[][] = {
                {0, 1, 1, 0, 1, 1},
                {0, 1, 0, 0, 1, 0}
        };

        /**
         * Indexed [face 0..5][cell 0..7][point 0..3]; each entry is the packed int described above
         * and moves as a whole during twists.
         */
        int cells_[][][] = new int[6][8][4];

        /**
         * First layer twisted, inclusive; setType writes it together with edLayer.
         */
        private int stLayer;
        /**
         * Last layer twisted, inclusive; layer 4 takes the separate neighbour-face branch in
         * twistF.
         */
        private int edLayer;

        C48Cube()
        {
                super();

                cubeType = 16;
                stLayer = 0;
                edLayer = 0;
                // cubeType is still 16 here, so InitCells sets no tag bits.
                InitCells();
        }

        /**
         * Resets every slot to its own coordinates, so slot [f][c][j] holds (f << 16) | (c << 2) |
         * j; for example [3][5][2] holds 0x30016.
         */
        void InitCells()
        {
                for (int f = 0; f < 6; ++f)
                        for (int c = 0; c <= 7; ++c)
                                for (int j = 0; j < 4; ++j) {
                                        cells_[f][c][j] = (f << 16) | (c << 2) | j;
                                }
                // Only types 20 and 22 get tags, so setType must run before this call for those
                // tags to appear.
                switch (cubeType) {
                case 20:
                case 22:
                        for (int f = 0; f < 6; ++f)
                                for (int j = 0; j < 4; ++j) {
                                        // Cell 0 is tagged with bit 29 and cell 1 with bit 28, the
                                        // complementary pair that IsMirrorSymmetry0 expects.
                                        cells_[f][0][j] |= (1 << 29);
                                        cells_[f][1][j] |= (1 << 28);
                                }
                        break;
                }
        }

        /**
         * Rotates the eight-slot ring on a face (two cells by four points) by d slots for each
         * layer in range. Layer 4 instead moves cells 4 and 5 on the four neighbouring faces given
         * by GetFFLink.
         */
        void twistF(int face, int direction)
        {
                // Masking keeps any int in 0..7, so a direction of -1 becomes 7, one slot
                // backwards.
                int d = direction & 7;

                if (d == 0)
                        return;

                int tcells[];

                tcells = new int[8];

                int twistTable[][] = {};

                // Each layer is handled independently, so layers outside stLayer..edLayer are
                // never touched.
                for (int n = stLayer; n <= edLayer; ++n) {
                        if (n < 4) {
                                for (int i = 0; i < 8; ++i) {
                                        // Slot i maps to cell twistTable[n][i & 1] and point i >>
                                        // 1; even and odd slots alternate between the layer's two
                                        // cells.
                                        tcells[i] = cells_[face][twistTable[n][i & 1]][i >> 1];
                                        // On layer 2 an odd turn moves a cell between the two cell
                                        // positions, so its bit 28 tag is toggled.
                                        if ((n == 2) && (d & 1) != 0)
                                                tcells[i] = tcells[i] ^ (1 << 28);
                                }

                                // Buffer entry i lands in slot (i + d) mod 8; with d = 3, entry 6
                                // goes to slot 1. The loop breaks after the eighth write.
                                for (int i = 0, j = d; ; ++i, ++j, j &= 7) {
                                        cells_[face][twistTable[n][j & 1]][j >> 1] = tcells[i];
                                        if (i == 7) break;
                                }
                        } else // n==4
                        {
                                int pointTable[] = {};

                                for (int i = 0; i < 8; ++i) {
                                        // Slot pairs walk the four faces around the turned face,
                                        // one face per pair of slots.
                                        int f = GetFFLink(face, i >> 1);
                                        tcells[i] = cells_[f][5 - (i & 1)][pointTable[i >> 1]];
                                        // Unlike inner layers, this outer ring toggles bit 28 on
                                        // even turns.
                                        if ((d & 1) == 0)
                                                tcells[i] = tcells[i] ^ (1 << 28);
                                }

                                // Copy cells back
                                for (int i = 0, j = d; ; ++i, ++j, j &= 7) {
                                        // Uses the same face walk as the read, so a cell leaves
                                        // face i >> 1 and arrives on face j >> 1.
                                        int f = GetFFLink(face, j >> 1);
                                        cells_[f][5 - (j & 1)][pointTable[j >> 1]] = tcells[i];
                                        if (i == 7) break;
                                }

                        }
                }
        }

        /**
         * Cycles a six-slot ring through the three faces given by GetVFLink around one vertex-like
         * index, for each layer in range. The ring uses two cells per face and points from
         * TWIST_V_TABLE.
         */
        void twistV(int face, int direction)
        {
                // Six steps complete the ring, so a direction that is a multiple of 6 returns
                // without changing anything.
                int d = direction % 6;

                if (d == 0)
                        return;

                int tcells[];

                tcells = new int[6];

                // Faces 0 and 7 use row 0 of TWIST_V_TABLE; any other value uses row 1.
                int twistTableIndex = (face == 0) || (face == 7) ? 0 : 1;

                int twistTable[][] = {};

                for (int n = stLayer; n <= edLayer; ++n) {
                        for (int i = 0; i < 6; ++i) {
                                int f = GetVFLink(face, i >> 1);
                                // Slot i lives on face GetVFLink(face, i >> 1), in cell
                                // twistTable[n][i & 1], at point TWIST_V_TABLE[row][i].
                                tcells[i] = cells_[f][twistTable[n][i & 1]][TWIST_V_TABLE[twistTableIndex][i]];
                                if ((d & 1) != 0) {
                                        // The tag in bits 28-29 is treated as a value 0..2 and
                                        // advanced by 2 on even slots or 1 on odd slots, modulo 3.
                                        // A tag of 0 on an even slot becomes 2; a tag of 2 on an
                                        // odd slot becomes 0. The mask 0x8FFFFFFF clears bits
                                        // 28-30 before the new value is ored in.
                                        if (n == 0) {
                                                // rotation
                                                tcells[i] = (tcells[i] & 0x8FFFFFFF)
                                                    | (((((tcells[i] >> 28) & 3) + ((i & 1) == 0 ? 2 : 1)) % 3) << 28);
                                        } else if (n == 4) {
                                                // flip
                                                tcells[i] = tcells[i] ^ 0x10000000;
                                        }
                                }
                        }

                        // Copy cells back
                        for (int i = 0, j = d; ; ++i, ++j, j %= 6) {
                                // Entry i is written to slot (i + d) mod 6 on its new face, so
                                // each cell keeps its already-updated tag while moving.
                                int f = GetVFLink(face, j >> 1);
                                cells_[f][twistTable[n][j & 1]][TWIST_V_TABLE[twistTableIndex][j]] = tcells[i];
                                if (i == 5) break;
                        }

                }
        }

        /**
         * Swaps cells across the two faces GetEFLink0 gives for an edge index, as a four-slot ring
         * per layer in range. An odd turn rotates tags on layer 0 and flips bit 28 on layers 3 and
         * 4.
         */
        void twistE(int eFaceIndex, int direction)
        {
                // Four slots make a full cycle, so only the two low bits of the direction matter;
                // -1 becomes 3.
                int d = direction & 3;

                if (d == 0)
                        return;

                int tcells[];
                tcells = new int[4];

                int twistTable[][] = {};

                // Picks the te_ row; indexes 0-2 share row 0, 3-5 row 1, and so on.
                int iD = eFaceIndex / 3;

                for (int n = stLayer; n <= edLayer; ++n) {
                        for (int i = 0; i < 4; ++i) {
                                int f = GetEFLink0(eFaceIndex, i >> 1);
                                // Layer 4 reads its points from the second te_ table, so the outer
                                // layer can pair points differently from inner ones.
                                tcells[i] = cells_[f][twistTable[n][i & 1]][te_[n == 4 ? 1 : 0][iD][i]];
                                if ((d & 1) != 0)
                                {
                                        // Same modulo-3 tag step as twistV: even slots advance by
                                        // 2, odd slots by 1.
                                        if (n == 0) {
                                                // rotation
                                                tcells[i] = (tcells[i] & 0x8FFFFFFF)
                                                    | (((((tcells[i] >> 28) & 3) + ((i & 1) == 0 ? 2 : 1)) % 3) << 28);
                                        } else if (n >= 3) {
                                                // flip
                                                tcells[i] = tcells[i] ^ 0x10000000;
                                        }
                                }
                        }

                        // Copy cells back
                        for (int i = 0, j = d; ; ++i, ++j, j &= 3) {
                                int f = GetEFLink0(eFaceIndex, j >> 1);
                                // The write-back uses the same te_ row as the read, so only the
                                // slot order changes.
                                cells_[f][twistTable[n][j & 1]][te_[n == 4 ? 1 : 0][iD][j]] = tcells[i];
                                if (i == 3) break;
                        }
                }
        }

        /**
         * Returns whether the cells count as solved for the current cubeType. Types 17 to 22 have
         * dedicated checks; others fall back on the low nibble.
         */
        boolean IsInitialized()
        {
                switch (cubeType) {
                case 17:
                        return IsInitialized11();
                case 18:
                        return IsInitialized12();
                case 19:
                        return IsInitialized13();
                case 20:
                        return IsInitialized14();
                // Type 21 first requires that the starting faces at [f][0][0] and [5 - f][0][0]
                // sum to 5 for f = 0..2, for example 1 with 4.
                case 21:
                        {
                                for (int f = 0; f < 3; ++f) {
                                        if (GetCellFace(f, 0, 0) + GetCellFace(5 - f, 0, 0) != 5)
                                                return false;
                                }
                        }
                        return IsInitialized11() && IsInitialized0();

                case 22:
                        return IsInitialized16();
                default:
                        // Any low nibble other than 0, 7 or 8 reports unsolved.
                        switch (cubeType & 15) {
                        case 0:
                                return IsInitialized0();
                        case 7:
                                return IsInitialized2();
                        case 8:
                                return IsInitialized3();
                        default:
                                return false;
                        }
                }
        }

        /**
         * Returns the colour a slot shows for this type. With low nibble 0 it is the starting
         * face; with 7 or 8 it is a lookup from the starting face and point.
         */
        int GetCellColor(int face, int cellIndex, int pointIndex)
        {
                int c = cells_[face][cellIndex][pointIndex];
                // Any other low nibble makes the method return 0.
                switch (cubeType & 15) {
                case 0:
                        return (c >> 16) & 7;
                case 7:
                case 8:
                        {
                                int f = (c >> 16) & 7;
                                int p = (c & 3);
                                // For vertex colouring an odd starting cell shifts the point by
                                // one, so points 3 and the odd cell map to index 0.
                                if ((cubeType & 15) == 7)
                                        return GetFVLink((f), (p + ((c >> 2) & 1)) & 3);
                                else
                                        return GetFELink(f, p);
                        }

                }
                return 0;
        }

        /**
         * Stores the type and derives the layer range from its high nibble. 0x30 twists layers
         * 0-4; 0x20 and 0x40 twist layers 1-4.
         */
        void setType(int type)
        {
                cubeType = type;
                switch (cubeType & 0xf0) {
                case 0x30:
                        stLayer = 0;
                        edLayer = 4;
                        break;
                case 0x20:
                        stLayer = 1;
                        edLayer = 4;
                        break;
                case 0x40:
                        stLayer = 1;
                        edLayer = 4;
                        break;
                default:
                        // Any other high nibble is replaced by 0x10 with layer 0 only;
                        // setType(0x57) stores 0x17.
                        cubeType &= ~0xf0;
                        cubeType |= 0x10;
                        stLayer = edLayer = 0;
                }
        }

        int getType()
        {

                return cubeType;
        }

        /**
         * Requires every cell in the covered index range on each face to have the same starting
         * face as that face's first covered cell.
         */
        private boolean IsInitialized0()
        {
                int n1, n2;
                // 0x30 covers cells 0-7 and 0x20 covers cells 2-7; any other high nibble, 0x40
                // included, covers cells 0-1.
                switch (cubeType & 0xf0) {
                case 0x30:  // Full Size
                        n1 = 0;
                        n2 = 7;
                        break;
                case 0x20:
                        n1 = 2;
                        n2 = 7;
                        break;
                default:    // 1x1x1
                        n1 = 0;
                        n2 = 1;
                        break;
                }

                for (int f = 0; f < 6; ++f) {
                        // 0x70000 keeps bits 16-18, the starting-face field.
                        int c = cells_[f][n1][0] & 0x70000;
                        for (int i1 = n1; i1 <= n2; ++i1)
                                for (int i2 = 0; i2 < 4; ++i2)
                                        if ((cells_[f][i1][i2] & 0x70000) != c)
                                                return false;
                }
                return true;
        }

        private boolean IsInitialized11()
        {
                return IsMirrorSymmetry0();
        }

        /**
         * Checks that every cell-0 slot carries the tag of [0][0][0] and every cell-1 slot carries
         * its complement.
         */
        private boolean IsMirrorSymmetry0()
        {
                int MASK = 3 << 28;

                int ct = cells_[0][0][0] & MASK;
                // With MASK = 3 << 28, tag 1 << 28 pairs with 2 << 28 and the reverse; a zero tag
                // pairs with zero.
                int ot = (ct == 0 ? 0 : MASK - ct);

                for (int i0 = 0; i0 < 6; ++i0)
                        for (int i1 = 0; i1 < 4; ++i1) {
                                int cc = cells_[i0][0][i1] & MASK;
                                int oc = cells_[i0][1][i1] & MASK;

                                // Only cells 0 and 1 are compared; cells 2-7 are ignored.
                                if (cc != ct || oc != ot)
                                        return false;
                        }

                return true;
        }

        /**
         * Compares the tag bits together with bit 2, the low bit of the starting cell index,
         * against a row of cc chosen from the first slot.
         */
        private boolean IsInitialized12()
        {
                int MASK = (3 << 28) | (1 << 2);

                int[][] cc = {{0, 0}, {0, 1}, {1, 0}, {1, 1}};

                int tt = cells_[0][0][0] & MASK;
                int p = 0;
                // The loop stops at the first cc row whose first entry equals the masked value of
                // [0][0][0].
                while (p < 5 && cc[p][0] != tt)
                        ++p;

                // Every face's cells 0 and 1 must then equal that row's entry at index i1.
                for (int i0 = 0; i0 < 6; ++i0)
                        for (int i1 = 0; i1 < 2; ++i1)
                                for (int i2 = 0; i2 < 4; ++i2)
                                        if ((cells_[i0][i1][i2] & MASK) != cc[p][i1])
                                                return false;


                return true;
        }

        int GetCellEdge(int fid, int cid, int pid)
        {
                return GetCellEdge_(cells_[fid][cid][pid]);
        }

        /**
         * Maps a packed slot to an edge via GetFELink on its starting face and point.
         */
        int GetCellEdge_(int u)
        {
                return GetFELink((u >> 16) & 7, u & 3);
        }

        /**
         * Treats a cell with an odd starting index as showing the opposite face, 5 - f. It then
         * requires faces 0-2 to have mutually adjacent colours, and each face and its opposite to
         * carry swapped colours in cells 0 and 1.
         */
        private boolean IsInitialized16()
        {
                if (!IsMirrorSymmetry1())
                        return false;

                int cts[];
                cts = new int[3];
                for (int f = 0; f < 3; ++f) {
                        cts[f] = cells_[f][0][0] & 0x70000;
                        // Bit 2 set means an odd starting cell; (5 << 16) - x turns face 2 into
                        // face 3 in the shifted field.
                        if ((cells_[f][0][0] & (1 << 2)) != 0) {
                                cts[f] = (5 << 16) - cts[f];
                        }
                }

                for (int f = 0; f < 3; ++f) {
                        int f1 = (f + 1) % 3;
                        // Cyclic neighbours among faces 0, 1 and 2 may not share a colour or be
                        // opposite; colours 1 and 4 sum to 5 and fail.
                        if (cts[f] == cts[f1] || (cts[f] + cts[f1] == (5 << 16)))
                                return false;
                }

                for (int f = 0; f < 3; ++f) {
                        int ct0 = cts[f];
                        // ct1 is the opposite of face f's colour; cell 1 must show it on face f
                        // and cell 0 must show it on face 5 - f.
                        int ct1 = (5 << 16) - cts[f];
                        for (int i = 0; i < 4; ++i) {
                                int cc0 = cells_[f][0][i];
                                int cc1 = cells_[f][1][i];

                                int ctc0 = cc0 & 0x70000;
                                if ((cc0 & (1 << 2)) != 0) {
                                        ctc0 = (5 << 16) - ctc0;
                                }

                                int ctc1 = cc1 & 0x70000;
                                if ((cc1 & (1 << 2)) != 0) {
                                        ctc1 = (5 << 16) - ctc1;
                                }

                                if (ctc0 != ct0 || ctc1 != ct1)
                                        return false;

                                // The opposite face repeats the same normalisation but expects ct1
                                // in cell 0 and ct0 in cell 1.
                                cc0 = cells_[5 - f][0][i];
                                cc1 = cells_[5 - f][1][i];

                                ctc0 = cc0 & 0x70000;
                                if ((cc0 & (1 << 2)) != 0) {
                                        ctc0 = (5 << 16) - ctc0;
                                }

                                ctc1 = cc1 & 0x70000;
                                if ((cc1 & (1 << 2)) != 0) {
                                        ctc1 = (5 << 16) - ctc1;
                                }

                                if (ctc0 != ct1 || ctc1 != ct0)
                                        return false;
                        }
                }

                return true;
        }

        /**
         * Takes the tags of cells 0 and 1 on face 0 as the reference and requires every face to
         * match them.
         */
        private boolean IsMirrorSymmetry1()
        {
                int MASK = 3 << 28;

                int ct0 = cells_[0][0][0] & MASK;
                int ct1 = cells_[0][1][0] & MASK;

                int ssum = ct0 + ct1;

                // The pair must sum to 3 << 28 (for example 1 << 28 and 2 << 28) or be both zero;
                // other pairs fail at once.
                if (ssum != MASK && ssum != 0) {
                        return false;
                }

                for (int f = 0; f < 6; ++f) {
                        for (int i = 0; i < 4; ++i) {
                                int cc0 = cells_[f][0][i] & MASK;
                                int cc1 = cells_[f][1][i] & MASK;

                                if (cc0 != ct0 || cc1 != ct1)
                                        return false;
                        }
                }

                return true;
        }

        private int GetCellFace(int fid, int cid, int pid)
        {
                return GetCellFace_(cells_[fid][cid][pid]);
        }

        private static int GetCellFace_(int u)
        {
                return (u >> 16) & 7;
        }

        int GetCellFace2(int fid, int cid, int pid)
        {
                return GetCellFace2_(cells_[fid][cid][pid]);
        }

        /**
         * Packs the starting face in the low nibble and the face GetFFLink gives for it and the
         * starting point in the high nibble. A slot from face 3, point 1 returns (GetFFLink(3, 1)
         * << 4) | 3.
         */
        private static int GetCellFace2_(int u)
        {
                int f1 = (u >> 16) & 7;
                int f2 = GetFFLink(f1, u & 3);
                return (f2 << 4) | f1;
        }

        /**
         * After the mirror tag check, each face's cells 0 and 1 must show that face's reference
         * colour. Their linked face must also match the reference colour of the face GetFFLink
         * reaches from the slot's position.
         */
        private boolean IsInitialized13()
        {
                if (!IsMirrorSymmetry0())
                        return false;

                int cts[];
                cts = new int[6];

                for (int f = 0; f < 6; ++f)
                        cts[f] = GetCellFace(f, 0, 0);

                for (int f = 0; f < 6; ++f) {
                        for (int i = 0; i < 4; ++i) {
                                // ff is the neighbour of the current position, not of the cell's
                                // starting face.
                                int ff = GetFFLink(f, i);
                                for (int j = 0; j < 2; ++j) {
                                        int cc = GetCellFace2(f, j, i);
                                        if ((cc & 7) != cts[f] || ((cc >> 4) & 7) != cts[ff])
                                                return false;
                                }
                        }
                }

                return true;
        }

        /**
         * Like IsInitialized13, but the two faces packed by GetCellFace2 are swapped when a cell's
         * starting-index parity differs from its current cell index.
         */
        private boolean IsInitialized14()
        {
                if (!IsMirrorSymmetry1())
                        return false;

                int cts[];
                cts = new int[6];

                for (int f = 0; f < 6; ++f) {
                        int cc = GetCellFace2(f, 0, 0);
                        // A cell whose starting index is odd reports its linked face as its
                        // colour.
                        int ctc = ((cells_[f][0][0] & (1 << 2)) != 0) ? (cc >> 4) : cc;
                        cts[f] = ctc & 7;
                }

                for (int f = 0; f < 6; ++f) {
                        for (int i = 0; i < 4; ++i) {
                                int ff = GetFFLink(f, i);
                                for (int j = 0; j < 2; ++j) {
                                        int cc = GetCellFace2(f, j, i);
                                        int ctc1, ctc2;
                                        // Bit 2 xor (j << 2) is nonzero when parity differs: an
                                        // even-start cell sitting in cell 1 gives 0 ^ 4 = 4 and
                                        // swaps the pair.
                                        if (((cells_[f][j][i] & (1 << 2)) ^ (j << 2)) != 0) {
                                                ctc1 = (cc >> 4) & 7;
                                                ctc2 = cc & 7;
                                        } else {
                                                ctc1 = cc & 7;
                                                ctc2 = (cc >> 4) & 7;
                                        }

                                        if (ctc1 != cts[f] || ctc2 != cts[ff])
                                                return false;
                                }
                        }
                }

                return true;
        }

        /**
         * For each of the eight vertex indexes, every covered cell on its three faces must map
         * through GetFVLink to one common value.
         */
        boolean IsInitialized2()
        {
                int n1, n2;
                switch (cubeType & 0xf0) {
                case 0x30:
                        n1 = 0;
                        n2 = 7;
                        break;
                case 0x20:
                        n1 = 2;
                        n2 = 7;
                        break;
                default:
                        n1 = 0;
                        n2 = 1;
                        break;
                }

                int[][] types = {{0, 1, 2, 3}, {0, 2, 1, 3}};
                for (int vid = 0; vid < 8; ++vid) {
                        // Vertices 0 and 7 read points in order {0, 1, 2, 3}; the others use {0,
                        // 2, 1, 3}.
                        int[] i1 = types[(vid == 0 || vid == 7) ? 0 : 1];
                        int chg = -1;
                        for (int fid = 0; fid < 3; ++fid) {
                                int ff = GetVFLink(vid, fid);
                                for (int k = n1; k <= n2; ++k) {
                                        int cc = cells_[ff][k][i1[(fid << 1) | (k & 1)]];
                                        // Uses the same odd-cell point shift as GetCellColor for
                                        // low nibble 7.
                                        int d = GetFVLink((cc >> 16) & 7, ((cc & 3) + ((cc >> 2) & 1)) & 3);
                                        if (chg == -1) {
                                                chg = d;
                                        } else if (chg != d) {
                                                return false;
                                        }
                                }
                        }
                }

                return true;
        }

        /**
         * For each of twelve edge indexes, every covered cell on its two faces must give the same
         * GetFELink of starting face and point.
         */
        boolean IsInitialized3()
        {
                int n1, n2;
                switch (cubeType & 0xf0) {
                case 0x30:
                        n1 = 0;
                        n2 = 7;
                        break;
                case 0x20:
                        n1 = 2;
                        n2 = 7;
                        break;
                default:
                        n1 = 0;
                        n2 = 1;
                        break;
                }

                int[][] types = { {0, 1}, {0, 2}, {1, 2} };

                for (int eid = 0; eid < 12; ++eid) {
                        // Edges share a point pair in groups of three: edges 0-2 use {0, 1}, 3-5
                        // {0, 2}, 6-8 and beyond {1, 2}.
                        int[] i1 = types[eid / 3];
                        int chg = -1;
                        for (int fid = 0; fid < 2; ++fid) {
                                int ff = GetEFLink0(eid, fid);
                                for (int j = n1; j <= n2; ++j) {
                                        int cc = cells_[ff][j][i1[fid]];
                                        int c = (cc >> 16) & 7;
                                        int d = (cc >> 2) & 1;
                                        // Only the GetFELink value takes part in the comparison.
                                        d = GetFELink(c, (cc) & 3);

                                        if (chg == -1) {
                                                chg = d;
                                        } else {
                                                if (chg != d)
                                                        return false;
                                        }
                                }
                        }
                }

                return true;
        }

        /**
         * Checks every edge index for one common GetCellEdge value over the cells covered by the
         * twisted layers, on both faces of the edge.
         */
        boolean CheckEdgeColors()
        {
                int n1 = stLayer << 1;
                // Layer L spans cells 2L and 2L + 1; layers 1-4 give cells 2 through min(9, 7) =
                // 7.
                int n2 = Math.min((edLayer << 1) + 1, 7);

                for (int eid = 0; eid < 12; ++eid) {
                        int chg = -1;
                        for (int fid = 0; fid < 2; ++fid) {
                                int ff = GetEFLink0(eid, fid);
                                // GetFEIndex gives the point on face ff that lies on this edge, so
                                // each face is read at its own point.
                                int pid = GetFEIndex(ff, eid);
                                for (int j = n1; j <= n2; ++j) {
                                        if (chg == -1) {
                                                chg = GetCellEdge(ff, j, pid);
                                        } else {
                                                if (chg != GetCellEdge(ff, j, pid))
                                                        return false;
                                        }
                                }
                        }
                }
                return true;
        }

        /**
         * Tells whether two pieces touch, with indexes 0-5 for faces, 6-13 for vertexes and 14
         * upward for edges. Equal indexes always count as conjoint.
         */
        boolean IsConjoint(int indexA, int indexB)
        {
                if (indexA == indexB)
                        return true;
                int t1, t2;
                // Index 9 is a vertex and becomes local vertex 3 below; index 15 becomes edge 1.
                t1 = (indexA < 6) ? 0 : ((indexA < 14) ? 1 : 2);
                t2 = (indexB < 6) ? 0 : ((indexB < 14) ? 1 : 2);
                switch (t1) {
                case 1:
                        indexA -= 6;
                        break;
                case 2:
                        indexA -= 14;
                        break;
                }
                switch (t2) {
                case 1:
                        indexB -= 6;
                        break;
                case 2:
                        indexB -= 14;
                        break;
                }

                // With high nibble 1, the type that setType falls back to, two pieces of the same
                // kind are never conjoint.
                int ctn = (cubeType & 0xf0) >> 4;

                switch (t1) {
                case 0: // Side
                        switch (t2) {
                        case 0:
                                if (ctn == 1)
                                        return false;
                                // Two faces touch unless opposite: faces 2 and 3 sum to 5 and
                                // return false; faces 2 and 4 return true.
                                return indexA + indexB != 5;
                        case 1:
                                return GetFVRelation(indexA, indexB) == 0;
                        default:
                                return GetFERelation(indexA, indexB) == 0;
                        }
                case 1: // Vertex
                        switch (t2) {
                        case 0:
                                return GetVFRelation(indexA, indexB) == 0;
                        case 1:
                                if (ctn == 1)
                                        return false;
                                // Pairs of vertexes, and pairs of edges below, need a relation of
                                // 1; mixed kinds need 0.
                                return GetVVRelation(indexA, indexB) == 1;
                        default:
                                return GetVERelation(indexA, indexB) == 0;
                        }
                default: // Edge
                        switch (t2) {
                        case 0: // Face
                                return GetEFRelation(indexA, indexB) == 0;
                        case 1: // Vertex
                                return GetEVRelation(indexA, indexB) == 0;
                        default:
                                if (ctn == 1)
                                        return false;
                                return GetEERelation(indexA, indexB) == 1;
                        }
                }
        }

        /**
         * Splits u into a group u >> 2 and a low part u & 3. Groups above 2 are folded onto 5 -
         * group with the low part negated modulo 4.
         */
        static int getCellColor_(int u)
        {
                int f = u >> 2;
                int msk = u & 3;
                if (f > 2) {
                        f = 5 - f;
                        // u = 17 gives group 4 and low part 1, folded to group 1 and (4 - 1) & 3 =
                        // 3, result 7; a low part of 0 stays 0.
                        msk = 4 - (msk);
                        msk &= 3;
                }
                return (f << 2) | msk;
        }

        /**
         * Builds a 144-entry sequence from rows of fCells24_, prints pairs of triples from both
         * ends, and reports whether the whole sequence reads the same backwards.
         */
        static void test()
        {
                int cs[];
                cs = new int[12 * 12];
                // 24 rows times six entries fill all 144 slots, each taken at positions 8, 1, 0,
                // 1, 0 and 11 of a row.
                for (int i = 0, j = 0; i < 24; ++i) {
                        cs[j + 0] = getCellColor_(fCells24_[i][8]);
                        cs[j + 1] = getCellColor_(fCells24_[i][1]);
                        cs[j + 2] = getCellColor_(fCells24_[i][0]);
                        cs[j + 3] = getCellColor_(fCells24_[i][1]);
                        cs[j + 4] = getCellColor_(fCells24_[i][0]);
                        cs[j + 5] = getCellColor_(fCells24_[i][11]);
                        j += 6;
                }

                // Triple j, read forwards, is paired with the triple k positions from the end,
                // read backwards; k starts at 141.
                for (int i = 0, j = 0, k = 12 * 12 - 3; i < 24; ++i, j += 3,
                    k -= 3) {
                        String a = "", b = "";
                        boolean bb = true;
                        for (int z = 0; z < 3; ++z) {
                                a += Integer.toHexString(cs[j + z]);
                                b += Integer.toHexString(cs[k + 2 - z]);
                                // bb only affects the printed suffix; the palindrome decision
                                // comes from the loop below.
                                if (cs[j + z] != cs[k + 2 - z]) bb = false;
                        }

                        System.out.println("[" + a + "," + b + "],"
                            + "//" + (i >> 3) + (i & 7) + ":" + (bb ? "" : ""));

                }

                // check that the color sequence is a palindrome
                for (int i = 0, j = 12 * 12 - 1; i < j; ++i, --j) {
                        // The first mismatch prints one line to standard error and returns;
                        // otherwise the final line is printed.
                        if (cs[i] != cs[j]) {
                                System.err.println("");
                                return;
                        }
                }

                System.err.println("");
        }

        /**
         * Runs the sequence check when the class is launched directly.
         */
        public static void main(String[] v)
        {
                test();
        }
}
