/*
 * Builds and paints the polygon model of a cube whose faces are cut into diagonal slices. The
 * constructor sizes per-face polygon blocks from numPieces_. init() passes vertices and index
 * tables to C48Shape, then sort() fixes the paint order and records where two background groups
 * start. Callers set highlight and motion masks with clearBorderMask, setBorderMask and
 * setFaceMask. draw() walks the polygon groups in that same order, picking each color from the
 * masks or a sticker buffer, and drawSlide() repaints the background groups.
 */
package jzzz;

import jgeo.CVector3D;

class CDiagonalSlideCubeShape extends C48Shape implements CMathConstants {

    /**
     * Polygons per face, summed in the constructor: 11*4 + 3*4 + 6*8 + 2*8 + 2*8 = 136. Types
     * below 4 have 4 copies per face and the rest have 8.
     */
    private int n_ = 0;

    /**
     * One short per face holding four nibbles, one per quarter of the face. Bits 0, 1 and 2 of a
     * nibble each gate a polygon group in draw(). Rebuilt by setFaceMask.
     */
    private short[] faceMasks_ = new short[6];
    /**
     * Bits 0..5 mark faces, 6..13 vertices and 14..25 edges, matching the first 26 polygons
     * painted in draw(). A set bit switches that polygon to color 2.
     */
    private int vmask_;
    /**
     * The b and c masks use one bit per face corner, bit (face << 2) + corner, so 24 bits are
     * used. b masks pick color 2 in draw(); c masks decide whether a group belongs to the still
     * pass or the moving pass.
     */
    private int bmask0_;
    private int bmask12_;
    private int bmask3_;
    private int bmask4_;
    private int cmask1_;
    private int cmask2_;
    private int cmask3_;
    private int cmask4_;
    private int cmask5_;
    private int cmask6_;

    /**
     * Positions in the sorted order where the two 24-polygon groups repainted by drawSlide()
     * begin; set by sort().
     */
    private int bgoff0_;
    private int bgoff1_;

    private static final int ec0_ = 0;
    private static final int ec1_ = 1;
    private static final int hc_  = 2;

    /**
     * Polygons per piece type 0..7; a zero type adds no polygons.
     */
    private static final int[] numPieces_ = { 0, 11, 3, 0, 6, 2, 2, 0};

    private static final int[] pieces_ = {
        393223, 395015, 395018, 393226,
        393226, 395018, 395019, 393227,
        393227, 395019, 395021, 393229,
        393221, 395013, 395015, 393223,
        393216, 395008, 395013, 393221,
        327680, 328448, 395008, 393216,
        393472, 393216, 393218, 393474,
        393225, 393228, 403212, 403209,
        393228, 393229, 403213, 403212,
        393741, 327937, 328193, 394509,
        393997, 394253, 394244, 393988,
        327681, 393475, 393474, 393218,

        393219, 327680, 393216, 393217,
        393473, 393472, 196608, 393220,
        393225, 403209, 403204, 393217,
        393216, 393221, 393218, 393222,
        393219, 393225, 393220, 393224,
        393228, 393227, 393229, 393219,
        393220, 327681, 196608, 327681,
        393220, 393224, 393222, 393223,
        393226, 393219, 393223, 393226,
        393220, 393223, 393222, 393218,
        393217, 393221, 393226, 393227,
        393228, 393225, 393224,
    };

    /**
     * Start of each type's block inside one face's range, after the 26 shared face, vertex and
     * edge polygons: 26, 26, 70, 82, 82, 130, 146, 162.
     */
    private int[] pieceOffsets_ = new int[8];

    /**
     * Gap width relative to c; init() scales it to w = c*w_.
     */
    static final float w_ = 3f/128;

