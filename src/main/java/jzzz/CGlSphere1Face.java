/*
 * Draws one face-sized patch of a spherical puzzle as immediate-mode triangles: a centre split
 * into eight sectors, two edges with their borders, and four corner slots. Each part is colored
 * from the piece codes the CSphere1 model reports. Draw shows the puzzle at rest, while Draw2
 * shows a twist in progress: any part that touches the twist-axis face is drawn with the second
 * matrix. All geometry is held by the CGlSphere1 object as vertex arrays; the helpers take a copy,
 * permute it by a quarter-turn index, transform it and emit triangles. The way a piece code
 * becomes a color depends on GetPolyhedraNo, with 6, 7 and 8 handled apart from the rest; packed
 * codes keep a face or edge number in bits 4 to 7 above flag bits.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
 * One instance draws whichever patch faceIndex_ selects, reading all shapes and counts from the
 * shared CGlSphere1.
 */
class CGlSphere1Face extends CGlFace implements CSph1Consts {
    /**
     * The same object as the constructor's go, cast once so the geometry arrays and vertex counts
     * can be read directly.
     */
    private CGlSphere1 glSphere_;
    /**
     * Cached puzzle model; DrawCenter reads the centre color and angle from it, while the other
     * helpers fetch it again through glSphere_.
     */
    CSphere1 sphere_;
    private CMatrix3D m00_ = new CMatrix3D();//表面を向くように

    /**
     * go must be a CGlSphere1 whose GetSphere returns a CSphere1, otherwise the casts throw
     * ClassCastException.
     */
    public CGlSphere1Face(CGlObj go) {
        super(go, 4);
        glSphere_ = (CGlSphere1)go;
        sphere_ = (CSphere1)glSphere_.GetSphere();

        // A half turn about the unit axis (0, √½, √½) maps y to z and z to y and negates x;
        // DrawEdge uses it only as the base of its corner matrix.
        m00_.rotate(new CVector3D(0.0, 0.7071067811865475, 0.7071067811865475), Math.PI);
    }

    public void Init() {
    }

    public void Draw(CMatrix3D m20) {

        int face = GetFaceNo(faceIndex_);
        // Patches 0 to 2 measure from vertex slot 0 and the others from slot 7; every helper
        // derives its rotation offsets from this corner.
        int corner = GetVertexNo(faceIndex_ < 3 ? 0 : 7);
        int vidx = CCubeBase.GetVertexIndex(face, corner);
        boolean noSurface = false;
        // Works on a new matrix built from m_, so repeated draws do not accumulate m20 into m_.
        CMatrix3D m = new CMatrix3D(m_);
        m.mul(m20);

        // In state 0 and view mode 0, a patch on the side GetSide() names is drawn without its
        // centre, first edge and inner borders, and DrawCorners then draws only slot 1.
        if (GetState() == 0 && GetViewMode() == 0 && GetSide() == faceIndex_ < 3) {
            noSurface = true;
        }

        if (noSurface == false) {
            DrawCenter(m, corner);
            DrawEdge(m, 0, corner);
            DrawBorder(m, 0, corner);
            DrawBorder1(m);
        }
        // The second edge, the corners and the second border are drawn whether or not the surface
        // is hidden.
        DrawEdge(m, 1, corner);
        DrawCorners(m, corner, noSurface);
        DrawBorder(m, 1, corner);
    }

