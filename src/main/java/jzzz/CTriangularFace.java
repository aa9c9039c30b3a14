/*
 * A three-sided CGlFace with an empty Init; fv_ holds the corners of a unit-side triangle centred
 * at the origin, and ev_[i] is the midpoint of the edge opposite fv_[i].
 */
package jzzz;

import jgeo.CVector3D;

public class CTriangularFace extends CGlFace
{
	private final static double sqrt3_ = Math.sqrt(3.0);

	private final static CVector3D fv_[] = {
		new CVector3D(      0.0,  sqrt3_/3, 0),
		new CVector3D(      0.5, -sqrt3_/6, 0),
		new CVector3D(     -0.5, -sqrt3_/6, 0),
	};
	private final static CVector3D ev_[] = {
		new CVector3D(      0.0, -sqrt3_/6, 0),
		new CVector3D(-0.25,  sqrt3_/12, 0),
		new CVector3D( 0.25,  sqrt3_/12, 0),
	};

	public CTriangularFace(CGlObj glObj)
	{
		super(glObj, 3);
	}
	public void Init()
	{
	}
}
