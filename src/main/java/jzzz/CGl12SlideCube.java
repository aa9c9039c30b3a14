/*
 * Draws a sliding-piece cube in OpenGL. Init rotates template points into each of 24 face-edge
 * slots and looks them up on three point sets (background, frame rim and pieces) to build polygon
 * vertex lists; it also builds per-slot matrices for moving pieces. Draw applies the view matrix
 * to all three vertex arrays, then paints the frame, the background centers, corners and squares,
 * and each face's eight colored halves. While a twist runs (state bit 0x40000000, set by
 * TwistAnimation), halves flagged in the core's twist mask become dark triangles and drawSlide
 * redraws them moving along the core's path. Init must run before Draw, and setColors fills the
 * colors Draw reads.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl12SlideCube extends CGlHexa {
private C12SlideCube cube_;
   public CGl12SlideCube(IObj3D cube,C12SlideCube core){
      super(cube);
      cube_ = core;
   }
/**
 * Each point set is built in Init with its own scale: background with scale0_, pieces with
 * scale2_, frame with scale3_.
 */
private C48Sphere_ frame_ = new C48Sphere_();
private C48Sphere_ bgsphere_ = new C48Sphere_();
private C48Sphere_ piece_ = new C48Sphere_();

/**
 * Polygon vertex lists. Each entry is a float offset (3 times a vertex number) into the matching
 * vertex array, as findIndex returns it.
 */
private short centers_[][] = new short[6][4];
private short edges_[][][] = new short[6][4][3];
private short corners_[][][] = new short[6][4][3];
private short squares_[][][] = new short[6][4][4];
private short frames_[][] =new short[24][4];
/**
 * 48 halves, indexed face*8 + edge, plus 4 for the mirrored half of the same edge.
 */
private short pieces_[][] = new short[48][4];

private static double scale0_ = 0.5773502691896257;
private static double scale1_ = 0.5779140878118812;
private static double scale2_ = 0.5784779064341368;
private static double scale3_ = 0.5790417250563922;
private CMatrix3F[] matrices_ = new CMatrix3F[24];
public void Init(){
   CVector3D[] dots1 = {v0_,p30_,p50_};
   vertices_ = new float[bgsphere_.init(dots1,dots1.length,scale0_)*3*2];


   for( int f=0; f<6; f++)
   for( int e=0; e<4; e++)
   {
      // e1 is the next edge cyclically (e=3 gives 0). Points found for edge e are also stored in
      // slot e1, so each list mixes points from two neighboring edges.
      int e1 = (e+1)&3;
      short px0 = findIndex(v0_,f,e);
      short px2 = findIndex(p30_,f,e);
      short px4 = findIndex(p30_.negateX(),f,e);
      short fg = findIndex(p50_,f,e); 
      corners_[f][e][0] = px0;
      // squares_[f][e] ends up as fg of e, fg and px4 of the previous edge, then px2 of e. For
      // example, squares_[0][0] gets slots 1 and 2 on the e=3 pass.
      centers_[f][e] = edges_[f][e][0] = squares_[f][e1][1] = squares_[f][e][0] = fg;
      edges_[f][e][1] = corners_[f][e][1] = squares_[f][e][3] = px2;
      edges_[f][e][2] = corners_[f][e1][2] = squares_[f][e1][2] = px4;
   }
   {
      // Rim point inset by 1/32 from the corner in x and y. Each frame quad joins the corner and
      // this point for two neighboring slots.
      CVector3D p51 = new CVector3D(-0.96875,0.96875,1.0);
      CVector3D[] dots2 = {v0_,p51};
      frameVertices_ = new float[frame_.init(dots2,dots2.length,scale3_)*2*3];
   
      for( int i=0; i<24; i++){
         // previous edge on the same face
         int f1 = 4*(i/4) + ((i+3)&3);
         // f1 is the previous slot on the same face (i=4 gives 7). So frames_[i] becomes v0(i),
         // v0(next), p51(next), p51(i), wrapping within each face.
         frames_[f1][1] = frames_[i][0] = findIndex(frame_,v0_,i);
         frames_[f1][2] = frames_[i][3] = findIndex(frame_,p51,i);
      }

   }   

   {
      CVector3D[] pieces = {e2_,p30_,p40_,p50_};
      pieceVertices_ = new float[piece_.init(pieces,pieces.length,scale2_)*2*3];
      // i/8 is the face and i&3 the edge. Bit 4 picks the half mirrored across x, whose points are
      // listed in reverse order so both quads keep the same winding.
      for( int i=0; i<48; i++){
         int f = i/8;
         int piece = (f<<2) + (i&3);
         if( (i&4)==0 ){
            pieces_[i][0] = findIndex(piece_,e2_,piece);
            pieces_[i][1] = findIndex(piece_,p50_,piece);
            pieces_[i][2] = findIndex(piece_,p40_,piece);
            pieces_[i][3] = findIndex(piece_,p30_,piece);
         }
         else{
            pieces_[i][0] = findIndex(piece_,e2_,piece);
            pieces_[i][1] = findIndex(piece_,p30_.negateX(),piece);
            pieces_[i][2] = findIndex(piece_,p40_.negateX(),piece);
            pieces_[i][3] = findIndex(piece_,p50_,piece);               
         }
      } 
      // slide
      final double s =1.0;
      // Two quads inset by the 1/32 border, one per half; the second mirrors x and reverses the
      // point order.
      p60_.mul(s).toFloatArray(twistPieces0_[0],0);
      p61_.mul(s).toFloatArray(twistPieces0_[0],3);
      p62_.mul(s).toFloatArray(twistPieces0_[0],6);
      p63_.mul(s).toFloatArray(twistPieces0_[0],9);
      p60_.negateX().mul(s).toFloatArray(twistPieces0_[1],0);
      p63_.negateX().mul(s).toFloatArray(twistPieces0_[1],3);
      p62_.negateX().mul(s).toFloatArray(twistPieces0_[1],6);
      p61_.negateX().mul(s).toFloatArray(twistPieces0_[1],9);
      
      // Per-slot matrix for sliding halves: scaled like the piece set, oriented to slot i, then
      // times CCubeBase.mv_. drawSlide multiplies the view matrix on afterwards.
      for( int i=0; i<24; i++ ){
         matrices_[i] = new CMatrix3F(scale2_);
         matrices_[i].mul_(CCubeBase.getOrientMatrix(i));
         matrices_[i].mul_(CCubeBase.mv_);
      }    
   }
}