    /**
     * m1 places the parts that stay still and m2 the parts that turn with the twist axis; both are
     * applied after m_.
     */
    public void Draw2(CMatrix3D m1, CMatrix3D m2) {
        int taxis = glSphere_.GetTwistAxis();
        int fidx = GetFaceNo(faceIndex_);
        int vidx = GetVertexNo(faceIndex_ < 3 ? 0 : 7);
        int gidx = CCubeBase.GetVertexIndex(fidx, vidx);
        CMatrix3D m = new CMatrix3D(m_);
        m.mul(m1);
        CMatrix3D ml = new CMatrix3D(m_);
        ml.mul(m2);
        DrawCenter(fidx == taxis ? ml : m, vidx);
        // These are the same two edges DrawEdge draws for tidx 0 and 1, found with the same offset
        // rule.
        int eidx1 = CCubeBase.GetFELink(fidx, gidx);
        int eidx2 = CCubeBase.GetFELink(fidx, ((faceIndex_ >= 3 ? 2 : 1) + gidx) & 3);
        boolean lineflag1 = false, lineflag2 = false;
        // An edge moves with the twist only if it is one of the four edges the twist-axis face
        // links to.
        for (int vi = 0; vi < 4; vi++) {
            if (eidx1 == CCubeBase.GetFELink(taxis, vi)) {
                lineflag1 = true;
                break;
            }
        }
        for (int vi = 0; vi < 4; vi++) {
            if (eidx2 == CCubeBase.GetFELink(taxis, vi)) {
                lineflag2 = true;
                break;
            }
        }
        // Each edge and its border share the same matrix choice, so a border stays on its edge
        // during the turn.
        DrawEdge(lineflag1 ? ml : m, 0, vidx);
        DrawEdge(lineflag2 ? ml : m, 1, vidx);
        DrawCorners(fidx == taxis ? ml : m, vidx, false);
        DrawBorder(lineflag1 ? ml : m, 0, vidx);
        DrawBorder(lineflag2 ? ml : m, 1, vidx);
        DrawBorder1(fidx == taxis ? ml : m);
    }

    /**
     * Fills the centre as eight sectors, alternating between the v_center0x and v_center1x shapes;
     * a pair of sectors shares a quarter-turn permutation.
     */
    void DrawCenter(CMatrix3D m, int corner0) {
        CGlSphere1 cube = glSphere_;
        CSphere1 sph = (CSphere1)glSphere_.GetSphere();
        int nvc = cube.nvCurve0_;
        int cidx = GetFaceNo(faceIndex_);
        int pos = sphere_.GetCenterColor(cidx);
        int face = sphere_.GetAngle(cidx);
        boolean side = GetSide();
        CColor colorc = null;
        // For polyhedra numbers 5 and 8 the whole centre takes one color; 6 and 7 set it per
        // sector inside the loop.
        switch (glSphere_.GetPolyhedraNo() - 1) {
        case 4 :
        case 7 :
            colorc = GetColor(pos);
            break;
        }
        for (int tidx = 0; tidx < 8; tidx++) {
            switch (glSphere_.GetPolyhedraNo() - 1) {
            case 5 :
                // Example: with angle 2 and tidx 5, (2 + 3 + 5) & 7 = 2, so the edge slot is 2 >>
                // 1 = 1.
                colorc = GetColor(GetFEColor(pos, ((face + 3 + tidx) & 7) >> 1, corner0));
                break;
            case 6 :
                // Example: with angle 2 and tidx 5, (7 & 7) >> 1 = 3, then (3 + 2) & 3 = 1 is the
                // vertex slot.
                colorc = GetColor(GetFVColor(pos, (((face + tidx) & 7) >> 1) + 2 & 3, corner0));
                break;
            }

            // tidx >> 1 maps sectors 0 to 7 onto permutations 0 to 3, so sectors 2k and 2k+1 sit
            // in the same quarter.
            if ((tidx & 1) == 0) {
                DrawPolygon(colorc, m, cube.v_center00, cube.nvCurve0_ + 1, tidx >> 1, side);
                DrawTriangle(colorc, m, cube.v_center01, tidx >> 1);
                DrawTriangle(colorc, m, cube.v_center02, tidx >> 1);
                DrawTriangle(colorc, m, cube.v_center03, tidx >> 1);
            }

            else {
                DrawPolygon(colorc, m, cube.v_center10, cube.nvCurve0_ + 1, tidx >> 1, side);
                DrawTriangle(colorc, m, cube.v_center11, tidx >> 1);
                DrawTriangle(colorc, m, cube.v_center12, tidx >> 1);
                DrawTriangle(colorc, m, cube.v_center13, tidx >> 1);
            }
        }
    }

