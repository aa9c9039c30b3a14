/*
 * Animates face twists (mode 0) and edge twists (mode 2) of an icosahedron puzzle drawn through
 * CGL, by building rotation matrices each frame and drawing each face piece with the matrix for
 * its role. The constructor allocates buffers only for the cut that is enabled (fno or eno not
 * -1), and for face cuts it precomputes a bitmask for each ring of pieces. TwistAnimation runs
 * when the timer starts: it stores the mode in twistR_ and fills the hinge axis points or the edge
 * face and corner tables. Each frame, PrepareDraw2 turns the timer phase into the fraction dPhase_
 * and fills animMatrices_ or eMatrices_. CIcosaFace2.Draw2 then reads those shared matrices, so
 * the calls must come in the order TwistAnimation, PrepareDraw2, then Draw2.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
*正２０面体の面ねじり・稜ねじりの表示アニメーション
*fno:面カットの番号（-1なら面ねじりの準備をしない）
*eno:稜カットの番号（-1なら稜ねじりの準備をしない）
*CGL用のプリペア関数・描画関数を定義する
*/
public class CGlIcosa2 extends CGlIcosa
{

//派生クラス初期化 
    public CGlIcosa2(IObj3D fb_pcube, int fno, int eno)
    {
        // The base constructor runs first, as Java requires; the face objects it builds come from
        // the FaceInstance override further down.
        super(fb_pcube);
        // animMatrix0_ is allocated for both modes, because face drawing always uses it for parts
        // that do not move.
        animMatrix0_ = new CMatrix3D();
        fno_ = fno;
        eno_ = eno;
        // d0_ and d1_ are dPhase_ fractions used only by the shallow face-cut schedule in
        // PrepareDraw2: before 0.2 the corners fold out, from 0.2 to 0.8 the face turns, and after
        // 0.8 the inner hinges fold.
        d0_ = 0.2;
        d1_ = 0.8;
        // Face-twist buffers are created only when a face cut number is given; with fno_ == -1
        // they stay null, so a face twist must not be animated.
        if (fno_ != -1)
        {
//          平行移動とか回転とかの一時転送ボックス 
            for (int i = 0; i < 10; i++)
            {
                // All 10 rows of 3 corner matrices are allocated here, although shallower cuts
                // fill and use fewer rows.
                for (int j = 0; j < 3; j++)
                    animMatrices_[i][j] = new CMatrix3D();

            }

            // Two rows of six sub-matrices, one pair per corner, are used only when fdepth_ is 1
            // or 2.
            for (int i = 0; i < 2; i++)
            {
                for (int j = 0; j < 6; j++)
                    animMatrices2_[i][j] = new CMatrix3D();

            }

            // These placeholders are replaced with fresh vectors by TwistAnimation, so they only
            // guard against null before the first twist.
            for (int i = 0; i < 2; i++)
            {
                for (int j = 0; j < 3; j++)
                {
                    animP0_[i][j] = new CVector3D();
                    animP1_[i][j] = new CVector3D();
                }

            }

            // The cut depth chooses which staged schedule and how many matrix rows PrepareDraw2
            // builds.
            fdepth_ = CIcosa6.getCutDepthF(fno_);
            // The mask table depends on fno_, so it must be built after fno_ is assigned above.
            intTwistMasksF();
        }
        // Edge-twist matrices are allocated only when an edge cut number is given; the 14 columns
        // cover the deepest edge cut (edepth_ >= 3 uses indices up to 13).
        if (eno_ != -1)
        {
            edepth_ = CIcosa6.getCutDepthE(eno_);
            for (int i = 0; i < 3; i++)
            {
                for (int j = 0; j < 14; j++)
                    eMatrices_[i][j] = new CMatrix3D();

            }

        }
    }
//タイマスタート:アニメーション初期の準備

    @Override
    public void TwistAnimation(int xy, int axisIndex, boolean dir)
    {
        // The base call runs before anything here reads twistTimer_, twistNo_ or twistDir_.
        super.TwistAnimation(xy, axisIndex, dir);
        // twistR_ records the mode; PrepareDraw2 and CIcosaFace2.Draw2 branch on it. A value other
        // than 0 or 2 gets no setup from the switch below.
        twistR_ = xy;
        switch (twistR_)
        {
        case 0:
            // Deep face cuts triple the timer's angle_. Because angle_ is the divisor of dPhase_,
            // the five-stage schedule in PrepareDraw2 gets three times the span.
            if (fdepth_ >= 1)
                twistTimer_.angle_ *= 3;
            // For each corner i of the twisted face, the outer hinge runs along the opposite edge,
            // from corner (i+1)%3 to corner (i+2)%3. The inner hinge joins the points one third of
            // the way from corner i toward those two corners; for example, i=0 uses corners 1 and
            // 2 for both.
            for (int i = 0; i < 3; i++)
            {
//              回転中の面の頂点番号
                int faceVectorIndex = CIcosaBase.GetFVLink0(twistNo_, i);
//              面の頂点番号より頂点の位置ベクトルを得る 
                int j = CIcosaBase.GetFVLink0(twistNo_, (i + 1) % 3);
                int k = CIcosaBase.GetFVLink0(twistNo_, (i + 2) % 3);
                animP0_[0][i] = new CVector3D(vVectors_[j]);
                animP1_[0][i] = new CVector3D(vVectors_[k]);
                // The interpolation fraction of one third places the inner hinge at the piece
                // boundary near corner i.
                double s = 0.33333333333333331D;
                animP1_[1][i] = vVectors_[faceVectorIndex].interpolate(vVectors_[j], s);
                animP0_[1][i] = vVectors_[faceVectorIndex].interpolate(vVectors_[k], s);
            }

            // This fills the tables of faces, vertices and visibility around the twisted face;
            // null skips the edge list, which face twists do not read.
            CIcosaBase.GetHemisphere31(twistNo_, 0, twistFaces_, twistVertics_, null, twistVis_);
            break;

        case 2:
            // The edge twist turns through pi radians in total; prepareDraw2E divides the timer
            // phase by this angle to get dPhase_.
            twistTimer_.Init(eVectors_[0], 3.1415926535897931D);
//          ねじる稜に接する第0面の番号
            int faceVertexIndexForRotate = CIcosaBase.GetEFLink0(twistNo_, 0);
            CIcosaBase.GetHemisphere31(faceVertexIndexForRotate, 0, twistFaces_, twistVertics_, twistEdges_, twistVis_);
            // This must follow the hemisphere call because it builds the edge face and corner
            // tables and the end-state matrices used after halfway.
            initTwistMasksE();
            break;
        }
    }
//タイマーティック:アニメーション中の処理

    @Override
    public boolean TwistTick()
    {
        boolean fin = false;
        // For fno_ at most 1 the base tick decides completion. Otherwise the twist ends once
        // GetTickAngle returns a negative value.
        if (fno_ <= 1)
        {
            fin = super.TwistTick();
        } else
        {
            double t = twistTimer_.GetTickAngle();
            if (t >= 0.0D)
                fin = false;
            else
                fin = true;
        }
        return fin;
    }
//プリペアフレーム

