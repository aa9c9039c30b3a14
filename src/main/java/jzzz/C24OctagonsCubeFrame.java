package jzzz;

import java.util.Arrays;

import jgeo.CVector3D;

/**
 * The frame that CGl24x2OctagonsCube draws its pieces in: per orientation k an octagon piece in
 * quadrant k of its face (pieceIndices5_: 0 the top, which carries the sticker, 1 and 2 its rim,
 * 3 the bottom; pieceIndices6_ 0..2 side walls, mirrored at 24 + k), and for type 1 a hexagon
 * piece beside each edge half (pieceIndices6_ 3 the top, 4..9 its walls, mirrored at 24 + k).
 * centerIndices_[f] and edgeIndices_[e] point at a short lift off face f and edge e, which the
 * renderer adds to stickers and reads for depth. The sizes are those of this drawing, not of any
 * outline in the project.
 */
class C24OctagonsCubeFrame extends CCubeFrame {
	private static final double a_ = 0.5, r_ = 0.42, th_ = 0.1, lift_ = 0.02;

	short[] centerIndices_ = new short[6];
	short[] edgeIndices_ = new short[12];

	C24OctagonsCubeFrame(int type) {
		double[][] top = new double[8][], bottom = new double[8][], rim = new double[8][];
		// outlines run clockwise seen from outside: CObj3D keeps clockwise faces as front faces
		for (int i = 0; i < 8; i++) {
			// t runs from 112.5 degrees down in 45 degree steps, giving the corners of an octagon
			// of radius r_ about (-a_, a_). Mirroring about x = -y sends 112.5 to 157.5 and -22.5
			// to -67.5 degrees, the four corners left out of f5, and keeps the center (-0.5, 0.5)
			// in place.
			double t = 5 * Math.PI / 8 - i * Math.PI / 4;
			top[i] = new double[] { -a_ + r_ * Math.cos(t), a_ + r_ * Math.sin(t), 1 };
			rim[i] = new double[] { -a_ + 0.9 * r_ * Math.cos(t), a_ + 0.9 * r_ * Math.sin(t), 1 };
			// bottom is top reversed, so seen from below it still runs clockwise.
			bottom[7 - i] = new double[] { top[i][0], top[i][1], 1 - th_ };
		}
		// CCubeFrame completes a type-5 outline with the mirror of its first half about x = -y
		double[][][] f5 = { Arrays.copyOf(top, 4), Arrays.copyOf(rim, 4), Arrays.copyOf(rim, 4), Arrays.copyOf(bottom, 4) };
		double[][][] f6 = new double[type == 1 ? 10 : 3][][];
		// Three walls of three points each, starting from corners 0, 2 and 4.
		for (int s = 0; s < 3; s++)
			f6[s] = wall_(top, s * 2, 3);
		if (type == 1) {
			double[][] hex = new double[6][];
			for (int i = 0; i < 6; i++) {
				double t = -i * Math.PI / 3;
				// This is a flattened hexagon about (-0.5, 0.93), with half-width 0.12 across and
				// 0.06 up.
				hex[i] = new double[] { -0.5 + 0.12 * Math.cos(t), 0.93 + 0.06 * Math.sin(t), 1 };
			}
			f6[3] = hex;
			for (int s = 0; s < 6; s++)
				f6[4 + s] = wall_(hex, s, 2);
		}
		double[][] c = { { 0, 0, lift_ } }, e = { { 0, lift_, lift_ } };
		init(0.5773502691896257, c, null, e, null, f5, f6);
		for (int f = 0; f < 6; f++)
			centerIndices_[f] = globalIndex(new CVector3D(0, 0, lift_).mul(getOrientMatrix(f << 2)));
		for (int i = 0; i < 12; i++)
			edgeIndices_[i] = globalIndex(new CVector3D(0, lift_, lift_).mul(getOrientMatrix(eCells24_[0][i * 2])));
	}

	/** The band of n outline points from s on, with the same points th_ lower. */
	private static double[][] wall_(double[][] outline, int s, int n) {
		double[][] w = new double[2 * n][];
		for (int i = 0; i < n; i++) {
			double[] p = outline[(s + i) % outline.length];
			// Lower points come first in order and upper ones after in reverse, so the band runs
			// round once; for n = 3 that is p0' p1' p2' p2 p1 p0. The index wraps: s = 5, n = 2 on
			// the hexagon takes points 5 and 0.
			w[2 * n - 1 - i] = p;
			w[i] = new double[] { p[0], p[1], p[2] - th_ };
		}
		return w;
	}
}
