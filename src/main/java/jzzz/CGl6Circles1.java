/*
 * Draws the six-circle puzzle as thin 3D disks with raised centers, where a twist flips four
 * circles over in space instead of turning them in the plane. The constructor builds one reference
 * disk at the origin, with front and back fans and a rim band, and also builds six arrow cursors.
 * Each twisting frame copies that disk through four transforms into vertices_, drawing front or
 * back faces by phase. At rest the circles are drawn through a focus mask, and while a split is
 * pending an arrow shows the orbit and the flip chosen by isShift_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector2D;
import jgeo.CVector3D;

public class CGl6Circles1 extends CGl6Circles {
    private boolean isReflex_=false;

    /**
     * One transform per moving circle, rebuilt on every twisting frame by setTwistMatrices.
     */
    private CMatrix3F[] twistMatrices_={
        new CMatrix3F(),
        new CMatrix3F(),
        new CMatrix3F(),
        new CMatrix3F()
    };

    /**
     * Six cursors of ten xyz points each: three orbit positions times two arrow orientations.
     */
    private float[][] arrowCursors_=new float[6][10*3];

    // These are in ...0_, and translated in ...
    private static final int div_=24;
    /**
     * Vertex layout: 0-23 front rim at z 0.05, 24 front center at z 0.1, 25-48 back rim at z
     * -0.05, 49 back center at z -0.1, and 50-73 the outer ring at z 0.
     */
    private float[] vertices0_=new float[(25*2+24)*3];
    /**
     * Holds vertices0_ after one twist transform. It is shared by all four circles, so each circle
     * must be drawn before the next apply overwrites it.
     */
    private float[] vertices_=new float[(25*2+24)*3];

    private CVector2D[] circle0_=new CVector2D[25];
    private CVector2D[] frame0_=new CVector2D[div_];

    private double bw_, r_;
    private CVector2D o_;

    private I6Circles puzzle_=null;

    /**
     * These tables hold float offsets into the vertex arrays (vertex number times 3), not vertex
     * numbers.
     */
    short[][] circleIndices0_=new short[div_][3];
    short[][] frameIndices0_=new short[div_][4];
    short[][] circleIndices1_=new short[div_][3];
    short[][] frameIndices1_=new short[div_][4];

    // polygons of an arrow cursor: left head, shaft, right head
    private static final short[][] arrowCursorIndices_={
        { 3, 6, 9,-1},
        { 0, 12, 15, 27, -1 },
        { 18, 21, 24, -1 }
        };

    public CGl6Circles1(IObj3D /*Puzzle*/ obj, I6Circles puzzle){ super(obj, puzzle);
        bw_=0.03;
        r_=0.36053502272767207;

        CVector2D dprime_=new CVector2D(0, r_);
        puzzle_=puzzle;

        // Reference point for the whole group; both the cursors and the twist transforms end by
        // moving onto o_.
        o_=new CVector2D(0, 1-bw_-r_-r_*4/Math.sqrt(3));

        CVector2D g1=new CVector2D(0, o_.y_-r_*2/Math.sqrt(3));
        CVector2D g2=new CVector2D(0, o_.y_+r_*4/Math.sqrt(3));

        CVector2D t1 = new CVector2D(0, (r_ - bw_));

        // Rim points lie at radius r_-bw_ and outer-ring points at r_, stepping by -15 degrees
        // from the +y axis.
        for(int i=0; i<div_; ++i){
            circle0_[i] = t1.rotate(-i * Math.PI * 2 / div_);
            frame0_[i] = dprime_.rotate(-i * Math.PI * 2/div_);
        }

        for(int i=0, j=0; i<div_; ++i, j+=3){
            CVector3D v1 = new CVector3D(circle0_[i].x_, circle0_[i].y_, 0.05);
            v1.toFloatArray(vertices0_, j);
            v1.z_ = -0.05;
            v1.toFloatArray(vertices0_, 25*3 + j);
            new CVector3D(frame0_[i].x_, frame0_[i].y_, 0).toFloatArray(vertices0_, 75*2 + j);
        }

        CVector3D fb=new CVector3D(0, 0, 0.1);
        fb.toFloatArray(vertices0_, 24*3);
        fb.z_=-0.1;
        fb.toFloatArray(vertices0_, 49*3);

        for(int i=0, j=0; i<div_; ++i, j+=3){
            // Front triangles fan from the front center over rim points i and i+1. Back triangles
            // use the back center with the two rim points swapped, which reverses their winding.
            // Each frame quad joins outer points i and i+1 to the matching rim points of one side,
            // and at i=23 the modulo wraps back to point 0.
            circleIndices0_[i][0]=(short)(24*3);
            frameIndices0_[i][3]=circleIndices0_[i][1]=(short)j;
            frameIndices0_[i][2]=circleIndices0_[i][2]=(short)((j+3)%(div_*3));

            circleIndices1_[i][0]=(short)(49*3);
            frameIndices1_[i][2]=circleIndices1_[i][2]=(short)((circleIndices0_[i][1])+25*3);
            circleIndices1_[i][1]=(short)((circleIndices0_[i][2])+25*3);
            frameIndices1_[i][3]=circleIndices1_[i][1];

            frameIndices1_[i][1]=(short) ((circleIndices0_[i][1])+50*3);
            frameIndices0_[i][1]=(short) ((circleIndices0_[i][2])+50*3);
            frameIndices1_[i][0]=frameIndices0_[i][1];
            frameIndices0_[i][0]=frameIndices1_[i][1];
        }

        circle0_[24] = new CVector2D(0, 0);
        initArrowCursor();
    }

    public void Init(){
    }

