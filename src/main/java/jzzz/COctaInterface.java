/*
 * Fixed incidence tables and coordinates for an octahedron with 8 triangular faces, 6 vertices and
 * 12 edges. The link tables map each face, vertex or edge to the elements of each kind that touch
 * it. The vector arrays give the vertex positions, plus face centres and edge midpoints derived
 * from them. Being interface fields, they are all static and final and shared by every
 * implementing class.
 */
package jzzz;

import jgeo.CVector3D;

// Octahedron related constants
//
public interface COctaInterface extends CMathConstants {

   //
   // triangular-face  =<  f [0..7]
   // vertex           -   v [0..5]
   // square-face      =   e [0..11]
   //
    final  static int fvLinks_[][]= {
           {0,1,2,0,1,2}, {0,2,4,0,2,4}, {0,4,3,0,4,3}, {0,3,1,0,3,1},
           {5,4,2,5,4,2}, {5,2,1,5,2,1}, {5,1,3,5,1,3}, {5,3,4,5,3,4}
    };

    /**
     * Entry i is the face across edge feLinks_[f][i]; e.g. face 0 meets face 5 across edge 4,
     * which joins vertices 1 and 2.
     */
    final  static int ffLinks_[][]= {
           {5,1,3,5,1,3}, {4,2,0,4,2,0}, {7,3,1,7,3,1}, {6,0,2,6,0,2},
           {1,5,7,1,5,7}, {0,6,4,0,6,4}, {3,7,5,3,7,5}, {2,4,6,2,4,6}
    };

    /**
     * Entry i is the edge opposite vertex fvLinks_[f][i]; e.g. for face 0, vertex 0 faces edge 4
     * and vertex 2 faces edge 0.
     */
    final  static int feLinks_[][]= {
           {4,1,0,4,1,0}, {5,2,1,5,2,1}, {7,3,2,7,3,2}, {6,0,3,6,0,3},
           {5,8,11,5,8,11}, {4,9,8,4,9,8}, {6,10,9,6,10,9}, {7,11,10,7,11,10}
    };

    /**
     * Row v lists the four faces around vertex v, repeated once; e.g. vertex 0 lies on faces 0 to
     * 3.
     */
    final  static int vfLinks_[][]= {
           {0,1,2,3,0,1,2,3}, {0,3,6,5,0,3,6,5}, {1,0,5,4,1,0,5,4},
           {7,6,3,2,7,6,3,2}, {4,7,2,1,4,7,2,1}, {7,4,5,6,7,4,5,6}
    };

    /**
     * Row v lists the four vertices joined to v, repeated once; e.g. vertex 0 is joined to 1, 2, 4
     * and 3.
     */
    final  static int vvLinks_[][]= {
           { 1, 2, 4, 3, 1, 2, 4, 3 }, { 2, 0, 3, 5, 2, 0, 3, 5 },
           { 4, 0, 1, 5, 4, 0, 1, 5 }, { 4, 5, 1, 0, 4, 5, 1, 0 },
           { 2, 5, 3, 0, 2, 5, 3, 0 }, { 3, 4, 2, 1, 3, 4, 2, 1 }
    };

    // edge indices for vertices
    final  static int  veLinks0_[][]= {
           {0,1,2,3,0,1,2,3}, {4,0,6,9,4,0,6,9}, {5,1,4,8,5,1,4,8},
           {7,10,6,3,7,10,6,3}, {5,11,7,2,5,11,7,2}, {10,11,8,9,10,11,8,9}
    };

    // edge indices for vertices
    final  static int  veLinks1_[][]= {
           {4,5,7,6,4,5,7,6}, {1,3,10,8,1,3,10,8}, {2,0,9,11,2,0,9,11},
           {11,9,0,2,11,9,0,2}, {8,10,3,1,8,10,3,1}, {7,5,4,6,7,5,4,6}
    };