private short findIndex(CVector3D dot, int i){
   return findIndex(bgsphere_,dot,i);
}

private short findIndex(C48Sphere_ sphere,CVector3D dot, int i){
   // Rotates the template point into slot i, finds its vertex number n on the sphere, and returns
   // 3*n, the offset of that vertex's x in a packed xyz array.
   int n = sphere.vectorToIndex(dot.mul(getOrientMatrix(i)));
   return (short)(3*n);
}
private short findIndex(CVector3D dot, int f, int e){
   // The slot number is face*4 + edge (0..23), the same numbering used by getOrientMatrix and
   // matrices_.
   return findIndex(dot,(f<<2) + e);
}
private short findIndex(C48Sphere_ sphere,CVector3D dot, int f, int e){
   return findIndex(sphere,dot,(f<<2) + e);
}
private float[] vertices_  =  null;
private float[] frameVertices_ =  null;
private float[] pieceVertices_  =  null;
public void Draw(){
   CMatrix3D m0 = new CMatrix3D();
   CMatrix3D m = new CMatrix3D();
   SetDrawMatrices(m0,m);
   CMatrix3F m_ = new CMatrix3F(m);
   // The current view matrix is applied with each sphere's vertex array before any polygon is
   // drawn from it.
   bgsphere_.apply(m_.m_,vertices_);
   frame_.apply(m_.m_,frameVertices_);
   piece_.apply(m_.m_,pieceVertices_);


   CGL.setColor_(0);
   for( int i=0; i<24; i++)
      CGL.drawPolygon_(frameVertices_,frames_[i],0,4);

   CGL.setColor_(3);
   for( int f=0; f<6; f++){
      CGL.drawPolygon_(vertices_,centers_[f],0,4);
      for( int i=0; i<4; i++)
         CGL.drawPolygon_(vertices_,corners_[f][i],0,3);
   }

   // The split mask has one bit per square, used low bit first in face*4 + i order. A set bit
   // draws that square in color 0, so 0x20 darkens face 1, square 1. With no split info (-1),
   // every square uses color 3.
   int smask = 0;
   {
      if( splitInfo_ != -1 )
         smask = cube_.smasks_[splitInfo_];

      for( int f=0; f<6; f++){
         for( int i=0; i<4; i++, smask >>=1 ){
            CGL.setColor_(((smask&1)==1) ? 0: 3);
            CGL.drawPolygon_(vertices_,squares_[f][i],0,4);
         }
      }
   }

   // With no twist running, every half is drawn in place (mask 0).
   if(  (state_ & 0x40000000) ==0 )
   {
      for( int f=0; f<=5; f++){
         drawFace_(f,0);
      }
   }
   else 
   {
   {
      // The twist mask holds 4 bits per face, with face 0 in the low nibble. For example, 0x21
      // hides edge 0 of face 0 and edge 1 of face 1 so that drawSlide can redraw them.
      int t = cube_.tmasks_[twistNo_];

      for( int f=0; f<6; f++,t>>=4){
         drawFace_(f,t&0xf);
      }

      // The timer phase rises to π/2 (TwistAnimation's angle), giving a fraction from 0 to 1. A
      // phase of -1 counts as finished and gives 1.
      float a = (twistTimer_.phase_==-1) ? 1.0F : (float)(twistTimer_.phase_/(Math.PI/2));

      drawSlide(m_,a);

      }
   }

   DrawArrows();
}
private void drawFace_(int f, int t){
   // Edge i uses mask bit 1<<i. A clear bit draws both halves (piece and piece+4) in their colors.
   // A set bit draws the edge triangle in color 0, which is set at the top of each pass.
   for( int i=0,m=1; i<4; i++,m<<=1){
      CGL.setColor_(0);
      if( (t & m)==0 )
      {  
         int piece = (f<<3) + i;
         // Piece colors are shifted by 4 in the palette.
         int fc = colors_[piece];
         CGL.setColor_((fc+4));
         CGL.drawPolygon_(pieceVertices_,pieces_[piece],0,4);

         fc = colors_[4+piece];
         CGL.setColor_((fc+4));
         CGL.drawPolygon_(pieceVertices_,pieces_[4+piece],0,4);
      }
      else
         CGL.drawPolygon_(vertices_,edges_[f][i],0,3);
   }
}
/**
 * Scratch matrix shared by every drawSlide step; it is reset by copy_ or setIdentity before each
 * use.
 */
