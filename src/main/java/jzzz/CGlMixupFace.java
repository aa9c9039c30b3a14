/*
 * Builds a whole-face square from the four quarter-corner points of the face, which are getVertex
 * indices face * 4 + 0..3.
 */
package jzzz;

import jgeo.CVector3D;

class CGlMixupFace extends CGlMixupPiece {
	CGlMixupFace(int face) {
		super(16);
		setSquareVertices(new CVector3D[] {
			getVertex(face, 0),
			getVertex(face, 1),
			getVertex(face, 2),
			getVertex(face, 3)});
	}

	void draw(int[] c) {
		drawSquare(c);
	}
}
