/*
 * Models a puzzle state as 384 byte cells in 16 blocks of 24. Blocks 0 and 1 start as two sets of
 * 24 coloured triangles, and every later cell starts empty. The constructor builds fixed index
 * cycles per face and per edge from the link tables of CFESphereOrbit, then fills the colours by
 * scheme. twistF and twistE turn every cycle of one twist through CCells.permute_, sharing the
 * temp_ buffer. The isSolved methods, checkPieceTypes, isok_, the mask builder and the code
 * helpers read the packed colour, type and rotation bits back out of cells_.
 */
package jzzz;

class CFESphereTriangles extends CFESphereOrbit
{
    /**
     * Bit position of the triangle type; the colour sits in the four bits below it, so (1 <<
     * m_b_shift) - 1 = 15 is the colour mask.
     */
    final static int m_b_shift = 4;
    /**
     * Bit position of the two rotation bits, just above the type bit.
     */
    final static int m_r_shift = 5;

    // color      0..15 - bits 0,1,2,3 - color id
    // tri type   0..1  - bit 4
    // rotation   0..3  - bits 5,6

    byte[] cells_  = new byte[16 * 24];
    /**
     * Scratch space for CCells.permute_; eight entries cover the longest cycle, the eight-cell
     * face orbits.
     */
    byte[] temp_   = new byte[8];

    /**
     * Per face, seven cycles of eight cell indices, each alternating between two blocks; filled
     * once by initOrbits and turned by twistF.
     */
    private int[][][] orbitsF_ = new int[6][7][8];
    /**
     * Per edge, twelve cycles of four cell indices, two slots for each end v of the edge; turned
     * by twistE.
     */
    private int[][][] orbitsE_ = new int[12][12][4];

    /**
     * Selects the starting layout in init: 1, 2 and 3 pick a linked-colour pattern, and any other
     * value gives each face its own index as colour.
     */
    private int colorScheme_ = 0;

    //-----------------------------------------------------------------------------
    CFESphereTriangles(int colorScheme)
    {
        colorScheme_ = colorScheme;
        initOrbits();
        init();
    }
    //-----------------------------------------------------------------------------
    int getPieceColor(int nTriangle)
    {
        // Low four bits of the cell; 15 marks an empty cell, since init fills unused cells with
        // 0xFF.
        return cells_[nTriangle] & ((1 << m_b_shift) - 1);
    }
    int isRightTriangle(int nTriangle)
    {
        return isRightTriangle_(cells_[nTriangle]);
    }
    static int isRightTriangle_(int t)
    {
        // Returns bits 4 to 6, so the rotation bits count too: type 1 with rotation 1 is 48, which
        // gives 3, not 1.
        return (t >> m_b_shift) & 7;
    }
    void setPieceOrientation(int nTriangle, int k)
    {
        // Only the low two bits of k are kept, so k = 5 stores rotation 1; the old rotation bits
        // are cleared before the new ones are ORed in.
        k &= 3;
        cells_[nTriangle] &= ~(3 << m_r_shift);
        cells_[nTriangle] |= (k << m_r_shift);
    }

    //--------------------------------------------------------------------------
    static int getTriangleIndex(int nFace, int nRow, int nCol)
    {
        // Row picks a group of four cells and only the column is masked, so (4, 2, 5) gives 4 * 24
        // + 8 + 1 = 105; a column past 3 wraps within its row.
        return getTriangleIndex(nFace, (nRow << 2) + (nCol & 3));
    }
    static int getTriangleIndex(int nFace, int n)
    {
        // Each block spans 24 cells; nFace is the block and n the offset within it, with no range
        // check.
        return (nFace) * 24 + (n);
    }