    /**
     * Row e names the two faces on edge e, with the first repeated; e.g. edge 0 lies between faces
     * 3 and 0.
     */
    final  static int efLinks_[][]= {
           {3, 0, 3}, {0, 1, 0}, {1, 2, 1}, {2, 3, 2},
           {5, 0, 5}, {4, 1, 4}, {3, 6, 3}, {2, 7, 2},
           {4, 5, 4}, {5, 6, 5}, {6, 7, 6}, {7, 4, 7}
    };

    /**
     * Row e names the two vertices of edge e, with the first repeated; eVectors_[e] is the
     * midpoint of the same pair.
     */
    final  static int evLinks_[][]= {
           {0, 1, 0}, {0, 2, 0}, {0, 4, 0}, {0, 3, 0},
           {1, 2, 1}, {2, 4, 2}, {1, 3, 1}, {3, 4, 3},
           {5, 2, 5}, {5, 1, 5}, {5, 3, 5}, {5, 4, 5}
    };

    /**
     * Unit vectors: vertices 0 and 5 lie on the Z axis, and the other four lie in the XY plane.
     */
    final  CVector3D vVectors_[]= {
            new CVector3D( 0.000000000000000e+0, 0.000000000000000e+0, 1.000000000000000e+0    ), // 0 
            new CVector3D(-7.071067811865475e-1, 7.071067811865475e-1, 0.000000000000000e+0    ), // 1 
            new CVector3D( 7.071067811865475e-1, 7.071067811865475e-1, 0.000000000000000e+0    ), // 2 
            new CVector3D(-7.071067811865475e-1,-7.071067811865475e-1, 0.000000000000000e+0    ), // 3 
            new CVector3D( 7.071067811865475e-1,-7.071067811865475e-1, 0.000000000000000e+0    ), // 4 
            new CVector3D( 0.000000000000000e+0, 0.000000000000000e+0,-1.000000000000000e+0    )  // 5 
    };

    /**
     * Each face centre is the mean of its three vertices, using the same vertex sets as fvLinks_;
     * e.g. face 0 comes to about (0, 0.4714, 0.3333).
     */
    final  CVector3D fVectors_[]= {
             // 0
             vVectors_[0].add(vVectors_[1]).add(vVectors_[2]).mul(1./3.),
             // 1
             vVectors_[0].add(vVectors_[2]).add(vVectors_[4]).mul(1./3.),
             // 2
             vVectors_[0].add(vVectors_[4]).add(vVectors_[3]).mul(1./3.),
             // 3
             vVectors_[0].add(vVectors_[3]).add(vVectors_[1]).mul(1./3.),
             // 4
             vVectors_[4].add(vVectors_[2]).add(vVectors_[5]).mul(1./3.),
             // 5
             vVectors_[2].add(vVectors_[1]).add(vVectors_[5]).mul(1./3.),
             // 6
             vVectors_[1].add(vVectors_[3]).add(vVectors_[5]).mul(1./3.),
             // 7
             vVectors_[3].add(vVectors_[4]).add(vVectors_[5]).mul(1./3.)
    };

    /**
     * Each edge midpoint is half the sum of the two vertices listed in evLinks_; e.g. edge 0 comes
     * to about (-0.3536, 0.3536, 0.5).
     */
    final  CVector3D eVectors_[]= {
             // 0
             vVectors_[0].add(vVectors_[1]).mul(0.5),
             // 1
             vVectors_[0].add(vVectors_[2]).mul(0.5),
             // 2
             vVectors_[0].add(vVectors_[4]).mul(0.5),
             // 3
             vVectors_[0].add(vVectors_[3]).mul(0.5),
             // 4
             vVectors_[1].add(vVectors_[2]).mul(0.5),
             // 5
             vVectors_[2].add(vVectors_[4]).mul(0.5),
             // 6
             vVectors_[1].add(vVectors_[3]).mul(0.5),
             // 7
             vVectors_[3].add(vVectors_[4]).mul(0.5),
             // 8
             vVectors_[2].add(vVectors_[5]).mul(0.5),
             // 9
             vVectors_[1].add(vVectors_[5]).mul(0.5),
            // 10
             vVectors_[3].add(vVectors_[5]).mul(0.5),
            // 11
             vVectors_[4].add(vVectors_[5]).mul(0.5)
    };
}
