/*
 * Builds four thin pieces that share one point, (0,-radius/√2). Each piece runs from that point
 * along a 30° arc of radius `radius` whose centre is a corner of a square with diagonal √2·radius.
 * Each arc is centred on the direction from its circle's centre toward the shared point; for
 * example, the arc from (0,0) spans 75°–105°, around 90°.
 */
package gardevex;

import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

//	正方形
class CSquare1 extends CShape2D1
{
	CSquare1(double radius)
	{
		super(4);
		double size = sqrt2_ * radius;
		GeneralPath path = new GeneralPath();
        for (int i = 0 ; i < 4 ; ++i) pathes_[i].moveTo(0.0f, (float)(-radius / sqrt2_));
		pathes_[0].append(MakeArc(0.0, 0.0, radius, 75, 30, Arc2D.OPEN), true);
		pathes_[1].append(MakeArc(-size / 2.0, -size / 2.0, radius, 345, 30, Arc2D.OPEN), true);
		pathes_[2].append(MakeArc(0.0, -size, radius, 255, 30, Arc2D.OPEN), true);
		pathes_[3].append(MakeArc(size / 2.0, -size / 2.0, radius, 165, 30, Arc2D.OPEN), true);
		for (int i = 0; i < 4;++i) pathes_[i].closePath();
	}
	CSquare1(CSquare1 sq1)
	{
		super();
		Copy(sq1);
	}

	public Object clone()
	{
		return new CSquare1(this);
	}
}
