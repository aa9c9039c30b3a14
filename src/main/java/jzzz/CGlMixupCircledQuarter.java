/*
 * Base class for a quarter-face sticker piece marked by a circle, built from 36 vertices.
 * setVertices2D lays out the flat shape in 2D with z = 1, and setVertices transforms each point by
 * a subclass matrix into vertices0_ at offset i*3. The index tables hold those float offsets
 * (vertex number times 3, so 105 is vertex 35). draw fills borders, face regions and split
 * squares, using colour 2 or 0 by bits of split_. It draws the circle halves only while tw2_ is 0.
 */
package jzzz;

import jgeo.CIntersection;
import jgeo.CMatrix3D;
import jgeo.CVector2D;
import jgeo.CVector3D;

abstract class CGlMixupCircledQuarter extends CGlMixupPiece
{
	/**
	 * While nonzero, draw leaves out the circle and its two adjacent squares.
	 */
	int tw2_ = 0;

	CGlMixupCircledQuarter()
	{
		super(36);
	}
	
	/**
	 * Rows end in -1, but draw passes the count explicitly: 5 for row 0, 4 for rows 1 and 2, and 3
	 * for the rest.
	 */
	static short[][] indices_ = {
			{18, 24, 54, 90, 60,-1},
			{24, 21, 30, 36,-1},
			{60, 72, 66, 15,-1},
			{24, 48, 54,-1},
			{24, 42, 48,-1},
			{24, 36, 42,-1},
			{60, 90, 84,-1},
			{60, 84, 78,-1},
			{60, 78, 72,-1},
	};
	static final short[] pieIncides0_={27, 57, 51, 45, 39, 33};
	static final short[] pieIncides1_={63, 69, 75, 81, 87, 93};
	private static final short[] borderIndices0_ = {12, 63, 93, 57, 27};
	private static final short[][] borderIndices1_ = {
			{102, 66, 69,105},
			{66, 72, 75, 69},
			{72, 78, 81, 75},
			{78, 84, 87, 81},
			{84, 90, 93, 87},
			{90, 54, 57, 93},
			{54, 48, 51, 57},
			{48, 42, 45, 51},
			{42, 36, 39, 45},
			{36, 30, 33, 39},
			{30, 96, 99, 33}
	};
	CVector3D[] setVertices2D() {
		// sqrt(2) - 1
		double sqrt2m1 = 0.4142135623730951;
		CVector2D[] vecs = {
			new CVector2D(0, 0),
			new CVector2D(-sqrt2m1, 0),
			new CVector2D(-sqrt2m1, sqrt2m1),
			new CVector2D(0, sqrt2m1),
		};
		CVector2D[] outs = new CVector2D[36];
		for (int i = 0; i < 4; i++) outs[0 + i] = vecs[i];
		for (int i = 0; i < 4; i++) {
			// i^2 pairs corners 0 with 2 and 1 with 3, so each corner moves along the square's
			// diagonal toward the opposite corner.
			outs[4 + i] = vecs[i].interpolate(vecs[i^2],
				0.02/sqrt2m1);
		}
		outs[9] =
			new CVector2D(-0.02, 0.0482842712474619);
		outs[8] =
			new CVector2D(-sqrt2m1+0.0482842712474619,
				sqrt2m1-0.02);
		CVector2D org = new CVector2D(0, 0);
		// Half the diagonal of the square of side sqrt2m1, about 0.4142 * 0.7071 = 0.2929. The
		// arcs lie at this radius plus and minus 0.02.
		double diag = sqrt2m1*Math.sqrt(2)/2;
		outs[10] = CIntersection.getIntersection(org,
			diag + 0.02, 0.02, false);
		// (x, y) -> (-y, -x) reflects the point across the line y = -x.
		outs[10] = new CVector2D(-outs[10].y_, -outs[10].x_);
		outs[11] = CIntersection.getIntersection(org,
			diag - 0.02, 0.02, false);
		outs[11] = new CVector2D(-outs[11].y_, -outs[11].x_);
		outs[18] = CIntersection.getIntersection(
				org, diag + 0.02, -1, 0.02, false);
		outs[19] = CIntersection.getIntersection(
				org, diag - 0.02, -1, 0.02, false);
		// Angle at vertex 9 between the arc ends 19 and 11, split into quarters below.
		double theta = CVector2D.CalculateInnerAngle(
			outs[19].sub(outs[9]),
			outs[11].sub(outs[9]));
		for (int i = 1; i <= 3; i++)	//pie0
		{
			// Step i fills vertices 10+2i and 11+2i, so i = 1..3 writes 12 to 17 at 1/4, 2/4 and
			// 3/4 of theta.
			outs[10 + 0 + 2*i] = outs[10].rotate(outs[9], i*theta/4);
			outs[10 + 1 + 2*i] = outs[11].rotate(outs[9], i*theta/4);
		}
		// mirrored copies of 8..19 into 20..31
		for (int i = 0; i < 12; i++) {
			// Vertex 8+i maps to 20+i, so the mirrored arc keeps the same inner and outer order.
			outs[20 + i] = new CVector2D(-outs[8 + i].y_, -outs[8 + i].x_);
		}
		outs[32] = new CVector2D(0,diag + 0.02);
		outs[33] = new CVector2D(0,diag - 0.02);
		outs[34] = new CVector2D(-diag - 0.02, 0);
		outs[35] = new CVector2D(-diag + 0.02, 0);
		CVector3D[] outs3 = new CVector3D[36];
		for (int i = 0; i < 36; i++) {
			outs3[i] = new CVector3D(outs[i].x_, outs[i].y_, 1);
		}
		return outs3;
	}
	protected void setVertices(CMatrix3D mv) {
		CVector3D[] vs = setVertices2D();
		for (int i = 0; i < 36; i++) {
			// Vertex i goes to floats 3i..3i+2 of vertices0_, matching the offsets in the index
			// tables.
			vs[i].mul(mv).toFloatArray(vertices0_, i*3);
		}
	}
	void drawCircle(int inout, int lr, boolean withSquares)
	{
		// Both halves use colour 4 plus the caller's index, and the dividing border uses colour 0.
		CGL.setColor_(4+inout);
		CGL.drawPolygon_(vertices_, pieIncides0_, 0, 6);
		CGL.setColor_(4+lr);
		CGL.drawPolygon_(vertices_, pieIncides1_, 0, 6);
		CGL.setColor_(0);
		CGL.drawPolygon_(vertices_, borderIndices0_, 0, 5);
		if (withSquares) {
			CGL.drawPolygon_(vertices_, squareIndices2_[4], 0, 4);
			CGL.drawPolygon_(vertices_, squareIndices2_[5], 0, 4);
		}
	}
	protected static final short[][] squareIndices2_ =  {
		{66, 102,   3,  15},
		{15,   3,   6,  18},
		{18,   6,   9,  21},
		{21,   9,  96,  30},
		{ 0, 105, 69, 12},
		{ 0, 12, 33, 99}
	};
	void draw(int face, int subFace0, int subFace1)
	{
		// Bit 0x10 of split_ colours all eleven border quads at once.
		CGL.setColor_((split_ & 0x10) != 0? 2: 0);
		for (int i = 0; i < 11; i++) {
			CGL.drawPolygon_(vertices_, borderIndices1_[i], 0, 4);
		}
		CGL.setColor_(4 + face);
		for (int i = 0; i < 9; i++) {
			int num = i == 0? 5:
				(i < 3) ? 4: 3;
			CGL.drawPolygon_(vertices_, indices_[i], 0, num);
		}
		// Bits 0 to 3 of split_ select colour 2 for squares 0 to 3 in turn.
		for (int i = 0, flag = 1; i < 4; i++, flag <<= 1) {
			CGL.setColor_( (split_ & flag) != 0? 2: 0);
			CGL.drawPolygon_(vertices_, squareIndices2_[i], 0, 4);
		}
		if (tw2_ == 0) {
			int inout = subFace0;
			int lr = subFace1;
			// circle
			drawCircle(inout, lr, false);
			CGL.setColor_((split_ & 1) != 0? 2: 0);
			// Squares 4 and 5 reuse split bits 0 and 3, redrawing over the colour-0 border that
			// drawCircle left.
			CGL.drawPolygon_(vertices_, squareIndices2_[4], 0, 4);
			CGL.setColor_((split_ & (1<<3)) != 0? 2: 0);
			CGL.drawPolygon_(vertices_, squareIndices2_[5], 0, 4);
		}
	}
}
