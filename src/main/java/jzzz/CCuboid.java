/*
 * Builds and renders a box-shaped piece held as 50 points in a flat array of 150 floats. init
 * fills vertices_ in three steps: it places unit-cube points through the orientation tables,
 * scales them to half extents, and derives the inset face corners from the scaled corners. Then it
 * transforms all of them by one orientation matrix. apply maps the stored points through a 3x4
 * matrix into a caller's array. The Draw, Paint and Fade methods render such an array as the
 * polygons listed in indices_, picking colors from a table and from bit masks.
 */
package jzzz;

import jgeo.CMatrix3F;
import jgeo.CVector3D;

public class CCuboid extends CCubeBase implements CMathConstants 
{
	/**
	 * These are the full extents as passed to init; setVertices works with half of each.
	 */
	private double length_=0,height_=0,depth_=0;
  // 8 vertices, 6 face centers, 12 edge centers, 6*4 face corners
  private float[] vertices_ = new float[150];
  
  /**
   * Entries are float offsets (point index times 3), not point numbers. First come 8 corner groups
   * of 4: a corner plus three face-corner points. Then 6 face groups of 5, each a face center plus
   * its four corners. Then 12 edge groups of 5, each an edge midpoint plus four face-corner
   * points. That makes 122 entries in all.
   */
  private static final int[] indices_ = 
  {
    0,78,90,102,3,144,105,99,6,132,81,111,9,120,93,87,12,108,141,135,15,96,117,147,18,84,129,123,21,138,114,126,
    24,78,81,84,87,27,90,93,96,99,30,102,105,108,111,33,114,117,120,123,36,126,129,132,135,39,138,141,144,147,
    42,90,99,105,102,45,102,111,81,78,48,78,87,93,90,51,132,129,84,81,54,120,117,96,93,57,144,141,108,105,
    60,87,84,123,120,63,111,108,135,132,66,99,96,147,144,69,141,138,126,135,72,117,114,138,147,75,129,126,114,123
  };

  /**
   * org_typ must be a valid index into mf_, and s sets how far the face corners are inset. The
   * order matters: setFaces reads the already scaled box corners, and the final loop then
   * transforms all 50 points, face corners included, through double and back to float.
   */
  public void init(int org_typ,double length,double height,double depth,double s)
  {
  	// init
  	length_ = length;
  	height_ = height;
  	depth_ = depth;
  	// set shape
  	setVertices(length,height,depth,vertices_);
  	setFaces(s,vertices_);
  	// matrix
    for ( int i=0; i<150; i+=3 ) 
    {
    	CVector3D v = new CVector3D(vertices_[i+0],vertices_[i+1],vertices_[i+2]);
    	v.mul_(mf_[org_typ]);
      vertices_[i+0] = (float)v.x_;
      vertices_[i+1] = (float)v.y_; 
      vertices_[i+2] = (float)v.z_;
    }
  }

	static private void setVertices( double channel_l, double channel_h, double channel_d, float[] vv )
	{		
		// Unit points with coordinates in -1..1 are laid out first, then all 26 are scaled per
		// axis. For length 4, height 2 and depth 6, a unit point (-1,1,1) becomes (-2,1,3).
		float l = (float)channel_l/2.f;
		float h = (float)channel_h/2.f;
		float d = (float)channel_d/2.f;
		
	  CVector3D dp0 = new CVector3D(0.,0.,1.);
	  //
	  CVector3D p0 = new CVector3D(-1.,1.,1.);
	  //
	  CVector3D e0 = new CVector3D(-1.,0.,1.);
	  //
	  CVector3D dv;
	      
	  int j=0;
	  // V
	  for ( int i=0; i<8; i++ ) {
	    // Corner i is the unit corner carried by mv0_[i]. Face centers and edge midpoints below
	    // use mf_ and me0_ the same way and start at float offsets 24 and 42.
	    dv = p0.mul(mv0_[i]);    
	    vv[j++] = (float)dv.x_;
	    vv[j++] = (float)dv.y_; 
	    vv[j++] = (float)dv.z_;
	  }  
	  // F
	  for ( int i=0; i<6; i++ ) {
	    dv = dp0.mul(mf_[i]);  
	    vv[j++] = (float)dv.x_;
	    vv[j++] = (float)dv.y_; 
	    vv[j++] = (float)dv.z_;
	  }
	  // E
	  for ( int i=0; i<12; i++ ) {
	    dv = e0.mul(me0_[i]);  
	    vv[j++] = (float)dv.x_;
	    vv[j++] = (float)dv.y_; 
	    vv[j++] = (float)dv.z_;
	  }  
	  // scale by the half extents
	  j=0;
	  for ( int i=0; i<26; i++ ) {
	    vv[j++] *= l;
	    vv[j++] *= h; 
	    vv[j++] *= d;
	  }       
	}

