/*
 * Holds the drawing state for a puzzle of six circles. The constructor builds the circle shapes
 * and the circle centres, and precomputes masks with two bits per circle. drawCircles uses bit 2i
 * of a mask to decide whether circle i is drawn and bit 2i+1 to choose the highlighted style.
 * getFocusMask and getTwistMask select a mask by orbit number.
 */
package jzzz;

import jgeo.CMatrix2D;
import jgeo.CVector2D;

public abstract class CGl6Circles extends CGl2D {
	CGl6Circles(IObj3D obj3d, I6Circles puzzle) {
		super(obj3d, colorRefs_);
		puzzle_ = puzzle;

		double r = 0.36053502272767207;
		double dr = 0.03;

		shape_ = new C6CirclesShape(r, dr);
		buf_ = shape_.allocate();

		shape3_ = new C3CirclesShape(r, dr);
		buf3_ = shape3_.allocate();

		shape1_ = new C1CircleShape(r, dr);
		buf1_ = shape1_.allocate();

		CMatrix2D m = new CMatrix2D();
		CVector2D c1 = new CVector2D(0., -0.2231549924241093);

		// Three points 120 degrees apart at radius r*2/sqrt(3), shifted down by the same offset as
		// c1; o3_[3] is c1 itself.
		for (int i = 0; i < 3; i++) {
			o3_[i] = new CVector2D(0., r * 2. / 1.7320508075688772)
					.rotate(-i * Math.PI / 1.5);
			o3_[i].y_ += -0.2231549924241093;
		}
		o3_[3] = new CVector2D(c1);

		// The translation matrix is flattened as its 2x2 part followed by the translation row,
		// which is the six-float layout that shape_.apply reads.
		m.translate(c1);
		float[] m0 = new float[] {
				(float) m.m_[0][0], (float) m.m_[0][1],
				(float) m.m_[1][0], (float) m.m_[1][1],
				(float) m.m_[2][0], (float) m.m_[2][1] };
		shape_.apply(m0, 0f, buf_);

		// Circles 0-2 lie at distance 2d and circles 3-5 at distance d, in the opposite direction
		// for the same rotation.
		double d = r * 2. / 1.7320508075688772;
		for (int i = 0; i < 3; i++) {
			centers_[i] = new CVector2D(0, d * 2.)
					.rotate(-i * Math.PI / 1.5);
			centers_[3 + i] = new CVector2D(0, -d)
					.rotate(-i * Math.PI / 1.5);
		}

		// full sets the draw bit of all six circles: 0x555.
		int full = 0;
		for (int i = 0; i < 6; i++)
			full |= 1 << (i << 1);
		for (int i = 0; i < 8; i++)
			twistMask_[i] = focusMask_[i] = full;

		// Entries 0-2 cover the four-circle orbits and 3-6 the three-circle orbits; a focus mask
		// adds highlight bits, while a twist mask removes the draw bits of the circles that move.
		for (int i = 0; i < 3; i++) {
			for (int v = 0; v < 4; v++) {
				focusMask_[i] |= 2 << (I6Circles.orbits4_[i][v] << 1);
				twistMask_[i] &= ~(1 << (I6Circles.orbits4_[i][v] << 1));
			}
		}
		for (int i = 0; i < 4; i++) {
			for (int v = 0; v < 3; v++) {
				focusMask_[3 + i] |= 2 << (I6Circles.orbits3_[i][v] << 1);
				twistMask_[3 + i] &= ~(1 << (I6Circles.orbits3_[i][v] << 1));
			}
		}
	}

	/**
	 * Any number outside 0-6 falls back to entry 7, which draws all circles unhighlighted.
	 */
	protected int getFocusMask(int focusNo) {
		if (focusNo < 0 || focusNo > 6)
			focusNo = 7;
		return focusMask_[focusNo];
	}

	protected int getTwistMask(int twistNo) {
		if (twistNo < 0 || twistNo > 6)
			twistNo = 7;
		return twistMask_[twistNo];
	}

	protected void drawCircles(int mask) {
		for (int i = 0; i < 6; i++, mask >>= 2) {
			if ((mask & 1) == 0)
				continue;
			boolean m0 = (mask & 2) != 0;
			shape_.drawCircle(buf_, i, m0 ? 2 : 1, colors_[i], 0);
		}
	}

	private static final double lc_ = 0.75;
	private static final double dc_ = 0.25;
	private static final double mc_ = 0.5;
	private static final CColor[] colorRefs_ = new CColor[] {
			new CColor(dc_, dc_, dc_), // outer cell edge
			new CColor(mc_, mc_, mc_), // grouping color
			new CColor(1., 1., 1.), // white state
			new CColor(lc_, lc_, lc_), // empty space
			new CColor(lc_, lc_, lc_), // empty space
			new CColor(lc_, dc_, dc_),
			new CColor(dc_, lc_, dc_),
			new CColor(dc_, dc_, lc_),
			new CColor(lc_, lc_, dc_),
			new CColor(lc_, dc_, lc_),
			new CColor(dc_, lc_, lc_),
			new CColor(dc_, dc_, dc_),
	};
	protected I6Circles puzzle_;
	protected CVector2D[] centers_ = new CVector2D[6];
	protected C6CirclesShape shape_;
	protected C1CircleShape shape1_;
	protected C3CirclesShape shape3_;
	protected float[] buf_ = null;
	protected int[] focusMask_ = new int[8];
	protected int[] twistMask_ = new int[8];
	protected float[] buf3_ = null;
	protected float[] buf1_ = null;
	protected byte[][] colors_;
	protected CVector2D[] o3_ = new CVector2D[4];
}
