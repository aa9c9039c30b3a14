/*
 * Builds a whole-edge square from two quarter-corner points on each of the two faces that
 * GetEFLink0 links to the edge. The edge's position on each face, from GetFEIndex, selects points
 * (q + 1) & 3 and q.
 */
package jzzz;

import jgeo.CVector3D;

class CGlMixupEdge extends CGlMixupPiece {

	CGlMixupEdge(int edge) {
		super(16);
		int f1 = GetEFLink0(edge, 0);
		int f2 = GetEFLink0(edge, 1);
		int q1 = GetFEIndex(f1, edge);
		int q2 = GetFEIndex(f2, edge);
		setSquareVertices(new CVector3D[] {
			getVertex(f1, (q1 + 1) & 3),
			getVertex(f1, (q1 + 0) & 3),
			getVertex(f2, (q2 + 1) & 3),
			getVertex(f2, (q2 + 0) & 3)});
	}

	void draw(int[] c) {
		drawSquare(c);
	}
}
