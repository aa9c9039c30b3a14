/*
 * Tracks an orientation of cells 0..7 as a 16-bit short of four nibbles, and from it derives
 * lookup tables that map cubes, facets, vertices and edges to screen numbering. Every orientation
 * change goes through set(int) or mul(int), which store orient_ and then call setPositions, so
 * pos_, vertices_ and edges_ match orient_ only after one of those calls. Orientations compose
 * with mul_, which unpacks both operands into four bytes, combines them with pmul_ and repacks the
 * result. toQuarter turns an orientation into the packed form cell<<8 | facet<<2 | faceIndex,
 * which fills pos_. convert, convertV and convertE read pos_ to return cell<<24 | item<<16 values,
 * optionally with the cell mirrored to 7 - cell.
 */
package jzzz;

public class CTesseractOrientation implements ITesseractOrientation {
    /**
     * Maps the low three bits of an orient_ nibble to a cube number; getCube_ indexes it.
     */
    private static final byte[] cubesFromOrient_ = {0, 7, 1, 6, 2, 5, 3, 4};

    /**
     * Cube number for each of the ten rows built in setPositions; rows 8 and 9 reuse cube 7.
     */
    private static final byte[] cubes_ = {0, 1, 2, 3, 4, 5, 6, 7, 7, 7};
    /**
     * For each screen cube, eight 4-bit vertex numbers; setPositions makes nibble k and nibble 7 -
     * k hold v and 7 - v.
     */
    protected int[] vertices_ = new int[8];
    /**
     * For each screen cube, six 4-bit edge numbers; getEdge derives indices 6..11 as 11 minus the
     * mirrored entry.
     */
    protected int[] edges_ = new int[8];

    private int c0_ = 0;
    private int v0_ = 0;
    private int fi0_ = 0;

    /**
     * Base index within each row's quarter table, combined with cubes_ in setPositions.
     */
    private static final byte[] orients0_ = {0, 0, 0, 0, 21, 23, 2, 2, 23, 21};
    /**
     * Orientations applied by slide(), one per side 0..5, each read from a packed (cube, facet,
     * face index).
     */
    private static final short[] slideOrients_ = {
            getQuarterOrient(1, 0, 0),      // 0
            getQuarterOrient(5, 5, 3),      // 1
            getQuarterOrient(3, 0, 0),      // 2
            getQuarterOrient(6, 0, 2),      // 3
            getQuarterOrient(2, 0, 0),      // 4
            getQuarterOrient(4, 5, 1),      // 5
            };
    private short orient_;
    /**
     * Thirteen rows of six packed positions cell<<8 | facet<<2 | faceIndex; rows 10, 11 and 12
     * copy rows 9, 8 and 7.
     */
    private short[][] pos_ = new short[13][6];

    CTesseractOrientation() {
        // Fills pos_, vertices_ and edges_ before any getter can read them.
        init();
    }

    //--------------------------------------------------------------------------
    // outside-accessible:
    //--------------------------------------------------------------------------
    int get(int cube, int facet) {
        return pos_[cube][facet];
    }

    void getCells(int[] cells) {
        // Bits 8..10 of each row's facet-0 entry give the cell that row now sits in.
        for (int i = 0; i < 8; i++)
            cells[i] = pos_[i][0] >> 8 & 7;
    }

    /**
     * Returns newCell<<24 | newFacet<<16 | fi with its low two bits replaced by (fi + stored
     * rotation) & 3, e.g. fi = 6 with rotation 3 gives 4 | 1 = 5; with dir0 the cell becomes 7 -
     * cell.
     */
    int convert(boolean dir0, int cube, int f, int fi) {
        short pos = pos_[cube][f];
        int newCell = pos >> 8 & 7;
        int newFacet = pos >> 2 & 7;
        int fi1 = pos & 3;
        if (dir0)
            newCell = 7 - newCell;
        return (newCell << 24) | (newFacet << 16) | fi & ~3
                | ((fi + fi1) & 3);
    }

