/*
 * Abstract base for 2D renderers of a seven-circle puzzle: one center circle ringed by six. The
 * constructor lays out all circle geometry once in vertices0_, with neighbouring outer circles
 * sharing rim points. It also builds frame and pie index tables for each circle and a draw mask
 * for each twist orbit. Subclasses pass getFocusMask or getTwistMask to drawCircles. drawCircles
 * draws the rim band and 12 coloured pieces of each selected circle from colors_, which must be
 * set before drawing.
 */
package jzzz;

import jgeo.CMatrix2D;
import jgeo.CVector2D;

public abstract class CGl7Circles extends jzzz.CGl2D implements jzzz.I7Circles {
    private static final double lc_=0.75; // light component
    private static final double dc_=0.25; // dark component
    private static final double mc_=0.5; // middle component

    /**
     * Colour table handed to the base renderer. Indices 1 and 2 serve unfocused and focused
     * frames, and pieces use 4 plus their colour value.
     */
    private static final CColor[] colorRefs_={
        new CColor(dc_, dc_, dc_),
        new CColor(mc_, mc_, mc_),
        new CColor(1, 1, 1),
        new CColor(lc_, lc_, lc_),
        new CColor(lc_, lc_, lc_),

        new CColor(lc_, dc_, dc_),
        new CColor(dc_, lc_, dc_),
        new CColor(dc_, dc_, lc_),

        new CColor(lc_, lc_, dc_),
        new CColor(lc_, dc_, lc_),
        new CColor(dc_, lc_, lc_),

        new CColor(dc_, dc_, dc_)
    };

    protected int[] focusMask_=new int[13];
    protected int[] twistMask_=new int[13];
    /**
     * o3_[i] is the centroid of the origin and outer centers i and i+1, computed as (c1+c2)/3.
     */
    protected CVector2D[] o3_=new CVector2D[6];  // centers of the three-circle groups

    static final double bw_=0.03;  // border width

    // 24 rim vertices of the center circle, 22 more for each outer circle, then 25 pie vertices per circle
    private float[] vertices0_=new float[(24+22*6+25*7)*3];
    /**
     * For each circle, 24 rim quads and 24 pie triangles, stored as float offsets into vertices0_.
     */
    private short[][][] frameIndices_=new short[7][24][4];
    private short[][][] pieIndices_=new short[7][24][3];

    protected C7Circles puzzle_=null;
    protected byte[][] colors_=null;
    protected C1CircleShape shape1_;
    protected C3CirclesShape shape3_;
    protected float[] buf3_=null;
    protected float[] buf1_=null;

    public CGl7Circles(jzzz.IObj3D /*Puzzle*/ obj, jzzz.C7Circles puzzle){ super(obj, colorRefs_);
        shape3_=new C3CirclesShape(0.3486860279185588, bw_);
        buf3_=shape3_.allocate();
        shape1_=new C1CircleShape(0.3486860279185588, bw_);
        buf1_=shape1_.allocate();

        for(int i=0; i<6; ++i){
            CVector2D c1=new CVector2D(0, 0.6973720558371176).rotate(-Math.PI*i/3);
            CVector2D c2=new CVector2D(0, 0.6973720558371176).rotate(-Math.PI*((i+1)%6)/3);
            o3_[i]=c1.add(c2).div(3);
        }

        puzzle_=puzzle;

        CVector2D p=new CVector2D(0, 0.3486860279185588);

        // Center circle rim: 24 points stepping by -15 degrees.
        for(int i=0, j=0; i<24; ++j, ++i){
            p.rotate(-Math.PI*i/12).toFloatArray(vertices0_, j*3);
        }

        // outer circles skip the rim vertices 12 and 16, which are shared with neighbours
        int k=24;

        for(int j=0; j<6; ++j){
            CMatrix2D m00=new CMatrix2D();
            m00.setIdentity();
            m00.translate(0, 0.6973720558371176);
            m00.rotate(-Math.PI*j/3);

            for(int i=0; i<24; ++i){
                if(i==12 || i==16){
                    continue;
                }

                p.x_=vertices0_[i*3+0];
                p.y_=vertices0_[i*3+1];

                // Each outer circle copies the center rim through its own translate and rotate,
                // compacted to 22 points, so circle j's points start at vertex 24+22j.
                m00.apply(p).toFloatArray(vertices0_, (k++)*3);
            }
        }

        int indexPieStart=(24+22*6)*3;

        // the center vertex at indexPieStart stays at the origin
        p=new CVector2D(0, 0.3186860279185588);

        for(int i=0; i<24; ++i){
            p.rotate(-Math.PI*i/12).toFloatArray(vertices0_, indexPieStart+(1+i)*3);
        }

        for(int j=0; j<6; ++j){
            CMatrix2D m00=new CMatrix2D();
            m00.setIdentity();
            m00.translate(0, 0.6973720558371176);
            m00.rotate(-Math.PI*j/3);

            for(int i=0; i<24+1; ++i){
                p.x_=vertices0_[indexPieStart+i*3+0];
                p.y_=vertices0_[indexPieStart+i*3+1];

                // Entry i=0 is the center at the origin, so each outer pie center lands on its own
                // circle center; circle j+1 starts at vertex 181+25j.
                m00.apply(p).toFloatArray(vertices0_, indexPieStart+(1+i)*3+24*3+j*(24+1)*3);
            }
        }

        for(int p1=0; p1<7; ++p1){
            // centerIndex gives vertex 156+25*layer, just past the 156 rim points.
            short aCenter[]={ (short)centerIndex(p1) };

            for(int i=0; i<24; ++i){
                pieIndices_[p1][i][0]=aCenter[0];
                // Pie triangle i fans from the center over ring points i and i+1, and the frame
                // quad reuses those two points as its inner edge, wrapping at i=23.
                frameIndices_[p1][i][3]=pieIndices_[p1][i][1]=
                    (short)pieIndex(p1, i);
                frameIndices_[p1][i][2]=pieIndices_[p1][i][2]=
                    (short)pieIndex(p1, (i+1)%24);
            }
        }

        for(int p1=0; p1<7; ++p1){
            for(int i=0; i<24; ++i){
                frameIndices_[p1][i][0]=(short)frameIndex(p1, i);
                frameIndices_[p1][i][1]=(short)frameIndex(p1, (i+1)%24);
            }
        }

        // vertex numbers to float offsets
        for(int p1=0; p1<7; ++p1){
            for(int i=0; i<24; ++i){
                for(int j=0; j<3; ++j){
                    pieIndices_[p1][i][j]*=3;
                }
                for(int j=0; j<4; ++j){
                    frameIndices_[p1][i][j]*=3;
                }
            }
        }

        // two bits per circle: bit 0 draws it, bit 1 marks it focused
        for(int p1=0; p1<13; ++p1){
            // All 13 entries start with every circle's draw bit set. Entry 12 stays that way and
            // serves as the fallback.
            int mFocus=0,  mTwist=0;
            for(int i=0; i<7; ++i){
                mFocus|=1<<2*i;
                mTwist|=1<<2*i;
            }

            focusMask_[p1]=mFocus;
            twistMask_[p1]=mTwist;
        }

        for(int i=0; i<6; ++i){
            for(int j=0; j<4; ++j){
                int p1=orbits4_[i][j];

                // Entries 0-5 mark the four circles of each orbits4_ row: the focus mask adds
                // their focus bit and the twist mask clears their draw bit. For example, circle 3
                // uses bits 6 and 7.
                focusMask_[i]|=2<<(p1<<1);
                twistMask_[i]&=~(1<<(p1<<1));
            }
        }

        for(int i=0; i<6; ++i){
            for(int j=0; j<3; ++j){
                int p1=orbits3_[i][j];

                // Entries 6-11 do the same for the three circles of each orbits3_ row.
                focusMask_[6+i]|=2<<(p1<<1);
                twistMask_[6+i]&=~(1<<(p1<<1));
            }
        }
    }

