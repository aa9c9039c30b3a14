/*
 * Draws a flat puzzle of 13 triangles, each split into coloured polygons. The instance initializer
 * builds 28 template points: nine outline points at three 120° rotations, plus the centre. It
 * stores them scaled in triangles0_ and, transformed by one matrix per triangle, in triangles1_.
 * Draw fills each triangle's base, then drawTriangle_ reads the triangle's three colour entries
 * and picks one of four layouts. The layouts choose polygons from the index tables, which list
 * point offsets into triangles1_ and end with -1.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector2D;
import jgeo.CVector3D;

public class CGl13Triangles extends CGl3x6Puzzle{
    //points of one triangle
    float[] triangles0_ = new float[84];
    /**
     * 13 rows of 28 points × 3 floats; point p of triangle t starts at triangles1_[t][p*3].
     */
    float[][] triangles1_ = new float[13][84];    
    //13 triangles in space

    //offsets of the polygon points in triangles1_
    short triangleIndices_[] = {0x27,0x36,0x09, 0x3F,0x33,0x21, 0x2A,0x39,0x0C, 0x42,0x2D,0x1B, 0x24,0x3C,0x0F, 0x45,0x30,0x1E, -1};
    /**
     * Every row starts at 0x51 = 27*3, the offset of the last point, the centre.
     */
    short edgeIndices_[][]={{0x51, 0x0C, 0x42, 0x2D, 0x1B, 0x24, 0x3C, 0x0F, -1},
                        {0x51, 0x0F, 0x45, 0x30, 0x1E, 0x27, 0x36, 0x09, -1},
                    {0x51, 0x09, 0x3F, 0x33, 0x21, 0x2A, 0x39, 0x0C, -1}};
    short cornerIndices_[][] = 
    {
       {0x27, 0x36, 0x09, 0x3F, 0x33, 0x21, 0x51, 0x1E, -1},
       {0x2A, 0x39, 0x0C, 0x42, 0x2D, 0x1B, 0x51, 0x21, -1},
       {0x24, 0x3C, 0x0F, 0x45, 0x30, 0x1E, 0x51, 0x1B, -1}
    };
    /**
     * One pair of halves per value of ei in drawTriangle3_.
     */
    short lrIndices_[][][] = 
    {
       {{0x09, 0x1B, 0x24, 0x3C, 0x0F, 0x45, 0x30, 0x1E, 0x27, 0x36, -1},
    {0x09, 0x3F, 0x33, 0x21, 0x2A, 0x39, 0x0C, 0x42, 0x2D, 0x1B, -1}},
       {{0x0C, 0x1E, 0x27, 0x36, 0x09, 0x3F, 0x33, 0x21, 0x2A, 0x39, -1},
    {0x0C, 0x42, 0x2D, 0x1B, 0x24, 0x3C, 0x0F, 0x45, 0x30, 0x1E, -1}},
       {{0x0F, 0x21, 0x2A, 0x39, 0x0C, 0x42, 0x2D, 0x1B, 0x24, 0x3C, -1},
    {0x0F, 0x45, 0x30, 0x1E, 0x27, 0x36, 0x09, 0x3F, 0x33, 0x21, -1}}};
          
    {

        double side=0.92,
            h=Math.sqrt(3),
            r=side/2,
            scale = 0.5111111111111111,
            y=-0.11111111111111116;//canvas y coordinate

        CVector2D
                tr=new CVector2D(0,r/2),
                bl=new CVector2D(0,-r),
                bm=new CVector2D(-side*h/4,-r),
                tm=tr.add(new CVector2D(0,r)),
                tl=tr.rotate(Math.PI/6).add(new CVector2D(0,r));

        CMatrix3D m[]=new CMatrix3D[13];
        for(int i=0;i<m.length;i++){
            m[i]=new CMatrix3D();
        }

        //rotate and move triangles to their positions
        m[0].rotateZ(Math.PI);
        m[0].translate(0,-1,0);

        m[3].rotateZ(Math.PI);
        m[3].translate(0,2,0);

        m[6].rotateZ(-Math.PI*2/3);
        m[6].translate(-h/2,1.5,0);

        m[9].rotateZ(Math.PI*2/3);
        m[9].translate(h/2,1.5,0);

        //multiply m by rotation
        for(int i=0;i<12;i+=3){
            for(int j=1;j<3;j++){
                // m[i+1] and m[i+2] copy m[i] plus rotations of -120° and -240° about z, since
                // PI*j/1.5 = 2*PI*j/3.
                m[i+j].copy(m[i]);
                m[i+j].rotateZ(-Math.PI*j/1.5);
            }
        }
        //shrink each triangles and translate along y axis

        for(int i=0;i<13;i++){
            // Applies to all 13; m[12] got no rotation or translation above, so that triangle
            // stays at the origin before the y offset.
            m[i].scale(scale);
            m[i].add(new CVector3D(0,y));
        }

        //final face of puzzle, offset -1 in z
        CVector2D[] edge = {new CVector2D(0,1), tm, tr, bl, bm, 
            bm.negateX(), tl, tl.negateX(),
            new CVector2D(0,r)};

        // 9 outline points × 3 rotations + 1 centre = 28 points = 84 floats, matching the arrays;
        // point i*3+j is edge[i] rotated by -120°·j, at float offset 9i+3j.
        CVector3D[] pt=new CVector3D[edge.length*3+1];

        pt[pt.length-1]=new CVector3D();//center of puzzle 

        for(int i=0;i<edge.length;i++){
            for(int j=0;j<3;j++){
                CVector2D v= edge[i].rotate(-2* Math.PI/3*j);
                // Only the rotations of edge[0] lie at z=-1; all other points lie in the z=0
                // plane.
                pt[i*3+j]=new CVector3D(v.x_,v.y_, i==0?-1:0);
            }
        }

        int offset=0;

        for(int i=0;i<pt.length;i++){
            // toFloatArray returns the next free offset, so points are packed back to back.
            offset=pt[i].mul(scale).toFloatArray(triangles0_,offset);
        }

        for(int t=0;t<13;t++){
            offset=0;
            for(int i=0;i<pt.length;i++){
                offset =pt[i].mul(m[t]).toFloatArray(triangles1_[t],offset);
            }
        }
    }

    public CGl13Triangles(IObj3D system, C3x6Puzzle puzzle){
        super(system, puzzle);
    }       

    public void Init(){}
        
    public void Draw(){    
        
        puzzle_.getColors(colors_);
        // Bit 0x40000000 of state_ marks a twist in progress; otherwise tm_[splitInfo_] picks
        // triangles whose base gets colour 1 instead of 0, and none when splitInfo_ is negative.
        if ((state_&0x40000000)==0){
            int step=splitInfo_>=0?tm_[splitInfo_]:0;
            // Shifting step each pass tests bit i for triangle i; offsets 0, 3, 6 are the first
            // three points, the rotations of edge[0].
            for(int i=0;i<13;i++,step>>=1){
                CGL.setColor_((step&1)!=0?1:0);
                short[] indices={0x00,0x3,0x6,-1};
                CGL.drawPolygon_(triangles1_[i], indices);
                drawTriangle_(i);
            }
            return;
        }else{//twisting
            // Triangles with their bit set in the twist mask are skipped; the others are drawn,
            // then overlaid with the triangleIndices_ polygon in colour 4+i/3, so triangles 0-2
            // get 4, 3-5 get 5 and triangle 12 gets 8.
            int t=tm_[twistNo_];
            for(int i=0;i<13;i++,t>>=1){
                if((t&1)==0){
                    CGL.setColor_(0);
                    
                    short[] indices={0x00,0x3,0x6,-1};
                    CGL.drawPolygon_(triangles1_[i], indices);
                    drawTriangle_(i);
                    CGL.setColor_(4+i/3);
                    CGL.drawPolygon_(triangles1_[i], triangleIndices_);
                }
            }
            return;
        }
    }

    private void drawTriangle_(int no){
        // Triangle no owns colour entries no*3 to no*3+2, and the 0x60 bits of the first choose
        // the layout.
        switch(colors_[no*3]&0x60){
            case 0x20: drawTriangle1_(no);break;
            case 0x40: drawTriangle2_(no);break;
            case 0x60: drawTriangle3_(no); break;
            default: drawTriangle0_(no);
        }
    }
    
    //corners
    private void drawTriangle0_(int no){
	    for(int i=0;i<3;i++){
            // One corner polygon per colour entry, in colour 4 plus that entry.
            CGL.setColor_(4+colors_[no*3+i]);
            CGL.drawPolygon_(triangles1_[no], cornerIndices_[i]);     
        }
    }

    /**
     * Indexed by pi and then by part: parts 0-2 are drawn in colour 4 and parts 3-4 in the piece's
     * colour.
     */
    private short indices1_[][][]={
        {{0x48,0x27,0x36,0x09,0x3F,0x33,-1},
        {0x1B, 0x24, 0x3C,0x0F,0x45, 0x30, -1},
        {0x1B, 0x2A, 0x39, 0x0C, 0x42, 0x2D, -1}, 
        {0x48,0x1B,0x30,0x27,-1},
        {0x48,0x33,0x2A,0x1B,-1}},
        {{0x4B, 0x2A, 0x39,0x0C,0x42, 0x2D, -1},
        {0x1E, 0x27,0x36,0x09, 0x3F, 0x33, -1}, 
        {0x1E, 0x24, 0x3C, 0x0F, 0x45, 0x30, -1},
        {0x4B, 0x1E, 0x33, 0x2A,-1 },
        {0x4B, 0x2D,0x24,0x1E,-1}},
        {{0x4E, 0x24, 0x3C, 0x0F, 0x45, 0x30, -1},
        {0x21, 0x2A,0x39,0x0C,0x42,0x2D,-1}, 
        {0x21, 0x27,0x36,0x09,0x3F,0x33,-1},
        {0x4E,0x21,0x2D,0x24,-1},
        {0x4E,0x30,0x27,0x21,-1}}};

    private void drawTriangle1_(int no){
        int pi=0;
        // pi is the first entry whose 0x10 bit is clear, else 2; bits set, clear, set give pi=1.
        if ((colors_[no*3]&0x10)==0)pi=0; else 
            if ((colors_[no*3+1]&0x10)==0)pi=1; else pi=2;
            CGL.setColor_(4);
            for(int i=0;i<3;i++){                
                CGL.drawPolygon_(triangles1_[no], indices1_[pi][i]);
            }
            
            CGL.setColor_(4+(0xf&colors_[no*3+pi]));
            for(int i=3;i<5;i++){
                CGL.drawPolygon_(triangles1_[no], indices1_[pi][i]);
            }        
    }

    /**
     * Indexed by pi; every part starts at the centre offset 0x51.
     */
    private short indices2_[][][] = {
		{{0x51, 0x4B, 0x2D, 0x24, 0x4E, -1},
		{0x51, 0x4E, 0x30, 0x27, 0x48, -1}, 
		{0x51, 0x48, 0x33, 0x2A, 0x4B, -1}},
		{{0x51, 0x4E, 0x30, 0x27, 0x48, -1},
		{0x51, 0x48, 0x33, 0x2A, 0x4B, -1}, 
		{0x51, 0x4B, 0x2D, 0x24, 0x4E, -1}},
		{{0x51, 0x48,0x33,0x2A,0x4B, -1},
		{0x51, 0x4B, 0x2D, 0x24, 0x4E, -1}, 
		{0x51, 0x4E, 0x30, 0x27, 0x48, -1}}
    };
    

    private void drawTriangle2_(int no){
        int pi=0;

        if ((colors_[no*3]&0x10)==0) pi=0; 
        else if ((colors_[no*3+1]&0x10)==0) pi=1; 
        else pi=2;
        
        // The first part of each indices1_ group is drawn in colour 4 regardless of pi, and then
        // indices2_[pi][0] in the same colour.
        CGL.setColor_(4);
        for(int i=0;i<3;i++){
            CGL.drawPolygon_(triangles1_[no], indices1_[i][0]);
        }
        
        CGL.drawPolygon_(triangles1_[no], indices2_[pi][0]);		
        
        for(int i=1;i<3;i++){
            // The other two entries colour the remaining parts in turn: pi=2 uses entries 0 then
            // 1.
            CGL.setColor_(4+(0xf&colors_[no*3+(pi+i)%3]));
            CGL.drawPolygon_(triangles1_[no], indices2_[pi][i]);		
        }
	    
    }

    //0x70 in the first color -> edges, otherwise left/right parts
    private void drawTriangle3_(int no){    
        // All three 0x70 bits set in the first entry select the three-part edge layout, each part
        // coloured by the low three bits of its entry.
        if((colors_[no*3]&0x70)==0x70){
            for(int i=0;i<3;i++){
                CGL.setColor_(4+(7&colors_[no*3+i]));
                CGL.drawPolygon_(triangles1_[no], edgeIndices_[i]);
            }
        }else {
            // ei is the first of entries 0 and 1 equal to 0x6f, else 2; the other two entries
            // colour the halves, e.g. ei=0 uses entries 1 then 2.
            int ei=0;
	        for( ;ei<2;ei++){
                if (colors_[no*3+ei]==0x6f) break;
            }
	        for(int i=0;i<2;i++){
                CGL.setColor_(4+(7&colors_[no*3+(ei+i+1)%3]));
                CGL.drawPolygon_(triangles1_[no], lrIndices_[ei][i]);
            }
        }
    }
     
}
