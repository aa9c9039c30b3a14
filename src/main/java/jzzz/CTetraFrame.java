/*
 * Builds twelve points for the tetrahedron's four faces. setVertices makes one triangle of three
 * points, shifted by depth, and maps it through each face matrix in turn. The three index tables
 * hold slot numbers 0..11 in groups of three or four.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CTetraFrame extends CTetraBase implements CMathConstants {

    /**
     * One matrix per face; setVertices multiplies each triangle point by them in order 0..3.
     */
    static CMatrix3D[] faceMatrices_ = {
            new CMatrix3D(1.6329931618554523, 0.0, 0.0,
                    0.0, 0.9428090415820636, -1.3333333333333333,
                    0.0, 1.3333333333333333, 0.9428090415820636,
                    0.0, 0.2721655269759087, 0.1924500897298753),
            new CMatrix3D(-1.6329931618554523, 0.0, 0.0,
                    0.0, -0.9428090415820636, -1.3333333333333333,
                    0.0, -1.3333333333333333, 0.9428090415820636,
                    0.0, -0.2721655269759087, 0.1924500897298753),
            new CMatrix3D(0.0, 1.6329931618554523, 0.0,
                    0.9428090415820636, 0.0, 1.3333333333333333,
                    1.3333333333333333, 0.0, -0.9428090415820636,
                    0.2721655269759087, 0.0, -0.1924500897298753),
            new CMatrix3D(0.0, -1.6329931618554523, 0.0,
                    -0.9428090415820636, 0.0, 1.3333333333333333,
                    -1.3333333333333333, 0.0, -0.9428090415820636,
                    -0.2721655269759087, 0.0, -0.1924500897298753)
    };
    /**
     * Slots 3i..3i+2 belong to face i, the order in which setVertices fills them.
     */
    static final byte[][] faceIndices_ = {
            {0, 1, 2},
            {3, 4, 5},
            {6, 7, 8},
            {9, 10, 11},
    };
    static final byte[][] vertexIndices_ = {
            {3, 8, 10},
            {0, 11, 7},
            {9, 2, 4},
            {6, 5, 1},
    };
    static final byte[][] edgeIndices_ = {
            {2, 1, 5, 4},
            {0, 2, 9, 11},
            {1, 0, 7, 6},
            {10, 9, 4, 3},
            {6, 8, 3, 5},
            {8, 7, 11, 10},
    };

    static void setVertices(CVector3D[] vv, double depth) {
        CVector3D v0 = new CVector3D(0, 0.5773502691896257, 0);
        // A larger depth moves the first point down in y by depth times 1.7320508075688772; the
        // other two points are its rotations by -120 and -240 degrees about Z.
        v0.y_ -= 1.0 * depth * 1.7320508075688772;
        CVector3D v1 = v0.rotateZ(-2 * Math.PI / 3);
        CVector3D v2 = v0.rotateZ(-4 * Math.PI / 3);
        CVector3D[] vv0 = {v0, v1, v2};
        int j = 0;
        // vv[3i + k] gets triangle point k mapped by face matrix i, so vv needs at least twelve
        // slots.
        for (int i = 0; i < 4; i++) {
            for (int k = 0; k < 3; k++) {
                vv[j++] = vv0[k].mul(faceMatrices_[i]);
            }
        }
    }

    public static void main(String[] args) {
        // Turns on tracing to standard output, then computes the vertices at depth 0.
        CTracer.deb_ = true;
        CTracer.out_ = System.out;
        CVector3D[] vv = new CVector3D[12];
        setVertices(vv, 0);
    }

}