/**********************************************************************
* Cursor arrows
**********************************************************************/
    private void initArrowCursor(){
        // s scales the arrow, and h puts it at z=0.5, above the disk faces, which reach at most
        // 0.1.
        double s = 0.0375;
        double h = 0.5;

        CVector3D a=new CVector3D(  -s,   2*s, h), b=new CVector3D(-2*s,   2*s, h),
        t=new CVector3D(   0,   4*s, h);

        // The ten points are left[0..4] followed by top[0..4]. arrowCursorIndices_ uses points 1-3
        // and 6-8 as the heads and points 0, 4, 5 and 9 as the shaft.
        CVector3D[]
        left= { a, b, t, b.negateX(), a.negateX() },
        top = { a.rot90Z(2), b.rot90Z(2), t.rot90Z(2), b.negateY(), a.negateY() };

        for(int i=0; i<6; ++i){
            int io=i>>2, is=3-i&3;
            CMatrix3D m=new CMatrix3D();

            // Cursors 0-2 get an extra quarter turn and cursors 3-5 do not, giving the two
            // orientations. i%3 picks one of three positions 120 degrees apart before the move
            // onto o_.
            if(i<3){
                m.rotateZ(Math.PI/2);
            }

            m.translate(0, r_/Math.sqrt(3), 0);

            if(i!=0 && i!=3){
                m.rotateZ(-(i%3)*Math.PI/1.5);
            }

            m.translate(o_.x_, o_.y_, 0);

            for(int k=0; k<10; ++k){
                ((k<5)? left[k]: top[k-5]).mul(m).toFloatArray(arrowCursors_[i], 3*k);
            }
        }
    }

    public void Draw(){
        colors_=puzzle_.getColors();

        // twisting
        if((state_&0x40000000)!=0){
            // Only three groups are told apart here; for example, twistNo_ 4 gives no 1 for both
            // the mask and the orbits4_ row.
            int no=(twistNo_&7)%3;
            drawCircles(getTwistMask(no));
            setTwistMatrices(twistDir_, twistTimer_.phase_);

            for(int i=0; i<4; ++i){
                CMatrix3_.apply_(twistMatrices_[i].m_, vertices0_, vertices_, (25*2+24)*3);
                // Up to a quarter turn of the flip the front faces are shown; past it the disk has
                // turned over, so the back faces are shown.
                int m=(twistTimer_.phase_<=Math.PI/2)? 1: 2;

                for(int j=0; j<12; ++j){
                    drawPi2(I6Circles.orbits4_[no][i], j, m);
                }
            }
        }else{
            int focus=-1;

            if(splitInfo_!=-1){
                // The low three bits give the orbit. isShift_ swaps the cursor between the 0-2 and
                // 3-5 sets, so no 1 becomes 4.
                int no=splitInfo_&7;
                focus=no%3;

                boolean reverse=isShift_;

                if(no<3){
                    if(reverse){
                        no+=3;
                    }
                }else{
                    if(reverse){
                        no-=3;
                    }
                }

                drawArrowCusor(no);
            }

            drawCircles(getFocusMask(focus));
        }
    }

    private void drawArrowCusor(int no){
        CGL.setColor_(1);
        for(int i=0; i<3; ++i){
            // Both heads are triangles and the shaft is a quad.
            CGL.drawPolygon_(arrowCursors_[no], arrowCursorIndices_[i], 0, (i==1)?4:3);
        }
    }

    private void setTwistMatrices(boolean reverse, double phase){
        for(int i=0; i<4; ++i){
            twistMatrices_[i].SetIdentity();
        }

        // d=2r_/√3. Circle 2 is moved 2d along y, circle 0 to -d, and circles 1 and 3 to -r_ and
        // +r_ across, both raised by d/2.
        double d=r_*2/Math.sqrt(3);

        twistMatrices_[3].rotateZ_(-Math.PI/3);
        twistMatrices_[0].rotateZ_(Math.PI);
        twistMatrices_[1].rotateZ_(Math.PI/3);
        twistMatrices_[2].translate_(0, d*2, 0);
        twistMatrices_[3].translate_(r_, d/2, 0);
        twistMatrices_[0].translate_(0, -d, 0);
        twistMatrices_[1].translate_(-r_, d/2, 0);

        boolean isShift=isShift_;
        int no=twistNo_%3;

        // Twist numbers 3 and up swap the flip axis. Without shift the circles turn about Y by the
        // phase; with it they turn about an X axis offset by d/2, which is what the translate pair
        // around rotateX_ does.
        if(twistNo_>=3){
            isShift=!isShift;
        }

        for(int i=0; i<4; ++i){
            if(!isShift){
                twistMatrices_[i].rotateY_(phase);
            }else{
                twistMatrices_[i].translate_(0, -d/2, 0);
                twistMatrices_[i].rotateX_(phase);
                twistMatrices_[i].translate_(0, d/2, 0);
            }

            // The orbit rotation uses the full twistNo_, so 0 and 3 share an angle; 4 gives -8π/3.
            twistMatrices_[i].rotateZ_(-(Math.PI*twistNo_)/1.5);
            twistMatrices_[i].translate_(o_.x_,o_.y_, 0);
        }
    }

    private void drawPi2(int orbit, int pos, int mode){
        // Piece pos spans fan triangles 2*pos and 2*pos+1, and its colour index is offset by 4.
        CGL.setColor_(4+colors_[orbit][pos]);

        int i=pos<<1;

        if((mode&1)!=0){
            CGL.drawPolygon_(vertices_, circleIndices0_[i], 0, 3);
            CGL.drawPolygon_(vertices_, circleIndices0_[i+1], 0, 3);
        }

        if((mode&2)!=0){
            CGL.drawPolygon_(vertices_, circleIndices1_[i], 0, 3);
            CGL.drawPolygon_(vertices_, circleIndices1_[i+1], 0, 3);
        }

        // The rim quads on both sides are drawn in colour 2 whatever the mode.
        CGL.setColor_(2);
        CGL.drawPolygon_(vertices_, frameIndices0_[i], 0, 4);
        CGL.drawPolygon_(vertices_, frameIndices0_[i+1], 0, 4);
        CGL.drawPolygon_(vertices_, frameIndices1_[i], 0, 4);
        CGL.drawPolygon_(vertices_, frameIndices1_[i+1], 0, 4);
    }
}  // end of class
