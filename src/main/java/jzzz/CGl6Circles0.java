/*
 * Draws the six-circle puzzle flat in 2D. At rest it draws every circle through a focus mask built
 * from splitInfo_. While a twist runs, it draws the still circles through a twist mask and then
 * redraws the moving part each frame from the timer phase. A type-0 twist moves four single
 * circles, each placed by setTwistMatrices. Any other type turns one three-circle shape as a whole
 * about a group center taken from o3_.
 */
package jzzz;

import jgeo.CMatrix2D;
import jgeo.CVector2D;

public class CGl6Circles0 extends CGl6Circles {
private static final double lc_ = 0.75;  // light component
private static final double dc_ = 0.25;  // dark component
private static final double mc_ = 0.5;

    private CMatrix2D[] twistMatrices_={
        new CMatrix2D(),
        new CMatrix2D(),
        new CMatrix2D(),
        new CMatrix2D()
    };

    /**
     * Pivot for type-0 twists: setTwistMatrices moves each circle onto o_ and then rotates it
     * about o_ by the orbit's multiple of 120 degrees.
     */
    private CVector2D o_=new CVector2D(0,-0.2231549924241093);

    private I6Circles puzzle_=null;

    public CGl6Circles0(IObj3D /*Puzzle*/ obj, I6Circles puzzle){ super(obj, puzzle);
        puzzle_=puzzle;
    }

    public void Init(){
    }

    public void Draw(){
        // Colours are fetched again on every frame, so a changed puzzle state shows on the next
        // draw.
        colors_=puzzle_.getColors();

        // twisting
        if((state_&0x40000000)!=0){
            // Type-0 twists use mask twistNo_ and other types use mask 3+twistNo_; for example,
            // twistNo_ 1 of type 1 gives mask 4.
            drawCircles(getTwistMask(twistType_==0? twistNo_: 3+twistNo_));

            if(twistType_==0){
                setTwistMatrices(twistDir_, twistTimer_.phase_);

                for(int i=0; i<4; ++i){
                    float[] aMatrix={
                    (float)twistMatrices_[i].m_[0][0], (float)twistMatrices_[i].m_[0][1],
                    (float)twistMatrices_[i].m_[1][0], (float)twistMatrices_[i].m_[1][1],
                    (float)twistMatrices_[i].m_[2][0], (float)twistMatrices_[i].m_[2][1]
                    };

                    shape1_.apply(aMatrix, 0.1f, buf1_);
                    // Circle i takes its colours from row twistNo_&3, position i of orbits4_.
                    shape1_.drawCircle(buf1_,  0,  2, colors_[I6Circles.orbits4_[twistNo_&3][i]],  0 );
                }
            }else{
                CMatrix2D m=new CMatrix2D();
                // twistDir_ flips the sign of the phase. twistNo_ 3 adds a half turn; the others
                // subtract twistNo_ thirds of a full turn, so twistNo_ 2 subtracts 4π/3.
                double angle=twistDir_? -twistTimer_.phase_: twistTimer_.phase_;

                if(twistNo_==3){
                    angle+=Math.PI;
                }else{
                    angle-=(Math.PI*twistNo_)/1.5;
                }

                m.rotate(angle);
                m.translate(o3_[twistNo_]);

                float[] aMatrix={
                (float)m.m_[0][0], (float)m.m_[0][1],
                (float)m.m_[1][0], (float)m.m_[1][1],
                (float)m.m_[2][0], (float)m.m_[2][1]
                };

                shape3_.apply(aMatrix, 0.1f, buf3_);
                // Modes 20 and 4 go to the second and third circle only when twistNo_ is below 3;
                // otherwise all three use mode 0.
                int[] aMode3={ 0, 0, 0 };

                if(twistNo_<3){
                    aMode3[1] = 20;
                    aMode3[2] = 4;
                }

                for(int i=0; i<3; ++i){
                    shape3_.drawCircle(buf3_, i, 2, colors_[I6Circles.orbits3_[twistNo_&3][i]], aMode3[i]);
                }
            }
        }else{
            int focus=-1;

            if(splitInfo_!=-1){
                // splitInfo_ packs the orbit in its low four bits and a sign in bits 28 and 29.
                // Sign 1 shifts the focus by 3, so orbit 2 with sign 1 gives focus 5. A splitInfo_
                // of -1 leaves focus at -1.
                int orbit=splitInfo_&15;
                int sign=(splitInfo_>>28)&3;
                focus = orbit;

                if(sign==1){
                    focus += 3;
                }
            }

            drawCircles(getFocusMask(focus));
        }
    }

    private void setTwistMatrices(boolean t, double s){
        // All four matrices restart from identity each frame, so no turn accumulates. a starts at
        // π/3 and shrinks by a third of the phase; at s=0, y≈0.6245 and x≈0.3605.
        double a=Math.PI/3.0-s/3.0;

        for(int i=0; i<4; ++i){
            twistMatrices_[i].setIdentity();
        }

        double y=0.7210700454553441*Math.sin(a);
        double x=0.7210700454553441*Math.cos(a);

        // Circles 2 and 0 get offsets of +y and -y on one axis, and 3 and 1 get +x and -x on the
        // other; 3, 0 and 1 are also given rotations of -π/3, π and π/3.
        twistMatrices_[3].rotate(-Math.PI/3);
        twistMatrices_[0].rotate(Math.PI);
        twistMatrices_[1].rotate(Math.PI/3);
        twistMatrices_[2].translate(0, y);
        twistMatrices_[3].translate(x, 0);
        twistMatrices_[0].translate(0, -y);
        twistMatrices_[1].translate(-x, 0);

        for(int i=0; i<4; ++i){
            // The twist turn of s, negated when t is set, comes after the spread and before the
            // shift onto o_ and the orbit rotation about o_.
            twistMatrices_[i].rotate(s*(t? -1: 1));
            twistMatrices_[i].translate(0, 0.20815499242410931);
            twistMatrices_[i].translate(o_.x_,o_.y_);
            twistMatrices_[i].rotate(o_, -(Math.PI*twistNo_)/1.5);
        }
    }

}  // end of class
