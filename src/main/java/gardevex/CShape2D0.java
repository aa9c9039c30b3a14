/*
 * Wraps one GeneralPath that can be transformed, rotated about the origin, filled in one colour or
 * appended to another path. The constructors and Copy clone the incoming path, so this shape never
 * shares its path with the caller.
 */
package gardevex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import jgeo.CMatrix2D;

//	単一の図形クラス。オプジェクト内部にGeneralPathオプジェクトを保有。
class CShape2D0 extends CShape2D_
{
	CShape2D0()
	{
		super();
		path_ = new GeneralPath();
	}
	CShape2D0(GeneralPath path)
	{
		super();
		path_ = (GeneralPath)path.clone();
	}

	public void transform(CMatrix2D matrix)
	{
		transform(matrix.toAffine());
	}
	public void transform(AffineTransform atf)
	{
		path_.transform(atf);
	}

	protected void Copy(CShape2D0 shape0)
	{
		path_ = (GeneralPath)shape0.path_.clone();
	}

	public void fill(Graphics g, Color[] colors)
	{
		fill_(path_, g, (colors == null ? Color.black : colors[0]));
	}

	/**
	 * The direction is from this shape into the argument: path is the one that grows.
	 */
	public void AppendPath(GeneralPath path, boolean bConnect)
	{
		path.append(path_, bConnect);
	}
	/**
	 * The transform is applied to a temporary copy, so path_ itself does not move.
	 */
	public void fill(Graphics g, Color[] colors, AffineTransform atf)
	{
		fill_(path_, g, (colors == null ? Color.black : colors[0]), atf);
	}

	public Object clone()
	{
		return new CShape2D0(path_);
	}

	/**
	 * Rotation is about the origin, in radians, as with AffineTransform.getRotateInstance.
	 */
	public void rotate(double angle)
	{
		AffineTransform atf = AffineTransform.getRotateInstance(angle);
		path_.transform(atf);
	}

	protected GeneralPath path_;
}
