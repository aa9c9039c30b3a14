/*
 * Holds an array of GeneralPaths that one figure is built from, one path per separately coloured
 * piece. Subclasses create the array through the sized constructor and draw into it with the
 * moveTo, lineTo, append and closePath helpers. Copy deep-clones an array for copy constructors.
 * Transforms apply to every path or to one path by index, and fill uses colour i for path i.
 */
package gardevex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import jgeo.CMatrix2D;
import jgeo.CVector2D;

//	１つ(以上)のGeneralPathオプジェクトを保有するクラス。
class CShape2D1 extends CShape2D_
{
	/**
	 * pathes_ stays null here; callers must run Copy before any method other than fill(g, colors,
	 * atf), which is the only one that checks for null.
	 */
	CShape2D1()
	{
		super();
	}
	CShape2D1(int nPaths)
	{
		super();
		pathes_ = new GeneralPath[nPaths];
		for (int i = 0; i < nPaths; ++i)
			pathes_[i] = new GeneralPath();
	}
	CShape2D1(GeneralPath[] pathes)
	{
		super();
		Copy(pathes);
	}

	protected void moveTo(int i, CVector2D v)
	{
		moveTo(i, v.x_, v.y_);
	}
	protected void moveTo(int i, double x, double y)
	{
		pathes_[i].moveTo((float)x, (float)y);
	}
	protected void lineTo(int i, CVector2D v)
	{
		lineTo(i, v.x_, v.y_);
	}
	protected void lineTo(int i, double x, double y)
	{
		pathes_[i].lineTo((float)x, (float)y);
	}
	protected void append(int i, Shape shape, boolean bConnect)
	{
		pathes_[i].append(shape, bConnect);
	}
	protected void closePath(int i)
	{
		pathes_[i].closePath();
	}

	protected void Copy(CShape2D1 shape1)
	{
		Copy(shape1.pathes_);
	}
	/**
	 * Each path is cloned, so later transforms on this shape leave the source shape unchanged.
	 */
	protected void Copy(GeneralPath[] pathes)
	{
		pathes_ = new GeneralPath[pathes.length];
		for (int i = 0; i < pathes.length; ++i)
			pathes_[i] = (GeneralPath)pathes[i].clone();
	}

	public void rotate(double angle)
	{
		CMatrix2D rotate = new CMatrix2D();
		rotate.rotate(angle);
		transform(rotate);
	}
	/**
	 * Only path i moves, so a single piece can be shifted apart from the rest.
	 */
	public void translate(int i, double dx, double dy)
	{
		CMatrix2D translate = new CMatrix2D();
		translate.translate(dx, dy);
		transform(i, translate);
	}

	public void transform(int i, CMatrix2D matrix)
	{
		pathes_[i].transform(matrix.toAffine());
	}
	public void transform(CMatrix2D matrix)
	{
		transform(matrix.toAffine());
	}
	public void transform(AffineTransform atf)
	{
		for (int i = 0; i < pathes_.length; ++i)
			pathes_[i].transform(atf);
	}

	/**
	 * colors is indexed per path; a non-null array needs at least pathes_.length entries, and null
	 * paints every piece black.
	 */
	public void fill(Graphics g, Color[] colors)
	{
		for (int i = 0; i < pathes_.length; ++i)
			fill_(pathes_[i], g, (colors == null ? Color.black : colors[i]));
	}
	public void fill(Graphics g, Color[] colors, AffineTransform atf)
	{
		if (pathes_ == null)		return;
		for (int i = 0; i < pathes_.length; ++i)
			fill_(pathes_[i], g, (colors == null ? Color.black : colors[i]), atf);
	}

	public Object clone()
	{
		return new CShape2D1(pathes_);
	}

	public void AppendPath(int i, GeneralPath path, boolean bConnect)
	{
		path.append(pathes_[i], bConnect);
	}
	public void AppendPath(GeneralPath path, boolean bConnect)
	{
		for (int i = 0; i < pathes_.length; ++i)
			path.append(pathes_[i], bConnect);
	}
	/**
	 * Returns the live path, not a copy, so changing it changes this shape.
	 */
	public GeneralPath GetPath(int i)
	{
		return pathes_[i];
	}

	/**
	 * (x, y) is the circle's centre, and the box corner is moved by r to suit Arc2D's bounding-box
	 * form. Angles are in degrees, so MakeArc(0,0,r,75,30,…) covers 75° to 105°.
	 */
	protected static Arc2D MakeArc(double x, double y, double r, int nStart, int nSweep, int closured)
	{
		return new Arc2D.Double(x - r, y - r, r * 2, r * 2, nStart, nSweep,
			closured);
	}

	protected GeneralPath[] pathes_ = null;
}
