/*
 * A two-part lozenge shape. Each part is made from two arcs around opposite diagonal centers,
 * joined and then closed.
 */
package gardevex;

//	菱形
class CLozenge1 extends CShape2D1
{
	CLozenge1(double radius)
	{
		super(2);
		// t is the radius scaled by sqrt2_. The first part's arc centers are (t/2, -t/2) and
		// (-t/2, t/2); the second part's are (-t, 0) and (0, -t).
		double t = radius * sqrt2_;
		pathes_[0].append(MakeArc(+t / 2,-t / 2, radius, 180 + 15, 30, 0), true);
		pathes_[0].append(MakeArc(-t / 2,+t / 2, radius,  45, 30, 0), true);
		pathes_[0].closePath();
		pathes_[1].append(MakeArc(-t,  0,radius,  15, 30, 0), true);
		pathes_[1].append(MakeArc(0,-t, radius, 180 + 45, 30, 0), true);
		pathes_[1].closePath();
	}
	CLozenge1(CLozenge1 lozenge1)
	{
		// The copy constructor goes through Copy, which clone relies on to produce an independent
		// instance.
		Copy(lozenge1);
	}
	// CShape2D
	public Object clone()
	{
		return new CLozenge1(this);
	}
}
