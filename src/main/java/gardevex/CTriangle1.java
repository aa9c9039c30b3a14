/*
 * Builds one closed piece that starts at the origin and joins three 30° arcs of radius `radius`.
 * The arcs are centred at (size/2,-size/2), (0,-size) and (-size/2,-size/2), with size =
 * √2·radius, and cover 195°–225°, 255°–285° and 315°–345°. Appending with connect=true draws a
 * straight line from each arc's end to the start of the next.
 */
package gardevex;

import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

//	正三角形
class CTriangle1 extends CShape2D1
{
	CTriangle1(double radius)
	{
		super(1);
		double size = radius * sqrt2_;
		GeneralPath path = new GeneralPath();
		pathes_[0].moveTo(0.0f, (float)0.0);
		pathes_[0].append(MakeArc(size / 2.0, -size / 2.0, radius, 195, 30, Arc2D.OPEN), true);
		pathes_[0].append(MakeArc(0.0, -size, radius, 255, 30, Arc2D.OPEN), true);
		pathes_[0].append(MakeArc(-size / 2.0, -size / 2.0, radius, 315, 30, Arc2D.OPEN), true);
		pathes_[0].closePath();
	}
	CTriangle1(CTriangle1 t1)
	{
		super();
		Copy(t1);
	}

	public Object clone()
	{
		return new CTriangle1(this);
	}
}
