package jzzz;

/**
 * An RGB colour, each component from 0 to 1.
 */
public class CColor
{
	public double r_, g_, b_;

	public CColor()
	{
	}

	public CColor(double r, double g, double b)
	{
		r_ = r;
		g_ = g;
		b_ = b;
	}

	// t = 0 gives this, t = 1 gives c
	public CColor interpolate(CColor c, double t)
	{
		// Each component is interpolated linearly; t outside 0..1 extrapolates and is not clamped.
		return new CColor(r_ + (c.r_ - r_) * t, g_ + (c.g_ - g_) * t, b_ + (c.b_ - b_) * t);
	}
}
