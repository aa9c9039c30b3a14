package jzzz;

import jgeo.CMatrix2D;
import jgeo.CVector2D;

/**
 * Draws the 12 circles of C12Circles: 0-2 around the middle, 3-11 outside, circle k placed where
 * C12CirclesObj's regions put it. Cell j of circle k covers the twelfth from (k%3*120 + j*30)
 * degrees clockwise from up. A face turns its square of four circles by quarters about the
 * square's middle, a vertex its triangle of three by thirds.
 */
public class CGl12Circles extends CGl2D
{
	CGl12Circles(IObj3D obj, C12Circles puzzle)
	{
		super(obj, colorRefs_);
		puzzle_ = puzzle;
		shape_ = new C1CircleShape(C12Circles.r_, bw_);
		buf_ = shape_.allocate();
		// Three circles of radius r0 that touch pairwise have centres 2*r0 apart, so they lie r1 =
		// 2*r0/sqrt(3) from their middle; for r0 = 1, r1 is about 1.155.
		double r0 = C12Circles.r_, r1 = r0 * 2 / Math.sqrt(3), s3 = Math.sqrt(3);
		CVector2D[] p = {
			new CVector2D(0, r1), new CVector2D(0, r1 + r0 * 2),
			new CVector2D(-s3 * r0, r1 + r0), new CVector2D(s3 * r0, r1 + r0),
		};
		// Circle i*3 + j is p[i] turned by j thirds, so k % 3 tells which third a circle sits in,
		// which drawCircle_ relies on.
		for (int i = 0; i < 4; ++i)
			for (int j = 0; j < 3; ++j) {
				// Turning by -120 degrees gives the second circle of the three, +120 the third.
				centers_[i * 3 + j] = p[i].rotate(j == 0 ? 0 : j == 1 ? -2 * Math.PI / 3 : 2 * Math.PI / 3);
				// The shift comes after the turn, so the thirds are taken about the origin, not
				// about the shifted middle.
				centers_[i * 3 + j].y_ += C12Circles.y_;
			}
		setColors();
	}

	void setColors()
	{
		colors_ = puzzle_.getColors();
	}

	public void Init()
	{
	}

	/**
	 * The C12Circles twist kind of a face (0-2) or of a vertex region (as C12CirclesObj.RotateV
	 * maps them), or -1.
	 */
	private static int kind_(int type, int no)
	{
		if (type == 0)
			return no < 3 ? no : -1;
		// For example, vertex region 5 gives kind 7; region 0 and regions 7 and above all give 9.
		switch (no) {
		case 1: case 2: case 3:
			return 3 + no - 1;
		case 4: case 5: case 6:
			return 6 + no - 4;
		default:
			return 9;
		}
	}

	public void Draw()
	{
		setColors();
		// Bit 30 of state_ marks a running twist. Otherwise the picked twist only highlights its
		// circles; splitInfo_ holds its type in bits 28-29 and its number in the low four bits.
		boolean twisting = (state_ & 0x40000000) != 0;
		int kind = -1;
		if (twisting)
			kind = kind_(twistType_ == 1 ? 1 : 0, twistNo_);
		else if (splitInfo_ != -1)
			kind = kind_((splitInfo_ >> 28) & 3, splitInfo_ & 0xf);
		// With no kind nothing moves. Negative entries of a circles_ row never match a circle and
		// are skipped below.
		int[] moving = kind < 0 ? new int[0] : C12Circles.circles_[kind];
		for (int k = 0; k < 12; ++k) {
			boolean in = false;
			for (int c : moving)
				in |= c == k;
			// Moving circles are left out here and drawn once, turned, in the second pass. Frame
			// colour 2 marks the circles of the picked twist.
			if (!(twisting && in))
				drawCircle_(k, null, 0, in ? 2 : 1);
		}
		if (twisting) {
			CVector2D c = new CVector2D(0, 0);
			int n = 0;
			for (int k : moving)
				if (k >= 0) {
					c = c.add(centers_[k]);
					++n;
				}
			// The twist turns about the mean of the moving circles' centres.
			c = c.div(n);
			// Anticlockwise unless reversed, as the model turns for a click.
			double a = twistDir_ ? -twistTimer_.phase_ : twistTimer_.phase_;
			for (int k : moving)
				if (k >= 0)
					drawCircle_(k, c, a, 2);
		}
	}

	private void drawCircle_(int k, CVector2D o, double a, int frameColor)
	{
		CMatrix2D m = new CMatrix2D();
		// Order matters. The circle's own third-turn comes first, so its cells start at k%3*120
		// degrees. Then it moves to its centre, and only then does the twist turn it about o.
		m.rotate(-(k % 3) * 2 * Math.PI / 3);
		m.translate(centers_[k]);
		if (o != null)
			m.rotate(o, a);
		float[] m0 = {
			(float)m.m_[0][0], (float)m.m_[0][1],
			(float)m.m_[1][0], (float)m.m_[1][1],
			(float)m.m_[2][0], (float)m.m_[2][1],
		};
		shape_.apply(m0, o != null ? 0.1f : 0f, buf_);
		shape_.drawCircle(buf_, 0, frameColor, colors_[k], 0);
	}

	private static final double lc_ = 0.75;
	private static final double dc_ = 0.25;
	private static final double mc_ = 0.5;
	private static final CColor[] colorRefs_ = {
		new CColor(dc_, dc_, dc_),
		new CColor(mc_, mc_, mc_),
		new CColor(1, 1, 1),
		new CColor(lc_, lc_, lc_),
		new CColor(lc_, lc_, lc_),
		new CColor(lc_, dc_, dc_),
		new CColor(dc_, lc_, dc_),
		new CColor(dc_, dc_, lc_),
		new CColor(lc_, lc_, dc_),
		new CColor(lc_, dc_, lc_),
		new CColor(dc_, lc_, lc_),
		new CColor(dc_, dc_, dc_),
	};
	private static final double bw_ = 0.03;
	private C12Circles puzzle_;
	private C1CircleShape shape_;
	private float[] buf_;
	private byte[][] colors_;
	private CVector2D[] centers_ = new CVector2D[12];
}