    int convertV(boolean dir0, int cube, int v) {
        // Maps the three faces around vertex v through this row, then lets FindOrientation recover
        // an orientation whose bits 8..10 go into bits 16..18 of the result.
        int[] fo = {pos_[cube][CCubeBase.GetVFLink(v, 0)] >> 2 & 7,
                pos_[cube][CCubeBase.GetVFLink(v, 1)] >> 2 & 7,
                pos_[cube][CCubeBase.GetVFLink(v, 2)] >> 2 & 7};
        int orient = CCubeBase.FindOrientation(fo[0], fo[1], fo[2]);
        int newCell = pos_[cube][0] >> 8 & 7;
        if (dir0)
            newCell = 7 - newCell;
        return (newCell << 24) | ((orient >> 8 & 7) << 16);
    }

    int convertE(boolean dir0, int cube, int e) {
        // Like convertV but with the two faces of edge e; the low four bits of FindEdgeFromFaces
        // form the edge field.
        int[] fo = {pos_[cube][CCubeBase.GetEFLink0(e, 0)] >> 2 & 7,
                pos_[cube][CCubeBase.GetEFLink0(e, 1)] >> 2 & 7};
        int orient = CCubeBase.FindEdgeFromFaces(fo[0], fo[1]) & 0xf;
        int newCell = pos_[cube][0] >> 8 & 7;
        if (dir0)
            newCell = 7 - newCell;
        return (newCell << 24) | ((orient) << 16);
    }

    void init() {
        set(650 -68);
    }

    void mul(int oi) {
        // Operand order matters: pmul_ composes permutations, which in general do not commute.
        orient_ = mul_(orient_, oi);
        setPositions();
    }

    void slide(boolean dir0, int side) {
        // Sides outside 0..5 leave the orientation unchanged.
        if (0 <= side && side <= 5) {
            mul(slideOrients_[side]);
        }
    }

    void rotate(int side) {
        if (0 <= side && side <= 5) {
            mul(facetOrients_[side]);
        }
    }

    void mul(int cell, int facet, int facet_index) {
        // inverse_ needs the packed orientation to be one of the 192 entries of elements_.
        mul(inverse_(getQuarterOrient(cell, facet, facet_index)));
    }

    /**
     * Set orientation.
     *
     * @param cell        0..7 - zero vertex cell
     * @param facet       0..5 - zero facet
     * @param facet_index 0..3 - zero face index
     */
    void set(int cell, int facet, int facet_index) {
        set(inverse_(getQuarterOrient(cell, facet, facet_index)));
    }

    void set(int oi) {
        // Only the low 16 bits of oi are kept.
        orient_ = (short) oi;
        setPositions();
    }

    /**
     * Get screen(current) cube number.
     *
     * @param cube cube number: 0..7
     * @return 0..7: screen cube
     */
    int toScreenCube(int cube) {
        // Returns the first screen index 0..6 whose cube matches; if none does, 7 is returned
        // without testing getCube(7).
        int i = 0;
        while (i < 7 && getCube(i) != cube)
            i++;
        return i;
    }

    /**
     * Get screen(current) vertex number.
     *
     * @param cube   cube number: 0..7
     * @param vertex 000..111
     * @return 0..63: screen cube + vertex
     */
    int toScreenVertex(int cube, int vertex) {
        int i = toScreenCube(cube);
        int vi = vertices_[i];
        int j = 0;
        // Scans the nibbles of the screen cube's vertex word, e.g. screen cube 2 with the vertex
        // in nibble 3 gives 2<<3 | 3 = 19; if nibbles 0..6 all miss, j stops at 7.
        while (j < 7 && (vi & 7) != vertex) {
            vi >>= 4;
            j++;
        }
        return (i << 3) | j;
    }

    /**
     * Get screen(current) edge number.
     *
     * @param cube   cube number: 0..7
     * @param edge   0..11
     * @return screen edge (upper bits) + screen cube (lower 3 bits)
     */
    int toScreenEdge(int cube, int edge) {
        int i = toScreenCube(cube);
        int vi = edges_[i];
        // Each stored nibble e also stands for 11 - e at slot 11 - j, as in getEdge, e.g. looking
        // for edge 9 where nibble 1 holds 2 gives (10<<3) | i.
        for (int j = 0; j < 6; j++) {
            int e = vi & 0xF;
            if (e == edge) {
                CTracer.println("toScreenEdge found0 " + i + "," + j);
                return (j << 3) | i;
            }
            if (e == 11 - edge) {
                CTracer.println("toScreenEdge found2 " + i + "," + j);
                return ((11 - j) << 3) | i;
            }
            vi >>= 4;
        }
        // No slot matched: every edges_ row is traced in hex and 0 is returned.
        CTracer.println("toScreenEdge error " + cube + "," + edge);
        String ss = "";
        for (int i1 = 0; i1 < 8; i1++) {
            int c = edges_[i1];
            for (int j1 = 0; j1 < 6; j1++) {
                ss += Integer.toHexString(c & 0xF) + ",";
                c >>= 4;
            }
            ss += "\n";
        }
        CTracer.println(ss);
        return 0;
    }