    @Override
    public void PrepareDraw2(CMatrix3D pm, CMatrix3D matrix)
    {
        // The edge mode has its own matrix builder and skips all face-twist work.
        if (twistR_ == 2)
        {
            prepareDraw2E(pm, matrix);
            return;
        }
        // dPhase_ is the fraction of the twist completed; for example, phase_ 1.5 of angle_ 3
        // gives 0.5.
        dPhase_ = twistTimer_.phase_ / twistTimer_.angle_;
        int phase = 0;
        // Simple fold: each corner hinge turns by dPhase_ times 0.7297278996788615 rad, so at
        // dPhase_ 0.5 the angle is about 0.3649 rad. The inner hinges turn by the same amount in
        // the opposite sense.
        if (fno_ <= 1)
        {
            if (dPhase_ < 0.25D)
                phase = 1;
            else
            if (dPhase_ < 0.75D)
                phase = 2;
            else
                phase = 3;
            double angle = dPhase_ * 0.7297278996788615D;
//          面を作る３頂点に対する移動行列をセット
            for (int i = 0; i < 3; i++)
            {
//              回転移動行列の初期化（単位行列化）
                animMatrices_[0][i].setIdentity();
//              面を回転させつつ平行移動させる
                animMatrices_[0][i].rotate(animP0_[0][i], animP1_[0][i], angle);
//              どこの回転移動行列にも設定

                animMatrices_[2][i].copy(animMatrices_[0][i]);
                // Rows 2 and 3 are copied before the view matrix is applied to row 0. They pick up
                // the view through the row 1 factor they are multiplied by below.
                animMatrices_[3][i].copy(animMatrices_[0][i]);
                animMatrices_[1][i].setIdentity();
                animMatrices_[1][i].rotate(animP0_[1][i], animP1_[1][i], -angle);

                // Rows 0 and 1 are right-multiplied by the view matrix only after the copies, so
                // the view is not applied twice to rows 2 and 3.
                animMatrices_[0][i].mul(matrix);
                animMatrices_[1][i].mul(matrix);

            }

            for (int i = 0; i < 3; i++)
            {
                // Row 2 chains corner i's outer hinge with the inner hinge of corner (i+2)%3, and
                // row 3 with that of corner (i+1)%3. Pieces that straddle two corners move with
                // both folds.
                animMatrices_[2][i].mul(animMatrices_[1][(i + 2) % 3]);
                animMatrices_[3][i].mul(animMatrices_[1][(i + 1) % 3]);
            }

            // Parts that do not move are drawn with the plain view matrix in this mode.
            animMatrix0_.copy(matrix);
        } else
        {
            double a6 = 0.0D;
            double a1 = 0.0D;
            double a2 = 0.0D;
            double a3 = 0.0D;
            double a4 = 0.0D;
            double a5 = 0.0D;
            double a0 = 0.0D;
            animMatrix0_.setIdentity();
//          面カットアニメ
            if (fdepth_ >= 1)
            {
                if (dPhase_ <= 0.16666666666666666D)
                {
                    a2 = (0.7297278996788615D * dPhase_) / 0.16666666666666666D;
                } else
                {
                    a2 = 0.7297278996788615D;
                    if (dPhase_ <= 0.3333333333333333D)
                    {
                        a1 = (0.7297278996788615D * (dPhase_ - 0.16666666666666666D)) / 0.16666666666666666D;
                    } else
                    {
                        a1 = 0.7297278996788615D;
                        if (dPhase_ <= 0.6666666666666666D)
                            a6 = (1.0471975511965976D * (dPhase_ - 0.3333333333333333D)) / 0.3333333333333333D;
                        else
                        {
                            a6 = 1.0471975511965976D;
                            if (dPhase_ <= 0.8333333333333334D)
                            {
                                a4 = (0.7297278996788615D * (dPhase_ - 0.6666666666666666D)) / 0.16666666666666666D;
                            } else
                            {
                                a4 = 0.7297278996788615D;
                                a5 = (0.7297278996788615D * (dPhase_ - 0.8333333333333334D)) / 0.16666666666666666D;
                            }
                        }
                    }
                }
                // The whole-face spin goes into animMatrix0_ only once it has started, so every
                // part later multiplied by it turns with the face.
                if (a6 != 0.0D)
                    animMatrix0_.rotate(twistTimer_.axis_, a6);
            } else
            {
                // Shallow schedule with d0_ 0.2 and d1_ 0.8. At dPhase_ 0.1, a1 is 0.3649 with no
                // spin. At 0.5, a1 is full and the spin is pi/6. At 0.9, the spin is full pi/3 and
                // a4 is 0.7297*0.1/0.2, about 0.3649.
                a1 = 0.7297278996788615D;
                double a0_ = 0.0D;
                a4 = 0.0D;
                if (dPhase_ > d0_)
                {
                    double a00_ = 1.0471975511965976D;
                    if (dPhase_ < d1_)
                        a00_ *= (dPhase_ - d0_) / (d1_ - d0_);
                    animMatrix0_.rotate(twistTimer_.axis_, a00_);
                }
                if (dPhase_ < d0_)
                    a1 *= dPhase_ / d0_;
                if (dPhase_ > d1_)
                    a4 = 0.7297278996788615D * (dPhase_ - d1_) / (1.0D - d1_);
            }
            // These matrices are rebuilt without the view matrix; the view and the face spin are
            // applied together at the end through animMatrix0_.
            for (int i = 0; i < 3; i++)
            {
                animMatrices_[0][i].setIdentity();
                animMatrices_[0][i].rotate(animP0_[0][i], animP1_[0][i], a1);
                animMatrices_[2][i].copy(animMatrices_[0][i]);
                animMatrices_[3][i].copy(animMatrices_[0][i]);
                animMatrices_[1][i].setIdentity();
                // While a4 is 0, the inner hinge rows stay identity.
                if (a4 != 0.0D)
                    animMatrices_[1][i].rotate(animP0_[1][i], animP1_[1][i], -a4);
            }

            // Rows 2 and 3 are composed exactly as in the simple branch, but from matrices without
            // the view.
            for (int i = 0; i < 3; i++)
            {
                animMatrices_[2][i].mul(animMatrices_[1][(i + 2) % 3]);
                animMatrices_[3][i].mul(animMatrices_[1][(i + 1) % 3]);
            }

            // Only depths 1 and 2 need the extra rows 4 to 9 for pieces carried across to
            // neighbouring faces.
            switch (fdepth_)
            {
            case 1:
            case 2:
                for (int i = 0; i < 3; i++)
                {
                    // Corner i's outer vertex comes from slots 3 to 5 of the hemisphere vertex
                    // table, and the twisted face's other two corners from slots 0 to 2.
                    int i0 = twistVertics_[3 + i];
                    int i1 = twistVertics_[(i + 1) % 3];
                    int i2 = twistVertics_[(i + 2) % 3];
                    CVector3D v0 = vVectors_[i1];
                    CVector3D v1 = vVectors_[i0];
                    CVector3D v2 = vVectors_[i2];
                    animMatrices2_[0][(i << 1) + 0].setIdentity();
                    animMatrices2_[0][(i << 1) + 1].setIdentity();
                    animMatrices2_[1][(i << 1) + 0].setIdentity();
                    animMatrices2_[1][(i << 1) + 1].setIdentity();
//                  サブ変換行列を作る（面の法線まわりに±120度回した頂点を軸に使う）

                    animMatrices2_[0][(i << 1) + 0].rotate(v0.rotate(fVectors_[twistNo_], 1.0471975511965976D), v1
                                                           .rotate(fVectors_[twistNo_], 1.0471975511965976D), -a5);

                    // Each odd sub-matrix is the mirror of the even one: its axis is the v1 to v2
                    // pair turned the other way about the face normal, and it uses the same -a5
                    // angle.
                    animMatrices2_[0][(i << 1) + 1].rotate(v1.rotate(fVectors_[twistNo_], -1.0471975511965976D), v2
                                                           .rotate(fVectors_[twistNo_], -1.0471975511965976D), -a5);

                    // Row 1 of the sub-matrices holds the early a2 folds about the two edges that
                    // meet at vertex v1.
                    animMatrices2_[1][(i << 1) + 0].rotate(v1, v2, a2);
                    animMatrices2_[1][(i << 1) + 1].rotate(v0, v1, a2);
                }

                // Rows 4 and 5 add the late a5 fold to rows 2 and 3. Rows 6 and 7 put the a2 fold
                // before rows 2 and 3, and rows 8 and 9 combine both. Even and odd sub-matrices
                // are taken from neighbouring corners i1 and i2.
                for (int i = 0; i < 3; i++)
                {
                    int i1 = (i + 1) % 3;
                    int i2 = (i + 2) % 3;
//                  面カット変換行列をコピー
                    animMatrices_[4][i].copy(animMatrices_[2][i]);
                    animMatrices_[5][i].copy(animMatrices_[3][i]);

                    animMatrices_[4][i].mul(animMatrices2_[0][(i1 << 1) + 0]);
                    animMatrices_[5][i].mul(animMatrices2_[0][(i2 << 1) + 1]);
                    animMatrices_[6][i].copy(animMatrices2_[1][(i << 1) + 0]);
                    animMatrices_[7][i].copy(animMatrices2_[1][(i << 1) + 1]);
                    animMatrices_[6][i].mul(animMatrices_[2][i]);
                    animMatrices_[7][i].mul(animMatrices_[3][i]);
                    animMatrices_[8][i].copy(animMatrices2_[1][(i << 1) + 0]);
                    animMatrices_[9][i].copy(animMatrices2_[1][(i << 1) + 1]);
                    animMatrices_[8][i].mul(animMatrices_[2][i]);
                    animMatrices_[9][i].mul(animMatrices_[3][i]);
                    animMatrices_[8][i].mul(animMatrices2_[0][(i1 << 1) + 0]);
                    animMatrices_[9][i].mul(animMatrices2_[0][(i2 << 1) + 1]);

                }

                break;
            }
            // animMatrix0_ now holds the face spin followed by the view, and it is the last factor
            // of every row.
            animMatrix0_.mul(matrix);
            // max is the highest row filled: 3 at depth 0, 7 at depth 1, 9 at depth 2.
            int max = 3;
            switch (fdepth_)
            {
            case 1:
                max = 7;
                break;

            case 2:
                max = 9;
                break;
            }
            // Each row is independent, so the loop order does not change the result; each gets the
            // spin and view appended.
            for (int i = max; i >= 0; i--)
            {
                for (int j = 0; j < 3; j++)
                    animMatrices_[i][j].mul(animMatrix0_);

            }

        }
    }
//面インスタンス

