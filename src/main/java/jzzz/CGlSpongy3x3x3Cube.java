/*
 * Animates a twist of a spongy cube built from small cubes. Each twist moves a ring of eight
 * pieces, listed per twist in twistPieces_ and read from the cube model in the constructor.
 * TwistAnimation records the twist and its piece masks. drawTwist then slides each ring piece
 * toward the next piece's place, pushing it outward at mid-twist.
 */
package jzzz;

import jgeo.CMatrix3F;
import jgeo.CMatrix3_;

class CGlSpongy3x3x3Cube extends CGl3x3x3CubesCube
{
    private int twistPieces_[][] = new int[24][8];



    public CGlSpongy3x3x3Cube(IObj3D obj, CSpongy3x3x3Cube cube)
    {
        super(obj, cube);
        ((CSpongy3x3x3Cube) cube_).getTwistPieces(twistPieces_);
    }



    public void Init()
    {
    }



    protected void drawTwist(CMatrix3F m)
    {
        int pieces0[] = {0, 0, 0, 0, 0, 0, 0, 0};
        {
            for (int i = 0; i < 8; ++i)
            {
                // 8 - i & 7 is (8 - i) & 7, so a reverse twist keeps piece 0 first and walks the
                // ring backwards (0, 7, 6, ..., 1). The factor 3 turns a piece number into an
                // offset into the x, y, z triples of centers_.
                pieces0[i] = twistPieces_[twistNo_][twistDir_ ? 8 - i & 7: i] * 3;
            }
        }

        double v1[][] = new double[4][3];
        double vn[][] = new double[8][3];
        if (((CSpongy3x3x3Cube) cube_).type_ == 0)
        {
            // In type 0, the bulge vectors are the odd pieces' centres measured from the midpoint
            // of pieces 1 and 5; in type 1, they are the odd pieces' centres as they stand.
            double[] m0 = {(centers_[pieces0[1] + 0] + centers_[pieces0[5] + 0]) / 2, (centers_[pieces0[1] + 1] + centers_[pieces0[5] + 1]) / 2, (centers_[pieces0[1] + 2] + centers_[pieces0[5] + 2]) / 2};
            for (int i = 0; i < 4; ++i)
            {
                for (int j = 0; j < 3; ++j)
                {
                    v1[i][j] = centers_[pieces0[(i << 1) + 1] + j] - m0[j];
                }
            }
        } else
        {
            for (int i = 0; i < 4; ++i)
            {
                for (int j = 0; j < 3; ++j)
                {
                    v1[i][j] = centers_[pieces0[(i << 1) + 1] + j];
                }
            }
        }
        double phase_ = twistTimer_.phase_ / twistTimer_.angle_;
        // phase2 rises from 0 to 0.5 at mid-twist and falls back to 0, so the outward push
        // vanishes at both ends.
        double phase2 = phase_ > 0.5 ? 1 - phase_: phase_;

        for (int i = 0; i < 8; ++i)
        {
            for (int j = 0; j < 3; ++j)
            {
                vn[i][j] = centers_[pieces0[i + 1 & 7] + j] - centers_[pieces0[i] + j];
            }
        }
        for (int i = 0; i < 8; ++i)
        {
            double[] m0 = {0, 0, 0};
            for (int j = 0; j < 3; ++j)
            {
                // Piece i moves in a straight line toward piece i + 1's centre, plus the bulge of
                // its pair i >> 1 scaled by phase2; at phase_ 0.5 it sits halfway along with half
                // the bulge added.
                m0[j] = centers_[pieces0[i] + j] + vn[i][j] * phase_ + v1[i >> 1][j] * phase2;
            }
            CMatrix3_.apply_(m.m_, m0, m0, 3);
            tcube_.translate_(m0, 0);
            tcube_.drawWithShading(colors_, pieces0[i] * 2, 0);
        }
        if (((CSpongy3x3x3Cube) cube_).type_ == 1)
        {
            tcube_.translate_(centers_, twistNo_ * 3);
            tcube_.drawWithShading(colors_, twistNo_ * 6, 0);
        }
    }



    @Override
    public void TwistAnimation(int layer, int no, boolean dir)
    {
        // A reverse twist uses face vector 5 - no instead of no.
        TwistAnimation_(fVectors_[dir ? 5 - no: no], Math.PI / 2, no, dir);
        twistMasks_ = getTwistMask(twistNo_, tm2_);

        initTwistTime();
    }



    /**
     * Returns one bit per ring piece, plus the twist's own piece no for type 1, and marks each
     * such piece in masks with bit no after the base class has filled masks.
     */
    int getTwistMask(int no, byte masks[])
    {
        super.getTwistMask(no, masks);
        if (no < 0) return 0;
        int mask = 0;
        for (int k = 0; k < 8; ++k)
        {
            mask |= 1 << twistPieces_[no][k];
            masks[twistPieces_[no][k]] = (byte) (1 << no);
        }
        if (((CSpongy3x3x3Cube) cube_).type_ == 1)
        {
            mask |= 1 << no;
            masks[no] |= (byte) (1 << no);
        }
        return mask;
    }



    public static void main(String argv[])
    {
    }

}