    //-----------------------------------------------------------------------------
    void init()
    {
        // Every cell from block 2 on starts as 0xFF: colour 15, the empty marker, with the type
        // and rotation bits all set.
        for (int i = 48; i < cells_.length; i++) {
            cells_[i] = (byte)0xFF;
        }

        switch (colorScheme_) {
            default:
                // Both blocks get colour f in the four cells of face f.
                for (byte f = 0; f < 6; f++) {
                    for (byte i = 0; i < 4; i++) {
                        cells_[(f << 2) + i] =
                        cells_[24 + (f << 2) + i] = f;
                    }
                }
                break;

            case 1:
                {
                    int i = 0;
                    for (int f = 0; f < 6; f++) {
                        for (int j = 0; j < 4; j++) {
                            // Both blocks copy feLinks_ in order, so the two blocks match cell for
                            // cell.
                            cells_[24 + i] = (cells_[i] = (byte)feLinks_[f][j]); i++;
                        }
                    }
                }
                break;

            case 2:
                {
                    int i = 0;
                    for (int f = 0; f < 6; f++) {
                        for (int j = 0; j < 4; j++) {
                            // Block 1 is shifted one place back within each group of four: entry j
                            // lands at (j + 3) & 3, so face 0 entry 0 goes to cell 27 and entry 1
                            // to cell 24; isSolved2 reads it back with (k + 1) & 3.
                            cells_[24 + (i & ~3) + ((i + 3) & 3)] =
                            cells_[i] = (byte)fvLinks_[f][j]; i++;
                        }
                    }
                }
                break;

            case 3:
                {
                    byte i = 0;
                    for (byte f = 0; f < 6; f++) {
                        for (byte j = 0; j < 4; j++) {
                            // Faces 0 to 2 keep their own colour at even j and faces 3 to 5 at odd
                            // j; the other cells take the ffLinks_ colour, the pattern isSolved3
                            // checks with inverse false.
                            if ((f < 3) == ((j & 1) == 0))
                                cells_[i] = cells_[24 + i] = f;
                            else
                                cells_[24 + i] = cells_[i] = (byte)ffLinks_[f][j];
                            i++;
                        }
                    }
                }
                break;
        }

        // Marks block 1 as triangle type 1; block 0 keeps type 0, as checkPieceTypes requires.
        for (byte i = 24; i < 48; i++) {
            cells_[i] |= (1 << m_b_shift);
        }
    }
    //-----------------------------------------------------------------------------

    boolean isSolved0(int[] fcolors)
    {
        // Walks cells 0 to 47 in order, both blocks against the same per-face colours; fcolors
        // needs at least six entries.
        for (int j = 0, i = 0; j < 2; j++)
            for (int f = 0; f < 6; f++)
                for (int k = 0; k < 4; k++)
                {
                    if (getPieceColor(i++) != fcolors[f]) return false;
                }
        return true;
    }

    boolean isSolved1(int[] fcolors)
    {
        for (int j = 0, i = 0; j < 2; j++)
            for (int f = 0; f < 6; f++)
                for (int k = 0; k < 4; k++)
                {
                    // Expected colour follows the feLinks_ layout of scheme 1, looked up through
                    // fcolors.
                    int color = fcolors[feLinks_[f][k]];
                    if (getPieceColor(i++) != color) return false;
                }
        return true;
    }

    boolean isSolved2(int[] fcolors)
    {
        for (int j = 0, i = 0; j < 2; j++)
            for (int f = 0; f < 6; f++)
                for (int k = 0; k < 4; k++)
                {
                    // For block 1 (j = 1) the link index is shifted by one, matching the rotated
                    // copy written by scheme 2.
                    int color = fcolors[fvLinks_[f][(k + j) & 3]];
                    if (getPieceColor(i++) != color) return false;
                }
        return true;
    }

    boolean isSolved3(int[] fcolors, boolean inverse)
    {
        for (int j = 0, i = 0; j < 2; j++)
            for (int f = 0; f < 6; f++)
            {
                // ok flips at each cell, so the ffLinks_ colour and the face's own colour
                // alternate; inverse true makes the first cell of faces 0 to 2 expect the ffLinks_
                // colour, and faces 3 to 5 always start on the other one.
                boolean ok = (f < 3) == inverse;
                for (int k = 0; k < 4; k++)
                {
                    int color = fcolors[ok ? ffLinks_[f][k] : f];
                    if (getPieceColor(i++) != color) return false;

                    ok = !ok;
                }
            }
        return true;
    }