    @Override
    protected CIcosaFace FaceInstance(int n)
    {
        // The base class builds its faces through this factory, so every face is a CIcosaFace2
        // whose Draw2 dispatches on twistR_.
        return new CIcosaFace2(this, n);
    }

//面ねじり用のピース別マスク設定
//ビット: 0-1 ねじる面, 4-6 隣接面, 8-9 1to*, 12-15 2to1, 16-19 2to3, 20-23 3to1, 24-27 3to2

    private void intTwistMasksF()
    {
        // Without a puzzle or face definition the masks keep their old values.
        CPuzzleDef c = GetPuzzleDef();
        if (c == null)
            return;
        CFaceDef pat = c.GetFaceDef();
        if (pat == null)
            return;
        // There is one mask per ring of three corner parts; for example, 12 pieces give 4 rings.
        // The 24-slot table allows up to 72 pieces.
        int ndiv = pat.GetNumPieces() / 3;
        for (int i = 0; i < ndiv; i++)
            twistMasksF_[i] = 0;

        for (int i = 0; i < ndiv; i++)
        {
            // Layer 0 is the twisted face, and pieces are numbered from 1, hence i + 1.
            int type = CIcosa6.getOrbitType(fno_, 0, i + 1);
            int mask = 0;
            // The low nibble of the type selects bits 0 and 1: type 0 sets 1, and type 1 sets 2 or
            // 3 depending on bit 16. Draw2F reads these as whole-ring, hinged, and hinged with
            // rotation.
            switch (type & 0xf)
            {
            case 0:
                mask |= 1;
                break;

            case 1:
                if ((type & 0x10000) == 0)
                    mask |= 2;
                else
                    mask |= 3;
                break;
            }
            // For layer 1 (adjacent faces) the bit-16 test gives 0x20 when set and 0x30 when
            // clear, so field 4-6 holds 1 to 4. Draw2F maps these to matrix rows 0, 2 or 3, 3 and
            // 2, and 5 and 4.
            type = CIcosa6.getOrbitType(fno_, 1, i + 1);
            switch (type & 0xf)
            {
            case 0:
                mask |= 0x10;
                break;

            case 1:
                if ((type & 0x10000) != 0)
                    mask |= 0x20;
                else
                    mask |= 0x30;
                break;

            case 2:
            case 3:
                mask |= 0x40;
                break;
            }
            // The first matching test wins, giving 1, 2 or 3 in bits 8 and 9.
            if (CIcosa6.find_1to2(fno_, i + 1))
                mask |= 0x100;
            else
            if (CIcosa6.find_1to1(fno_, i + 1))
                mask |= 0x200;
            else
            if (CIcosa6.find_1to2_2(fno_, i + 1))
                mask |= 0x300;
            // Each nonzero result o is stored as a 4-bit field with bit 3 marking presence, so
            // Draw2F can tell a field that is set from one whose low bits are 0. For example, o1 =
            // 5 gives (8|5)<<12 = 0xD000.
            int o1 = CIcosa6.find_2to1(fno_, i + 1);
            int o2 = CIcosa6.find_3to1(fno_, i + 1);
            if (o1 != 0)
                mask |= (8 | o1) << 12;
            if (o2 != 0)
                mask |= (8 | o2) << 20;
            // o2 is reused here for the 2to3 result; the 3to1 field above was already written.
            o2 = CIcosa6.find_2to3(fno_, i + 1);
            int o4 = CIcosa6.find_3to2(fno_, i + 1);
            if (o2 != 0)
                mask |= (8 | o2) << 16;
            if (o4 != 0)
                mask |= (8 | o4) << 24;
            twistMasksF_[i] = mask;
        }

    }

    /**
     * This is a linear search of the hemisphere face table. It returns slot<<4 | visibility, so
     * slot 5 with visibility 2 gives 0x52. A face that is not found gives -1, whose shifted slot
     * falls outside 4..9 in Draw2F.
     */
    private int GetTwistPos(int faceIndex)
    {
        for (int j = 0; j < 20; j++)
        {
            if (twistFaces_[j] == faceIndex)
                return j << 4 | twistVis_[j];
        }

        return -1;
    }
//稜ねじりアニメーション用の面・角の対応と回転行列設定

