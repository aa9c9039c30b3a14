/*
 * Base for one drawable piece of the mix-up cube. It holds master coordinates in vertices0_, built
 * once by the constructor of a subclass, and vertices_, the copy that apply fills and that drawing
 * reads. split_ is a bit mask in which bit i highlights border strip i. twist_ tells the cube
 * which of two matrices to apply. setSquareVertices lays out 16 points for a whole square, and
 * drawSquare draws four border strips followed by one to three sticker areas, chosen by which
 * colour indices match.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

abstract class CGlMixupPiece extends CCubeBase implements
	CMathConstants {
	protected static final double x0_ = 0.4142135623730951;
	protected static final double x1_ = 0.6094757082487301;
	protected static final double x2_ = 0.7071067811865476;
	protected static final double bw_ = 0.02;
	protected static final double scale_ = 0.85;

	/**
	 * Three floats per vertex, so the array size is numPieces_ * 3. numPieces_ is really the
	 * number of vertices: 16 for a whole square and 8 for a quarter.
	 */
	float[] vertices0_ = null; // master vertices
	float[] vertices_ = null;
	int numPieces_;
	boolean twist_ = false;
	int split_ = 0;

	CGlMixupPiece(int num) {
		numPieces_ = num;
		vertices0_ = new float[numPieces_ * 3];
		vertices_ = new float[numPieces_ * 3];
	}

	CVector3D getVertex(int face, int quarter) {
		// Index is face * 4 + quarter, so quarter must be in 0..3. For example, face 2 quarter 3
		// gives index 11.
		return getVertex((face << 2) | quarter);
	}

	CVector3D getVertex(int index) {
		CMatrix3D i = new CMatrix3D(0.8051965355949925);
		i.mul(mv_);
		CVector3D v = new CVector3D(-x0_, x0_, 1);
		return v.mul(getOrientMatrix(index)).mul(i);
	}

	void apply(float[] matrix) {
		// Reads the master coordinates and writes vertices_, which the draw methods use; the count
		// given is in floats.
		CMatrix3_.apply_(matrix, vertices0_, vertices_, numPieces_ * 3);
	}
	
	protected void setSquareVertices(CVector3D[] vertexArray) {
		double blockSize = vertexArray[0].sub(vertexArray[1]).scalar();
		double scale = bw_;
		// x1 is the inset bw_ as a fraction of blockSize. x2 and the offset used for v3 position
		// two points along the inner line between neighbouring inset corners.
		double x0 = (blockSize - scale * 4) / 2;
		double x1 = scale / blockSize;
		double x2 = x0 / (blockSize - scale * 2);

		vertexArray[0].midPoint(vertexArray[2]);
		// Layout by vertex index: 0..3 are the outer corners, 4..7 are each corner moved toward
		// the opposite corner by x1, and 8..11 and 12..15 lie on the line from inset corner i
		// toward the inset point of corner i + 1.
		for (int i = 0; i < 4; ++i) {
			CVector3D v0 = vertexArray[i].interpolate(vertexArray[i ^ 2], x1);
			CVector3D v1 = vertexArray[(i + 1) & 3].interpolate(vertexArray[(i + 3) & 3], x1);
			CVector3D v2 = v0.interpolate(v1, x2);
			CVector3D v3 = v0.interpolate(v1, x2 + scale * 2 / (blockSize - scale * 2));
			vertexArray[i].toFloatArray(vertices0_, i * 3);
			v0.toFloatArray(vertices0_, (4 + i) * 3);
			v2.toFloatArray(vertices0_, (12 + i) * 3);
			v3.toFloatArray(vertices0_, (8 + i) * 3);
		}
	}

	/**
	 * Entries are float offsets, that is vertex index times 3: 12 is vertex 4 and 45 is vertex 15.
	 * Rows 0..3 are border strips, row 4 is the inset square, and rows 5..10 split the square into
	 * two halves with a middle strip.
	 */
	protected static final short[][] squareIndices_ = {
		{12,0,3,15},
		{15,3,6,18},
		{18,6,9,21},
		{21,9,0,12},
		{12,15,18,21},
		{15,39,33,12},
		{21,45,27,18},
		{33,39,27,45},
		{12,36,30,21},
		{18,42,24,15},
		{30,36,24,42}
	};

	void drawSquare(int[] colorIndices) {
		int m = 1;
		for (int i = 0; i < 4; ++i) {
			// Border strip i gets colour 2 when bit i of split_ is set, and colour 0 otherwise.
			CGL.setColor_((split_ & m) != 0 ? 2 : 0);
			CGL.drawPolygon_(vertices_, squareIndices_[i], 0, 4);
			m <<= 1;
		}
		// Sticker colours are offset by 4, leaving 0..3 for border and strip colours. When slots 0
		// and 2 match, one square is drawn and slot 1 is ignored. Otherwise two halves are drawn
		// with a colour-1 strip between them, and the split direction is chosen by whether slots 0
		// and 1 match.
		if (colorIndices[0] == colorIndices[2]) {
			CGL.setColor_(4 + colorIndices[0]);
			CGL.drawPolygon_(vertices_, squareIndices_[4], 0, 4);
		} else {
			int e = colorIndices[0] == colorIndices[1] ? 5 : 8;
			if (colorIndices[0] == colorIndices[1]) {
				CGL.setColor_(4 + colorIndices[0]);
				CGL.drawPolygon_(vertices_, squareIndices_[5], 0, 4);
				CGL.setColor_(4 + colorIndices[2]);
				CGL.drawPolygon_(vertices_, squareIndices_[6], 0, 4);
				CGL.setColor_(1);
				CGL.drawPolygon_(vertices_, squareIndices_[7], 0, 4);
			} else {
				CGL.setColor_(4 + colorIndices[0]);
				CGL.drawPolygon_(vertices_, squareIndices_[8], 0, 4);
				CGL.setColor_(4 + colorIndices[1]);
				CGL.drawPolygon_(vertices_, squareIndices_[9], 0, 4);
				CGL.setColor_(1);
				CGL.drawPolygon_(vertices_, squareIndices_[10], 0, 4);
			}
		}
	}
}
