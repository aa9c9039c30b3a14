/*
 * A single open path of three 60-degree arcs of radius d, joined end to end. The arc centers are
 * (-d, 0), (0, -d·sqrt3_) and (d, 0). The first arc starts at the origin.
 */
package gardevex;

import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

//	2コマ用の車輪
class CRevReuleaux extends CShape2D0
{
	CRevReuleaux(double d)
	{
		double r = 2 * d;
		Arc2D.Double arc = new Arc2D.Double(-d - d, -d,                    r, r,   0, 60, Arc2D.OPEN);
		path_.append(arc, true);
				arc = new Arc2D.Double( -d, -d - d * sqrt3_, r, r,  240, 60, Arc2D.OPEN);
		path_.append(arc, true);
				arc = new Arc2D.Double(  0, -d,                    r, r,  120, 60, Arc2D.OPEN);
		path_.append(arc, true);
	}
	CRevReuleaux(CRevReuleaux src)
	{
		// The path is cloned so the copy can be transformed without moving the source.
		path_ = (GeneralPath)src.path_.clone();
	}
	// CShape2D
	public Object clone()
	{
		return (new CRevReuleaux(this));
	}
}
