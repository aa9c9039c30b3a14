/*
 * Abstract base for drawable figures: it declares the transform, fill, append and rotate
 * operations and supplies the shared filling helpers and constants. fill_ paints a path by
 * clipping the Graphics to it and filling the path's bounding rectangle, so only the interior of
 * the path receives colour.
 */
package gardevex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;

import jgeo.CMatrix2D;

//	図形の基本クラス
abstract class CShape2D_ {
	public abstract void transform(CMatrix2D matrix);
	public abstract void transform(AffineTransform atf);
	public abstract void fill(Graphics g, Color[] colors);
	public abstract void fill(Graphics g, Color[] colors, AffineTransform atf);
	public abstract void AppendPath(GeneralPath path, boolean bConnect);
	public abstract void rotate(double angle);

	public Object clone()
	{
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
		}
		return null;
	}

	/**
	 * The clip stays set to path after return, so later drawing on g is limited to this path until
	 * the clip is changed.
	 */
	protected static void fill_(GeneralPath path, Graphics g, Color color)
	{
		g.setClip(path);
		RectangularShape rs = path.getBounds();
		g.setColor(color);
		g.fillRect((int)rs.getX(), (int)rs.getY(), (int)rs.getWidth(), (int)rs.getHeight());
	}
	/**
	 * A clone is transformed so the stored path keeps its original position.
	 */
	protected static void fill_(GeneralPath path, Graphics g, Color color, AffineTransform atf)
	{
		GeneralPath p = (GeneralPath)path.clone();
		p.transform(atf);
		fill_(p, g, color);
	}

	static final double sqrt3_ = Math.sqrt(3.0);
	static final double sqrt2_ = Math.sqrt(2.0);
	static final double PI = Math.PI;
}