private CMatrix3F tm_ = new CMatrix3F();

// slide
private void drawSlide(CMatrix3F m,float a){
   // In each path byte, the low 5 bits are the source slot (face*4+edge) and bit 0x20 runs the
   // slide backwards. The destination is on the face that ffLinks_ gives across the source edge,
   // at edge order[edge] (0 and 3 swap, 1 and 2 stay). src and dst turn slots into half indices,
   // face*8+edge; for example, srcNo 6 is face 1, edge 2, so src = 10.
   for ( int i=0; i<cube_.path_[twistNo_][twistDir_?1:0].length; i++ ){
      byte n = cube_.path_[twistNo_][twistDir_?1:0][i];
      boolean rev = (n & 0x20) != 0 ? true:false;
      int srcNo = n & 0x1f;
      int[] order = {3,1,2,0};
      int dstNo = (ffLinks_[srcNo>>2][srcNo&3] <<2) + order[srcNo&3];
      int src = (srcNo>>2<<3) + (srcNo&3);
      int dst = (dstNo>>2<<3) + (dstNo&3);
      float a2 = a;

      int[] indices = new int[4];
      // A backward slide runs the fraction from 1 to 0, starts from a fixed Z rotation, and lists
      // the four halves' colors in a rotated order.
      if( rev ){
         indices[0] = 4+dst; 
         indices[1] = src; 
         indices[2] = 4+src;
         indices[3] = dst;

         a2 = 1.0F-a;
         tm_.copy_(CMatrix3D.mRotateZ_[3]);
      }
      else{
         indices[0] = src;
         indices[1] = 4+src;
         indices[2] = dst;
         indices[3] = 4+dst;

         tm_.setIdentity();
      }

      // slide is the phase (0 or 1) and picks the slideIndices_ table. tm_ (start rotation, then
      // slot matrix, then view) maps the 12 template points into slideVertices for drawing.
      int slide = setSlideVertices(a2,slideVertices_);
      float[] slideVertices = new float[36];
      tm_.mul_(matrices_[srcNo]);
      tm_.mul_(m);
      CMatrix3_.apply_(tm_.m_,slideVertices_,slideVertices,36);

      // Four colored regions, each with up to two quads. An entry starting with -1 is skipped, so
      // in phase 0 regions 0 and 1 draw one quad each.
      for( int j=0; j<4; j++){
         int fc = colors_[indices[j]];
         CGL.setColor_(4+fc);
         for( int k=0; k<2; k++ )
            if( slideIndices_[slide][j*2+k][0] != -1 )
               CGL.drawPolygon_(slideVertices,slideIndices_[slide][j*2+k],0,4);
      }
   }
}