    private void initTwistMasksE()
    {
        // The two end vertices of the twisted edge and their alternate vertices anchor the face
        // walk below.
        int vLastIndex = CIcosaBase.GetEVLink0(twistNo_, 0);
        int vFirstIndex = CIcosaBase.GetEVLink0(twistNo_, 1);
        int vLastIndexOfAltV = CIcosaBase.GetEVLink1(twistNo_, 0);
        int vFirstIndexOfAltV = CIcosaBase.GetEVLink1(twistNo_, 1);
        // ef lists 12 faces around the edge: slots 0 to 5 are reached from the first adjoining
        // face, and slots 6 to 11 mirror them from the second. ec stores, for each, the index
        // within that face of the edge, face or vertex it was reached from.
        int[] ef = new int[12];
        int[] ec = new int[12];
        ef[0] = CIcosaBase.GetEFLink0(twistNo_, 0);
        ef[1] = CIcosaBase.GetNextFFLink0(ef[0], CIcosaBase.GetEFLink0(twistNo_, 1), 1);
        ef[2] = CIcosaBase.GetNextFFLink0(ef[0], CIcosaBase.GetEFLink0(twistNo_, 1), 2);
        ef[3] = CIcosaBase.GetNextVFLink0(vLastIndex, ef[0], 3);
        ef[4] = CIcosaBase.GetNextVFLink0(vLastIndexOfAltV, ef[0], 2);
        ef[5] = CIcosaBase.GetNextVFLink0(vLastIndexOfAltV, ef[0], 3);
        ef[6] = CIcosaBase.GetEFLink0(twistNo_, 1);
        ef[7] = CIcosaBase.GetNextFFLink0(ef[6], ef[0], 1);
        ef[8] = CIcosaBase.GetNextFFLink0(ef[6], ef[0], 2);
        ef[9] = CIcosaBase.GetNextVFLink0(vFirstIndex, ef[6], 3);
        ef[10] = CIcosaBase.GetNextVFLink0(vFirstIndexOfAltV, ef[6], 2);
        ef[11] = CIcosaBase.GetNextVFLink0(vFirstIndexOfAltV, ef[6], 3);
        ec[0] = CIcosaBase.GetFEIndex(ef[0], twistNo_);
        ec[1] = CIcosaBase.GetFFIndex0(ef[1], ef[0]);
        ec[2] = CIcosaBase.GetFFIndex0(ef[2], ef[0]);
        ec[3] = CIcosaBase.GetFVIndex0(ef[3], vLastIndex);
        ec[4] = CIcosaBase.GetFVIndex0(ef[4], vLastIndexOfAltV);
        ec[5] = CIcosaBase.GetFVIndex0(ef[5], vLastIndexOfAltV);
        ec[6] = CIcosaBase.GetFEIndex(ef[6], twistNo_);
        ec[7] = CIcosaBase.GetFFIndex0(ef[7], ef[6]);
        ec[8] = CIcosaBase.GetFFIndex0(ef[8], ef[6]);
        ec[9] = CIcosaBase.GetFVIndex0(ef[9], vFirstIndex);
        ec[10] = CIcosaBase.GetFVIndex0(ef[10], vFirstIndexOfAltV);
        ec[11] = CIcosaBase.GetFVIndex0(ef[11], vFirstIndexOfAltV);
        // These copies are read by the outer Draw2E, which pairs slot k with slot k+6 (and 6 with
        // 9 and 3) across the edge.
        for (int i = 0; i < 12; i++)
        {
            edgeFaces_[i] = ef[i];
            edgeCorners_[i] = ec[i];
        }

        // The eMatrices_[2] row holds end-of-twist poses. They depend only on twistNo_ and
        // twistDir_, so they are built once here. After halfway, prepareDraw2E unwinds from them
        // instead of building forward.
        eMatrices_[2][3].SetIdentity();
        eMatrices_[2][4].SetIdentity();
        int vLast = CIcosaBase.GetEVLink0(twistNo_, 0);
        int vFirst = CIcosaBase.GetEVLink0(twistNo_, 1);
        int vLastAlt = CIcosaBase.GetEVLink1(twistNo_, 0);
        int vFirstAlt = CIcosaBase.GetEVLink1(twistNo_, 1);
        int fLastAlt = CIcosaBase.GetEFLink1(twistNo_, 0);
        int fFirstAlt = CIcosaBase.GetEFLink1(twistNo_, 1);
        int vLastCorner2Alt = CIcosaBase.GetNextFVLink0(fLastAlt, vLast, 2);
        int vFirstCorner2Alt = CIcosaBase.GetNextFVLink0(fFirstAlt, vFirst, 2);
        int vLastCorner1 = CIcosaBase.GetNextFVLink0(fLastAlt, vLast, 1);
        int vFirstCorner1 = CIcosaBase.GetNextFVLink0(fFirstAlt, vFirst, 1);
        CVector3D vVector0 = vVectors_[CIcosaBase.GetEVLink0(twistNo_, 0)];
        CVector3D vVector1 = vVectors_[CIcosaBase.GetEVLink0(twistNo_, 1)];
        CVector3D vVector2 = vVectors_[CIcosaBase.GetEVLink1(twistNo_, 0)];
        CVector3D vVector3 = vVectors_[CIcosaBase.GetEVLink1(twistNo_, 1)];
        CVector3D vLastCorner2AltVector = vVectors_[vLastCorner2Alt];
        CVector3D vFirstCorner2AltVector = vVectors_[vFirstCorner2Alt];
        CVector3D vLastCorner1AltVector = vVectors_[vLastCorner1];
        CVector3D vFirstCorner1AltVector = vVectors_[vFirstCorner1];
        // The pattern is to tilt by 0.36486394983943077 rad (half of 0.7297278996788615) about the
        // vVector0 to vVector1 axis, spin pi/3 about the edge vector with the sign set by
        // twistDir_, and tilt back; a fold about another vertex pair is then added.
        eMatrices_[2][3].rotate(vVector0, vVector1, 0.36486394983943077D);
        eMatrices_[2][3].rotate(eVectors_[twistNo_], twistDir_ ? -1.0471975511965976D : 1.0471975511965976D);
        eMatrices_[2][3].rotate(vVector0, vVector1, -0.36486394983943077D);
        if (!twistDir_)
            eMatrices_[2][4].rotate(vVector0, vVector2, 0.7297278996788615D);
        else
            eMatrices_[2][4].rotate(vVector2, vVector1, 0.7297278996788615D);
        eMatrices_[2][4].rotate(vVector0, vVector1, 0.36486394983943077D);
        eMatrices_[2][4].rotate(eVectors_[twistNo_], twistDir_ ? -1.0471975511965976D : 1.0471975511965976D);
        eMatrices_[2][4].rotate(vVector0, vVector1, 0.36486394983943077D);
        if (!twistDir_)
        {
            eMatrices_[2][3].rotate(vVector2, vVector0, 0.7297278996788615D);
            eMatrices_[2][4].rotate(vVector0, vVector3, 0.7297278996788615D);
        } else
        {
            eMatrices_[2][3].rotate(vVector1, vVector2, 0.7297278996788615D);
            eMatrices_[2][4].rotate(vVector3, vVector1, 0.7297278996788615D);
        }
        // Depth 2 adds columns 5 to 9. m is the common tilt, spin and untilt, and it is appended
        // to column 5.
        if (edepth_ >= 2)
        {
            CMatrix3D m = new CMatrix3D();
            m.rotate(vVector0, vVector1, 0.36486394983943077D);
            m.rotate(eVectors_[twistNo_], twistDir_ ? -1.0471975511965976D : 1.0471975511965976D);
            m.rotate(vVector1, vVector0, 0.36486394983943077D);
            eMatrices_[2][5].SetIdentity();
            eMatrices_[2][6].SetIdentity();
            eMatrices_[2][8].SetIdentity();
            eMatrices_[2][9].SetIdentity();
            if (!twistDir_)
            {
                eMatrices_[2][5].rotate(vVector2, vVector1, 0.7297278996788615D);
                eMatrices_[2][6].rotate(vVector0, vVector2, 0.7297278996788615D);
                eMatrices_[2][8].rotate(vVector0, vLastCorner2AltVector, 0.7297278996788615D);
                eMatrices_[2][8].rotate(vVector0, vVector2, 0.7297278996788615D);
                eMatrices_[2][9].rotate(vFirstCorner1AltVector, vVector1, 0.7297278996788615D);
                eMatrices_[2][9].rotate(vVector2, vVector1, 0.7297278996788615D);
            } else
            {
                eMatrices_[2][5].rotate(vVector0, vVector2, 0.7297278996788615D);
                eMatrices_[2][6].rotate(vVector2, vVector1, 0.7297278996788615D);
                eMatrices_[2][8].rotate(vFirstCorner1AltVector, vVector1, 0.7297278996788615D);
                eMatrices_[2][8].rotate(vVector2, vVector1, 0.7297278996788615D);
                eMatrices_[2][9].rotate(vVector0, vLastCorner2AltVector, 0.7297278996788615D);
                eMatrices_[2][9].rotate(vVector0, vVector2, 0.7297278996788615D);
            }
            eMatrices_[2][5].mul(m);
            eMatrices_[2][6].rotate(vVector0, vVector1, 0.36486394983943077D);
            eMatrices_[2][8].rotate(vVector0, vVector1, 0.36486394983943077D);
            eMatrices_[2][9].rotate(vVector0, vVector1, 0.36486394983943077D);
            eMatrices_[2][6].rotate(eVectors_[twistNo_], twistDir_ ? -1.0471975511965976D : 1.0471975511965976D);
            eMatrices_[2][8].rotate(eVectors_[twistNo_], twistDir_ ? -1.0471975511965976D : 1.0471975511965976D);
            eMatrices_[2][9].rotate(eVectors_[twistNo_], twistDir_ ? -1.0471975511965976D : 1.0471975511965976D);
            // Column 7 is copied from column 6 after the spin but before the final tilt, so the
            // two share their first steps and differ only in the tilt sign that follows.
            eMatrices_[2][7].copy(eMatrices_[2][6]);
            eMatrices_[2][6].rotate(vVector1, vVector0, 0.36486394983943077D);
            eMatrices_[2][7].rotate(vVector0, vVector1, 0.36486394983943077D);
            eMatrices_[2][8].rotate(vVector0, vVector1, 0.36486394983943077D);
            eMatrices_[2][9].rotate(vVector1, vVector0, 0.36486394983943077D);
            if (!twistDir_)
            {
                eMatrices_[2][5].rotate(vVector2, vVector0, 0.7297278996788615D);
                eMatrices_[2][6].rotate(vVector2, vVector0, 0.7297278996788615D);
                eMatrices_[2][6].rotate(vLastCorner2AltVector, vVector0, 0.7297278996788615D);
                eMatrices_[2][7].rotate(vVector0, vVector3, 0.7297278996788615D);
                eMatrices_[2][7].rotate(vVector0, vLastCorner1AltVector, 0.7297278996788615D);
                eMatrices_[2][8].rotate(vVector0, vVector3, 0.7297278996788615D);
                eMatrices_[2][9].rotate(vVector1, vVector2, 0.7297278996788615D);
            } else
            {
                eMatrices_[2][5].rotate(vVector1, vVector2, 0.7297278996788615D);
                eMatrices_[2][6].rotate(vVector1, vVector2, 0.7297278996788615D);
                eMatrices_[2][6].rotate(vVector1, vFirstCorner1AltVector, 0.7297278996788615D);
                eMatrices_[2][7].rotate(vVector3, vVector1, 0.7297278996788615D);
                eMatrices_[2][7].rotate(vFirstCorner2AltVector, vVector1, 0.7297278996788615D);
                eMatrices_[2][8].rotate(vVector3, vVector1, 0.7297278996788615D);
                eMatrices_[2][9].rotate(vVector2, vVector0, 0.7297278996788615D);
            }
            // Depth 3 adds columns 10 to 13, built from the finished columns 5, 6 and 9, so it
            // must come after them.
            if (edepth_ >= 3)
            {
                eMatrices_[2][10].SetIdentity();
                eMatrices_[2][11].SetIdentity();
                if (!twistDir_)
                {
                    eMatrices_[2][10].rotate(vLastCorner2AltVector, vVector2, 0.7297278996788615D);
                    eMatrices_[2][11].rotate(vVector2, vFirstCorner1AltVector, 0.7297278996788615D);
                } else
                {
                    eMatrices_[2][10].rotate(vVector2, vFirstCorner1AltVector, 0.7297278996788615D);
                    eMatrices_[2][11].rotate(vLastCorner2AltVector, vVector2, 0.7297278996788615D);
                }
                eMatrices_[2][10].mul(eMatrices_[2][6]);
                eMatrices_[2][11].mul(eMatrices_[2][5]);
                eMatrices_[2][12].copy(eMatrices_[2][5]);
                eMatrices_[2][13].copy(eMatrices_[2][9]);
                if (!twistDir_)
                {
                    eMatrices_[2][12].rotate(vVector2, vLastCorner2AltVector, 0.7297278996788615D);
                    eMatrices_[2][13].rotate(vFirstCorner1AltVector, vVector2, 0.7297278996788615D);
                } else
                {
                    eMatrices_[2][12].rotate(vFirstCorner1AltVector, vVector2, 0.7297278996788615D);
                    eMatrices_[2][13].rotate(vVector2, vLastCorner2AltVector, 0.7297278996788615D);
                }
            }
        }
    }
//稜ねじりアニメーション用回転行列設定

