/*
 * Draws a cube made of 3 levels × 24 quarter-face pieces through CGL. Init lays out reference
 * squares of 29 points each. It rotates them through 24 orientations into index tables over
 * sphere_, plus a six-row table over sphere2_, and records back-corner polygons; Init must run
 * before Draw. Draw transforms the shared vertex arrays and either draws whole faces or, during a
 * twist, splits pieces between a still and a turning vertex set. TwistAnimation fills the masks
 * for that split and SetCurDot clears them. splitInfo_ and splits_ choose which back polygons are
 * highlighted, and setColors fills colors_ from the cube model.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGlVoidSateliteCube extends CGlHexa
{
    /**
     * Transformed sphere_ vertices, six floats per vertex; during a twist Draw overwrites it with
     * sphere2_ vertices.
     */
    private float vertices_[] = null;
    /**
     * Same size as vertices_; holds the turning layer transformed by the inner matrix, and later
     * the translated edge mesh.
     */
    private float vertices2_[] = null;
    private CVoidSateliteCube cube_;
    private boolean shading_ = true;
    private C48Sphere_ sphere_ = new C48Sphere_();
    private C48Sphere_ sphere2_ = new C48Sphere_();
    /**
     * Colour index used for back polygons and back corners; highlight_ replaces it where a split
     * bit is set.
     */
    private static int bc_ = 3;
    private static int highlight_ = 2;
    /**
     * Per level, bit i set means piece i is drawn from vertices2_ (turning) instead of vertices_.
     */
    private int masks0_[] = new int[3];
    /**
     * Per level, bit i set means piece i is not drawn in the twist branch of Draw.
     */
    private int masks1_[] = new int[3];
    /**
     * Indexed as 24 * level + 4 * face + quarter, the same number used for index-table rows.
     */
    private byte colors_[] = new byte[72]; // 24*3
    /**
     * 72 rows = 3 square blocks × 24 orientations; each row is four polygons of 5 indices, each
     * followed by -1.
     */
    private short fIndices0_[][] = new short[72][3 * 8];
    private short bIndices0_[][] = new short[72][3 * 8];
    private short bIndices1_[][] = new short[72][3 * 8];
    /**
     * Six rows, from orientations 0, 4, ..., 20 of the sphere2_ square.
     */
    private short fIndices1_[][] = new short[6][3 * 8];
    private short bIndices2_[][] = new short[6][3 * 8];
    private short bIndices3_[][] = new short[6][3 * 8];
    private short backCorners_[][] = new short[24][5];
    private float ec_[][] = new float[12][3];
    /**
     * Indexed [split][level][face]; each 16-bit value gives 4 highlight bits to each of the face's
     * 4 quarter pieces.
     */
    private short splits_[][][] = new short[6][3][6];
    private int nv2_;

    CGlVoidSateliteCube(IObj3D v3, CVoidSateliteCube pMyCube)
    {
        super(v3);
        CGL.setFlag(0, shading_);
        CGL.setFlag(1, true);
        cube_ = pMyCube;
        // Face f and its opposite 5 - f get 0 on levels 0 and 2, and 0xaaaa on level 1, which sets
        // bits 1 and 3 of every nibble.
        for (int f = 0; f < 6; f ++) {
            splits_[f][0][f] = 0;
            splits_[f][0][5 - f] = 0;
            splits_[f][1][f] = (short)0xaaaa;
            splits_[f][1][5 - f] = (short)0xaaaa;
            splits_[f][2][f] = 0;
            splits_[f][2][5 - f] = 0;
            for (int l = 0; l < 4; l++) {
                int b = CCubeBase.GetFFLink(f, l);
                int k = CCubeBase.GetFFIndex(b, f);
                // Multiplying by 4 rotates the pattern by whole quarter pieces. Example, level 2
                // with index 1: k = 4 gives bits 6, 9, 14 and 17 % 16 = 1, i.e. 0x4242.
                k = (k << 2);
                splits_[f][0][b] = (short) (0 | (1 << ((3 + 2 + k) % 16)) | (1 << ((3 + 4 + k) % 16)) |
                    (1 << ((9 + 4 + k) % 16)) | (1 << ((9 + 6 + k) % 16)));
                splits_[f][1][b] = (short) (0 | (1 << ((3 + 2 + k) % 16)) | (1 << ((3 + 4 + k) % 16)) |
                    (1 << ((9 + 4 + k) % 16)) | (1 << ((9 + 6 + k) % 16)));
                splits_[f][2][b] = (short) (0 | (1 << ((2 + k) % 16)) | (1 << ((5 + k) % 16)) |
                    (1 << ((5 + 5 + k) % 16)) | (1 << ((5 + 8 + k) % 16)));
            }
        }
    }
    @Override
    public void Init()
    {
        // Coordinates are in thirds of the [-1, 1] cube edge, so each reference square is 2/3
        // wide.
        double th = 1.0 / 3.0;
        CVector3D vs[][] = {{
            new CVector3D(-1 + 0 * th, 1, 1),  //0
            new CVector3D(-1 + 2 * th, 1, 1), //1
            new CVector3D(-1 + 2 * th, 1 - 2 * th, 1), //2
            new CVector3D(-1 + 0 * th, 1 - 2 * th, 1)}, //3
            {
            new CVector3D(-1 + 2 * th, 1, 1),
            new CVector3D(-1 + 4 * th, 1, 1),
            new CVector3D(-1 + 4 * th, 1 - 2 * th, 1),
            new CVector3D(-1 + 2 * th, 1 - 2 * th, 1)},
            {
            new CVector3D(-1 + 2 * th, 1, 1 - 4 * th),
            new CVector3D(-1 + 4 * th, 1, 1 - 4 * th),
            new CVector3D(-1 + 4 * th, 1 - 2 * th, 1 - 4 * th),
            new CVector3D(-1 + 2 * th, 1 - 2 * th, 1 - 4 * th)
        }};
        // setVertices fills three blocks of 29 vertices, 87 in all; the array holds one more.
        CVector3D vertices[] = new CVector3D[88];
        // Block 0 comes from vs[1], block 1 from vs[2] and block 2 from vs[0]. Index rows 0–23,
        // 24–47 and 48–71 follow that order.
        for (int i = 0; i < 2; i++) {
            this.setVertices(vertices, i * 29, vs[i + 1]);
        }
        this.setVertices(vertices, 29 * 2, vs[0]);

        // The spare slot after the three blocks holds the back-corner centre, so vectorToIndex
        // can find it when backCorners_ is built.
        vertices[3 * 29] = new CVector3D(-1 + 1 * th, 1 - 1 * th, 1 - 4 * th);
        // sphere_ takes all 88 points and returns the vertex count that sizes both float arrays.
        int v_num = sphere_.init(vertices, 88, 0.5196152422706631);
        setIndices(vertices, fIndices0_, bIndices0_, bIndices1_);
        this.vertices_ = new float[v_num * 6];
        this.vertices2_ = new float[v_num * 6];

        CVector3D vs2[] = {
            new CVector3D(-1 + 2 * th, 1 - 2 * th, 1 - 2 * th),  //0
            new CVector3D(-1 + 4 * th, 1 - 2 * th, 1 - 2 * th), //1
            new CVector3D(-1 + 4 * th, 1 - 4 * th, 1 - 2 * th), //2
            new CVector3D(-1 + 2 * th, 1 - 4 * th, 1 - 2 * th)}; //3
        // The second mesh is a single square at depth 1 - 2 * th, drawn translated along edges
        // while a twist animates.
        CVector3D vertices2[] = new CVector3D[29];
        this.setVertices(vertices2, 0, vs2);
        v_num = sphere2_.init(vertices2, 29, 0.5196152422706631);
        this.nv2_ = v_num * 6;
        // Offset 4 yields six rows, which fill fIndices1_ and bIndices2_/bIndices3_.
        this.setIndices(sphere2_, 4, vertices2, 0, fIndices1_, bIndices2_, bIndices3_, 0);
        
        // Edge offsets are eVectors_ scaled by 0.6. Draw rotates one of them and adds it to the
        // edge mesh.
        for (int i = 0; i < 12; i++) 
            eVectors_[i].mul(0.6).toFloatArray(ec_[i], 0);
        CVector3D backCorner0[] = {
            new CVector3D(-1 + 1 * th, 1 - 1 * th, 1 - 4 * th),
            new CVector3D(-1 + 0 * th, 1 - 0 * th, 1 - 4 * th),
            new CVector3D(-1 + 2 * th, 1 - 0 * th, 1 - 4 * th),
            new CVector3D(-1 + 2 * th, 1 - 2 * th, 1 - 4 * th),
            new CVector3D(-1 + 0 * th, 1 - 2 * th, 1 - 4 * th)
        };
        // Each of the 24 back corners is the centre plus four corners of the deep square, rotated
        // by the orientation matrix.
        for (int f = 0; f < 24; f++) {
            CMatrix3D m = getOrientMatrix(f);
            for (int k = 0; k < 5; k++)
                backCorners_[f][k] = (short) (3 * sphere_.vectorToIndex(backCorner0[k].mul(m)));
        }
    }
    /**
     * Fills 29 points at offset vn: 0–3 corners, 4–7 corners pulled 1/8 toward centre 28, 8–11
     * edge midpoints, and 12–15 those pulled inward. Then 16–19 are the centre pushed toward 4–7,
     * and 20–27 are averages of four points each.
     */
    private void setVertices(CVector3D vertices[], int vn, CVector3D vs[])
    {
        // centre of the square
        vertices[vn + 28] = vs[0].midPoint(vs[2]);
        for (int i = 0; i < 4; i++) {
            vertices[vn + i + 0] = vs[i];
            vertices[vn + i + 4] = vs[i].interpolate(vertices[vn + 28], 1.0 / 8.0);
        }
        for (int i = 0; i < 4; i++) {
            vertices[vn + i + 8] = vs[i].midPoint(vs[(i + 1) & 3]);
            vertices[vn + i + 12] = vertices[vn + i + 8].interpolate(vertices[vn + 28], 1.0 / 8.0);
        }
        for (int i = 0; i < 4; i++) {
            vertices[vn + i + 16] = vertices[vn + 28].interporate(vertices[vn + i + 4], 1.0 / 8.0);
            // Centre of the small quad formed by corner i, edge midpoint i and their inner points.
            vertices[vn + i + 20] = vertices[vn + i + 0].add(vertices[vn + i + 8]).add(vertices[vn + i + 12]).add(vertices[vn + i + 4]).div(4);
            // Same for the quad between edge midpoint i and the next corner.
            vertices[vn + i + 24] = vertices[vn + ((i + 1) & 3) + 0].add(vertices[vn + ((i + 1) & 3) + 4]).add(vertices[vn + i + 12]).add(vertices[vn + i + 8]).div(4);
        }
    }
    private void setIndices(CVector3D vertices[], short a[][], short b[][], short c[][])
    {
        int ii = 0;
        for (int i = 0; i < 87; i += 29) {
            ii = setIndices(sphere_, 1, vertices, i, a, b, c, ii);
        }
    }
    /**
     * For every offset-th orientation, looks up each rotated reference point in the sphere and
     * writes three times its index. Rows are consumed from ii on, and the next free row is
     * returned, so calls can be chained.
     */
    private static int setIndices(C48Sphere_ sphere, int offset, CVector3D vertices[],
            int vn, short a[][], short b[][], short c[][], int ii)
    {
        // ix rows are the four front polygons around the centre; ix2 and ix3 are the back polygons
        // on either side of each edge midpoint.
        int ix[][] = {{16, 28, 15, 4, 12}, {17, 28 + 0, 12, 5, 13}, {18, 28 + 0, 13, 6, 14}, {19, 28 + 0, 14, 7, 15}};
        int ix2[][] = {{20, 0, 8, 12, 4}, {21, 1, 9, 13, 5}, {22, 2, 10, 14, 6}, {23, 3, 11, 15, 7}};
        int ix3[][] = {{24, 1, 5, 12, 8}, {25, 2, 6, 13, 9}, {26, 3, 7, 14, 10}, {27, 0, 4, 15, 11}};
        for (int f = 0; f < 24; f += offset) {
            CMatrix3D m = getOrientMatrix(f);
            for (int ll = 0, jj = 0; ll < 4; ll++) {
                for (int k = 0; k < 5; k++, jj++) {
                    a[ii][jj] = (short) (3 * sphere.vectorToIndex(vertices[vn + ix[ll][k]].mul(m)));
                    b[ii][jj] = (short) (3 * sphere.vectorToIndex(vertices[vn + ix2[ll][k]].mul(m)));
                    c[ii][jj] = (short) (3 * sphere.vectorToIndex(vertices[vn + ix3[ll][k]].mul(m)));
                    // A front point missing from the sphere means the meshes disagree, so the
                    // program stops rather than draw with index -1.
                    if (sphere.vectorToIndex(vertices[vn + ix[ll][k]].mul(m)) == -1) {
                        CTracer.println("error " + f + "," + ll + "," + k + "," + vertices[vn + ix[ll][k]]);
                        System.exit(0);
                    }
                }
                a[ii][jj] = -1;
                b[ii][jj] = -1;
                c[ii][jj] = -1;
                jj++;
            }
            ii++;
        }
        return ii;
    }

    /**
     * Vertices are transformed once per frame. The twist branch must draw every vertices_-based
     * piece before sphere2_.apply overwrites vertices_.
     */
    @Override
    public void Draw()
    {
        CMatrix3D m = new CMatrix3D();
        CMatrix3D m0 = new CMatrix3D();
        this.SetDrawMatrices(m0, m);
        CMatrix3F z3 = new CMatrix3F(m);
        sphere_.apply(z3.m_, vertices_);
        int bf[];

        bf = new int[]{4, 5, 6, 7, 8, 9, 1, 2};
        // Without the 0x40000000 bit, whole faces are drawn; in view mode 0 with both top bits
        // clear, only three faces, chosen by side_.
        if ((state_ & 0x40000000) == 0) {
            int level, levels, k;
            if (this.GetViewMode() == 0 && ((state_ & 0xc0000000) == 0)) {
                level = (side_ ? 3 : 0);
                levels = 3;
            } else {
                level = 0;
                levels = 6;
            }
            for (k = 0; k < 3; k++) {
                for (int f = level; f < level + levels; f++) {
                    drawFace(vertices_, k, f);
                }
            }                        
        }
        else {
            // vertices2_ holds the turning layer, transformed by the inner matrix m0.
            int vn = 0, p;
            CMatrix3F z30 = new CMatrix3F(m0);
            sphere_.apply(z30.m_, vertices2_);
            for (int k = 0; k < 3; k++) {

                int m0val = masks0_[k];
                int m1 = masks1_[k];
                // vn runs 0–71 across all levels. Example: k = 1, i = 6 gives vn = 30 (face 1,
                // quarter 2).
                for (int i = 0, mk = 1; i < 24; i++, mk = mk << 1, vn++) {
                    // pieces in masks1_ are skipped, pieces in masks0_ use the turning vertices
                    if ((m1 & mk) == 0) {
                        float fs[] = (m0val & mk) == 0 ? vertices_ : vertices2_;
                        p = colors_[vn];
                        int cc = 0;
                        if (splitInfo_ != -1) {
                            // Selects the face's 16-bit value, then shifts by 4 per quarter. For i
                            // = 6 that is a shift of 8.
                            cc = splits_[splitInfo_][k][i >> 2] & 0xffff;
                            cc = (cc >> ((i & 3) << 2));
                        }
                        drawPiece(fs, vn, p, fIndices0_, bIndices0_, bIndices1_, cc);
                    }
                }

            }
            // The back corners of the twisting face are still when side_ matches the face's half;
            // otherwise the opposite face's turning corners are drawn.
            if ((side_ == (twistNo_ > 2))) {
                for (int k = 0; k < 4; k++) {
                    drawBackCorner(vertices_, ((twistNo_ << 2) + k));
                }
            } else {
                for (int k = 0; k < 4; k++) {
                    drawBackCorner(vertices2_, (((5 - twistNo_) << 2) + k));
                }
            }
            sphere2_.apply(z3.m_, vertices_);

            // For each side of the twisting face, pieces skipped through masks1_ are redrawn from
            // the edge mesh, shifted by the rotated edge vector.
            for (int j = 0; j < 4; j++) {
                int a = CCubeBase.GetFFLink(twistNo_, j);
                int b = CCubeBase.GetFFLink(twistNo_, (j + 3) & 3);
                int ai = (CCubeBase.GetFFIndex(a, twistNo_) + 1) & 3;
                int bi = (CCubeBase.GetFFIndex(b, twistNo_) + 3) & 3;
                int l = CCubeBase.GetFELink1(twistNo_, j);
                float d[] = {0, 0, 0};
                CMatrix3_.apply_(z30.m_, ec_[l], d, 3);
                translateEdge(vertices_, vertices2_, d);
                // Bits ai + 1 and ai + 3 highlight two of the piece's four back polygons.
                int ma = (1 << ((ai + 1) & 3)) | (1 << ((ai + 3) & 3));
                int mb = (1 << ((bi + 1) & 3)) | (1 << ((bi + 3) & 3));
                drawPiece(vertices2_, a, colors_[a * 4 + ai], fIndices1_, bIndices2_, bIndices3_, ma);
                drawPiece(vertices2_, b, colors_[b * 4 + bi], fIndices1_, bIndices2_, bIndices3_, mb);
                // Flipping the low bit selects the matching quarter on the opposite faces, drawn
                // as level 1.
                ai ^= 1;
                bi ^= 1;                
                ma = (1 << ((ai + 1) & 3)) | (1 << ((ai + 3) & 3));
                mb = (1 << ((bi + 1) & 3)) | (1 << ((bi + 3) & 3));
                drawPiece(vertices2_, 5 - a, colors_[24 + 4 * (5 - a) + ai], fIndices1_, bIndices2_, bIndices3_, ma);
                drawPiece(vertices2_, 5 - b, colors_[24 + 4 * (5 - b) + bi], fIndices1_, bIndices2_, bIndices3_, mb);
            	
                drawSideEdge(vertices2_, (side_ != (twistNo_ > 2)) ? 5 - twistNo_ : twistNo_);

            }
        }
        if (0 <= splitInfo_ && splitInfo_ < 24) {
        }


        this.DrawArrows();
    }
    /**
     * f is the level and k the face, as passed by Draw. The four quarters take consecutive rows
     * and successive nibbles of the split value.
     */
    private void drawFace(float[] vertices, int f, int k)
    {

        int v_offset = 24 * f + 4 * k;

        int cc = 0;
        if (splitInfo_ != -1)
        {
            cc = splits_[splitInfo_][f][k] & 0xffff;
        }

        for (int j = 0; j < 4; j++, v_offset++, cc = (cc >> 4)) {

            drawPiece(vertices_, v_offset, colors_[v_offset], fIndices0_, bIndices0_, bIndices1_, cc);
        }
    }
    /**
     * Adds d to each consecutive x, y, z triple of the first nv2_ floats, stepping i by three per
     * pass.
     */
    private void translateEdge(float[] vs, float[] avs, float[] d)
    {
        for (int i = 0; i < nv2_; i++) {
            avs[i] = vs[i++] + d[0];
            avs[i] = vs[i++] + d[1];
            avs[i] = vs[i] + d[2];
        }
    }
    private void drawBackCorner(float[] fs, int k)
    {
        CGL.setAmbient_(bc_);
        CGL.setEmission_(bc_, 0.25);
        CGL.drawPolygonWithNorm_(fs, backCorners_[k], 0, 5);
    }
    /**
     * Builds a -1-terminated polygon from the centre of row k and the first back-polygon index of
     * each quarter, which ix2 takes from the square's corners.
     */
    private void drawSideEdge(float[] fs, int k)
    {
        CGL.setAmbient_(bc_);
        CGL.setEmission_(bc_, 0.25);

        short a[] = {fIndices1_[k][1], bIndices2_[k][1], bIndices2_[k][7], bIndices2_[k][13], bIndices2_[k][19], -1};
        CGL.drawPolygonWithNorm_(fs, a, 0);

    }
    /**
     * p is shifted by 4 to get the CGL colour slot. The four front polygons sit at row offsets 0,
     * 6, 12 and 18. Bit j of cc, low first, highlights back pair j.
     */
    private static void drawPiece(float vertices[], int vn, int p, short fIndices[][], short bIndices[][], short bIndices2[][], int cc)
    {
        p += 4;
        CGL.setAmbient_(p);
        CGL.setEmission_(p, 0.25);
        for (int i = 0; i < 24; i += 6) {
            CGL.drawPolygonWithNorm_(vertices, fIndices[vn], i);
        }
        for (int i = 0; i < 24; i += 6, cc = (cc >> 1)) {
            CGL.setAmbient_((cc & 1) == 0 ? bc_ : highlight_);
            CGL.setEmission_((cc & 1) == 0 ? bc_ : highlight_, 0.25);

            CGL.drawPolygonWithNorm_(vertices, bIndices[vn], i);
            CGL.drawPolygonWithNorm_(vertices, bIndices2[vn], i);
        }
    }

    void setColors()
    {
        cube_.getColors(this.GetVertexNo(0), this.GetFaceNo(0), colors_);
    }
    @Override
    public void SetCurDot(int v, int mode)
    {
        splitInfo_ = -1;
        for (int i = 0; i < 3; i++) {
            masks1_[i] = masks0_[i] = 0;
        }
        if (0 <= mode) {
            // Only the low three bits of a non-negative mode are kept, e.g. 9 gives 1; negative
            // modes disable highlighting.
            splitInfo_ = mode & 7;
        } else {
            splitInfo_ = -1;
        }
    }
    @Override
    public void TwistAnimation(int m, int no, boolean sel)
    {
        super.TwistAnimation(m, no, sel);

        // The three face-nibble updates repeat on each pass; OR-ing makes that harmless. Example:
        // no = 0 sets pieces 0–3 on levels 0 and 2, and pieces 20–23 on level 1.
        for (int f = 0; f < 4; f++) {
            masks0_[0] |= (15) << (no << 2);
            masks0_[2] |= (15) << (no << 2);
            masks0_[1] |= (15) << ((5 - no) << 2);


            // i is the quarter of neighbour a that touches face no.
            int a = CCubeBase.GetFFLink(no, f);
            int i = CCubeBase.GetFFIndex(a, no);
            masks0_[2] |= 1 << ((a << 2) | i);
            masks0_[2] |= 1 << ((a << 2) | ((i + 1) & 3));
            masks0_[0] |= 1 << ((a << 2) | i);
            masks0_[1] |= 1 << ((a << 2) | i);
            // Quarters i + 1 and i + 3 are hidden on levels 0 and 1; Draw redraws them from the
            // translated edge mesh.
            masks1_[0] |= 1 << ((a << 2) | ((i + 1) & 3));
            masks1_[0] |= 1 << ((a << 2) | ((i + 3) & 3));
            masks1_[1] |= 1 << ((a << 2) | ((i + 1) & 3));
            masks1_[1] |= 1 << ((a << 2) | ((i + 3) & 3));

        }
    }
}