    CDiagonalSlideCubeShape()
    {
        for (int i = 0; i < 8; i++) n_ += numPieces_[i] * ((i < 4) ? 4 : 8);
        
        // polygons of the 6 faces, 8 vertices and 12 edges come first
        pieceOffsets_[0] = 6 + 8 + 12;
        // Each offset is the previous one plus that type's count times its copies: shift 2 gives 4
        // copies, shift 3 gives 8.
        for (int i = 0; i < 7; i++) pieceOffsets_[i + 1] = pieceOffsets_[i] + (numPieces_[i] << ((i < 4) ? 2 : 3));
    }

    void init()
    {
        double c = 0.5773502691896257;
        // All vertices but 0 lie on the plane z = c and are offset by multiples of w to leave thin
        // gaps.
        double w = c*w_;

        CVector3D v0 = new CVector3D(-c,  c,  c);
        CVector3D v1 = new CVector3D( 0,  0,  c);
        CVector3D v2 = new CVector3D( 0,  c,  c);

        CVector3D[] Vertices = {
      /*  0 */   new CVector3D(-w, c - w/2, c - w/2),
      /*  1 */   new CVector3D( 0,       w,        c),
      /*  2 */   new CVector3D( 0, c  - w,         c),
      /*  3 */   new CVector3D(-w,   2*w,          c),
      /*  4 */   new CVector3D(-w,   c/2-w,        c),
      /*  5 */   new CVector3D(-w,   c/2+w,        c),
      /*  6 */   new CVector3D(-w, c-2*w,          c),
      /*  7 */   new CVector3D(-2*w, c  -w,        c),

      /*  8 */   new CVector3D(-c/2+2*w, c/2-w,    c),
      /*  9 */   new CVector3D(-c/2+2*w, c/2+w,    c),
      /* 10 */   new CVector3D(-c/2+w,   c/2,      c),
      /* 11 */   new CVector3D(-c/2+w,   c/2+2*w,  c),
      /* 12 */   new CVector3D(-c/2+w,   c -w,     c),
      /* 13 */   new CVector3D(-c/2,     c/2+w,  c),
      /* 14 */   new CVector3D(-c/2-w,   c/2+2*w,  c),
      /* 15 */   new CVector3D(-c/2-w,   c -w,     c),

      /* 16 */   new CVector3D(-c  +2*w, c  -w,    c)

        };

        setNumPieces(numPieces_);

        int o0 = 1;
        int o1 = 0;
        int o2 = 2;
        int o3 = 14;
        int[] codes0 = new int[] {(1 << 30) | 1, 5 << 16};
        int[] codes1 = new int[] {(1 << 30) | 2, 204800, 332545};
        int[] codes2 = new int[] {(1 << 30) | 2, 393229, 395021};
        // Packs the low nibble of each codes array's first entry: 2 | 2 << 8 | 1 << 16 = 0x10202.
        super.init(0, o0, o1, o2, o3, codes2[0] & 0xf | ((codes1[0] & 0xf) << 8) | ((codes0[0] & 0xf) << 16), 0, Vertices);

        super.setIndices(codes0, codes2, codes1, null, null, null, pieces_, false);
        
        // sort() sizes its order array from numPolygons_, so it runs last.
        sort();
    }

    /**
     * Polygon number = face block n_*face + type offset + copy num times the type's count +
     * polygon n. Example: getPieceNo(1, 2, 0, 3) = 0 + 26 + 11*3 + 2 = 61. num stays within 0..3
     * for types below 4 and 0..7 otherwise.
     */
    int getPieceNo(int type, int n, int face, int num)
    {
        return n_*face + pieceOffsets_[type] + numPieces_[type]*num + n;
    }

    /**
     * Resets all border and c masks plus faceMasks_. setBorderMask only ORs bits in, so call this
     * before marking a new selection.
     */
    void clearBorderMask()
    {
        int i;
        for (i = 0; i < 6; i++) faceMasks_[i] = 0;
        bmask4_ = bmask3_ = bmask12_ = bmask0_ = vmask_ = cmask6_ = cmask5_ = cmask4_ = cmask3_ = cmask2_ = cmask1_ = 0;
    }

