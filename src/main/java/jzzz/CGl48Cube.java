/*
 * Renders a C48Cube puzzle in OpenGL, including the in-between frames of a twist. The constructor
 * reads the cube's type code to choose split lines, a color table, a border width and whether face
 * parts are custom-drawn. TwistAnimation records the twist direction. During an animation each
 * C48CubeFace first draws its parts that are not twisting, then reads the split info and calls
 * Draw2F, Draw2V or Draw2E for the moving pieces. Those routines pair a start part with an end
 * part and pass each pair to DrawPiece, which interpolates their vertices by the twist phase and
 * paints the fill and side walls, while CustomDraw paints the two-color stickers of parts at rest.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CGl48Cube extends CGlCube
{
    /**
     * c0_ minus one is the default value that odd directions subtract vertex offsets from; types
     * with (type & 0x30) == 0x20 replace it with 3.
     */
    private final int c0_ = 5;
    /**
     * c1_ is both the last row walked in the vertex and edge tables and the offset added to every
     * color number in DrawPiece.
     */
    private final int c1_ = 4;
    /**
     * Written by TwistAnimation and read by the face's Draw2, so the direction must be recorded
     * before animated frames are drawn.
     */
    private boolean twistDir_;
    /**
     * Supplies the type code and the cell data; getType reads through it, so it must be set before
     * any type-dependent call.
     */
    C48Cube cube_ = null;

    private static final int mySplitLinesF_[] =
    {
        0x100101, 0x100201, 0x110101, 0x110201, -1,
    };

    /**
     * Color table for types whose low nibble is 7; DrawPiece reads it from index c1_ upward.
     */
    private static final CColor crefs8_[] =
    {
        // 0
        new CColor(0.25, 0.25, 0.25),   // 0
        new CColor(0.50, 0.50, 0.50),   // 1
        new CColor(1.00, 1.00, 1.00),   // 2
        new CColor(0.75, 0.75, 0.75),   // 3

        new CColor(1.00, 0.25, 0.00),   // 4
        new CColor(1.00, 1.00, 0.00),   // 5
        new CColor(0.00, 1.00, 0.00),   // 6
        new CColor(0.00, 0.50, 1.00),   // 7
        new CColor(0.25, 0.75, 0.50),   // 8
        new CColor(0.50, 0.50, 0.00),   // 9
        new CColor(0.00, 0.25, 0.50),   // 10
        new CColor(0.00, 0.50, 0.00),   // 11
    };

    /**
     * Color table for types whose low nibble is 8.
     */
    private static final CColor crefs12_[] =
    {
        // 0
        new CColor(0.25, 0.25, 0.25),   // 0
        new CColor(0.50, 0.50, 0.50),   // 1
        new CColor(0.00, 0.00, 0.00),   // 2
        new CColor(0.75, 0.75, 0.75),   // 3

        new CColor(1.00, 1.00, 1.00),   // 4
        new CColor(0.00, 1.00, 1.00),   // 5
        new CColor(0.50, 0.00, 0.00),   // 6
        new CColor(0.00, 0.50, 1.00),   // 7
        new CColor(0.50, 0.00, 0.50),   // 8
        new CColor(0.00, 0.50, 0.00),   // 9
        new CColor(0.00, 1.00, 0.00),   // 10
        new CColor(1.00, 0.00, 0.50),   // 11

        new CColor(0.00, 0.00, 0.625),  // 12
        new CColor(1.00, 0.00, 0.00),   // 13
        new CColor(0.80, 0.40, 0.00),   // 14
        new CColor(1.00, 1.00, 0.00),   // 15
    };

    public CGl48Cube(IObj3D obj, C48Cube cube)
    {
        super(obj);

        // Assigned before the first getType call below, because getType reads through cube_.
        cube_ = cube;

        // Only types whose bits 4-5 equal 0x10 get these split lines; every other type has them
        // cleared.
        splitLinesF_ = ((getType() & 0x30) == 0x10 ? mySplitLinesF_ : null);

        // Types 0x11 to 0x16 paint their parts through CustomDraw instead of the default fill.
        switch (getType()) {
        case 0x11:
        case 0x12:
        case 0x13:
        case 0x14:
        case 0x15:
        case 0x16:
            SetCustomDraw(true);
        }

        switch (getType() & 0xf) {
        case 0x7:
            SetColorTable(crefs8_);
            break;
        case 0x8:
            SetColorTable(crefs12_);
            break;
        }

        // Uses the whole high nibble, so only types 0x10 to 0x1f get this border width.
        if ((getType() & 0xf0) == 0x10)
            borderWidth_ = 0.021875;
    }

    @Override
    public CHexaFace FaceInstance()
    {
        return new C48CubeFace(this);
    }

    int getType()
    {
        return cube_.getType();
    }

    @Override
    public void TwistAnimation(int type, int index, boolean twistDir)
    {
        // The base class runs first; the direction is then kept for the face's Draw2.
        super.TwistAnimation(type, index, twistDir);

        twistDir_ = twistDir;
    }

    void Draw2V(boolean twistDir, double phase, int faceIndex)
    {
        // Chooses the vtangle_ row: row 0 adds no rotation for indices 0 and 7, and row 1 rotates
        // vertex numbers by 2, 1 or 3 depending on the linked face.
        int ccb = ((faceIndex == 0 || faceIndex == 7) ? 0 : 1);
        int idx, idx0, idx1;
        int c0 = c0_-1, c1 = c1_;

        // Sets the rows of angletb_ to walk: rows 1 to 4 with c0 forced to 3 for 0x20, rows 0 to 4
        // for 0x30, and only row 0 otherwise.
        switch (getType() & 0x30) {
        case 0x20:
            idx0 = 1; idx1 = c1; c0 = 3;
            break;
        case 0x30:
            idx0 = 0; idx1 = c1;
            break;
        default:
            idx0 = idx1 = 0;
            break;
        }

        /* bits 0-1: vertex, bits 4-: part; third column: vertex offset */
        final int angletb_[][] =
        {
            { 0x00, 0x13, 1, },
            { 0x40, 0x33, 0, },
            { 0x20, 0x53, 0, },
            { 0x60, 0x73, 1, },
            { 0x70, 0x63, c0-1, },
        };

        final int vtangle_[][] =
        {
            { 0, 0, 0, },   // 0
            { 2, 1, 3, },   // 1
        };

        // Six directions, two per linked face. Example: with twistDir, dir 5 gives face0 2 and
        // face1 3, which wraps to 0; without it, dir 4 gives face0 2 and face1 4, which wraps to
        // 1.
        for (int dir = 0; dir < 6; ++dir) {
            int face0 = dir >> 1, face1 = face0;

            if (twistDir) {
                if ((dir & 1) != 0 && ++face1 > 2) face1 -= 3;
            }
            else {
                if ((dir & 1) == 0) {
                    if ((face1 += 2) > 2) face1 -= 3;
                }
            }

            for (idx = idx0; idx <= idx1; ++idx) {
                // Columns 0 and 1 swap with the parity of the direction, so odd directions use the
                // start/end pair in reverse.
                int n0 = angletb_[idx][dir & 1];
                int n1 = angletb_[idx][1 - (dir & 1)];
                // Example: ccb 1, face0 1 and n0 0x13 give v0 = (3 + 1) & 3 = 0.
                int v0 = ((n0 & 3) + vtangle_[ccb][face0]) & 3;
                int v1 = ((n1 & 3) + vtangle_[ccb][face1]) & 3;
                int v2;

                /* inverted */
                v2 = angletb_[idx][2];
                // Example with the default c0 of 4: row 4's offset 3 becomes 1 on an odd
                // direction, and row 0's offset 1 becomes 3 - 1 = 2.
                if (v2 != 0 && ((dir & 1) != 0))
                    v2 = (idx == 0 ? 3 : c0) - v2;

                // n0 >> 4 drops the vertex bits and leaves the part number.
                DrawPiece(CCubeBase.GetVFLink(faceIndex, face0), n0 >> 4, v0, CCubeBase.GetVFLink(faceIndex, face1), n1 >> 4, v1, phase, v2);
            }
        }
    }

    void Draw2E(boolean twistDir, double phase, int ei)
    {
        // Animates a twist about edge ei: each piece moves between the two faces returned by
        // GetEFLink0, and its vertex slots are looked up in C48Cube.te_.
        int idx, idx0, idx1;
        int c0 = c0_-1, c1 = c1_;

        switch (getType() & 0x30) {
        case 0x20:
            idx0 = 1; idx1 = c1; c0 = 3;
            break;
        case 0x30:
            idx0 = 0; idx1 = c1;
            break;
        default:
            idx0 = idx1 = 0;
            break;
        }

        final int angletb_[][] =
        {
            { 1, 0, 1, },
            { 7, 4, c0-1, },
            { 5, 6, c0-1, },
            { 3, 2, 1, },
            { 2, 3, c0-1, },
        };

        // Four directions over two linked faces; face1 becomes the other face on odd directions
        // with twistDir and on even directions without it.
        for (int dir = 0; dir < 4; ++dir) {
            int face0 = dir >> 1, face1 = face0;

            if (twistDir) {
                if ((dir & 1) != 0) face1 ^= 1;
            }
            else {
                if ((dir & 1) == 0) face1 ^= 1;
            }

            // s selects the te_ row; rows 0 to 3 of angletb_ read te_ table 0, and row 4 reads
            // table 1.
            int s = ei / 3;
            int v2;

            for (idx = idx0; idx <= idx1; ++idx) {
                int n0 = angletb_[idx][dir & 1];
                int n1 = angletb_[idx][1 - (dir & 1)];
                int t0 = C48Cube.te_[idx < 4 ? 0 : 1][s][dir];
                // The end slot is the next te_ entry: (dir + 1) & 3 with twistDir, otherwise (dir
                // + 3) & 3, that is dir - 1, so dir 0 uses entry 3.
                int t1 = C48Cube.te_[idx < 4 ? 0 : 1][s][(dir + (twistDir ? 1 : 3)) & 3];

                /* inverted */
                v2 = angletb_[idx][2];
                if (v2 != 0 && ((dir & 1) != 0))
                    v2 = (idx == 0 ? 3 : c0) - v2;

                // Unlike Draw2V, this table holds part numbers directly, with no packed vertex
                // bits.
                DrawPiece(CCubeBase.GetEFLink0(ei, face0), n0, t0, CCubeBase.GetEFLink0(ei, face1), n1, t1, phase, v2);
            }
        }
    }

    /**
     * Draws one moving piece: part s0/v0 of face f0 is morphed toward part s1/v1 of face f1 by
     * phase, and idx rotates which end vertex each start vertex blends toward.
     */
    void DrawPiece(int f0, int s0, int v0, int f1, int s1, int v1, double phase, int idx)
    {
        // Parts are numbered 1 + 4 * ring + vertex, so s0 2 and v0 3 give part 12; CustomDraw
        // splits i back the same way.
        CGlFacePart p0 = faces_[f0].GetPart(1 + (s0<<2) + v0), p1 = faces_[f1].GetPart(1 + (s1<<2) + v1);
        CVector3D inner1[] = new CVector3D[4], outer1[] = new CVector3D[4];

        // j starts at idx and wraps, so start vertex i blends toward end vertex (i + idx) mod nv_;
        // the arrays hold four entries, so nv_ must not exceed 4.
        for (int i = 0, j = idx; i < p0.nv_; ++i, ++j) {
            if (j >= p0.nv_) j -= p0.nv_;
            inner1[i] = p0.inner_[i].interpolate(p1.inner_[j], phase);
            outer1[i] = p0.outer_[i].interpolate(p1.outer_[j], phase);
        }

        switch (getType()) {
        case 0x11: case 0x12: case 0x13: case 0x14: case 0x15: case 0x16:
            // only parts 0 and 1 are split in two colors; others get no fill here
            if (s0 == 0 || s0 == 1) {
                int face = GetPolyhedra().GetFaceNo(f0);
                int vidx = CCubeBase.GetVertexIndex(face, GetVertexNo(f0 < 3 ? 0 : 7));
                // Bits 28-29 of the cell pick the triangle corner, with 1 and 2 swapped and 0
                // unchanged. Example: 1 gives angle 2, v4 0, v5 1.
                int angle = (cube_.cells_[face][s0][(v0+vidx) & 3] >> 28) & 3;
                if (angle > 0) angle = 3 - angle;
                int v4 = (angle + 1) % 3;
                int v5 = (angle + 2) % 3;
                int col1, col2, t;

                // 0x13 and 0x14 take both colors from the low 3 bits of two nibbles of
                // GetCellFace2, swapped for 0x14; 0x15 and 0x16 take col1 from cell bits 16-18 and
                // col2 = 5 - col1; 0x11 and 0x12 use 5 and 4.
                if (getType() == 0x13 || getType() == 0x14) {
                    t = cube_.GetCellFace2(face, s0, (v0+vidx) & 3);
                    if (getType() == 0x14) {
                        col2 = t & 7;
                        col1 = (t >> 4) & 7;
                    }
                    else {
                        col1 = t & 7;
                        col2 = (t >> 4) & 7;
                    }
                }
                else {
                    col1 = (getType() & 4) != 0 ? (cube_.cells_[face][s0][(v0+vidx) & 3] >> 16) & 7 : 5;
                    col2 = (getType() & 4) != 0 ? 5 - col1 : 4;
                }

                // Odd types: the corner triangle reaches 2/3 along both edges, so col1 covers 4/9
                // of the area and the remaining quad gets col2.
                if ((getType() & 1) == 1) {
                    CVector3D center = inner1[angle].interpolate(inner1[v4], 2./3.);
                    CVector3D side   = inner1[angle].interpolate(inner1[v5], 2./3.);
                    glColor_(GetColor(c1_+col1)); glBegin_(); glVertex_(inner1[angle]); glVertex_(center); glVertex_(side); glEnd_();
                    glColor_(GetColor(c1_+col2)); glBegin_(); glVertex_(side); glVertex_(center); glVertex_(inner1[v4]); glVertex_(inner1[v5]); glEnd_();
                }
                else {
                    // Even types split along the median from the corner; cell bit 2 chooses which
                    // half gets col1.
                    t = ((cube_.cells_[face][s0][(v0+vidx) & 3] >> 2) & 1);
                    // 50/50
                    CVector3D center = inner1[v4].interpolate(inner1[v5], 1./2.);
                    glColor_(GetColor(c1_+(t == 0 ? col1 : col2))); glBegin_(); glVertex_(inner1[angle]); glVertex_(inner1[v4]); glVertex_(center); glEnd_();
                    glColor_(GetColor(c1_+(t == 0 ? col2 : col1))); glBegin_(); glVertex_(inner1[v5]); glVertex_(inner1[angle]); glVertex_(center); glEnd_();
                }
            }
            break;
        default:
            // Other types fill the polygon with one color, taken from the low nibble of the start
            // part's colorNo_.
            glColor_(GetColor(c1_+(p0.colorNo_ & 0xf))); glBegin_();
            for (int v = 0; v < p0.nv_; ++v) glVertex_(inner1[v]);
            glEnd_();
            break;
        }

        // Side walls: one quad per edge joins the inner and outer outlines, wrapping from the last
        // vertex to vertex 0, colored from polygons_ entries starting at index 2.
        for (int i = 0; i < p0.nv_; ++i) {
            glColor_(((CPolygon)p0.polygons_[2+i]).color_); glBegin_();
            glVertex_(inner1[i]); glVertex_(outer1[i]); glVertex_(outer1[i < p0.nv_-1 ? i+1 : 0]); glVertex_(inner1[i < p0.nv_-1 ? i+1 : 0]);
            glEnd_();
        }
    }

    class C48CubeFace extends CHexaFace
    {
        C48CubeFace(CGl48Cube obj)
        {
            super(obj);
        }

        @Override
        public void Draw2(CMatrix3D model, CMatrix3D projection)
        {
            for (int j = 0; j < numParts_; ++j) {
                for (int i = 0; i < n_; ++i) {
                    if (!part_[j][i].GetTwist()) {
                        part_[j][i].Draw2(model, projection);
                    }
                }
            }

            CGl48Cube obj = (CGl48Cube)obj_;
            // Fraction of the twist already done, from 0 toward 1, used as the interpolation
            // weight.
            double phase = obj.twistTimer_.phase_ / obj.twistTimer_.angle_;
            // Bits 28-29 choose a face, vertex or edge twist, and the low 4 bits give its index.
            int info = obj.GetSplitInfo();
            int type = (info >> 28) & 3;
            int index = info & 0xf;

            switch (type) {
            case 0:
                if (index == faceIndex_) Draw2F(obj.twistDir_, phase);
                break;
            case 1:
                // Only the face that is the first entry of the link draws the moving pieces; the
                // other linked faces skip them.
                if (CCubeBase.vfLinks_[index][0] == faceIndex_) obj.Draw2V(obj.twistDir_, phase, index);
                break;
            case 2:
                if (CCubeBase.efLinks0_[index][0] == faceIndex_) obj.Draw2E(obj.twistDir_, phase, index);
                break;
            }
        }

        void Draw2F(boolean twistDir, double phase)
        {
            CGl48Cube obj = (CGl48Cube)obj_;
            int type = obj.getType();
            int idx0, idx1;
            // Animates a twist of this face: parts morph between neighboring vertex slots of this
            // face and, for types with bit 5 set, of the four adjacent faces.
            int c0 = c0_-1, c1 = c1_;

            // Rows 1 to 3 with c0 forced to 3 for 0x20, rows 0 to 3 for 0x30, and only row 0
            // otherwise.
            switch (type & 0x30) {
            case 0x20:
                idx0 = 1; idx1 = c1-1; c0 = 3;
                break;
            case 0x30:
                idx0 = 0; idx1 = c1-1;
                break;
            default:
                idx0 = idx1 = 0;
                break;
            }

            final int anglet_[][] =
            {
                { 0, 1, },
                { 2, 7, },
                { 4, 5, },
                { 6, 3, },
            };

            // Even j starts from column 0 and odd j from column 1. The end slot moves one place
            // around the face: v0 + 1 on odd j with twistDir, or v0 + 3 (that is v0 - 1) on even j
            // without it; so j 7 with twistDir goes from 3 to 0.
            for (int i = idx0; i <= idx1; ++i) {
                for (int j = 0; j <= 7; ++j) {
                    int n0 = anglet_[i][j & 1];
                    int v0 = (j >> 1);
                    int n1 = anglet_[i][1 - (j & 1)];
                    int v1 = v0;

                    if (twistDir) {
                        if ((j & 1) != 0) v1 = (v1 + 1) & 3;
                    }
                    else {
                        if ((j & 1) == 0) {
                            v1 += 3; v1 &= 3;
                        }
                    }
                    // Only row 2 rotates the vertex pairing: by 1 on even j and by c0 - 1 on odd
                    // j.
                    obj.DrawPiece(faceIndex_, n0, v0, faceIndex_, n1, v1, phase, (i == 2 ? (j & 1) == 0 ? 1 : c0-1 : 0));
                }
            }

            // Pieces of parts 4 and 5 on the neighboring faces also move; each changes between
            // parts 5 and 4 as it passes to the next face.
            if ((type & 0x20) != 0) {
                int anglet2_[] = { 3, 1, 2, 0, };

                for (int j = 0; j <= 7; ++j) {
                    int n0 = 5 - (j & 1);
                    int v0 = (j >> 1);
                    int v1 = v0;

                    if (twistDir) {
                        if ((j & 1) != 0) v1 = (v1 + 1) & 3;
                    }
                    else {
                        if ((j & 1) == 0) {
                            v1 += 3; v1 &= 3;
                        }
                    }

                    // Example with twistDir, j 3: n0 is 4, v0 1 and v1 2, so the piece goes from
                    // slot anglet2_[1] = 1 on neighbor 1 to slot 2 on neighbor 2 as part 5.
                    int f0 = CCubeBase.GetFFLink(faceIndex_, v0);
                    int f1 = CCubeBase.GetFFLink(faceIndex_, v1);

                    obj.DrawPiece(f0, n0, anglet2_[v0], f1, n0 ^ 1, anglet2_[v1], phase, (j & 1) == 0 ? c0-1 : 1);
                }
            }
        }

        @Override
        public boolean CustomDraw(int i, CMatrix3D model)
        {
            CGl48Cube obj = (CGl48Cube)obj_;
            int face = GetFaceNo(faceIndex_);
            int vidx = CCubeBase.GetVertexIndex(face, GetVertexNo(faceIndex_ < 3 ? 0 : 7));
            // A vertex index outside 0 to 3 is treated as 0.
            if (vidx < 0 || vidx > 3) vidx = 0;
            int s = (i-1)>>2;
            int v = (i-1)&3;
            CGlFacePart p0 = part_[s][v];
            int angle = (CGl48Cube.this.cube_.cells_[face][s][(v+vidx) & 3] >> 28) & 3;
            if (angle > 0) angle = 3 - angle;
            int v4 = (angle + 1) % 3;
            int v5 = (angle + 2) % 3;
            int type = obj.getType();
            int f1, f2, t;

            if (type == 0x13 || type == 0x14) {
                t = CGl48Cube.this.cube_.GetCellFace2(face, s, (v+vidx) & 3);
                if (type == 0x14) {
                    f2 = t & 7;
                    f1 = (t >> 4) & 7;
                }
                else {
                    f1 = t & 7;
                    f2 = (t >> 4) & 7;
                }
            }
            else {
                f1 = (type & 4) != 0 ? (CGl48Cube.this.cube_.cells_[face][s][(v+vidx) & 3] >> 16) & 7 : 5;
                f2 = (type & 4) != 0 ? 5 - f1 : 4;
            }

            CVector3D inner1[] = new CVector3D[4];

            // Only three vertices are transformed, because the sticker is painted as a triangle.
            for (int j = 0; j < 3; ++j) inner1[j] = model.apply(p0.inner_[j]);

            switch (type) {
            case 0x11: case 0x13: case 0x15:
                // Only parts 1 to 8, that is rings 0 and 1, carry split colors.
                if (1 <= i && i <= 8) {
                    CVector3D center = inner1[angle].interpolate(inner1[v4], 2./3.);
                    CVector3D side   = inner1[angle].interpolate(inner1[v5], 2./3.);
                    glColor_(GetColor(0+f1)); glBegin_(); glVertex_(inner1[angle]); glVertex_(center); glVertex_(side); glEnd_();
                    glColor_(GetColor(0+f2)); glBegin_(); glVertex_(side); glVertex_(center); glVertex_(inner1[v4]); glVertex_(inner1[v5]); glEnd_();
                }
                break;
            case 0x12: case 0x14: case 0x16:
                if (1 <= i && i <= 8) {
                    // 50/50
                    t = ((CGl48Cube.this.cube_.cells_[face][s][(v+vidx) & 3] >> 2) & 1);
                    CVector3D center = inner1[v4].interpolate(inner1[v5], 1./2.);
                    glColor_(GetColor(0+(t == 0 ? f1 : f2))); glBegin_(); glVertex_(inner1[angle]); glVertex_(inner1[v4]); glVertex_(center); glEnd_();
                    glColor_(GetColor(0+(t == 0 ? f2 : f1))); glBegin_(); glVertex_(inner1[v5]); glVertex_(inner1[angle]); glVertex_(center); glEnd_();
                }
                break;
            }
            // Returns true for every part, including parts for which nothing was painted.
            return true;
        }
    }
}
