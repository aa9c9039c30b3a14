/*
 * Holds an eight-point outline in the xy plane and draws it in dark grey. SetVertices transforms
 * the fixed points2_ outline once by a placement matrix. Draw then applies a second matrix each
 * frame and emits the eight vertices in one glBegin/glEnd block, so SetVertices must run first or
 * vertices_ still holds nulls.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

public class CGlArrow implements CMathConstants
{
	CVector3D[] vertices_ = new CVector3D[8];

	private static final float r_ = 0.577350269f;
	private static final float x1_ = (float)(0.577350258827209473 * Math.cos(PI / 6) - 0.2886751345948129);
	private static final float y1_ = (float)(0.577350258827209473 * Math.sin(PI / 6));
 
	static final float points_[][] = new float[][] { { -0.5f, 0.5f }, { 0.5f, 0.5f }, { 0.5f, -0.5f }, { -0.5f, -0.5f } };
	/**
	 * Eight points around the origin, alternating between points on the x or y axis and points off
	 * the axes.
	 */
	private static final float points2_[][] = new float[][] {
		{ 0.0f, 0.5f },
		{ x1_, y1_ },
	
		{ 0.28867513f, 0.0f },
		{ x1_, - y1_ },	
	
		{ 0.0f, -0.5f },
		{ -x1_, - y1_ },
	
		{ -0.28867513f, 0.0f },
		{ -x1_, y1_ }
	};
	
	public void Draw(CMatrix3D m)
	{
		CGL.setColor_(0.25, 0.25, 0.25);
		CGL.glBegin();
		for (int i = 0; i < 8; i++)
		{
		    CGL.glVertex_(vertices_[i].mul(m));
		}
		CGL.glEnd();
	}
	
	void SetVertices(CMatrix3D m)
	{
		for (int i = 0; i < 8; i++)
		{
			CVector3D v = new CVector3D(points2_[i][0], points2_[i][1], 0.0);
			vertices_[i] = m.apply(v);
		}
	}
}