    /**
     * For each face j = GetVFLink(type, i), marks face j, the linked vertex and two edges of j in
     * vmask_. It also marks corners of j in the b masks: x1 and x2 are the corners beside corner
     * k, x0 the corner across from it. For face 5 - GetVFLink(type, (i+2)%3), corners are taken
     * relative to 7 - type and only x0 and x1 are added. Bits accumulate across calls.
     */
    void setBorderMask(int type)
    {
        int face = type;
        int i, j, k;
        for (i = 0; i < 3; i++) {
            j = GetVFLink(face, i);
            vmask_ |= 1 << j;
            vmask_ |= 1 << (6 + GetVVLink(face, i));
            k = GetVertexIndex(j, face);
            // The edges at corners k+1 and k+2 of face j go to bits 14 + edge.
            vmask_ |= 1 << (14 + GetFELink(j, (k + 1)&3));
            vmask_ |= 1 << (14 + GetFELink(j, (k + 2)&3));
            int x1 = 1 << ((j << 2) + ((k + 1)&3));
            int x0 = 1 << ((j << 2) + ((k + 2)&3));
            int x2 = 1 << ((j << 2) + ((k + 3)&3));
            bmask0_ |= x0 | x1 | x2;
            bmask12_ |= x1 | x2;
            bmask3_ |= x0;
            bmask4_ |= x1;
            j = 5 - GetVFLink(face, (i + 2)%3);
            k = GetVertexIndex(j, 7 - face);
            x1 = 1 << ((j << 2) + ((k + 1)&3));
            x0 = 1 << ((j << 2) + ((k + 2)&3));
            x2 = 1 << ((j << 2) + ((k + 3)&3));
            bmask0_ |= x0;
            bmask3_ |= x0;
            bmask4_ |= x1;
        }
    }

    /**
     * Recomputes the c masks for one slide around index face and rebuilds faceMasks_ from codes,
     * which needs at least 12 entries.
     */
    void setFaceMask(int face, int[] codes)
    {
        int i, j, k;
        cmask6_ = cmask5_ = cmask4_ = cmask3_ = cmask2_ = cmask1_ = 0;

        {
        int x1, x0, x2;

        for (i = 0; i < 3; i++) {
            j = GetVFLink(face, i);
            k = GetVertexIndex(j, face);
            x1 = 1 << ((j << 2) + ((k + 1) & 3));
            x0 = 1 << ((j << 2) + ((k + 2) & 3));
            x2 = 1 << ((j << 2) + ((k + 3) & 3));
            j = 5 - GetVFLink(face, (i + 2)%3);
            k = GetVertexIndex(j, (7 - face));
        }

        {        
        for (i = 0; i < 6; i++) faceMasks_[i] = 0;
        int ff, fe, xff, xfe;
        for (i = 0; i < 12; i++) {
            // Bits 3..5 give the face, bits 0..1 the quarter, bit 2 the kind. Example, code 13:
            // face 1, quarter 1, bit 2 set. So faceMasks_[1] gets 2 << 4, and the neighbour across
            // that quarter's edge gets 4 in the nibble where it sees face 1.
            ff = (codes[i]&63) >> 3;
            fe = codes[i]&3;

            // With bit 2 clear, only this quarter's first group joins the moving pass. With bit 2
            // set, a group shared by two faces is marked on both sides, and GetFFIndex gives the
            // quarter on the neighbour.
            if ((codes[i] & 4) == 0) {
                faceMasks_[ff] |= (1 << (fe << 2));
            }
            else {
                xff = GetFFLink(ff, fe);
                xfe = GetFFIndex(xff, ff);
                faceMasks_[ff] |= (2 << (fe << 2));
                faceMasks_[xff] |= (4 << (xfe << 2));
            }
        }
        
        // Each face around the slide adds its corner bits to the c masks; a set c bit moves that
        // group from the still pass to the moving pass of draw().
        for (i = 0; i < 3; i++) {
            j = GetVFLink(face, i);
            k = GetVertexIndex(j, face);
            x1 = 1 << ((j << 2) + ((k + 1) & 3));
            x0 = 1 << ((j << 2) + ((k + 2) & 3));
            x2 = 1 << ((j << 2) + ((k + 3) & 3));
            cmask2_ |= (x0);
            cmask3_ |= (x1);
            cmask4_ |= (x0);
            cmask5_ |= (x0 | x1);
            cmask6_ |= (x1);
            
            j = 5 - GetVFLink(face, (i + 2)%3);
            k = GetVertexIndex(j, (7 - face));
            x1 = 1 << ((j << 2) + ((k + 1) & 3));
            x0 = 1 << ((j << 2) + ((k + 2) & 3));
            x2 = 1 << ((j << 2) + ((k + 3) & 3));
            cmask1_ |= (x0);
            cmask6_ |= (x0);
        }

        }

        }
    }

