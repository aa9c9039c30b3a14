/*
 * Animates a dodecahedral twist in three stages. Five groups of parts first tilt about a line
 * through two edges of the twisted face, then turn with the twist timer while tilted, then tilt
 * back into the finished fifth of a turn. TwistAnimation sets the tilt axes rv_ and pivots tv_.
 * PrepareDraw2 builds one matrix per group in m11_ for the current phase. Each face's Draw2 then
 * chooses which of those matrices moves each of its twisting parts.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

public class CGlStarFish extends CGlDodeca
{
    CMatrix3D m11_[] = new CMatrix3D[5];
    int twistNo_;
    boolean twistDir_;
    CVector3D rv_[] = new CVector3D[5], tv_[] = new CVector3D[5];
    /**
     * phaseC_ is the share of twist time spent on each tilting stage, and uAngle_ is the tilt
     * angle in radians.
     */
    final static double phaseC_ = 0.1, uAngle_ = 0.23271056693257727;



    public CGlStarFish(IObj3D obj)
    {
        super(obj);
        for (int i = 0; i < m11_.length; ++i)
        {
            m11_[i] = new CMatrix3D();
        }
    }



    protected CDodecaFace FaceInstance(int n)
    {
        return new CStarFishFace(this, n);
    }



    public void PrepareDraw2(CMatrix3D mA, CMatrix3D mB)
    {
        final double phaseC = phaseC_, angle = uAngle_;
        double phase1 = twistTimer_.phase_;
        // t runs from 0 to 1. With phaseC at 0.1, t = 0.05 gives stage 0 at phase_ 0.5, t = 0.5
        // gives stage 1 at (0.5 - 0.1) / 0.8 = 0.5, and t = 0.95 gives stage 2 at 0.5.
        double t = phase1 / twistTimer_.angle_;

        int kase;
        double phase_;
        if (t < phaseC)
        {
            phase_ = t / phaseC;
            kase = 0;
        } else
        if (t < 1 - phaseC)
        {
            kase = 1;
            phase_ = (t - phaseC) / (1 - 2 * phaseC);
        } else
        {
            phase_ = (t - 1 + phaseC) / phaseC;
            kase = 2;
        }
        switch (kase)
        {
            case 0:
                // Stage 0: each matrix turns about axis rv_[k] through point tv_[k] by a growing
                // share of the tilt, with no twist yet.
                for (int k = 0; k < 5; ++k)
                {
                    m11_[k].setIdentity();
                    m11_[k].translate(-tv_[k].x_, -tv_[k].y_, -tv_[k].z_);
                    m11_[k].rotate(rv_[k], phase_ * angle);
                    m11_[k].translate(tv_[k].x_, tv_[k].y_, tv_[k].z_);
                    m11_[k].mul(mA);
                }
                break;
            case 1:
                // Stage 1: full tilt followed by the timer's own twist matrix; phase_ is not used
                // because the timer matrix carries the progress.
                for (int k = 0; k < 5; ++k)
                {
                    m11_[k].setIdentity();
                    m11_[k].translate(-tv_[k].x_, -tv_[k].y_, -tv_[k].z_);
                    m11_[k].rotate(rv_[k], angle);
                    m11_[k].translate(tv_[k].x_, tv_[k].y_, tv_[k].z_);
                    m11_[k].mul(mA);
                    m11_[k].mul(twistTimer_.matrix_);
                }
                break;
            default:
                // Stage 2: the tilt shrinks back to zero, while a fixed fifth of a turn about the
                // timer axis stands for the completed twist.
                for (int k = 0; k < 5; ++k)
                {
                    m11_[k].setIdentity();
                    m11_[k].translate(-tv_[k].x_, -tv_[k].y_, -tv_[k].z_);
                    m11_[k].rotate(rv_[k], (1 - phase_) * angle);
                    m11_[k].translate(tv_[k].x_, tv_[k].y_, tv_[k].z_);
                    m11_[k].mul(mA);
                    m11_[k].rotate(twistTimer_.axis_, 2 * Math.PI / 5);
                }
                break;
        }
    }



    public void TwistAnimation(int layer, int twistNo, boolean twistDir)
    {
        super.TwistAnimation(layer, twistNo, twistDir);
        twistNo_ = twistNo;
        twistDir_ = twistDir;
        twistTimer_.SetMargin(1 / 10d);
        // Matrix i tilts about the line through edges f = (i + 2) % 5 and g = (i + 3) % 5 of the
        // twisted face. tv_ is their midpoint, and rv_ runs from edge f to edge g. For i = 0 these
        // are edges 2 and 3; for i = 3 they are edges 0 and 1.
        for (int i = 0; i < 5; ++i)
        {
            int f = (i + 2) % 5;
            int g = (i + 3) % 5;
            final int e0 = CDodecaBase.GetFELink50(twistNo_, f), e1 = CDodecaBase.GetFELink50(twistNo_, g);
            tv_[i] = eVectors_[e0].midPoint(eVectors_[e1]);
            rv_[i] = eVectors_[e1].sub(eVectors_[e0]);
        }
    }



    class CStarFishFace extends CDodecaFace
    {
        CStarFishFace(CGlStarFish obj, int n)
        {
            super(obj, n);
        }



        /**
         * On the twisted face, part_[0][j] follows tilt matrix j, while the centre part and
         * part_[1] use mB. On any other face, still parts are drawn first. Then each part flagged
         * by GetTwist takes one of the five m11_ matrices, chosen by where this face meets the
         * twisted one.
         */
        public void Draw2(CMatrix3D mA, CMatrix3D mB)
        {
            CGlStarFish obj_ = (CGlStarFish) this.obj_;
            if (obj_.twistNo_ == faceIndex_)
            {
                part0_.Draw2(mA, mB);
                for (int j = 0; j < n_; ++j)
                {
                    part_[0][j].Draw2(mA, obj_.m11_[j]);
                    part_[1][j].Draw2(mA, mB);
                }
            } else
            {
                {
                    DrawNoMoveParts(mA, mB);
                }
                int i0_1 = CDodecaBase.GetFFIndex0(obj_.twistNo_, faceIndex_);
                int j0_1 = CDodecaBase.GetFFIndex0(faceIndex_, obj_.twistNo_);
                int j0_2 = 0;
                // A face with no link to the twisted face (a negative index) looks up the opposite
                // face 11 - faceIndex_ instead, and later adds no extra offset.
                if (i0_1 < 0)
                {
                    // use the opposite face
                    j0_2 = 1;
                    i0_1 = CDodecaBase.GetFFIndex0(obj_.twistNo_, 11 - faceIndex_);
                    j0_1 = CDodecaBase.GetFFIndex0(11 - faceIndex_, obj_.twistNo_);
                }


                {
                    if (part0_.GetTwist())
                    {
                        part0_.Draw2(mA, obj_.m11_[i0_1]);
                    }
                }


                if (i0_1 >= 0 && j0_1 >= 0)
                    for (int i1 = 0; i1 < numParts_; ++i1)
                    {
                        for (int a00 = 0; a00 < n_; ++a00)
                        {
                            if (part_[i1][a00].GetTwist())
                            {
                                int i0_2 = 0;
                                if (j0_2 != 0)
                                {
                                    i0_2 = 0;
                                } else
                                if (i1 == 0)
                                {
                                    // (a00 + 5 - j0_1) % 5 is the part's step around this face,
                                    // counted from the shared edge. For ring 0, steps 1 and 2 add
                                    // 3 to the matrix index and steps 3 and 4 add 2; the other
                                    // rings do the reverse. For example, j0_1 = 2 and a00 = 4 give
                                    // step 2, so with i0_1 = 1, ring 0 uses m11_[(1 + 3) % 5] =
                                    // m11_[4].
                                    switch ((a00 + 5 - j0_1)%5)
                                    {
                                        default:
                                            i0_2 = 0;
                                            break;
                                        case 1:
                                        case 2:
                                            i0_2 = 3;
                                            break;
                                        case 3:
                                        case 4:
                                            i0_2 = 2;
                                            break;
                                    }
                                } else
                                {
                                    switch ((a00 + 5 - j0_1)%5)
                                    {
                                        default:
                                            i0_2 = 0;
                                            break;
                                        case 1:
                                        case 2:
                                            i0_2 = 2;
                                            break;
                                        case 3:
                                        case 4:
                                            i0_2 = 3;
                                            break;
                                    }
                                }
                                part_[i1][a00].Draw2(mA, obj_.m11_[(i0_1 + i0_2) % 5]);
                            }
                        }
                    }
            }
        }



        /**
         * Draws the centre part and every ring part not flagged by GetTwist with the unchanged
         * matrix mB.
         */
        private void DrawNoMoveParts(CMatrix3D mA, CMatrix3D mB)
        {
            if (!part0_.GetTwist())
            {
                part0_.Draw2(mA, mB);
            }
            for (int i1 = 0; i1 < numParts_; ++i1)
            {
                for (int a00 = 0; a00 < n_; ++a00)
                {
                    if (!part_[i1][a00].GetTwist())
                    {
                        part_[i1][a00].Draw2(mA, mB);
                    }
                }
            }
        }
    }

}
