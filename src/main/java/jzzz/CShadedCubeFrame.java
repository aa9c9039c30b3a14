/*
 * Builds and draws the frame of a cube split into 24 quarter-face cells, each an N×N grid of
 * vertices. The constructor fills the corner and edge index tables, and Init lays every cell's
 * grid into vertices0_. apply(m) transforms vertices0_ into vertices_ and records, for each pair
 * of faces, corners and edges, which member of the pair to draw. draw or drawHalf then emit quads
 * through CGL from vertices_. apply must run before any drawing, and drawHalf moves vertices of
 * vertices_ in place, so its changes last until the next apply.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

///////////////////////////////////////////////////////////////////////
// Shaded Cube Frame
class CShadedCubeFrame extends CCubeBase implements CMathConstants
{
 private int N_;
 private int NN_;
 /**
  * Doubles per cell: N*N vertices of 3 coordinates each, so cell c starts at c*qsize_.
  */
 private int qsize_;
 private double[] vertices0_=null;
 private double[] vertices_=null;
 private short[][] vIndices_=new short[8][4]; // vertex indices
 private short[][] eIndices_=null; // edge indices
 //
 private static final int sc_=3;
 private static final int hc_=2;
 private static final int bc_=0;
 private static final int[] sm0_=
 {
  22894400,
  873130005,
  731906746,
  731906746,
  873130005,
  22894400
 };
 private static final int[] sm1_=
 {
  0x891,
  0x462,
  0x30c,
  0x30c,
  0x462,
  0x891
 };
 private static final int[] pm_=
 {
  16332480,
  4168710,
  9695340,
  7081875,
  12608505,
  444735
 };

 private boolean shading_=false;
 /**
  * Set by apply: for each pair (k,5-k), (k,7-k) or (k,11-k), exactly one bit is set, bit k when
  * the summed z is not positive.
  */
 private int fm_=0;
 private int vm_=0;
 private int em_=0;

 CShadedCubeFrame(boolean shading)
 {
  this(shading,3);
 }

 CShadedCubeFrame(boolean shading,int n)
 {
  int jcell=0;
  int jv=0;
  int k=0;
  int e=0;

  shading_=shading;
  N_=n;
  NN_=N_*N_;
  qsize_=NN_*3;

  vertices0_=new double[NN_*72];
  vertices_=new double[NN_*72];
  eIndices_=new short[12][N_*4];

  // vertex indices
  for(k=0;k<8;k++)
  {
   for(jv=0;jv<3;jv++)
   {
    // Offset of the first vertex of each of the corner's three cells; the short casts hold these
    // offsets only while 72*N*N stays under 32768 (N up to 21).
    vIndices_[k][jv]=(short)(vCells24_[0][k*3+jv]*qsize_);
   }

   // The -1 sentinel ends the list for drawPolygon.
   vIndices_[k][3]=-1;
  }

  // edge indices
  for(e=0;e<12;e++)
  {
   k=0; // running index into eIndices_[e]

   for(jcell=0;jcell<2;jcell++)
   {
    int i0=eCells24_[0][e*2+jcell]; // index of folded cell
    // Worked: i0=6 gives 4+3=7 and i0=7 gives 4+0=4, so the four cells of a face link in a cycle.
    int i1=(i0&~3)+((i0+1)&3);      // index of unfolded adjacent cell

    int j0=i0*qsize_;
    int j1=i1*qsize_;

    // The first N entries walk column 0 of cell i1 with a stride of one row, and the next N walk
    // row 0 of cell i0 backwards, so each edge gets 4N entries.
    for(jv=0;jv<N_;jv++)
    {
     eIndices_[e][k++]=(short)(j1+jv*(N_*3));
    }

    for(jv=0;jv<N_;jv++)
    {
     eIndices_[e][k++]=(short)(j0+(N_-1-jv)*3);
    }
   }
  }

  Init();
 }

 public void Init()
 {
  int j=0;
  CVector3D[] v=new CVector3D[NN_];

  double e=0.1; // small gap
  double dhalf=e/Math.sqrt(2);
  double dcenter=2-dhalf*2-e;
  double zc=1-dhalf;
  double x0=-zc;
  double yc=zc;

  // Prints the gap and the derived spans to standard output on every call.
  System.out.println("N="+N_+","+e+","+dhalf);
  System.out.println(" "+(dcenter+dhalf*2l));
  System.out.println(" "+(e*(NN_-1l)+dhalf*2l));

  // The step is dcenter/(2N-2), so the grid spans dcenter/2. With e=0.1, zc≈0.9293 and
  // dcenter≈1.7586, x runs from -0.9293 to -0.05 and y from 0.9293 to 0.05, which leaves a gap of
  // e between neighbouring quarters.
  for(int i=0;i<N_;i++) // for each row
  {
   double my=yc-(i*dcenter/(N_+N_-2f));

   for(int h=0;h<N_;h++) // for each column
   {
    double mx=x0+(h*dcenter/(N_+N_-2f));

    v[h+i*N_]=new CVector3D(mx,my,1);
   }
  }

  // Every cell reuses the same grid, placed by its orientation matrix and mv_; cell k fills
  // vertices0_ from k*qsize_.
  for(int k=0;k<24;k++)
  {
   CMatrix3D m3=new CMatrix3D(0.5773502691896257)
    .Mul(getOrientMatrix(k))
    .Mul(mv_);

   for(int i=0;i<NN_;i++)
   {
    CVector3D rv=v[i].mul(m3);

    vertices0_[j++]=rv.x_;
    vertices0_[j++]=rv.y_;
    vertices0_[j++]=rv.z_;
   }
  }
 }

 void drawQuarterPiece(int f,int c)
 {
  int r;int j;int j0;int h;

  // Piece color c maps to palette index c+4.
  setColor_(c+4);

  j0=qsize_*f;

  // Each of the (N-1)² quads joins a vertex, its right neighbour and the two vertices below them.
  for(r=0;r<N_-1;++r,j0+=3*N_)
  {
   for(h=0,j=j0;h<N_-1;++h,j+=3)
   {
    int j1=j+3;
    int j2=j1+3*(N_);
    int j3=j+3*(N_);

    CGL.glBegin();
    vertex3D(vertices_,j);
    vertex3D(vertices_,j1);
    vertex3D(vertices_,j2);
    vertex3D(vertices_,j3);
    CGL.glEnd();
   }         
  }
 }

 // bit 4 of fm selects the center color, bits 0..3 the border colors
 private void drawFace(int f,int fm)
 {
  int i;
  int k0,k1;
  int h0,h1;

  setColor_((fm&0x10)==0?bc_:hc_);
  drawFaceCenter(f);

  for(i=0;i<4;++i,fm>>=1)
  {
   setColor_((fm&1)==0?bc_:hc_);

   k0=(f<<2)+i;
   k1=(f<<2)+(i+1&3);
   // h0 starts at row 0, last column of cell k0 and steps down one row; h1 starts at the last row,
   // column 0 of cell k1 and steps right, so N-1 quads fill the gap between the two quarters.
   h0=(k0*NN_+(N_-1))*3;
   h1=(k1*NN_+(N_-1)*N_)*3;

   for(int h=N_-2;h>=0;--h)
   {
    CGL.glBegin();
    vertex3D(vertices_,h0);
    vertex3D(vertices_,h1);

    h0+=N_*3;
    h1+=3;

    vertex3D(vertices_,h1);
    vertex3D(vertices_,h0);
    CGL.glEnd();
   }
  }
 }

 private void drawFaceCenter(int f)
 {
  CGL.glBegin();

  // Takes the last vertex (row N-1, column N-1) of each of the face's four cells; cell 4f starts
  // at f*NN*12.
  int jv=qsize_-3+(f*NN_*12);

  for(int k=0;k<4;k++,jv+=qsize_)
  {
   vertex3D(vertices_,jv);
  }

  CGL.glEnd();
 }

 private void drawFaceBorders(int f,int k)
 {
  // Draws border k in the base color and borders k+1 and k+3 and the center highlighted; border
  // k+2 is not drawn.
  setColor_(bc_);

  drawFaceBorder(f,k);
  setColor_(hc_);
  drawFaceBorder(f,k+1);
  drawFaceBorder(f,k+3);
  drawFaceCenter(f);
 }

 private void drawFaceBorder(int f,int k)
 {
  int k0=(f<<2)+(k&3);
  int k1=(f<<2)+((k&3)+1&3);

  int h0=(k0*NN_+(N_-1))*3;
  int h1=(k1*NN_+(N_-1)*N_)*3;

  for(int h=N_-2;h>=0;--h)
  {
   CGL.glBegin();
   vertex3D(vertices_,h0);
   vertex3D(vertices_,h1);

   h0+=N_*3;
   h1+=3;

   vertex3D(vertices_,h1);
   vertex3D(vertices_,h0);
   CGL.glEnd();
  }
 }

 private void drawEdge(int k,int em)
 {
  int k0=0;

  setColor_(bc_);
  // Only bit k of em matters, and it highlights the middle cell.
  em=(em&(1<<k))==0?0:1;

  for(int h=N_+N_-2;h>=0;--h)
  {
   if(em!=0&&h==N_-1)
   {
    setColor_(hc_);    
   }

   // Arguments are evaluated left to right, giving pairs (j, 4N-1-j) for j=0..2N-2. With N=3 these
   // are (0,11) through (4,7), and h==N-1 is the pair (2,9).
   drawEdgeCell(k,k0++,N_*4-1-k0+1);

   if(em!=0&&h==N_-1)
   {
    setColor_(bc_);    
   }
  }
 }

 private void drawHalfEdge(int k,int ph)
 {
  setColor_(bc_);

  int j,j1;

  // ph 0 draws cells j=0..N-2 and ph 1 draws cells j=N..2N-2; both end with the middle cell
  // (N-1,3N) in the highlight color, as drawEdge does.
  if(ph==0)
  {
   j=0;
   j1=N_*4-1;
  }
  else
  {
   j=N_;
   j1=N_*3-1;
  }

  for(int h=N_-2;h>=0;--h)
  {
   drawEdgeCell(k,j++,j1--);
  }

  setColor_(hc_);
  drawEdgeCell(k,N_-1,3*N_);
 }

 private void drawEdgeCell(int k,int h0,int h1)
 {
  CGL.glBegin();
  vertex3D(vertices_,eIndices_[k][h0]);
  vertex3D(vertices_,eIndices_[k][h0+1]);
  vertex3D(vertices_,eIndices_[k][h1-1]);
  vertex3D(vertices_,eIndices_[k][h1]);
  CGL.glEnd();
 }

 private void drawCorner(int k)
 {
  drawPolygon(vIndices_[k]);
 }

 private void vertex3D(double[] v,int j)
 {
  if(shading_)
  {
   // The position itself is sent as the normal.
   CGL.gl_.glNormal3d(v[j],v[j+1],v[j+2]);
  }

  CGL.gl_.glVertex3d(v[j],v[j+1],v[j+2]);
 }

 void drawPolygon(short v[])
 {
  CGL.glBegin();

  // Stops at the -1 sentinel, so each corner is a triangle through the first vertices of its three
  // cells.
  for(int jv=0;v[jv]!=-1;++jv)
  {
   vertex3D(vertices_,v[jv]);
  }

  CGL.glEnd();
 }

 void apply(float[] m)
 {
  apply(m,vertices0_,vertices_);

  double z;
  int k;
  int j;

  em_=vm_=fm_=0;

  // Each loop sums the z of cells' first vertices and picks bit k or its paired bit by the sign;
  // face k uses cells 4k and 4k+2.
  for(j=2,k=0;k<3;++k,j+=qsize_<<2)
  {
   z=vertices_[j]+vertices_[j+(qsize_<<1)];
   fm_|=1<<(z>0?5-k:k);
  }

  for(k=0;k<4;++k)
  {
   z=0;

   for(int jv=0;jv<3;jv++)
   {
    byte jcell=vCells24_[0][k*3+jv];
    z+=vertices_[jcell*qsize_+2];
   }

   vm_|=1<<(z>0?7-k:k);
  }

  for(k=0;k<6;++k)
  {
   z=0;

   for(int jv=0;jv<2;jv++)
   {
    byte jcell=eCells24_[0][k*2+jv];
    z+=vertices_[jcell*qsize_+2];
   }

   em_|=1<<(z>0?11-k:k);
  }
 }

 private void apply(float[] m,double[] v1,double[] v2)
 {
  double x,y,z;
  for(int h=0;h<v1.length;h+=3)
  {
   x=v1[h];y=v1[h+1];z=v1[h+2];
   // m is read as a 3x4 transform with columns at 0, 3 and 6 and the translation at 9..11.
   v2[h]=m[0]*x+m[3]*y+m[6]*z+m[9];
   v2[h+1]=m[1]*x+m[4]*y+m[7]*z+m[10];
   v2[h+2]=m[2]*x+m[5]*y+m[8]*z+m[11];
  }
 }

 void draw(byte[] piece_colors,int upp,int ci)
 {
  int fm;int vm;int em;int pm;int k;
  int k0;

  setColor_(bc_);
  // For each pair, draws k when bit k of vm is clear and 7-k otherwise; upp==1 flips the low four
  // bits and so the choice.
  vm=upp==1?0xf^vm_:vm_;

  for(k=0;k<4;++k,vm>>=1)
  {
   k0=(vm&1)!=0?7-k:k;
   drawCorner(k0);
  }

  em=upp==1?0x3f^em_:em_;
  // ci<0 disables highlighting; otherwise the table entry holds one bit per edge.
  pm=ci<0?0:sm1_[ci];

  for(k=0;k<6;++k,em>>=1)
  {
   k0=(em&1)!=0?11-k:k;
   drawEdge(k0,pm);
  }

  fm=upp==1?7^fm_:fm_;
  pm=ci<0?0:sm0_[ci];

  for(k=0;k<3;++k,fm>>=1)
  {
   k0=(fm&1)!=0?5-k:k;

   setColor_((pm&(1<<k0))==0?bc_:hc_);
   // Each face reads the five bits of pm that start at 5*k0.
   drawFace(k0,pm>>(k0*5));
   setColor_(bc_);

   for(int i=0;i<4;i++)
   {
    int i0=(k0<<2)+i;
    drawQuarterPiece(i0,piece_colors[i0]);
   }
  }
 }

 void drawHalf(byte[] piece_colors,int upp,int hkdir)
 {
  int fm;int vm;int em;int pm;

  // Unlike draw, this inverts all 32 bits, though only the tested bits matter.
  fm=upp==1?0xffffffff^fm_:fm_;
  vm=upp==1?0xffffffff^vm_:vm_;
  em=upp==1?0xffffffff^em_:em_;
  pm=pm_[hkdir];

  int[] frame_orient={3,1,2,0};
  int h0,h1,h2,h3,h,m1;
  int j0,j1,j2,j3;
  int k0,k1,k2,k3;

  for(h=0;h<4;++h)
  {
   // For each face linked to hkdir, takes cell k0 and its three cyclic neighbours. Over N vertices
   // it moves k3's last column halfway toward k0's last row, and k2's last row halfway toward k1's
   // last column.
   h1=(h0=ffLinks_[hkdir][h])<<2;
   m1=frame_orient[h];
   k0=h1+m1;
   k1=(k0&~3)+((k0+1)&3);
   k2=(k0&~3)+((k0+2)&3);
   k3=(k0&~3)+((k0+3)&3);

   j0=k0*qsize_+qsize_-3;
   j1=k1*qsize_+qsize_-3;
   j2=k2*qsize_+qsize_-3;
   j3=k3*qsize_+qsize_-3;

   for(int jv=N_-1;jv>=0;--jv,j0-=3,j1-=3*N_,j2-=3,j3-=3*N_)
   {
    interpolate_(vertices_,j0,j3,j3);
    interpolate_(vertices_,j1,j2,j2);
   }
  }

  for(h=0;h<24;h++,pm>>=1)
  {
   // A set bit h in pm skips piece h, and so does a set face bit h>>2 in fm.
   if((pm&1)==0&&(fm&(1<<(h>>2)))==0)
   {
    drawQuarterPiece(h,piece_colors[h]);
   }
  }

  setColor_(bc_);

  if((fm&(1<<(h=hkdir)))==0)
  {
   drawFace(h,0);
  }

  for(h=0;h<4;++h)
  {
   setColor_(bc_);

   if((vm&(1<<fvLinks_[hkdir][h]))==0)
   {
    drawCorner(fvLinks_[hkdir][h]);
   }

   if((em&(1<<feLinks_[hkdir][h]))==0)
   {
    drawEdge(feLinks_[hkdir][h],0);
   }

   if((fm&(1<<ffLinks_[hkdir][h]))==0)
   {
    drawFaceBorders(ffLinks_[hkdir][h],frame_orient[h]);
   }

   if((em&(1<<feLinks1_[hkdir][h]))==0)
   {
    drawHalfEdge(feLinks1_[hkdir][h],hkdir<3?0:1);
   }
  }

  // Closes the cut with one polygon of eight vertices, two from each linked face.
  setColor_(sc_);

  CGL.glBegin();

  for(h=3;h>=0;--h)
  {
   h1=(h2=ffLinks_[hkdir][h])<<2;
   h3=frame_orient[h];
   k0=h1+(h3+2&3);
   k1=(k0&~3)+((k0+1)&3);

   j0=k0*qsize_+(NN_-N_)*3;
   j1=k1*qsize_+(N_-1)*3;

   vertex3D(vertices_,j1);
   vertex3D(vertices_,j0);
  }

  CGL.glEnd();
 }

 private static void interpolate_(double[] v1,int i0,int i1,int i2)
 {
  for(int h=0;h<3;++h)
  {
   // i2 may equal i1, as drawHalf passes it, in which case that vertex is overwritten by the
   // midpoint.
   v1[i2+h]=(v1[i0+h]+v1[i1+h])/2;
  }
 }

 private void setColor_(int colorindex)
 {
  if(shading_)
  {
   CGL.setAmbient_(colorindex);
  }
  else
  {
   CGL.setColor_(colorindex);
  }
 }

 /**
  * Prints a table in the form of an array initializer: for each face, the 24-bit complement of the
  * bits of the cells that fCells24_ lists at the twelve hvIndex positions.
  */
 public static void main(String[] args)
 {
  int i;int k;int j;
  int[] hvIndex={0,1,2,3,4,5,8,11,14,15,17,18};
  String s="{";
  int d;
  for(k=0;k<6;++k)
  {
   i=k<<2;
   for(d=0,j=0;j<12;++j)
   {
    d|=1<<fCells24_[i][hvIndex[j]];
   }
   s+="0x"+Integer.toHexString(d^0xffffff)+",";
  }

  s+="}";
  System.out.println(s+";");
 }
}
