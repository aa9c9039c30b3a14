/*
 * Places a circled quarter piece on a cube edge by composing scale, orientation, a -45° Y
 * rotation, the edge matrix and mv_.
 */
package jzzz;

import jgeo.CMatrix3D;

class CGlMixupCircledQuarterEdge extends CGlMixupCircledQuarter
{
	CGlMixupCircledQuarterEdge(int edge, int orient)
	{
		CMatrix3D mv = new CMatrix3D(0.8051965355949925);
		mv.mul(getOrientMatrix(1, (orient + 1)&3));
		mv.rotateY(-Math.PI/4);
		mv.mul(me0_[edge]);
		mv.mul(mv_);
		setVertices(mv);
	}
}
