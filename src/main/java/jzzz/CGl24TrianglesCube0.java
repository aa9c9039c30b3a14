/*
 * Animates a twist as four pieces at each of the four quarters around the twisting side.
 * setTwistMatrices turns the phase into four piece transforms, and past halfway it replays the
 * first half mirrored. drawTwist places the pieces at each quarter and colors them from tt_
 * through colorIndex.
 */
package jzzz;

import jgeo.CMatrix3F;
import jgeo.CVector3D;

class CGl24TrianglesCube0 extends CGl24TrianglesCube {

    private final CVector3D p61_ = CGl24TrianglesCube0.p63_.midPoint(CGl24TrianglesCube0.p51_);

    public CGl24TrianglesCube0(
        IObj3D obj,
        C24TrianglesCube cube
      ) {
        super(obj, cube);
    }

    // color codes: (sideNo << 8) | (k << 4) | k1, see colorIndex(int, int)
    static final short [][][] tt_ = {
        {
            { 1024, 1025, 1026 }, { 1027, 1028, 1029 }, { 3, 4, 5 }, { 0, 1, 2 },
        },
        {
            { 1028, 1027, 0 }, { 1041, 1040, 259 }, { 1029, 2, 1 }, { 1042, 261, 260 },
        },
        {
            { 1076, 1075, 768 }, { 1025, 1024, 3 }, { 1077, 770, 769 }, { 1026, 5, 4 },
        },
    };
    
    /**
     * Scratch transform per piece, rebuilt for each quarter.
     */
    private CMatrix3F [] tm_ = 
        {
            new CMatrix3F(),
            new CMatrix3F(),
            new CMatrix3F(),
            new CMatrix3F(),
        };
    
    protected void drawTwist(
        CMatrix3F m0, 
        boolean twistDir
    ) {
        int so = twistNo_ * 24;
    
        // Table 0 before halfway; past halfway table 1 or 2 by twistDir_.
        short [][] tt = 
            tt_[
                ((twistDir ? (twistDir_ ? 2 : 1) : 0))];
        
        for (int f = 0; f < 4; f++) {
            CMatrix3F fo = om_[(twistNo_ << 2) + f];
            for (int i = 0; i < 4; i++) {
                // Pieces are transformed and drawn within one quarter, before the next quarter
                // overwrites their vertices.
                tm_[i].copy_(twistMatrices_[i]);
                tm_[i].mul_(fo);
                tm_[i].mul_(m0);
                twistPieces_[i].apply(tm_[i]);
            }
            
            int [] colors = new int[] { 0, 0, 0 };
            
            for (int i = 0; i < 4; i++) {
                for (int i2 = 0; i2 <= 2; i2++) {
                    // Codes are rotated by quarter f, so one table serves all four quarters.
                    int colorIndexf = colorIndex(tt[i][i2], f);
                    colors[i2] = colors_[colorIndexf];
                } 
                twistPieces_[i].draw(colors);
            }
            
            so += 6;
        } // for f
    } // drawTwist

    protected void setTwistMatrices(float phase0) {
        
        boolean twistDir = twistDir_;
        float phase = phase0;
        // Example: phase 0.7 runs as phase 0.3 with the direction flipped.
        if (phase > .5) {
            twistDir = !twistDir;
            phase = 1 - phase;
        }
        
        CVector3D tt = 
            new CVector3D(
                -0.6195731558690502,
                1.4957819157813605,
                1
            );

        for (int i = 0; i < 4; i++) {
            twistMatrices_[i].setIdentity();
        }
        double b = .3;
        
        double b12 = 0;
        double b11_ = Math.PI / 2;
        double mm_ = 0;
        
        // Up to .3, pieces 2 and 3 swing about X (phase .15 gives PI/4); then mm_ and b12 grow
        // linearly, e.g. phase .4 gives b12 = PI/16.
        if (phase < b) {
            b11_ *= (phase / b);
        } else {
            mm_ = 0.1308996938995747 * (phase - b) / (.5 - b);
            b12 = (Math.PI / 8) * (phase - b) / (.5 - b);
        }
        
        rotateX(twistDir, 2, b11_);
        rotateX(twistDir, 3, b11_);
        
        // Pieces 0 and 2 turn one way about a point at tt, 1 and 3 the other way about its
        // x-mirror.
        if (mm_ != 0) {
            rotateZ(twistDir, 0, -mm_, tt.x_, tt.y_);
            rotateZ(twistDir, 2, -mm_, tt.x_, tt.y_);
            rotateZ(twistDir, 1, mm_, -tt.x_, tt.y_);
            rotateZ(twistDir, 3, mm_, -tt.x_, tt.y_);
        }

        for (int q = 0; q < 4; q++) {
            twistMatrices_[q].rotateZ_(twistDir ? -b12 : b12);
        }
    }
}