    void apply(float[] buffer)
    {
        super.apply(buffer);
    }

    void draw(byte[] buffer)
    {
        draw(buffer, false);
    }

    /**
     * With moving, only the groups that the masks hide from the plain draw are painted, so a
     * twist draws them again under its own matrix.
     */
    void draw(byte[] buffer, boolean moving)
    {
        int i;
        int v;
        // Face, vertex and edge polygons 0..25 are painted only in the still pass. Faces default
        // to 1, vertices and edges to 0, and a vmask_ bit switches to 2.
        if (!moving) {
        for (i = 0; i < 6; i++) {
            v = vmask_ & (1 << i);
            paint((v != 0) ? 2 : 1, i, i);
        }
        for (i = 0; i < 8; i++) {
            v = vmask_ & (1 << (6 + i));
            paint((v != 0) ? 2 : 0, 6 + i, 6 + i);
        }
        for (i = 0; i < 12; i++) {
            v = vmask_ & (1 << (14 + i));
            paint((v != 0) ? 2 : 0, 14 + i, 14 + i);
        }
        }

        // Sticker polygons follow those 26. Each face has four quarters of 8 polygons with colors
        // read from buffer at q*32 + q1*8, so buffer needs 192 entries.
        int o = 6 + 8 + 12;
        {
        boolean b;
        for (int q = 0; q < 6; q++) {
            int v0 = faceMasks_[q];
            for (int q1 = 0; q1 < 4; q1++) {
                int q0 = (q << 5) + (q1 << 3);
                // A group is drawn when its bit is clear in the still pass or set in the moving
                // pass, so each group appears in exactly one of the two passes.
                b = ((v0 & 1) == 0) != moving;
                if (b) {
                    // Sticker values are offset by 4, above the 0..2 codes used elsewhere.
                    paint(4 + buffer[q0 + 0], o + 0, o + 0);
                    paint(4 + buffer[q0 + 1], o + 1, o + 1);
                    paint(4 + buffer[q0 + 4], o + 4, o + 4);
                    paint(4 + buffer[q0 + 5], o + 5, o + 5);
                }
                
                b = ((v0 & (1 << 1)) == 0) != moving;
                if (b) {
                    paint(4 + buffer[q0 + 2], o + 2, o + 2);
                    paint(4 + buffer[q0 + 3], o + 3, o + 3);
                }

                b = ((v0 & (1 << 2)) == 0) != moving;
                if (b) {
                    paint(4 + buffer[q0 + 6], o + 6, o + 6);
                    paint(4 + buffer[q0 + 7], o + 7, o + 7);
                }

                o += 8;
                v0 >>= 4;
            }
        }
        }

        // Each remaining loop covers 24 corners with bit m1 = 1 << i. Each advances o by its group
        // width (1, 2, 3, 4, 4, 5, 2, 3), the same widths sort() lays out, ending at 794.
        i = 0;
        int m1 = 1;
        while(i < 24) {
            if (!moving)
            paint(((bmask0_ & m1) != 0) ? 2 : 1, o, o);
            i++;
            o++;
            m1 += m1;
        }
        i = 0;
        m1 = 1;
        while(i < 24) {
            // The cmask bit moves the pair between passes; bmask12_ chooses its highlight color.
            if (((cmask1_ & m1) == 0) != moving) {
                paint(((bmask12_ & m1) != 0) ? 2 : 1, o + 0, o + 1);
            }
            i++;
            o += 2;
            m1 += m1;
        }
        i = 0;
        m1 = 1;
        while(i < 24) {
            if (((cmask2_ & m1) == 0) != moving) {
                    paint(((bmask12_ & m1) != 0) ? 2 : 1, o + 0, o + 2);
            }
            i++;
            o += 3;
            m1 += m1;
        }
        i = 0;
        m1 = 1;
        while(i < 24) {
            if (((cmask3_ & m1) == 0) != moving) {
                // Without the highlight bit, the first three polygons fall back to color 1 and the
                // fourth to 0.
                paint(((bmask3_ & m1) != 0) ? 2 : 1, o + 0, o + 2);
                paint(((bmask3_ & m1) != 0) ? 2 : 0, o + 3, o + 3);
            }
            i++;
            o += 4;
            m1 += m1;
        }
        i = 0;
        m1 = 1;
        while(i < 24) {
            if (((cmask4_ & m1) == 0) != moving) {
                paint(((bmask4_ & m1) != 0) ? 2 : 1, o + 0, o + 2);
                paint(((bmask4_ & m1) != 0) ? 2 : 0, o + 3, o + 3);
            }
            i++;
            o += 4;
            m1 += m1;
        }
        i = 0;
        m1 = 1;
        while(i < 24) {
            if (((cmask5_ & m1) == 0) != moving) {
                paint(1, o, o + 4);
            }
            i++;
            o += 5;
            m1 += m1;
        }
        i = 0;
        m1 = 1;
        while(i < 24) {
            if (((cmask6_ & m1) == 0) != moving) {
                paint(1, o + 0, o + 1);
            }
            i++;
            o += 2;
            m1 += m1;
        }
        i = 0;
        m1 = 1;
        while(i < 24) {
            // This last group is never moved or highlighted.
            if (!moving)
            paint(0, o + 0, o + 2);
            i++;
            o += 3;
            m1 += m1;
        }
    }

