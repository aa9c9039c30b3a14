/*
 * Builds the 24 corner points of an octahedron frame. One base triangle of three corners is shrunk
 * by a frame ratio and then mapped onto each of the eight faces by a per-face matrix. The index
 * tables group those 24 points by face, by octahedron vertex and by edge, and corner i of face s
 * lands at index 3s+i.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

// COctaFrame
//
class COctaFrame extends COctaBase {
    /**
     * One matrix per face, applied in face order 0 to 7 by setVertices.
     */
    final  static  CMatrix3D []faceMatrices_= {
        new CMatrix3D(-1.4142135623730951,0.0,0.0,0.0,-0.8164965809277259,1.1547005383792517,0.0,1.1547005383792517,0.8164965809277259,0.0,0.47140452079103173,0.3333333333333333),
        new CMatrix3D(0.0,1.4142135623730951,0.0,-0.8164965809277259,0.0,1.1547005383792517,1.1547005383792517,0.0,0.8164965809277259,0.47140452079103173,0.0,0.3333333333333333),
        new CMatrix3D(1.4142135623730951,0.0,0.0,0.0,0.8164965809277259,1.1547005383792517,0.0,-1.1547005383792517,0.8164965809277259,0.0,-0.47140452079103173,0.3333333333333333),
        new CMatrix3D(0.0,-1.4142135623730951,0.0,0.8164965809277259,0.0,1.1547005383792517,-1.1547005383792517,0.0,0.8164965809277259,-0.47140452079103173,0.0,0.3333333333333333),
        new CMatrix3D(0.0,-1.4142135623730951,0.0,-0.8164965809277259,0.0,-1.1547005383792517,1.1547005383792517,0.0,-0.8164965809277259,0.47140452079103173,0.0,-0.3333333333333333),
        new CMatrix3D(1.4142135623730951,0.0,0.0,0.0,-0.8164965809277259,-1.1547005383792517,0.0,1.1547005383792517,-0.8164965809277259,0.0,0.47140452079103173,-0.3333333333333333),
        new CMatrix3D(0.0,1.4142135623730951,0.0,0.8164965809277259,0.0,-1.1547005383792517,-1.1547005383792517,0.0,-0.8164965809277259,-0.47140452079103173,0.0,-0.3333333333333333),
        new CMatrix3D(-1.4142135623730951,0.0,0.0,0.0,0.8164965809277259,-1.1547005383792517,0.0,-1.1547005383792517,-0.8164965809277259,0.0,-0.47140452079103173,-0.3333333333333333)
    };

    /**
     * Face s owns entries 3s, 3s+1 and 3s+2 of the 24-entry vertex array.
     */
    final  static  byte [][] faceIndices_={
         { 0, 1, 2 },
         { 3, 4, 5 },
         { 6, 7, 8 },
         { 9, 10, 11 },
         { 12, 13, 14 },
         { 15, 16, 17 },
         { 18, 19, 20 },
         { 21, 22, 23 }
    };

    /**
     * Six rows of four entries from the 24-point array, one row per octahedron vertex.
     */
    final  static  byte [][] vertexIndices_={
         { 0, 3, 6, 9 },
         { 1, 11, 19, 17 },
         { 4, 2, 16, 14 },
         { 22, 20, 10, 8 },
         { 13, 23, 7, 5 },
         { 21, 12, 15, 18 }
    };

    /**
     * Twelve rows of four entries from the 24-point array, one row per edge; e.g. row 0 joins
     * points 9, 11, 1 and 0, taken from faces 3 and 0.
     */
    final  static  byte [][] edgeIndices_={
         { 9, 11, 1, 0 },
         { 0, 2, 4, 3 },
         { 3, 5, 7, 6 },
         { 6, 8, 10, 9 },
         { 17, 16, 2, 1 },
         { 14, 13, 5, 4 },
         { 11, 10, 20, 19 },
         { 8, 7, 23, 22 },
         { 12, 14, 16, 15 },
         { 15, 17, 19, 18 },
         { 18, 20, 22, 21 },
         { 21, 23, 13, 12 }
    };

    /**
     * vertices needs at least 24 slots; each face matrix, applied to the three base corners, fills
     * three consecutive slots.
     */
    static void setVertices( CVector3D []vertices, double dFrameRatio )
    {
        CVector3D  vTop= new CVector3D( 0., 0.5773502691896257, 0. );
        // A ratio of 0 leaves the top corner at y 0.5773...; a ratio of 0.1 moves it down to about
        // 0.4041.
        vTop.y_ -= 1.*dFrameRatio*1.7320508075688772;
        // The other two base corners are vTop turned about the Z axis.
        CVector3D  v120= vTop.rotateZ(-2.0943951023931953);
        CVector3D  v240= vTop.rotateZ(-4.1887902047863905);
        CVector3D  v[]= new CVector3D[3];
        v[0]= vTop;
        v[1]= v120;
        v[2]= v240;

        // r runs from 0 to 23, so corner i of face s lands at index 3s+i.
        for( int s= 0, r= 0; s < 8; ++s )
           for( int i= 0; i < 3; ++i, ++r )
               vertices[r]= v[i].mul(faceMatrices_[s]);
        // Prints the 24 points three to a line through CTracer.
        String strTemp= "";
        for( int s= 0; s < 8*3; s += 3 )
           strTemp += vertices[s+0] + " , " + vertices[s+1] + " , "
                      + vertices[s+2] + " , \n";
        CTracer.println( strTemp );
    }

    public static void  main( String argv[] )
    {
        // Turns on tracing to standard output and sizes an array for setVertices.
        CTracer.deb_= true;
        CTracer.out_= System.out;

        CVector3D []v= new CVector3D[24];
    }
}
