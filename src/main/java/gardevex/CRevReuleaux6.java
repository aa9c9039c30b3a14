/*
 * Builds a six-piece figure from the corners of an equilateral triangle and three 30° arcs of
 * radius `radius`. Each piece is a wedge that starts at the triangle's centroid. The pieces form
 * three adjacent pairs, and each pair shares one colour when filled. After construction the paths
 * can be moved as a whole through the inherited transforms, or three consecutive wedges at a time
 * through transformHalf.
 */
package gardevex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;

import jgeo.CMatrix2D;
import jgeo.CVector2D;

//	逆ルーローの三角形。
class CRevReuleaux6 extends CShape2D1
{

	/**
	 * The corners are (0,0), (-r/2,-√3r/2) and its mirror in x. vArcEnds[0] lies on the y axis at
	 * -(√3-1)r, and the other two arc ends are that point turned by 120° and 240° about the
	 * centroid.
	 */
	CRevReuleaux6(double radius, double subradius)
	{
		super(6);
		CVector2D[] vEdges = new CVector2D[3];
		CVector2D[] vArcEnds = new CVector2D[3];
		vEdges[0] = new CVector2D(0.0, 0.0);
		vEdges[1] = new CVector2D(-0.5 * radius, -sqrt3_ * radius / 2.0);
		vEdges[2] = vEdges[1].negateX();
		vArcEnds[0] = new CVector2D(0.0, -radius * (sqrt3_ - 1.0));
		// The centroid is (0,-√3r/3); every wedge starts here so that the six pieces meet at one
		// point.
		CVector2D vCenter = vEdges[0].add(vEdges[1]).add(vEdges[2]).div(3.0);
		vArcEnds[1] = vArcEnds[0].rotate(vCenter, Math.PI * 2.0 / 3.0);
		vArcEnds[2] = vArcEnds[0].rotate(vCenter, Math.PI * 4.0 / 3.0);
		for (int i = 0; i < 6; ++i)
			pathes_[i].moveTo((float)vCenter.x_, (float)vCenter.y_);
		double dRadius2 = radius * 2.0;
		Arc2D[] arcs = new Arc2D[6];
		arcs[0] = new Arc2D.Double(0.0, -radius, dRadius2, dRadius2, 150.0,
			30.0, Arc2D.OPEN);
		arcs[1] = new Arc2D.Double(-radius - radius, -radius, dRadius2, dRadius2,
			0.0, 30.0, Arc2D.OPEN);
		arcs[2] = new Arc2D.Double(-radius - radius, -radius, dRadius2, dRadius2,
			30.0, 30.0, Arc2D.OPEN);
		arcs[3] = new Arc2D.Double(-radius, -radius - radius * sqrt3_, dRadius2,
			dRadius2, 240.0, 30.0, Arc2D.OPEN);
		arcs[4] = new Arc2D.Double(-radius, -radius - radius * sqrt3_, dRadius2,
			dRadius2, 270.0, 30.0, Arc2D.OPEN);
		arcs[5] = new Arc2D.Double(0.0, -radius, dRadius2, dRadius2, 120.0,
			30.0, Arc2D.OPEN);
		// Here i = 0, 2, 4 gives k = 0, 1, 2 and l = 1, 2, 0. For i = 2 the even path runs
		// centroid → arc end 2 and then along arcs[2], and the odd path runs centroid → corner 1
		// and then along arcs[3]. Appending with connect=true joins each arc to the line before
		// it.
		for (int i = 0; i < 6; i += 2) {
			int k = (i >> 1);
			int l = (k + 1) % 3;
			pathes_[i + 0].lineTo((float)vArcEnds[l].x_,
				(float)vArcEnds[l].y_);
			pathes_[i + 1].lineTo((float)vEdges[k].x_, (float)vEdges[k].y_);
			pathes_[i + 0].append(arcs[i + 0], true);
			pathes_[i + 1].append(arcs[i + 1], true);
		}
		for (int i = 0; i < 6; ++i)
			pathes_[i].closePath();
		// At exactly 1.0 no shrinking is needed, so the figure keeps full size.
		if (subradius == 1.0)
			return;
		// The translate, scale, translate sequence scales by subradius about a point on the y axis
		// at distance r·√3/3 (the centroid's distance) rather than about the origin.
		CMatrix2D subcenter = new CMatrix2D();
		double shift = radius * Math.sqrt(3.0) / 3.0;
		subcenter.translate(0.0, shift);
		subcenter.scale(subradius);
		subcenter.translate(0.0, -shift);
		transform(subcenter);
	}

	/**
	 * super() leaves pathes_ null; Copy then fills it with clones of r6's paths.
	 */
	CRevReuleaux6(CRevReuleaux6 r6)
	{
		super();
		Copy(r6);
	}
	public Object clone()
	{
		return new CRevReuleaux6(this);
	}

	/**
	 * Wedges 0–1 use colors[0], 2–3 use colors[1] and 4–5 use colors[2], so a non-null array needs
	 * at least three entries.
	 */
	public void fill(Graphics g, Color[] colors)
	{
		fill_(pathes_[0], g, (colors == null ? Color.black : colors[0]));
		fill_(pathes_[1], g, (colors == null ? Color.black : colors[0]));
		fill_(pathes_[2], g, (colors == null ? Color.black : colors[1]));
		fill_(pathes_[3], g, (colors == null ? Color.black : colors[1]));
		fill_(pathes_[4], g, (colors == null ? Color.black : colors[2]));
		fill_(pathes_[5], g, (colors == null ? Color.black : colors[2]));
	}

	public void transformHalf(CMatrix2D matrix, int part)
	{
		transformHalf(matrix.toAffine(), part);
	}
	/**
	 * This transforms three consecutive wedges starting at part, wrapping from 5 to 0; part 4
	 * moves wedges 4, 5 and 0. part must be 0..5.
	 */
	public void transformHalf(AffineTransform atf, int part)
	{
		for (int i = 0; i < 3; ++i) {
			pathes_[part].transform(atf);
			if (++part == 6)
				part = 0;
		}
	}
}
