/*
 * Draws a cube puzzle in two variants chosen by cube_.type_, with every piece a thin polygon slab.
 * The constructor precomputes, for each of the 12 twists, bit masks of the static pieces that
 * twist moves. Init builds the static pieces and a small set of reusable twist pieces, so it must
 * run before Draw. Draw either draws every static piece or, during a twist, skips the masked
 * pieces and draws the twist pieces posed by matrices rebuilt from the animation phase. The nested
 * piece classes keep model-space vertices, transform them per frame with apply, and pick front or
 * back faces from depth.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGlQuarterTurnEdgeCube1 extends CGlQuarterTurnEdgeCube {

    private CQuarterTurnEdgeCube1 cube_;
    /**
     * Twist poses rebuilt by setTwistMatrices0/1: entries 0–5 drive twistPieces0_, and entries 6–7
     * drive twistPieces1_ in type 1 only.
     */
    private CMatrix3F[] twistMatrices_ = { new CMatrix3F(), new CMatrix3F(),
            new CMatrix3F(), new CMatrix3F(), new CMatrix3F(),	new CMatrix3F(),
            new CMatrix3F(), new CMatrix3F() };
    /**
     * Static slab pieces in the order face, group (edge-shaped then corner-shaped), position 0–3;
     * drawPieces walks them in the same order.
     */
    private CPiece0[] pieces0_ = new CPiece0[48];
    /**
     * Stays null unless type_ is 1; it then holds two mirrored pieces per face position, 8 per
     * face.
     */
    private CPiece1[] pieces1_ = null; // 48
    /**
     * Reused for both faces of the twisting edge; index 6 is built and drawn only in type 1.
     */
    private CPiece0[] twistPieces0_ = new CPiece0[7];
    private CPiece1[] twistPieces1_ = new CPiece1[2];

    private static final CVector3D point30_ =
            new CVector3D(-0.29289321881345254, 1.0, 1.0);
    private static final CVector3D point40_ = new CVector3D(-0.5, 0.5, 1.0);
    private static final CVector3D point50_ = new CVector3D(0.0, 0.7071067811865475,
            1.0);
    /**
     * Offset between the outline ring and its second ring of vertices; Init passes it as bz.
     */
    private static final double thickness_ = 1.5 / 16;
    /**
     * Inset used for the inner border vertices of each piece.
     */
    private static final double bw_ = 1 / 16.0;
    /**
     * Passed to the superclass and applied to every static piece matrix in Init.
     */
    protected static final double scale_ = 0.5278631032590864;
    private static final byte[] bmasks_ = { 0x3c, 0x3c, 0x1c, 0x1c, 0x1c, 0x1c,
            0x14, 0x14 };
    /**
     * Polygons as float-array offsets (vertex times 3): 0 back, 1–4 sides, 5 face quad, 6–7 border
     * strips, 8–9 and 10–11 the face quad split along either diagonal.
     */
    private static final short[][] indices0_ = { { 0, 9, 6, 3 }, { 0, 3, 15, 12 },
            { 3, 6, 18, 15 }, { 6, 9, 21, 18 }, { 9, 0, 12, 21 }, { 12, 24, 27, 30 },
            { 27, 24, 15, 18 }, { 27, 18, 21, 30 }, { 12, 24, 27 }, { 12, 27, 30 },
            { 12, 24, 30 }, { 27, 30, 24 } };
    /**
     * Polygon 0 is the back triangle, 1–3 the sides, 4 the face triangle and 5 the border quad;
     * indices11_ lists the same polygons in reverse winding for the mirrored piece.
     */
    private static final short[][] indices10_ = { { 0, 6, 3 }, { 3, 6, 15, 12 },
            { 6, 0, 9, 15 }, { 0, 3, 12, 9 }, { 9, 18, 21 }, { 12, 15, 21, 18 } };
    private static final short[][] indices11_ = { { 0, 3, 6 }, { 3, 12, 15, 6 },
            { 6, 15, 9, 0 }, { 0, 9, 12, 3 }, { 9, 21, 18 }, { 12, 18, 21, 15 } };

    // Per-edge masks of the pieces moved by a twist
    private long[] tmasks0_ = new long[12];
    /**
     * Bit face*4+position set when a type 1 twist moves that pair of pieces1_ entries.
     */
    private int[] tmasks1_ = new int[12];

    /**
     * For each edge and each of its two faces, sets bits 0–23 (first group, face*4+position) and
     * 24–47 (second group), matching pieceIndex1 in drawPieces. Example: face v=2 with interface
     * position 1 gives v1=9, low bits 10, 11, 8 and high bits 33 and 34.
     */
    public CGlQuarterTurnEdgeCube1(IObj3D parent, CQuarterTurnEdgeCube1 cube) {
        super(parent, cube, scale_);
        cube_ = cube;

        for (int e = 0; e < 12; e++)
            for (int f = 0; f < 2; f++) {
                int v = efLinks0_[e][f], fintfc = efeIndices_[e][f]; // Interface
                int fintfc1 = fintfc + 1 & 3, fintfc2 = fintfc + 2 & 3;
                int fintfc3 = fintfc + 3 & 3;
                int v1 = fintfc | v << 2, v2;
                tmasks0_[e] |= 1L << (v2 = fintfc1 | v << 2)
                        | 1L << (fintfc2 | v << 2) | 1L << (fintfc3 | v << 2);
                tmasks0_[e] |= 1L << 24 + v1 | 1L << (24 + v2);
                // In type 1 the piece at the interface position moves too, along with its pieces1_
                // pair.
                if (cube_.type_ == 1) {
                    tmasks0_[e] |= 1L << v1;
                    tmasks1_[e] |= 1 << v1;
                }
                int vi = evLinks_[e][f]; // Vertex index
                int fi = efLinks1_[e][f]; // Interface face index
                // The face reached through the edge's vertex adds one more second-group piece at
                // the position returned here.
                fintfc = CCubeBase.GetVertexIndex(fi, vi); // Interface
                fintfc1 = fintfc + 1 & 3;
                fintfc2 = fintfc + 2 & 3;
                fintfc3 = fintfc + 3 & 3;
                tmasks0_[e] |= 1L << (24 + (fintfc | fi << 2));
            }
    }

    @Override
    public void Init() {
        CVector3D point30, point40, point40a, point50;
        double bz = thickness_;
        final double d21 = 0.044194173824159216;
        // Type 0 takes copies of the static points; type 1 uses its own outline, with point40a
        // differing from point40.
        if (cube_.type_ == 0) {
            point30 = new CVector3D(point30_);
            point40 = new CVector3D(point40_);
            point40a = new CVector3D(point40_);
            point50 = new CVector3D(point50_);
        } else {
            point30 = new CVector3D(-0.5, 1.0, 1.0);
            point40 = new CVector3D(-0.35355339059327373, 0.35355339059327373,
                    1.0);
            point40a = new CVector3D(-0.6464466094067263, 0.6464466094067263, 1.0);
            point50 = new CVector3D(0.0, 0.5, 1.0);
        }
        // Edge-shaped slab: four outline points, a second ring built from them with bz, then three
        // inner border points inset by bw_ or d21.
        CVector3D[] indices00 = { f1_, point40, point50, point40.negateX(),
                new CVector3D(f1_, 0, 0, bz),
                new CVector3D(point40, 0, 0, bz), new CVector3D(point50, 0, 0, bz),
                new CVector3D(point40.negateX(), 0, 0, bz),
                new CVector3D(point40, d21, -d21, bz),
                new CVector3D(point50, 0, -bw_, bz),
                new CVector3D(point40.negateX(), -d21, -d21, bz) };
        CVector3D point30a = point30.negateX().rot90Z(1);
        // Corner-shaped slab with the same 4+4+3 vertex layout that indices0_ expects.
        CVector3D[] indices01 = { v0_, point30, point40a, point30a,
                new CVector3D(v0_, 0, 0, bz),
                new CVector3D(point30, 0, 0, bz), new CVector3D(point40a, 0, 0, bz),
                new CVector3D(point30a, 0, 0, bz),
                new CVector3D(point30, -bw_, 0, bz),
                new CVector3D(point40a, -d21, d21, bz),
                new CVector3D(point30a, 0, bw_, bz) };
        int n = 0;
        // Per face, f1 0 and 2 give the two groups of four; each matrix is scaled and combined
        // with mv_ once here, so Draw only applies the view matrix.
        for (int f = 0; f < 6; f++)
            for (int f1 = 0; f1 < 4; f1 += 2)
                for (int fr = 0; fr < 4; fr++) {
                    CMatrix3D mm = getOrientMatrix(f, f * 4 + fr);
                    CMatrix3D m_ = new CMatrix3D(mm);
                    m_.scale(scale_);
                    m_.mul(mv_);
                    pieces0_[n++] = new CPiece0((f1 == 0) ? indices00 : indices01, m_, indices0_);
                }
        // Orientation indices for the twist pieces; entries 3–5 are corner-shaped and shifted by
        // (1,-1,-1), the others edge-shaped and shifted by (0,0,-1).
        int[] fIndices = { 5, 6, 7, 4, 8, 0, 4 };
        // Prepare twist pieces
        for (int i = cube_.type_ == 1 ? 6 : 5; i >= 0; i--) {
            CMatrix3D m = getOrientMatrix(fIndices[i]);
            if (i >= 3 && i != 6)
                m.translate(1.0, -1.0, -1.0);
            else
                m.translate(0.0, 0.0, -1.0);
            twistPieces0_[i] = new CPiece0((i >= 3 && i != 6) ? indices01 : indices00, m, indices0_);
        }
        if (cube_.type_ == 1) {
            CVector3D point70 = new CVector3D(-0.14644660940672627, 0.6464466094067263, 1.0);
            CVector3D[] indices10 = { point30, e2_, point70,
                    new CVector3D(point30, 0, 0, bz),
                    new CVector3D(e2_, 0, 0, bz), new CVector3D(point70, 0, 0, bz),
                    new CVector3D(e2_, -bw_, 0, bz),
                    new CVector3D(point70, -d21, d21, bz) };
            // Mirrored copy in x; indices11_ reverses the winding so the mirrored faces stay
            // consistently oriented.
            CVector3D[] indices11 = new CVector3D[indices10.length];
            for (int i = 0; i < indices10.length; i++)
                indices11[i] = indices10[i].negateX();
            // Stored as pairs per face position, matching the faceIndex*8 walk in drawPieces.
            pieces1_ = new CPiece1[48];
            n = 0;
            for (int f = 0; f < 6; f++)
                for (int fr = 0; fr < 4; fr++) {
                    CMatrix3D mm = getOrientMatrix(f, f * 4 + fr);
                    CMatrix3D m_ = new CMatrix3D(mm);
                    m_.scale(scale_);
                    m_.mul(mv_);
                    pieces1_[n++] = new CPiece1(indices10, m_, indices10_);
                    pieces1_[n++] = new CPiece1(indices11, m_, indices11_);
                }
            // The two type 1 twist pieces: the mirrored one at orientation 3 and the plain one at
            // orientation 4, both shifted by (0,-1,-1).
            CMatrix3D m = getOrientMatrix(4);
            CMatrix3D m0 = getOrientMatrix(3);
            m.translate(0.0, -1.0, -1.0);
            m0.translate(0.0, -1.0, -1.0);
            twistPieces1_[0] = new CPiece1(indices11, m0, indices11_);
            twistPieces1_[1] = new CPiece1(indices10, m, indices10_);
        }
    }

    @Override
    public void Draw() {
        final CMatrix3D m = new CMatrix3D();
        SetDrawMatrices(new CMatrix3D(), m);
        CMatrix3F m3_ = new CMatrix3F(m);

        // Bit 0x40000000 of state_ marks a running twist; otherwise all pieces are drawn still.
        if ((state_ & 0x40000000) == 0)
            drawPieces(m3_, false);
        else {
            long tm = System.currentTimeMillis();
            // Fraction of the twist done, from 0 to 1.
            float phase = (float) (twistTimer_.phase_ / twistTimer_.angle_);
            // lastSide_, dupCounts2_, dupCounts_, tt_ and tc_ only keep counts and elapsed time;
            // they do not affect drawing.
            if ((side_ ? 1 : 0) == lastSide_)
                dupCounts2_++;
            lastSide_ = (side_ ? 1 : 0);
            // Matrices are rebuilt only when the phase changes, so repeated frames at one phase
            // reuse twistMatrices_.
            if (phase != lastPhase_) {
                lastPhase_ = phase;
                if (cube_.type_ == 0)
                    setTwistMatrices0(phase);
                else
                    setTwistMatrices1(phase);
            } else
                dupCounts_++;
            long tm1 = 0;
            // Leaves out the pieces in tmasks0_/tmasks1_ of twistNo_; drawTwist draws them moving
            // instead.
            drawPieces(m3_, true);
            drawTwist(m3_, phase > 0.5);
            tt_ += System.currentTimeMillis() - tm;
            tc_++;
        }
        DrawArrows();

    }

    /**
     * Draws the moving pieces for both faces of edge twistNo_, taking colors from cube_.orbits_
     * rows (two per piece) and a column per position. Because apply overwrites vertices_, each
     * face pass applies its matrices and draws before the next pass reuses the same pieces.
     */
    protected void drawTwist(CMatrix3F m3_, boolean dup) {
        int[][] colors = new int[8][4];
        for (int n = cube_.type_ == 1 ? 7 : 5; n >= 0; n--)
            for (int n1 = 0; n1 < 4; n1++)
                colors[n][n1] = cube_.orbits_[twistNo_][n][n1];

        CMatrix3F[] m3e = { new CMatrix3F(), new CMatrix3F(), new CMatrix3F(),
                new CMatrix3F(), new CMatrix3F(), new CMatrix3F(), new CMatrix3F(),
                new CMatrix3F() };
        for (int n = 0; n < 2; n++) {
            int f1 = efLinks0_[twistNo_][n];
            int fintfc = CCubeBase.GetFEIndex(f1, twistNo_);
            int orientIndex = fintfc | f1 << 2;
            // Without dup face n uses columns 2n and 2n+1.
            int ni = n << 1, nnext = (n << 1) + 1;

            // Past halfway the pieces show their post-twist colors. Example n=0, twistDir_ false:
            // ni=1, nnext=(1+3)&3=0, then 0^2=2.
            if (dup) {
                if (!twistDir_)
                {
                    ni++;
                    nnext += 3;
                } else {
                    ni += 3;
                    nnext++;
                }
                nnext &= 3;
                ni &= 3;
                nnext = nnext ^ 2;
            }
            int nij = 3;
            // Each pose combines the twist matrix, the face orientation om_[orientIndex] and the
            // view matrix.
            for (int j = 0; j < 6; j++) {
                m3e[j].copy_(twistMatrices_[j]);
                m3e[j].mul_(om_[orientIndex]);
                m3e[j].mul_(m3_);
                twistPieces0_[j].apply(m3e[j]);
            }
            if (cube_.type_ == 1) {
                // The extra type 1 piece follows matrix 0.
                twistPieces0_[6].apply(m3e[0]);
                for (int j = 0; j < 2; j++) {
                    m3e[6 + j].copy_(twistMatrices_[6 + j]);
                    m3e[6 + j].mul_(om_[orientIndex]);
                    m3e[6 + j].mul_(m3_);
                    twistPieces1_[j].apply(m3e[6 + j]);
                }
            }
            // Pieces 0–2 take column ni and pieces 3–5 column nnext, each with rows 2j and 2j+1.
            for (int j = 0; j < nij; j++) {
                twistPieces0_[j].draw(colors[j * 2][ni], colors[j * 2 + 1][ni], true);
                twistPieces0_[3 + j].draw(colors[j * 2][nnext],
                        colors[j * 2 + 1][nnext], true);
            }
            // In type 1, rows 6 and 7 color the extra piece at ni and the two pieces1_ twist
            // pieces at nnext.
            if (cube_.type_ == 1) {
                twistPieces0_[6].draw(colors[6][ni], colors[7][ni], true);
                twistPieces1_[0].draw(colors[6][nnext], true);
                twistPieces1_[1].draw(colors[7][nnext], true);
            }
        }
    }

    /**
     * Animates a twist in two stages per half. Phase is folded into 0–0.5 and the direction
     * flipped past halfway, so the turn a1 runs +π/4 then −π/4 back to 0, a quarter turn overall,
     * while drawTwist's dup shift moves the colors one position.
     */
    void setTwistMatrices0(float phase) {
        for (int j = 0; j < 6; j++)
            twistMatrices_[j].setIdentity();
        boolean dir = twistDir_;
        if (phase >= 0.5) {
            phase = 1 - phase;
            dir = !dir;
        }
        double a0 = 0.125 * Math.PI, a1 = 0.0;
        float phase0 = 0.3f;
        // Up to phase 0.3 only the unfolding a0 grows; after that a0 holds at π/8 and a1 grows.
        // Example: phase 0.15 gives a0=π/16; phase 0.4 gives a1=π/4*0.1/0.2=π/8.
        if (phase < phase0)
            a0 *= phase / phase0;
        else {
            a1 = Math.PI * 0.25 * (phase - phase0) / (0.5 - phase0);
        }
        // Matrix 1 unfolds about X through two rotations with translations between them, then
        // turns by a1 about eVectors0_[2]; matrices 0 and 2 combine their own rotation with it,
        // and 3–5 repeat the pattern around matrix 4.
        twistMatrices_[1].rotateX_(a0 * 2);
        twistMatrices_[1].translate_(0.0, -1.0, 0.0);
        twistMatrices_[1].rotateX_(-a0);
        twistMatrices_[1].translate_(0.0, 1.0, 1.0);
        twistMatrices_[1].rotate_(eVectors0_[2], dir ? -a1 : a1); // Axe3
        twistMatrices_[0].rotate_(eVectors0_[1], a0 * 2);// Axe1
        twistMatrices_[0].mul_(twistMatrices_[1]);
        twistMatrices_[2].rotate_(eVectors0_[6], -a0 * 2);// Axe2
        twistMatrices_[2].mul_(twistMatrices_[1]);

        twistMatrices_[4].rotate_(eVectors0_[8], -a0 * 2);// Axe2
        twistMatrices_[4].translate_(-1.0, 0.0, 0.0);
        twistMatrices_[4].rotate_(eVectors0_[8], a0);
        twistMatrices_[4].translate_(0.0, 1.0, 1.0);
        twistMatrices_[4].rotate_(eVectors0_[2], dir ? -a1 : a1); // Axe3
        twistMatrices_[3].rotateY_(-a0 * 2);
        twistMatrices_[3].mul_(twistMatrices_[4]);
        twistMatrices_[5].rotateZ_(a0 * 2);
        twistMatrices_[5].mul_(twistMatrices_[4]);
    }

    /**
     * Type 1 version of setTwistMatrices0: a0 reaches π/4, and matrices 6 and 7 pose the two
     * pieces1_ twist pieces.
     */
    void setTwistMatrices1(float phase) {
        for (int j = 0; j < 8; j++)
            twistMatrices_[j].setIdentity();
        boolean dir = twistDir_;
        if (phase >= 0.5) {
            phase = 1 - phase;
            dir = !dir;
        }
        double a0 = Math.PI * 0.25, a1 = 0.0;
        float phase0 = 0.3f;
        if (phase < phase0)
            a0 *= phase / phase0;
        else {
            a1 = Math.PI * 0.25 * (phase - phase0) / (0.5 - phase0);
        }
        twistMatrices_[1].translate_(0.0, -1.0, 0.0);
        twistMatrices_[1].rotateX_(-a0);
        twistMatrices_[1].translate_(0.0, 1.0, 1.0);
        twistMatrices_[1].rotate_(eVectors0_[2], dir ? -a1 : a1); // Axe3
        // Pieces 0 and 2 follow matrix 1 exactly here.
        twistMatrices_[0].copy_(twistMatrices_[1]);// Axe1
        twistMatrices_[2].copy_(twistMatrices_[1]);// Axes2

        twistMatrices_[4].rotate_(eVectors0_[8], -a0 * 2);// Axe2
        twistMatrices_[4].translate_(-1.0, 0.0, 0.0);
        twistMatrices_[4].translate_(0.0, 1.0, 1.0);
        twistMatrices_[4].rotate_(eVectors0_[2], dir ? -a1 : a1); // Axe3
        twistMatrices_[3].rotateY_(-a0 * 2);
        twistMatrices_[3].mul_(twistMatrices_[4]);
        twistMatrices_[5].rotateZ_(a0 * 2);
        twistMatrices_[5].mul_(twistMatrices_[4]);
        // Slide amount growing with a0 from 0 to 0.5; example a0=π/8 gives 0.25.
        double faq = 0.5 * a0 / (Math.PI * 0.25);
        twistMatrices_[6].rotateX_(a0);
        twistMatrices_[6].translate_(-faq, 1.0, 1.0);
        twistMatrices_[6].rotate_(eVectors0_[2], dir ? -a1 : a1); // Axe3
        twistMatrices_[7].rotateX_(-a0);
        twistMatrices_[7].translate_(-faq, 1.0, 1.0);
        twistMatrices_[7].rotate_(eVectors0_[2], dir ? -a1 : a1); // Axe3
    }

    /**
     * Draws every static piece unless it is in the twist mask, marking pieces in the split mask
     * with the split border color.
     */
    private void drawPieces(CMatrix3F m3_, boolean twisting) {
        long xorMask = 0;
        long splitMask = 0;
        int xorMask1 = 0;
        int splitMask1 = 0;
        // splitInfo_ -1 means no edge is highlighted.
        if (splitInfo_ != -1) {
            splitMask = tmasks0_[splitInfo_];
            splitMask1 = tmasks1_[splitInfo_];
        }
        if (twisting) {
            xorMask = tmasks0_[twistNo_];
            xorMask1 = tmasks1_[twistNo_];
        }
        int pieceIndex = 0, color0 = 0, faceIndex = 0;
        while (faceIndex < 6) {

            int color = color0;
            for (int i = 0; i < 2; i++) {
                int n = i == 1 ? 24 : 0;
                for (int fr = 0; fr < 4; fr++) {
                    // Mask bit of this piece: 0–23 for the edge-shaped group, 24–47 for the
                    // corner-shaped group.
                    int pieceIndex1 = n + (faceIndex << 2) + fr;
                    // Skipped pieces still advance pieceIndex and color below, so later pieces
                    // keep their colors.
                    if ((xorMask & 1L << pieceIndex1) != 0L)
                        ;
                    else {
                        pieces0_[pieceIndex].apply(m3_);
                        pieces0_[pieceIndex].draw(color, color + 1,
                                (splitMask & 1L << pieceIndex1) != 0);
                    }
                    pieceIndex++;
                    // Each static piece takes two color entries, one per face half.
                    color += 2;
                }
            }
            // Type 1 adds a pieces1_ pair per position, one color entry each, after the face's 16
            // static entries.
            if (cube_.type_ == 1) {
                int faceIndex1 = faceIndex * 8;
                for (int fr1 = 0; fr1 < 4; fr1++) {
                    int fr = (faceIndex << 2) + fr1;
                    if ((xorMask1 & 1 << fr) == 0)
                        for (int i = 0; i < 2; i++) {
                            pieces1_[faceIndex1].apply(m3_);
                            pieces1_[faceIndex1].draw(color, (splitMask1 & 1 << fr) != 0);
                            faceIndex1++;
                            color++;
                        }
                    else {
                        // Skips the pair while keeping indices and colors aligned.
                        faceIndex1 += 2;
                        color += 2;
                    }
                }
            }
            faceIndex++;
            // Each face's colors start fcSize_ entries after the previous face's.
            color0 += cube_.fcSize_;
        }

    }

    public static void main(String[] arg) {

    }

    /**
     * Slab with model vertices in vertices0_ (already transformed by its matrix) and per-frame
     * vertices_ filled by apply; indices_ holds polygons as float offsets.
     */
    abstract class CPiece {
        float[] vertices0_ = null, vertices_ = null;
        short[][] indices_ = null;

        CPiece(
                CVector3D[] vert, CMatrix3D m, short[][] ind) {
            indices_ = ind;
            vertices0_ = new float[vert.length * 3];
            vertices_ = new float[vert.length * 3];
            for (int n = 0; n < vert.length; n++) {
                CVector3D v = vert[n];
                if (m != null)
                    v.mul(m).toFloatArray(vertices0_, n * 3);
                else
                    v.toFloatArray(vertices0_, n * 3);
            }

        }

        /**
         * Must run after each matrix change and before draw, since draw reads only vertices_.
         */
        void apply(CMatrix3F m) {
            CMatrix3_.apply_(m.m_, vertices0_, vertices_, vertices0_.length);
        }

        void drawBack() {
            setColor(0);
            drawPolygon(vertices_, indices_[0], indices_[0].length);
        }

        /**
         * Draws side polygons 1..n; a set bit i-1 in the mask hides side i. draw passes 0, so
         * every side is drawn.
         */
        void drawSides_(int n, int bfSidesMask) {
            setColor(0);
            for (int i = 1; i <= n; i++, bfSidesMask >>= 1)
                if ((bfSidesMask & 1) == 0)
                    drawPolygon2(vertices_, indices_[i], indices_[i].length);
        }
    };

    class CPiece0 extends CPiece {
        CPiece0(
                CVector3D[] vert, CMatrix3D m, short[][] ind) {
            super(vert, m, ind);
        }

        void drawSides(int bfSidesMask) {
            drawSides_(4, bfSidesMask);
        }

        /**
         * Finds the largest z among vertices 0–7. If its partner in the other ring (offset ±12)
         * has equal z the slab is seen edge-on and both faces are drawn (3); otherwise the ring
         * holding it and side_ pick back (2) or face (1).
         */
        private int getFront() {
            int iz = 2;
            for (int n = 5; n < 24; n += 3)
                if (vertices_[n] > vertices_[iz])
                    iz = n;
            if (iz < 12 && vertices_[iz + 12] == vertices_[iz])
                return 3;
            if (iz > 11 && vertices_[iz - 12] == vertices_[iz])
                return 3;
            return ((iz < 12) == !side_) ? 2 : 1;
        }

        void draw(int color0) {
            draw(color0, color0 + 1);
        }

        void draw(int color0, int color1) {
            draw(color0, color1, false);
        }

        void draw(int color0, int color1, boolean split) {
            int index = 0;
            // Low three bits give the color; bit 64 of the first entry selects the other diagonal
            // split.
            int color = colors_[color0] & 7;
            int color_ = colors_[color1] & 7;
            int frontness = getFront();
            // Bit 1 of frontness draws the face, bit 2 the back.
            if ((frontness & 1) != 0)
                drawFace(color, color_, split, (colors_[color0] & 64) != 0);
            if ((frontness & 2) != 0)
                drawBack();
            drawSides(index);
        }

        /**
         * Equal halves draw the single face quad; otherwise two triangles in their own colors. The
         * border strips use color 2 when split, 3 otherwise.
         */
        void drawFace(int color, int color_, boolean split, boolean alter) {
            if (color == color_) {
                setColor(4 + color);
                drawPolygon(vertices_, indices_[5], indices_[5].length);
            } else {
                int pieceIndex = alter ? 10 : 8;
                setColor(4 + color);
                drawPolygon(vertices_, indices_[pieceIndex], indices_[pieceIndex].length);
                setColor(4 + color_);
                drawPolygon(vertices_, indices_[pieceIndex + 1], indices_[pieceIndex + 1].length);
            }
            setColor(split ? 2 : 3);
            for (int n = 6; n <= 7; n++)
                drawPolygon(vertices_, indices_[n], indices_[n].length);
        }

    };

    class CPiece1 extends CPiece {

        CPiece1(CVector3D[] vert, CMatrix3D m, short[][] ind) {
            super(vert, m, ind);
        }

        /**
         * Same depth test as CPiece0 for the 3-vertex rings, whose partners are 9 floats apart.
         */
        private int getFront() // Back, Front
        {
            int iz = 2;
            for (int n = 5; n < 18; n += 3)
                if (vertices_[n] > vertices_[iz])
                    iz = n;
            if (iz < 9 && vertices_[iz + 9] == vertices_[iz])
                return 3; // middle quad
            if (iz > 8 && vertices_[iz - 9] == vertices_[iz])
                return 3; // middle quad
            return ((iz < 9) == !side_) ? 2 : 1;
        }

        void drawSides(int bfSidesMask) {
            drawSides_(3, bfSidesMask);
        }

        /**
         * Polygon 4 is the face in the piece's color and polygon 5 the border in the split or
         * normal color.
         */
        void drawFace(int color, boolean split) {
            setColor(4 + color);
            drawPolygon(vertices_, indices_[4], indices_[4].length);
            setColor(split ? 2 : 3);
            drawPolygon(vertices_, indices_[5], indices_[5].length);
        }

        void draw(int color0) {
            draw(color0, false);
        }

        void draw(int color0, boolean split) {
            int index = 0;
            int color = colors_[color0] & 7;
            int frontness = getFront();
            if ((frontness & 1) != 0) {
                drawFace(color, split);
            }
            if ((frontness & 2) != 0)
                drawBack();
            drawSides(index);
        }
    };

}