    public void Init(){
    }

    protected int getFocusMask(int focus){
        // Any focus outside 0-11, such as -1 for none, selects entry 12.
        if(focus<0 || focus>11){
            focus=12;
        }

        return focusMask_[focus];
    }

    protected int getTwistMask(int twist){
        if(twist<0 || twist>11){
            twist=12;
        }

        return twistMask_[twist];
    }

    private static int centerIndex(int nLayer){
        int start=156;
        int size=25;

        return start+nLayer*size;
    }

    private static int pieIndex(int nLayer, int i){
        return centerIndex(nLayer)+1+i;
    }

    private static int frameIndex(int nLayer, int i){
        if(nLayer==0){
            return i;
        }else{
            --nLayer;

            // Outer rim points 12 and 16 were never stored. Point 12 maps to center rim point 4n,
            // and point 16 maps to point 8 of the previous outer circle; layer 1 with i=16 gives
            // 24+5*22+8=142.
            for(int j=0; j<2; ++j){
                if(j==0 && i==12){
                    return (nLayer<<2);
                }else if(j==1 && i==16){
                return (24+(nLayer+5)%6*22+8);
                }
            }

            // Other points shift down past the skipped ones; for example, i=20 becomes 24+22n+18.
            return
                (i<12)? (24+nLayer*22+i):
                (i<16)? (24+nLayer*22+i-1):
                (24+nLayer*22+i-2);
        }
    }

    // draws frames and pies of the circles selected by the mask
    protected void drawCircles(int elementsMask){
        int i=0;

        while(i<7){
            // Each pass reads two bits for one circle. The circle is drawn if either bit is set,
            // and its frame uses the focus colour if bit 1 is set.
            if((elementsMask&3)!=0){
                drawFrame(i, (elementsMask&2)!=0);

                for(int k=0; k<12; ++k){
                    drawPie(i, k);
                }
            }

            ++i;
            elementsMask>>=2;
        }
    }

    private void drawFrame(int i, boolean bFocus){
        double o=bFocus? 0: -0.1;

        for(int j=0; j<24; ++j){
            // Frame colour is 2 when focused and 1 otherwise.
            CGL.setColor_(bFocus? 2: 1);
            CGL.drawPolygon_(vertices0_, frameIndices_[i][j], 0, 4);
        }
    }

    private void drawPie(int i, int j){
        CGL.setColor_(4+colors_[i][j]);
        // Piece j covers triangles 2j and 2j+1 of the 24.
        int	k=j<<1;
        CGL.drawPolygon_(vertices0_, pieIndices_[i][k], 0, 3);
        CGL.drawPolygon_(vertices0_, pieIndices_[i][k+1], 0, 3);
    }
}
