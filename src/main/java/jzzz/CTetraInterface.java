package jzzz;

import jgeo.CVector3D;

public interface CTetraInterface {

    /**
     * Twice asin(1/sqrt 3), which is the tetrahedral bond angle of about 109.47 degrees.
     */
    double ff_angle_ = 2.0 * Math.asin(1.0/Math.sqrt(3.0));
    double z_ = Math.sqrt(3) / 2 * Math.cos(ff_angle_ * .5);
    double radius_ = Math.sqrt(1 + z_ * z_);

    // ff(f) - neighbor faces of f-th face
    int[][] ffLinks_ = {
            {1, 3, 2, 1, 3, 2}, // 0
            {0, 2, 3, 0, 2, 3}, // 1
            {3, 1, 0, 3, 1, 0}, // 2
            {2, 0, 1, 2, 0, 1}, // 3
    };

    // fe(f) - S edges for f-th facet
    int[][] feLinks_ = {
            {0, 1, 2, 0, 1, 2}, // 0
            {0, 4, 3, 0, 4, 3}, // 1
            {5, 4, 2, 5, 4, 2}, // 2
            {5, 1, 3, 5, 1, 3}, // 3
    };

    // vf(v) - faces around v-th vertex
    int[][] vfLinks_ = {
            {1, 2, 3, 1, 2, 3}, // 0
            {0, 3, 2, 0, 3, 2}, // 1
            {3, 0, 1, 3, 0, 1}, // 2
            {2, 1, 0, 2, 1, 0}, // 3
    };

    // ve(v) - S edges emanated from v-th vertex
    int[][] veLinks0_ = {
            {5, 3, 4, 5, 3, 4}, // 0
            {5, 2, 1, 5, 2, 1}, // 1
            {0, 3, 1, 0, 3, 1}, // 2
            {0, 2, 4, 0, 2, 4}, // 3
    };
    /**
     * Mirrors veLinks0_: each entry is 5 minus the entry in the same place there.
     */
    int[][] veLinks1_ = {
            {0, 2, 1, 0, 2, 1}, // 0
            {0, 3, 4, 0, 3, 4}, // 1
            {5, 2, 4, 5, 2, 4}, // 2
            {5, 3, 1, 5, 3, 1}, // 3
    };

    // ef(edge) - side facets for edge
    int[][] efLinks_ = {
            {0, 1, 0}, // 0
            {0, 3, 0}, // 1
            {0, 2, 0}, // 2
            {3, 1, 3}, // 3
            {2, 1, 2}, // 4
            {2, 3, 2}, // 5
    };

    // ev(edge) - end vertices for edge
    int[][] evLinks_ = {
            {2, 3, 2}, // 0
            {1, 2, 1}, // 1
            {3, 1, 3}, // 2
            {0, 2, 0}, // 3
            {3, 0, 3}, // 4
            {0, 1, 0}, // 5
    };

    /** 0-th vertex into (0, -1/r, -z/r) point */
    CVector3D[] vVectors_ = {
            new CVector3D(0, -1/radius_, -z_/radius_),
            new CVector3D(0, 1/radius_, -z_/radius_),
            new CVector3D(-1/radius_, 0, z_/radius_),
            new CVector3D(1/radius_, 0, z_/radius_),
            };

    /** Face center vectors of the tetrahedron. */
    CVector3D[] fVectors_ = {
            vVectors_[1].add(vVectors_[3]).add(vVectors_[2]).div(3),
            vVectors_[0].add(vVectors_[2]).add(vVectors_[3]).div(3),
            vVectors_[3].add(vVectors_[1]).add(vVectors_[0]).div(3),
            vVectors_[2].add(vVectors_[0]).add(vVectors_[1]).div(3),
    };

    /** Edge midpoint vectors of the tetrahedron. */
    CVector3D[] eVectors_ = {
            vVectors_[2].add(vVectors_[3]).div(2),
            vVectors_[1].add(vVectors_[2]).div(2),
            vVectors_[3].add(vVectors_[1]).div(2),
            vVectors_[0].add(vVectors_[2]).div(2),
            vVectors_[3].add(vVectors_[0]).div(2),
            vVectors_[0].add(vVectors_[1]).div(2),
    };


}
