/*
 * A three-part version of the same arc outline. Each part runs from the centroid g of the triangle
 * pts to one rotated center point, then follows two 30-degree arcs and closes back to g. The six
 * arcs come from the same three circles as CRevReuleaux, each split at its middle angle. Part 0
 * meets the others at the origin, which is pts[0].
 */
package gardevex;

import java.awt.geom.Arc2D;

import jgeo.CVector2D;

//	3コマ用の車輪
class CRevReuleaux3 extends CShape2D1
{
	CRevReuleaux3(double d)
	{
		super(3);
		CVector2D pts[] = new CVector2D[3];
		CVector2D cen[] = new CVector2D[3];
		pts[0] = new CVector2D(0,0);
		pts[1] = new CVector2D(-0.5 * d, -sqrt3_ * d / 2);
		pts[2] = pts[1].negateX();
		// cen[1] and cen[2] are cen[0] turned about g by 120 and 240 degrees. This gives each part
		// a matching dividing line.
		cen[0] = new CVector2D(0.0, -(sqrt3_ - 1) * d);
		CVector2D g = pts[0].add(pts[1]).add(pts[2]).div(3.0);
		cen[1] = cen[0].rotate(g, Math.PI * 2 / 3);
		cen[2] = cen[0].rotate(g, Math.PI * 4 / 3);
		for (int i = 0; i < 3; i++)
		{
			pathes_[i].moveTo((float)g.x_, (float)g.y_);
			// Part i starts with the line toward cen[(i + 1) % 3]. The closePath below returns it
			// to g.
			pathes_[i].lineTo((float)cen[(1 + i) % 3].x_, (float)cen[(1 + i) % 3].y_);
			// 重心から中心点への線分
		}

		double r = 2 * d;
		Arc2D.Double arc = new Arc2D.Double(0, -d,                    r, r,  150,30, Arc2D.OPEN);
		pathes_[0].append(arc, true);
				arc = new Arc2D.Double(-d - d, -d,                    r, r, 0, 30, Arc2D.OPEN);
		pathes_[0].append(arc, true);
				arc = new Arc2D.Double(-d - d, -d,                    r, r,  30, 30, Arc2D.OPEN);
		pathes_[1].append(arc, true);
				arc = new Arc2D.Double(-d, -d - d * sqrt3_, r, r, 240, 30, Arc2D.OPEN);
		pathes_[1].append(arc, true);
				arc = new Arc2D.Double(-d, -d - d * sqrt3_, r, r, 270, 30, Arc2D.OPEN);
		pathes_[2].append(arc, true);
				arc = new Arc2D.Double( 0, -d,                    r, r,  120, 30, Arc2D.OPEN);
		pathes_[2].append(arc, true);
		for (int i = 0; i < 3; i++)
		{
			pathes_[i].closePath();
		}
	}
	CRevReuleaux3(CRevReuleaux3 src)
	{
		Copy(src);
	}
	// CShape2D
	public Object clone()
	{
		return (new CRevReuleaux3(this));
	}
}