    private void prepareDraw2E(CMatrix3D pm, CMatrix3D matrix)
    {
        // The edge schedule: until dPhase_ 0.3, a5 folds out to 0.7297 rad; from 0.3 to 0.7, a3
        // spins to pi/3 about the edge; after 0.7, a4 folds back. At 0.5: a5 is full, a3 is pi/6
        // and a4 is 0. At 0.85: a3 is pi/3 and a4 is about 0.3649.
        dPhase_ = twistTimer_.phase_ / twistTimer_.angle_;
        // Past halfway, the deeper columns are rebuilt backward from the end poses in
        // eMatrices_[2], so each half eases toward a fixed pose.
        boolean lock = dPhase_ > 0.5D;
        double a1 = 0.3D;
        double a2 = 0.7D;
        double a5 = 0.7297278996788615D;
        double a3 = 0.0D;
        double a4 = 0.0D;
        if (dPhase_ < a1)
        {
            a5 *= dPhase_ / a1;
        } else
        if (dPhase_ < a2)
        {
            a3 = ((dPhase_ - a1) * 1.0471975511965976D) / (a2 - a1);
        } else
        {
            a3 = 1.0471975511965976D;
            a4 = (0.7297278996788615D * (dPhase_ - a2)) / (1.0D - a2);
        }
        // These lookups repeat those in initTwistMasksE, so the axes here match the end poses.
        int vLastIndex = CIcosaBase.GetEVLink0(twistNo_, 0);
        int vFirstIndex = CIcosaBase.GetEVLink0(twistNo_, 1);
        int vLastIndexOfAltV = CIcosaBase.GetEVLink1(twistNo_, 0);
        int vFirstIndexOfAltV = CIcosaBase.GetEVLink1(twistNo_, 1);
        int fOfAltVLast = CIcosaBase.GetEFLink1(twistNo_, 0);
        int fOfAltVFirst = CIcosaBase.GetEFLink1(twistNo_, 1);
        int vLastCorner2Alt = CIcosaBase.GetNextFVLink0(fOfAltVLast, vLastIndex, 2);
        int vFirstCorner2Alt = CIcosaBase.GetNextFVLink0(fOfAltVFirst, vFirstIndex, 2);
        int vLastCorner1 = CIcosaBase.GetNextFVLink0(fOfAltVLast, vLastIndex, 1);
        int vFirstCorner1 = CIcosaBase.GetNextFVLink0(fOfAltVFirst, vFirstIndex, 1);
        CVector3D vVector0 = vVectors_[CIcosaBase.GetEVLink0(twistNo_, 0)];
        CVector3D vVector1 = vVectors_[CIcosaBase.GetEVLink0(twistNo_, 1)];
        CVector3D vVector2 = vVectors_[CIcosaBase.GetEVLink1(twistNo_, 0)];
        CVector3D vVector3 = vVectors_[CIcosaBase.GetEVLink1(twistNo_, 1)];
        CVector3D vLastCorner2AltVector = vVectors_[vLastCorner2Alt];
        CVector3D vFirstCorner2AltVector = vVectors_[vFirstCorner2Alt];
        CVector3D vLastCorner1AltVector = vVectors_[vLastCorner1];
        CVector3D vFirstCorner1AltVector = vVectors_[vFirstCorner1];
        // The spin sign follows the twist direction.
        if (twistDir_)
            a3 = -a3;
        CMatrix3D matL2 = new CMatrix3D();
        CMatrix3D matR2 = new CMatrix3D();
//      面の変換後回転（時計or反時計）用回転行列設定
        if (edepth_ >= 1)
        {
            // matL2 and matR2 are the a5 folds on the two sides of the edge; twistDir_ swaps which
            // vertex pair each side uses.
            if (!twistDir_)
            {
                matL2.rotate(vVector2, vVector1, a5);
                matR2.rotate(vVector0, vVector2, a5);
            } else
            {
                matL2.rotate(vVector0, vVector2, a5);
                matR2.rotate(vVector2, vVector1, a5);
            }
        }
//      面アニメ用移動行列（面共通本体）
        eMatrices_[0][0].SetIdentity();
        eMatrices_[0][0].rotate(vVector0, vVector1, a5 / 2D);
//      稜ベクトルを軸に回転
        eMatrices_[0][0].rotate(eVectors_[twistNo_], a3);
        eMatrices_[0][1].copy(eMatrices_[0][0]);
        eMatrices_[0][0].rotate(vVector1, vVector0, a4 / 2D);
        eMatrices_[0][1].rotate(vVector0, vVector1, a4 / 2D);
        if (edepth_ >= 1)
        {
            eMatrices_[0][2].copy(matL2);
            eMatrices_[0][2].mul(eMatrices_[0][0]);
            // In the first half, columns 3 and 4 combine the body with their side fold and the a4
            // fold back, which stays 0 until dPhase_ 0.7.
            if (!lock)
            {
                eMatrices_[0][3].copy(eMatrices_[0][0]);
                eMatrices_[0][4].copy(matR2);
                eMatrices_[0][4].mul(eMatrices_[0][1]);
                if (!twistDir_)
                {
                    eMatrices_[0][3].rotate(vVector2, vVector0, a4);
                    eMatrices_[0][4].rotate(vVector0, vVector3, a4);
                } else
                {
                    eMatrices_[0][3].rotate(vVector1, vVector2, a4);
                    eMatrices_[0][4].rotate(vVector3, vVector1, a4);
                }
            } else
            {
                // Past halfway the shared field dPhase_ is mirrored; it is recomputed at the start
                // of the next call. The remaining fold is 0.7297 minus a4, so at dPhase_ 0.6 it is
                // the full 0.7297.
                dPhase_ = 1.0D - dPhase_;
                eMatrices_[0][3].copy(eMatrices_[2][3]);
                eMatrices_[0][4].copy(eMatrices_[2][4]);
                a4 = 0.7297278996788615D - a4;
                if (!twistDir_)
                {
                    // For !twistDir_, a3 becomes the spin still left, as a negative amount; at
                    // dPhase_ 0.6, a3 = pi/4 - pi/3 = -pi/12.
                    a3 -= 1.0471975511965976D;
                    eMatrices_[0][3].rotate(vVector0, vVector2, a4);
                    eMatrices_[0][3].rotate(vVector0, vVector1, a4 / 2D);
                    eMatrices_[0][3].rotate(eVectors_[twistNo_], a3);
                    eMatrices_[0][4].rotate(vVector3, vVector0, a4);
                    eMatrices_[0][4].rotate(vVector1, vVector0, a4 / 2D);
                    eMatrices_[0][4].rotate(eVectors_[twistNo_], a3);
                } else
                {
                    // For twistDir_, a3 is negative here, so this computes pi/3 + a3; at dPhase_
                    // 0.6 that is pi/3 - pi/4 = pi/12.
                    a3 = 1.0471975511965976D - -a3;
                    eMatrices_[0][3].rotate(vVector2, vVector1, a4);
                    eMatrices_[0][3].rotate(vVector0, vVector1, a4 / 2D);
                    eMatrices_[0][3].rotate(eVectors_[twistNo_], a3);
                    eMatrices_[0][4].rotate(vVector1, vVector3, a4);
                    eMatrices_[0][4].rotate(vVector1, vVector0, a4 / 2D);
                    eMatrices_[0][4].rotate(eVectors_[twistNo_], a3);
                }
            }
            // In the first half, columns 5 to 13 start from their side folds. Columns 8 and 9 add
            // a second fold through the alternate corners, and depth 3 chains columns 10 to 13
            // onto 5, 6 and 9.
            if (edepth_ >= 2)
            {
                if (!lock)
                {
                    eMatrices_[0][8].SetIdentity();
                    eMatrices_[0][9].SetIdentity();
                    if (edepth_ >= 3)
                    {
                        eMatrices_[0][10].SetIdentity();
                        eMatrices_[0][11].SetIdentity();
                    }
                    if (!twistDir_)
                    {
                        eMatrices_[0][5].copy(matL2);
                        eMatrices_[0][6].copy(matR2);
                        eMatrices_[0][8].rotate(vVector0, vLastCorner2AltVector, a5);
                        eMatrices_[0][8].mul(matR2);
                        eMatrices_[0][9].rotate(vFirstCorner1AltVector, vVector1, a5);
                        eMatrices_[0][9].mul(matL2);
                        if (edepth_ >= 3)
                        {
                            eMatrices_[0][10].rotate(vLastCorner2AltVector, vVector2, a5);
                            eMatrices_[0][11].rotate(vVector2, vFirstCorner1AltVector, a5);
                        }
                    } else
                    {
                        eMatrices_[0][5].copy(matL2);
                        eMatrices_[0][6].copy(matR2);
                        eMatrices_[0][8].rotate(vFirstCorner1AltVector, vVector1, a5);
                        eMatrices_[0][8].mul(matR2);
                        eMatrices_[0][9].rotate(vVector0, vLastCorner2AltVector, a5);
                        eMatrices_[0][9].mul(matL2);
                        if (edepth_ >= 3)
                        {
                            eMatrices_[0][10].rotate(vVector2, vFirstCorner1AltVector, a5);
                            eMatrices_[0][11].rotate(vLastCorner2AltVector, vVector2, a5);
                        }
                    }
                    eMatrices_[0][5].rotate(vVector0, vVector1, a5 / 2D);
                    eMatrices_[0][5].rotate(eVectors_[twistNo_], a3);
                    eMatrices_[0][6].rotate(vVector0, vVector1, a5 / 2D);
                    eMatrices_[0][6].rotate(eVectors_[twistNo_], a3);
                    eMatrices_[0][7].copy(eMatrices_[0][6]);
                    eMatrices_[0][8].rotate(vVector0, vVector1, a5 / 2D);
                    eMatrices_[0][8].rotate(eVectors_[twistNo_], a3);
                    eMatrices_[0][9].rotate(vVector0, vVector1, a5 / 2D);
                    eMatrices_[0][9].rotate(eVectors_[twistNo_], a3);
                    if (edepth_ >= 3)
                    {
                        eMatrices_[0][10].mul(eMatrices_[0][6]);
                        eMatrices_[0][11].mul(eMatrices_[0][5]);
                        eMatrices_[0][12].copy(eMatrices_[0][5]);
                        eMatrices_[0][13].copy(eMatrices_[0][9]);
                    }
                } else
                {
                    // In the second half, each column starts from its end pose and has the
                    // remaining a4 fold, the tilt and the spin applied backward.
                    eMatrices_[0][5].copy(eMatrices_[2][5]);
                    eMatrices_[0][6].copy(eMatrices_[2][6]);
                    eMatrices_[0][7].copy(eMatrices_[2][7]);
                    eMatrices_[0][8].copy(eMatrices_[2][8]);
                    eMatrices_[0][9].copy(eMatrices_[2][9]);
                    if (edepth_ >= 3)
                    {
                        eMatrices_[0][10].copy(eMatrices_[2][10]);
                        eMatrices_[0][11].copy(eMatrices_[2][11]);
                        eMatrices_[0][12].copy(eMatrices_[2][12]);
                        eMatrices_[0][13].copy(eMatrices_[2][13]);
                    }
                    if (!twistDir_)
                    {
                        eMatrices_[0][5].rotate(vVector0, vVector2, a4);
                        eMatrices_[0][6].rotate(vVector0, vLastCorner2AltVector, a4);
                        eMatrices_[0][6].rotate(vVector0, vVector2, a4);
                        eMatrices_[0][7].rotate(vLastCorner1AltVector, vVector0, a4);
                        eMatrices_[0][7].rotate(vVector3, vVector0, a4);
                        eMatrices_[0][8].rotate(vVector3, vVector0, a4);
                        eMatrices_[0][9].rotate(vVector2, vVector1, a4);
                        if (edepth_ >= 3)
                        {
                            eMatrices_[0][10].rotate(vVector0, vLastCorner2AltVector, a4);
                            eMatrices_[0][10].rotate(vVector0, vVector2, a4);
                            eMatrices_[0][11].rotate(vVector0, vVector2, a4);
                            eMatrices_[0][12].rotate(vLastCorner2AltVector, vVector2, a4);
                            eMatrices_[0][12].rotate(vVector0, vVector2, a4);
                            eMatrices_[0][13].rotate(vVector2, vFirstCorner1AltVector, a4);
                            eMatrices_[0][13].rotate(vVector2, vVector1, a4);
                        }
                    } else
                    {
                        eMatrices_[0][5].rotate(vVector2, vVector1, a4);
                        eMatrices_[0][6].rotate(vFirstCorner1AltVector, vVector1, a4);
                        eMatrices_[0][6].rotate(vVector2, vVector1, a4);
                        eMatrices_[0][7].rotate(vVector1, vFirstCorner2AltVector, a4);
                        eMatrices_[0][7].rotate(vVector1, vVector3, a4);
                        eMatrices_[0][8].rotate(vVector1, vVector3, a4);
                        eMatrices_[0][9].rotate(vVector0, vVector2, a4);
                        if (edepth_ >= 3)
                        {
                            eMatrices_[0][10].rotate(vFirstCorner1AltVector, vVector1, a4);
                            eMatrices_[0][10].rotate(vVector2, vVector1, a4);
                            eMatrices_[0][11].rotate(vVector2, vVector1, a4);
                            eMatrices_[0][12].rotate(vVector2, vFirstCorner1AltVector, a4);
                            eMatrices_[0][12].rotate(vVector2, vVector1, a4);
                            eMatrices_[0][13].rotate(vLastCorner2AltVector, vVector2, a4);
                            eMatrices_[0][13].rotate(vVector0, vVector2, a4);
                        }
                    }
                    eMatrices_[0][5].rotate(vVector0, vVector1, a4 / 2D);
                    eMatrices_[0][5].rotate(eVectors_[twistNo_], a3);
                    eMatrices_[0][6].rotate(vVector0, vVector1, a4 / 2D);
                    eMatrices_[0][6].rotate(eVectors_[twistNo_], a3);
                    eMatrices_[0][7].rotate(vVector1, vVector0, a4 / 2D);
                    eMatrices_[0][7].rotate(eVectors_[twistNo_], a3);
                    eMatrices_[0][8].rotate(vVector1, vVector0, a4 / 2D);
                    eMatrices_[0][8].rotate(eVectors_[twistNo_], a3);
                    eMatrices_[0][9].rotate(vVector0, vVector1, a4 / 2D);
                    eMatrices_[0][9].rotate(eVectors_[twistNo_], a3);
                    if (edepth_ >= 3)
                    {
                        eMatrices_[0][10].rotate(vVector0, vVector1, a4 / 2D);
                        eMatrices_[0][10].rotate(eVectors_[twistNo_], a3);
                        eMatrices_[0][11].rotate(vVector0, vVector1, a4 / 2D);
                        eMatrices_[0][11].rotate(eVectors_[twistNo_], a3);
                        eMatrices_[0][12].rotate(vVector0, vVector1, a4 / 2D);
                        eMatrices_[0][12].rotate(eVectors_[twistNo_], a3);
                        eMatrices_[0][13].rotate(vVector0, vVector1, a4 / 2D);
                        eMatrices_[0][13].rotate(eVectors_[twistNo_], a3);
                    }
                }
            }
        }
//      反対側面用回転行列設定（稜軸まわりの180度回転で挟む）
        CMatrix3D m = new CMatrix3D();
        m.rotate(eVectors_[twistNo_], 3.141592653589793D);
        // max is the highest column filled: 1 with no depth, 5 at depth 1, 9 at depth 2, 13 at
        // depth 3.
        int max = 1;
        if (edepth_ >= 3)
            max = 13;
        else
        if (edepth_ >= 2)
            max = 9;
        else
        if (edepth_ >= 1)
            max = 5;
        for (int i = max; i >= 0; i--)
        {
            eMatrices_[1][i].copy(m);
            eMatrices_[1][i].mul(eMatrices_[0][i]);
            eMatrices_[1][i].mul(m);
        }

    }