    int getCube(int fi0) {
        return getCube_(orient_, fi0);
    }

    static int getCube_(int orient, int fi0) {
        // Indices 4..7 mirror 3..0, so the nibble for 7 - fi0 is read and the cube is mirrored to
        // 7 - c; e.g. fi0 = 6 reads bits 8..11 and fi0 = 0 reads bits 12..15.
        boolean dir0 = fi0 > 3;
        if (dir0)
            fi0 = 7 - fi0;
        int c = cubesFromOrient_[(orient >> ((3 - fi0) << 2)) & 7];
        if (dir0)
            c = 7 - c;
        return c;
    }

    int getVertex(int cube, int index) {
        return (vertices_[cube] >> (index << 2)) & 7;
    }

    int getEdge(int cube, int index) {
        // Indices 6..11 read slot 11 - index and return 11 minus the stored edge, e.g. index 7
        // reads slot 4 holding 3 and yields 8.
        boolean dir0 = index > 5;
        if (dir0)
            index = 11 - index;
        int e = (edges_[cube] >> (index << 2)) & 15;
        if (dir0)
            e = 11 - e;
        return e;
    }

    int getOrientIndex() {
        return toIndex_(orient_);
    }

    //--------------------------------------------------------------------------
    // implementation:
    //--------------------------------------------------------------------------

    private void setPositions() {
        // For each row, facet i gets the base quarter for facet i, times the row's own
        // orientation, times the inverse of orient_, repacked by toQuarter.
        short inv = inverse_(orient_);
        for (int cube = 0; cube < 10; cube++) {
            short oi = getQuarterOrient((cubes_[cube] << 8) | orients0_[cube]);
            for (int i = 0; i < 6; i++)
                pos_[cube][i] = toQuarter(mul_(mul_(getQuarterOrient(0, i, 0), oi), inv));
        }
        for (int i = 0; i < 3; i++)
            for (int k = 0; k < 6; k++)
                pos_[12 - i][k] = pos_[7 + i][k];

        c0_ = getCube(0);
        int cell = pos_[0][0] >> 2 & 7;
        v0_ = CCubeBase.GetFVLink(cell, pos_[0][0] & 3);
        fi0_ = CCubeBase.GetFaceIndex(v0_, cell);

        for (int c = 0; c < 7; c++) {
            int pos = get(c, 0);
            cell = pos >> 8;
            int facet = pos >> 2 & 7;
            int fi = pos & 3;
            // The vertex at face index fi of the facet goes in nibble 0, its three neighbours in
            // nibbles 1..3 starting from its own face index, and their complements in nibbles
            // 6..4.
            int v = CCubeBase.GetFVLink(facet, fi);
            int fi0 = CCubeBase.GetFaceIndex(v, facet);
            vertices_[c] = v | ((7 - v) << 28);
            for (int i = 0; i < 3; i++) {
                int e = CCubeBase.GetVVLink(v, (fi0 + i) % 3);
                vertices_[c] |= (e << (4 + (i << 2))) | (7 - e << (4 + ((5 - i) << 2)));
            }

            int[] s_facets = new int[12];
            // Only the first six hemisphere edges are stored; getEdge recreates the rest as 11 -
            // e.
            CCubeBase.GetHemisphere(v, fi0, null, null, s_facets);
            edges_[c] = 0;
            for (int i = 0; i < 6; i ++)
                edges_[c] |= s_facets[i] << (i << 2);
        }
        // Row 7 copies row 0 instead of being computed.
        edges_[7] = edges_[0];
        vertices_[7] = vertices_[0];
    }