    /**
     * Draws an edge-centre piece as two colored halves plus its border lines; tidx is the
     * quarter-turn permutation and offset chooses the shape variant.
     */
    void DrawEdgeCenter(CMatrix3D m, int tidx, int egidx, int offset, int dir) {
        boolean side = GetSide();
        int cidx2, cidx3;
        // egidx keeps its edge or face number in bits 4 to 7; the cases give both halves one color
        // (6 and 8) or two colors taken from the edge's vertices (7) or faces (others).
        switch (glSphere_.GetPolyhedraNo()) {
        case 6 :// 24面体
            cidx2 = cidx3 = (egidx >> 4) & 0xf;
            break;
        case 7 :// 20面体の頂点と面
            int ee = (egidx >> 4) & 0xf;
            // Flag 0x200 swaps which half gets which color.
            if ((egidx & 0x200) != 0) {
                dir = 1 - dir;
            }
            cidx2 = CCubeBase.GetEVLink(ee, 1 - dir);
            cidx3 = CCubeBase.GetEVLink(ee, dir);
            break;
        case 8 :// 六角形
            int ff = (egidx >> 4) & 0xf;
            cidx2 = cidx3 = CCubeBase.GetEFLink0(ff, (ff < 3 || ff > 8 ? 1 : 0));
            break;
        default :
            int ee2 = (egidx >> 4) & 0xf;
            if ((egidx & 0x200) != 0) {
                dir = 1 - dir;
            }
            cidx2 = CCubeBase.GetEFLink0(ee2, dir);
            cidx3 = CCubeBase.GetEFLink0(ee2, 1 - dir);
            break;
        }

        int nve;
        CVector3D[] p1, p2, p3;
        // Polyhedra 7 uses the v_part4x shapes and all others use v_part2x, with the matching
        // vertex count.
        if (glSphere_.GetPolyhedraNo() == 7) {
            nve = glSphere_.nvPart40_;
            p1 = glSphere_.v_part40_[offset];
            p2 = glSphere_.v_part41_[offset];
        }

        else {
            nve = glSphere_.nvPart20_;
            p1 = glSphere_.v_part20_[offset];
            p2 = glSphere_.v_part21_[offset];
        }
        DrawPolygon(GetColor(cidx2), m, p1, nve, tidx, side);
        DrawPolygon(GetColor(cidx3), m, p2, nve, tidx, side);

        // corner
        int nvc = glSphere_.nvBorder3_;
        // offset 0 draws v_border3_ entries 0 to 3; offset 1 starts at 2, giving (1 << 2) | 2 = 6
        // and 7.
        int oi = offset == 1 ? 2 : 0;
        for (int vi1 = oi; vi1 < 4; vi1++)
            DrawBorders(m, glSphere_.v_border3_[(offset << 2) | vi1], nvc, tidx,
                    false);
    }

    /**
     * Fills the four corner slots around the patch, starting at the corner's index within the
     * face.
     */
    void DrawCorners(CMatrix3D m, int corner0, boolean sel) {
        int fidx = GetFaceNo(faceIndex_);
        int vidx = CCubeBase.GetFaceIndex(corner0, fidx);
        int gidx = CCubeBase.GetVertexIndex(fidx, corner0);

        CSphere1 sph = (CSphere1)glSphere_.GetSphere();
        boolean side = GetSide();
        CVector3D[] p0, p1;
        for (int tidx = 0; tidx < 4; tidx++) {
            // With sel set, only slot 1 is drawn, which is the hidden-surface case from Draw.
            if (sel == true && tidx != 1) {
                continue;
            }
            int[] fnos = new int[3];
            // GetCorner fills fnos with three piece codes; its result chooses between a plain
            // corner piece and an edge-centre piece flanked by two middle pieces.
            boolean r = sph.GetCorner(fidx, (gidx + tidx) & 3, fnos);
            if (r == false) {
                p0 = glSphere_.v_corner_[0];
                DrawCorner(fnos[1], m, p0, tidx);
            }

            else {
                // The centre uses DrawEdgeCenter variant 1, and fnos[0] and fnos[2] color the
                // v_rm_ shapes 4 and 5.
                DrawEdgeCenter(m, tidx, fnos[1], 1, 0);
                int fno = GetMiddleColor(fnos[0]);
                int fno2 = GetMiddleColor(fnos[2]);
                p0 = glSphere_.v_rm_[4];
                p1 = glSphere_.v_rm_[5];
                int nvf = glSphere_.nvPart10_;
                DrawPolygon(GetColor(fno), m, p0, nvf, tidx, side);
                DrawPolygon(GetColor(fno2), m, p1, nvf, tidx, side);
            }
        }

    }

