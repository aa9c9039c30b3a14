/*
 * Renders a cube puzzle with a small dodecahedron model at each of its eight corners, and animates
 * quarter turns of the four corners around one cube face. The constructor computes 122 shared
 * model points and tables of float offsets for the polygons, then builds one CCorner per cube
 * corner through a fixed matrix chain. Draw either transforms and draws all eight corners, or
 * draws the four moving corners through twistCorner_ with per-frame matrices from
 * setTwistMatrices, plus the corner 7 minus each moving corner at rest. SetCurDot sets the
 * highlight masks that CCorner.draw reads, and setColors fills colors_, where each corner uses 12
 * bytes.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl8DodecahedraCube extends CGlHexa
{
   /**
    * 8 corners times 12 faces; draw reads colors_[12*corner+i].
    */
   private byte [] colors_= new byte[96];
   C8DodecahedraCube cube_;
   /**
    * A face polygon is its center followed by its five inset points. A vertex polygon is its own
    * point followed by three inset points, and an edge polygon is its center followed by two inset
    * points from each of its two faces. Once the constructor finishes, every entry is a float
    * offset, not a point index.
    */
   private short [][] faceIndices_= new short[12][6];
   private short [][] vertexIndices_= new short[20][4];
   private short [][] edgeIndices_= new short[30][5];
   /**
    * Layout: 0-19 are vertex points, 20-31 face centers, 32-61 edge points, and 62-121 are the
    * five inset points of each face at 62+face*5+k.
    */
   private CVector3D [] dodecaVertices_= new CVector3D[122];
   private CCorner [] corners_= new CCorner[8]; 
   private CMatrix3D [] cornerMatrices_= new CMatrix3D[8];
   private CMatrix3F [] twistMatrices_= new CMatrix3F[4];
   private CMatrix3F m0_;
   private CCorner twistCorner_;

   CGl8DodecahedraCube(IObj3D obj, C8DodecahedraCube cube)
   {
      super(obj);
      cube_= cube;
      CGL.setFlag(0, true);
      CGL.setFlag(1, true);
      for(int i=0;i<4;i++) twistMatrices_[i]= new CMatrix3F();

      setDodecaVertices();

      // m0_ 구하기
      double d= CVector3D.CalculateInnerAngle(
         new CVector3D(-1, 1, 1),
         new CVector3D(0,0.60706199820669,0.79465447229176). rotateZ(Math.PI/4));

      // d is the angle between the (-1,1,1) diagonal and the given vector after a π/4 turn about
      // Z. The chain scales by 0.5, tilts by -d about X, turns π/4 about Z, moves to
      // (-0.5,0.5,0.5) and scales again.
      CMatrix3D m= new CMatrix3D();
      m.scale(0.5);
      m.rotateX(-d);
      m.rotateZ(Math.PI/4);
      m.translate(-0.5,0.5,0.5);
      m.scale(0.5773502691896257);
      m0_= new CMatrix3F(m);
      // m0_ is copied before mf_[0] is multiplied in, so setTwistMatrices gets the chain without
      // that factor.
      m.mul(mf_[0]);
      for(int i=0;i<8;i++)
      {

         // Each corner copies m and appends mv0_[i] and then mv_; m itself stays the same for
         // every i.
         CMatrix3D cm= new CMatrix3D(m);
         cm.mul(mv0_[i]);
         cm.mul(mv_);
         cornerMatrices_[i]= new CMatrix3D(cm);
      }
      for(int i=0;i<20;i++)
      {
         vertexIndices_[i][0]= (short)i;
         for(int k=0;k<3;k++)
         {
            int facel= CDodecaBase.vfLinks50_[i][k];
            int facei= CDodecaBase.GetFVIndex0(facel, i);
            vertexIndices_[i][1+k]= (short)(62+facel*5+facei);
         }
      }
      for(int i=0;i<12;i++)
      {
         faceIndices_[i][0]= (short)(20+i);
         for(int k=0;k<5;k++)
            faceIndices_[i][1+k]= (short)(62+i*5+k);
      }
      for(int i=0;i<30;i++)
      {
         edgeIndices_[i][0]= (short)(32+i);
         for(int k=0;k<2;k++)
         {
            int facel= CDodecaBase.efLinks50_[i][k];
            int facei= CDodecaBase.GetFEIndex0(facel, i);
            // Each adjacent face gives its inset points (facei+3)%5 and (facei+2)%5; for facei 4
            // these are 2 and 1.
            edgeIndices_[i][1+k*2+0]= (short)(62+facel*5+(facei+3)%5);
            edgeIndices_[i][1+k*2+1]= (short)(62+facel*5+(facei+2)%5);
         }
      }
      // indices into the flat float array (3 floats per vertex)
      for(int i=0;i<20;i++)for(int k=0;k<4;k++) vertexIndices_[i][k]*= 3;
      // Times 3 turns point indices into float offsets; the largest is 121*3=363, which fits in a
      // short.
      for(int i=0;i<12;i++)for(int k=0;k<6;k++) faceIndices_[i][k]*= 3;
      for(int i=0;i<30;i++)for(int k=0;k<5;k++) edgeIndices_[i][k]*= 3;
      
      for(int i=0;i<8;i++)
      {
         // CCorner reads dodecaVertices_, so this must come after setDodecaVertices.
         corners_[i]= new CCorner(cornerMatrices_[i]);
      }
      // With an identity matrix, twistCorner_ holds the raw model, and the twist matrices supply
      // its full placement.
      twistCorner_= new CCorner(new CMatrix3D());
   }
   public void Init(){}
   public void TwistAnimation(int twistNo, int twistType, boolean twistDir)
   {
      double y= Math.PI/2;

         // The axis is point 5 for type 0 and point 21 otherwise, negated when twistDir is set,
         // with a quarter-turn angle.
         CVector3D v= new CVector3D(dodecaVertices_[
            cube_.type_==0 ? 5 : 21]);
      if(twistDir) v= v.mul(-1);
      TwistAnimation_(v, y, twistType, twistDir);
   }
   /**
    * For each twistNo_, t0_ gives each of the four corners a column of t1_. Each row of t1_ lists
    * axis points for one type_: vertex points for type 0, face centers (20-31) for type 1 and edge
    * points (32-61) for type 2.
    */
   private static byte [][] t0_= new byte[][] { {0,1,0,2}, {1,1,0,2}, {2,1,0,2}, {1,1,0,2}, {2,1,0,2}, {0,1,0,2} };
   private static byte [][] t1_= new byte[][] { {5,18,15},{21,26,29},{32,44,50} };
   private void setTwistMatrices(double t2)
   {
      // t1 is each corner's spin about its own axis: t2 times 2π/3 for type 0, 2π/5 for type 1,
      // and π otherwise. For example, t2 0.5 with type 1 gives π/5.
      double t1= t2*(cube_.type_==0 ? Math.PI*2/3 :
      (cube_.type_==1 ? Math.PI*2/5 : Math.PI));
      if(twistDir_) t1= -t1;
      {
         {

            double t0= Math.PI/2* t2;
            if(twistDir_) t0= -t0;
            for(int i=0; i<4; i++)
            {

               byte i1= t1_[cube_.type_][t0_[twistNo_][i]];
               CVector3D v= new CVector3D(dodecaVertices_[i1]);
               twistMatrices_[i].setIdentity();
               // The order is: spin about the model axis, then m0_, then a quarter turn scaled by
               // t2 with axis selector b (where 1 is mapped to 4), then an orientation matrix from
               // the corner's face and vertex lookups, and finally mv_.
               twistMatrices_[i].rotate_(v,t1);
               twistMatrices_[i].mul_(m0_);
               byte b= t0_[twistNo_][i];
               if(b==1) b=4;
               twistMatrices_[i].rotate_(t0, b);
               int f= CCubeBase.GetFVLink(twistNo_, i);
               int v1= CCubeBase.GetVFLink(f, 0);
               int v2= CCubeBase.GetVertexIndex(v1, f);
               twistMatrices_[i].mul_(getOrientMatrix(v1, v2));
               twistMatrices_[i].mul_(mv_);
            }
         }
      }
   }
   void setDodecaVertices()
   {
      int index= 0;
      for(int half=0; half<2; half++)
      {
         for(int i=0;i<5; i++)
         {
            dodecaVertices_[index]=
                  new CVector3D(CDodecaLinks.vVectors5_[half][i]);
            // Vertex 19-index is the point reflection of vertex index, so the ten table vectors
            // give all twenty vertices.
            dodecaVertices_[19-index]= dodecaVertices_[index].mul(-1);
            index++;
         }
      }
      for(int facel=0; facel<12; facel++)
      {
         CVector3D v= new CVector3D(0,0,0);
         for(int i=0;i<5;i++)
         {
            int vertexl= CDodecaLinks.fvLinks50_[facel][i];
            v.add_(dodecaVertices_[vertexl]);
         }
         v= v.div(5);
         dodecaVertices_[20+facel]= v;
         for(int i=0;i<5;i++)
         {
            int vertexl= CDodecaLinks.fvLinks50_[facel][i];
            // Each inset point is interpolated from the face center toward its vertex with weight
            // 0.9.
            dodecaVertices_[62+facel*5+i]= v.interpolate(dodecaVertices_[vertexl], 0.9);
         }
      }
      for(int vertexl=0;vertexl<20; vertexl++)
      {
         CVector3D v= new CVector3D(0,0,0);
         for(int i=0;i<3; i++)
         {
            int facel= CDodecaLinks.vfLinks50_[vertexl][i];
            int i1= CDodecaBase.GetFVIndex0(facel, vertexl);
            v.add_(dodecaVertices_[62 + facel*5 + i1]); 
         }
         v= v.div(3);
         // Vertex points are replaced by the average of their three inset points, so this loop
         // needs the inset points built above.
         dodecaVertices_[vertexl]= v;
      }
      for(int edgel=0; edgel<30; edgel++)
      {
         CVector3D v= new CVector3D(0,0,0);
         for(int i=0; i<2; i++)
         {
            int facel= CDodecaLinks.efLinks50_[edgel][i];
            int i1= CDodecaBase.GetFEIndex0(facel, edgel);
            // Each edge center is the average of four inset points, two from each adjacent face.
            v.add_(dodecaVertices_[62+ facel*5 + (i1+2)%5]);
            v.add_(dodecaVertices_[62+ facel*5 + (i1+3)%5]);
         }
         v= v.div(4);
         dodecaVertices_[32+edgel]= v;
      }
   }
   static void setAmbient_(int a)
   {
      CGL.setAmbient_(a);
   }
   public void Draw()
   {
      CMatrix3D mv0= new CMatrix3D();
      SetDrawMatrices(new CMatrix3D(), mv0);
      CMatrix3F mv1= new CMatrix3F(mv0);

     if((state_ & 0x40000000)==0)
     {
         for(int i=0;i<8;i++)
         {
            corners_[i].apply(mv1.m_);
            corners_[i].draw(i);
         }
      }
      else
      {
         // The phase is divided by π/2, so a phase of π/2 gives 1.
         setTwistMatrices((float)(twistTimer_.phase_/(Math.PI/2)));
         for(int i=0;i<4;i++)
         {
            int cornerl= fvLinks_[twistNo_][i];
            // One twistCorner_ serves all four moving corners; each is applied and drawn before
            // the next iteration overwrites it.
            twistCorner_.apply(twistMatrices_[i].m_);
            twistCorner_.draw(cornerl);
            corners_[7-cornerl].apply(mv1.m_);
            corners_[7-cornerl].draw(7-cornerl);
         }
      }
      DrawArrows();
   }
   public void SetCurDot(int curDot, int splitInfo)
   {
      (splitInfo_)= (-1);
      for(int i=0;i<8;i++)
         corners_[i].clearMask();
      if(splitInfo>= 0)
      {
         (splitInfo_)= (splitInfo & 0xfcffffff);
         for(int i=0; i<4; i++)
         {
            int cornerl= CCubeBase.GetFVLink(splitInfo_, i);
            int i1= CCubeBase.GetFaceIndex(cornerl, splitInfo_);
            // type_ decides what gets highlighted: a vertex for type 0, a face for type 1, and an
            // edge otherwise.
            switch(cube_.type_)
            {
            case 0:
               corners_[cornerl].setVMask(i1);
               break;

            case 1:
               corners_[cornerl].setFMask(i1);
               break;

            default:
               corners_[cornerl].setEMask(i1);
               break;
            }
         }
      }
   }
   void setColors()
   {
      int vertexNo= GetVertexNo(0);
      int faceNo= GetFaceNo(0);
      // dotNo equals faceNo*4 plus the vertex's index on that face.
      int dotNo= (faceNo<<2) |CCubeBase.GetVertexIndex(faceNo, vertexNo);
      cube_.getColors(dotNo, colors_);
   }

   class CCorner
   {
      /**
       * vertices0_ holds the corner's model after its fixed matrix; apply writes the per-frame
       * result into vertices_.
       */
      float [] vertices0_= new float[122*3];
      float [] vertices_= new float[122*3];
      CCorner(CMatrix3D m)
      {
         int offset= 0;
         for(int i=0;i<122;i++)
         {
            // toFloatArray returns the next free offset, and the loop uses it to pack the points
            // one after another.
            offset= (new CVector3D(dodecaVertices_[i])).mul(m).toFloatArray(vertices0_, offset);
         }
      }
      void apply(float [] m)
      {
           CMatrix3_.apply_(m, vertices0_, vertices_, 122*3);
      }
      void draw(int facel)
      {
         int count= 12*facel;
         for(int i=0;i<12;i++)
         {
            int d= colors_[count+i];
            // Color 15 maps to ambient 0, and other colors are raised by 4, so color 2 becomes 6;
            // highlighted vertices and edges get 2, the rest 1.
            if(d==15)
               d= 0;
            else
               d+= 4;
            setAmbient_(d);
            CGL.drawPolygonWithNorm_(vertices_, faceIndices_[i], 0, 6);
         }
         int mask= vmask_;
         // Bit i of the mask stands for part i; shifting each step lines up the next bit.
         for(int i=0;i<20;i++,mask>>=1)
         {
            setAmbient_((mask & 1)!=0 ? 2 : 1);
            CGL.drawPolygonWithNorm_(vertices_, vertexIndices_[i], 0, 4);
         }
         mask= emask_;
         for(int i=0;i<30;i++,mask>>=1)
         {
            setAmbient_((mask & 1)!=0 ? 2 : 1);
            CGL.drawPolygonWithNorm_(vertices_, edgeIndices_[i], 0, 5);
         }
      }

      int emask_= 0;
      int vmask_= 0;

      void clearMask()
      {
         vmask_= 0;
         emask_= 0;
      }
      void setFMask(int i)
      {
         // Entries 0-2 map to faces 1, 6 and 9. Each vertex and edge of the face is marked along
         // with its opposite (19-v, 29-e); the masks only gain bits, so clearMask must run between
         // selections.
         int [] a= new int[] { 1,6,9 };
         int facel= a[i];
         for(int i1= 0; i1<5; i1++)
         {
            int v= CDodecaBase.fvLinks50_[facel][i1];
            int e= CDodecaBase.feLinks50_[facel][i1];
            vmask_|= (1<<v) | (1<<(19-v));
            emask_|= (1<<e) | (1<<(29-e));
         }
      }
      void setVMask(int i)
      {
         // Marks the chosen vertex and its three neighbors, each with its opposite, plus edges
         // (fi+2)%5 and (fi+3)%5 of every face around the vertex.
         int [] a= new int[] { 5,18,15 };
         int vertex= a[i];
         vmask_|= (1<<vertex) | (1<<(19-vertex));
         for(int i1=0; i1<3; i1++)
         {
            int nv= CDodecaBase.GetVVLink50(vertex, i1);
            vmask_|= (1<<nv) |(1<<(19-nv));
            int f= CDodecaBase.vfLinks50_[vertex][i1];
            int fi= CDodecaBase.GetFVIndex0(f, vertex);
            int e1= CDodecaBase.GetFELink50(f, (fi+2)%5);
            int e2= CDodecaBase.GetFELink50(f, (fi+3)%5);
            emask_|= (1 << e1) | (1<< (29-e1));
            emask_|= (1 << e2) | (1<< (29-e2));
         }
      }
      void setEMask(int i)
      {
         int [] a= new int[] { 0,12,18 };
         int edge= a[i];
         // Marks the edge and its opposite (29-edge), and then both endpoints with their
         // opposites.
         emask_|= (1<<edge) | (1<<(29-edge));
         for(int i1=0; i1<2; i1++)
         {
            int v= CDodecaBase.evLinks50_[edge][i1];
            vmask_|= (1<<v) | (1<<(19-v));
         }
      }
   }
}
