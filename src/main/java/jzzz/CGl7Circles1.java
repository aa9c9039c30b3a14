/*
 * Draws the seven-circle puzzle in 3D, adds an arrow cursor on the focused orbit, and animates a
 * twist as four circles turning out of the plane. The constructor builds twelve arrow cursors
 * once. Draw either draws the circles through a focus mask plus one cursor, where isShift_ moves
 * the cursor index between 0-5 and 6-11, or draws them through a twist mask. In the twist case,
 * setTwistMatrices rebuilds four 3D matrices from the timer phase every frame.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector3D;

public class CGl7Circles1 extends CGl7Circles
{
   /**
    * Each row holds the float offsets (vertex number times 3) of one polygon of the arrow and ends
    * with -1; rows 0 and 2 are triangles and row 1 is a quad, which matches the counts used in
    * drawArrowCusor.
    */
   private static final short[][] arrowCursorIndices_ = new short[][] {
      { 3, 6, 9, -1 }, { 0, 12, 15, 27, -1}, { 18, 21, 24, -1 }
   };
   /**
    * Twelve cursors, each with ten vertices of three floats.
    */
   private float [][] arrowCursors_ = new float[12][30];
   
   private CMatrix3F [] twistMatrices_= new CMatrix3F[] { new CMatrix3F(), new CMatrix3F(), 
         new CMatrix3F(), new CMatrix3F() };
   private C1CircleShape circle0_= new C1CircleShape(0.3486860279185588, 0.03);
   private float [] buf0_= circle0_.allocate();
   
   public CGl7Circles1(IObj3D obj, C7Circles puzzle) 
   {
      super(obj, puzzle);
      initArrowCursor();
   }
   private void initArrowCursor()
   {
      // Three base points and their mirrored copies (negateX, rot90Z(2), negateY) make up a
      // symmetric ten-point arrow at height z.
      double size= 0.0375, size2= size*2, z=0.5;
      CVector3D v0= new CVector3D(-size, size2, z),
            v1= new CVector3D(-size2, size2, z),
            v2= new CVector3D(0, size2*2, z);
      CVector3D [] vs= new CVector3D[] {
         v0, v1, v2, v1.negateX(), v0.negateX(),
            v0.rot90Z(2), v1.rot90Z(2), v2.rot90Z(2),
            v1.negateY(), v0.negateY()
      };
      for(int i=0;i<12;i++)
      {
         int face= i>>2, vertexNo= 3-(i &3);
         CMatrix3D m= new CMatrix3D();
         // Cursors 0-5 get an extra quarter turn, so they point differently from 6-11. Each cursor
         // is then pushed out by the fixed distance and turned by i%6 sixths, so cursors i and i+6
         // sit in the same place.
         if(i<6) m.rotateZ(Math.PI*2/4);
         m.translate(0, 0.3486860279185588, 0);
         m.rotateZ(-(i%6)*Math.PI*2/6);
         for(int k=0;k<10;k++)
            vs[k].mul(m).toFloatArray(arrowCursors_[i], k*3);
      }
   }
   public void Draw()
   {
      colors_= puzzle_.getColors();
      if((state_& 0x40000000)==0)
      {
         int index= -1;
         // The %6 folds orbits 6-11 onto 0-5, so both arrow orientations highlight the same
         // circles.
         if(splitInfo_!=-1) index= (splitInfo_ & 0xf) %6;
         drawCircles(getFocusMask(index));
         if(splitInfo_!=-1)
         {
            int orbit= splitInfo_ & 0xf;
            // isShift_ moves the arrow to the other set: orbit 3 becomes 9, and orbit 9 becomes 3.
            if(orbit<6)
            {
               if(isShift_) orbit+= 6;
            }
            else
            {
               if(isShift_) orbit-= 6;
            }
            drawArrowCusor(orbit);
         }
      }
      else
      {
         drawCircles(getTwistMask(twistNo_%6));
         setTwistMatrices(twistDir_, twistTimer_.phase_);
         // flag becomes true once the phase passes π/2, and it flips the sign of f2; both values
         // go to applyCircle and drawCircle.
         boolean flag= twistTimer_.phase_>Math.PI/2; 
         float f2= flag ? -0.05f : 0.05f;
         for(int i=0; i<4; i++)
         {
            // All four circles share buf0_, so each circle's frame and circle are written and then
            // drawn before the next loop step overwrites them.
            circle0_.applyFrame(twistMatrices_[i], buf0_);
            circle0_.applyCircle(twistMatrices_[i], f2, buf0_);
            circle0_.drawCircle(buf0_, 0, 2, colors_[orbits4_[twistNo_%6][i]], 0, flag);
         }
      }
   }
   private void drawArrowCusor(int index)
   {
      CGL.setColor_(1);
      for(int i1=0;i1<3;i1++)
      {
         CGL.drawPolygon_(arrowCursors_[index], arrowCursorIndices_[i1], 0,
               1 == i1? 4 : 3);
      }
   }
   private void setTwistMatrices(boolean dir, double t)
   {
      for(int i=0; i<4; i++)
         twistMatrices_[i].SetIdentity();
      double ty= 0.3486860279185588, tx= 0.6039419162443238;

      // 일반 회전
      twistMatrices_[0].rotateZ_(Math.PI*2/6*twistNo_);
      twistMatrices_[1].rotateZ_(Math.PI/3);
      twistMatrices_[3].rotateZ_(-Math.PI/3);

      // 위치를 잡고
      twistMatrices_[0].translate_(0,-ty,0);
      twistMatrices_[1].translate_(-tx,0,0);
      twistMatrices_[2].translate_(0,ty,0);
      twistMatrices_[3].translate_(tx,0,0);

      // 회전한다.
      boolean type= isShift_;
      // isShift_ chooses rotateX over rotateY, and a twistNo_ of 6 or more inverts that choice;
      // for example, twistNo_ 8 without shift turns about X. The final Z turn uses the full
      // twistNo_, and -8π/3 is the same turn as -2π/3, so it matches twistNo_ 2.
      int twistNo= twistNo_ % 6;
      if(twistNo_>=6) type= !type;
      for(int i=0; i<4; i++)
      {
         if(!type)
            twistMatrices_[i].rotateY_(t);
         else
            twistMatrices_[i].rotateX_(t);
         twistMatrices_[i].translate_(0, 0.3486860279185588, 0);
         twistMatrices_[i].rotateZ_(-twistNo_*Math.PI*2/6);
      }

   }
}
