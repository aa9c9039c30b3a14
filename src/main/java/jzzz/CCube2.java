/*
 * Models the sticker state of a cube puzzle. It holds six faces, and each face has a center word
 * plus four sides of n_ ring cells, each cell a packed int carrying orientation, color, ring and
 * side fields. Moves arrive as arrays of packed shorts that end at the first negative entry:
 * twistF decodes face turns into twistF0 and twistF1 calls, twistV turns vertices, and twistE
 * swaps across edges. Face, vertex and edge adjacency comes from lookups inherited from CCubeBase.
 * Connect, if called, switches face turns to eighth steps. InitCells sets the solved state, which
 * IsInitialized0 and IsInitialized1 then test.
 */
package jzzz;

public class CCube2 extends CCubeBase
{
    /**
     * Indexed by face number 0 to 5; twistF treats face 5 - f as the face opposite f.
     */
    public	CFace []	faces_ = new CFace[6];
    /**
     * When false, IsInitialized1 and CheckColors take the reference color and orientation from
     * ring 0, side 0 instead of the center word.
     */
    public	boolean		hasCenter_ = false;
    /**
     * Number of rings per face; every face holds n_ cells on each of its four sides.
     */
    public	int     	n_	   = 0;
    /**
     * Bit set filled by Connect. Bit 0 switches centers to eighth turns, and bit f marks 0-based
     * ring f - 1 as moved by rotatePieces8 instead of twistF0. It stays 0 unless Connect runs.
     */
    public	int     	cm_    = 0;
    /**
     * One ring pair per byte from the low end, read by twistF up to the first zero byte; each byte
     * holds two 1-based ring numbers for rotatePieces8.
     */
    public	long    	cm2_    = 0;