    /**
     * Turns a packed middle-piece code into a color number: bits 4 to 7 give a face, and the low
     * three bits pick a neighbour. Example ff = 0x35: case 6 gives GetFELink(3, 2), case 7 gives
     * GetFVLink(3, 3), case 8 gives GetFFLink(3, 2); other polyhedra return 3.
     */
    int GetMiddleColor(int ff) {
        int fno0 = (ff >> 4) & 0xf;
        int fno = fno0;
        switch (glSphere_.GetPolyhedraNo()) {
        case 6 :// 24面体
            fno = CCubeBase.GetFELink(fno0, ((ff & 7) >> 1) & 3);
            break;
        case 7 :// 20面体の頂点と面
            fno = CCubeBase.GetFVLink(fno0, ((ff & 7) + 1 >> 1) & 3);
            break;
        // For faces 0 to 2, an even neighbour slot keeps the face; for faces 3 and up, an odd one
        // does. Otherwise the adjacent face is used.
        case 8 :// 六角形
            int oi2 = (ff & 7) >> 1;
            if (fno0 < 3) {
                if ((oi2 & 1) == 0) {
                    fno = fno0;
                    break;
                }
                fno = CCubeBase.GetFFLink(fno0, oi2 & 3);
                break;
            }
            if ((oi2 & 1) == 1) {
                fno = fno0;
                break;
            }
            fno = CCubeBase.GetFFLink(fno0, oi2 & 3);
            break;
        }
        return fno;
    }

