/*
 * Builds a piece from 15 points (3 face centers and 12 inset corner points) and completes it to 30
 * by point reflection. It then draws six faces as triangle fans, plus corner triangles and edge
 * quads. Calls must follow the data path: the constructor fills vertices0_, apply0 transforms it
 * into vertices1_ and appends the reflected half, and translate_ shifts the result into vertices_
 * and derives normals_. drawWithShading then reads vertices_. Every index table holds float
 * offsets (point index times 3), and eMask_ decides which corners and edges take the alternate
 * color.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CCuboid0 extends CCubeBase implements CMathConstants 
{
  // 3 face centers and 12 corner points
  private float[] vertices0_ = 
    new float[45];
  private float[] vertices1_ = 
    new float[90];
  private float[] vertices_ = 
    new float[90];
  private float[] normals_ = 
    new float[90];
  
  /**
   * Each face is four triangles around its center. Faces 3, 4 and 5 are the reflections of faces
   * 2, 1 and 0 at offset +45, with their corners listed in reverse order because a point
   * reflection reverses winding.
   */
  private static final short[][][] faceIndices_ = 
  {
    {{ 0, 9,12,-1},{ 0,12,15,-1},{ 0,15,18,-1},{ 0,18, 9,-1}},
    {{ 3,21,24,-1},{ 3,24,27,-1},{ 3,27,30,-1},{ 3,30,21,-1}},
    {{ 6,33,36,-1},{ 6,36,39,-1},{ 6,39,42,-1},{ 6,42,33,-1}},
    {{51,78,87,-1},{51,87,84,-1},{51,84,81,-1},{51,81,78,-1}},
    {{48,66,75,-1},{48,75,72,-1},{48,72,69,-1},{48,69,66,-1}},
    {{45,54,63,-1},{45,63,60,-1},{45,60,57,-1},{45,57,54,-1}}
  };

  /**
   * Each row joins corner points across faces and ends with -1, the terminator draw1_ stops on.
   */
  private static final short[][] edgeIndices_ = 
  {
    {21,30,36,33,-1},{33,42,12, 9,-1},{ 9,18,24,21,-1},{72,75,15,12,-1},
    {84,87,27,24,-1},{60,63,39,36,-1},{18,15,81,84,-1},{42,39,69,72,-1},
    {30,27,57,60,-1},{63,54,66,69,-1},{87,78,54,57,-1},{75,66,78,81,-1}
  };

  private static final short[][] cornerIndices_ = 
  {
    {9,21,33,-1},{60,36,30,-1},{72,12,42,-1},{84,24,18,-1},
    {39,63,69,-1},{27,87,57,-1},{15,75,81,-1},{54,78,66,-1}
  };
  
  CCuboid0(CMatrix3D m,double s)
  {
    init(m,s);
  }

  private void init(CMatrix3D m,double s)
  {    
    // s insets the corner point from (-1,1,1) along x and y, so s=0.1 gives (-0.9,0.9,1). Face
    // centers use orientations 0, 4 and 8, corner points use all twelve orientations, and each is
    // then multiplied by m.
    CVector3D p0 = new CVector3D(-1.+s,1.-s,1.);
    //
    CVector3D dp0 = new CVector3D(0.,0.,1.);
      
    // face centers
    for ( int i=0; i<3; i++ ) {
      CVector3D dv = dp0.mul(getOrientMatrix(i<<2)).mul(m);      
      dv.toFloatArray(vertices0_,i*3);
    }
    
    // corner points
    for ( int i=0; i<12; i++ ) {
      CVector3D dv = p0.mul(getOrientMatrix(i)).mul(m);   
      dv.toFloatArray(vertices0_,9+i*3);
    }
  }
  
  void apply0(float[] m)
  {
    // transforms vertices0_ into the first half of vertices1_,
    // the second half is its point reflection
    CMatrix3_.apply_(m,vertices0_,vertices1_,vertices0_.length);
    //
    int i0 = vertices1_.length/2;
    // A point at offset p has its reflection at p+45, and faceIndices_ relies on this pairing.
    for ( int i=i0-1; i>=0; i-- ) 
    {
      vertices1_[i+i0] = -vertices1_[i];
    }  
  }
  
  /**
   * Adds ofs[off..off+2] to every one of the 30 points.
   */
  void translate_(double[] ofs,int off)
  {
    //IN  ofs[],off
    //OUT vertices_[],normals_[]
    
    int k0 = 0; int k1 = off;
    int i0,j0;
    // Position
    for ( i0 = 0,j0=0; i0<30; i0++,j0+=3 ) {
      for ( k0 = 0; k0<3; k0++ ) {
        vertices_[k0+j0] = (float)(vertices1_[k0+j0] + ofs[k0+k1]);
      }
    }  
    // Normal
    float[] p0 = {
      (vertices_[0]+vertices_[45])*0.5f,
      (vertices_[1]+vertices_[45+1])*0.5f,
      (vertices_[2]+vertices_[45+2])*0.5f
    };
    // p0 is the midpoint of face center 0 and its reflection, which after translation is the
    // offset itself up to rounding. Each normal is the unit direction from p0, so a point at
    // p0+(0,3,4) gets (0,0.6,0.8).
    for ( i0 = 0,j0=0; i0<30; i0++,j0+=3 ) {
      double[] f = { 0., 0., 0. };
      for ( k0 = 0; k0<3; k0++ ) f[k0] = vertices_[k0+j0] - p0[k0];
      double a = Math.sqrt(f[0]*f[0]+f[1]*f[1]+f[2]*f[2]);
      for ( k0 = 0; k0<3; k0++ ) normals_[k0+j0] = 
        (float)(f[k0] / a);
    }  
  }
  
  /**
   * Normalizes the position of the point at float offset VertexId, giving a direction from the
   * origin; for example, (3,0,4) becomes (0.6,0,0.8).
   */
  static void calcVertexNormal_( float[] origin_, 
  	                             float[] vv0, 
  	                             int VertexId, 
  	                             float[] vv1 )
  {
    vv1[0] = vv0[VertexId+0];
    vv1[1] = vv0[VertexId+1];
    vv1[2] = vv0[VertexId+2];
    float a = (float)Math.sqrt(vv1[0]*vv1[0]+vv1[1]*vv1[1]+vv1[2]*vv1[2]);
    vv1[0] /= a;
    vv1[1] /= a;
    vv1[2] /= a;
  }
    
  /**
   * Only the first three offsets are used: the result is (P0-P1)×(P2-P1), normalized. For
   * P0=(0,0,0), P1=(1,0,0) and P2=(0,1,0), the result is (0,0,-1).
   */
  static void calcNormal_( float[] vv, 
  	                       short[] indices, 
  	                       float[] nn)
  {   
    float[] n0 = { 
      vv[indices[0]+0] - vv[indices[1]+0],
      vv[indices[0]+1] - vv[indices[1]+1],
      vv[indices[0]+2] - vv[indices[1]+2]      
    };
    
    float[] n1 = { 
      vv[indices[2]+0] - vv[indices[1]+0],
      vv[indices[2]+1] - vv[indices[1]+1],
      vv[indices[2]+2] - vv[indices[1]+2]
    };
    
    crossProduct(n0,n1,nn);
    //  
    float a = (float)Math.sqrt(nn[0]*nn[0]+nn[1]*nn[1]+nn[2]*nn[2]);
    nn[0] /= a;
    nn[1] /= a;
    nn[2] /= a;
  }

  private static void crossProduct( float[] a, float[] b, float[] c ) 
  {
    c[0] = a[1] * b[2] - a[2] * b[1];
    c[1] = a[2] * b[0] - a[0] * b[2];
    c[2] = a[0] * b[1] - a[1] * b[0];
  }

	void drawWithShading(byte[] colTbl, int vMsk)
	{
		drawWithShading(colTbl,vMsk,0);
	}

	private void setColor_(int j)
	{
    CGL.setAmbient_(j);
	}	

	/**
	 * vMsk is the start index into colTbl for the six face colors, and bit i of dMsk hides face i.
	 * A stored 15 maps to ambient index 0, and any other value c maps to c+4.
	 */
	void drawWithShading(byte[] colTbl, int vMsk, int dMsk)
	{
		int msk = dMsk; int j = vMsk; int i; 
		
		// Face
    for ( i=0; i<6; i++,msk>>=1 ) 
    {
      if ( (msk&1) !=0 ) continue;
      // the low four bits hold the color (C24CubesCube keeps marks above them)
      int cc = colTbl[(j+i)] & 15; 
      cc = cc == 0xf ? 0 : cc + 4;
      draw4_(faceIndices_[i],cc);
    }

    // v
    for ( i=0,msk = eMask_; i<8; i++,msk>>=1 ) 
    {
      int k = (msk&0x1) !=0 ? 2 : 3;
      draw1_(cornerIndices_[i],k);
    }
    // e
    for ( i=0; i<12; i++,msk>>=1 ) 
    {
      // msk is not reset after the corner loop, so edge i tests bit 8+i of eMask_; set bits use
      // color 2, others color 3.
      int k = (msk&0x1) !=0 ? 2 : 3;
      draw1_(edgeIndices_[i],k);
    }       
	}

  /**
   * One normal from the first three points lights the whole polygon, and points are emitted until
   * the -1 terminator, which every row must carry.
   */
  private void draw1_(short[] indices,int j)
  {
    setColor_(j);
    //
    int k = 0;    
    float[] nn = new float[] { 0.0f, 0.0f, 0.0f };
    calcNormal_(vertices_,indices,nn);

    CGL.setNormal_(nn[0],nn[1],nn[2]);
    
    CGL.gl_.glBegin(9); // GL_POLYGON
    while ( indices[k]!=-1 ) {
      int v = indices[k];
      CGL.glVertex_(
        vertices_[v],
        vertices_[v+1],
        vertices_[v+2]
      );
      k += 1;
    }  
    CGL.gl_.glEnd();
  }
    
  /**
   * Each of the four triangles gets its own normal, and only the first three entries of each are
   * read.
   */
  private void draw4_(short[][] indices,int j)
  {
    setColor_(j);
    //
    for ( int ii=0; ii<4; ii++ ) {
    	short[] fv = indices[ii];
      //
      float[] nn = new float[] { 0.0f, 0.0f, 0.0f };
      calcNormal_(vertices_,fv,nn);
      CGL.setNormal_(nn[0],nn[1],nn[2]);
      //
      CGL.gl_.glBegin(9); // GL_POLYGON
      for ( int j1=0; j1<3; j1++ ) {
      	short v = fv[j1];
        CGL.glVertex_(
          vertices_[v],
          vertices_[v+1],
          vertices_[v+2]
        );
      }  
      CGL.gl_.glEnd();
    }      
  } 
  
  /**
   * Bits 0..7 flag corners and bits 8..19 flag edges; setMask sets all 20.
   */
  private int eMask_ = 0;
  
  void clearMask()
  {
    eMask_ = 0;
  }
  
  void setMask()
  {
    eMask_ = 0xfffff;
  }
   
  /**
   * Rebuilds eMask_ from zero. Each face whose bit is set in dMsk flags its four corners via
   * fvLinks_ and its four edges via feLinks_, shifted past the corner bits. Faces that share a
   * corner set the same bit.
   */
  void setFMask(int dMsk)
  {
    int k,j;
  
    // Vertices:Edges
    eMask_ = 0;
    for ( k=0; k<6; k++,dMsk>>=1 ) {
      if ( (dMsk&1) == 0 ) continue;
      for ( j=0; j<4; j++ ) {
        eMask_ |= 1 << fvLinks_[k][j];
      }
      for ( j=0; j<4; j++ ) {
        eMask_ |= 0x100 << feLinks_[k][j];
      }
    }
  }
  
	/**
	 * Prints index rows for edges and corners, taking corner offsets from the second entry of face
	 * triangles. Values below 10 get a leading space so the columns line up.
	 */
	public static void main(String[] args)
	{
  	String t;

    // E-F
    for (int j=0 ; j<12; j++ ) {
			t = "\t{";
    	for (int i=0; i<2; i++ ) {
    		int s0 = efLinks_[j][i];
    		int s1 = efeIndices_[j][i];
    		// Operator precedence makes s1+1&0x3 mean (s1+1)&3, the next triangle of that face,
    		// wrapping from 3 to 0.
    		short s2 = faceIndices_[s0][s1+1&0x3][1];
    		short s3 = faceIndices_[s0][s1][1];
    		//
    		if ( s2 < 10 ) t += " ";
    		t = t + s2;
    		t = t + ",";
    		if ( s3 < 10 ) t += " ";
    		t = t + s3 + ",";
    	}
    	t = t + "-1},//"+j;
    	System.out.println(t);
    }

    // V-F
  	for ( int j=0; j<8; j++ ) { 
  		t = "\t{";
  		for ( int i=0; i<3; i++ ) { 
  			int s0 = vfLinks_[j][i];
  			int s1 = vfvIndices_[j][i];
  			short s2 = faceIndices_[s0][s1][1];
    		//
    		if ( s2 < 10 ) t += " ";
    		t = t + s2;
    		t = t + ",";
  		}
    	t = t + "-1},//"+j;
    	System.out.println(t);
  	}
  	
	}
	
}