	private static void setFaces( double channel_s, float[] vv )
	{
		// s*0.5/sqrt(3)
		float s = (float)(channel_s*0.5/1.7320508075688772);
		
	  // The offsets are added after scaling, so the inset does not stretch with the box. Each row
	  // has one zero coordinate, so face i's four offsets lie in a single coordinate plane. With
	  // channel_s 0.2, s is about 0.0577.
	  float[][][] pf0 = {
	    {{s,0,-s},{s,0,s},{-s,0,s},{-s,0,-s}},
	    {{s,-s,0},{-s,-s,0},{-s,s,0},{s,s,0}},
	    {{0,-s,-s},{0,s,-s},{0,s,s},{0,-s,s}},
	    {{0,s,s},{0,s,-s},{0,-s,-s},{0,-s,s}},
	    {{-s,s,0},{-s,-s,0},{s,-s,0},{s,s,0}},
	    {{-s,0,s},{s,0,s},{s,0,-s},{-s,0,-s}}
	  };
	  
	  // face corners follow the 26 vertex/center points
	  for ( int i=0; i<6; i++ ) {
	    // Face i's corners start at point 26+4i; for i=1 that is float offset 90, which matches
	    // the face-1 group in indices_. Corner j is box corner GetFVLink(i,j) plus pf0[i][j].
	    final int i0 = (26+4*i)*3;   
	    int ii=0;
	    for ( int j=0; j<4; j++ ) {
	      final int j0 = 3*GetFVLink(i,j);
	      for ( int k=0; k<3; k++ ) 
	        vv[i0+ii+k] = vv[j0+k] + pf0[i][j][k];
	      ii += 3;
	    }
	  }       
	}
	
  public void Draw(float[] vv,boolean is3d,int[] coltbl,boolean force)
  {
    // Corner and edge pieces share color 7 when force is set and color 6 otherwise, while faces
    // always use their own entries 0..5 with stronger emission.
    final int c = force ? 7 : 6;
    CGL.setAmbient_(coltbl[c]);
    CGL.setEmission_(coltbl[c],0.25);
    
    // Vertices
    for ( int i=0; i<8; i++ ) 
    {
      drawVertex_(vv,i);
    }
    
    // Edges
    for ( int i=0; i<12; i++ ) 
    {
      drawEdge_(vv,i);
    }
    
    // Faces
    for ( int i=0; i<6; i++ ) 
    {
      CGL.setAmbient_(coltbl[i]);
      CGL.setEmission_(coltbl[i],0.5);
      drawFace_(vv,i);
    }
  }

  /**
   * Bits 0..7 of f pick corners and bits 8..19 pick edges, and a set bit switches from coltbl[6]
   * to coltbl[7]. For example, f=0x101 highlights corner 0 and edge 0.
   */
  public void Paint(float[] vv,boolean is3d,int[] coltbl,int f)
  {
    // Vertices
    for ( int i=0,j=6,k=1; i<8; i++,k<<=1 ) {
      CGL.setColor_(coltbl[((f&k)!=0) ? j+0x1 : j]);
      paintVertex_(vv,i);
    } 
    
    // Edges
    for ( int i=0,j=6,k=0x100; i<12; i++,k<<=1 ) {
      CGL.setColor_(coltbl[((f&k)!=0) ? j+0x1 : j]);
      paintEdge_(vv,i);
    }   
    
    // Faces  
    for ( int i=0; i<6; i++ ) {
      CGL.setColor_(coltbl[i]);
      paintFace_(vv,i);
    }
  }
  