    /**
     * The two-argument constructor calls this; the no-argument constructor leaves faces_ holding
     * nulls until a caller runs it.
     */
    protected void Allocate(boolean hasCenter, int n)
    {
        hasCenter_ = hasCenter;
        n_ = n;
        for(int i = 0; i < 6; ++i)
            faces_[i] = new CFace(hasCenter_, n_, i);
    }
    /**
     * Treats pp as segments separated by -1 and returns the start index of segment i. It returns
     * -1 if pp ends first or holds another negative value before that segment. Example: {5, 3, -1,
     * 7, -1} with i = 1 counts the -1 at index 2 and returns 3; i = 0 returns 0 for any nonempty
     * array.
     */
    static int getIndex(short []pp, int i)
    {
        for(int j = 0, k = 0; j < pp.length; ++j) {
            if(i == k)
                return j;
            if(pp[j] >= 0)
                continue;
            else
            if(pp[j] != -1)
                return -1;
            else
                k++;
        }
        return -1;
    }
    public CCube2()
    {
    }
    public CCube2(boolean hasCenter, int n)
    {
        Allocate(hasCenter, n);
    }
    public String toString()
    {
        // Faces appear in index order, each in brackets, separated by commas.
        String s = "";
        for(int i = 0; i < 6; ++i) {
            s += "[" + faces_[i].toString() + "]";
            if(i < 5)
                s += ",";
        }
        return s;
    }
    /**
     * Each of the 16 nibbles of cm2, low first, is a ring number whose bit is set in cm_. A zero
     * nibble sets only bit 0, which is set anyway, so after this call centers always turn in
     * eighths. Example: cm2 = 0x21 sets bits 0, 1 and 2, so twistF0 leaves rings 0 and 1 alone and
     * twistF turns them as the pair in byte 0x21.
     */
    void Connect(long cm2)
    {
        cm2_ = cm2;
        cm_ = 1;
        for(int i = 0; i < 16; ++i) {
            int j = (int)(cm2 & 0x0F);
            cm2 >>= 4;
            cm_ |= (1 << j);
        }
    }
    int GetCM()
    {
        return cm_;
    }
    /**
     * Compares faces with CFace.equals, so center words, orientation bits and every ring cell must
     * match exactly.
     */
    public boolean equals(CCube2 cube2)
    {
        for(int i = 0; i < 6; ++i)
            if(!faces_[i].equals(cube2.faces_[i]))
                return false;
        return true;
    }
    public void InitCells()
    {
        InitCells(0);
    }
    public void InitCells(int initColor)
    {
        for(int i = 0; i < 6; ++i)
            faces_[i].InitCells(initColor);
    }
    /**
     * vx is the ring and e the side; a ring outside 0..n_-1 yields the center's color.
     */
    public int GetCellColor0(int face, int vx, int e)
    {
        return faces_[face].GetCellColor0(vx, e);
    }
    public boolean IsInitialized0()
    {
        return CheckColors();
    }
    /**
     * Stricter than IsInitialized0. Every cell must match its center color and carry side bits
     * equal to the reference orientation plus its side. With centers, the colors around each face
     * must also agree with that face's center rotation.
     */
    public boolean IsInitialized1()
    {
        int centerColor[] = new int[6];
        int c[] = new int[6];
        for(int i = 0; i < 6; ++i) {
            // Passing -1 selects the center; without centers, ring 0 side 0 supplies the
            // reference.
            centerColor[i] = faces_[i].GetCellColor0(hasCenter_ ? -1 : 0, 0);
            if(hasCenter_)
                c[i] = (4 - faces_[i].GetCenterOrientation()) & 3;
            else
                c[i] = faces_[i].cells_[0][0] & 3;
        }
        if(hasCenter_) {
            // check FF links
            for(int i = 0; i < 6; ++i) {
                int o = faces_[i].GetCenterOrientation();
                int cc = centerColor[i];
                for(int j = 0; j < 4; ++j) {
                    // For neighbor j of face i, the face linked to color cc at the rotated slot (j
                    // - o) & 3 must be the color now centered on neighbor k.
                    int k = GetFFLink(i, j);
                    if(GetFFLink(cc, (j + 4 - o) & 3) != centerColor[k])
                        return false;
                }
            }
        }
        for(int i = 0; i < 6; ++i) {
            for(int j = 0; j < 4; ++j)
                for(int k = 0; k < n_; ++k) {
                    // Color sits in bits 16-18 and the side tag in bits 0-1, as CFace.InitCells
                    // packs them.
                    int cc = (faces_[i].cells_[j][k] >> 16) & 7;
                    int o = faces_[i].cells_[j][k] & 3;
                    if(cc != centerColor[i] || o != ((c[i] + j) & 3))
                        return false;
                }
        }
        return true;
    }
    /**
     * Brings a solved cube into one of 24 orientations. c >> 2 (0..5) picks a preliminary turn of
     * face 2 or face 1, then face 0 turns c & 3 steps. Every turn uses the same faceOrient move
     * list, and values of c >> 2 above 5 skip the first turn.
     */
    private void OrientCube(int c)
    {
        // Entries use twistF's packing; the first negative entry ends the list.
        short faceOrient[] =
        {
            (short)(  0 | (0<<4)), // 0
                    (short)(256 | (0<<4)), // 1
                    (short)(512 | (0<<4)), // 2
                    (short)(768 | (0<<4)), // 3
                    (short)(1024 | (0<<4)), // 4
                    (short)(1024+288| (0<<4)), // 5
                    (short)(2048*4 | (0<<4)), // 8
                    (short)(2048*4+256 | (0<<4)), // 9
                    (short)(2048*4+512 | (0<<4)), // 10
                    (short)(2048*4+512+256 | (0<<4)), // 11
                    (short)(2048*4+1024 | (0<<4)), // 12
                    (short)(2048*4+1024+288 | (0<<4)), // 13
                    (short)(1024*4 | (0<<4)), // 16
                    (short)(1024*4+275 | (0<<4)), // 17
                    (short)(1024*4+531 | (0<<4)), // 18
                    (short)(1024*4+775 | (0<<4)), // 19
                    (short)(1024*4+1031 | (0<<4)), // 20
                    (short)(1024*4+1327 | (0<<4)), // 21
                    (short)0xffff,
                    (short)0xfffe
        };
        switch(c >> 2) {
            case 0:
                break;
            case 1:
                twistF(2, faceOrient, 3);
                break;
            case 2:
                twistF(1, faceOrient, 1);
                break;
            case 3:
                twistF(1, faceOrient, 3);
                break;
            case 4:
                twistF(2, faceOrient, 1);
                break;
            case 5:
                twistF(1, faceOrient, 2);
                break;
        }
        twistF(0, faceOrient, c & 3);
    }
    /**
     * Self-test on a six-ring cube with centers. For each of 24 orientations it resets, orients
     * and runs both checks, ending the process at the first failure. Connect is never called, so
     * cm_ stays 0 and turns use quarter steps.
     */
    public static void main(String[] args)
    {
        CTracer.deb_ = true;
        CCube2 cube2 = new CCube2(true, 6);
        for(int c = 0; c < 24; ++c) {
            boolean ok1;
            cube2.InitCells();
            cube2.OrientCube(c);
            boolean ok0 = cube2.IsInitialized0();
            ok1 = cube2.IsInitialized1();
            CTracer.println("" + c + "," + ok0+","+ok1);
            cube2.printcube();
            if(!ok0 || !ok1)
                System.exit(0);
        }
    }
    private void printcube()
    {
        for(int i = 0; i < 6; ++i) {
            CTracer.println("" + i + ":" + facestring(i));
        }
    }
    private String facestring(int i)
    {
        // Starts with the low three bits of cell0_ and the center orientation, then lists each
        // ring's four cells as color followed by side tag.
        String s = "" + (faces_[i].cell0_ & 7) + faces_[i].GetCenterOrientation();
        for(int j = 0; j < n_; ++j) {
            String s0 = s + "[";
            for(int k = 0; k < 4; ++k) {
                s0 += ((faces_[i].cells_[k][j] >> 16) & 0x0f) + "" + (faces_[i].cells_[k][j] & 3);
                if(k < 3)
                    s0 += ",";
            }
            s = s0 + "]";
            if(j < n_ - 1)
                s += ",";
        }
        return s;
    }
    /**
     * Backs IsInitialized0. It ignores orientation and only demands that every ring cell share its
     * face's reference color.
     */
    private boolean CheckColors()
    {
        for(int i = 0; i < 6; ++i) {
            int cc = faces_[i].GetCellColor0(hasCenter_ ? -1 : 0, 0);
            for(int j = 0; j < 4; ++j)
                for(int k = 0; k < n_; ++k) {
                    int cc0 = faces_[i].GetCellColor0(k, j);
                    if(cc != cc0)
                        return false;
                }
        }
        return true;
    }
    /**
     * Cycles pieces across the four neighbors of face from ffLinks_, with d reduced to quarter
     * steps. k = 0 moves the neighbors' centers; otherwise k is a 1-based ring, and each set bit i
     * of mask moves the cell at side (i + p[j]) & 3 of neighbor j. Neighbor j receives what
     * neighbor (j - d) & 3 held, so d = 1 shifts each value from neighbor j to neighbor j + 1.
     */
    public void twistF1(int face, int k, int d, int mask)
    {
        int cc[] = new int[4];
        // Per-neighbor side offset, so the four chosen sides lie on one slice around face.
        int p[] = new int[]{3,1,2,0};
        d &= 3; if(d == 0) return;
        if(k == 0) {
            for(int i = 0; i < 4; ++i) {
                int face1 = ffLinks_[face][i];
                cc[i] = faces_[face1].cell0_;
            }
            int p1 = 4 - d, r;
            for(int i = 0; i < 4; ++i, p1++) {
                p1 &= 3;
                int face1 = ffLinks_[face][i];
                faces_[face1].cell0_ = cc[p1];
                // A center moving from neighbor p1 to neighbor i turns by the difference of their
                // offsets; from neighbor 0 (offset 3) to neighbor 1 (offset 1) gives (1 - 3) & 3 =
                // 2.
                r = (p[i] - p[p1]) & 3;
                // In eighth-turn mode the quarter count is doubled.
                if((cm_ & 1) != 0)
                    faces_[face1].rotateCenter8(r << 1); // rotate 8 only if center rotation is done in 8's
                else
                    faces_[face1].rotateCenter(r);
            }
        } else {
            for(int i = 0; i < 4; ++i, mask >>= 1) {
                if((mask & 1) == 0) continue; // skip pieces not selected by the mask
                for(int j = 0; j < 4; ++j) {
                    int face1 = ffLinks_[face][j];
                    int m = i >= 4 ? 0 : -1;
                    int i1 = i >= 4 ? i - 4 : i;
                    // All four values are gathered before any write, so no cell is overwritten
                    // before it is read.
                    cc[j] = faces_[face1].cells_[(i1 + p[j]) & 3][k + m];
                }
                int p1 = 4 - d;
                for(int j = 0; j < 4; ++j, ++p1) {
                    int face1 = ffLinks_[face][j];
                    int m = i >= 4 ? 0 : -1;
                    int i1 = i >= 4 ? i - 4 : i;
                    p1 &= 3;
                    faces_[face1].cells_[(i1+p[j])&3][k + m] = cc[p1];
                }
            }
        }
    }
    public void twistF(int face, short[] ff, int d)
    {
        twistF(face, ff, d, false);
    }
    /**
     * Runs each entry of ff up to the first negative one, then applies the eighth-step center and
     * ring-pair turns that Connect set up. Entry bits: op 12-15, f from bits 8-11 with bits 6-7 as
     * its high bits, k 4-5 and mask 0-3. Op 0 turns rings of face itself, op 1 moves slices across
     * its neighbors, op 2 turns the opposite face the other way, and other ops are skipped.
     * Example: 0x0110 gives op 0, f 1, k 1, turning ring 0 by d.
     */
    public void twistF(int face, short[] ff, int d, boolean noRotateFHPieces)
    {
        if(ff == null) return;
        // d is kept in eighths (0..7); the quarter-turn helpers reduce it mod 4 themselves.
        d &= 7;
        if(d == 0) return;
        for(int i = 0; ff[i] >= 0; ++i) {
            int op = (ff[i] >> 12) & 0x0F;
            if(op < 0 || op > 2) continue;
            int f = ((ff[i] >> 8) & 0x0F) | ((ff[i] & 0xC0) >> 2);
            int k = (ff[i] >> 4) & 3;
            int mask = ff[i] & 0x0F;
            switch(op) {
                case 0: // opCode = 0
                    twistF0(face, f, k, d);
                    break;
                case 1: // opCode = 1
                    twistF1(face, f, k, mask, d);
                    break;
                case 2: // opCode = 2: opposite face
                    // (8 - d) & 7 reverses the direction; e.g. d = 3 gives 5.
                    twistF0(5 - face, f, k, 8 - d & 7);
                    break;
            }
        }
        // cm_ is nonzero only after Connect.
        if(cm_ != 0) {
            if((cm_ & 1) != 0) {
                faces_[face].rotateCenter8(d);
                // The flag also turns the opposite face's center and ring pairs, in reverse.
                if(noRotateFHPieces)
                    faces_[5 - face].rotateCenter8(8 - d & 7);
            }
            for(int i = 0; i < 8; ++i) {
                int r = (int)((cm2_ >> (i << 3)) & 0xFF);
                // A zero byte ends the pair list.
                if(r == 0) break;
                faces_[face].rotatePieces8(r, d);
                if(noRotateFHPieces)
                    faces_[5 - face].rotatePieces8(r, 8 - d & 7);
            }
        }
    }
    /**
     * f = 0 turns the center by quarters unless eighth-turn mode leaves it to twistF. f ≥ 1 turns
     * 0-based ring f - 1, plus ring f when k = 2, unless bit f of cm_ is set.
     */
    public void twistF0(int face, int f, int k, int d)
    {
        if(f == 0) {
            if((cm_ & 1) == 0)
                faces_[face].rotateCenter(d);
        } else
        if((cm_ & (1 << f)) == 0) {
            faces_[face].rotatePieces(f-1, d);
            if(k == 2) faces_[face].rotatePieces(f, d);
        }
    }
    /**
     * For k = 2, side b on the first level pairs with side (4 - b) & 3 on the next; e.g. mask 2
     * gives 2 | 128 = 0x82, meaning side 1 on ring l and side 3 on ring l + 1. Only k = 2 sets
     * bits above the low nibble, which callers apply to the second ring.
     */
    public static int convertFMask(int mask, int k)
    {
        // expands the 4-bit mask to the piece bits used for level type k
        int mask1 = 0;
        switch(k) {
            case 0:
                if((mask & 1) != 0) mask1 |= 1;
                if((mask & 2) != 0) mask1 |= (2 | 8);
                if((mask & 4) != 0) mask1 |= 4;
                break;
            case 1:
                if((mask & 1) != 0) mask1 |= (1 | 2);
                if((mask & 2) != 0) mask1 |= (4 | 8);
                break;
            case 2:
                if((mask & 1) != 0) mask1 |= (1 | 16);
                if((mask & 2) != 0) mask1 |= (2 | 128);
                if((mask & 4) != 0) mask1 |= (4 | 64);
                if((mask & 8) != 0) mask1 |= (8 | 32);
                break;
            default:
                mask1 = mask & 0x0F;
        }
        return mask1;
    }
    /**
     * Same scheme for vertex moves, but with k = 2 side b pairs with side 3 - b on the next level;
     * e.g. mask 1 gives 1 | 128.
     */
    public static int convertVMask(int mask, int k)
    {
        // expands the 4-bit mask to the piece bits used for level type k
        int mask1 = 0;
        switch(k) {
            case 0:
                if((mask & 1) != 0) mask1 |= (1 | 8);
                if((mask & 2) != 0) mask1 |= (2 | 4);
                break;
            case 1:
                if((mask & 1) != 0) mask1 |= 1;
                if((mask & 2) != 0) mask1 |= (2 | 8);
                if((mask & 4) != 0) mask1 |= 4;
                break;
            case 2:
                if((mask & 1) != 0) mask1 |= (1 | 128);
                if((mask & 2) != 0) mask1 |= (2 | 64);
                if((mask & 4) != 0) mask1 |= (4 | 32);
                if((mask & 8) != 0) mask1 |= (8 | 16);
                break;
            default:
                mask1 = mask & 0x0F;
        }
        return mask1;
    }
    public void twistF1(int face, int l, int op, int mask, int d)
    {
        // op is the level type here: the low nibble of the expanded mask acts on ring l, and type
        // 2 also applies the high nibble to ring l + 1.
        int m1 = convertFMask(mask, op);
        twistF1(face, l, d, m1&0x0F);
        if(op == 2)
            twistF1(face, l+1, d, m1>>4);
    }
    /**
     * A vertex turn has only 1 or 2 steps; anything else is ignored. A nonzero op applies the move
     * to the opposite vertex 7 - vertex with the direction reversed (3 - d).
     */
    public void twistV(int vertex, short[] vv, int d)
    {
        if(vv == null) return;
        if(d != 1 && d != 2) return;
        for(int i = 0; vv[i] >= 0; ++i) {
            // Entry bits: op 12-15, v 8-11 (0 = centers, else 1-based ring), k 4-7 and mask 0-3.
            int op = (vv[i] >> 12) & 0x0F;
            int v = (vv[i] >> 8) & 0x0F;
            if(v == 0) {
                twistV0(op == 0 ? vertex : 7 - vertex, op == 0 ? d : 3 - d);
            } else {
                int k = (vv[i] >> 4) & 0x0F;
                int m = convertVMask(vv[i] & 0x0F, k);
                // Type 2 makes two passes, first ring v - 1 with the low nibble, then ring v with
                // the next nibble.
                for(int k1 = k == 2 ? 1 : 0; k1 >= 0; --k1) {
                    for (int i1 = 0; i1 < 4; ++i1) {
                        if((m & (1 << i1)) != 0) {
                            twistV1(op == 0 ? vertex : 7 - vertex, v - 1, i1,
                                    op == 0 ? d : 3 - d);
                        }
                    }
                    v++;
                    m >>= 4;
                }
            }
        }
    }
    /**
     * Three-cycles the centers of the faces around vertex vx. The face at slot (i + d) mod 3
     * receives the center from slot i and turns it by the difference of the vertex indices on the
     * two faces.
     */
    void twistV0(int vx, int d)
    {
        int cc[] = new int[3];
        int p[] = new int[3];
        for(int i = 0; i < 3; ++i) {
            int face = GetVFLink(vx, i);
            p[i] = GetVertexIndex(face, vx);
            cc[i] = faces_[face].cell0_;
        }
        for(int i = 0, i1 = d; i < 3; ++i) {
            int face = GetVFLink(vx, i1);
            faces_[face].cell0_ = cc[i];
            // The difference is wrapped by 3; 1 becomes one quarter step forward and any other
            // nonzero value three steps.
            int d1 = p[i1] - p[i];
            if (d1 < 0)
                d1 += 3;
            if (d1 != 0)
                faces_[face].rotateCenter(d1 == 1 ? 1 : 3);
            if(i1 == 2)
                i1 = 0;
            else
                ++i1;
        }
    }
    /**
     * Moves one piece on ring l of each of the three faces around vertex v. p gives its side,
     * counted from the vertex index of that face plus vi.
     */
    void twistV1(int v, int l, int vi, int d)
    {
        int cc[] = new int[3];
        int p[] = new int[3];
        // i1 starts at d, so slot i's piece lands on slot (i + d) mod 3; all three are gathered
        // before writing.
        int i = 0, i1 = d;
        for(; i < 3; ++i) {
            int face = GetVFLink(v, i);
            p[i] = (GetVertexIndex(face, v) + vi) & 3;
            cc[i] = faces_[face].cells_[p[i]][l];
        }
        for(i = 0; i < 3;) {
            int face = GetVFLink(v, i1);
            faces_[face].cells_[p[i1]][l] = cc[i];
            // Stops after the third write.
            if(i == 2)
                break;
            ++i;
            if(i1 == 2)
                i1 = 0;
            else
                ++i1;
        }
    }
    public void twistE(int e, short[] ee)
    {
        if(ee == null)
            return;
        // Each entry is handled independently, in order, until the first negative one.
        for(int i = 0; ee[i] >= 0; ++i) {
            twistE_(e, ee[i]);
        }
    }
    /**
     * Swaps pieces between the two faces on edge e. Op 1 pairs the faces through the edge's
     * vertices, op 2 uses edge 11 - e, and any other op uses edge e. Level 0 swaps the centers,
     * any other level is a 1-based ring, and k and mask work as in twistF.
     */
    private void twistE_(int e, short ee)
    {
        int op = (ee >> 12) & 0x0F;
        int level = (ee >> 8) & 0x0F;
        int fNo[] = new int[2];
        int p[] = new int[2];
        for(int i = 0; i < 2; ++i) {
            if(op == 1) {
                fNo[i] = GetEFLink1(e, i);
                p[i] = GetVertexIndex(fNo[i], GetEVLink(e, i));
            } else {
                fNo[i] = GetEFLink0(op == 2 ? 11 - e : e, i);
                p[i] = GetFEIndex(fNo[i], op == 2 ? 11 - e : e);
            }
        }
        if(level == 0) {
            // swap
            int cc = faces_[fNo[0]].cell0_;
            faces_[fNo[0]].cell0_ = faces_[fNo[1]].cell0_;
            faces_[fNo[1]].cell0_ = cc;
            // The centers turn by the offset between the two faces' reference sides, in opposite
            // senses; e.g. p = {0, 1} turns the first by 3 and the second by 1.
            faces_[fNo[0]].rotateCenter((p[0] - p[1]) & 3);
            faces_[fNo[1]].rotateCenter((p[1] - p[0]) & 3);
        } else {
            // swap ranges
            int k = (ee >> 4) & 0x0F;
            // Op 1 uses the vertex-style mask expansion and the others the face-style one.
            int m = op == 1 ? convertVMask(ee & 0x0F, k) : convertFMask(ee & 0x0F, k);
            --level;
            for(int i = k == 2 ? 1 : 0; i >= 0; --i) {
                for(int j = 0; j < 4; ++j) {
                    if((m & (1 << j)) != 0) {
                        // Side j counts from each face's reference side, so the swapped cells face
                        // each other across the edge.
                        int p0 = (j + p[0]) & 3;
                        int p1 = (j + p[1]) & 3;
                        int x = faces_[fNo[0]].cells_[p0][level];
                        faces_[fNo[0]].cells_[p0][level] =
                                faces_[fNo[1]].cells_[p1][level];
                        faces_[fNo[1]].cells_[p1][level] = x;
                    }
                }
                m >>= 4;
                ++level;
            }
        }
    }
    public int getCenter(int k)
    {
        // Returns the whole packed center word, orientation bits included.
        return faces_[k].cell0_;
    }
    public void setCenter(int k, int cc)
    {
        setCenter(k, cc, 0);
    }
    public void setCenter(int k, int cc, int o)
    {
        faces_[k].setCenter(cc, o);
    }
    /**
     * vx is a 0-based ring; a ring ≥ n_ gives the center word.
     */
    public int getValue(int face, int vx, int k)
    {
        return faces_[face].getValue(vx, k);
    }
    public void setValue(int face, int vx, int e, int cc)
    {
        // A ring ≥ n_ replaces the center, with e passed as its orientation argument.
        faces_[face].setValue(vx, e, cc);
    }
    public int getValue(int face, int idx)
    {
        // idx packs ring * 4 + side; out-of-range values give the center.
        return faces_[face].getValue(idx);
    }
    public void setValue(int face, int idx, int cc)
    {
        faces_[face].setValue(idx, cc);
    }
    public int GetCenterOrientation(int k)
    {
        return faces_[k].GetCenterOrientation();
    }
    /**
     * Rotates values among n cells named in pp. Each entry packs face in bits 12-15, position in
     * bits 4-11 (0 = center, else ring + 1) and side in bits 0-3. All values are read before any
     * write. Then cc[0] goes to pp[start], cc[1] to the next entry, and so on, wrapping at n.
     * Example: with n = 3 and start = 1, pp[1] gets pp[0]'s value, pp[2] gets pp[1]'s and pp[0]
     * gets pp[2]'s. Centers are written with orientation argument 0.
     */
    void permutate(int[] pp, int n, int start)
    {
        int cc[] = new int[n];
        for(int i = 0; i < n; ++i) {
            int face = (pp[i] >> 12) & 0x0F;
            int vx = (pp[i] >> 4) & 0xFF;
            int e = pp[i] & 0x0F;
            if(vx == 0)
                cc[i] = getCenter(face);
            else
                cc[i] = getValue(face, vx - 1, e);
        }
        // write the saved values back, shifted so that the first lands at 'start'
        for(int i = start, j = 0; ; ) {
            int face = (pp[i] >> 12) & 0x0F;
            int vx = (pp[i] >> 4) & 0xFF;
            int e = pp[i] & 0x0F;
            if(vx == 0)
                setCenter(face, cc[j]);
            else
                setValue(face, vx - 1, e, cc[j]);
            // Ends after n writes.
            if(++j == n)
                return;
            if(++i == n)
                i = 0;
        }
    }
    /**
     * One face. cell0_ packs center orientation in bits 28-30, the initColor value in bits 24-27
     * and color in bits 16-18. cells_[side][ring] holds ring cells with the initColor value,
     * color, 1-based ring (bits 8-15) and side (bits 0-1), as InitCells writes them.
     */
    class CFace
    {
        boolean		center_ = false;
        int			n_;
        int			faceNo_;
        int			cell0_;
        int 		cells_[][];
        CFace(boolean center, int n, int faceNo)
        {
            center_ = center;
            n_ = n;
            faceNo_ = faceNo;
            cells_ = new int[4][n_];
        }
        public int GetCenterOrientation()
        {
            // Three bits, as eighth turns need; quarter-turn code uses only the low two.
            return (cell0_ >> 28) & 0x07;
        }
        public int GetCellColor0(int vx, int side)
        {
            // Rings out of range, including the -1 callers pass, return the center color.
            if(vx < 0 || vx >= n_)
                return (cell0_ >> 16) & 7;
            else
                return (cells_[side][vx] >> 16) & 7;
        }
        public String toString()
        {
            String s = "";
            if(center_)
                s += ((cell0_>>28)&3) + cellString(cell0_) + ":";
            for(int i = 0; i < n_; ++i) {
                String s0 = s + "{";
                for(int j = 0; j < 4; ++j) {
                    s0 += cellString(cells_[j][i]);
                    if(j < 3)
                        s0 += ",";
                }
                s = s0 + "}";
                if(i < n_ - 1)
                    s += ",";
            }
            return s;
        }
        private String cellString(int cc)
        {
            // Joins the nibbles at bits 24, 16, 8 and 0 as decimal numbers.
            String s = "" + ((cc >> 24) & 0x0F);
            s += ((cc >> 16) & 0x0F);
            s += ((cc >> 8) & 0x0F);
            s += ((cc >> 0) & 0x0F);
            return s;
        }
        public boolean equals(CFace face)
        {
            if(cell0_ != face.cell0_)
                return false;
            for(int i = 0; i < 4; ++i)
                for(int j = 0; j < n_; ++j)
                    if(cells_[i][j] != face.cells_[i][j])
                        return false;
            return true;
        }
        void rotateCenter(int d)
        {
            // Example: orientation 3 with d = 2 gives 5 & 3 = 1; bits 28-31 are replaced and the
            // lower 28 kept.
            int x = cell0_ >> 28;
            x += d;
            x &= 0x03;
            cell0_ &= 0x0FFFFFFF;
            cell0_ |= (x << 28);
        }
        void rotateCenter8(int d)
        {
            // Example: 6 + 3 = 9, and 9 & 7 = 1.
            int x = cell0_ >> 28;
            x += d;
            x &= 0x07;
            cell0_ &= 0x0FFFFFFF;
            cell0_ |= (x << 28);
        }
        void rotatePieces(int k, int d)
        {
            // The cell at side i of ring k moves to side (i + d) & 3.
            d &= 3; if(d == 0) return;
            int cc[] = new int[4];
            for(int i = 0; i < 4; ++i)
                cc[i] = cells_[i][k];
            for(int i = 0; i < 4; ++i) {
                int i1 = (i + d) & 3;
                cells_[i1][k] = cc[i];
            }
        }
        void rotatePieces8(int m, int d)
        {
            d &= 7; if(d == 0) return;
            // m packs two 1-based rings, k0 in the high nibble and k1 in the low. Slot 2j is side
            // j of k0 and slot 2j + 1 is side j of k1, and slot s moves to (s + d) & 7. Example m
            // = 0x12, d = 1: ring 0 side 0 moves to ring 1 side 0, and ring 1 side 0 moves to ring
            // 0 side 1.
            int k0 = (m >> 4) - 1;
            int k1 = (m & 0x0F) - 1;
            int cc[] = new int[8];
            int i = 0;
            for(int j = 0; j < 4; ++j) {
                cc[i++] = cells_[j][k0];
                cc[i++] = cells_[j][k1];
            }
            for(int i0 = 0, i1 = d; i0 < 8; ++i0) {
                int j = (i1 >> 1) & 0x03;
                int k = (i1 & 1) == 0 ? k0 : k1;
                cells_[j][k] = cc[i0];
                ++i1;
                i1 &= 7;
            }
        }
        public void InitCells()
        {
            InitCells(0);
        }
        public void InitCells(int initColor)
        {
            // Solved state has orientation 0, and every cell records its face, 1-based ring and
            // side; face 3, ring 0, side 2 with initColor 0 gives 0x00030102.
            cell0_ = initColor << 24 | faceNo_ << 16;
            for(int i = 0; i < n_; ++i)
                for(int j = 0; j < 4; ++j) {
                    cells_[j][i] = initColor << 24 | faceNo_ << 16 | (i + 1) << 8 | j;
                }
        }
        public void print()
        {
            print(false);
        }
        public void print(boolean showCellNo)
        {
            String s = "";
            if(showCellNo)
                s += ((cell0_ >> 24) & 0xff);
            // Center color, then orientation, then each ring's cells as color, ring and side.
            s +=  ((cell0_ >> 16) & 0xff) + "" + ((cell0_ >> 28) & 7) + ":";
            for(int i = 0; i < n_; ++i) {
                String s0 = s + "{";
                for(int j = 0; j < 4; ++j) {
                    if(showCellNo)
                        s0 += ((cells_[j][i] >> 24) & 0xff);
                    s0 += ((cells_[j][i] >> 16) & 0xff);
                    s0 += ((cells_[j][i] >> 8) & 0xff);
                    s0 += ((cells_[j][i] >> 0) & 0xff);
                    if(j < 3)
                        s0 += ",";
                }
                s = s0 + "}";
                if(i < n_ - 1)
                    s += ",";
            }
            CTracer.println(s);
        }
        void setCenter(int cc, int o)
        {
            // The new orientation combines the current one with o through CPermutation8.ab_c.
            cell0_ = (CPermutation8.ab_c((cell0_ >> 28) & 7, o) << 28)
                    | (cc & 0x0FFFFFFF);
        }
        int getValue(int idx)
        {
            // Example with n_ = 6: idx 9 reads ring 2 side 1, while idx 24 or -1 returns the
            // center.
            if(idx < 0 || idx >= (n_ << 2))
                return cell0_;
            return getValue(idx >> 2, idx & 3);
        }
        void setValue(int idx, int cc)
        {
            // An index at or past n_ * 4 reaches setValue(vx, e, cc), which writes the center.
            setValue(idx >> 2, idx & 3, cc);
        }
        int getValue(int vx, int e)
        {
            return vx < n_ ? cells_[e][vx] : cell0_;
        }
        void setValue(int vx, int e, int cc)
        {
            if(vx < n_)
                cells_[e][vx] = cc;
            else
                setCenter(cc, e);
        }
    }
}
