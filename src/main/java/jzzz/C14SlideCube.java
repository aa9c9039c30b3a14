/*
 * Models a cube puzzle as 168 colour cells: 12 per vertex at indices 0-95, then 12 per face at
 * 96-167. The constructor picks one of four axis kinds from the low two bits of its argument. For
 * every axis it precomputes orbits_, lists of cell indices that move together, and twist permutes
 * cells_ along each orbit of one axis through CCells.permute_. isSolved checks that the cells
 * around each of the 12 edges share one value, and getColors reads the cells out in a chosen
 * orientation. setSlideInfo encodes the block-to-block hops of one axis's first orbit into
 * slideInfo_.
 */
package jzzz;

class
C14SlideCube extends CCubeBase {
    /**
     * 8 vertices x 12 + 6 faces x 12 = 168 cells.
     */
    private byte[] cells_ = new byte[168];
    private int[][][] orbits_ = null;
    private byte[] temp_;
    /**
     * One entry per step of a cycle, plus a trailing -1 sentinel written in the constructor.
     */
    int[] slideInfo_;
    int type_ = 0; // 0: face, 1: vertex, 2,3: edge
    /**
     * Cells per orbit; twist accepts step counts from 1 up to this length.
     */
    private int olen_ = 0;
    private int numOrbits_;
    private int numAxes_;
    private int cycleLen_;

    C14SlideCube (int t) /*{{{*/
        {
            // t & 3 maps any argument onto types 0-3, so t = 5 becomes vertex type 1. Each case
            // sizes orbits_ as axes x orbits x olen_, and its builder writes exactly olen_ entries
            // per orbit (e.g. setVOrbits: 2 halves x 3 faces x 2 cells = 12).
            type_ = t & 3;
            switch (type_) {
            case 1:
                cycleLen_ = 6;
                numAxes_ = 8;
                olen_ = 12;
                numOrbits_ = 6;
                orbits_ = new int[numAxes_][numOrbits_][olen_];
                setVOrbits();
                break;
            case 2:
                cycleLen_ = 4;
                numAxes_ = 12;
                olen_ = 24;
                numOrbits_ = 2;
                orbits_ = new int[numAxes_][numOrbits_][olen_];
                setEOrbits0();
                break;
            case 3:
                cycleLen_ = 8;
                numAxes_ = 12;
                olen_ = 48;
                numOrbits_ = 2;
                orbits_ = new int[numAxes_][numOrbits_][olen_];
                setEOrbits1();
                break;
            default:
                cycleLen_ = 8;
                numAxes_ = 6;
                olen_ = 24;
                numOrbits_ = 4;
                orbits_ = new int[numAxes_][numOrbits_][olen_];
                setFOrbits();
                break;
            }
            slideInfo_ = new int[cycleLen_+1];
            slideInfo_[cycleLen_] = -1;

            // Scratch buffer for permute_, sized to one orbit.
            temp_ = new byte[olen_];
        } /*}}}*/

    private static /*{{{*/
        int getVertexCellNo (int v, int i)
        {
            // The i % 12 wrap lets callers pass offsets past 11, such as ic + 6; vertex 2 with i =
            // 15 gives 24 + 3 = 27.
            return (12 * v) + (i % 12);
        } /*}}}*/

    private static /*{{{*/
        int getFaceCellNo (int f, int i)
        {
            // Face cells follow the 96 vertex cells; face 1 with i = 13 gives 96 + 12 + 1 = 109.
            return 96 + ((12 * f) + (i % 12));
        } /*}}}*/

    void /*{{{*/
        init ()
        {
            // Each vertex gets 3 runs of 4 cells set from GetVELink0. ci then runs on into the
            // face cells at 96, where each face gets 4 runs of 3 set from GetFELink, so ci ends at
            // 168.
            int ci=0;
            for (int v = 0; v < 8; ++v) {
                for (int fi = 0; fi < 3; ++fi) {
                    int f = GetVELink0(v, fi);
                    for (int k=0; k < 4; ++k) {
                        cells_[ci++] = (byte)f;
                    }
                }
            }
            for (int f = 0; f < 6; ++f) {
                for (int vi = 0; vi < 4; ++vi) {
                    int v = GetFELink(f, vi);
                    for (int k=0; k < 3; ++k) {
                        cells_[ci++] = (byte)v;
                    }
                }
            }
        } /*}}}*/

    boolean /*{{{*/
        isSolved() {
            for (int e = 0; e < 12; ++e) {
                // col is reset per edge but kept across both sides, so all 14 cells of an edge (3
                // face and 4 vertex cells on each side) must match the first face cell read.
                byte col = -1;
                for (int k = 0; k < 2; ++k) {
                    int f = GetEFLink0(e, k); /* Faceside */
                    // The face-side run is 3 cells starting at the edge's index on the face times
                    // 3.
                    int i = GetFEIndex(f, e) * 3;
                    int base = 96 + (f * 12);
                    for (int k2 = 0; k2 < 3; ++k2) {
                        if (col == -1) {
                            col = cells_[base + i + k2];
                        } else if (col != cells_[base + i + k2]) {
                            return false;
                        }
                    }

                    int v = GetEVLink(e, k); /* Vertexside */
                    // The vertex-side run is 4 cells starting at the edge's index at the vertex
                    // times 4.
                    i = GetVEIndex0(v, e) << 2;
                    base = 12 * v;
                    for (int k2 = 0; k2 < 4; ++k2) {
                        if (col != cells_[base + i + k2]) {
                            return false;
                        }
                    }
                }
            }

            return true;
        } /*}}}*/

    void /*{{{*/
        twist (int fn, int n)
        {
            // Out-of-range axis or step counts are ignored, leaving cells_ unchanged.
            if (fn < 0 || fn >= numAxes_
                    || n < 1 || n > olen_) {
                return;
            }

            // Every orbit of the axis moves by the same n, and temp_ is reused as scratch for
            // each.
            for (int i = 0; i < numOrbits_; ++i) {
                CCells.permute_(orbits_[fn][i], cells_, temp_, olen_, n);
            }
        } /*}}}*/

    private void /*{{{*/
        setVOrbits ()
        {
            // For each vertex axis, orbit k0 alternates a face cell and a vertex cell over the
            // three faces at the vertex and the neighbour v1 paired with each. It does this twice
            // (half 0 and 1), for 12 entries.
            for (int vi0 = 0; vi0 < 8; ++vi0) { // 8 vertices
                for (int k0 = 0; k0 < 6; ++k0) {
                    int n = 0;
                    for (int half = 0; half < 2; ++half) {
                        for (int j = 0; j < 3; ++j) {
                            int f0 = GetVFLink(vi0, j);
                            int v1 = GetVVLink(vi0, (j + 2) % 3);

                            final int vib0 = GetVertexIndex(f0, vi0) * 3;
                            final int vib1 = (GetFaceIndex(v1, f0) << 2) + 11;

                            // Offsets start at the corner's slot, add 6 for the second half and 10
                            // per face step, and k0 picks the track. Example: vib0 = 3, half 1, j
                            // 2, k0 0 gives (3+6+20)%12 = 5.
                            int ic0 = (vib0 + (half * 6) + (10 * j) + k0) % 12;
                            int ic2 = (vib1 + (half * 6) + (10 * j) + k0) % 12;

                            orbits_[vi0][k0][n++] = getFaceCellNo(f0, ic0);
                            // +6 moves into the other half of the vertex's 12 cells;
                            // getVertexCellNo wraps it.
                            orbits_[vi0][k0][n++] = getVertexCellNo(v1, ic2 + 6);
                        }
                    }
                }
            }
        } /*}}}*/

    private void /*{{{*/
        setFOrbits ()
        {
            // For each face axis, orbit k0 walks the four corners three times (k1), taking a cell
            // of the corner vertex and a cell of the adjoining face f1, for 24 entries.
            for (int fi0 = 0; fi0 < 6; ++fi0) { // 6 faces
                for (int k0 = 0; k0 < 4; ++k0) {
                    int n = 0;
                    for (int k1 = 0; k1 < 3; ++k1) {
                        for (int k2 = 0; k2 < 4; ++k2) { // 4 vertices
                            int v0 = GetFVLink(fi0, k2);
                            int f1 = GetFFLink(fi0, k2);

                            int vi0 = (GetFaceIndex(v0, fi0) << 2) + 1;
                            int fi2 = GetFFIndex(f1, fi0) * 3;

                            // k1 << 3 adds 8 per lap, and 11 * k2 steps back one slot per corner
                            // modulo 12. Example: vi0 = 5, k1 = 1, k2 = 2, k0 = 0 gives
                            // (5+8+22)%12 = 11.
                            int ic0 = (vi0 + (k1 << 3) + (11 * k2) + k0) % 12;
                            int ic1 = (fi2 + (k1 << 3) + (11 * k2) + k0) % 12;

                            orbits_[fi0][k0][n++] = getVertexCellNo(v0, ic0 + 6);
                            orbits_[fi0][k0][n++] = getFaceCellNo(f1, ic1);
                        }
                    }
                }
            }
        } /*}}}*/

    private void /*{{{*/
        setEOrbits0 ()
        {
            for (int e0 = 0; e0 < 12; ++e0) {
                final int v0 = GetEVLink(e0, 0);
                final int f0 = GetEFLink0(e0, 0);
                final int v1 = GetEVLink(e0, 1);
                final int f1 = GetEFLink0(e0, 1);

                // ifv1 and ifv2 are the edge's positions on its two faces. fi0 and fi1 index, at
                // v0 and v1, the faces linked one position after the edge on f0 and f1, and these
                // fix where each vertex run starts.
                final int ifv1 = GetFEIndex(f0, e0);
                final int ifv2 = GetFEIndex(f1, e0);
                int f2 = GetFFLink(f1, (ifv2 + 1) & 3);
                int fi0 = GetFaceIndex(v0, GetFFLink(f0, (ifv1 + 1) & 3));
                int fi1 = GetFaceIndex(v1, f2);

                // first orbit offsets
                int offset0 = fi0 << 2;
                int offset1 = (ifv1 * 3) + 3;
                int offset2 = (fi1 << 2) + 7;
                int offset3 = (ifv2 * 3) + 10;

                // Six rounds each write 4 cells per orbit in the order v0, f0, v1, f1. Orbit k
                // uses offset + k, and offsets advance by 2 per round, so the two orbits split the
                // 12 slots after each start into even and odd steps.
                for (int j = 0; j < 24; j += 4) {
                    for (int k = 0; k < 2; ++k) {
                        orbits_[e0][k][j + 0] = getVertexCellNo(v0, offset0 + k + 6);
                        orbits_[e0][k][j + 1] = getFaceCellNo(f0, offset1 + k);
                        orbits_[e0][k][j + 2] = getVertexCellNo(v1, offset2 + k + 6);
                        orbits_[e0][k][j + 3] = getFaceCellNo(f1, offset3 + k);
                    }
                    offset0 += 2;
                    offset1 += 2;
                    offset2 += 2;
                    offset3 += 2;
                }
            }

        } /*}}}*/

    private void /*{{{*/
        setEOrbits1 ()
        {
            // For each edge axis, orbit k0 runs six rounds over both faces at the edge. Each face
            // adds 4 cells: face f0, vertex v1 next to the edge index with bit 1 flipped, a second
            // face f2 at v1, and the vertex v2 on f2, for 48 entries.
            for (int e0 = 0; e0 < 12; ++e0) {
                for (int k0 = 0; k0 < 2; ++k0) {
                    int n = 0;
                    for (int k2 = 0; k2 < 6; ++k2) {
                        for (int k1 = 0; k1 < 2; ++k1) {
                            int f0 = GetEFLink0(e0, k1);
                            int i0 = GetFEIndex(f0, e0) ^ 2;
                            int v1 = GetFVLink(f0, (i0 + 1) & 3);
                            int corner1 = GetFaceIndex(v1, f0);
                            int f2 = GetVFLink(v1, (corner1 + 2) % 3);
                            int i2 = GetVertexIndex(f2, v1);
                            int v2 = GetFVLink(f2, i2 ^ 2);
                            int corner2 = GetFaceIndex(v2, f2);

                            int base0 = i0 * 3;
                            int base1 = corner1 << 2;
                            int base2 = i2 * 3;
                            int base3 = corner2 << 2;
                            // On the second face, all start slots shift by 11, one slot back
                            // modulo 12.
                            if (k1 == 1) {
                                base0 += 11;
                                base1 += 11;
                                base2 += 11;
                                base3 += 11;
                            }

                            // k2 * 10 moves each track two slots back per round; 5, 1 and 3 offset
                            // where each cell kind starts, and k0 selects the neighbouring track.
                            int ic0 = (base0 + (k2 * 10) + k0) % 12;
                            int ic1 = (base1 + (k2 * 10) + 5 + k0) % 12;
                            int ic2 = (base2 + (k2 * 10) + 1 + k0) % 12;
                            int ic3 = (base3 + (k2 * 10) + 3 + k0) % 12;

                            orbits_[e0][k0][n++] = getFaceCellNo(f0, ic0);
                            orbits_[e0][k0][n++] = getVertexCellNo(v1, ic1 + 6);
                            orbits_[e0][k0][n++] = getFaceCellNo(f2, ic2);
                            orbits_[e0][k0][n++] = getVertexCellNo(v2, ic3 + 6);
                        }
                    }
                }
            }

        } /*}}}*/

    void /*{{{*/
        getColors (int u, byte[] result)
        {
            // result must hold at least 168 bytes: 8 vertex blocks, then 6 face blocks of 12, as
            // seen in orientation u.
            int t=0;
            // 頂点
            for (int v0 = 0; v0 < 8; ++v0) {
                int a = GetVFLink(v0, 0);
                int b = GetVertexIndex(a, v0); // v0が面aの何番目の頂点か
                // Each faces_and_corners_[u] entry packs a face in the bits from 4 up and a corner
                // offset in the low 2 bits. Adding v0's corner index b picks the vertex v on face
                // c0 whose cells are shown at v0.
                int c = faces_and_corners_[u][a];
                int c0 = c >> 4; // 面の位置
                int v = GetFVLink(c0, (c + b) & 3);
                int v1 = GetFaceIndex(v, c0) << 2;
                for (int k = 0; k < 12; ++k) {
                    // Block v is read from slot v1 (its corner index on c0 times 4), wrapping, so
                    // the 12 cells come out turned to match the orientation.
                    result[t++] = cells_[(12 * v) + ((12 + v1 + k) % 12)];
                }
            }
            // 面
            for (int i0 = 0; i0 < 6; ++i0) {
                int f0 = 96 + ((faces_and_corners_[u][i0] >> 4) * 12);
                // Face blocks start at the corner offset times 3, the width of one corner run.
                int j0 = (faces_and_corners_[u][i0] & 3) * 3;
                for (int j = 0; j < 12; ++j) {
                    result[t++] = cells_[f0 + ((12 + j0 + j) % 12)];
                }
            }
        } /*}}}*/

    private int toSlideInfo (int fn, int n1, int n2) /*{{{*/
        {
            // Dividing a cell index by 12 gives its block: 0-7 are vertices and 8-13 faces (face =
            // block - 8). Only orbit 0 is consulted.
            int cellNo1 = orbits_[fn][0][n1] / (1 * 12);
            int cellNo2 = orbits_[fn][0][n2] / (1 * 12);
            int cellNo;
            int voCellNo;
            // Packed layout: source block in the low bits, 128 marking a face-to-vertex hop, the
            // vertex's index on the face from bit 8, the face from bit 10 and, for vertex-to-face
            // hops, a corner slot from bit 16.
            int bits = 0;
            if (cellNo1 < 8) { //V->F
                cellNo = cellNo1;
                voCellNo = cellNo2 - 8;
                int corner1 = (GetFaceIndex(cellNo, voCellNo) + 2) << 2;
                corner1 += 6;
                corner1 %= 12;
                // Example: face index 1 gives (3 << 2) + 6 = 18, and 18 % 12 = 6.
                bits |= corner1 << 16;
                bits |= cellNo1;
                bits |= voCellNo << 10; // faceNo
                bits |= GetVertexIndex(voCellNo, cellNo) << 8;
            } else { //F->V
                voCellNo = cellNo1 - 8;
                cellNo = cellNo2;
                bits |= 128;
                bits |= cellNo1;
                bits |= voCellNo << 10;
                bits |= GetVertexIndex(voCellNo, cellNo) << 8;
            }
            return bits;
        } /*}}}*/

    void /*{{{*/
        setSlideInfo (int fn, boolean twistFlag)
        {
            // Forward pairs each step with the next, the last wrapping to 0; backward pairs each
            // with the previous, 0 wrapping to the last. Only slots 0 to cycleLen_ - 1 are
            // written, so the -1 sentinel stays.
            if (twistFlag) {
                for (int i = 0; i < cycleLen_; ++i) {
                    int n1 = (i == cycleLen_ - 1 ? 0 : i + 1);
                    slideInfo_[i] = toSlideInfo(fn, i, n1);
                }
            } else {
                for (int i = cycleLen_ - 1; i >= 0; --i) {
                    int n1 = (i == 0 ? cycleLen_ - 1 : i - 1);
                    slideInfo_[i] = toSlideInfo(fn, i, n1);
                }
            }
        }/*}}}*/

    public static void /*{{{*/
        main (String[] args)
        {
            // Builds each of the four types, initialises it and prints whether the fresh state
            // passes isSolved, then exits.
            C14SlideCube c0 = new C14SlideCube(0);
            c0.init();
            C14SlideCube c1 = new C14SlideCube(1);
            c1.init();
            C14SlideCube c2 = new C14SlideCube(2);
            c2.init();
            C14SlideCube c3 = new C14SlideCube(3);
            c3.init();
            System.err.println("i0 " + c0.isSolved());
            System.err.println("i1 " + c1.isSolved());
            System.err.println("i2 " + c2.isSolved());
            System.err.println("i3 " + c3.isSolved());
            System.exit(0);

            CCells.printGapCode(c0.orbits_, "0");
            CCells.printGapCode(c1.orbits_, "1");
            CCells.printGapCode(c2.orbits_, "2");
            CCells.printGapCode(c3.orbits_, "3");
        } /*}}}*/

} /*}}}*/
/* vim:set foldmethod=marker et sw=4 ts=4 tags=TAGS: */
//EOF