    boolean checkPieceTypes()
    {
        // Only the two starting blocks are checked: none may be empty, block 0 must be type 0 and
        // block 1 type 1; a set rotation bit also makes isRightTriangle differ from t.
        for (int i = 0; i < 48; i++) {
            if (getPieceColor(i) == 15)
                return false;

            int t = (i < 24) ? 0 : 1;
            if (isRightTriangle(i) != t)
                return false;
        }
        return true;
    }

    //-----------------------------------------------------------------------------
    private void initOrbits()
    {
        for (int face = 0; face < 6; face++)
        {
            for (int row = 0; row < 4; row++)
            {
                // r0 is cell row of this face's group of four; r1 is a cell of the linked face
                // ffLinks_[face][row] at offset t_[row].
                int r0 = (face << 2) | row;
                int r1 = (ffLinks_[face][row] << 2) + t_[row];

                // Each orbit alternates its two sources: slot 2*row from one block and slot
                // 2*row+1 from another, so orbit 0 runs block 4, block 0, block 4, and so on over
                // the four rows.
                orbitsF_[face][0][row * 2 + 0] = getTriangleIndex(4, r0);
                orbitsF_[face][0][row * 2 + 1] = getTriangleIndex(0, r1);
                orbitsF_[face][1][row * 2 + 0] = getTriangleIndex(2, r0);
                orbitsF_[face][1][row * 2 + 1] = getTriangleIndex(0, r0);
                orbitsF_[face][2][row * 2 + 0] = getTriangleIndex(3, r0);
                orbitsF_[face][2][row * 2 + 1] = getTriangleIndex(1, r0);
                orbitsF_[face][3][row * 2 + 0] = getTriangleIndex(1, r1);
                orbitsF_[face][3][row * 2 + 1] = getTriangleIndex(4, r1);
                orbitsF_[face][4][row * 2 + 0] = getTriangleIndex(6, r0);
                orbitsF_[face][4][row * 2 + 1] = getTriangleIndex(5, r0);
                orbitsF_[face][5][row * 2 + 0] = getTriangleIndex(10, r0);
                orbitsF_[face][5][row * 2 + 1] = getTriangleIndex(11, r0);
                orbitsF_[face][6][row * 2 + 0] = getTriangleIndex(12, r0);
                orbitsF_[face][6][row * 2 + 1] = getTriangleIndex(13, r0);
            }
        }
        //------------------------------------------
        for (int edge = 0; edge < 12; edge++)
            for (int v = 0; v < 2; v++)
            {
                // n0, n1, f0 and f1 come from the link tables, with f0 and f1 swapping roles
                // between v = 0 and v = 1; ne0, ne1 and nv are offsets from GetFEIndex and
                // GetVertexIndex.
                int n0  = evLinks_[edge][v];
                int f0  = efLinks0_[edge][v];
                int f1  = efLinks0_[edge][v ^ 1];
                int n1  = efLinks1_[edge][v];
                int ne0 = GetFEIndex(f0, edge);
                int ne1 = GetFEIndex(f1, edge);
                int nv  = GetVertexIndex(n1, n0);

                // The three-argument getTriangleIndex masks the column, so ne0 + 1 with ne0 = 3
                // wraps to column 0; each orbit holds end v = 0 in slots 0 and 1 and v = 1 in
                // slots 2 and 3.
                orbitsE_[edge][0][v * 2 + 0] = getTriangleIndex(4, f1, ne1);
                orbitsE_[edge][0][v * 2 + 1] = getTriangleIndex(7, f0, ne0);

                orbitsE_[edge][1][v * 2 + 0] = getTriangleIndex(4, n1, nv);
                orbitsE_[edge][1][v * 2 + 1] = getTriangleIndex(12, f0, ne0 + 1);

                orbitsE_[edge][2][v * 2 + 0] = getTriangleIndex(4, f0, ne0 + 1);
                orbitsE_[edge][2][v * 2 + 1] = getTriangleIndex(10, f0, ne0);

                orbitsE_[edge][3][v * 2 + 0] = getTriangleIndex(3, n1, nv);
                orbitsE_[edge][3][v * 2 + 1] = getTriangleIndex(10, f0, ne0 + 2);

                orbitsE_[edge][4][v * 2 + 0] = getTriangleIndex(2, n1, nv);
                orbitsE_[edge][4][v * 2 + 1] = getTriangleIndex(12, f0, ne0 + 3);

                orbitsE_[edge][5][v * 2 + 0] = getTriangleIndex(1, f0, ne0);
                orbitsE_[edge][5][v * 2 + 1] = getTriangleIndex(0, f0, ne0);

                orbitsE_[edge][6][v * 2 + 0] = getTriangleIndex(1, f1, ne1 + 3);
                orbitsE_[edge][6][v * 2 + 1] = getTriangleIndex(5, f0, ne0 + 1);

                orbitsE_[edge][7][v * 2 + 0] = getTriangleIndex(0, f0, ne0 + 1);
                orbitsE_[edge][7][v * 2 + 1] = getTriangleIndex(5, f0, ne0 + 3);

                orbitsE_[edge][8][v * 2 + 0] = getTriangleIndex(3, f1, ne1 + 0);
                orbitsE_[edge][8][v * 2 + 1] = getTriangleIndex(14, f0, ne0 + 1);

                orbitsE_[edge][9][v * 2 + 0] = getTriangleIndex(2, f0, ne0 + 1);
                orbitsE_[edge][9][v * 2 + 1] = getTriangleIndex(9, f0, ne0 + 0);

                orbitsE_[edge][10][v * 2 + 0] = getTriangleIndex(2, f1, ne1 + 0);
                orbitsE_[edge][10][v * 2 + 1] = getTriangleIndex(15, f0, ne0 + 1);

                orbitsE_[edge][11][v * 2 + 0] = getTriangleIndex(3, f0, ne0 + 1);
                orbitsE_[edge][11][v * 2 + 1] = getTriangleIndex(8, f0, ne0 + 0);
            }
    }
    //-----------------------------------------------------------------------------

