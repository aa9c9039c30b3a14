/*
 * Places a circled quarter piece on a cube face, and can draw it with its circle forced on.
 */
package jzzz;

import jgeo.CMatrix3D;

class CGlMixupCircledQuarterFace extends CGlMixupCircledQuarter
{
	CGlMixupCircledQuarterFace(int face, int orient)
	{
		CMatrix3D mv = new CMatrix3D(0.8051965355949925);
		mv.mul(getOrientMatrix(face, orient));
		mv.mul(mv_);
		setVertices(mv);
	}
	void draw(boolean full, int face, int subFace0, int subFace1)
	{
		int tw2 = tw2_;
		// For a partial draw tw2_ is zeroed for this call only, so the circle is drawn, and it is
		// restored afterwards.
		if (!full) tw2_ = 0;
		draw(face, subFace0, subFace1);
		tw2_ = tw2;
	}

}