    private void Draw2E(CMatrix3D pm, CMatrix3D matrix)
    {
        // An orbit is a flat list of entry triples ended by -1.
        int orbit[] = CIcosa6.icosa6OrbitsE_[eno_];
        for (int i = 0; orbit[i] != -1; i += 3)
        {
            // The 4-bit field at bits 16 to 19 of the three entries is packed into nibbles 8, 4
            // and 0. For example, 294 is 0x126 and 258 is 0x102.
            int type = (orbit[i + 0] & 0xf0000) >> 8 | (orbit[i + 1] & 0xf0000) >> 12 | (orbit[i + 2] & 0xf0000) >> 16;
            int pos[] = {-1, -1, -1
            };
            // When the first and third nibbles are 0, the triple uses the body columns 0 and 1,
            // ordered by direction.
            if ((type & 0xf0f) == 0)
            {
                pos[1] = 0;
                if (!twistDir_)
                {
                    pos[2] = 0;
                    pos[0] = 1;
                } else
                {
                    pos[0] = 0;
                    pos[2] = 1;
                }
            } else
            {
                // Each listed pattern gives the column for each entry of the triple. An unlisted
                // pattern leaves all three at -1, and that triple is not drawn here.
                switch (type)
                {
                default:
                    break;

                case 294:
                    if (!twistDir_)
                    {
                        pos[0] = 7;
                        pos[1] = 5;
                        pos[2] = 9;
                    } else
                    {
                        pos[0] = 5;
                        pos[1] = 6;
                        pos[2] = 8;
                    }
                    break;

                case 786:
                    if (!twistDir_)
                    {
                        pos[0] = 8;
                        pos[1] = 6;
                        pos[2] = 5;
                    } else
                    {
                        pos[0] = 9;
                        pos[1] = 5;
                        pos[2] = 7;
                    }
                    break;

                case 342:
                    if (!twistDir_)
                    {
                        pos[0] = 7;
                        pos[1] = 11;
                        pos[2] = 13;
                    } else
                    {
                        pos[2] = 8;
                        pos[1] = 10;
                        pos[0] = 12;
                    }
                    break;

                case 834:
                    if (!twistDir_)
                    {
                        pos[0] = 8;
                        pos[1] = 10;
                        pos[2] = 12;
                    } else
                    {
                        pos[0] = 13;
                        pos[1] = 11;
                        pos[2] = 7;
                    }
                    break;

                case 258:
                    pos[1] = 3;
                    if (!twistDir_)
                    {
                        pos[0] = 4;
                        pos[2] = 2;
                    } else
                    {
                        pos[0] = 2;
                        pos[2] = 4;
                    }
                    break;
                }
            }
            for (int j = 0; j < 3; j++)
            {
                if (pos[j] < 0)
                    continue;
                // Bits 16 and up pick a slot of edgeFaces_. Slot 6 pairs faces 9 and 3; any other
                // slot k pairs k with k+6, one on each side of the edge.
                int k = orbit[i + j];
                int k1 = k >> 16;
                int k2;
                if (k1 == 6)
                {
                    k1 = 9;
                    k2 = 3;
                } else
                {
                    k2 = k1 + 6;
                }
                int face0 = edgeFaces_[k1];
                int face1 = edgeFaces_[k2];
                // Bits 4 to 11 pick the part: 0 means the centre part. Otherwise it is ring k-1,
                // at corner (edgeCorners_ + low two bits) % 3; for example, corner 2 with low bits
                // 2 gives 1.
                k = k >> 4 & 0xff;
                if (k == 0)
                {
                    // The near face uses eMatrices_[0] and its partner uses the mirrored
                    // eMatrices_[1] in the same column.
                    faces_[face0].part0_.Draw2(pm, eMatrices_[0][pos[j]]);
                    faces_[face1].part0_.Draw2(pm, eMatrices_[1][pos[j]]);
                } else
                {
                    k1 = (edgeCorners_[k1] + (orbit[i + j] & 3)) % 3;
                    k2 = (edgeCorners_[k2] + (orbit[i + j] & 3)) % 3;
                    faces_[face0].part_[k - 1][k1].Draw2(pm, eMatrices_[0][pos[j]]);
                    faces_[face1].part_[k - 1][k2].Draw2(pm, eMatrices_[1][pos[j]]);
                }
            }

        }

    }
    /**
     * Faces reach the shared matrices and masks through obj_, the CGlIcosa2 that created them.
     */
    class CIcosaFace2 extends CIcosaFace
    {

