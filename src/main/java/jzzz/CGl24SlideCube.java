/*
 * Draws a cube puzzle whose faces are split into quarters of four facelets, and animates rows of
 * facelets sliding across a face edge. Init maps a small set of template points, rotated onto
 * every face and quarter, to shared sphere vertices and caches their float offsets in per-part
 * index tables. Draw transforms those shared vertices once per frame and then paints the layers in
 * order: frames, body, split segments coloured from the sm masks, and finally the coloured
 * facelets. While the twist flag in state_ is set, the quarters being moved are painted over by
 * erasePiece, and drawSlide draws their facelets at the current animation phase. Init must run
 * before Draw or SetCurDot, because both read tables that Init fills.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl24SlideCube extends CGlHexa {

    private C24SlideCube cube_;
    /**
     * Holds the de-duplicated vertex set on the sphere; every index table in this class stores
     * offsets into vertices_, which Draw refills from it.
     */
    private C48Sphere_ sphere_ = new C48Sphere_();
    /**
     * One colour per facelet, indexed f*16+s (6 faces × 16), and drawn as colour table entry 4 +
     * value.
     */
    private byte[] colors_ = new byte[96];
    private float[] vertices_ = null;

    public CGl24SlideCube(IObj3D parent, C24SlideCube cube) {
        super(parent);
        SetColorTable(0);
        cube_ = cube;

        // Sets the coordinates that stay fixed for all 13 vertices of each of the four slide
        // vertex sets; setSlideVertices overwrites only the remaining coordinates each frame.
        for (int i = 0; i < 39; i += 3) {
            vertices2_[2][i + 2] = vertices2_[1][i + 2] = 1;
            vertices2_[0][i + 1] = vertices2_[0][i + 2] = 1;
            vertices2_[3][i + 0] = -1;
            vertices2_[3][i + 2] = 1;
        }
    }

    private double s0_ = 1.025;
    private final double bw_ = .03125;

    private final CVector3D vo0_ = new CVector3D(-s0_, s0_, s0_);
    private final CVector3D vi0_ = new CVector3D(-1, 1, 1);
    private final CVector3D p30_ = new CVector3D(-1 + .75, 1, 1);
    private final CVector3D p31_ = new CVector3D(-1 + .5, 1, 1);
    private final CVector3D p32_ = new CVector3D(-1 + .25, 1, 1);

    private final CVector3D p40_ = new CVector3D(-1 + .75, 1 - .75, 1);
    private final CVector3D p41_ = new CVector3D(-1 + .5, 1 - .5, 1);
    private final CVector3D p42_ = new CVector3D(-1 + .25, 1 - .25, 1);
    /**
     * Inner corner of the frame border: inset by bw_ and then scaled by s0_ like vo0_, so the
     * border lies just outside the unit face.
     */
    private final CVector3D p43_ = new CVector3D(-(1 - bw_),  1 - bw_, 1).mul(s0_);

    private final CVector3D p50_ = new CVector3D( .0, .5, 1);
    private final CVector3D p60_ = new CVector3D(-.25, .75, 1);

    /**
     * faceIndices_[f][s] holds the four vertex offsets of facelet s on face f, where s&3 picks the
     * quad shape and s>>2 the quarter.
     */
    private short[][][] faceIndices_ = new short[6][16][4];
    private short[][][] frames_ = new short[6][4][4];    // vo0,p43
    private short[][] centers_ = new short[6][4];         // ..p40
    private short[][][] corners_ = new short[6][4][4];
    private short[][][] edges_ = new short[6][4][4];
    private short[][][] splits0_ = new short[6][4][5];
    private short[][][] splits1_ = new short[6][4][5];
    private short[][][] splits2_ = new short[6][4][5];

    /**
     * Row layout: entries 0..2 give one bit per face quarter (bit f*4+a) for the three split
     * segments, and entry 3 marks the quarters that are erased during a twist.
     */
    private int[][] splitMasks_;
    /**
     * Indexed by (slideNo<<2)+row and used by drawSlide to place each sliding row.
     */
    private CMatrix3F[] matrices_ = new CMatrix3F[24];

    private int sm0_;
    private int sm1_;
    private int sm2_;

    /**
     * Four vertex sets of 13 xyz points each, in the plane of the face being slid; the first index
     * is the f value decoded from slideInfo_.
     */
    private float[][] vertices2_ = new float[4][39];

    @Override
    public void Init() {
        // Fetched here, so SetCurDot and the twist drawing path depend on Init having run first.
        splitMasks_ = cube_.getSplitMasks();

        CVector3D[] other = {vo0_, vi0_, p30_, p31_, p32_, p40_, p41_, p42_, p43_, p50_, p60_ };

        vertices_ = new float[6 * sphere_.init(other, other.length, Math.sqrt(1 / 3.)) ];

        for (int f = 0; f < 6; f++) {
            for (int s = 0; s < 16; s++) {
                // The loop splits s into shape s&3 and quarter s>>2; for example, s=6 is shape 2
                // in quarter 1.
                findIndex(f, s & 3, s >> 2, faceIndices_[f][s]);
            }
        }

        for (int f = 0; f < 6; f++) {
            for (int a = 0; a < 4; a++) {
                // Each template point is rotated by the orientation for face f and quarter a, so
                // one point yields 24 vertices.
                centers_[f][a] = findIndex(p40_, f, a);            // center

                // Each split segment is stored as five points, which Draw renders as two triangles
                // (points 0-1-2 and 2-3-4).
                splits0_[f][a][0] = findIndex(p60_, f, a);            // split edge
                splits0_[f][a][1] = findIndex(p60_.negateX(), f, a);
                splits0_[f][a][2] = findIndex(p50_, f, a);
                splits0_[f][a][3] = findIndex(p40_.negateX(), f, a);
                splits0_[f][a][4] = findIndex(p40_, f, a);
                splits1_[f][a][0] = findIndex(p30_, f, a);

                splits1_[f][a][1] = findIndex(p60_, f, a);
                splits1_[f][a][2] = findIndex(p31_, f, a);
                splits1_[f][a][3] = findIndex(p42_, f, a);
                splits1_[f][a][4] = findIndex(p32_, f, a);

                splits2_[f][a][0] = findIndex(p32_.negateX(), f, a);
                splits2_[f][a][1] = findIndex(p42_.negateX(), f, a);
                splits2_[f][a][2] = findIndex(p31_.negateX(), f, a);
                splits2_[f][a][3] = findIndex(p60_.negateX(), f, a);
                splits2_[f][a][4] = findIndex(p30_.negateX(), f, a);

                corners_[f][a][0] = findIndex(vi0_, f, a);
                corners_[f][a][1] = findIndex(p32_, f, a);
                corners_[f][a][2] = findIndex(p42_, f, a);
                corners_[f][a][3] = findIndex(p32_.negateX().rot90Z(1), f, a);

                edges_[f][a][0] = findIndex(p30_, f, a);
                edges_[f][a][1] = findIndex(p30_.negateX(), f, a);
                edges_[f][a][2] = findIndex(p60_.negateX(), f, a);
                edges_[f][a][3] = findIndex(p60_, f, a);

                frames_[f][a][0] = findIndex(vo0_, f, a);
                frames_[f][a][1] = findIndex(vo0_.negateX(), f, a);
                frames_[f][a][2] = findIndex(p43_.negateX(), f, a);
                frames_[f][a][3] = findIndex(p43_, f, a);
            }
        }

        for (int x = 0; x < 24; x++) {
            // Uniform scale factor; the orientation matrix and then mv_ are multiplied on after
            // it.
            matrices_[x] = new CMatrix3F(Math.sqrt(1 / 3.) * (1 + s0_) / 2);

            matrices_[x].mul_(CCubeBase.getOrientMatrix(x));

            matrices_[x].mul_(CCubeBase.mv_);
        }
    }

    private short findIndex(CVector3D v, int f, int a) {
        CMatrix3D m = getOrientMatrix(f, a);

        // Multiplying by 3 turns a vertex number into the offset of its x component in a packed
        // xyz float array.
        return (short) (sphere_.vectorToIndex(v.mul(m)) * 3);
    }

    // vertex indices of quad p within quarter a of face f
    private void findIndex(int f, int p, int a, short[] r) {
        // Each of the four quad shapes shares p41_ as its first point, so every facelet in a
        // quarter meets at that point.
        CVector3D[][] rr = {
                {p41_, p42_, p31_, p60_},
                {p41_, p60_, p50_, p40_},
                {p41_, p40_, p50_.rot90Z(1), p60_.negateX().rot90Z(1) },
                {p41_, p60_.negateX().rot90Z(1), p31_.negateX().rot90Z(1), p42_ },
        };

        CMatrix3D m = getOrientMatrix(f, a);

        for (int x = 0; x < 4; x++) {
            r[x] = (short) (sphere_.vectorToIndex(rr[p][x].mul(m)) * 3);

            // A negative offset means the rotated point was not found in the sphere's vertex set;
            // the code logs the face, shape, quarter and corner, then stops the program.
            if (r[x] < 0) {
                CTracer.println("findIndex error " + f + "," + p + "," + a + "," + x);
                System.exit(0);
            }
        }
    }

    @Override
    public void Draw() {
        CMatrix3D m = new CMatrix3D();

        SetDrawMatrices(new CMatrix3D(), m);

        CMatrix3F m2 = new CMatrix3F(m);

        // All shared vertices are transformed in a single call, so every polygon drawn below reads
        // the same up-to-date positions.
        sphere_.apply(m2.m_, vertices_);

        CGL.setColor_(0);
        for (int f = 0; f <= 5; f++) {
            for (int s = 0; s < 4; s++) {
                CGL.drawPolygon_(vertices_, frames_[f][s], 0, 4);
            }

        }

        CGL.setColor_(1);
        for (int f = 0; f <= 5; f++) {
            CGL.drawPolygon_(vertices_, centers_[f], 0, 4);
            for (int s = 0; s < 4; s++) {
                CGL.drawPolygon_(vertices_, corners_[f][s], 0, 4);
                CGL.drawPolygon_(vertices_, edges_[f][s], 0, 4);
            }
        }

        // mask walks bit f*4+a in the same order as the loops; a set bit paints that segment with
        // colour 0, otherwise colour 1.
        int mask = 1;
        for (int f = 0; f <= 5; f++) {
            for (int a = 0; a < 4; a++, mask <<= 1) {
                CGL.setColor_((sm0_ & mask) == 0 ? 1 : 0);

                CGL.drawPolygon_(vertices_, splits0_[f][a], 0, 3);
                CGL.drawPolygon_(vertices_, splits0_[f][a], 2, 3);

                CGL.setColor_((sm1_ & mask) == 0 ? 1 : 0);

                CGL.drawPolygon_(vertices_, splits1_[f][a], 0, 3);
                CGL.drawPolygon_(vertices_, splits1_[f][a], 2, 3);

                CGL.setColor_((sm2_ & mask) == 0 ? 1 : 0);

                CGL.drawPolygon_(vertices_, splits2_[f][a], 0, 3);
                CGL.drawPolygon_(vertices_, splits2_[f][a], 2, 3);
            }
        }

        // Bit 0x40000000 is set by TwistAnimation; when it is clear, all 96 facelets are drawn in
        // place.
        if ((state_ & 0x40000000) == 0) {
            for (int f = 0; f <= 5; f++) {
                int ii = f * 16;

                for (int s = 0; s < 16; s++) {
                    CGL.setColor_(4 + colors_[ii + s]);

                    CGL.drawPolygon_(vertices_, faceIndices_[f][s], 0, 4);
                }
            }
        } else {
            int mask2 = 1;
            for (int f = 0; f <= 5; f++) {
                int ii = f * 16;
                for (int s = 0; s < 16; s += 4, mask2 <<= 1) {
                    // A quarter whose bit is set in entry 3 of the current twist's mask row is
                    // covered over here and redrawn by drawSlide instead.
                    if ((splitMasks_[twistNo_][3] & mask2) == 0) {
                        for (int k = 0; k < 4; k++) {
                            CGL.setColor_(4 + colors_[ii + s + k]);

                            CGL.drawPolygon_(vertices_, faceIndices_[f][s + k], 0, 4);
                        }
                    } else {
                        erasePiece(f, s);
                    }
                }
            }

            // Normalises the timer angle to 0..1 over the quarter turn; for example, phase_ = π/4
            // gives 0.5, and phase_ = -1 draws the end position.
            drawSlide(twistTimer_.phase_ == -1 ? 1 : (float) (twistTimer_.phase_ / (Math.PI / 2)));
        }

        DrawArrows();
    }

    private void erasePiece(int f, int s) {
        // Takes the second point of each of the quarter's four quads to build one quad, and paints
        // it in colour 0 to hide the facelets there.
        short[] p = {faceIndices_[f][s + 0][1], faceIndices_[f][s + 1][1], faceIndices_[f][s + 2][1], faceIndices_[f][s + 3][1] };

        CGL.setColor_(0);
        CGL.drawPolygon_(vertices_, p, 0, 4);

        int f2 = s >> 2;
        // ref0 is the split bit of this quarter and ref1 that of the previous quarter ((f2+3)&3);
        // for example, f2=0 uses quarter 3.
        int ref0 = 1 << ((f << 2) | f2);
        int ref1 = 1 << ((f << 2) | ((f2 + 3) & 3));

        int[] rr = {
                (ref0 & sm1_) == 0 ? 1 : 0,
                (ref0 & sm0_) == 0 ? 1 : 0,
                (ref1 & sm0_) == 0 ? 1 : 0,
                (ref1 & sm2_) == 0 ? 1 : 0};

        // Because s is a multiple of 4, ii equals s, so the triangles are taken from the same
        // quarter's quads.
        int ii = (f2 << 2);

        for (int i = 0; i < 4; i++) {
            p[0] = faceIndices_[f][ii + i][1];
            p[1] = faceIndices_[f][ii + i][2];
            p[2] = faceIndices_[f][ii + i][3];

            CGL.setColor_(rr[i]);

            CGL.drawPolygon_(vertices_, p, 0, 3);
        }
    }

    /**
     * Nine 2D points in face units: point 0 is the centre of the sliding block, and points 5..8
     * are the centres of its four facelets.
     */
    private static final float[] v2d0_ = {-.5f, .5f,
            -.5f, 1.0f,
            0.0f, .5f,
            -.5f, 0.0f,
            -1.0f, .5f,
            -.75f, .75f,
            -.25f, .75f,
            -.25f, .25f,
            -.75f, .25f
    };

    private float[] vertices3_ = new float[13 * 3];

    private void drawSlide(float phase) {
        int s;

        // s is the quarter of the animation reached; for example, phase 0.6 gives s=2.
        if (phase < .5) {
            s = phase < .25 ? 0 : 1;
        } else {
            s = phase < .75 ? 2 : 3;
        }

        int sl = 0;

        // Each slideInfo_ entry packs f in bits 8 and up, slideNo in bits 2-4 and row in bits 0-1;
        // the list ends at -1.
        for (int i = 0; cube_.slideInfo_[i] != -1; i++) {
            int slideNo = (cube_.slideInfo_[i] >> 2) & 7;
            int row = (cube_.slideInfo_[i] >> 0) & 3;
            int f = cube_.slideInfo_[i] >> 8;

            // sl has one bit per f, so each vertex set is rebuilt only once per frame, even when
            // several rows share it.
            if ((sl & (1 << f)) == 0) {
                sl |= 1 << f;
                setSlideVertices(f, s, phase);
            }

            int eraseMask;
            int nVertices;

            // Only sets 0 and 3 use the extra clip vertices 9..12; sets 1 and 2 need only the nine
            // shifted points, which is 27 floats.
            if (f == 0 || f == 3) {
                nVertices = (s == 0 || s == 3) ? 33 : 39;

                if (f == 0) {
                    eraseMask = s == 0 ? 1 : s == 1 ? 11 : s == 2 ? 14 : 4;
                } else {
                    eraseMask = s == 0 ? 8 : s == 1 ? 13 : s == 2 ? 7 : 2;
                }
            } else {
                nVertices = 27;
                eraseMask = 0;
            }

            // Places the shared 2D slide geometry for this particular row before its facelets and
            // clips are drawn.
            CMatrix3_.apply_(matrices_[(slideNo << 2) + row].m_, vertices2_[f], vertices3_, nVertices);

            drawSlide(slideNo, row, eraseMask);

            switch (f) {
                case 0:
                case 3:
                    drawClip(slideNo, row, f, s);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Offsets into vertices3_ (vertex × 3): each quad joins the centre point 0 with points 5, 1
     * and 6 and so on, giving the four facelets around the centre.
     */
    private static final short[][] slideIndices_ = {
            {0, 15, 3, 18},
            {0, 18, 6, 21},
            {0, 21, 9, 24},
            {0, 24, 12, 15}};

    /**
     * Row layout: phase s, facelet within the row, a triangle from offset 2, a pentagon from
     * offset 5; the row {-1} ends the table.
     */
    private static short[][] clips0_ = {
            {0, 0, 3, 30, 27, 0, 15, 27, 30, 18},
            {1, 0, 0, 33, 36, 3, 18, 36, 33, 15},
            {1, 1, 18, 30, 36, 21, 0, 36, 30, 6},
            {1, 3, 15, 33, 27, 24, 12, 27, 33, 0},
            {2, 1, 21, 36, 30, 18, 6, 30, 36, 0},
            {2, 2, 0, 36, 33, 9, 24, 33, 36, 21},
            {2, 3, 24, 27, 33, 15, 0, 33, 27, 12},
            {3, 2, 9, 27, 30, 0, 21, 30, 27, 24},
            {-1}
    };

    private static short[][] clips3_ = {
            {0, 3, 12, 30, 27, 0, 24, 27, 30, 15},
            {1, 0, 15, 30, 36, 18, 0, 36, 30, 3},
            {1, 2, 24, 33, 27, 21, 9, 27, 33, 0},
            {1, 3, 0, 33, 36, 12, 15, 36, 33, 24},
            {2, 0, 18, 36, 30, 15, 3, 30, 36, 0},
            {2, 1, 0, 36, 33, 6, 21, 33, 36, 18},
            {2, 2, 21, 27, 33, 24, 0, 33, 27, 9},
            {3, 1, 6, 27, 30, 0, 18, 30, 27, 21},
            {-1}
    };

    private void drawClip(int slideNo, int row, int f, int phase) {
        // Same base as drawSlide: slideNo*16 + row*4, so cp[i][1] picks one of the row's four
        // facelets.
        int ii = (slideNo << 4) | (row << 2);
        short[][] cp = (f == 0 ? clips0_ : clips3_);

        for (int i = 0; cp[i][0] != -1; i++) {
            if (cp[i][0] == phase) {
                CGL.setColor_(4 + colors_[ii + cp[i][1]]);

                CGL.drawPolygon_(vertices3_, cp[i], 2, 3);
                CGL.drawPolygon_(vertices3_, cp[i], 5, 5);
            }
        }
    }

    private void drawSlide(int slideNo, int row, int eraseMask) {
        int ii = (slideNo << 4) | (row << 2);

        for (int i = 0; i < 4; i++) {
            CGL.setColor_(4 + colors_[ii + i]);

            if ((eraseMask & (1 << i)) == 0) {
                CGL.drawPolygon_(vertices3_, slideIndices_[i], 0, 4);
            }
        }
    }

    private void setSlideVertices(int f, int s, float d) {        // d=1..shift fully into position
        float[] v2 = vertices2_[f];

        float dx = 0;
        float dy = 0;

        switch (f) {
            case 0:
                dy = d;
                break;
            case 1:
                dx = d;
                break;
            case 2:
                dy = -d;
                break;
            default:
                dx = -d;
                break;
        }

        // Shifts each point by d and, for sets 0 and 3, folds any part past the edge onto the next
        // face; for example, f=0, d=0.75 moves (-.5, 1.0) to y=1.75, which becomes y=1, z=0.25.
        for (int i = 0, j = 0; i < 18; i += 2, j += 3) {
            v2[j] = v2d0_[i] + dx;
            v2[j + 1] = v2d0_[i + 1] + dy;

            switch (f) {
                case 0:
                    if (v2[j + 1] > 1) {
                        v2[j + 2] = 2 - v2[j + 1];
                        v2[j + 1] = 1;
                    } else {
                        v2[j + 2] = 1;
                    }
                    break;
                case 1:
                case 2:
                    break;
                case 3:
                    if (v2[j + 0] < -1) {
                        v2[j + 2] = 2 + v2[j + 0];
                        v2[j + 0] = -1;
                    } else {
                        v2[j + 2] = 1;
                    }
                // Case 3 reaches default, which only breaks.
                default:
                    break;
            }
        }

        switch (f) {
            case 1:
            case 2:
                return;
            default:
                break;
        }

        // Phases 2 and 3 reuse the geometry of phases 1 and 0, mirrored through d=1-d.
        if (s > 1) {
            s = 3 - s;
            d = 1 - d;
        }

        if (f == 0) {
            // Moves the x values of extra vertices 9 and 10 (offsets 27 and 30) apart by d;
            // vertices 11 and 12 are set only for s==1, which matches the 39-vertex count.
            v2[27] = -.5f - d;
            v2[30] = -.5f + d;

            if (s == 1) {
                v2[33] = -1 + d;
                v2[36] = -d;
            }
        } else {
            // Same as for set 0, but moves y values, because set 3 slides along x.
            v2[28] = .5f - d;
            v2[31] = .5f + d;

            if (s == 1) {
                v2[34] = d;
                v2[37] = 1 - d;
            }
        }
    }
//-------------------------------------------------------------------------

    private CVector3D ax_ = new CVector3D(0, 0, 1);

    @Override
    public void TwistAnimation(int unused, int twistNo, boolean dir) {
        twistDir_ = dir;
        twistNo_ = twistNo;

        double d = Math.PI / 2;

        // Marks a twist in progress so that Draw switches to the erase-and-slide path; the timer
        // runs a quarter turn about the z axis.
        state_ |= 0x40000000;
        twistTimer_.Init(ax_, d, 0);

        // Lets the cube fill slideInfo_, which drawSlide then reads on each frame.
        cube_.getSlideInfo(twistNo_, twistDir_);
    }

    @Override
    public boolean TwistTick() {
        return super.TwistTick();
    }

    @Override
    public void SetCurDot(int h, int dot) {
        // Both masks are cleared first, so a negative dot leaves no segment highlighted.
        splitInfo_ = -1;
        sm0_ = sm1_ = sm2_ = 0;

        if (dot >= 0) {
            // Clears bits 24-25 before the value is used as a row index into splitMasks_.
            splitInfo_ = (dot &= ~(3 << 24));
            setSplitMask(dot);
        }
    }

    private void setSplitMask(int splitInfo) {
        sm0_ = splitMasks_[splitInfo][0];
        sm1_ = splitMasks_[splitInfo][1];
        sm2_ = splitMasks_[splitInfo][2];
    }

    void setColors() {
        // Refreshes colors_ for the current orientation; Draw reads colors_ but does not refresh
        // it itself.
        cube_.getColors(getOrient(), colors_);
    }

    public static void main(String[] args) {
    }
}
