/*
 * Builds and draws one rendering of a cube covered with octagons made of lozenges and with
 * triangular kites. Each piece is drawn as an inset face plus bevel quads. Init derives the points
 * of one face from fixed constants, registers them with the inherited sphere_ to size vertices_,
 * and writes a second point list into tvertices0_ in segments bounded by offsets_. initIndices
 * then turns points into float offsets for both buffers. drawKites and drawOctagon draw the
 * resting puzzle from vertices_. drawTwist draws the turning part from tvertices_, which
 * setTwistVertices fills by transforming each tvertices0_ segment with its tm_ matrix.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl24OctagonsCube1 extends CGl24OctagonsCube {
    /**
     * Geometry constants for the face at z=1: r_ is about 0.4142, x_ is about 0.1716 (r_ times tan
     * of 22.5 degrees) and x2_ is about 0.2426; every named point below is built from them.
     */
    private final static double r_=Math.sqrt(2)-1;
    private final static double x_=r_*Math.tan(Math.PI/8);
    private final static double x2_=x_*Math.sqrt(2);

    private final static int numtv0_=195;
    /**
     * 112 rows: initIndices fills rows 0..51 from tt rows 0..12 in four rotations, and rows
     * 52..111 from all 15 tt rows, transformed by the orient matrix and then rotated.
     */
    private short tKiteIndices_[][]=new short[112][6];
    private float tvertices_[]=new float[2331];
    /**
     * 18 boundaries for the 17 tvertices0_ segments used by setTwistVertices; entry 0 stays 0, and
     * the others are set in Init.
     */
    private int offsets_[]={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

    private final static CVector3D p42_=new CVector3D(-1+x_,1-x_,1);
    private final static CVector3D p41_=new CVector3D(-1+x_+x2_,1-x_-x2_,1);
    private final static CVector3D p40_=new CVector3D(-r_,r_,1);
    private final static CVector3D p51_=new CVector3D(0,1-x_,1);
    private final static CVector3D p50_=new CVector3D(0,1-x_-x2_,1);
    private final static CVector3D p32_=new CVector3D(-1+x_+x_,1,1);
    private final static CVector3D p31_=new CVector3D(-r_,1,1);
    private final static CVector3D p30_=new CVector3D(-x_,1,1);
    private final static CVector3D p62_=new CVector3D(-r_-x_,1-x_,1);
    private final static CVector3D p61_=new CVector3D(-r_,1-r_+x_,1);
    private final static CVector3D p60_=new CVector3D(-x2_,1-x_,1);
    private final static CVector3D p63_=new CVector3D(-x2_,1-x_-x2_,1);

    private final static CVector3D p43_=new CVector3D(-0.3965358925800136,0.3965358925800136,1);
    private final static CVector3D p44_=new CVector3D(-1+x_+x2_-0.025f,1-x_-x2_+0.025f,1);
    private final static CVector3D p45_=new CVector3D(-1+x_+0.025f,1-x_-0.025f,1);
    private final static CVector3D p52_=new CVector3D(0,1-x_-x2_-0.025f,1);
    private final static CVector3D p53_=new CVector3D(0,1-x_+0.035355340f,1);

    /**
     * These inset points sit 0.025 inside the corner formed by their three arguments, the middle
     * argument being the corner; the same inset is used for every bevel below.
     */
    private final static CVector3D p64_=getInnerPoint(p51_,p30_,e2_,0.025f);
    private final static CVector3D p65_=getInnerPoint(p42_,p62_,p62_.negateX().rot90Z(1),0.025f);
    private final static CVector3D p66_=getInnerPoint(p62_.negateX().rot90Z(1),p62_,p41_,0.025f);
    private final static CVector3D p67_=getInnerPoint(p40_,p63_,p50_,0.025f);

    private short tback_[]=new short[8];
    /**
     * One triangle per quarter turn, made of the v0_ corner and two p30_ images; drawTwist fills
     * each with color 3.
     */
    private short tbackCorners_[][]=new short[4][3];

    /**
     * Rows 0..3 hold four corners each, and Init fills columns 4..7 with their inset points; rows
     * 4..7 are filled by the copying and mirroring in Init.
     */
    private CVector3D lozenges_[][]={{p31_,p30_,p51_,p60_,null,null,null,null},{p31_,p60_,p63_,p61_,null,null,null,null},{p31_,p61_,p41_,p62_,null,null,null,null},{p31_,p62_,p42_,p32_,null,null,null,null},{null,null,null,null,null,null,null,null},{null,null,null,null,null,null,null,null},{null,null,null,null,null,null,null,null},{null,null,null,null,null,null,null,null}};
    /**
     * Three kite corners per row; Init writes the inset points into columns 3..5 in the same
     * corner order.
     */
    private CVector3D tk_[][]={{p42_, v0_,p32_, null, null, null},
                               {p41_, p61_, p40_, null, null, null},
                               {p63_, p40_, p61_, null, null, null},
                               {p63_, p60_, p50_, null, null, null},
                               {p51_, p50_, p60_, null, null, null}};

    /**
     * One kite mask per twist and kite group, 24 orientation bits per value; drawKites skips the
     * kites whose bit is set.
     */
    private int[][] tmask1_=new int[6][13];

    public CGl24OctagonsCube1(IObj3D cube, C24OctagonsCube cc) {
        super(cube, cc);
        indices0_=new short[192][8];
        indices1_=new short[312][6];
        indices2_=new short[6][33];
        tCenterIndices_=new short[33];
        tOctagonIndices_=new short[8][8][8];
        tvertices0_=new float[2331];
        for(int i=0;i<6;i++)
            for(int j=0;j<13;j++) {
                // Example: for twist 2 the base is 0xf<<8, ORed with fmasks_[2][0]; groups 1 and 2
                // also add fmasks_[2][1].
                tmask1_[i][j]=0xf<<(i<<2)|fmasks_[i][0];
                if(1<=j&&j<=2) tmask1_[i][j]|=fmasks_[i][1];
            }
    }

    /**
     * Eight points, each written to tvertices0_ in four quarter turns; drawCener_ reads them as
     * one center followed by four indices per sector.
     */
    private static final CVector3D[] centers_={p40_,p63_,p43_,p67_,p50_,p63_.negateX(),p52_,p67_.negateX()};

    public void Init() {
        // Holds 23 named points first; the null slots receive 16 lozenge inset points (k 23..38)
        // and 15 kite inset points (k 39..53), giving 54 in total.
        CVector3D arrp[]={v0_,f1_,p30_,p31_,p32_,p40_,p41_,p42_,p43_,p44_,p45_,p50_,p51_,p52_,p53_,p60_,p61_,p62_,p63_,p64_,p65_,p66_,p67_,
            null,null,null,null,null,null,null,null,null,null,
            null,null,null,null,null,null,null,null,null,null,
            null,null,null,null,null,null,null,null,null,null,
            null};
        int i, j, k=23;
        // left, right side patches
        for(i=0;i<4;i++)
            for(j=0;j<4;j++) arrp[k++]=lozenges_[i][4+j]=getInnerPoint(lozenges_[i][(j+3)&3],lozenges_[i][j],lozenges_[i][(j+1)&3],0.025f);
        // Rows are copied from the top down so that row 3 is copied to row 6 before row 0
        // overwrites it; copying upward would lose the original row 3.
        for(i=3;i>=0;i--)
            for(j=0;j<8;j++) lozenges_[3+i][j]=lozenges_[i][j];
        // Rows 3..6 become rows 2,1,0,7 after swapYZ. Because the swap is a reflection, the column
        // map keeps corner 0 and exchanges corners 1 and 3 (and insets 5 and 7), which keeps the
        // winding consistent.
        for(i=0;i<4;i++)
            for(j=0;j<8;j++) lozenges_[10-i&7][(j&4)+(8-j&3)]=lozenges_[3+i][j].swapYZ();
        for(i=0;i<5;i++)
            for(j=0;j<3;j++) arrp[k++]=tk_[i][3+j]=getInnerPoint(tk_[i][(j+2)%3],tk_[i][j],tk_[i][(j+1)%3],0.025f);
        // basic vertices
        vertices_=new float[sphere_.init(arrp,k,0.5773502691896257)*6];
        // tvertices0_ layout starts with f1_ and then 32 rotated centers; each toFloatArray
        // returns the next free float index, which is threaded through every write.
        i=f1_.toFloatArray(tvertices0_,0);
        for(j=0;j<8;j++)
            for(k=0;k<4;k++) i=centers_[j].rot90Z(k).toFloatArray(tvertices0_,i);
        CVector3D[] arp={p30_,p31_,p62_};
        for(j=0;j<arp.length;j++)
            for(k=0;k<4;k++) i=arp[j].negateX().rot90Z(k).toFloatArray(tvertices0_,arp[j].rot90Z(k).toFloatArray(tvertices0_,i));
        CVector3D[] arq={p51_,p53_,p64_,p60_,arrp[23],arrp[24],arrp[25],arrp[26],arrp[51],arrp[52],arrp[53]};
        for(j=0;j<arq.length;j++)
            for(k=0;k<4;k++) {
                i=arq[j].rot90Z(k).toFloatArray(tvertices0_,i);
                // Points on the x=0 axis are their own mirror images, so they are written only
                // once.
                if(arq[j].x_!=0)
                    i=arq[j].negateX().rot90Z(k).toFloatArray(tvertices0_,i);
            }
        arp=new CVector3D[]{p66_,p44_,p41_,p60_,p61_,arrp[27],arrp[28],arrp[29],arrp[30],arrp[31],arrp[32],arrp[33],arrp[34],
            arrp[42],arrp[43],arrp[44],arrp[45],arrp[46],arrp[47],arrp[48],arrp[49],arrp[50]};
        for(j=0;j<arp.length;j++)
            for(k=0;k<4;k++) {
                i=arp[j].rot90Z(k).toFloatArray(tvertices0_,i);
                // For a point with x equal to -y, the mirror image already lies among its four
                // quarter turns, so it is not written a second time.
                if(arp[j].x_!=-arp[j].y_) i=arp[j].negateX().rot90Z(k).toFloatArray(tvertices0_,i);
            }

        // Everything before this index forms segment 0, which is transformed by tm_[0].
        offsets_[1]=i;
        for(j=0;j<4;j++) {
            for(k=0;k<arq.length;k++) {
                // Each of the four quarter-turn groups gets its own segment, swapped into the side
                // face and then rotated, so it can take its own matrix.
                i=arq[k].swapYZ().rot90Z(4-j).toFloatArray(tvertices0_,i);
                if (arq[k].x_!=0)
                    i=arq[k].negateX().swapYZ().rot90Z(4-j).toFloatArray(tvertices0_,i);
            }
            i=p50_.swapYZ().rot90Z(4-j).toFloatArray(tvertices0_,i);
            offsets_[j+2]=i;
        }
        arp=new CVector3D[]{p32_,p62_,p65_,arrp[35],arrp[36],arrp[37],arrp[38],
            arrp[39],arrp[40],arrp[41],null,null,null,null,null,null,null,null,null,null,v0_,p42_,p45_};
        // Entries 10..19 are the mirrored quarter-turn copies of entries 0..9; the last three
        // entries are then added unchanged.
        for(j=0;j<10;j++) arp[10+j]=arp[j].negateX().rot90Z(1);
        for(j=0;j<4;j++) {
            for(k=0;k<arp.length;k++) {
                i=arp[k].rot90Z(4-j).toFloatArray(tvertices0_,i);
            }
            offsets_[6+j]=i;
        }
        arp=new CVector3D[]{p63_,p40_,p41_,p62_.negateX().rot90Z(1),p42_,p44_,p45_,p61_,p62_,p65_,p65_.negateX().rot90Z(1),
            p66_,p66_.negateX().rot90Z(1),arrp[27],arrp[28],arrp[29],arrp[30],arrp[31],
            arrp[32],arrp[33],arrp[34],arrp[35],arrp[36],arrp[37],arrp[38],arrp[39],arrp[40],arrp[41],
            arrp[42],arrp[43],arrp[44],arrp[45],arrp[46],arrp[47],arrp[48],arrp[49],arrp[50]};
        // The two toFloatArray calls below are expected to fill eight equal blocks of arp.length
        // points (3 floats each), so boundaries 10..17 are precomputed; with 37 points each block
        // spans 111 floats.
        for(j=0;j<8;j++) offsets_[10+j]=i+3*(j+1)*arp.length;
        for(j=0;j<arp.length;j++) arp[j]=arp[j].swapYZ();
        k=toFloatArray(arp,i);
        for(j=0;j<arp.length;j++) arp[j]=arp[j].negateX();
        toFloatArray(arp,k);
        // This must follow the vertex writes, because the index lookups search the buffers filled
        // above.
        initIndices(arrp);
    }

    /**
     * Fills every index table used by the draw methods; each stored value is three times a vertex
     * number, which makes it a float offset into the vertex array.
     */
    private void initIndices(CVector3D[] arp) {
        CVector3D[][] tt={{p51_,p30_,p30_.negateX(),p53_,p64_,p64_.negateX()},
                          {p41_,p62_.negateX().rot90Z(1),p62_,p44_,p66_.negateX().rot90Z(1),p66_},
                          {p42_,p62_,p62_.negateX().rot90Z(1),p45_,p65_,p65_.negateX().rot90Z(1)},
                          {p42_, v0_,p32_, null, null, null},{p42_.negateX(), p32_.negateX(),v0_.negateX(), null, null, null},
                          {p41_, p61_, p40_, null, null, null},{p41_.negateX(), p40_.negateX(),p61_.negateX(), null, null, null},
                          {p63_, p40_, p61_, null, null, null},{p63_.negateX(), p61_.negateX(),p40_.negateX(), null, null, null},
                          {p63_, p60_, p50_, null, null, null},{p63_.negateX(), p50_,p60_.negateX(), null, null, null},
                          {p51_, p50_, p60_, null, null, null},{p51_, p60_.negateX(), p50_, null, null, null},
                          {null,null,null,null,null,null},{null,null,null,null,null,null}};
        int i,j,k;
        // Rows 13 and 14 are rows 1 and 2 turned by rot90Z(3); these rows are used only for the
        // twist kites from index 52 on.
        for(i=0;i<2;i++)
            for(k=0;k<6;k++) tt[i+13][k]=tt[i+1][k].rot90Z(3);
        for(j=3;j<13;j++)
            if(tt[j]!=null)
                for(i=0;i<3;i++) tt[j][3+i]=getInnerPoint(tt[j][(i+2)%3],tt[j][i],tt[j][(i+1)%3],0.025f);
        // indices1_ rows 0..71 are tt rows 0..2, each in all 24 orientations.
        k=0;
        for(i=0;i<3;i++)
            for(j=0;j<24;j++,k++) {
                CMatrix3D mm=getOrientMatrix(j);
                for(int l=0;l<6;l++) indices1_[k][l]=(short)(3*sphere_.vectorToIndex(tt[i][l].mul(mm)));
            }
        k=72;
        for(int i2=0;i2<5;i2++) {
            for(j=0;j<24;j++,k++) {
                CMatrix3D mm=getOrientMatrix(j);
                for(int l=0;l<6;l++) indices1_[k][l]=(short)(3*sphere_.vectorToIndex(tk_[i2][l].mul(mm)));
            }
            for(j=0;j<24;j++,k++) {
                CMatrix3D mm=getOrientMatrix(j);
                // The mirrored copy reorders the corners as 0,2,1 and the insets as 3,5,4, so the
                // winding of the mirror image is reversed back; together with the plain copies
                // this gives rows 72..311.
                for(int l=0;l<6;l++) indices1_[k][l]=(short)(3*sphere_.vectorToIndex(tk_[i2][(l<3?0:3)+(3-l%3)%3].negateX().mul(mm)));
            }
        }
        setIndices2(centers_,8);
        k=0;
        // indices0_ row 8*orientation+lozenge, giving 192 rows of four corners and four inset
        // points.
        for(int i2=0;i2<24;i2++) {
            CMatrix3D m=getOrientMatrix(i2);
            for(j=0;j<8;j++,k++)
                for(i=0;i<8;i++) indices0_[k][i]=(short)(3*sphere_.vectorToIndex(lozenges_[j][i].mul(m)));
        }
        k=0;
        // Rows 0..51: four rotations of tt rows 0..12. The inset points are recomputed from the
        // rotated corners and looked up with findTIndex.
        for(int i2=0;i2<13;i2++)
            for(int j2=0;j2<4;j2++,k++)
                if(tt[i2]!=null) {
                    for(i=0;i<3;i++) {
                        CVector3D v1=tt[i2][(i+2)%3].rot90Z(4-j2);
                        CVector3D v2=tt[i2][i].rot90Z(4-j2);
                        CVector3D v3=tt[i2][(i+1)%3].rot90Z(4-j2);
                        tKiteIndices_[k][i]=findTIndex(v2);
                        tKiteIndices_[k][i+3]=findTIndex(getInnerPoint(v1,v2,v3,0.025f));
                    }
                }
        // Octagon tables 0..3 are the plain lozenges in four rotations, and tables 4..7 are the
        // same after the orient matrix m.
        CMatrix3D m=getOrientMatrix(0,3);
        for(j=0;j<4;j++) for(i=0;i<8;i++) for(k=0;k<8;k++) {
            CVector3D v1=lozenges_[i][k].rot90Z(4-j&3);
            CVector3D v2=lozenges_[i][k].mul(m).rot90Z(4-j&3);
            tOctagonIndices_[j][i][k]=findTIndex(v1);
            tOctagonIndices_[j+4][i][k]=findTIndex(v2);
        }
        k=52;
        for(int i2=0;i2<15;i2++)
            for(j=0;j<4;j++,k++)
                for(int l=0;l<3;l++) {
                    CVector3D v1=tt[i2][(l+2)%3].mul(m).rot90Z(4-j);
                    CVector3D v2=tt[i2][l].mul(m).rot90Z(4-j);
                    CVector3D v3=tt[i2][(l+1)%3].mul(m).rot90Z(4-j);
                    tKiteIndices_[k][l]=findTIndex(v2);
                    tKiteIndices_[k][l+3]=findTIndex(getInnerPoint(v1,v2,v3,0.025f));
                }
        // Eight p30_ images, plain and mirrored in each quarter turn, form the back octagon drawn
        // by drawTwist.
        for(k=0,j=0;j<4;j++) {
            tback_[k++]=findTIndex(p30_.negateX().rot90Z(j));
            tback_[k++]=findTIndex(p30_.rot90Z(j));
        }
        for(k=0,j=0;j<4;j++) {
            tbackCorners_[j][0]=findTIndex(v0_.rot90Z(j));
            tbackCorners_[j][1]=findTIndex(p30_.negateX().rot90Z(1).rot90Z(j));
            tbackCorners_[j][2]=findTIndex(p30_.rot90Z(j));
        }
    }

    /**
     * Draws the 312 resting kites in 13 groups of 24 orientations, consuming one bit of each mask
     * per kite.
     */
    protected void drawKites() {
        int ix=0;
        for(int i=0;i<13;i++) {
            // splitInfo_ below zero means no highlight: all three masks are zero and every kite
            // gets color option 0.
            int fmask0=splitInfo_>=0?fmasks_[splitInfo_][0]:0;
            int fmask1=splitInfo_>=0?fmasks_[splitInfo_][1]:0;
            int fmask3=splitInfo_>=0?fmasks_[splitInfo_][3]:0;
            // The skip mask applies only when bit 30 of state_ is set.
            int mask=(state_&0x40000000)!=0?tmask1_[twistNo_][i]:0;
            for(int j=0;j<24;j++,ix++,fmask0>>=1,fmask1>>=1,fmask3>>=1,mask>>=1) {
                if((mask&0x1)!=0) continue;
                int color=0;
                // The value is a bit set for drawKite_: 1 colors the bevel of edge 0 and 4 colors
                // the bevel of edge 2. For example, in group 1 a set fmask0 bit highlights edge 0,
                // and a set fmask1 bit highlights edge 2.
                switch(i) {
                    case 1: color=((fmask0&1)!=0)?1:
                        (((fmask1&1)!=0)?4:
                         0);
                        break;
                    case 2: color=((fmask0&1)!=0)?4:
                        (((fmask1&1)!=0)?1:
                         0);
                        break;
                    case 3: color=(((fmask0|fmask1)&1)!=0)?1:
                        0;
                        break;
                    case 4: color=(((fmask0|fmask3)&1)!=0)?4:
                        0;
                        break;
                    case 5: color=(((fmask0|fmask1)&1)!=0)?4:
                        0;
                        break;
                    case 6: color=(((fmask0|fmask3)&1)!=0)?1:
                        0;
                        break;
                    case 7:
                    case 10: color=((fmask0&1)!=0)?1:
                        0;
                        break;
                    case 8:
                    case 9: color=((fmask0&1)!=0)?4:
                        0;
                        break;
                    default: break;
                }
                drawKite(ix,color);
            }
        }
    }

    /**
     * colors_ entries 264..311 belong to the centers, so kites from index 72 on skip 48 entries:
     * index 72 reads colors_[312].
     */
    protected void drawKite(int index,int color) {
        int n=192+index;
        if(index>=8*9) n+=1*6*8;
        int coloridx=colors_[n];
        drawKite_(vertices_,indices1_[index],coloridx,color);
    }

    private static void drawKite_(float vertices[],short indices[],int coloridx,int coloropts) {
        int j;

        // Color value 0x0f maps to palette slot 3; any other value v maps to v+4.
        if(coloridx==0x0f) coloridx=3;
        else coloridx+=4;
        short ssvec[]=new short[4];
        ssvec[0]=indices[3];
        ssvec[1]=indices[4];
        ssvec[2]=indices[5];
        ssvec[3]=-1;
        CGL.setColor_(coloridx);
        CGL.drawPolygon_(vertices,ssvec,0,3);
        // For each edge i to j, draws a bevel quad from outer corners i, j to insets j, i. Edge 1
        // always uses color 1, and edges 0 and 2 use color 2 when their option bit is set, or 0
        // otherwise.
        for(int i=0;i<3;i++) {
            j=(i+1)%3;
            ssvec[0]=indices[0+i];
            ssvec[1]=indices[0+j];
            ssvec[2]=indices[3+j];
            ssvec[3]=indices[3+i];
            int color=(i==1?1:((coloropts&1)!=0?2:0));
            CGL.setColor_(color);
            CGL.drawPolygon_(vertices,ssvec,0,4);
            coloropts>>=1;
        }
    }

    /**
     * Draws the twisting face's center in eight sectors around center index 0, with colors from
     * colors_[264+8*twistno].
     */
    protected void drawCener_(float[] vertices,short indices[],int twistno,int mask) {
        int i;
        int coloridx=264+8*twistno;
        short ssvec[]=new short[4];
        // The highlight bit starts at bit 4*twistno and advances after every odd sector, so
        // sectors 0-1 test the first bit, 2-3 the second, and so on.
        int mask1=0x1<<(4*twistno);
        for(i=0;i<8;i++) {
            ssvec[3]=indices[0];
            // The face quad uses points 2 and 3 of sector i, point 2 of the next sector (wrapping
            // from 7 to 0) and the center.
            for(int j0=0;j0<3;j0++) ssvec[j0]=(j0<2?indices[1+4*i+2+j0]:indices[1+4*((i+1)&0x7)+2]);
            int coloridx1=colors_[coloridx++];
            coloridx1=(coloridx1==0x0f)?3:coloridx1+4;
            CGL.setColor_(coloridx1);
            CGL.drawPolygon_(vertices,ssvec,0,4);
            CGL.setColor_(((mask&mask1)!=0)?2:0);
            ssvec[0]=indices[1+4*i+0];
            ssvec[1]=indices[1+4*i+1];
            ssvec[2]=indices[1+4*i+3];
            ssvec[3]=indices[1+4*i+2];
            CGL.drawPolygon_(vertices,ssvec,0,4);
            ssvec[0]=indices[1+4*i+1];
            ssvec[1]=indices[1+4*((i+1)&0x7)+0];
            ssvec[2]=indices[1+4*((i+1)&0x7)+2];
            ssvec[3]=indices[1+4*i+3];
            CGL.drawPolygon_(vertices,ssvec,0,4);
            if((i&0x1)==0x1) mask1<<=1;
        }
    }

    /**
     * Draws the eight lozenges of octagon index from indices0_ rows 8*index..8*index+7, also using
     * colors_ from the same position.
     */
    protected void drawOctagon(int index) {
        int color=0;
        // 0x9801 gives two bits per lozenge to drawOctagon_: lozenges 0 and 6 get edge 1
        // highlighted, lozenges 5 and 7 get edge 2 highlighted, and the rest get none.
        if(splitInfo_!=-1 && (fmasks_[splitInfo_][1]&(1<<index))!=0) color=0x9801;
        index=index<<3;
        drawOctagon_(vertices_,indices0_,index,index,color);
        return ;
    }

    private void drawOctagon_(float[] vertices,short[][] indices,int ix0,int coloridx,int mask) {
        int i;
        short ssvec[]=new short[4];
        int coloridx1;
        // Shifting mask by two per lozenge lines up bit 0 with edge 1 and bit 1 with edge 2 of the
        // current lozenge.
        for(i=0;i<8;i++,ix0++,coloridx++,mask>>=2) {
            for(int j0=0;j0<4;j0++) ssvec[j0]=indices[ix0][4+j0];
            coloridx1=colors_[coloridx];
            coloridx1=(coloridx1==0x0f)?3:coloridx1+4;
            CGL.setColor_(coloridx1);
            CGL.drawPolygon_(vertices,ssvec,0,4);
            for(int j0=0;j0<4;j0++) {
                // Edges 0 and 3 always use color 1; edges 1 and 2 use 2 or 0 from the mask.
                coloridx1=(j0==1 || j0==2)?((mask&(1<<(j0-1)))!=0?2:0):1;
                CGL.setColor_(coloridx1);
                ssvec[0]=indices[ix0][(j0+0)&0x3];
                ssvec[1]=indices[ix0][(j0+1)&0x3];
                ssvec[2]=indices[ix0][4+((j0+1)&0x3)];
                ssvec[3]=indices[ix0][4+((j0+0)&0x3)];
                CGL.drawPolygon_(vertices,ssvec,0,4);
            }
        }
        return ;
    }

    /**
     * Draws the turning layer from tvertices_, so setTwistVertices must have run for the current
     * tm_ matrices.
     */
    protected void drawTwist() {
        int i;
        drawCener_(tvertices_,tCenterIndices_,twistNo_,0);
        // colors_ holds 32 lozenge colors per face; the four octagons of the twisting face take
        // consecutive blocks of 8.
        int ix0=twistNo_<<5;
        for(i=0;i<4;i++,ix0+=8) {
            int l=CCubeBase.GetFFLink(twistNo_,i);
            // The neighbor octagon's colors come from face l, block GetFFIndex(l, twistNo_), which
            // is the block facing the twisting face.
            int ix1=(l<<5)+(0x8*CCubeBase.GetFFIndex(l,twistNo_));
            drawTwistOctagon(i,ix0);
            drawTwistOctagon(4+i,ix1);
        }
        // Kites 0..11 take colors from 192+24*group+4*twistNo_+i, matching the layout used in
        // drawKite.
        int coloridx=192+(twistNo_<<2);
        for(int j=0;j<3;j++,coloridx+=24) {
            for(i=0;i<4;i++) drawTwistKite(j<<2|i,coloridx+i); // kites0[3]
        }
        coloridx=312+(twistNo_<<2);
        for(int j=3;j<13;j++,coloridx+=24) {
            for(i=0;i<4;i++) drawTwistKite(j<<2|i,coloridx+i); // kites1[10]
        }
        for(int j=0;j<15;j++)
            for(i=0;i<4;i++) {
                int l=CCubeBase.GetFFLink(twistNo_,i);
                int j0=CCubeBase.GetFFIndex(l,twistNo_);
                int colorindx;
                // Colors come from the neighbor face's block; rows 13 and 14, the rotated copies
                // of kite groups 1 and 2, read those groups with index (j0+1)&3.
                if(j<13) {
                    if(j<3) colorindx=192+j*24+(l<<2)+j0;
                    else colorindx=312+(j-3)*24+(l<<2)+j0;
                } else colorindx=192+(j-12)*24+(l<<2)+((j0+1)&3);
                drawTwistKite(52+(j<<2|i),colorindx);
            }
        // draw back
        CGL.setColor_(0x3);
        // The back is filled with color 3: one octagon and four corner triangles.
        CGL.drawPolygon_(tvertices_,tback_,0,8);
        for(i=0;i<4;i++) CGL.drawPolygon_(tvertices_,tbackCorners_[i],0,3);
    }

    /**
     * Draws a twist kite with no bevel highlight, taking its color directly from colors_.
     */
    private void drawTwistKite(int i,int colorindx) {
        drawKite_(tvertices_,tKiteIndices_[i],colors_[colorindx],0);
        // Kites from index 52 on also draw their outer triangle in reverse order (0,2,1) in color
        // 3, as a back face.
        if(i>=52) {
            short indicesv[]={tKiteIndices_[i][0],tKiteIndices_[i][2],tKiteIndices_[i][1]};
            CGL.setColor_(3);
            CGL.drawPolygon_(tvertices_,indicesv,0,3);
        }
    }

    /**
     * Draws one twist octagon and then the backs of four of its lozenges in reverse corner order
     * and color 3.
     */
    private void drawTwistOctagon(int i,int colorindx) {
        drawOctagon_(tvertices_,tOctagonIndices_[i],0,colorindx,0);
        CGL.setColor_(0x3);
        for(int j=0;j<4;j++) {
            // Addition binds tighter than &, so tables 0..3 use lozenges 7,0,1,2 and tables 4..7
            // use lozenges 3,4,5,6.
            int l=j+(i<4?7:3)&7;
            short indicesv[]={tOctagonIndices_[i][l][0],tOctagonIndices_[i][l][3],tOctagonIndices_[i][l][2],tOctagonIndices_[i][l][1]};
            CGL.drawPolygon_(tvertices_,indicesv,0,4);
        }
    }

    /**
     * Transforms each tvertices0_ segment into tvertices_ with its own matrix; segment i runs from
     * offsets_[i] up to offsets_[i+1].
     */
    protected void setTwistVertices() {
        for(int i=0;i<17;i++) {
            // Empty segments are skipped.
            int j0=offsets_[i];
            int j1=offsets_[i+1];
            if(j0<j1)
                CMatrix3_.apply_(tm_[i].m_,tvertices0_,tvertices_,j0,j1-j0);
        }
    }

}