    /**
     * Draws one edge of the patch (tidx 0 or 1): its centre or end piece, then the two halves with
     * their middle pieces, borders and dots.
     */
    void DrawEdge(CMatrix3D m, int tidx, int corner0) {
        int fidx = GetFaceNo(faceIndex_);
        int vidx = CCubeBase.GetFaceIndex(corner0, fidx);
        int gidx = CCubeBase.GetVertexIndex(fidx, corner0);

        CSphere1 sph = (CSphere1)glSphere_.GetSphere();
        boolean side = GetSide();
        // Edge 0 is one step from the corner; edge 1 is one further step for patches 0 to 2 and
        // two for the rest, and this offset also serves as the quarter-turn permutation.
        int offset = tidx == 0 ? 0 : faceIndex_ >= 3 ? 2 : 1;
        int eio = CCubeBase.GetFELink(fidx, (offset + gidx) & 3);
        int ecenter = sph.GetEdgeCenter(eio);
        // fo is 1 when this face is link 0 of the edge and 0 when it is link 1, inverted when the
        // model marks the edge reversed; it flips the order of most lookups below.
        int fo = 1 - CCubeBase.GetEFIndex0(eio, fidx);
        if (sph.GetEdgeRev(eio)) {
            fo = 1 - fo;
        }
        // A set 0x100 bit means the edge centre is an edge-centre piece; otherwise it is drawn as
        // a corner-shaped piece under the rotated m00_.
        if ((ecenter & 0x100) != 0) {
            DrawEdgeCenter(m, offset, ecenter, 0, fo);
        } else {
            CMatrix3D m2 = new CMatrix3D(m00_);
            m2.rotateZ(-offset * Math.PI / 2.0);
            m2.mul(m);

            int egio = fo;
            if ((ecenter & 0x200) != 0) {
                egio = 1 - egio;
            }
            // egio is 0 or 1, so v_corner_ entry 2 or 1 is used.
            DrawCorner(ecenter, m2, glSphere_.v_corner_[2 - egio], 0);
            // 0x200 and fo each move the pair of v_border3_ entries by two, so two flips cancel.
            int oi = (ecenter & 0x200) != 0 ? 2 : 0;
            if (fo != 0) {
                oi ^= 2;
            }
            int nvc = glSphere_.nvBorder3_;
            for (int vi1 = 0; vi1 < 2; vi1++) {
                DrawBorders(m, glSphere_.v_border3_[oi + vi1], nvc, offset, false);
            }
        }

        // vi walks the edge's two halves; half 1 uses the v_edge1_, v_part3_ and border1 shapes,
        // half 0 the 0 versions.
        for (int vi = 0; vi < 2; vi++) {
            int f0 = sph.GetEdge(eio, fo != 0 ? 1 - vi : vi);
            // mm keeps the flags 0x200 and 0x800; err starts true when 0x400 is clear and is
            // inverted when vi == 0 and mm == 0 agree.
            int mm = f0 & 0xa00;
            boolean err = (f0 & 0x400) == 0;
            if ((vi == 0) == (mm == 0)) {
                err = !err;
            }
            int egidx = 0;
            // mm of 0 or 0xa00 leaves shape index 0.
            switch (mm) {
            case 0x200 :
                egidx = fo == 0 ? 1 : 2;
                break;
            case 0x800 :
                egidx = fo == 0 ? 2 : 1;
                break;
            }

            if (vi == 1) {
                egidx |= 0x80;
            }
            int egidx2 = egidx;
            // One of egidx and egidx2 gets 3 added, so the two halves use shapes i and i + 3.
            // Example: vi 1, mm 0x200, fo 0 and 0x400 set give err true, egidx 0x81 and egidx2
            // 0x84.
            if (err) {
                egidx2 += 3;
            } else {
                egidx += 3;
            }

            // A flagged half has a middle piece in v_rm_ and may have a second one in v_part1_ or
            // v_part3_.
            if (mm != 0) {
                // middle
                int face = fo == 0 ? 512 : 2048;

                int oi1 = vi == 0 ? (mm == face ? 0 : 3) : (mm == face ? 1 : 2);
                if (fo != 0) {
                    oi1 ^= 2;
                }
                int fno = GetMiddleColor(sph.GetEdgeMiddle(eio, oi1));
                int io = vi == 0 ? (mm == face ? 1 : 2) : (mm == face ? 0 : 3);
                CVector3D[] p0 = glSphere_.v_rm_[io];
                int nvf = glSphere_.nvPart10_;
                DrawPolygon(GetColor(fno), m, p0, nvf, offset, side);

                int fno2 = sph.GetEdgeMiddle(eio, 3 - oi1);
                // GetEdgeMiddle returns -1 when that slot has no piece, and nothing is drawn for
                // it.
                if (fno2 != -1) {
                    fno = GetMiddleColor(fno2);
                    int io2 = mm == face ? 1 : 0;
                    p0 = vi == 0 ? glSphere_.v_part1_[io2] : glSphere_.v_part3_[io2];
                    nvf = glSphere_.nvPart10_;
                    DrawPolygon(GetColor(fno), m, p0, nvf, offset, side);
                }


            }

            else {
                // With no flag, each of the two possible middle pieces is drawn only when
                // GetEdgeMiddle gives a code other than -1.
                int nvf = glSphere_.nvPart10_;
                CVector3D[] p0, p1;
                p0 = vi == 0 ? glSphere_.v_part1_[0] : glSphere_.v_part3_[0];
                p1 = vi == 0 ? glSphere_.v_part1_[1] : glSphere_.v_part3_[1];
                int oi = vi == 0 ? 0 : 1;
                if (fo != 0) {
                    oi ^= 2;
                }
                int fno = sph.GetEdgeMiddle(eio, oi);
                int fno2 = sph.GetEdgeMiddle(eio, oi ^ 3);
                if (fno != -1) {
                    DrawPolygon(GetColor(GetMiddleColor(fno)), m, p0, nvf, offset, side);
                }
                if (fno2 != -1) {
                    DrawPolygon(GetColor(GetMiddleColor(fno2)), m, p1, nvf, offset, side);
                }
            }
            CVector3D[] p1;
            // The 0x80 bit picks the half's array set, and & 15 removes it before indexing.
            if ((egidx & 0x80) != 0) {
                p1 = (CVector3D[])glSphere_.v_edge1_[egidx & 15];
            }

            else
                p1 = (CVector3D[])glSphere_.v_edge0_[egidx & 15];
            CVector3D[] p2;
            if ((egidx2 & 0x80) != 0) {
                p2 = (CVector3D[])glSphere_.v_edge1_[egidx2 & 15];
            }

            else
                p2 = (CVector3D[])glSphere_.v_edge0_[egidx2 & 15];
            int cidx2, cidx3;
            // The color rule matches DrawEdgeCenter, except 7 uses bit 0x400 to pick the vertex
            // and the default case gives both faces in fixed order.
            switch (glSphere_.GetPolyhedraNo()) {
            case 6 : // 24面体
                cidx2 = cidx3 = (f0 >> 4) & 0xf;
                break;
            case 7 : // 20面体の頂点と面
                cidx2 = cidx3 = CCubeBase.GetEVLink(f0 >> 4 & 0xf,
                        (f0 & 0x400) != 0 ? 1 : 0);
                break;
            case 8 : // 六角形
                int ff = (f0 >> 4) & 0xf;
                cidx2 = cidx3 = CCubeBase.GetEFLink0(ff, (ff < 3 || ff > 8 ? 1 : 0));
                break;
            default :
                cidx3 = CCubeBase.GetEFLink0(f0 >> 4 & 0xf, 0);
                cidx2 = CCubeBase.GetEFLink0(f0 >> 4 & 0xf, 1);
                break;
            }

            int nve = glSphere_.nvEdge00_;
            DrawPolygon(GetColor(cidx3), m, p1, nve, offset, side);
            DrawPolygon(GetColor(cidx2), m, p2, nve, offset, side);
            int nvb = glSphere_.nvEdgeBorder_;
            // Values 1 and 5 (& 3 == 1) have no edge border; 2 and 4 also get border 3 or 0
            // respectively.
            if ((egidx & 3) != 1) {
                CVector3D[] pb;
                if ((egidx & 0x80) != 0) {
                    pb = (CVector3D[])glSphere_.v_edgeBorder1_[egidx & 15];
                }

                else
                    pb = (CVector3D[])glSphere_.v_edgeBorder0_[egidx & 15];
                DrawBorders(m, pb, nvb, offset, false);
                if ((egidx & 7) == 2 || (egidx & 7) == 4) {
                    int ll = (egidx & 7) == 2 ? 3 : 0;
                    if ((egidx & 0x80) != 0) {
                        pb = (CVector3D[])glSphere_.v_edgeBorder1_[ll];
                    }

                    else
                        pb = (CVector3D[])glSphere_.v_edgeBorder0_[ll];
                    DrawBorders(m, pb, nvb, offset, false);
                }
            }
            if ((egidx2 & 3) != 1) {
                CVector3D[] pb;
                if ((egidx2 & 0x80) != 0) {
                    pb = (CVector3D[])glSphere_.v_edgeBorder1_[egidx2 & 15];
                }

                else
                    pb = (CVector3D[])glSphere_.v_edgeBorder0_[egidx2 & 15];
                DrawBorders(m, pb, nvb, offset, false);
                if ((egidx2 & 7) == 2 || (egidx2 & 7) == 4) {
                    int ll = (egidx2 & 7) == 2 ? 3 : 0;
                    if ((egidx2 & 0x80) != 0) {
                        pb = (CVector3D[])glSphere_.v_edgeBorder1_[ll];
                    }

                    else
                        pb = (CVector3D[])glSphere_.v_edgeBorder0_[ll];
                    DrawBorders(m, pb, nvb, offset, false);
                }
            }
            // The dot shape is drawn last, over both polygons of the half.
            int nvdot = glSphere_.nvEdgeDot_;
            CVector3D p3[] = vi != 0 ? glSphere_.v_edgeDot1_ : glSphere_.v_edgeDot0_;
            DrawBorders(m, p3, nvdot, offset, false);
        }
    }

