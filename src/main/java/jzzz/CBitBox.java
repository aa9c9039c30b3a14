package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
 * A 3x3x3 cube of two-coloured facets, one bit each: bit face * 9 + j, with j 0..3 the corners
 * (corner j at fvLinks_[face][j]), 4 + j the edge from corner j to corner j + 1 and 8 the centre,
 * as CGlBitBox lays them out. A quarter turn of a face moves its layer and flips every facet that
 * moves; type 1 leaves the eight outer facets of the turned face unflipped.
 */
class CBitBox extends CCubeBase
{
	int type_;
	private long bits_ = 0;

	/**
	 * All 54 facet bits set: every facet shows the second colour.
	 */
	private static final long ALL_ = (1L << 54) - 1;
	private static final CVector3D[] positions_ = new CVector3D[54];
	/** turns_[f][k]: where facet k goes on a quarter turn of face f. */
	private static final byte[][] turns_ = new byte[6][54];
	/** layers_[f]: the facets that a turn of face f moves. */
	private static final long[] layers_ = new long[6];
	/** views_[orient][k]: the facet of the cube shown at facet k of the view. */
	private static final byte[][] views_ = new byte[24][54];

	static {
		CMatrix3D iMat0 = new CMatrix3D(0.5773502691896257).Mul(mv_);
		CVector3D corner = new CVector3D(-2.0 / 3.0, 2.0 / 3.0, 1.0);
		CVector3D edge = new CVector3D(0.0, 2.0 / 3.0, 1.0);
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 4; j++) {
				CMatrix3D m = getOrientMatrix(i, j).Mul(iMat0);
				positions_[i * 9 + j] = corner.mul(m);
				positions_[i * 9 + 4 + j] = edge.mul(m);
			}
			positions_[i * 9 + 8] = new CVector3D(0.0, 0.0, 1.0).mul(getOrientMatrix(i, 0).Mul(iMat0));
		}
		for (int f = 0; f < 6; f++) {
			CMatrix3D m = new CMatrix3D();
			m.rotate(fVectors_[f], Math.PI / 2);
			CVector3D a = fVectors_[f];
			for (int k = 0; k < 54; k++) {
				CVector3D p = positions_[k];
				// Facets on the positive side of the face axis form the turned layer; middle-layer
				// facets sit near 0, and the 0.1 margin keeps rounding from pulling them in.
				if (p.x_ * a.x_ + p.y_ * a.y_ + p.z_ * a.z_ > 0.1) {
					layers_[f] |= 1L << k;
					turns_[f][k] = (byte)find(p.mul(m));
				} else {
					turns_[f][k] = (byte)k;
				}
			}
		}
		CMatrix3D toView = iMat0.Inverse().Mul(getOrientMatrix(0, 0).Inverse());
		for (int o = 0; o < 24; o++) {
			CMatrix3D m = toView.Mul(getOrientMatrix(o)).Mul(iMat0);
			for (int k = 0; k < 54; k++)
				views_[o][k] = (byte)find(positions_[k].mul(m));
		}
	}

	private static int find(CVector3D p)
	{
		for (int k = 0; k < 54; k++) {
			// A rotated position must land on an existing facet; if none matches, the tables
			// cannot be built and class loading fails.
			if (positions_[k].sub(p).scalar() < 1e-6)
				return k;
		}
		throw new IllegalStateException("no facet at " + p);
	}

	CBitBox(int type)
	{
		type_ = type;
	}

	void init()
	{
		bits_ = 0;
	}

	/**
	 * n quarter turns of face f, each flipping the facets that it moves.
	 */
	void twist(int f, int n)
	{
		long flips = layers_[f];
		if (type_ == 1)
			flips &= ~(0xffL << (f * 9));
		// Masking maps a negative count to the same quarter turns, e.g. -1 gives 3.
		for (n &= 3; n > 0; n--) {
			// Unmoved facets keep their bits; moved bits are then set at their target facets.
			long b = bits_ & ~layers_[f];
			for (int k = 0; k < 54; k++) {
				if ((layers_[f] & (1L << k)) != 0 && (bits_ & (1L << k)) != 0)
					b |= 1L << turns_[f][k];
			}
			// The layer maps onto itself, so flipping after the move hits the same facets as
			// before it.
			bits_ = b ^ flips;
		}
	}

	/**
	 * Solved when every facet shows the same colour.
	 */
	boolean isSolved()
	{
		// With two colours, either all bits clear or all bits set counts as solved.
		return bits_ == 0 || bits_ == ALL_;
	}

	/**
	 * The bits as the view with orientation orient (face * 4 + corner index) shows them.
	 */
	long getBits(int orient)
	{
		long b = 0;
		for (int k = 0; k < 54; k++) {
			// View bit k copies cube facet views_[orient][k].
			if ((bits_ & (1L << views_[orient][k])) != 0)
				b |= 1L << k;
		}
		return b;
	}
}