    /**
     * For each face j linked to type, paints with color 1 the corner k polygon in the bgoff0_
     * group. It also paints, on face 5 - j, the corner seen from 7 - type in the bgoff1_ group.
     * The index (j << 2) + k follows the face-major order sort() used.
     */
    void drawSlide(int type)
    {
        int i, j, k, o;
        for (i = 0; i < 3; i++) {
            j = GetVFLink(type, i);
            k = GetVertexIndex(j, type);
            o = bgoff0_ + (j << 2) + k;
            paint(1, o, o);
            j = 5 - j;
            k = GetVertexIndex(j, 7 - type);
            o = bgoff1_  + (j << 2) + k;
            paint(1, o, o);
        }
    }

    /**
     * Builds pp, the paint order: the 26 shared polygons, then groups of 192, 24, 48, 72, 96, 96,
     * 120, 48 and 72 that match draw(), then two 24-polygon groups starting at 794 and 818. j
     * tracks the next free slot.
     */
    private void sort()
    {
        short[] pp = new short[numPolygons_];
        int i, j, k, n, o, q;
        j = 26;
        for (k = 0; k < 26; k++) pp[k] = (short)k;
        j = sort(pp, j, 4, 0, 3);
        j = sort(pp, j, 1, 0, 0);
        n = 1;
        for (i = 0; i < 6; i++) {
            for (k = 0; k < 4; k++) {
                pp[j++] = (short)getPieceNo(n, 1, i, k);
                pp[j++] = (short)getPieceNo(n, 2, i, k);
            }
        }
        j = sort(pp, j, n, 3, 5);
        // Even copies come first, then odd copies, each giving two type 5 and two type 4 polygons;
        // hence draw() has two separate 4-wide loops.
        for (i = 0; i < 6; i++) {
            for (k = 0; k < 8; k+=2) {
                pp[j++] = (short)getPieceNo(5, 0, i, k);
                pp[j++] = (short)getPieceNo(5, 1, i, k);
                pp[j++] = (short)getPieceNo(4, 4, i, k);
                pp[j++] = (short)getPieceNo(4, 5, i, k);
            }
        }
        for (i = 0; i < 6; i++) {
            for (k = 1; k < 8; k+=2) {
                pp[j++] = (short)getPieceNo(5, 0, i, k);
                pp[j++] = (short)getPieceNo(5, 1, i, k);
                pp[j++] = (short)getPieceNo(4, 4, i, k);
                pp[j++] = (short)getPieceNo(4, 5, i, k);
            }
        }
        for (i = 0; i < 6; i++) {
            for (k = 0; k < 4; k++) {
                pp[j++] = (short)getPieceNo(1, 6, i, k);
                pp[j++] = (short)getPieceNo(2, 0, i, k);
                pp[j++] = (short)getPieceNo(2, 1, i, k);
                pp[j++] = (short)getPieceNo(6, 0, i, (k << 1) + 0);
                pp[j++] = (short)getPieceNo(6, 0, i, (k << 1) + 1);
            }
        }
        for (i = 0; i < 6; i++) {
            for (k = 0; k < 4; k++) {
                pp[j++] = (short)getPieceNo(6, 1, i, (k << 1) + 0);
                // Pairs copy 2k on face i with an odd copy on neighbour q, at the slot where q
                // sees i, so one draw() pair spans two faces. & 7 keeps the copy within 0..7.
                q = GetFFLink(i, k);
                o = (GetFFIndex(q, i) << 1) + 1;
                o &= 7;
                pp[j++] = (short)getPieceNo(6, 1, q, o);
            }
        }
        for (i = 0; i < 6; i++) {
            for (k = 0; k < 4; k++) {
                pp[j++] = (short)getPieceNo(1, 7, i, k);
                pp[j++] = (short)getPieceNo(1, 8, i, k);
                pp[j++] = (short)getPieceNo(2, 2, i, k);
            }
        }
        // Keeps each group's start before sort() advances j.
        k = j;
        j = sort(pp, j, 1, 9, 9);
        bgoff0_ = k;
        k = j;
        j = sort(pp, j, 1, 10, 10);
        bgoff1_ = k;

        sortPieceIndices(pp);
    }

    /**
     * Same walk with no rotation of the starting copy.
     */
    private int sort(short[] faces, int o, int type, int hc_off, int hc_off1)
    {
        return sort(faces, o, type, hc_off, hc_off1, 0);
    }

    /**
     * Walks every face, every copy k (4 or 8 by type) rotated by po, and polygons hc_off..hc_off1
     * inclusive. It writes getPieceNo into faces from o and returns the next free index. Example:
     * po = 1 for type 4 maps k = 7 to copy (7+1)&7 = 0.
     */
    private int sort(short[] faces, int o, int type, int hc_off, int hc_off1, int po)
    {
        int i, j, k, n;
        for (i = 0; i < 6; i++) {
            for (k = 0; k < ((type < 4) ? 4 : 8); k++) {
                n = (k + po) & ((type < 4) ? 3 : 7);
                for (j = hc_off; j <= hc_off1; j++) {
                    faces[o++] = (short)getPieceNo(type, j, i, n);
                }
            }
        }
        return o;
    }

    /**
     * Builds and initializes one shape, printing nothing.
     */
    public static void main(String args[])
    {
        CDiagonalSlideCubeShape shape = new CDiagonalSlideCubeShape();
        shape.init();
    }

    void test()
    {
    }
}