private CVector3D ax_ = new CVector3D(0,0,1);

/**
 * Records the twist and direction and raises the state bit that Draw checks. It then starts a
 * quarter-turn (π/2) timer about Z, whose phase Draw turns into the slide fraction.
 */
public void TwistAnimation(int n, int twistNo, boolean twistDir){
   twistDir_ = twistDir;
   twistNo_ = twistNo;
   double a = Math.PI/2;
   state_ |= 0x40000000;
   twistTimer_.Init(ax_,a,0.0);
}

public boolean TwistTick(){
   return super.TwistTick();
}

public void SetCurDot(int n, int dot){
   splitInfo_ = -1;
   // Bits 24 and 25 are cleared before the value is kept as the smasks_ index. A negative dot
   // turns the split display off.
   if( dot >= 0 )
      splitInfo_ = dot & 0xfcffffff;
}

private static final float[] slideVertices0_ ={
 0,1,0,  1,1,0,  1,1,1,  0,1,1,  0.5F,1,0,
 1,1,0.5F,  0.5F,1,1, 0,1,0.5F, 0.5F,1,0.5F
};
/**
 * Starting points for phase 0 (fraction 0 to 0.5); setSlideVertices2 adds the other 3 of the 12
 * points.
 */
private static final float[] slideVertices12_ ={
 -0.5F,1,0.5F,  0.5F,1,0.5F, 0.5F,0.5F,1, -0.5F,0.5F,1, 0,1,0.5F,
 0.5F,1,1, 0,0.5F,1, -0.5F,1,1, 0,1,1
};
/**
 * Starting points for phase 1.
 */
private static final float[] slideVertices3_ ={
 -1,1,1,  0,1,1,  0,0,1,  -1,0,1, -0.5F,1,1,
 0,0.5F,1, -0.5F,0,1, -1,0.5F,1, -0.5F,0.5F,1
};
/**
 * Holds 12 xyz points (36 floats). slideIndices_ entries are offsets into it, multiples of 3 from
 * 0 to 33.
 */
private float[] slideVertices_ = new float[36];

/**
 * Indexed by [phase][region*2 + k]; a {-1} entry marks an unused second quad.
 */
private static final short[][][]  slideIndices_ = {
   {
      {24,18,9,21}, {-1},  {24,15,6,18},{-1}, {24,30,33,15}, {3,33,30,12},  {24,21,27,30}, {0,12,30,27}
   },
   {
      {24,18,33,30}, {9,21,30,33}, {24,15,6,18}, {-1}, {24,12,3,15}, {-1}, {24,30,27,12}, {0,27,30,21}
   }

};