    private static short getQuarterOrient(int cube, int f, int fi) {
        // Packs cube<<8 | facet<<2 | fi, the layout toQuarter returns; facet 0..7 and fi 0..3 fit
        // inside qon & 31.
        return getQuarterOrient((cube << 8) | ((f << 2) | fi));
    }

    //--------------------------------------------------------------------------
    // static methods:
    //--------------------------------------------------------------------------

    /**
     * Get orientation for packed (cube, facet, dir).
     *
     * @param qon cube << 8 | facet << 2 | dir
     * @return orientation
     */
    private static short getQuarterOrient(int qon) {
        return orients3D_[qon >> 8][qon & 31];
    }

    /**
     * Converts quarter, multiplied by integer orientation.
     *
     * @param qn:          quarter
     * @param integerMult: integer orientation
     * @return new orientation index
     */
    static private short convertQuarter(int qn, int integerMult) {
        return toQuarter(mul_(getQuarterOrient(qn), integerMult));
    }

    /**
     * Calculate quarter.
     *
     * @param io
     * @return cubeNum << 8 | index in orients3D_
     */
    private static short toQuarter(int io) {
        // Searches row orients3D_[cell] linearly; only entries 0..22 are compared, and if none
        // matches, j stops at 23 and is returned.
        short i = getCell(io);
        int j = 0;
        while (j < 23 && io != orients3D_[i][j])
            j++;
        return (short) ((i << 8) | j);
    }

    /**
     * Calculate cube number.
     *
     * @param io
     * @return cube number
     */
    private static short getCell(int io) {
        // The first test that matches decides: a zero nibble checked from the top down gives cells
        // 0..3, a nibble equal to 1 checked from the bottom up gives 4..6, and anything else gives
        // 7.
        if ((io & 0xF000) == 0)
            return 0;
        if ((io & 0xF00) == 0)
            return 1;
        if ((io & 0xF0) == 0)
            return 2;
        if ((io & 0xF) == 0)
            return 3;
        if ((io & 0xF) == 1)
            return 4;
        if ((io & 0xF0) == 0x10)
            return 5;
        if ((io & 0xF00) == 0x100)
            return 6;
        return 7;
    }

    private static int toIndex_(int orient) {
        // Linear search over the 192 entries of elements_; returns -1 when the value is absent.
        for (int i = 0; i < 192; i++)
            if (elements_[i] == orient)
                return i;
        return -1;
    }

    private static short inverse_(int oi) {
        return elements_[inverses_[toIndex_(oi)]];
    }

    static short mul_(int a, int b) {
        byte[] a0 = {0, 0, 0, 0};
        byte[] a1 = {0, 0, 0, 0};
        unpack_(a, a0);
        unpack_(b, a1);
        byte[] a2 = {0, 0, 0, 0};
        // Each byte holds (index << 4) | flag, as unpack_ makes it.
        pmul_(a0, a1, a2);
        return pack_(a2);
    }

    private static void pmul_(byte[] a, byte[] b, byte[] c) {
        for (int i = 0; i < 4; i++) {
            int r = b[i];
            // Entry i uses b's index r >> 4 to pick an entry of a and toggles its flag bit with
            // b's flag.
            c[i] = (byte) (a[r >> 4] ^ (r & 1));
        }
    }

    private static short pack_(int par) {
        // Turns a byte (index<<4) | flag back into a nibble, with the index in bits 1..2 and the
        // flag in bit 0; e.g. 33 becomes 5.
        return (short) ((par >> 3 & 6) | (par & 1));
    }


    // 3210 -> a
    private static short pack_(byte[] aa) {
        return (short) (pack_(aa[3]) | (pack_(aa[2]) << 4) | (pack_(aa[1]) << 8) | (pack_(aa[0]) << 12));
    }

    private static void unpack_(int a, byte[] aa) {
        for (int i = 0; i < 4; i++) {
            // Nibble i goes to byte 3 - i, so byte 0 holds the top nibble; e.g. nibble 5 becomes
            // (4 << 3) | 1 = 33.
            aa[3 - i] = (byte) ((a & 6) << 3 | (a & 1));
            a >>= 4;
        }
    }
}
