/*
 * Renders two families of puzzle pieces. When GetNo() is 7 it draws 36 sponge parts, twelve to
 * each of three face groups. When it is 8, 9 or 10 it draws eight core pieces through core_.
 * PrepareDraw fills the resting part centres and vertex shapes from the view matrix. PrepareDraw2
 * does the same during a twist, and it also fills a second set (index 1) for the parts that the
 * current twist moves. The face object's Draw or Draw2 then walks the parts and sets each part's
 * colours from the block cube. It adds the part's centre to its face group's shape and hands the
 * result to sponge_ or core_. TwistAnimation must run before PrepareDraw2 and Draw2, because both
 * read twistNo_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector3D;

class CGlSponge extends CGlCube
{
    // for each twist, bit i is set when part i is moved by the twist
    static private final long[] partMasks_ =
    { 285282321, 1141964834, 18255839368L, 4563542084L, 285282321, 4563542084L, 9127363648L, 570704144, 285282321, 570704144, 2286158368L, 1141964834, 36516137088L, 9127363648L
    , 4563542084L, 18255839368L, 36516137088L, 18255839368L, 1141964834L, 2286158368L, 36516137088L, 2286158368L, 570704144, 9127363648L };

    /**
     * Length of one face group's shape array: 150 floats, which translateVertices reads as 50
     * interleaved x, y, z triples.
     */
    private static final int numVertices_ = 5*5*6;

    /**
     * Part shapes relative to their own centre, indexed by vertex set (0 for still parts, 1 for
     * parts turned by the current twist) and then by face group; each group's array is filled by
     * sponge_.apply.
     */
    private float vertices0_[][][] = new float[2][3][numVertices_];
    /**
     * Scratch shapes in model space; translateVertices overwrites a face group's entry for each
     * part, so an entry is only valid until the next part of that group is translated.
     */
    private float vertices_[][] = new float[3][numVertices_];

    /**
     * Resting centre of each of the 36 parts before any view transform, set once in the
     * constructor.
     */
    private float positions0_[][] = new float[36][3];
    /**
     * Transformed part centres; PrepareDraw fills set 0 for every part, while PrepareDraw2 fills
     * set 1 for moved parts and set 0 for the rest.
     */
    private float positions_[][][] = new float[2][36][3];

    CSponge sponge_ = new CSponge();
    CSpongeCore core_ = new CSpongeCore();


    CGlSponge(IObj3D obj, IBlockCubeObj ib, int no_)
    {
        super(obj);
        // Must be set before the switch below, since GetNo delegates to ib_.
        ib_ = ib;
        sponge_.init();

        // Part i decodes as face group i / 12, column (i % 12) >> 2 along the group's axis, row
        // from bit 1 and side from bit 0. For example, i = 13 gives group 1, column 0, row 0 and
        // the odd side, so the vector is (unit/2, unit/2, unit) before the group's matrix turns it
        // into place.
        for (int i = 0; i < 36; ++i)
        {
            // distance between neighbouring parts
            float unit = (float) (0.15801714711854356 + 0.7629742793221846);
            int face = i / 12;
            int col = (i % 12) >> 2;
            int row = i >> 1 &1;
            boolean odd = (i &1) == 1;
            CVector3D v = new CVector3D((odd ? 1 : -1) * unit / 2, (row == 1 ? -1 : 1) * unit / 2, (1-col) * unit);
            v.mul_(CCubeBase.mf_[face]);
            positions0_[i][0] = (float) v.x_;
            positions0_[i][1] = (float) v.y_;
            positions0_[i][2] = (float) v.z_;
        }
        drawOpposite_ = true;

        switch (GetNo())
        {
            case 7:
                CGL.setFlag(0, true);
                CGL.setFlag(1, true);
                break;
            default:
                break;
        }
    }



    int GetNo()
    {
        return ib_.GetNo();
    }



    private CBlockCube GetBlockCube()
    {
        return ib_.GetBlockCube();
    }
    IBlockCubeObj ib_;



    public CHexaFace FaceInstance()
    {
        return new CSpongeFace(this);
    }



    class CSpongeFace extends CHexaFace
    {
        CSpongeFace(CGlSponge obj)
        {
            super(obj);
        }


        private int colors_[] = { 0, 0, 0, 0, 0, 0, 1, 2 };


        /**
         * Only face 0 draws, and it draws the whole puzzle, so every other face object returns at
         * once and nothing is drawn twice. With no twist animating, every part uses vertex set 0;
         * when GetSplitInfo is not -1, its low five bits select a mask from partMasks_, and that
         * mask sets keepIntact for sponge_.Draw.
         */
        public void Draw(CMatrix3D mA)
        {
            if (faceIndex_ != 0) return;

            CGlSponge obj_ = (CGlSponge) this.obj_;
            CBlockCube cube = obj_.GetBlockCube();
            int no = obj_.GetNo();
            switch (no)
            {
                case 7:
                    for (int col = 35; col >= 0; --col)
                    {
                        int face = col / 12;
                        SetColor(obj_, cube, col, colors_);

                        // Set 0 shape plus the set 0 centre, since no twist is animating here.
                        obj_.translateVertices(false, col);
                        int dd = obj_.GetSplitInfo();
                        boolean keepIntact = false;
                        if (dd != -1)
                        {
                            keepIntact = (partMasks_[dd & 0x1F] & 1L << col) != 0;
                        }
                        // vertices_[face] now holds this part's shape at its place, and it must be
                        // consumed before the next part of the same group overwrites it.
                        obj_.sponge_.Draw(face, obj_.vertices_[face], obj_.GetSide(), colors_, keepIntact);
                    }
                    break;
                case 8:
                case 9:
                case 10:
                    for (int k = 7; k >= 0; --k)
                    {
                        SetCoreColor(obj_, cube, k, colors_);
                        // Here translateVertices gets -1 where Draw2 passes twistNo_.
                        obj_.core_.translateVertices(-1, k);
                        obj_.core_.Draw(obj_.GetSide(), colors_, obj_.GetSplitInfo(), k, no == 10);
                    }
                    break;
            }
        }



        /**
         * Twist-animation counterpart of Draw. A part whose bit is set in the current twist's mask
         * takes its shape and centre from set 1, which PrepareDraw2 turned with the twist; every
         * other part takes them from set 0.
         */
        public void Draw2(CMatrix3D mA, CMatrix3D mB)
        {
            if (faceIndex_ != 0) return;

            CGlSponge obj_ = (CGlSponge) this.obj_;
            CBlockCube cube = obj_.GetBlockCube();
            int no = obj_.GetNo();
            switch (no)
            {
                case 7:
                    for (int col = 35; col >= 0; --col)
                    {
                        int face = col / 12;
                        SetColor(obj_, cube, col, colors_);

                        boolean keepIntact = (partMasks_[obj_.twistNo_] & 1L << col) != 0;
                        obj_.translateVertices(keepIntact, col);
                        obj_.sponge_.Draw(face, obj_.vertices_[face], obj_.GetSide(), colors_, keepIntact);
                    }
                    break;
                case 8:
                case 9:
                case 10:
                    for (int k = 7; k >= 0; --k)
                    {
                        SetCoreColor(obj_, cube, k, colors_);
                        obj_.core_.translateVertices(obj_.twistNo_, k);
                        obj_.core_.Draw(obj_.GetSide(), colors_, obj_.twistNo_, k, no == 10);
                    }
                    break;

            }
        }


        /**
         * Finds the block-cube cell behind sponge part col and fills colour slots 0 to 5. The part
         * index is decoded as in the constructor, and the cell coordinates use columns 0, 2 or 4
         * and rows and sides 1 or 3. For the callers' range of 0 to 35, dd is 0 to 2, so vertex
         * number 0 is used.
         */
        private void SetColor(CGlSponge obj_, CBlockCube cube, int col, int colors[])
        {
            int dd = col / 12;
            int ee = (col % 12) >> 2;
            int ff = col >> 1 & 1, j = col & 1;
            int faceNo = obj_.GetFaceNo(dd);
            int vn0 = obj_.GetVertexNo(dd < 3 ? 0 : 7);
            int vi = CCubeBase.GetVertexIndex(faceNo, vn0);
            int idx = cube.GetIndex(faceNo, 4 - vi, ee << 1, 1 + (ff << 1), 1 + (j << 1));
            // Addition binds tighter than &, so this is (vi + orientation) & 3, a turn count 0 to
            // 3 that picks the neighbouring faces c0 and c1 through GetFFLink.
            int y = vi + cube.cells_[idx].GetOrient(faceNo) &3;
            int face = cube.cells_[idx].GetFace(faceNo);
            int c0 = CCubeBase.GetFFLink(face, y);
            int c1 = CCubeBase.GetFFLink(face, y + 1 &3);
            // Slots i and 5 - i always add up to 13, since 9 - x equals 4 + (5 - x). For example,
            // face 2 gives colors[1] = 6 and colors[4] = 7. Slots 6 and 7 keep their initial
            // values 1 and 2.
            colors[0] = 4 + c0;
            colors[1] = 4 + face;
            colors[3] = 4 + c1;
            colors[2] = 9 - c1;
            colors[4] = 9 - face;
            colors[5] = 9 - c0;
        }



        /**
         * Looks up the block-cube cell for one of the eight core pieces: bits of col give the
         * coordinates (col >> 2, bit 1, bit 0) as seen from face GetFaceNo(0). Puzzle 8 takes the
         * default branch, which derives three faces from the cell's orientation. Puzzle 9 reads a
         * colour per view face with GetFaceColor4 and copies it into the mirror slot. Puzzle 10
         * reads each face and its counterpart 5 - faceNo, the latter seen from vertex 7 - vn0,
         * with no offset of 4.
         */
        private void SetCoreColor(CGlSponge obj_, CBlockCube cube, int col, int colors[])
        {
            int ee = col >> 2;
            int ff = col >> 1 & 1, j = col & 1;
            int faceNo0 = obj_.GetFaceNo(0);
            int vn0 = obj_.GetVertexNo(0);
            int vi = CCubeBase.GetVertexIndex(faceNo0, vn0);
            int idx = cube.GetIndex(faceNo0, 4 - vi, ee, ff, j);
            switch (obj_.GetNo())
            {
                default:
                    int y = vi + cube.cells_[idx].GetOrient(faceNo0) &3;
                    int face = cube.cells_[idx].GetFace(faceNo0);
                    // (y + 3) & 3 is the link one step before y, so c0 and c1 here sit one
                    // position earlier than in SetColor.
                    int c0 = CCubeBase.GetFFLink(face, y + 3 &3);
                    int c1 = CCubeBase.GetFFLink(face, y);
                    colors[0] = 4 + face;
                    colors[1] = 4 + c0;
                    colors[2] = 4 + c1;
                    colors[3] = 9 - c1;
                    colors[4] = 9 - c0;
                    colors[5] = 9 - face;
                    break;
                case 9:
                    colors[5] = colors[0] = 4 + cube.GetFaceColor4(idx, faceNo0);
                    colors[4] = colors[1] = 4 + cube.GetFaceColor4(idx, obj_.GetFaceNo(1));
                    colors[3] = colors[2] = 4 + cube.GetFaceColor4(idx, obj_.GetFaceNo(2));
                    break;
                case 10:
                    for (int i = 0; i < 3; ++i)
                    {
                        int faceNo = obj_.GetFaceNo(i);
                        colors[i] = cube.GetFaceColors3(idx, faceNo, CCubeBase.GetVertexIndex(faceNo, vn0));
                        int faceNo3 = 5 - faceNo;
                        colors[5 - i] = cube.GetFaceColors3(idx, faceNo3, CCubeBase.GetVertexIndex(faceNo3, 7 - vn0));
                    }
                    break;
            }
        }
    }



    public void SetCurDot(int x, int y)
    {
        super.SetCurDot(x, y);
    }



    /**
     * Twist numbers share an axis in fours: no >> 2 picks the face vector, so twists 0 to 3 use
     * fVectors_[0]. A reverse twist negates the axis and sets bit 0 of state_, while bit 30 is set
     * for every twist. The timer runs a quarter turn, which PrepareDraw2 relies on when it
     * compares phase_ with π/4.
     */
    public void TwistAnimation(int layer, int no, boolean dir)
    {
        twistDir_ = dir;
        twistNo_ =  no;
        double angle = Math.PI / 2;
        CVector3D v1 = (fVectors_[twistNo_ >> 2]);
        state_ |= 0x40000000;
        if (dir)
        {
            v1 = v1.mul(-1);
            state_ |= 1;
        }
        twistTimer_.Init(v1, angle, 0);
    }



    // get positions from rotation matrix
    public void PrepareDraw(CMatrix3D m0_)
    {
        CMatrix3D m1 = new CMatrix3D(0.5773502691896257);
        // The view transform combines the constant matrix with mv_ and m0_, then it is narrowed to
        // floats for the per-vertex work.
        m1.mul(mv_.Mul(m0_));
        CMatrix3F m2 = new CMatrix3F(m1);
        switch (GetNo())
        {
            case 8:
            case 9:
            case 10:
                core_.applyPositions(m2);
                break;
            case 7:
                // Only set 0 is filled here; set 1 is written during a twist, by PrepareDraw2.
                for (int i = 0; i < 36; ++i)
                {
                    m2.apply(positions0_[i], positions_[0][i]);
                }
                break;
        }
        m2.mul_(new CMatrix3F());

        switch (GetNo())
        {
            case 8:
            case 9:
            case 10:
                core_.apply(m2, 0);
                break;
            case 7:
            // Transforms the three face groups' shapes into vertices0_[0], one array per group.
            sponge_.apply(m2, vertices0_[0][0], vertices0_[0][1], vertices0_[0][2]);
            break;
        }
    }



    public void PrepareDraw2(CMatrix3D mA, CMatrix3D mB)
    {
        CMatrix3D m0 = new CMatrix3D();
        // Fraction of the twist done, scaled to a quarter turn, so phase_ at half of angle_ gives
        // π/4. The sign flips for a reverse twist or for twists 12 to 23, and it flips back when
        // both hold.
        double angle = twistTimer_.phase_ / twistTimer_.angle_ * Math.PI / 2;
        if (twistDir_ ^ (twistNo_ >= 12))
        {
            angle = -angle;
        }
        // Axis groups 0 and 5 turn about Y, groups 1 and 4 about Z, and groups 2 and 3 about X
        // with the angle negated.
        switch (twistNo_ >> 2)
        {
            case 5: case 0:
                m0.rotateY(angle);
                break;
            case 4: case 1:
                m0.rotateZ(angle);
                break;
            case 2: case 3:
                m0.rotateX(-angle);
                break;
        }
        CMatrix3D m = new CMatrix3D(0.5773502691896257);

        m.mul(mv_.Mul(mA));
        switch (GetNo())
        {
            case 8:
            case 9:
            case 10:
            {
                float size = 0.5f;
                CVector3D v0 = new CVector3D(-size, size, size);
                v0.mul_(CCubeBase.getOrientMatrix(twistNo_));
                double phase = twistTimer_.phase_;
                // phase is folded about π/4, so with the quarter-turn timer, len rises from
                // √2·sin(π/4) = 1 at the start to √2 at the halfway point and falls back to 1.
                if (phase > Math.PI / 4) phase = Math.PI / 2 - phase;
                double len = Math.sqrt(2) * Math.sin(phase + Math.PI / 4);
                core_.applyPositions(mA, mB, twistNo_, len);
                break;
            }
            case 7:
            {
                // size is half the part spacing used in the constructor, and
                // getOrientMatrix(twistNo_) turns (-size, size, size) into this twist's pivot.
                float size = (float) (0.15801714711854356 + 0.7629742793221846) / 2;
                CVector3D v0 = new CVector3D(-size, size, size);
                CMatrix3D m2 = new CMatrix3D(CCubeBase.getOrientMatrix(twistNo_));
                v0.mul_(m2);
                // rotate the moving parts around the corner v0
                m2.setIdentity();
                m2.translate(v0.mul(-1));
                m2.mul(m0);
                m2.translate(v0);
                m2.mul(m);
                // Only centres go through the pivot matrix; shapes get the plain rotation below. A
                // point p + s turned about a pivot c ends at (c + R(p - c)) + R s, so turning the
                // centre about the pivot and the shape about the origin moves the whole part
                // rigidly.
                CMatrix3F m1[] = {new CMatrix3F(m), new CMatrix3F(m2)};
                for (int i = 0; i < 36; ++i)
                {
                    if ((partMasks_[twistNo_] & 1L << i) != 0)
                    {
                        m1[1].apply(positions0_[i], positions_[1][i]);
                    } else
                    {
                        m1[0].apply(positions0_[i], positions_[0][i]);
                    }
                }
                break;
            }
        }

        // The shapes need the same angle and axis without the pivot translation: m10 gives the
        // still view and m11 the rotated one.
        CMatrix3D m10 = new CMatrix3D(0.5773502691896257);
        CMatrix3D m11 = new CMatrix3D(0.5773502691896257);
        angle = twistTimer_.phase_ / twistTimer_.angle_ * Math.PI / 2;
        if (twistDir_ ^ (twistNo_ >= 12))
        {
            angle = -angle;
        }
        switch (twistNo_ >> 2)
        {
            case 5: case 0:
                m11.rotateY(angle);
                break;
            case 4: case 1:
                m11.rotateZ(angle);
                break;
            case 2: case 3:
                m11.rotateX(-angle);
                break;
        }
        m10.mul(mv_.Mul(mA));
        m11.mul(mv_.Mul(mA));
        {
            CMatrix3F m12[] = {new CMatrix3F(m10), new CMatrix3F(m11)};

            GetBlockCube();
            int no = GetNo();
            switch (no)
            {
                case 7:
                    for (int j = 0; j < 2; ++j)
                    {
                        // Set j of vertices0_ gets the shapes seen through m12[j]: 0 still, 1
                        // turned with the twist.
                        sponge_.apply(m12[j], vertices0_[j][0], vertices0_[j][1], vertices0_[j][2]);
                    }
                    break;
                case 8:
                case 9:
                case 10:
                    for (int j = 0; j < 2; ++j)
                    {
                        core_.apply(m12[j], j);
                    }
                    break;
            }
        }
    }

    /**
     * Writes one part's shape into vertices_[col / 12] by adding the part's centre to each of the
     * 50 x, y, z triples of its face group's shape; keepIntact selects set 1 (turning with the
     * twist) or set 0.
     */
    private void translateVertices(boolean keepIntact, int col)
    {
        int face = col / 12;
        float vertices0[] = vertices0_[keepIntact ? 1 : 0][face];
        float positions[] = positions_[keepIntact ? 1 : 0][col];
        for (int i = 0; i < numVertices_; i += 3)
        {
            for (int j = 0; j < 3; ++j)
            {
                vertices_[face][i+j] = vertices0[i+j] + positions[j];
            }
        }
    }
}
