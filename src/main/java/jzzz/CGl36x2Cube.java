/*
 * Draws an animated 3D puzzle cube whose six faces are each cut into four quarters, and each
 * quarter is drawn as two pieces. Init builds template vertex arrays and 24 per-quarter placement
 * matrices once. Draw then draws the back faces, then either every quarter at rest or, while bit
 * 0x40000000 of state_ is set, the static faces plus drawTwist's moving pieces. Piece colours come
 * from colors_, which setColors fills with three bytes per quarter: two halves of the large piece
 * and one small piece. drawFace0 and drawFace2 decode those bytes and may split a piece between
 * two face colours.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl36x2Cube extends CGlHexa {
    /**
     * Border width: each outline point on the raised layer is pushed out by bw_ times its bws_
     * direction vector.
     */
    protected static final double bw_ = 0.05;
    protected static final double bw2_ = 0.035355339059327376;
    private static final float thickness_ = 0.05f;
    protected static final int backColor_ = 3;
    protected static final int borderColor0_ = 1;
    protected static final int borderColor1_ = 0;

    /**
     * Highlight colour for the back faces of the face selected by splitInfo_.
     */
    protected static final int hc_ = 2;
    protected static final CVector3D f1_ = new CVector3D(0.0, 0.0, 1.0);
    protected static final CVector3D v0_ = new CVector3D(-1.0, 1.0, 1.0);
    protected static final CVector3D e2_ = new CVector3D(0.0, 1.0, 1.0);
    /**
     * Sphere vertices, six floats per vertex as counted by sphere_.init; Draw rewrites them each
     * frame from the view matrix.
     */
    private float[] vertices0_ = null;
    protected C48Sphere_ sphere_ = new C48Sphere_();
    /**
     * Three colour bytes per quarter for 24 quarters; quarter q uses bytes 3q and 3q+1 for the
     * large piece and 3q+2 for the small piece.
     */
    protected byte[] colors_ = null;
    /**
     * faces_ holds the sphere vertex index of each face centre and corners_ that of each cube
     * corner; drawBacks uses them as polygon vertices.
     */
    protected short[] faces_ = new short[6];
    protected short[] corners_ = new short[8];
    protected C36x2Cube cube_;

    /**
     * matrices_[q] places quarter q (face q>>2, quarter q&3) on the cube before the view matrix is
     * multiplied in.
     */
    private CMatrix3F[] matrices_ = new CMatrix3F[24];
    /**
     * Scratch buffer for the transformed vertices of one piece: 24 vertices from drawFace0 or 14
     * from drawFace2, plus one interpolated midpoint at vertex 24 or 14.
     */
    private float[] vertices_ = new float[64 * 2];
    private static final double a_ = 0.29289321881345254;
    private static final double c_ = 0.20710678118654746;

    protected CGl36x2Cube(IObj3D obj, C36x2Cube cube) {
        super(obj);
        cube_ = cube;
        colors_ = new byte[72];
    }

    private static final double r_ = Math.sqrt(0.2928932188134524);

    /**
     * Six outline points of half the large piece, centred at the origin; setVS0_ adds their point
     * reflections to close a 12-point outline.
     */
    private static final double[][] coords0_ = new double[][] {
        { 0.5, -0.5},
        { 0.20710678118654746, -0.5},
        { 0.0, -0.29289321881345254},
        {-0.29289321881345254, -0.29289321881345254},
        {-0.29289321881345254, 0.0},
        {-0.5, 0.20710678118654746 },
    };
    /**
     * Outline of the combined piece used in the middle of a twist, completed by point reflection
     * in the same way.
     */
    private static final double[][] coords1_ = new double[][] {
        { 0.0, -Math.sqrt(2.0) / 2.0},
        {-0.20710678118654746, -0.5},
        {-0.20710678118654746, -0.20710678118654746},
        {-0.4142135623730949, 0.0},
        {-0.20710678118654746, 0.20710678118654746},
        {-0.20710678118654746, 0.5},
    };
    private static final double t8_ = Math.tan(Math.PI / 8.0);

    /**
     * Border direction for each coords0_ point. Example: point 1 (0.2071, -0.5) with (t8_, 1)
     * moves to about (0.2278, -0.45) on the raised layer.
     */
    private static final double[][] bws0_ = new double[][] {
        {-1.0, 1.0},
        { t8_, 1.0},
        { t8_, 1.0},
        { 1.0, 1.0},
        { 1.0, t8_},
        { 1.0, t8_},
    };
    private static final double[][] bws1_ = new double[][] {
        {                 0.0, Math.sqrt(2.0)},
        {                 1.0, t8_},
        {                 1.0, t8_},
        {       Math.sqrt(2.0), 0.0},
        {                 1.0, -t8_},
        {                 1.0, -t8_},
    };
    private static final double[][][] coords_ = new double[][][] {
        coords0_,
        coords1_
    };
    private static final double[][][] bws_ = new double[][][] {
        bws0_,
        bws1_
    };
    /**
     * Same as the five-argument form with an identity transform.
     */
    private static void setVS0_(int p, float[] vs, double x, double y) {
        setVS0_(p, vs, x, y, new CMatrix3D());
    }

    /**
     * Writes 24 vertices into vs. Vertices 0-5 are the raised, border-offset points (z = 1 +
     * thickness_) and 6-11 their reflections through (x, y). Vertices 12-23 are the same points
     * unoffset at z = 1. The layout lets vertex j and 12 + j form a side quad, and vertices 0-11
     * form one closed outline.
     */
    private static void setVS0_(int p, float[] vs, double x, double y, CMatrix3D m) {
        for (int i = 0; i < 6; i++) {
            double coordx = coords_[p][i][0];
            double coordy = coords_[p][i][1];
            double bwx = bw_ * bws_[p][i][0];
            double bwy = bw_ * bws_[p][i][1];
            // Reflecting through (x, y) negates both the coordinate and its border offset, so the
            // outline stays symmetric about the piece centre.
            CVector3D v7 = (new CVector3D(x + coordx + bwx, y + coordy + bwy, 1.0f + thickness_)).mul(m);
            CVector3D v8 = (new CVector3D(x + coordx, y + coordy, 1.00)).mul(m);
            CVector3D v9 = (new CVector3D(x - coordx - bwx, y - coordy - bwy, 1.0f + thickness_)).mul(m);
            CVector3D v10 = (new CVector3D(x - coordx, y - coordy, 1.00)).mul(m);
            v7.toFloatArray(vs, i * 3);
            v8.toFloatArray(vs, 12 * 3 + i * 3);
            v9.toFloatArray(vs, 6 * 3 + i * 3);
            v10.toFloatArray(vs, 18 * 3 + i * 3);
        }
    }

    /**
     * Seven outline points of the small piece; Init stores them raised and offset at vertices 0-6
     * and at z = 1 at vertices 7-13.
     */
    private static final double[][] coords2_ = new double[][] {
        { 0.0, 0.29289321881345254},
        {-0.20710678118654746, 0.5},
        {-0.20710678118654746, 0.7928932188134525},
        {-0.4142135623730949, 1.0},
        { 0.4142135623730949, 1.0},
        { 0.20710678118654746, 0.7928932188134525},
        { 0.20710678118654746, 0.5},
    };
    private static final double[][] bws2_ = new double[][] {
        {                 0.0, Math.sqrt(2.0)},
        {                 1.0, t8_},
        {                 1.0, t8_},
        {       Math.sqrt(2.0), 0.0},
        {      -Math.sqrt(2.0), 0.0},
        {                -1.0, t8_},
        {                -1.0, t8_},
    };
    /**
     * Two convex polygons that cover the raised 12-point outline when the large piece has one
     * colour; entries are float offsets (vertex times 3).
     */
    private static final short[][] indices0_ = new short[][] {
        {0, 3, 5*3, 6*3, 7*3, 11*3},
        {3*3, 4*3, 8*3, 9*3, 10*3, 2*3}
    };
    /**
     * Two polygons that cover the raised 7-point outline of the small piece; they have no -1
     * terminator, so callers pass the full length.
     */
    private static final short[][] indices20_ = new short[][] {
        {0, 3, 2*3, 5*3, 6*3},
        {3*3, 4*3, 5*3, 2*3}
    };

    /**
     * vs0_ is the large piece offset so that one corner sits at the quarter's corner, and vs2_ is
     * the small piece. The tvs arrays are the shapes drawTwist moves.
     */
    private float[] vs0_ = new float[24 * 3];
    private float[] vs2_ = new float[14 * 3];
    private float[] tvs_ = new float[24 * 3];
    private float[] tvs0_ = new float[24 * 3];
    private float[] tvs1_ = new float[24 * 3];
    private float[] tvs2_ = new float[24 * 3];
    private float[] tvs3_ = new float[24 * 3];

    /**
     * Builds the back-face sphere geometry and every template vertex array, and fills matrices_.
     * It must run before Draw, which reads all of them.
     */
    @Override
    public void Init() {
        CVector3D[] vs = new CVector3D[] { v0_, f1_, e2_ };
        vertices0_ = new float[sphere_.init(vs, vs.length, 0.5773502691896257, true) * 6];
        for (int i = 0; i < 6; i++) {
            int vertex = (i << 2);
            CMatrix3D m = getOrientMatrix(vertex);
            faces_[i] = sphere_.findIndex(f1_.mul(m));
        }
        for (int i = 0; i < 8; i++) {
            corners_[i] = sphere_.findIndex(vVectors0_[i]);
        }

        // tvs_ is the large piece centred at the origin, so drawTwist can rotate it about its own
        // centre.
        setVS0_(0, tvs_, 0.0, 0.0);
        setVS0_(0, vs0_, -0.5, 0.5);
        for (int i = 0; i < 7; i++) {
            double coordx = coords2_[i][0];
            double coordy = coords2_[i][1];
            double bwx = bw_ * bws2_[i][0];
            double bwy = bw_ * bws2_[i][1];
            CVector3D v5 = new CVector3D(coordx + bwx, coordy + bwy, 1.0f + thickness_);
            CVector3D v6 = new CVector3D(coordx, coordy, 1.00);
            v5.toFloatArray(vs2_, i * 3);
            v6.toFloatArray(vs2_, 7 * 3 + i * 3);
        }
        // Each quarter matrix combines the same scale given to sphere_.init, orientation i and
        // mv_.
        for (int i = 0; i < 24; i++) {
            CMatrix3F m = new CMatrix3F(0.5773502691896257);
            m.mul_(CCubeBase.getOrientMatrix(i));
            m.mul_(mv_);
            matrices_[i] = m;
        }
        // tvs2_ is the large piece rotated by 3π/8 and moved by this fixed offset, for the extra
        // pieces drawn when bit 1 of cube_.type_ is set.
        CMatrix3D m = new CMatrix3D();
        m.rotateZ(Math.PI / 8.0 * 3.0);
        m.translate(-0.6585126677811072, 1.5897902135516373, 0.0);
        setVS0_(0, tvs0_, -0.7071067811865475, 0.7071067811865475);
        setVS0_(1, tvs1_, 0.0, 1.0);
        setVS0_(0, tvs2_, 0.0, 0.0, m);
        // tvs3_ is tvs2_ mirrored in x, with the vertex order reversed
        for (int i = 0; i < 12; i++) {
            // k runs 0, 11, 10, ..., 1, so index 0 stays and the rest reverse. The j loop steps
            // through offsets 0 and 36, which are the raised and base 12-vertex layers.
            int k = (12 - i) % 12;
            for (int j = 0; j < 72; j += 36) {
                tvs3_[k * 3 + j + 0] = -tvs2_[i * 3 + j + 0];
                tvs3_[k * 3 + j + 1] =  tvs2_[i * 3 + j + 1];
                tvs3_[k * 3 + j + 2] =  tvs2_[i * 3 + j + 2];
            }
        }
    }

    private boolean isHighlight_ = false;

    /**
     * Draw order is back faces first, then piece faces, then arrows. During a twist only the face
     * opposite the twisting one is drawn whole.
     */
    @Override
    public void Draw() {
        CMatrix3F view0 = new CMatrix3F();
        CMatrix3F view = new CMatrix3F();
        SetDrawMatrices(view0, view);
        sphere_.apply(view.m_, vertices0_);
        drawBacks();
        if ((state_ & 0x40000000) == 0) {
            for (int i = 0; i < 6; i++) {
                drawFace(i, view);
            }
        } else {
            drawFace(5 - twistNo_, view);
            // Two bits per quarter, lowest bits for quarter 0: value 3 skips the quarter, bit 0
            // skips its large piece, bit 1 its small piece. Example: 193 is binary 11000001, which
            // skips quarter 3 entirely and the large piece of quarter 0. The skipped pieces are
            // the ones drawTwist draws as moving.
            int[][] fmaps = new int[][] {
                {128, 8, 32, 2},
                {193, 28, 112, 7},
            };

            for (int j = 0; j < 4; j++) {
                int f = ffLinks_[twistNo_][j];
                int mask = fmaps[cube_.type_ >> 1 & 1][j];
                drawFace(f, view, mask);
            }
            // Splits phasef into three parts. Example: phasef 0.1 gives phase 0 with p 0.4, 0.5
            // gives phase 1 with p 0.5, 0.9 gives phase 2 with p 0.4, so p falls back to 0 at the
            // end.
            double phasef = getTwistPhase();
            int phasei;
            double p;
            if (phasef <= 0.25) {
                phasei = 0;
                p = phasef / 0.25;
            } else
            if (phasef < 0.75) {
                phasei = 1;
                p = (phasef - 0.25) / 0.5;
            } else {
                phasei = 2;
                p = (1.0 - phasef) / 0.25;
            }
            drawTwist(phasei, p, view0, view);
        }
        DrawArrows();
    }
    /**
     * Packs the colours of the ring of pieces around twistNo_ into twist[8], two entries per
     * quarter. In phases 0 and 2 it slides and folds pieces against the neighbour faces by p. In
     * phase 1 it rotates the whole ring by up to π/4 about the face centre.
     */
    private void drawTwist(int phasei, double p, CMatrix3F view0, CMatrix3F view) {
        int[] twist = new int[8];
        int[] k = new int[] { 3, 1, 2, 0};
        int j = 0;
        // i walks the colour triples of quarters 0-3 of the twisting face. i1 is the triple of
        // quarter k[j] on the j-th neighbour face, the one whose small piece joins the ring.
        for (int i = (twistNo_ << 2) * 3; j < 4; i += 3, j++) {
            int i1 = ((ffLinks_[twistNo_][j] << 2) + k[j] + 0) * 3;
            twist[j * 2] = (int)(colors_[i]) | ((int)(colors_[i + 1]) << 8) ;
            twist[j * 2 + 1] = (int)(colors_[i + 2]) | ((int)(colors_[i1 + 2]) << 8) ;
            // Bytes 2 and 3 of each entry hold the large-piece colours of the neighbour's quarters
            // (k[j] + 1) & 3 and k[j]; they are used only when bit 1 of cube_.type_ is set.
            if ((cube_.type_ & 2) != 0) {
                int i2 = ((ffLinks_[twistNo_][j] << 2) + ((k[j] + 1) & 3)) * 3;
                int t0 = (int)(colors_[i2]) | ((int)(colors_[i2 + 1]) << 8) ;
                int t1 = (int)(colors_[i1]) | ((int)(colors_[i1 + 1]) << 8) ;
                twist[j * 2] |= (t0 << 16);
                twist[j * 2 + 1] |= (t1 << 16);
            }
        }
        // Phase 2 reads the ring one slot further on: 7 is one step back and 1 one step forward,
        // modulo 8. The pieces are then shown in their new places while p returns to 0.
        if (phasei != 1) {
            int shift = phasei == 0 ? 0 : (twistDir_ ? 7 : 1);
            int q = twistNo_ << 2;
            CMatrix3F tm = new CMatrix3F();
            // tm turns by up to -π/2 about the x-parallel line through y = 1, z = 1; it is used to
            // fold the neighbour's small piece at p = 1.
            tm.translate_(0.0, -1.0, -1.0);
            tm.rotateX_(-Math.PI / 2.0 * p);
            tm.translate_(0.0, 1.0, 1.0);
            tm.mul_(getOrientMatrix(3));

            for (int i = 0; i < 8; i += 2, q++) {
                CMatrix3F m = new CMatrix3F();
                m.copy_(matrices_[q]);
                m.mul_(view);
                drawFace2(m, twist[(i + 1 + shift) & 7] & 0xff);
                CMatrix3F m2 = new CMatrix3F();
                // The large piece slides diagonally by up to 0.2071 as p goes from 0 to 1.
                double px = 0.20710678118654746 * p;
                m2.translate_(-px, px, 0.0);
                m2.mul_(m);
                int t0 = twist[(i + shift) & 7];
                int t1 = twist[(i + 1 + shift) & 7];
                drawFace0(m2, t0 & 0xff, (t0 >> 8) & 0xff, true);
                // tm must be multiplied in before m, so the fold happens in the quarter's own
                // frame.
                m2.copy_(tm);
                m2.mul_(m);
                drawFace2(m2, (t1 >> 8) & 0xff, true);
                if ((cube_.type_ & 2) != 0) {
                    double a = -Math.PI / 8.0 * p;
                    CMatrix3F rot0 = new CMatrix3F();
                    rot0.rotateZ_(a);
                    CMatrix3F rot2 = new CMatrix3F();
                    rot2.rotateZ_(-a);
                    double tx = 0.0897902135516373 * p;
                    double ty = 0.15851266778110717 * p;
                    rot0.translate_(-1 / 2.0 + tx, 1 / 2.0 + ty, 0.0);
                    rot0.mul_(getOrientMatrix(5));
                    rot0.mul_(tm);
                    rot2.translate_(-1 / 2.0 - ty, 1 / 2.0 - tx, 0.0);
                    rot2.mul_(tm);
                    // Phase 0 reads bytes 2 and 3 of the entry and phase 2 reads bytes 3 and 2,
                    // since 40 - 16 = 24 and 40 - 24 = 16. This swaps the two halves of the extra
                    // pieces.
                    int shiftk = phasei == 2 ? 3 * 8 : 2 * 8;
                    rot0.mul_(m);
                    drawFace0(tvs_, rot0, (t0 >> shiftk) & 0xff, (t0 >> (40 - shiftk)) & 0xff, true);
                    rot2.mul_(m);
                    drawFace0(tvs_, rot2, (t1 >> shiftk) & 0xff, (t1 >> (40 - shiftk)) & 0xff, true);
                }
            }
        } else {
            // a is signed by twistDir_, so the ring turns either way by up to π/4.
            double a = Math.PI / 4.0 * p;
            if (twistDir_) a = -a;
            int q = twistNo_ << 2;
            CMatrix3F rot0 = new CMatrix3F();
            rot0.translate_(-0.20710678118654746, 0.20710678118654746, 0.0);
            rot0.rotateZ_(a);
            CMatrix3F rot2 = new CMatrix3F();
            rot2.translate_(-0.20710678118654746, 0.20710678118654746, 0.0);
            rot2.rotateZ_(a - Math.PI / 4.0);

            // Every piece of quarter q gets the same rotation about the face centre, so the ring
            // turns as one.
            for (int i = 0; i < 8; i += 2, q++) {
                CMatrix3F m = new CMatrix3F();
                m.mul_(matrices_[q]);
                m.mul_(view);
                CMatrix3F rot = new CMatrix3F();
                rot.rotateZ_(a);
                rot.mul_(m);
                drawFace0(tvs0_, rot, (twist[i] >> 0) & 0xff, (twist[i] >> 8) & 0xff, true);
                drawFace0(tvs1_, rot, (twist[i + 1] >> 0) & 0xff, (twist[i + 1] >> 8) & 0xff, true);
                // tvs2_ and tvs3_ are mirror images, matching the two neighbour quarters packed
                // into bytes 2 and 3.
                if ((cube_.type_ & 2) != 0) {
                    drawFace0(tvs2_, rot, (twist[i] >> 16) & 0xff, (twist[i] >> 24) & 0xff, true);
                    drawFace0(tvs3_, rot, (twist[i + 1] >> 16) & 0xff, (twist[i + 1] >> 24) & 0xff, true);
                }
            }
        }
    }

    private void drawFace(int p, CMatrix3F view) {
        drawFace(p, view, 0);
    }

    /**
     * side is consumed two bits per quarter, lowest bits for the first quarter of face p.
     */
    private void drawFace(int p, CMatrix3F view, int side) {
        for (int i = (p << 2), j = 0; j < 4; i++, j++,side >>= 2) {
            drawQuarter(i, view, side & 3);
        }
    }

    private void drawQuarter(int q, CMatrix3F view, int side) {
        // A value of 3 means both pieces of this quarter are drawn elsewhere or not at all.
        if (side == 3) return;
        CMatrix3F m = new CMatrix3F();
        m.copy_(matrices_[q]);
        m.mul_(view);
        if ((side & 1) == 0) {
            drawFace0(m, colors_[q*3], colors_[q*3 + 1]);
        }
        if ((side & 2) == 0) {
            drawFace2(m, colors_[q*3 + 2]);
        }
    }

    /**
     * With no selection (splitInfo_ of -1), all six back faces use backColor_. Otherwise face p is
     * highlighted whole, its opposite is plain, and each of the four neighbours highlights one
     * triangle.
     */
    private void drawBacks() {
        if (splitInfo_ == -1) {
            CGL.setColor_(backColor_);
            for (int i = 0; i < 6; i++) {
                drawBack(i);
            }
        } else {
            // The low three bits of splitInfo_ give the selected face.
            int p = splitInfo_ & 7;
            CGL.setColor_(hc_);
            drawBack(p);
            CGL.setColor_(backColor_);
            drawBack(5 - p);
            int[] orders = new int[] { 3, 1, 2, 0};
            for (int j = 0; j < 4; j++) {
                drawBack(ffLinks_[p][j], orders[j]);
            }
        }
    }

    /**
     * Draws face p as four centre-to-edge triangles; only the triangle at index start gets hc_.
     */
    private void drawBack(int p, int start) {
        CGL.setColor_(hc_);
        drawBackTriangle(p, start);
        CGL.setColor_(backColor_);
        for (int i = 1; i < 4; i++) {
            drawBackTriangle(p, start + i);
        }
    }

    private void drawBackTriangle(int p, int start) {
        // start is reduced modulo 4 because drawBack passes values up to start + 3.
        start &= 3;
        CGL.glBegin();
        CGL.glVertex_(vertices0_, faces_[p]);
        CGL.glVertex_(vertices0_, corners_[fvLinks_[p][start]]);
        CGL.glVertex_(vertices0_, corners_[fvLinks_[p][start + 1]]);
        CGL.glEnd();
    }

    /**
     * Draws face p as the single quad of its four corners.
     */
    private void drawBack(int p) {
        CGL.glBegin();
        for (int i= 0; i < 4; i++) {
            CGL.glVertex_(vertices0_, corners_[fvLinks_[p][i]]);
        }
        CGL.glEnd();
    }

    private void drawFace0(CMatrix3F m, int t0, int t1) {
        drawFace0(vs0_, m, t0, t1);
    }

    private void drawFace0(CMatrix3F m, int t0, int t1, boolean shinyh) {
        drawFace0(vs0_, m, t0, t1, shinyh);
    }

    private void drawFace0(float[] coords, CMatrix3F m, int t0, int t1) {
        drawFace0(vs0_, m, t0, t1, false);
    }

    /**
     * Transforms the 24 template vertices, draws the side quads and optionally the base-layer
     * highlight. It then colours the raised top: one colour when t0 equals t1, two halves when
     * bits 5-6 of t0 are zero, and otherwise the split patterns of drawFace01_.
     */
    private void drawFace0(float[] coords, CMatrix3F m, int t0, int t1, boolean shinyh) {
        CMatrix3_.apply_(m.m_, coords, vertices_, 72);
        drawSides(12);
        // The highlight fills the z = 1 layer, vertices 12-23, in borderColor1_ under the raised
        // coloured top.
        if (shinyh) {
            CGL.setColor_(borderColor1_);
            short[][] indices = new short[][] {
                { 20 * 3, 16 * 3, 15 * 3, 14 * 3, 22 * 3, 21 * 3, -1 },
                { 18 * 3, 17 * 3, 13 * 3, 12 * 3, 23 * 3, 19 * 3, -1 },
                null
            };
            drawPolygons_(vertices_, indices);
        }
        // Colour values are offset by 4 into CGL's colour table here and in every other piece
        // fill.
        if (t0 == t1) {
            CGL.setColor_(t0 + 4);
            CGL.drawPolygon_(vertices_, indices0_[0], 0, 6);
            CGL.drawPolygon_(vertices_, indices0_[1], 0, 6);
            return;
        }
        // Bits 5-6 of t0 clear means both halves are plain colours, drawn along the line through
        // vertices 3 and 9.
        if ((t0 & (3 << 5)) == 0) {
            short[][] indices = new short[][] {
                { 0 * 3,  1 * 3,  2 * 3, 10 * 3, 11 * 3, -1 },
                { 3 * 3,  9 * 3, 10 * 3,  2 * 3, -1 },
                null
            };
            drawPolygons_(4 + t0, vertices_, indices);
            indices = new short[][] {
                { 6 * 3,  7 * 3,  8 * 3,  4 * 3,  5 * 3, -1 },
                { 9 * 3,  3 * 3,  4 * 3,  8 * 3, -1 },
                null
            };
            drawPolygons_(4 + t1, vertices_, indices);
            return;
        }
        drawFace01_(m, t0, t1);
    }

    private static void drawPolygons_(int color, float[] vertices, short[][] indices) {
        CGL.setColor_(color);
        drawPolygons_(vertices, indices);
    }

    /**
     * Each entry is one polygon, and a null entry ends the list.
     */
    private static void drawPolygons_(float[] vertices, short[][] indices) {
        for (int i = 0; indices[i] != null; i++) {
            CGL.drawPolygon_(vertices, indices[i]);
        }
    }

    /**
     * n is the vertex count per layer. Quad j joins top vertices j and j + 1 with base vertices n
     * + j + 1 and n + j, and the last quad wraps back to vertex 0.
     */
    private void drawSides(int n) {
        CGL.setColor_(borderColor0_);
        int n3 = n * 3;
        for (int j = 0; j < n; j++) {
            int j2 = j == n - 1 ? 0 : j + 1;
            short[] indices = new short[] {
                    (short)(j * 3),
                    (short)(n3 + j * 3),
                    (short)(n3 + j2 * 3),
                    (short)(j2 * 3),
            };
            CGL.drawPolygon_(vertices_, indices, 0, 4);
        }
    }

    /**
     * indices02_ splits the outline into two unequal parts for code value 3, and indices00_ and
     * indices03_ split it at the midpoint vertex 24. The outer index [iface] picks which half of
     * the piece carries the split.
     */
    private static final short[][][] indices02_ = new short[][][] {
        {
            {  2 * 3,  3 * 3,  4 * 3, 10 * 3, -1 },
            {  2 * 3, 10 * 3, 11 * 3,  0 * 3,  1 * 3, -1 },
            null
        }, {
            {  8 * 3,  9 * 3, 10 * 3,  4 * 3, -1 },
            {  8 * 3,  4 * 3,  5 * 3,  6 * 3,  7 * 3, -1 },
            null,
        }
    };
    private static final short[][][] indices00_ = new short[][][] {
        {
            {  2 * 3,  3 * 3,  9 * 3, 10 * 3, -1 },
            {  0 * 3,  1 * 3,  2 * 3, 10 * 3, 11 * 3, -1 },
            {  6 * 3,  7 * 3,  8 * 3, 24 * 3, -1 },
            { 24 * 3,  8 * 3,  9 * 3, -1 },
            null
        }, {
            {  8 * 3,  9 * 3,  3 * 3,  4 * 3, -1 },
            {  6 * 3,  7 * 3,  8 * 3,  4 * 3,  5 * 3, -1 },
            {  0 * 3,  1 * 3,  2 * 3, 24 * 3, -1 },
            { 24 * 3,  2 * 3,  3 * 3, -1 },
            null,
        }
    };
    private static final short[][][] indices03_ = new short[][][] {
        {
            { 24 * 3,  3 * 3,  4 * 3, -1 },
            { 24 * 3,  4 * 3,  5 * 3,  6 * 3, -1 },
            null
        }, {
            { 24 * 3,  9 * 3, 10 * 3, -1 },
            { 24 * 3, 10 * 3, 11 * 3,  0 * 3, -1 },
            null
        }
    };

    /**
     * A coded colour holds a flag in bits 5-6, a face in bits 2-4 and a link slot in bits 0-1. The
     * second colour is ffLinks_ of the first colour's face at that slot, or at slot plus 3 for
     * split style 1.
     */
    private void drawFace01_(CMatrix3F m, int t0, int t1) {
        int iface = 0;
        // Flag value 2 on t0 means the coded colour is the second half's, so t1 is decoded instead
        // and iface becomes 1.
        if ((t0 & (3 << 5)) == (1 << 6)) {
            iface = 1;
            t0 = t1;
        }
        int side0 = (t0 >> 2) & 7;
        if ((t0 & (3 << 5)) == (3 << 5)) {
            int side1 = ffLinks_[side0][t0 & 3];
            drawPolygons_(4 + side0, vertices_, indices02_[0]);
            drawPolygons_(4 + side1, vertices_, indices02_[1]);
            return;
        }
        // Any flag value other than 3 reaching here, meaning 1, or 2 carried over from t0, takes
        // the link at offset 3.
        int side1 = ffLinks_[side0][(t0 & 3) + 3];
        // vertex 24 is the midpoint of vertices 0 and 6
        interpolate_(vertices_, 0 * 3, 6 * 3, 24 * 3, 0.5);
        drawPolygons_(4 + side0, vertices_, indices00_[iface]);
        drawPolygons_(4 + side1, vertices_, indices03_[iface]);
    }

    private void drawFace2(CMatrix3F m, int t) {
        drawFace2(m, t, false);
    }

    /**
     * Transforms the 14 template vertices, draws the side quads, optional highlight and raised
     * top. The colour code uses the same bit layout as in drawFace01_.
     */
    private void drawFace2(CMatrix3F m, int t, boolean shinyh) {
        CMatrix3_.apply_(m.m_, vs2_, vertices_, 14 * 3);
        drawSides(7);
        if (shinyh) {
            short[][] indices = new short[][] {
                { 13 * 3, 12 * 3, 9 * 3, 8 * 3, 7 * 3, -1 },
                { 10 * 3,  9 * 3,12 * 3,11 * 3, -1 },
                null
            };
            CGL.setColor_(borderColor1_);
            drawPolygons_(vertices_, indices);
        }
        // Flag 0 treats t itself as a colour; flag 1 uses only its face bits.
        switch (t >> 5 & 3) {
        case 1:
            CGL.setColor_(4 + (t >> 2 & 7));
            for (int j = 0; j < 2; j++) {
                CGL.drawPolygon_(vertices_, indices20_[j], 0, indices20_[j].length);
            }
            break;
        // Vertex 14 is the midpoint of the outer edge from vertex 3 to 4; the piece is split there
        // into two halves. length - 1 leaves out the -1 terminator.
        case 2:
            {
                interpolate_(vertices_, 3 * 3, 4 * 3, 14 * 3, 0.5);
                int c0 = t >> 2 & 7;
                int c1 = ffLinks_[c0][(t & 3) + 3];
                short[][] indices = new short[][] {
                    { 14 * 3,  2 * 3,  3 * 3, -1},
                    { 14 * 3,  0 * 3,  1 * 3,  2 * 3, -1},
                    { 14 * 3,  4 * 3,  5 * 3, -1},
                    { 14 * 3,  5 * 3,  6 * 3, 0 * 3, -1}
                };
                CGL.setColor_(4 + c0);
                CGL.drawPolygon_(vertices_, indices[0], 0, indices[0].length - 1);
                CGL.drawPolygon_(vertices_, indices[1], 0, indices[1].length - 1);
                CGL.setColor_(4 + c1);
                CGL.drawPolygon_(vertices_, indices[2], 0, indices[2].length - 1);
                CGL.drawPolygon_(vertices_, indices[3], 0, indices[3].length - 1);
            }
            break;
        // Flag 3 gives the second colour only the triangle at vertices 14, 4 and 5, and uses
        // ffLinks_ without the offset of 3.
        case 3:
            {
                interpolate_(vertices_, 3 * 3, 4 * 3, 14 * 3, 0.5);
                short[][] indices = new short[][] {
                    { 14 * 3,  5 * 3,  6 * 3, 0 * 3, 1 * 3, 2 * 3, -1},
                    { 14 * 3,  2 * 3,  3 * 3, -1},
                    { 14 * 3,  4 * 3,  5 * 3, -1},
                };
                int c0 = t >> 2 & 7;
                int c1 = ffLinks_[c0][t & 3];
                CGL.setColor_(4 + c0);
                CGL.drawPolygon_(vertices_, indices[0], 0, indices[0].length - 1);
                CGL.drawPolygon_(vertices_, indices[1], 0, indices[1].length - 1);
                CGL.setColor_(4 + c1);
                CGL.drawPolygon_(vertices_, indices[2], 0, indices[2].length - 1);
            }
            break;
        default:
            CGL.setColor_(t + 4);
            for (int j = 0; j < 2; j++) {
                CGL.drawPolygon_(vertices_, indices20_[j], 0, indices20_[j].length);
            }
            break;
        }
    }

    /**
     * Clears the selection, then keeps the button word with bits 24-25 cleared as the new
     * splitInfo_, whose low bits drawBacks reads as a face.
     */
    @Override
    public void SetCurDot(int dotNo, int buttons) {
        splitInfo_ = -1;
        isShift_ = false;
        if (buttons >= 0) {
            splitInfo_ = buttons & ~(3 << 24);
        }
    }

    /**
     * After the base class sets up the twist, the timer is set up again with the axis
     * fVectors0_[1] and an angle of π.
     */
    @Override
    public void TwistAnimation(int dir, int shift, boolean alt) {
        super.TwistAnimation(dir, shift, alt);
        twistTimer_.Init(fVectors0_[1], Math.PI);
    }

    /**
     * faceNo packs face 0's index times 4 with the position of vertex 0 on that face, telling
     * cube_ how to orient the 72 colour bytes it writes.
     */
    void setColors() {
        int ivertex0 = GetVertexNo(0);
        int iface0 = GetFaceNo(0);
        int faceNo = (iface0 << 2) | CCubeBase.GetVertexIndex(iface0, ivertex0);
        cube_.getColors(faceNo, colors_);
    }

    public static void main(String[] args) {
    }
}