    byte pieceCode(int nTriangle)
    {
        return toCode_(cells_[nTriangle]);
    }

    static byte toCode_(int b)
    {
        // Empty cells (colour 15) give 2; otherwise the code is the type bit, 0 or 1, with
        // rotation ignored.
        if ((b & ((1 << m_b_shift) - 1)) == 15 )
        {
            return 2;
        }
        return (byte)((b >> m_b_shift) & 1);
    }

    void splitE(int edge, int orient, byte[][] codes)
    {
        // With orient 1 the XOR mask is 2, which swaps slots 0 and 1 with 2 and 3, so the halves
        // from the two edge ends trade rows; codes needs at least four rows of seven columns, and
        // columns 3 to 6 take orbits 3, 4, 6 and 7.
        orient <<= 1;
        for (int i = 0; i < 4; i++) {
            codes[i ^ orient][3] = pieceCode(orbitsE_[edge][3][i]);
            codes[i ^ orient][4] = pieceCode(orbitsE_[edge][4][i]);
            codes[i ^ orient][5] = pieceCode(orbitsE_[edge][6][i]);
            codes[i ^ orient][6] = pieceCode(orbitsE_[edge][7][i]);
        }
    }

    //-----------------------------------------------------------------------------
    void twistF(int nFaceTwistId, int nDir)
    {
        // A face cycle has eight cells, so any multiple of 8 leaves the cells unchanged and is
        // skipped.
        if ((nDir & 7) == 0)
            return;

        for (int orb = 0; orb < 7; orb++) {
            // All seven orbits turn by the same nDir, sharing temp_ as scratch.
            CCells.permute_(orbitsF_[nFaceTwistId][orb], cells_, temp_, 8, nDir);
        }

        //-----------------------------------------------------------
        if (!isok()) {
        }
    }

