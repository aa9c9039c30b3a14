package shapes;

import jgeo.CMatrix3D;
import jgeo.CMatrix3_;
import jgeo.CVector3D;
import jzzz.CCubeBase;
import jzzz.CCubeInterface;

/**
 * The cells of jzzz.C8x8Cube as quads: on face f, quadrant q (orientation f * 4 + q) the 2x2
 * squares kk of half 0 at the places that C8x8Cube.initOrbit gives them, and half 1 as a smaller
 * square raised on each; faceIndices_[f][h * 16 + q * 4 + kk], then a backing square per face.
 * faceLayers_[t][1][0] holds the vertices that twist t turns, the cells of the GL's twist masks;
 * faceLayers_[t][0][*] hold only the face center of the twist axis, which a turn keeps in place.
 * Edges and corners are left open (no polygons).
 */
public class C8x8CubeShape
{
	private static final double[][] vs_ = { { -0.75, 0.75 }, { -0.25, 0.75 }, { -0.25, 0.25 }, { -0.75, 0.25 } };
	private static final int[] a0_ = { 8, 11 };
	private static final int[][] a1_ = { { 1, 2, 2, 3 }, { 0, 3, 1, 0 } };

	public float[] vertices0_;
	public float[] vertices_;
	public short[][][] faceIndices_ = new short[6][33][];
	public short[][][] edgeIndices_ = new short[12][0][];
	public short[][][] cornerIndices_ = new short[8][0][];
	public short[][][][] faceLayers_ = new short[12][2][4][];
	private int n_ = 0;

	private short add_(double x, double y, double z, CMatrix3D m)
	{
		new CVector3D(x, y, z).mul(m).toFloatArray(vertices0_, n_ * 3);
		return (short)(3 * n_++);
	}

	public C8x8CubeShape(double bw, double bw2)
	{
		// 6 face centres, 6 faces × 32 quads × 4 corners, and 6 backing squares of 4 corners.
		vertices0_ = new float[(6 + 6 * 32 * 4 + 6 * 4) * 3];
		short[] centers = new short[6];
		for (int f = 0; f < 6; f++)
			centers[f] = add_(0, 0, 1, CCubeBase.getOrientMatrix(f << 2));
		for (int f = 0; f < 6; f++) {
			for (int q = 0; q < 4; q++) {
				CMatrix3D m = CCubeBase.getOrientMatrix(f * 4 + q);
				for (int h = 0; h < 2; h++) {
					// Half 1 is smaller by 2 * bw2 on each side and raised by bw2 / 10, so it lies
					// over half 0.
					double s = (h == 0) ? 0.25 - bw : 0.25 - bw - 2 * bw2;
					double z = (h == 0) ? 1 : 1 + bw2 / 10;
					for (int kk = 0; kk < 4; kk++) {
						double x = vs_[kk][0], y = vs_[kk][1];
						faceIndices_[f][h * 16 + q * 4 + kk] = new short[] {
							add_(x - s, y + s, z, m), add_(x - s, y - s, z, m), add_(x + s, y - s, z, m), add_(x + s, y + s, z, m) };
					}
				}
			}
			CMatrix3D m = CCubeBase.getOrientMatrix(f << 2);
			// Just under the face at z 0.999; the first corner repeats to close the outline.
			short a = add_(-1, 1, 0.999, m), b = add_(-1, -1, 0.999, m), c = add_(1, -1, 0.999, m), d = add_(1, 1, 0.999, m);
			faceIndices_[f][32] = new short[] { a, b, c, d, a };
		}
		for (int t = 0; t < 12; t++) {
			// Twists 0..5 and 6..11 turn the same face f0 = t % 6, but pick cells from a1_[0] or
			// a1_[1].
			int i = t < 6 ? 0 : 1, f0 = t % 6;
			// 4 quadrants × 2 (id3) × 2 cells (id) × 2 halves × 4 corners = 128 indices, exactly
			// filled by n.
			short[] turn = new short[4 * 2 * 2 * 2 * 4];
			int n = 0;
			for (int id2 = 0; id2 < 4; id2++)
				for (int id3 = 0; id3 < 2; id3++) {
					// b packs a face (b >> 2) and a quadrant (b & 3).
					int b = CCubeInterface.fCells24_[(f0 << 2) | id2][a0_[id3]];
					for (int id = 0; id < 2; id++) {
						// The cell index is quadrant * 4 + square, matching the layout of
						// faceIndices_.
						int cell = ((b & 3) << 2) + a1_[i][(id3 << 1) | id];
						for (int h = 0; h < 2; h++)
							for (short k : faceIndices_[b >> 2][h * 16 + cell])
								turn[n++] = k;
					}
				}
			faceLayers_[t][1][0] = turn;
			for (int l = 1; l < 4; l++)
				faceLayers_[t][1][l] = new short[0];
			for (int l = 0; l < 4; l++) {
				// Every entry is the face centre of the twist axis.
				faceLayers_[t][0][l] = new short[52];
				java.util.Arrays.fill(faceLayers_[t][0][l], centers[f0]);
			}
		}
		vertices_ = new float[vertices0_.length];
	}

	public void apply_(float[] m)
	{
		CMatrix3_.apply_(m, vertices0_, vertices_, 0, vertices0_.length);
	}
}
