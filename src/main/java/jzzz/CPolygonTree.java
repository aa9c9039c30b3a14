/*
 * Holds an array of child polygons or nested trees and draws every child with the same transform
 * and nKind. GetPolygonTree and GetPolygon tell a tree from a leaf without a cast. Allocate clears
 * the array and then calls AppendPolygons. AppendPolygons grows the array by copying the existing
 * children. When nVertices is non-zero, it fills the new slots with polygons of that vertex count.
 */
package jzzz;

import jgeo.CMatrix3D;

class CPolygonTree implements CPolygonInterface
{
  public int numPolygons_ = 0;
  public CPolygonInterface[] polygons_ = null;
  public boolean delete_ = false;
  public CPolygonTree GetPolygonTree() { return this; }
  public CPolygon GetPolygon() { return null; }
  public void Allocate( int nPolygons ) {  Allocate( nPolygons, 0 ); }

  void Allocate( int nPolygons, int nVertices )
  {
    polygons_ = null;
    numPolygons_ = 0;
    AppendPolygons( nPolygons, nVertices );
  }

  void AppendPolygons( int nPolygons, int nVertices )
  {
    // A count of zero or less leaves the array and the count unchanged.
    if ( nPolygons <= 0 ) return;
    CPolygonInterface[] polygons = new CPolygonInterface[ numPolygons_ + nPolygons ];
    if ( polygons != null  ) {
      for ( int i = 0; i < numPolygons_; ++ i ) {
        polygons[i] = polygons_[i];
      }
      polygons_ = polygons;
    }
    if ( polygons_ != null )
    {
      int i;
      for ( i = 0; i < nPolygons; ++ i )
        polygons_[numPolygons_+i] = null;
      if ( nVertices != 0)
        for ( i = 0; i < nPolygons; ++ i )
        {
          polygons_[numPolygons_+i] = new CPolygon();
          polygons_[numPolygons_+i].GetPolygon().Allocate( nVertices );
        }
        // The count grows whether or not the slots were filled. Draw visits every slot up to this
        // count, so null slots must be assigned before drawing.
        numPolygons_ += nPolygons;
    }
  }

  public void Draw( CMatrix3D transform ) {
     Draw( transform, 0 );
  }

  public void Draw( CMatrix3D transform, int nKind )
    {
      for ( int i = 0; i < numPolygons_; ++ i ) {
        polygons_[i].Draw( transform, nKind );
      }
    }
  }
