/*
 * Builds, once in the constructor, one flat vertex array and per-circle quad and triangle index
 * tables for nineteen circles, then draws them through CGL under a mask with two bits per circle.
 * The vertex array holds circle 0's 24-point outline, then 18 arcs of 22 points around the outer
 * circles, then 19 blocks of 25 vertices (a center plus a 24-point inner ring); blocks 1..18 are
 * transformed copies of block 0. Each circle is drawn as a band of 24 frame quads plus 12 colored
 * sectors of two triangles each. Subclasses fill colors_ from the puzzle and pick a mask from
 * getFocusMask or getTwistMask.
 */
package jzzz;

import jgeo.CMatrix2D;
import jgeo.CVector2D;

public abstract class CGl19Circles extends CGl2D {
    // -------- color data
    private static final double lc_ = 0.75;
    private static final double mc_ = 0.5;
    private static final double dc_ = 0.25;
    /**
     * Palette handed to CGl2D. drawFrame uses entries 1 and 2 for plain and focused frames, and
     * drawPie uses 4 plus the puzzle's color value, so sticker colors start at entry 4.
     */
    private static final CColor[] colorRefs_ = {
        new CColor(dc_, dc_, dc_),
        new CColor(mc_, mc_, mc_),
        new CColor(1, 1, 1),
        new CColor(lc_, lc_, lc_),
        new CColor(1, 0, 0),
        new CColor(lc_, mc_, dc_),
        new CColor(1, 1, 0),
        new CColor(mc_, lc_, dc_),
        new CColor(0, 1, 0),
        new CColor(dc_, lc_, mc_),
        new CColor(0, 1, 1),
        new CColor(dc_, mc_, lc_),
        new CColor(0, 0, 1),
        new CColor(mc_, dc_, lc_),
        new CColor(1, 0, 1),
        new CColor(lc_, dc_, mc_),
        new CColor(dc_, dc_, dc_),
    };
    // -------- data
    private double bw_ = 0.03;
    //
    protected long[] focusMask_ = new long[19];
    /**
     * Two bits per circle: bit 2c draws circle c and bit 2c+1 gives it the focus frame; focusMask_
     * above uses the same layout. Entries 0..11 belong to orbits3_ rows, 12..17 to orbits4_ rows,
     * and entry 18 keeps the plain mask that draws every circle.
     */
    protected long[] twistMask_ = new long[19];
    //
    private static final int div_ = 24;
    /**
     * Sized for 420 leading vertices (24 outline + 18 * 22 arc points) plus 19 blocks of 25, three
     * floats each. The constructor checks that its write offset ends exactly on this length.
     */
    protected float[] vertices0_ = new float[3 * (420 + 19 * 25)];
    /**
     * For each circle and step, a quad of two outer points from frameIndex and two inner-ring
     * points, stored as float offsets once the constructor finishes.
     */
    private short[][][] frameIndices_ = new short[19][div_][4];
    /**
     * For each circle and step, a triangle of the circle's center and two neighboring inner-ring
     * points, also stored as float offsets.
     */
    private short[][][] pieIndices_ = new short[19][div_][3];
    //
    protected I19Circles puzzle_ = null;
    protected byte[][] colors_ = null;
    protected C4CirclesShape shape4_ = null;
    protected float[] shape4buf_;
    protected C3CirclesShape shape3_ = null;
    protected float[] shape3buf_;
    /**
     * Twist centers. o4_ holds six 60-degree rotations of one point; o3_ holds rotations of o3[0]
     * in slots 0..5 and of o3[1] in slots 6..11, indexed by twist number.
     */
    protected CVector2D[] o4_ = new CVector2D[6];
    protected CVector2D[] o3_ = new CVector2D[12];