    /**
     * Fans nv triangles from the rim points of p00 to its centre point p00[nv]; the first half of
     * the rim takes fno1's color and the second fno2's, which are equal except in case 6.
     */
    void DrawCorner(int ff, CMatrix3D m, CVector3D[] p00, int n) {
        int nv = glSphere_.nvCorner_;
        int fno1, fno2;
        switch (glSphere_.GetPolyhedraNo()) {
        case 6 : // 24面体
            int cidx_ff = ff >> 4 & 0xf;
            fno1 = CCubeBase.GetFELink(cidx_ff, (ff + 0) & 0xf);
            fno2 = CCubeBase.GetFELink(cidx_ff, (ff + 1) & 0xf);
            break;
        case 7 :
            // In case 7 both halves take the vertex that bits 4 to 7 and the low bits of ff
            // select.
            fno1 = fno2 = CCubeBase.GetFVLink(ff >> 4 & 0xf, (ff + 1) & 0xf);
            break;
        default :
            fno1 = fno2 = (ff >> 4) & 0xf;
            break;
        }

        CColor color = GetColor(fno1);
        CColor color2 = GetColor(fno2);
        CVector3D cc1 = new CVector3D(p00[nv]);
        CVector3D cc2 = new CVector3D(cc1);
        cc2.Permutate_(n);
        cc2.mul_(m);
        CVector3D c1 = new CVector3D(p00[0]), c3;
        c1.Permutate_(n);
        c1.mul_(m);
        // The last triangle closes the fan back to p00[0]. Example: nv = 8 colors triangles 0 to 3
        // with color and 4 to 7 with color2.
        for (int i = 0; i < nv; i++) {
            if (i < nv - 1)
                c3 = new CVector3D(p00[i + 1]);
            else {
                c3 = new CVector3D(p00[0]);
            }
            c3.Permutate_(n);
            c3.mul_(m);
            glBegin_();
            if (i < (nv >> 1)) {
                glColor_(color.r_, color.g_, color.b_);
            }

            else {
                glColor_(color2.r_, color2.g_, color2.b_);
            }
            glVertex_(c1);
            glVertex_(c3);
            glVertex_(cc2);
            glEnd_();
            c1 = c3;
        }
    }

