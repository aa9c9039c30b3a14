/*
 * Triangular face for the tetrahedron, behaving exactly as CTriangularFace does.
 */
package jzzz;

public class CTetraFace extends CTriangularFace {

    public CTetraFace(CGlObj glObj) {
        super(glObj);
    }

}
