/*
 * Shared drawing and type-lookup calls for a single polygon or a tree of them.
 */
package jzzz;

import jgeo.CMatrix3D;

interface CPolygonInterface {
  CPolygonTree GetPolygonTree();
  CPolygon GetPolygon();
  void Draw( CMatrix3D transform );
  void Draw( CMatrix3D transform, int nKind );
}
