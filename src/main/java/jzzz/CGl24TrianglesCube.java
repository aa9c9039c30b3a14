/*
 * Draws a cube whose six faces each carry 24 colored triangles, using OpenGL through CGL. Init
 * builds one shared vertex table in frame_ and, for each face, 77 index lists in faces_ that point
 * into vertices_. Each Draw transforms that table by the current view matrix, then drawFace walks
 * faces_ in a fixed order that matches colors_ (24 entries per face, 6 per quarter). During a
 * twist started by TwistAnimation, the tmasks_ byte for each face hides the moving halves, a
 * subclass builds twistMatrices_ in setTwistMatrices, and drawTwist draws the moving pieces
 * through CTwistPiece. Init must run before Draw.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

abstract class CGl24TrianglesCube extends CGlHexa {

    protected C24TrianglesCube  cube_;

    /**
     * Maps a point, after an orientation matrix, to a vertex index; its vertex list is transformed
     * into vertices_ on every Draw.
     */
    protected C48Sphere_        frame_ = new C48Sphere_();
    
    /**
     * Moving pieces, 6 when cube_.type_ is 1 and 4 otherwise, filled by initTwist.
     */
    protected CTwistPiece []    twistPieces_ = null;
    
    /**
     * Sticker colors laid out as face * 24 + quarter * 6 + slot, the same layout colorIndex_
     * computes.
     */
    protected byte []           colors_ = new byte[24 * 6];
    /**
     * Transformed coordinates, 3 floats per frame_ vertex; every faces_ entry is an offset into
     * this array.
     */
    protected float []          vertices_;

    protected boolean      shading_ = true; // gouraud shading

    // background color
    private static final int bc_ = 3;
    // background grid color
    private static final int bgc_ = 0;
    // inside color
    private static final int fc_ = 3;
    // twist surface color
    private static final int sc_ = 3;

    /**
     * One 64-bit mask per twisting side: byte f belongs to face f, and its 8 bits, read low bit
     * first by drawFace, flag the half quarters that move and so are left out of the static
     * drawing.
     */
    protected long []          tmasks_ = new long[6];
    
    /**
     * Timing and repeat counters for the current twist, reset by TwistAnimation and printed by
     * TwistCallback.
     */
    private long                tt_ = 0;
    private int                 tc_ = 0;
    
    private int                 lastSide_ = -1;
    private int                 dupCounts_ = 0;
    private int                 dupCounts2_ = 0;
    /**
     * Phase seen by the last Draw; -1 forces setTwistMatrices on the first frame of a twist.
     */
    private float               lastPhase_ = -1;
    
    /**
     * Per-piece transforms built by setTwistMatrices; drawTwist combines each with om_ and the
     * view matrix.
     */
    protected CMatrix3F []      twistMatrices_;
    
    /**
     * For each face * 4 + quarter: scale_ times that orientation matrix times mv_.
     */
    protected CMatrix3F []      om_ = new CMatrix3F[24];

    /**
     * Model points of one quarter of the front face in the z = 1 plane; the points with thickness_
     * added sit one sticker thickness further out.
     */
    protected final static CVector3D   v0_ = new CVector3D(-1, 1, 1);
    protected final static CVector3D   e2_ = new CVector3D(0, 1, 1);
    protected final static CVector3D   p30_ = new CVector3D(-1.0 / 3, 1, 1);
    protected final static CVector3D   p50_ = new CVector3D(0, 0.42264973081037416, 1);
    protected final static double       thickness_ = .0625;
    protected final static double       bw_ = thickness_ / 2;
    protected final static CVector3D   p51_ = p50_.add(0, 0, thickness_);
    protected final static CVector3D   p63_ = v0_.add(0, 0, thickness_);
    protected final static CVector3D   p64_ = p30_.add(0, 0, thickness_);
    protected final static CVector3D   p52_ = e2_.add(0, 0, thickness_);

    /**
     * Side points of the raised layer: p67_ is offset by length thickness_ at 120 degrees from +x,
     * and p62_ lies halfway between p66_ and p67_.
     */
    private final static CVector3D   p65_ = p52_.add(-bw_, 0, 0);
    private final static CVector3D   p66_ = p63_.add(2 * bw_, 0, 0);
    private final static CVector3D   p67_ = p51_.add(-bw_, bw_ * Math.sqrt(3), 0);
    private final static CVector3D   p62_ = p66_.midPoint(p67_);
    
    protected final static double       scale_ = 0.5433884886490595;
        
    /**
     * Per face: 18 lists per quarter (9 polygons and their x-mirrors) at 0..71, the center quad at
     * 72 and four center triangles at 73..76.
     */
    protected short [][][]      faces_ = new short[6][77][4];
    
    protected abstract void setTwistMatrices(float phase);
    protected abstract void drawTwist(CMatrix3F matrix0, boolean front);
    
    public CGl24TrianglesCube(
        IObj3D obj, 
        C24TrianglesCube cube
    ) {
        super(obj);
        cube_ = cube;

        for (int i = 0; i < om_.length; i++) {
            CMatrix3D m = new CMatrix3D(scale_);
            m.mul(getOrientMatrix(i));
            m.mul(mv_);
            om_[i] = new CMatrix3F(m);
        }

        // drawTwist and initTwist size their loops from these arrays, so they must match the piece
        // count for cube_.type_.
        twistMatrices_ = new CMatrix3F[cube_.type_ == 1 ? 6 : 4];
        twistPieces_ = new CTwistPiece[cube_.type_ == 1 ? 6 : 4];
        for (int i = 0; i < twistMatrices_.length; i++) {
            twistMatrices_[i] = new CMatrix3F();
        }
        
        // Quarter of a neighbor face that touches the twisting side, by that neighbor's position
        // in ffLinks_.
        int [] shift = { 3, 1, 2, 0 };

        for (int i = 0; i < 6; i++) {
            // The twisting face's own 8 half quarters all move.
            tmasks_[i] = 255L << (i << 3);
            for (int fi = 0; fi < 4; fi++) {
                int si = ffLinks_[i][fi];
                // Example: fi 0 has shift 3, so bits 6 and 7 of neighbor si's byte; type 1 also
                // sets bit 0 (first half of quarter 0) and bit 5 (second half of quarter 2).
                long tmask = 3L << (2 * (shift[fi]));
                if (cube_.type_ == 1) {
                    tmask |= 1L << (2 * ((shift[fi] + 1) & 3));
                    tmask |= 2L << (2 * ((shift[fi] + 3) & 3));
                }
                tmasks_[i] |= (tmask << ( si << 3));
            }
        }

        if (shading_) {
            CGL.setFlag(0, true);
            CGL.setFlag(1, true);
        }
    }

    public void Init() {
        CVector3D [] p = new CVector3D[] {
            v0_, e2_, p30_, p50_, p51_, p52_, p62_, p63_, p64_, p65_, p66_, p67_,
        };
        
        // frame_.init returns its vertex count, and the buffer is sized from it so frame_.apply
        // can fill it.
        vertices_ = new float[frame_.init(p, p.length, scale_) * 6 ];
        
        // The 9 polygons of one half quarter in drawFace order: 3 sticker triangles, 5 quads, then
        // the base triangle {v0_, e2_, p50_}.
        CVector3D [][] a = new CVector3D[][] {
            { p64_, p65_, p67_ }, { p64_, p67_, p62_ }, { p64_, p62_, p66_ },
            { p51_, p67_, p65_, p52_ }, { p66_, p67_, p51_, p63_ },
            { e2_, p52_, p63_, v0_ }, { p63_, p51_, p50_, v0_ },
            { e2_, p50_, p51_, p52_ }, { v0_, e2_, p50_ },
        };
        
        // Type 1 reverses the winding of that base triangle by swapping its second and third
        // vertices.
        if (cube_.type_ == 1) {
            CVector3D z = a[a.length - 1][1];
            a[a.length - 1][1] = a[a.length - 1][2];
            a[a.length - 1][2] = z;
        }
        
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 4; j++) {
                // Example: quarter j 2 starts at list 36; polygon v goes to list 36 + v and its
                // mirror to 45 + v.
                int coff = j * a.length * 2;
                int fi = (i << 2) + j;
                for (int v = 0; v < a.length; v++) {
                    int len = a[v].length;
                    for (int k = 0; k < len; k++) {
                        // findIndex rotates the template point by orientation fi, so one quarter
                        // template lands on all 24 quarters.
                        faces_[i][coff + v][k] =
                            findIndex(a[v][k], fi);
                        // other half: mirrored in x, reversed winding
                        faces_[i][coff + v + a.length][k] =
                            findIndex(a[v][(len - k) % len].negateX(), fi);
                    }
                }
            }
        }

        // The center lists follow the 72 quarter lists.
        init_(24 * 3);

        initTwist();
    }
    
    /**
     * List offset is a quad of the four p50_ copies, one per quarter; list offset + 1 + m is a
     * triangle of quarter m's v0_ and p50_, then the p50_ of quarter m - 1 (mod 4).
     */
    protected void init_(int offset) {
        CVector3D [] a2 = new CVector3D [] {
            e2_, p52_, p63_, v0_,
            e2_, v0_.negateX(), p63_.negateX(), p52_,
        };
        
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 4; j++) {
                int fi = (i << 2) + j;
                short [] f = faces_[i][offset + 1 + ((j + 1) & 3)];
                short [] f2 = faces_[i][offset + 1 + j];
                short [] f3 = faces_[i][offset];
                short idx = findIndex(p50_, fi);
                f3[j] = idx;
                f2[1] = idx;
                f[2] = idx;
                
                faces_[i][offset + 1 + j][0] = findIndex(v0_, fi);
            } // for j
        } // for i
    } // init_
    
    // offsets into CTwistPiece.vertices_ (3 floats per vertex)
    static final short [][][] twistIndices_ = {
        {
            { 21, 24, 30 }, { 21, 30, 15 }, { 21, 15, 27 }, { 0, 6, 3 },
            { 9, 30, 24, 12 }, { 27, 30, 9, 18 }, { 3, 6, 9, 12 },
            { 0, 18, 9, 6 }, { 0, 3, 12, 18 },
        },
        {
            { 21, 30, 24 }, { 21, 15, 30 }, { 21, 27, 15 }, { 0, 3, 6 },
            { 9, 12, 24, 30 }, { 27, 18, 9, 30 }, { 3, 12, 9, 6 },
            { 0, 6, 9, 18 }, { 0, 18, 12, 3 },
        },
    };
    
    /**
     * qs gives each piece's orientation index; only its first twistPieces_.length entries are
     * read.
     */
    private void initTwist() {
        CVector3D [] rr = 
            new CVector3D[] {
               v0_, e2_, p50_, p51_, p52_, p62_, p63_, 
               p64_, p65_, p66_, p67_, 
            };

        int [] qs = new int[] { 4, 4, 3, 3, 0, 2 };
        
        for (int ti = 0; ti < twistPieces_.length; ti++) {
            twistPieces_[ti] = 
                new CTwistPiece(rr, ti, qs[ti]);
        } // for ti
    }

    /**
     * Returns the float offset (vertex index * 3) in vertices_ of point v0 turned by orientation
     * si.
     */
    protected short findIndex(CVector3D v0, int si) {
        return findIndex(frame_, v0, si);
    } 

    protected short findIndex(C48Sphere_ f, CVector3D v0, int si) {
        int vi = f.vectorToIndex(v0.mul((getOrientMatrix(si))));
        return (short)(vi * 3);
    }

    /**
     * Face f and quarter si combine into orientation f * 4 + si, e.g. face 2 quarter 1 is
     * orientation 9.
     */
    protected short findIndex(CVector3D v0, int f, int si) {
        return findIndex(v0, (f << 2) + si);
    }

    protected short findIndex(
        C48Sphere_ f, 
        CVector3D v0, 
        int f1, 
        int si
    ) {
        return findIndex(f, v0, (f1 << 2) + si);
    }

    /**
     * Linear search returning 3 * position, or -1 when v0 is absent.
     */
    protected static short findIndex_(CVector3D []a, CVector3D v0) {
        for (int i = 0; i < a.length; i++) {
            if (a[i].equals(v0)) {
                return (short)(3 * i);
            }
        }
        return -1;
    }
    
    public void Draw() {
        CMatrix3D m0 = new CMatrix3D();
        CMatrix3D m = new CMatrix3D();
        
        SetDrawMatrices(m0, m);
        
        // All vertices are transformed before any drawFace or drawTwist reads vertices_.
        CMatrix3F m2 = new CMatrix3F(m);
        frame_.apply(m2.m_, vertices_);
        
        // TwistAnimation sets bit 0x40000000 of state_ while a twist runs; without it every face
        // is drawn whole.
        if ((state_ & 0x40000000) == 0) {
            for (int i = 0; i <= 5; i++) {
                drawFace(i, 0);
            }
        } else {
            long t0 = System.currentTimeMillis();
            // Twist progress as a fraction of the timer's total angle.
            float phase = 
                (float)(twistTimer_.phase_ / twistTimer_.angle_);
            
            // Counts frames in which side_ is unchanged since the previous frame.
            if ((side_ ? 1 : 0) == lastSide_) {
                dupCounts2_++;
            }
            lastSide_ = side_ ? 1 : 0;
            
            // Matrices are rebuilt only when the phase moves; repeats are counted instead.
            if (phase != lastPhase_) {
                lastPhase_ = phase;

                setTwistMatrices(phase);
            } else {
                dupCounts_++;
            }
            int i;
            // Byte f of the mask goes to face f, hence the 8-bit shift after each face.
            long tmask = tmasks_[twistNo_];
            for (i = 0; i <= 5; ) {
                drawFace(i, (int)(tmask & 255));
                i++;
                tmask >>= 8;
            }

            // Past halfway the boolean is true, which the subclass uses to choose its color table.
            drawTwist(m2, phase > .5);
            
            tt_ += (System.currentTimeMillis() - t0);
            tc_++;
        }
        DrawArrows();
    } // Draw

    /**
     * With shading, sets ambient, emission and specular material for the color; otherwise one flat
     * color.
     */
    protected void setColor(int colorIndex) {
        if (shading_) {
            CGL.setAmbient_(colorIndex, .7);
            CGL.setEmission_(colorIndex, .4);
            CGL.setSpecular_(colorIndex, .04);
        } else {
            CGL.setColor_(colorIndex);
        }
    }
    

    protected void drawPolygon(
        float [] p, 
        short [] indices,  
        int len
    ) {
        if (shading_) {
            // Mode 9 is GL_POLYGON; each vertex position is also passed as its own normal.
            CGL.gl_.glBegin(9);
            for (int k = 0; k < len; k++) {
                short vi = indices[k];
                CGL.setNormal_(p[vi], p[vi + 1], p[vi + 2]);
                CGL.glVertex_(p[vi], p[vi + 1], p[vi + 2]);
            }
            CGL.gl_.glEnd();
        } else {
            CGL.drawPolygon_(p, indices, 0, len);
        }
    } // drawPolygon
    
    protected CMatrix3F             tm_ = new CMatrix3F();
    protected CVector3D            ax_ = new CVector3D(0, 0, 1);
    
    /**
     * Starts a twist of side twistNo over an angle of PI about ax_, and resets lastPhase_ so the
     * first Draw builds the matrices.
     */
    public void TwistAnimation(int layerCount, int twistNo, boolean side) {
        this.twistDir_ = side;
        this.twistNo_ = twistNo;
        double angle = Math.PI;
        state_ |= 0x40000000;
        
        twistTimer_.Init(ax_, angle, 0);

        lastPhase_ = -1;
        
        tc_ = 0;
        tt_ = 0;
        dupCounts_ = 0;
        dupCounts2_ = 0;
        lastSide_ = -1;
    }

    public boolean TwistTick() {
        return super.TwistTick();
    }

    public void SetCurDot(int index, int dcode) {
        splitInfo_ = -1;
        if (dcode >= 0) {
            // Clears bits 24 and 25 of dcode; a negative dcode leaves splitInfo_ at -1.
            int feg = dcode & 0xfcffffff;
            
            splitInfo_ = feg;
        }
    }

    void setColors() {
            int orient = getOrient();
            cube_.getColors(orient, colors_);
    }
    
    public boolean TwistCallback() {
        if (!super.TwistCallback()) {
            return false;
        }
        
        // When tc_ is 0 the mean is a double division, giving NaN rather than an exception.
        CTracer.println(
            "tc_ = " + tc_ + ",tt_=" + tt_ + ",average=" + ((double)tt_) / tc_ + " ms," +
            " dup=" + dupCounts_ + "," + dupCounts2_
        );
        return true;
    }

    /**
     * Walks the 72 quarter lists of face f, 9 per half quarter, consuming one tmask bit per half,
     * then draws the center.
     */
    protected void drawFace(int f, int tmask) {
        // Three colors per half quarter, so each quarter uses 6 entries of colors_.
        int soff = f * 24;
        int u = 0;
        for (int i = 0; i < 4;i++) {
            
            int so = soff + i * 6;
            
            for (int i2 = 0; i2 < 2; i2++) {
                // A clear bit means the half is static: draw its 3 colored triangles and its other
                // polygons.
                if ((tmask & 1) == 0) {
                    for (int i3 = 0; i3 < 3; i3++) {
                        setColor(4 + colors_[so++]);
                        drawPolygon(
                            vertices_, 
													faces_[f][u++],
                            3
                        );
                    }
                    {
                        setColor(3);

                        for (int i3 = 0; i3 < 2; i3++) {
                            drawPolygon(
                                vertices_, 
																faces_[f][u++],
                                4
                            );
                        }		// for i3
                        setColor(3);
                        // Type 1 draws 3 quads here and type 0 only 2.
                        for (int i3 = cube_.type_ == 1 ? 2 : 1; i3 >= 0; i3--) {
                            drawPolygon(
                                vertices_, 
																faces_[f][u++],
                                4
                            );
                        }
                    }
                    // Type 0 skips lists 7 and 8; type 1 skips list 8 and then draws it as the
                    // base triangle.
                    u += (cube_.type_ == 1 ? 1 : 2);
                    if (cube_.type_ == 1) {
                        setColor(3);
                        drawPolygon(
                            vertices_, 
													faces_[f][u - 1],
                            3
                        );
                    } 
                } else {
                    // A set bit means drawTwist draws this half; type 0 still fills the base
                    // triangle, list u + 8, with bgc_.
                    if (cube_.type_ == 0) {
                        setColor(bgc_);
                        drawPolygon(
                            vertices_, 
													faces_[f][u + 8],
                            3
                        );
                    }
                    // u and so advance as if drawn, keeping them aligned with faces_ and colors_.
                    u += 9;
                    so += 3;
                }
                tmask >>= 1;
            } // for i2
        } // for i
        
        draw_(f, 24 * 3);
    } // drawFace

    /**
     * Only type 0 draws the center quad and the four center triangles, in bgc_.
     */
    protected void draw_(int f, int offset) {
        if (cube_.type_ == 0) {
            setColor(bgc_);
            drawPolygon(
                vertices_, 
                faces_[f][offset],
                4
            );
            for (int i = 0; i < 4; i++) {
                drawPolygon(
                    vertices_, 
                    faces_[f][offset + 1 + i],
                    3
                );
            } // for i
        }
    }

    /**
     * code packs (sideNo << 8) | (k << 4) | k1; side 4 is the twisting face, whose quarter k turns
     * with f, and sides 0..3 are neighbors renumbered by f, e.g. code 259 (side 1, k 0, k1 3) with
     * f 2 becomes side 3.
     */
    protected int colorIndex(int code, int f) {
        int sideNo = code >> 8;
        int k1 = code & 15;
        int k = (code >> 4) & 15;
        if (sideNo == 4) {
            k = (k + f) & 3;
        } else {
            sideNo = (sideNo + f) & 3;
        } // if - else
        return colorIndex(sideNo, k, k1);
    }

    /**
     * A neighbor's k is offset by the same quarter shift the constructor uses, e.g. side 3, k 0,
     * k1 3 gives colorIndex_(ffLinks_[twistNo_][3], 0, 3).
     */
    protected int colorIndex(int sideNo, int k, int k1) {
        k &= 3;
        if (sideNo == 4) {
            return colorIndex_(twistNo_, k, k1);
        } else {
            int [] a2 = { 3, 1, 2, 0 };
            k += a2[sideNo];
            return colorIndex_(ffLinks_[twistNo_][sideNo], k, k1);
        }
    }

    /**
     * 24 per face and 6 per quarter, so side 2, k 1, k1 4 gives 48 + 6 + 4 = 58.
     */
    protected static int colorIndex_(int sideNo, int k, int k1) {
        return sideNo * 24 + ((k & 3) * 6) + k1;
    } 

    /**
     * The reverse direction swaps pieces in pairs (q ^ 1: 0 with 1, 2 with 3) and mirrors in x,
     * which negates the angle and the pivot x; the translations move the Y axis by x and z.
     */
    protected void rotateY(boolean twistDir, int q, double angle, double x, double z) {
        if (twistDir) {
            q ^= 1;
            angle = -angle;
            x = -x;
        }
        twistMatrices_[q].translate_(x, 0, z);
        twistMatrices_[q].rotateY_(angle);
        twistMatrices_[q].translate_(-x, 0, -z);
    }

    protected void rotateZ(boolean twistDir, int q, double angle, double x, double y) {
        if (twistDir) {
            q ^= 1;
            angle = -angle;
            x = -x;
        }
        twistMatrices_[q].translate_(-x, -y, 0);
        twistMatrices_[q].rotateZ_(angle);
        twistMatrices_[q].translate_(x, y, 0);
    }

    protected void rotateX(
        boolean twistDir, 
        int q, 
        double angle, 
        double y, 
        double z
    ) {
        // Mirroring in x leaves a rotation about X unchanged, so only the piece pair swaps.
        if (twistDir) {
            q ^= 1;
        }
        twistMatrices_[q].translate_(0, -y, -z);
        twistMatrices_[q].rotateX_(angle);
        twistMatrices_[q].translate_(0, y, z);
    }

    /**
     * Same as above with the offset fixed at y 1, z 1, the coordinates of e2_.
     */
    protected void rotateX(boolean twistDir, int q, double angle) {
        if (twistDir) {
            q ^= 1;
        }
        twistMatrices_[q].translate_(0, -1, -1);
        twistMatrices_[q].rotateX_(angle);
        twistMatrices_[q].translate_(0, 1, 1);
    }

    public static void main(String [] args) {
    }

    /**
     * Keeps its 11 oriented points in vertices0_; apply writes a transformed copy into vertices_
     * that draw reads, so apply must precede draw for each pose.
     */
    class CTwistPiece {

        private float [] vertices0_ = new float[33];
        float [] vertices_ = new float[33];
        
        private short [][] indices_;
        
        CTwistPiece(CVector3D [] rr, int ti, int q) {
            // Pieces 1, 2 and 5 are negated in x and use the index table with reversed winding.
            int ti2 = 
                ti == 1 ||
                ti == 2 ||
                ti == 5 ? 1 : 0;
            indices_ = twistIndices_[ti2];
            CMatrix3D q2 = getOrientMatrix(q);
            for (int i = 0; i < 11; i++) {
                CVector3D p = rr[i];
                if (ti2 != 0) { 
                    p = p.negateX(); 
                }
                p.mul(q2).toFloatArray(vertices0_, i * 3);
            } // for i
        } // CTwistPiece
        
        void apply(CMatrix3F m) {
            CMatrix3_.apply_(m.m_, vertices0_, vertices_, vertices0_.length);
        }
        
        /**
         * Sticker triangles take the given colors, the inside faces fc_ and the two twist surface
         * quads sc_.
         */
        void draw(int [] colors) {
            for (int i = 0; i < 3; i++) {
                setColor(4 + colors[i]);
                drawPolygon(vertices_, indices_[i], 3);
            }
            setColor(fc_);
            drawPolygon(vertices_, indices_[3], 3);
            setColor(sc_);
            drawPolygon(vertices_, indices_[4], 4);
            drawPolygon(vertices_, indices_[5], 4);
            setColor(fc_);
            for (int i = 0; i < 3; i++) {
                drawPolygon(vertices_, indices_[6 + i], 4);
            }
        } // draw
    } // CTwistPiece
}