    /**
     * Draws the four v_border1_ outlines with no permutation and the normal border color.
     */
    void DrawBorder1(CMatrix3D m) {
        int nv = glSphere_.nvBorder1_;
        for (int n = 0; n < 4; n++) {
            DrawBorders(m, glSphere_.v_border1_[n], nv, 0, false);
        }
    }

    /**
     * Draws the four border strips of the edge chosen the same way as DrawEdge, rotated about z by
     * the offset in quarter turns.
     */
    void DrawBorder(CMatrix3D m, int n, int corner0) {
        int offset = n == 0 ? 0 : faceIndex_ >= 3 ? 2 : 1;
        int fidx = GetFaceNo(faceIndex_);
        int gidx = CCubeBase.GetVertexIndex(fidx, corner0);
        int edgeidx = CCubeBase.GetFELink(fidx, (offset + gidx) & 3);
        CMatrix3D m2 = new CMatrix3D();
        m2.rotateZ(-offset * Math.PI / 2.0);
        m2.mul(m);

        int tidx = glSphere_.GetTwistAxis();
        int cidx = CCubeBase.GetEFIndex0(edgeidx, tidx);
        boolean[] singles = new boolean[]{
                false, false};
        // GetEFIndex0 is negative when the edge does not touch the twist-axis face; if it does,
        // strips 0 and 1 are highlighted on that face itself, and strips 2 and 3 on its neighbour.
        if (cidx >= 0) {
            singles[tidx == fidx ? 0 : 1] = true;
        }
        int nvc = glSphere_.nvBorder_;
        for (int i = 0; i < 4; i++) {
            DrawBorders(m2, glSphere_.v_border_[i], nvc, 0, singles[i >> 1]);
        }
    }