        /**
         * Mode 0 draws face-twist pieces. Any other value of twistR_, including the initial -1,
         * goes through the edge path.
         */
        @Override
        public void Draw2(CMatrix3D pm, CMatrix3D matrix)
        {
            if (((CGlIcosa2)obj_).twistR_ == 0)
                Draw2F(pm, matrix);
            else
                Draw2E(pm, matrix);
        }

        /**
         * The matrix argument is not used here: every part is drawn with a matrix that
         * PrepareDraw2 has already combined with the view.
         */
        public void Draw2F(CMatrix3D pm, CMatrix3D matrix)
        {
            CGlIcosa2 obj = (CGlIcosa2)obj_;
            // For the twisted face, each ring is drawn according to bits 0 and 1 of its mask: 1
            // draws the ring with animMatrix0_, and 2 or 3 draws each corner part with its
            // inner-hinge matrix.
            if (obj.twistNo_ == faceIndex_)
            {
                DrawNoMoveParts(pm, obj.animMatrix0_);
                for (int i = 0; i < numParts_; i++)
                {
                    int f = obj.twistMasksF_[i] & 3;
                    switch (f)
                    {
                    case 0:
                    default:
                        break;

                    case 2:
                    case 3:
                        int rot = 0;
                        // For mask 3 the corner matrix is shifted by 2 on even rings and by 1 on
                        // odd rings.
                        if (f == 3)
                            rot = 2 - (i & 1);
                        for (int j = 0; j < n_; j++)
                            part_[i][j].Draw2(pm, obj.animMatrices_[1][(j + rot) % 3]);

                        break;

                    case 1:
                        for (int j = 0; j < n_; j++)
                            part_[i][j].Draw2(pm, obj.animMatrix0_);

                        break;
                    }
                }

            } else
            {
                // A negative value means this face is not a direct neighbour of the twisted face.
                int ioff = CIcosaBase.GetFFIndex0(obj.twistNo_, faceIndex_);
                if (ioff < 0)
                {
                    // The low two bits of the packed result give the vertex offset, and the high
                    // bits give the hemisphere slot; only slots 4 to 9 carry moving pieces.
                    int i = obj.GetTwistPos(faceIndex_);
                    int vno = i & 3;
                    i >>= 4;
                    if (4 <= i && i <= 9)
                    {
                        // The corner matrix index comes from the slot. Slot 4 gives 1, slot 5
                        // gives 2, and slot 9 gives ((5>>1)+1+1)%3 = 1.
                        ioff = ((i - 4 >> 1) + 1 + (i & 1)) % 3;
                        for (int j = 0; j < numParts_; j++)
                        {
                            // Even slots read the 2to1 field (bits 12 to 15), and odd slots read
                            // the 3to1 field (bits 20 to 23). After the shift by four they read
                            // 2to3 or 3to2. Bits 0 to 2 of each field choose which corners move.
                            int k = obj.twistMasksF_[j] >> ((i & 1) == 0 ? 12 : 20) & 0xff;
                            if ((k & 8) != 0)
                            {
                                for (int L = 0; L < 3; L++)
                                    if ((k & 1 << L) != 0)
                                        part_[j][(vno + L) % 3].Draw2(pm, obj.animMatrices_[6 + (i & 1)][ioff]);

                            }
                            k >>= 4;
                            if ((k & 8) != 0)
                            {
                                for (int L = 0; L < 3; L++)
                                    if ((k & 1 << L) != 0)
                                        part_[j][(vno + L) % 3].Draw2(pm, obj.animMatrices_[8 + (i & 1)][ioff]);

                            }
                        }

                        // Moving parts are drawn first; then the parts not marked as twisting are
                        // drawn with the face spin.
                        DrawNoMoveParts(pm, obj.animMatrix0_);
                    } else
                    {
                        // Faces outside slots 4 to 9, or missing from the table, move only with
                        // the face spin.
                        super.Draw2(pm, obj.animMatrix0_);
                    }
                } else
                {
                    // For a direct neighbour, vno is the twisted face's index as seen from this
                    // face, and ioff selects the corner matrix of the shared edge.
                    DrawNoMoveParts(pm, obj.animMatrix0_);
                    int vno = CIcosaBase.GetFFIndex0(faceIndex_, obj.twistNo_);
                    for (int j = 0; j < numParts_; j++)
                    {
                        // Bits 4 to 6 select the matrix row for the parts on the shared edge; row
                        // choices that depend on (j & 1) alternate between even and odd rings.
                        switch (obj.twistMasksF_[j] >> 4 & 7)
                        {
                        default:
                            break;

                        case 2:
                            part_[j][vno].Draw2(pm, obj.animMatrices_[3 - (j & 1)][ioff]);
                            break;

                        case 3:
                            part_[j][(vno + 2) % 3].Draw2(pm, obj.animMatrices_[3][ioff]);
                            part_[j][(vno + 1) % 3].Draw2(pm, obj.animMatrices_[2][ioff]);
                            break;

                        case 4:
                            part_[j][(vno + 1) % 3].Draw2(pm, obj.animMatrices_[5][ioff]);
                            part_[j][(vno + 2) % 3].Draw2(pm, obj.animMatrices_[4][ioff]);
                            break;

                        case 1:
                            part_[j][vno].Draw2(pm, obj.animMatrices_[0][ioff]);
                            break;
                        }
                        // Bits 8 and 9 handle parts that cross over from the twisted face, using
                        // rows 2 to 5.
                        switch (obj.twistMasksF_[j] >> 8 & 7)
                        {
                        default:
                            break;

                        case 2:
                            part_[j][(vno + 2 - (j & 1)) % 3].Draw2(pm, obj.animMatrices_[2 + (j & 1)][ioff]);
                            break;

                        case 3:
                            part_[j][(vno + 2 - (j & 1)) % 3].Draw2(pm, obj.animMatrices_[4 + (j & 1)][ioff]);
                            break;

                        case 1:
                            part_[j][(vno + 1) % 3].Draw2(pm, obj.animMatrices_[5][ioff]);
                            part_[j][(vno + 2) % 3].Draw2(pm, obj.animMatrices_[4][ioff]);
                            break;
                        }
                    }

                }
            }
        }

