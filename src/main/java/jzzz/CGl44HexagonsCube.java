/*
 * Init precomputes, for each of the 24 face quarters (o = face * 4 + quarter), the triangles of
 * that quarter's pieces in cube space. Draw then maps all 264 triangles through either the twist
 * or the static matrix and fills each with its colour. Cells come in blocks of six per piece: 0-47
 * corners, 48-191 facets, 192-263 edges. setColors must refill colors_ before drawing shows the
 * cube's current state.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

/**
 * Draws C44HexagonsCube flat on the cube: on each face a third of each corner hexagon (2
 * triangles), half of each edge hexagon (3) and four whole facet hexagons (6 each). The pieces of
 * the turning axis (tmasks_) turn with the twist matrix.
 */
class CGl44HexagonsCube extends CGlHexa {
	private static final double t_ = 0.4;
	private C44HexagonsCube cube_;
	private byte[] colors_ = new byte[264];
	/** Three points (9 floats) per cell, in the cells' layout. */
	private float[][] cells0_ = new float[264][9];
	private float[] cell_ = new float[9];
	private int axis_ = 0;

	CGl44HexagonsCube(IObj3D obj, C44HexagonsCube cube) {
		super(obj);
		cube_ = cube;
	}

	private void setCell_(int cell, CMatrix3D m, double[] a, double[] b, double[] c) {
		double[][] ps = { a, b, c };
		for (int i = 0; i < 3; i++)
			new CVector3D(ps[i][0], ps[i][1], 1).mul(m).toFloatArray(cells0_[cell], i * 3);
	}

	@Override
	public void Init() {
		// With t_ = 0.4, u = 0.6 and h = -0.3, so each facet hexagon's fan centre cp is (-0.3,
		// 0.3) in the quarter's frame.
		final double u = 1 - t_, h = -u / 2;
		for (int o = 0; o < 24; o++) {
			int f = o >> 2, k = o & 3;
			CMatrix3D m = new CMatrix3D(0.5773502691896257);
			m.mul(getOrientMatrix(o));
			m.mul(mv_);
			int v = fvLinks_[f][k];
			// Each vertex owns 6 triangles, 2 per face meeting there, picked by the face's index
			// at the vertex; vertex 3 at face index 1 starts at 20.
			int vc = v * 6 + CCubeBase.GetFaceIndex(v, f) * 2;
			double[] vp = { -1, 1 }, a = { -u, 1 }, b = { -u, u }, c = { -1, u };
			setCell_(vc, m, vp, a, b);
			setCell_(vc + 1, m, vp, b, c);
			int e = feLinks_[f][k];
			// Each edge owns 6 triangles from 192 on: its first face gets the first three, its
			// other face the last three.
			int ec = 192 + e * 6 + (efLinks0_[e][0] == f ? 0 : 3);
			double[] ep = { 0, 1 }, d = { u, u }, g = { u, 1 };
			setCell_(ec, m, ep, a, b);
			setCell_(ec + 1, m, ep, b, d);
			setCell_(ec + 2, m, ep, d, g);
			int fc = 48 + o * 6;
			double[] cp = { h, -h };
			double[][] rim = { { 0, 0 }, { -u, 0 }, { -u, u / 2 }, { -u, u }, { h, u }, { 0, u } };
			for (int j = 0; j < 6; j++)
				setCell_(fc + j, m, cp, rim[j], rim[(j + 1) % 6]);
		}
	}

	@Override
	public void TwistAnimation(int type, int no, boolean rev) {
		// Selects the tmasks_ row: type-2 twists on a type-0 cube use rows 8 and up, all others
		// use no directly.
		axis_ = (type == 2 && cube_.type_ == 0) ? 8 + no : no;
		super.TwistAnimation(type, no, rev);
	}

	@Override
	public void Draw() {
		CMatrix3D tw = new CMatrix3D(), st = new CMatrix3D();
		SetDrawMatrices(tw, st);
		CMatrix3F twf = new CMatrix3F(tw), stf = new CMatrix3F(st);
		boolean twisting = (state_ & 0x40000000) != 0;
		if (twisting)
			countTwistTime0();
		long tmask = twisting ? cube_.tmasks_[axis_] : 0L;
		for (int i = 0; i < 264; i++) {
			// Bit i/6 of the mask belongs to the piece holding triangle i; 44 pieces fit in the
			// long.
			CMatrix3F m = ((tmask >> (i / 6)) & 1) != 0 ? twf : stf;
			CMatrix3_.apply_(m.m_, cells0_[i], cell_, 9);
			CGL.setColor_(4 + (colors_[i] & 0xf));
			CGL.drawPolygon_(cell_, 3);
		}
		if (twisting)
			countTwistTime1();
		DrawArrows();
	}

	void setColors() {
		cube_.getColors(getOrient(), colors_);
	}
}
