/*
 * Stores one polygon's vertex references, a colour and a unit vector pointing from the origin
 * toward the vertices' average, and draws it through CGL. Allocate must run before SetVertices,
 * because SetVertices fills exactly numVertices_ slots of the array that Allocate created. With
 * nKind 0, Draw emits the whole polygon as one primitive. Any other nKind chooses a mode from its
 * top four bits. Each mode builds index lists ending in -1 and passes them to Draw_, which emits
 * one primitive per list from the transformed points.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

public class CPolygon implements CPolygonInterface {

  public CPolygonTree GetPolygonTree() { return null; }
  public CPolygon GetPolygon() { return this; }

  CPolygon() {}

  void SetColor( CColor color ) { color_ = color; }

  void SetGrey( double grey ) { SetColor( grey, grey, grey ); }

  void SetColor( double r, double g, double b ) { color_ = new CColor( r, g, b ); }

  void SetVertices( CVector3D[] pVertices ) { SetVertices( pVertices, null ); }

  void SetVertices( CVector3D[] pVertices, CColor color ) { SetVertices( pVertices, color, false ); }

  /**
   * Creates the vertex array with every slot null and sets the count that SetVertices, Draw and
   * the pieces built from it rely on.
   */
  void Allocate( int nVertices ) {
    vertices_ = new CVector3D[ nVertices ];
    if ( vertices_ != null ) {
      for ( int i = 0; i < nVertices; ++ i ) vertices_[i] = null;
      numVertices_ = nVertices;
    }
  }

  /**
   * Vertex references are taken from pVertices, and reversed reads it back to front: with 4
   * vertices, slot 0 gets pVertices[3]. pVertices needs at least numVertices_ entries. The normal
   * is the normalised sum of the vertices, not a cross product. A null colour keeps the current
   * one.
   */
  void SetVertices( CVector3D[] pVertices, CColor color, boolean reversed ) {
    normal_ = new CVector3D( 0, 0, 0 );
    if ( color != null ) color_ = color;
    for ( int i = 0; i < numVertices_; ++ i) {
      vertices_[i] = pVertices[ reversed ? ( numVertices_ - 1 - i ) : i ];
      normal_.add( vertices_[i] );
    }
    normal_.normalize();
  }

  /**
   * Draws the stored vertices untransformed and skips null slots.
   */
  public void Draw() {
    CGL.glBegin();
    if ( color_ != null ) CGL.setColor_( color_.r_, color_.g_, color_.b_ );
    for ( int i = 0; i < numVertices_; ++ i ) {
      int factor = 0;
      if ( vertices_[i] != null ) CGL.glVertex_( (float)vertices_[i].x_, (float)vertices_[i].y_, (float)vertices_[i].z_ );
    }
    CGL.glEnd();
  }

  public void Draw ( CMatrix3D transform ) {
    Draw( transform, 0 );
  }

  public void Draw ( CMatrix3D transform, int nKind ) {
    Draw( transform, color_, nKind );
  }

  public void Draw ( CMatrix3D transform, CColor color ) {
    Draw( transform, color, 0 );
  }

  private static final int[][] indices_5_12_ = {
    {1, 2, 0, -1 },
    {5, 3, 4, -1 },
    {0, 2, 12, -1 },
    {6, 3, 5, -1 },
    {12, 2, 11, -1 },
    {7, 3, 6, -1 },
    {11, 2, 10, -1 },
    {8, 3, 7, -1 },
    {10, 2, 9, -1 },
    {9, 3, 8, -1 },
    {9, 2, 3, -1 },
    {-1 }
  };

  // nKind: the top four bits choose the drawing mode, the lower bits carry its parameters.
  public void Draw( CMatrix3D transform, CColor color, int nKind ) {
    // Mode 0 keeps the current GL colour when color is null and skips null vertices.
    if ( nKind == 0 ) {
      CGL.glBegin();
      if ( color != null ) { CGL.setColor_( color.r_, color.g_, color.b_ ); }
      for ( int i = 0; i < numVertices_; i++ ) {
        int npos = 0;
        if ( vertices_[i] != null ) CGL.glVertex_( transform.apply( vertices_[i] ) );
      }
      CGL.glEnd();
    } else {
      // pPoints has room for 30 transformed vertices plus the slot that mode 3 case 0 fills with a
      // midpoint, so larger polygons are not drawn in these modes. Here color must be non-null.
      if ( numVertices_ > 30 ) return;
      CGL.setColor_( color.r_, color.g_, color.b_ );
      CVector3D[] pPoints = new CVector3D[31];
      {for ( int i = 0; i < numVertices_; ++ i ) pPoints[i] = transform.apply( vertices_[i] );}

      switch ( nKind & 0xf0000000 ) {
        case 0x10000000:
          {
            // The low four bits give nP, the vertex that lies opposite vertex 0 in the split.
            int nP = ( nKind & 0xf );
            // With nP 4 and an even count above 6, nP moves to 4 + (n-4)/2. For 8 vertices nP is
            // 6, and the two calls cover vertices 0..2 with 5..7, then 2..6.
            if ( nP == 4 && ( numVertices_ > 6 ) && ( ( numVertices_ & 1 ) == 0 ) ) {
              nP += ( numVertices_ - nP ) >> 1;
              DrawBittenTrapezoid( pPoints, 0, 1, 2, nP, numVertices_ - 1 );
              DrawBittenTrapezoid( pPoints, nP, 2, 3, 4, nP - 1 );
              break;
            }
            {
              // Triangles are cut from two ends at once, at vertex 0 and at vertex nP. nUp counts
              // the vertices 1..nP-1 and nLow counts those after nP. Each pass cuts a triangle at
              // each end and moves both ends along the longer side, using two of its vertices.
              // Example with 6 vertices and nP 3: the triangles are {0,1,5} and {3,4,2}, both
              // counts are 2, and the final piece is the quad {1,2,4,5}.
              int nDiv = numVertices_;
              int[][] indices = {
                { 0, 1, numVertices_ - 1, -1 },
                { nP, nP + 1, nP - 1, -1 },
              };
              int nUp = nP - 1;
              int nLow = nDiv - 1 - nP;
              for ( ;; ) {
                Draw_( pPoints, indices[0] );
                Draw_( pPoints, indices[1] );
                if ( ( nUp > nLow ? nUp : nLow ) <= 2 ) break;
                if ( nUp > nLow ) {
                  indices[0][0] = indices[0][1];
                  ++ indices[0][1];
                  indices[1][0] = indices[1][2];
                  -- indices[1][2];
                  nUp -= 2;
                } else {
                  indices[0][0] = indices[0][2];
                  -- indices[0][2];
                  indices[1][0] = indices[1][1];
                  ++ indices[1][1];
                  nLow -= 2;
                }
              }
              // The leftover middle is a triangle or a quad, depending on which sides still have
              // two vertices.
              if ( nUp == 2 || nLow == 2 ) {
                int[] pTyp = new int[5];
                int j = 0;
                pTyp[j++] = indices[0][1];
                if ( nUp == 2 ) pTyp[j++] = indices[1][2];
                pTyp[j++] = indices[1][1];
                if ( nLow == 2 ) pTyp[j++] = indices[0][2];
                pTyp[j] = -1;
                Draw_( pPoints, pTyp );
              }
            }
          }
          break;
        case 0x20000000:
          if ( ( nKind & 0xf000 ) != 0 ) {
            DrawStar( pPoints, nKind );
            break;
          }
          {
            // Fills the polygon from vertex 0 with a zigzag. Each list reuses the previous far
            // edge. For 6 vertices the pieces are {1,5,0}, then {2,4,5,1}, then {3,4,2}, where the
            // two indices have met and the quad shrinks to a triangle.
            int i, nPoni = ( numVertices_ >> 1 ) - 1;
            int[] ind = { 1, numVertices_ - 1, 0, -1, -1 };
            for ( i = nPoni; i >= 0; --i ) {
              Draw_( pPoints, ind );
              ind[2] = ind[1];
              ind[3] = ind[0];
              ++ ind[0];
              -- ind[1];
              if ( ind[0] == ind[1] ) {
                ind[1] = ind[2];
                ind[2] = ind[3];
                ind[3] = -1;
              }
            }
          }
          break;
        case 0x30000000:
          switch ( ( nKind >> 25 ) & 0x7 ) {
            // Bits 25-27 choose the layout. In case 0, the midpoint of the closing edge is stored
            // in the spare slot, and every edge forms a triangle with that midpoint.
            case 0:
              pPoints[numVertices_] = pPoints[numVertices_-1].midPoint( pPoints[0] );
              DrawTrianglesAround( pPoints );
              break;
            // A fan of triangles {i, i+1, 0} from vertex 0, for i from 1 to n-2.
            case 1:
              {
                int i;
                int[] ind = {0, 0, 0, -1};
                ind[0] = 1;
                ind[1] = 2;
                for ( i = 0; ind[1] < numVertices_; ++ i ) {
                  Draw_( pPoints, ind );
                  ++ ind[0];
                  ++ ind[1];
                }
              }
              break;
            default:
              DrawAround( nKind, pPoints );
              break;
          }
          break;
      }
    }
  }

  /**
   * dragN, 2 to 7 here, is the number of 5-bit vertex indices read from the low bits of nKind,
   * lowest first. That inner polygon is drawn first. Then each gap between consecutive indices,
   * with the last wrapping to the first, is filled by DrawSymmetry.
   */
  private void DrawAround( int nKind, CVector3D pPoints[] ) {
    int dragN = ( nKind >> 25 ) & 0x7;
    int[] ind = new int[8];
    ind[dragN] = -1;
    for ( int i = 0; i < dragN; ++ i ) { ind[i] = ( nKind & 0x1f ); nKind >>= 5; }
    Draw_( pPoints, ind );
    for ( int i = 0; i < dragN; ++ i ) {
      DrawSymmetry( pPoints, ind[(i+1)%dragN], ind[i] );
    }
  }

  private void DrawTrianglesAround( CVector3D pPoints[] ) {
    int i;
    int[] ind = { 0, 0, numVertices_, -1 };
    ind[0] = 0;
    ind[1] = 1;
    for ( i = 0; ind[1] < numVertices_; ++ i ) {
      Draw_( pPoints, ind );
      ++ ind[0];
      ++ ind[1];
    }
  }

  /**
   * The fields are nPoni (bits 12-15), n (bits 8-11), offset (bits 4-7) and star0 (bits 0-3). The
   * inner polygon takes one vertex per point, or the middle pair when n is even, stepping by
   * offset+n. With 12 vertices, nPoni 4, n 1, offset 2 and star0 0, it is {0,3,6,9}, and
   * DrawSymmetry then fills {3,0,1,2}, {6,3,4,5} and the rest. ind holds 10 indices plus the -1
   * terminator.
   */
  private void DrawStar( CVector3D pPoints[], int nKind ) {
    int i, nPoni, offset, star0, n, nDiv;
    nPoni = ( nKind >> 12 ) & 0xf;
    n = ( nKind >> 8 ) & 0xf;
    offset = ( nKind >> 4 ) & 0xf;
    star0 = nKind & 0xf;
    nDiv = ( star0 + n ) % numVertices_;
    int[] ind = new int[11];
    int j = 0;
    if ( ( n & 1 ) == 0 ) {
      int nMid = star0 + ( n >> 1 ) - 1;
      for ( int ni = 0; ni < nPoni; ++ ni ) {
        ind[j++] = nMid;
        ind[j++] = nMid + 1;
        nMid = ( nMid + ( offset + n ) ) % numVertices_;
      }
    } else {
      int nMid = star0 + ( n >> 1 );
      for ( int ni = 0; ni < nPoni; ++ ni ) {
        ind[j++] = nMid;
        nMid = ( nMid + ( offset + n ) ) % numVertices_;
      }
    }
    ind[j] = -1;
    Draw_( pPoints, ind );
    int nCenter = ( offset >> 1 ) + ( offset & 1 ) + ( ( n - 1 ) >> 1 );
    int nM0 = ( ( ( n & 1 ) == 0 ) ? ( star0 + ( n >> 1 ) ) : star0 + ( n >> 1 ) ) % numVertices_;
    int n1 = ( nM0 + ( offset + 1 ) + ( ( n - 1 ) & ~1 ) ) % numVertices_;
    for ( i = 0; i < nPoni; ++ i ) {
      int m0 = ( nM0 + i * ( offset + n ) ) % numVertices_;
      DrawSymmetry( pPoints, ( n1 + i * ( offset + n ) ) % numVertices_, m0 );
    }
  }

  /**
   * Fills the N vertices from n1 forward to n0, wrapping past the end, with quads {n0, n1, n1+1,
   * n0-1} that move inward. When N is odd, the last piece is a triangle. For n1 0 and n0 4, N is
   * 5, giving the quad {4,0,1,3} and then the triangle {3,1,2}.
   */
  private void DrawSymmetry( CVector3D[] pPoints, int n0, int n1 ) {
    int N = n0 - n1 + 1;
    if ( N < 0 )
      N += numVertices_;
    int[] ind = { 0, 0, 0, 0, -1 };
    ind[0] = n0;
    ind[1] = n1;
    int n = ( ( N - 1 ) >> 1 ) - 1;
    for ( ;; ) {
      ind[2] = ( ind[1] == numVertices_-1 ) ? 0 : ind[1] + 1;
      if ( n == 0 && ( N & 1 ) != 0 )
        ind[3] = -1;
      else
        ind[3] = ( ind[0] == 0 ) ? numVertices_-1 : ind[0] - 1;
      Draw_( pPoints, ind );
      if ( n <= 0 )
        break;
      ind[0] = ind[3];
      ind[1] = ind[2];
      -- n;
    }
  }

  /**
   * Triangles are cut inward from both ends of the run n5..n6 until the two ends meet, then one
   * triangle or quad closes the middle against n1 and n2. For 8 vertices, the first call draws
   * {0,1,7}, then {7,2,6}, then {1,2,7}.
   */
  private void DrawBittenTrapezoid( CVector3D[] pPoints, int n0, int n1, int n2, int n5, int n6 ) {
    int[][] ind = {
      { n0, n1, n6, -1 },
      { n5 + 1, n2, n5, -1 },
    };
    for ( ;; ) {
      Draw_( pPoints, ind[0] );
      Draw_( pPoints, ind[1] );
      if ( ( ind[0][2] - ind[1][0] ) < 2 ) break;
      ind[0][0] = ind[0][2];
      -- ind[0][2];
      ind[1][2] = ind[1][0];
      ++ ind[1][0];
    }
    int j = 0;
    int[] ind1 = new int[5];
    ind1[j++] = ind[0][1];
    ind1[j++] = ind[1][1];
    ind1[j++] = ind[1][0];
    if ( ind[0][2] != ind[1][0] ) { ind1[j++] = ind[0][2]; }
    ind1[j] = -1;
    Draw_( pPoints, ind1 );
  }

  /**
   * Each list must end with a negative entry, and its indices must refer to filled slots of
   * pPoints.
   */
  private static void Draw_( CVector3D[] pPoints, final int[] ind ) {
    CGL.glBegin();
    for ( int j = 0; ind[j] >= 0; ++ j ) {
      int k = ind[j];
      CGL.glVertex_( (float)pPoints[k].x_, (float)pPoints[k].y_, (float)pPoints[k].z_ );
    }
    CGL.glEnd();
  }

  int numVertices_ = 0;
  CVector3D normal_ = null;
  CVector3D[] vertices_ = null;
  CColor color_ = new CColor();
}