    public CGl19Circles(IObj3D obj, I19Circles puzzle)
    {
        super(obj, colorRefs_);
        puzzle_ = puzzle;
        // -------- localInit
        final double len = 0.2535898384862246;
        double LEN3 = len * 3.1547005383792515;
        final double m4 = LEN3 * 1.7320508075688772 / 2;
        CVector2D o4 = new CVector2D(m4 / 2, m4 * 1.7320508075688772 / 2);
        final CVector2D o3[] = {
            new CVector2D(len / 1.7320508075688772, len),
            new CVector2D(0, len * 3.1547005383792515),
        };
        for(int i = 0; i < 6; ++i) {
            o4_[i] = o4.rotate(-i * Math.PI / 3);
            o3_[i] = o3[0].rotate(-i * Math.PI / 3);
            o3_[i + 6] = o3[1].rotate(-i * Math.PI / 3);
        }
        // Both shapes get radius len and a border of len / 10, the same ratio the inner ring uses.
        shape4_ = new C4CirclesShape(len, len / 10);
        shape4buf_ = shape4_.allocate();
        shape3_ = new C3CirclesShape(len, len / 10);
        shape3buf_ = shape3_.allocate();

        // -------- 基本6角形
        // ------------ 頂点配列
        // ---- ベース6角形を定義
        int idx = 0;
        // outline of circle 0
        for(int i = 0; i < div_; ++i, idx += 3) {
            CVector2D v = new CVector2D(0, len);
            v.rotate(-i * Math.PI / 12).toFloatArray(vertices0_, idx);
        }
        // ---- 円の中心点を取得
        final CVector2D c4[] = {
            new CVector2D(0, len * 2),
            null,
        };
        // c lists the six base centers in the order that the arc loop, the matrix loop and
        // frameIndex all rely on.
        c4[1] = c4[0].negateY();
        final CVector2D c3[] = {
            new CVector2D(-len, len * 3.732050807568877),
            null,
        };
        c3[1] = new CVector2D(len, -len * 3.732050807568877); // opposite c3[0]
        final CVector2D[] c5 = {
            c3[0].negateY(),
            c3[1].negateY()
        };
        final CVector2D[] c = {
            c4[0], c4[1], c3[0], c3[1], c5[1], c5[0]
        };
        // Arc start points: len above the center for even entries and len below it for odd ones.
        final CVector2D[] c0 = {
            new CVector2D(c4[0].x_, c4[0].y_ + len),
            new CVector2D(c4[1].x_, c4[1].y_ - len),
            new CVector2D(c3[0].x_, c3[0].y_ + len),
            new CVector2D(c3[1].x_, c3[1].y_ - len),
            new CVector2D(c5[1].x_, c5[1].y_ + len),
            new CVector2D(c5[0].x_, c5[0].y_ - len),
        };
        final int[] masks34 = {
            0x140, 0x140, 0x120, 0x120, 0x280, 0x280
        };
        // arc points skipped on each outer circle
        final int[] maskscok = {
            0x11000, 0x11000, 0x10400,
            0x10400, 0x44000,  0x44000
        };
        // ---- arcs around the 18 outer circles, 22 points each
        for(int i = 0; i < 6; ++i) {
            for(int j = 0; j < 3; ++j) {
                // Each base circle is repeated at 0, -120 and -240 degrees, so arc i * 3 + j
                // belongs to circle i * 3 + j + 1. Each mask has two step bits set, which leaves
                // 22 points; for example 0x11000 skips steps 12 and 16.
                CVector2D v = c0[i].rotate(-j * Math.PI / 1.5);
                CVector2D center = c[i].rotate(-j * Math.PI / 1.5);
                for(int k = 0; k < div_; ++k) {
                    if((maskscok[i] & (1 << k)) == 0) {
                        v.rotate(center, -(k) * Math.PI / 12).toFloatArray(vertices0_, idx);
                        idx += 3;
                    }
                }
            }
        }
        // center point (origin)
        idx += 3;
        // ---- inner ring of circle 0
        for(int i = 0; i < div_; ++i, idx += 3) {
            // Inner ring at 0.9 * len. Vertex 420, just before it, stays at the array's default
            // zero, so circle 0's center is the origin.
            CVector2D v = new CVector2D(0, len - len / 10);
            v.rotate(-i * Math.PI / 12).toFloatArray(vertices0_, idx);
        }
        // -------- 掛ける、移動
        CMatrix2D[] m = new CMatrix2D[6];
        for(int i = 0; i < 6; i += 2) {
            m[i] = new CMatrix2D();
            m[i].translate(c[i]);
            m[i+1] = new CMatrix2D(m[i]);
            m[i+1].rotate(Math.PI);
        }
        for(int i = 0; i < 6; ++i) {
            for(int j = 0; j < 3; ++j) {
                // Copies circle 0's 25-vertex block through each circle's matrix, appending blocks
                // 1..18 in the same i * 3 + j order as the arcs.
                int src = centerIndex(0) * 3;
                CMatrix2D mat = new CMatrix2D(m[i]);
                mat.rotate(-j * Math.PI / 1.5);
                for(int k = 0; k < div_ + 1; ++k) {
                    new CVector2D(vertices0_[src + k * 3], vertices0_[src + k * 3 + 1])
                    .mul(mat).toFloatArray(vertices0_, idx);
                    idx += 3;
                }
            }
        }
        // Any drift in the vertex counts above would misalign every index table, so a mismatch
        // stops the program.
        if(idx != vertices0_.length) {
            CTracer.println("offset error " + idx + "," + vertices0_.length);
            System.exit(0);
        }
        // ------------ framePieIndex
        // ---- 内部の円のindex
        for(int k = 0; k < 19; ++k) {
            // Triangle i is (center, ring i, ring i + 1), wrapping at 24; the frame quad reuses
            // those two ring points in reverse order as its inner edge.
            short ic = (short)centerIndex(k);
            for(short i = 0; i < div_; ++i) {
                pieIndices_[k][i][0] = ic;
                frameIndices_[k][i][3] = pieIndices_[k][i][1] = (short)pieIndex(k, i);
                frameIndices_[k][i][2] = pieIndices_[k][i][2] = (short)pieIndex(k, (i + 1) % div_);
            }
        }

        // ---- 外部の円のindex
        for(int k = 0; k < 19; ++k) {
            for(int i = 0; i < div_; ++i) {
                // The outer edge runs between consecutive frameIndex points, giving the quad order
                // outer i, outer i + 1, inner i + 1, inner i.
                frameIndices_[k][i][0] = (short)frameIndex(k, i);
                frameIndices_[k][i][1] = (short)frameIndex(k, (i + 1) % div_);
            }
        }

        // ---- 頂点数→要素数
        for(int k = 0; k < 19; ++k) {
            // Turns vertex indices into float offsets. The largest, 894 * 3 = 2682, still fits in
            // a short.
            for(int i = 0; i < div_; ++i) {
                for(int j = 0; j < 3; ++j) {
                    pieIndices_[k][i][j] *= 3;
                }
                for(int j = 0; j < 4; ++j) {
                    frameIndices_[k][i][j] *= 3;
                }
            }
        }
        // -------- 掛けるマスクを初期化
        final long mask = (1L << 0) | (1L << 2) | (1L << 4) | (1L << 6) | (1L << 8) |
                          (1L << 10) | (1L << 12) | (1L << 14) | (1L << 16) | (1L << 18) |
                          (1L << 20) | (1L << 22) | (1L << 24) | (1L << 26) | (1L << 28) |
                          (1L << 30) | (1L << 32) | (1L << 34) | (1L << 36);
        // Even bits 0..36 draw every circle with a plain frame; entry 18 keeps exactly this mask.
        for(int i = 0; i < 19; ++i) {
            twistMask_[i] = focusMask_[i] = mask;
        }
        for(int i = 0; i < 6; ++i) {
            for(int j = 0; j < 3; ++j) {
                // For each circle c of the selection's orbit, focusMask_ sets focus bit 2c+1 and
                // twistMask_ clears draw bit 2c, which leaves the twisting circles to the animated
                // shapes. For example, c = 3 sets bit 7 and clears bit 6.
                focusMask_[i] |= 2L << (I19Circles.orbits3_[i][j] << 1);
                focusMask_[6 + i] |= 2L << (I19Circles.orbits3_[6 + i][j] << 1);
                twistMask_[i] &= ~(1L << (I19Circles.orbits3_[i][j] << 1));
                twistMask_[6 + i] &= ~(1L << (I19Circles.orbits3_[6 + i][j] << 1));
            }
            for(int j = 0; j < 4; ++j) {
                focusMask_[12 + i] |= 2L << (I19Circles.orbits4_[i][j] << 1);
                twistMask_[12 + i] &= ~(1L << (I19Circles.orbits4_[i][j] << 1));
            }
        }
    }

