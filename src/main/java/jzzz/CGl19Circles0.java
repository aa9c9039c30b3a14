/*
 * Draws the puzzle each frame from the puzzle's current colors. When state_ flag 0x40000000 is
 * set, it draws the circles not being twisted under the twist mask, then the moving circles as a
 * rotated shape; otherwise it draws every circle with the focused group highlighted.
 */
package jzzz;

import jgeo.CMatrix2D;

public class CGl19Circles0 extends CGl19Circles {
    public CGl19Circles0(IObj3D obj, I19Circles puzzle)
    {
        super(obj, puzzle);
    }
    // -------- IGl
    @Override
    public void Draw() {
        colors_ = puzzle_.getColors();
        if((state_ & 0x40000000) != 0) {
            // Twist numbers 0..11 select the three-circle orbit masks, and type 1 adds 12 to reach
            // the four-circle ones.
            int n = twistNo_;
            if(twistType_ == 1) {
                n += 12;
            }
            drawCircles(getTwistMask(n));
            CMatrix2D m = new CMatrix2D();
            // The angle is the timer phase, negated for the other direction, minus 60 degrees per
            // step of twistNo_ % 6, plus a fixed offset for each twist kind.
            double a = twistTimer_.phase_;
            if(twistDir_) {
                a = -a;
            }
            a -= Math.PI / 3 * (twistNo_ % 6);
            a += (twistType_ == 1 ? 1.832595714594046 :
                  twistNo_ < 6 ? 2.6179938779914944 :
                  Math.PI);
            m.rotate(a);
            if(twistType_ == 1) {
                m.translate(o4_[twistNo_]);
            }
            else {
                m.translate(o3_[twistNo_]);
            }
            // Passes the 2x2 rotation part and the translation row of the matrix to the shape.
            float[] cs = {
                (float)m.m_[0][0], (float)m.m_[0][1], (float)m.m_[1][0], (float)m.m_[1][1], (float)m.m_[2][0], (float)m.m_[2][1]
            };
            if(twistType_ == 1) {
                shape4_.apply(cs, 0.1f, shape4buf_);
                int[] dirs = { 7, 1, 23, 17 };
                for(int i = 0; i < 4; ++i) {
                    int c = I19Circles.orbits4_[twistNo_][i];
                    shape4_.drawCircle(shape4buf_, i, 2, colors_[c], dirs[i]);
                }
            }
            else {
                shape3_.apply(cs, 0.1f, shape3buf_);
                int[] dirs = { 0, 0, 0 };
                if(twistNo_ < 6) {
                    // Start directions for each circle; for example, twistNo_ 1 gives (10 + 20) %
                    // 24 = 6.
                    dirs[0] = (10 + 20 * twistNo_) % 24;
                    dirs[1] = 2;
                    dirs[2] = 22;
                }
                else {
                    dirs[0] = 12;
                    dirs[1] = 4;
                    dirs[2] = 20;
                }
                for(int i = 0; i < 3; ++i) {
                    int c = I19Circles.orbits3_[twistNo_][i];
                    shape3_.drawCircle(shape3buf_, i, 2, colors_[c], dirs[i]);
                }
            }
        }
        else {
            int focusNo = -1;
            // splitInfo_ holds the focus number in its low four bits and the kind in bits 28..29.
            // Kind 1 adds 12 to pick the four-circle masks, and with no split, -1 falls back to
            // the plain mask.
            if(splitInfo_ != -1) {
                focusNo = splitInfo_ & 0xf;
                int type = (splitInfo_ >> 28) & 0x3;
                if(type == 1) {
                    focusNo += 12;
                }
            }
            drawCircles(getFocusMask(focusNo));
        }
    }
}
