/*
 * Base for quarter pieces with 8 vertices: four corners and four points inset by bw_ along the
 * diagonals. Only squareIndices_ rows 0..4 are drawn, and their largest offset, 21 (vertex 7),
 * fits within 8 vertices.
 */
package jzzz;

import jgeo.CVector3D;

abstract class CGlMixupQuarter extends CGlMixupPiece {
	CGlMixupQuarter() {
		super(8);
	}

	void draw(int colorIndex) {
		int m = 1;
		for (int i = 0; i < 4; ++i) {
			CGL.setColor_((split_ & m) != 0 ? 2 : 0);
			CGL.drawPolygon_(vertices_, squareIndices_[i], 0, 4);
			m <<= 1;
		}
		CGL.setColor_(4 + colorIndex);
		CGL.drawPolygon_(vertices_, squareIndices_[4], 0, 4);
	}

	protected void setVertices(CVector3D[] vertexArray) {
		double blockSize = vertexArray[0].sub(vertexArray[1]).scalar();
		double x1 = bw_ / blockSize;
		for (int i = 0; i < 4; ++i) {
			vertexArray[i].toFloatArray(vertices0_, (0 + i) * 3);
			// The inset point i moves from corner i toward the opposite corner i ^ 2 by the
			// fraction bw_ / blockSize.
			vertexArray[i].interpolate(vertexArray[i ^ 2], x1).toFloatArray(vertices0_, (4 + i) * 3);
		}
	}
}