    // -------- IGl
    @Override
    public void	Init() {
    }

    // -------- helper
    // vertex index of a circle's center; outline (24) and arcs (18 * 22) come first
    private static int centerIndex(int id) {
        // Example: circle 2's center is 24 + 396 + 50 = 470, and its ring runs from 471 to 494.
        return 24 + 18 * 22 + id * 25;
    }

    /**
     * Ring points follow their center, so step 0 of circle 1 is vertex 446.
     */
    private static int pieIndex(int id, int pie) {
        return centerIndex(id) + 1 + pie;
    }

    /**
     * Maps a circle id and a step 0..23 to an outer vertex. Circle 0 uses its outline directly.
     * Any other circle uses its 22-point arc: steps before the first skipped step map straight,
     * steps between the two skipped ones shift back one, and later steps shift back two. The two
     * skipped steps take a point from the outline or from another arc instead. Example: id 1 with
     * step 13 gives 24 + 13 - 1 = 36, and id 1 with step 12 gives outline point 0.
     */
    private static int frameIndex(int id, int pie) {
        final int S = 2;
        if(id == 0) {
            return pie;
        }
        else if(id <= 6) {
            id--;
            if(pie == 6 * S) {
                return (new int[] { 0, 4, 8, 6, 10, 2 })[id] * S;
            }
            else if(pie == 8 * S) {
                return 24 + (new int[] { 4, 5, 3, 1, 2, 0 })[id] * 22 + 4 * S;
            }
            else {
                int idx = 24 + id * 22 + pie;
                return pie < 6 * S ? idx :
                       pie < 8 * S ? idx - 1 :
                       idx - 2;
            }
        }
        else if(id <= 12) {
            // Circles 7..12 skip steps 10 and 16. Step 10 borrows point 20 of the arc of circle id
            // - 6.
            id -= 7;
            if(pie == 5 * S) {
                return 24 + id * 22 + (11 * S - 2);
            }
            else if(pie == 8 * S) {
                return  24 + ((new int[] { 17, 18, 16, 14, 15, 13 })[id] - 1) * 22 + 4 * S;
            }
            else {
                int idx = 24 + 6 * 22 + id * 22 + pie;
                return pie < 5 * S ? idx :
                       pie < 8 * S ? idx - 1 :
                       idx - 2;
            }
        }
        else {
            // Circles 13..18 skip steps 14 and 18. They borrow point 2 of the arc of circle id -
            // 12 and point 6 of the arc of circle id - 6.
            id -= 13;
            if(pie == 7 * S) {
                return 24 + id * 22 + 1 * S;
            }
            else if(pie == 9 * S) {
                return  24 + (id + 6) * 22 + 3 * S;
            }
            else {
                int idx = 24 + 12 * 22 + id * 22 + pie;
                return pie < 7 * S ? idx :
                       pie < 9 * S ? idx - 1 :
                       idx - 2;
            }
        }
    }