        /**
         * Every face draws its fixed parts with the plain matrix. Only face 0 then runs the outer
         * Draw2E, so the moving parts are drawn once per frame, not once per face.
         */
        void Draw2E(CMatrix3D pm, CMatrix3D matrix)
        {
            DrawNoMoveParts(pm, matrix);
            if (faceIndex_ != 0)
                return;
            CGlIcosa2 obj = (CGlIcosa2)obj_;
            obj.Draw2E(pm, matrix);
        }

        /**
         * Parts that GetTwist reports as twisting are skipped here; the callers draw them with
         * their own matrices.
         */
        private void DrawNoMoveParts(CMatrix3D pm, CMatrix3D matrix)
        {
            if (!part0_.GetTwist())
                part0_.Draw2(pm, matrix);
            for (int i = 0; i < numParts_; i++)
            {
                for (int j = 0; j < n_; j++)
                    if (!part_[i][j].GetTwist())
                        part_[i][j].Draw2(pm, matrix);

            }

        }

        CIcosaFace2(CGlIcosa2 o, int n)
        {
            super(o, n);
            // Each face construction sets the outer object's border width to 2^-10.
            CGlIcosa2.this.borderWidth_ = 0.009765625D;
        }
    }

    /**
     * Rows of per-corner matrices for face twists: 0 outer hinge, 1 inner hinge, 2 and 3 chained
     * hinges, 4 to 9 carry-over moves for deep cuts.
     */
    private CMatrix3D animMatrices_[][] = new CMatrix3D[10][3];
    private CMatrix3D animMatrices2_[][] = new CMatrix3D[2][6];
    /**
     * Hinge axis endpoints for each corner: row 0 is the opposite edge, row 1 the inner one-third
     * points.
     */
    private CVector3D animP0_[][] = new CVector3D[2][3];
    private CVector3D animP1_[][] = new CVector3D[2][3];
    /**
     * dPhase_ is the fraction of the twist done, written by the prepare methods; prepareDraw2E
     * mirrors it past halfway.
     */
    private double dPhase_;
    /**
     * These tables are filled by GetHemisphere31 when a twist starts, and slots are found with
     * GetTwistPos.
     */
    private int twistFaces_[] = new int[20];
    private int twistVertics_[] = new int[12];
    private int twistVis_[] = new int[20];
    private int twistEdges_[] = new int[30];
    /**
     * There is one packed mask per ring of pieces, built by intTwistMasksF; the layout is listed
     * above it.
     */
    private int twistMasksF_[] = new int[24];
    /**
     * Faces around the twisted edge and their reference indices, filled by initTwistMasksE.
     */
    private int edgeFaces_[] = new int[12];
    private int edgeCorners_[] = new int[12];
    /**
     * Row 0 holds near-side edge matrices for the current frame, row 1 their mirrors across the
     * edge, and row 2 the end poses.
     */
    private CMatrix3D eMatrices_[][] = new CMatrix3D[3][14];
    private int fno_;
    private int eno_;
    private int fdepth_;
    private int edepth_;
    private double d0_;
    private double d1_;
    /**
     * twistR_ stays -1 until the first TwistAnimation call.
     */
    private int twistR_ = -1;
    /**
     * animMatrix0_ is package-visible because the inner face class reads it for parts that do not
     * move.
     */
    CMatrix3D animMatrix0_;

}