    //-----------------------------------------------------------------------------
    void twistE(int edgeTwistId, int nDir)
    {
        // Edge cycles have four cells, so multiples of 4 are skipped.
        if ((nDir & 3) == 0)
            return;

        for (int orb = 0; orb < 12; orb++) {
            CCells.permute_(orbitsE_[edgeTwistId][orb], cells_, temp_, 4, nDir);
        }

        // Runs after the permutation, so an odd turn flips the low rotation bit of whichever
        // pieces now sit in orbit 5's four slots; an even turn leaves rotations unchanged.
        if ((nDir & 1) != 0) {
            for (int i = 0; i < 4; i++)
                cells_[orbitsE_[edgeTwistId][5][i]] ^= (1 << m_r_shift);
        }

        if (!isok()) {
        }
    }

    void initTwistMasks(int[][]masks)
    {
        for (int face = 0; face < 6; face++) {
            // Rows 0 to 5 of masks are faces and rows 6 to 17 edges; in each row, entry i gets bit
            // j set for every cell i * 24 + j the twist moves.
            masks[face][0] =
            masks[face][1] =
            masks[face][2] = 0;

            for (int type = 0; type < orbitsF_[face].length; type++)
                 for (int t = 0; t < orbitsF_[face][type].length; t++)
                 {
                    int n = orbitsF_[face][type][t];
                    // Example: cell 105 sets bit 9 of entry 4. Face orbits reach block 13 and edge
                    // orbits block 15, so each row must be that long, yet only entries 0 to 2 are
                    // cleared first.
                    int i = n / 24;
                    int j = n % 24;
                    masks[face][i] |= (1l << j);
                 }
        }
        for (int edge = 0; edge < 12; edge++) {
            masks[6 + edge][0] =
            masks[6 + edge][1] =
            masks[6 + edge][2] = 0;

            for (int type = 0; type < orbitsE_[edge].length; type++)
                 for (int t = 0; t < orbitsE_[edge][type].length; t++)
                 {
                    int n = orbitsE_[edge][type][t];
                    int i = n / 24;
                    int j = n % 24;
                    masks[6 + edge][i] |= (1l << j);
                 }
        }
    }

    //-----------------------------------------------------------------------------
    boolean isok()
    {
        return isok_() == null;
    }

    //-----------------------------------------------------------------------------
    String isok_()
    {
        // Blocks 2 to 7 and 10 to 15 are scanned; each non-empty cell there must have rotation bit
        // 5 clear.
        for (int i = 48; i < 192; i++) {
            if ((cells_[i] & 15) == 15)
                continue;
            if ((cells_[i] & (1 << m_r_shift)) != 0)
                return "" + (i / 24) + ((i % 24) >> 2) + ((i % 24) & 3);
        }
        for (int i = 240; i < cells_.length; i++) {
            if ((cells_[i] & 15) == 15)
                continue;
            if ((cells_[i] & (1 << m_r_shift)) != 0)
                return "" + (i / 24) + ((i % 24) >> 2) + ((i % 24) & 3);
        }
        return null;
    }

    //-----------------------------------------------------------------------------
    void print()
    {
        int k = 0;
        // Prints the first 14 blocks, one line each, with groups of four cells separated by a
        // space.
        for (int row = 0; row < 14; row++)
        {
            String s = Integer.toHexString(row) + ":";
            for (int j = 0; j < 24; j++)
            {
                // Two hex digits per cell: the colour, then bits 4 to 7; the signed shift of an
                // empty 0xFF cell still masks to 15, so it shows as ff.
                int q = cells_[k] & ((1 << m_b_shift) - 1);
                int r = (cells_[k] >> m_b_shift) & 15;
                s += Integer.toHexString(q) + Integer.toHexString(r) + ",";
                if ((j & 3) == 3) s += " ";
                k++;
            }
            CTracer.println(s);
        }
    }

}