    protected long getFocusMask(int id) {
        // Any id out of range, such as the -1 used when nothing is focused, falls back to entry
        // 18, the plain mask.
        if(id < 0 || id > 18) {
            id = 18;
        }
        return focusMask_[id];
    }

    protected long getTwistMask(int id) {
        // Same fallback as getFocusMask.
        if(id < 0 || id > 18) {
            id = 18;
        }
        return twistMask_[id];
    }

    // -------- protected helper
    protected void drawCircles(long mask) {
        for(int i = 0; i < 19; ++i) {
            // Reads two bits per circle and shifts right by two on each pass. A circle is drawn
            // when either bit is set, and the high bit picks the focus frame.
            if((mask & 0x3) != 0) {
                drawFrame(i, (mask & 0x2) != 0);
                for(int j = 0; j < 12; ++j) {
                    drawPie(i, j);
                }
            }
            mask >>= 2;
        }
    }

    // -------- private helper
    private void drawFrame(int id, boolean focus) {
        CGL.setColor_(focus ? 2 : 1);
        for(int i = 0; i < div_; ++i) {
            CGL.drawPolygon_(vertices0_, frameIndices_[id][i], 0, 4);
        }
    }

    private void drawPie(int id, int idx) {
        // colors_ must be filled before drawing. Sector idx covers triangles 2 * idx and 2 * idx +
        // 1, which is 30 degrees of the 24-step ring.
        CGL.setColor_(4 + colors_[id][idx]);
        idx <<= 1;
        CGL.drawPolygon_(vertices0_, pieIndices_[id][idx + 0], 0, 3);
        CGL.drawPolygon_(vertices0_, pieIndices_[id][idx + 1], 0, 3);
    }
}