  /**
   * This uses the same masks as Paint, but each face is split into quarters whose colors come from
   * the packed value in coltbl[i].
   */
  void Paint4(float[] vv,boolean is3d,int[] coltbl,int f)
  {
    // Vertices
    for ( int i=0,j=6,k=1; i<8; i++,k<<=1 ) {
      CGL.setColor_(coltbl[((f&k)!=0) ? j+0x1 : j]);
      paintVertex_(vv,i);
    } 
    
    // Edges
    for ( int i=0,j=6,k=0x100; i<12; i++,k<<=1 ) {
      CGL.setColor_(coltbl[((f&k)!=0) ? j+0x1 : j]);
      paintEdge_(vv,i);
    }   
    
    // Faces  
    for ( int i=0; i<6; i++ ) {
      paintFace4_(vv,i,coltbl[i]);
    }
  }
  
  /**
   * The bit layout differs from Paint: bits 0..5 mark faces, bits 6..17 mark edges, and corners
   * are never highlighted. For example, f=0x41 turns face 0 and edge 0 to color 7.
   */
  void Draw(float[] vv,boolean is3d,int[] coltbl,int f)
  {
    // Vertices
    CGL.setAmbient_(coltbl[6]);
    CGL.setEmission_(coltbl[6],0.25);
    
    for ( int i=0; i<8; i++ ) 
    {
      drawVertex_(vv,i);
    }       

    // Edges
    for ( int i=0,j=6,k=64; i<12; i++,k<<=1 ) 
    {
      CGL.setAmbient_(coltbl[((f&k)!=0) ? j+0x1 : j]);
      CGL.setEmission_(coltbl[((f&k)!=0) ? j+0x1 : j],0.25);
      //
      drawEdge_(vv,i);
    }   
    
    // Faces  
    for ( int i=0,j=1,k=(f&j); i<6; i++,j<<=1,k=(f&j) )
    {
      // k is recomputed after j shifts in the loop update, so it always tests bit i of f.
      CGL.setAmbient_(coltbl[k!=0 ? 7 : i]);
      CGL.setEmission_(coltbl[k!=0 ? 7 : i],0.5);
      //
      drawFace_(vv,i);
    }    
  }

  /**
   * The masks match Draw; alpha is passed with each ambient color and also scales each emission
   * factor, so 0.5 becomes 0.25 at alpha 0.5.
   */
  void DrawFade(float[] vv,boolean is3d,int[] coltbl,float alpha,int f)
  {
    // Vertices
    CGL.setAmbient_(coltbl[6],alpha);
    CGL.setEmission_(coltbl[6],0.25*alpha);
    
    for ( int i=0; i<8; i++ ) 
    {
      drawVertex_(vv,i);
    }       

    // Edges
    for ( int i=0,j=6,k=64; i<12; i++,k<<=1 ) 
    {
      CGL.setAmbient_(coltbl[((f&k)!=0) ? j+0x1 : j],alpha);
      CGL.setEmission_(coltbl[((f&k)!=0) ? j+0x1 : j],0.25*alpha);
      //
      drawEdge_(vv,i);
    }   

    // Faces  
    for ( int i=0,j=1,k=(f&j); i<6; i++,j<<=1,k=(f&j) )
    {
      CGL.setAmbient_(coltbl[k!=0 ? 7 : i],alpha);
      CGL.setEmission_(coltbl[k!=0 ? 7 : i],0.5*alpha);
      //
      drawFace_(vv,i);
    }    
  }
  
  /**
   * This is the flat-color counterpart of the int-mask Draw, with the same bit layout.
   */
  void Paint2(float[] vv,boolean is3d,int[] coltbl,int f)
  {
    // Vertices
    CGL.setColor_(coltbl[6]);
    //
    for ( int i=0; i<8; i++ ) 
    {
      paintVertex_(vv,i);
    } 
    
    // Edges
    for ( int i=0,j=6,k=64; i<12; i++,k<<=1 ) 
    {
      CGL.setColor_(coltbl[((f&k)!=0) ? j+0x1 : j]);
      paintEdge_(vv,i);
    }   
    
    // Faces  
    for ( int i=0,j=1; i<6; i++,j<<=1 )
    {
      CGL.setColor_(coltbl[((f&j)!=0) ? 7 : i]);
      paintFace_(vv,i);
    }    
  }  

  /**
   * This is the flat-color counterpart of DrawFade, passing alpha with every color.
   */
  void PaintFade(float[] vv,boolean is3d,int[] coltbl,float alpha,int f)
  {
    // Vertices
    CGL.setColor_(coltbl[6],alpha);
    //
    for ( int i=0; i<8; i++ ) 
    {
      paintVertex_(vv,i);
    } 
    
    // Edges
    for ( int i=0,j=6,k=64; i<12; i++,k<<=1 ) 
    {
      CGL.setColor_(coltbl[((f&k)!=0) ? j+0x1 : j],alpha);
      paintEdge_(vv,i);
    }   
    
    // Faces  
    for ( int i=0,j=1; i<6; i++,j<<=1 )
    {
      CGL.setColor_(coltbl[((f&j)!=0) ? 7 : i],alpha);
      paintFace_(vv,i);
    }    
  }  