    /**
     * Fills a closed ring of nv points as a strip, pairing points from both ends inward. Example
     * nv = 6: triangles (0,1,5), (1,4,5), (1,2,4), (2,3,4). nv = 3 gives one triangle.
     */
    void DrawBorders(CMatrix3D m, CVector3D[] p00, int nv, int n, boolean sel) {
        CColor bc = sel ? GetHighlightColor() : GetBorderColor(true);

        int c1 = 0;
        int c0 = 0, c3 = nv - 1;
        CVector3D p1 = p00[c1].Permutate(n), p3 = p00[c3].Permutate(n), p0, p2;
        p1.mul_(m);
        p3.mul_(m);
        for (int i = 0; ; i++) {

            p0 = (p00[c1 + 1]).Permutate(n);
            p0.mul_(m);
            p2 = (p00[c3 - 1]).Permutate(n);
            p2.mul_(m);
            glBegin_();
            glColor_(bc.r_, bc.g_, bc.b_);
            glVertex_(p1);
            glVertex_(p0);
            glVertex_(p3);

            glEnd_();
            // Stops once the two ends are at most two apart, or three after the second triangle,
            // so no point is used past the middle.
            if (c3 - c0 <= 2)
                break;
            glBegin_();
            glColor_(bc.r_, bc.g_, bc.b_);
            glVertex_(p0);
            glVertex_(p2);
            glVertex_(p3);
            glEnd_();
            if (c3 - c0 <= 3)
                break;
            c0++;
            c3--;
            c1 = c0;
            p1 = p0;
            p3 = p2;
        }

    }

    /**
     * Fans n triangles from the ring p00[0..n-1] to the centre p00[n], or draws nothing.
     */
    private void DrawPolygon(CColor color, CMatrix3D m, CVector3D[] p00,
            int n, int pp, boolean side) {
        CVector3D p3 = new CVector3D(p00[n]);
        p3.Permutate_(pp);
        p3.mul_(m);

        // The whole polygon is skipped unless the transformed centre's z is negative exactly when
        // side is true.
        if (side != p3.z_ < 0.0)
            return;

        // Starting from the last ring point makes the first triangle close the ring.
        CVector3D p1 = new CVector3D(p00[n - 1]);
        p1.Permutate_(pp);
        p1.mul_(m);
        CVector3D p2;
        for (int i = 0; i < n; i++) {
            p2 = new CVector3D(p00[i]);
            p2.Permutate_(pp);
            p2.mul_(m);
            glBegin_();
            glColor_(color.r_, color.g_, color.b_);
            glVertex_(p1);
            glVertex_(p2);
            glVertex_(p3);
            glEnd_();
            p1 = p2;
        }
    }

    /**
     * Draws the first three points of p0 as one triangle after permutation and transform.
     */
    private void DrawTriangle(CColor color, CMatrix3D m, CVector3D[] p0,
            int pp) {
        CVector3D[] p = new CVector3D[3];
        for (int i = 0; i < 3; i++) {
            p[i] = new CVector3D(p0[i]);
            p[i].Permutate_(pp);
            p[i].mul_(m);
        }
        glBegin_();
        glColor_(color.r_, color.g_, color.b_);
        glVertex_(p[0]);
        glVertex_(p[1]);
        glVertex_(p[2]);
        glEnd_();
    }

    /**
     * The link slot is n plus the corner's index in face fidx plus 3, taken mod 4; example index 1
     * and n 2 give (2 + 1 + 3) & 3 = 2.
     */
    private int GetFVColor(int fidx, int n, int corner0) {
        return CCubeBase.GetFVLink(fidx,
                (n + (CCubeBase.GetVertexIndex(fidx, corner0) + 3)) & 3);
    }

    /**
     * Uses the same slot rule as GetFVColor, but looks up an edge link instead of a vertex link.
     */
    private int GetFEColor(int egidx, int n, int corner0) {
        return CCubeBase.GetFELink(egidx,
                (n + (CCubeBase.GetVertexIndex(egidx, corner0) + 3)) & 3);
    }

}