// slide
private static int setSlideVertices(float a, float[] slide) { // 0-1
   // Splits the 0 to 1 fraction at 0.5. For example, 0.75 gives phase 1 and passes 0.25 to
   // setSlideVertices3, while 0.5 itself stays in phase 0.
   int n;
   if( a > 0.5F ){
      n = 1;
      a -= 0.5F;
   }
   else
      n = 0;
   if( n==0 )
      setSlideVertices2(a, slide);
   else
      setSlideVertices3(a, slide);
   return n;
}
private static void setSlideVertices3(float a,float[] vertices) { // 0-0.5
   System.arraycopy(slideVertices3_,0,vertices,0/*dest*/,27);

   // Points 0, 3 and 7 move down in y and z together, while points 1, 2, 4, 5, 6 and 8 move down
   // in x and y. At a=0.25, point 0 moves from (-1,1,1) to (-1,0.75,0.75).
   vertices[1]-=a;
   vertices[2]-=a;
   vertices[10]-=a;
   vertices[11]-=a;
   vertices[22]-=a;
   vertices[23]-=a;

   vertices[3]-=a;
   vertices[4]-=a;
   vertices[6]-=a;
   vertices[7]-=a;
   vertices[12]-=a;
   vertices[13]-=a;
   vertices[15]-=a;
   vertices[16]-=a;
   vertices[18]-=a;
   vertices[19]-=a;
   vertices[24]-=a;
   vertices[25]-=a;

   // Points 9 to 11 lie on x=-1, z=1 at heights 1-a, 0.5-a and -a.
   vertices[28] = 1-a;
   vertices[31] = 0.5F-a;
   vertices[34] = -a;
   vertices[27] = -1;
   vertices[30] = -1;
   vertices[33] = -1;
   vertices[29] = 1;
   vertices[32] = 1;
   vertices[35] = 1;
}
private static void setSlideVertices2(float a,float[] vertices) { // 0-0.5
   System.arraycopy(slideVertices12_,0,vertices,0/*dest*/,27);
   // Points 0, 1 and 4 shift toward -x and +z; the others shift toward -x and -y. At a=0.5, points
   // 0 to 2 reach (-1,1,1), (0,1,1) and (0,0,1), the first three points of slideVertices3_, so the
   // two phases meet at the split.
   vertices[0] -= a;
   vertices[2] += a;

   vertices[3] -= a;
   vertices[5] += a;

   vertices[12] -= a;
   vertices[14] += a;

   vertices[6] -= a;
   vertices[7] -= a;

   vertices[9] -= a;
   vertices[10] -= a;
   vertices[15] -= a;
   vertices[16] -= a;
   vertices[18] -= a;
   vertices[19] -= a;

   vertices[21] -= a;
   vertices[22] -= a;

   vertices[24] -= a;
   vertices[25] -= a;
   // Points 9 to 11 lie on y=z=1 at x = -0.5-a, -a and 0.5-a.
   vertices[27] = -0.5F-a;
   vertices[29] = 1;
   vertices[28] = 1;

   vertices[30] = -a;
   vertices[32] = 1;
   vertices[31] = 1;

   vertices[33] = 0.5F-a;
   vertices[35] = 1;
   vertices[34] = 1;
}

/**
 * Compares the first 27 floats (9 points). It prints the first differing index with both values
 * and returns false, or returns true if all match.
 */
private static boolean check(float vs0[],float vs1[]){
   for(int i=0; i<27; i++){
      if (vs0[i] != vs1[i]) {
         System.out.println(i+","+vs0[i]+","+vs1[i]);
         return false;
      }
   }
   return true;
}
/**
 * Two inset quads of 4 xyz points each, filled in Init.
 */
private float twistPieces0_[][] = new float[2][12];
private float twistPieces_[] = new float[12];

private double s0_ = 1.0125;
/**
 * Border width used to inset the p60_ to p63_ points.
 */
private final double bw_  = 1.0/32.0;
/**
 * Template points on the z=1 face in slot 0's frame; findIndex rotates them into the other slots.
 */
private final CVector3D v0_ = new CVector3D(-1,1,1);
private final CVector3D e2_ = new CVector3D(0,1,1);
private final CVector3D p30_ = new CVector3D(-0.5,1,1);
private final CVector3D p40_ = new CVector3D(-0.5,0.5,1);
private final CVector3D p50_ = new CVector3D(0,0.5,1);
private final CVector3D p60_ = new CVector3D(-bw_/2,1-bw_/2,1);
private final CVector3D p61_ = new CVector3D(-bw_/2,0.5+bw_,1);
private final CVector3D p62_ = new CVector3D(-0.5+bw_,0.5+bw_,1);
private final CVector3D p63_ = new CVector3D(-0.5+bw_,1-bw_/2,1);
/**
 * One color per half, indexed face*8 + edge (+4 for the mirrored half).
 */
private  byte[] colors_ =  new byte[48];
private int[] splitMasks_;

void setColors(){
    // Draw reads colors_, so this must run before new colors can appear.
    cube_.getColors(getOrient(),colors_);
}

}