  /**
   * Writing back into vertices_ itself works because apply reads each point's three coordinates
   * into locals before overwriting them.
   */
  public void apply_(CMatrix3F m)
  {
    apply(m,vertices_);
  }
    
  public void apply(CMatrix3F m,float[] newVertices)
  {
    for ( int i=0,j=0; i<50; i++,j+=3 )
    {
      final float s0 = vertices_[j+0];
      final float s1 = vertices_[j+1];
      final float s2 = vertices_[j+2];
      // m_ holds a column-major 3x3 in 0..8 followed by a translation in 9..11, so each point
      // becomes M·p + t. newVertices needs room for 150 floats.
      newVertices[j+0] = m.m_[0]*s0 + m.m_[3]*s1 + m.m_[6]*s2 + m.m_[9];
      newVertices[j+1] = m.m_[1]*s0 + m.m_[4]*s1 + m.m_[7]*s2 + m.m_[10];
      newVertices[j+2] = m.m_[2]*s0 + m.m_[5]*s1 + m.m_[8]*s2 + m.m_[11]; 
    } 
  }

  /**
   * Corner f uses the 4 offsets starting at indices_[4f]. Faces start at 32+5f and edges at 62+5f,
   * after the 32 corner entries and 30 face entries. The paint variants use the same groups but
   * call drawPolygon_.
   */
  public static void drawVertex_(float[] vv,int f)
  {
    CGL.drawPolygonWithNorm_(vv,indices_,4*f,4);
  }

  public static void drawFace_(float[] vv,int f)
  {
    CGL.drawPolygonWithNorm_(vv,indices_,32+5*f,5);
  }

  public static void drawEdge_(float[] vv,int f)
  {
    CGL.drawPolygonWithNorm_(vv,indices_,62+5*f,5);
  }

  public static void paintVertex_(float[] vv,int f)
  {
    CGL.drawPolygon_(vv,indices_,4*f,4);
  }

  public static void paintFace_(float[] vv,int f)
  {
    CGL.drawPolygon_(vv,indices_,32+5*f,5);
  }

  public static void paintEdge_(float[] vv,int f)
  {
    CGL.drawPolygon_(vv,indices_,62+5*f,5);
  }

  private static void paintFace4_(float[] vv,int f,int ec)
  {
    // ec packs one value per quarter in successive 4-bit groups; only the low 3 bits of each are
    // used, added to 4. For example, ec=0x3210 gives colors 4, 5, 6 and 7 to quarters 0 to 3.
    int k = 32+5*f;
    // k is reassigned inside the first subscript to the center's float offset, so the next two
    // reads take its y and z.
    CVector3D[] vv0 = new CVector3D[9];
    
    // face center
    vv0[8] = new CVector3D(
      (vv[k=indices_[k+0]+0]),
      (vv[k+1]),
      (vv[k+2])
    );
    
    // face corners
    for ( int i=0; i<4; i++ ) 
    {
      k = indices_[(32+5*f)+1+i];
      vv0[i] = new CVector3D(
        (vv[k]),
        (vv[k+1]),
        (vv[k+2])
      );
    }       
    // edge midpoints
    for ( int i=0; i<4; i++ ) vv0[4+i] = 
      (vv0[i].midPoint(vv0[((i+1)&0x3)]));
    //
    int[][]  ff0 = {
      {8,7,0,4,-1},
      {8,4,1,5,-1},
      {8,5,2,6,-1},
      {8,6,3,7,-1}
    };
    // one 4-bit color per quarter
    for ( int i=0; i<4; i++ ) 
    {
      // Quarter i is the center, the midpoint before corner i, corner i and the midpoint after it,
      // closed by -1. The midpoints use (i+1)&3, so corner 3 pairs with corner 0.
      CGL.setColor_( 4 + (ec&0x7) );
      // 
      CGL.drawPolygon_( vv0, ff0[i] );
      ec >>= 4;
    }
  }
    
	public static void main(String[] args)
	{
	}
	
}
