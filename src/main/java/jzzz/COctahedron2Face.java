/*
 * Octahedron face type, a CTetraOctaFace subclass with nothing added.
 */
package jzzz;

class COctahedron2Face extends CTetraOctaFace {
}
