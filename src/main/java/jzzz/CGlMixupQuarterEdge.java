/*
 * Places one quarter of an edge sticker. It multiplies local points by a matrix built from a
 * scale, an extra orientation for quarters 2 and 3, the edge's me0_ matrix and mv_. Even and odd
 * quarters use quads mirrored in y that share two points.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CGlMixupQuarterEdge extends CGlMixupQuarter {
	CGlMixupQuarterEdge(int edge, int quarter) {
		CMatrix3D mtx = new CMatrix3D(0.8051965355949925);
		if (quarter >= 2) {
			mtx.mul(getOrientMatrix(2, 1));
		}
		mtx.mul(me0_[edge]);
		mtx.mul(mv_);
		CVector3D[] v = {
				new CVector3D(-x2_, 0, x2_).mul(mtx),
				null,
				null,
				null
		};
		if ((quarter & 1) == 0) {
			v[1] = new CVector3D(-x2_, x0_, x2_).mul(mtx);
			v[2] = new CVector3D(-x0_, x0_, 1).mul(mtx);
			v[3] = new CVector3D(-x0_, 0, 1).mul(mtx);
		} else {
			v[1] = new CVector3D(-x0_, 0, 1).mul(mtx);
			v[2] = new CVector3D(-x0_, -x0_, 1).mul(mtx);
			v[3] = new CVector3D(-x2_, -x0_, x2_).mul(mtx);
		}
		setVertices(v);
	}
}
