/*
 * Renders a cube puzzle made of 56 triangle pieces, including the animation of a face twist. The
 * constructor precomputes tables for each face: a transform that places the twisting points on
 * that face, the 24 pieces that move with it, a 64-bit mask of those pieces, and split flags for
 * drawTriangle. Init builds the static geometry and five reference points, so it must run before
 * Draw. During a twist, Draw draws the pieces that stay still, then setTwistVertices turns the
 * reference points into 17 moving points for the current timer phase, and drawTwist shades each
 * moving triangle from them.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl56TrianglesCube1 extends CGl56TrianglesCube {

	public CGl56TrianglesCube1(IObj3D obj3d, C56TrianglesCube puzzle) {
		super(obj3d, puzzle);

		cube_ = puzzle;
		// Each tm_[f] combines the base matrix with face f's orientation and mv_; setTwistVertices
		// applies tm_[twistNo_] to carry the z-axis-centred twist points onto the twisting face.
		for (int i = 0; i < 6; i++) {
			tm_[i] = new CMatrix3F(0.5773502691896257);
			tm_[i].mul_(getOrientMatrix(i, 0));
			tm_[i].mul_(mv_);
		}

		int[] fvmap = new int[] { 3, 1, 2, 0 };
		int[][] spMap = new int[][] {
				{ 12, 0, 7 }, { 16, 0, 4 }, { 16, 7, 0 }, { 8, 4, 0 }, { 8, 0, 12 }, { 8, 13, 4 } };
		// Holds float offsets into tvertices_ for the 24 moving triangles. Code 16 means the
		// centre point at offset 48. Any other n selects a block of four rotated copies (n & ~3),
		// and i steps through that block. For example, i=5 uses row {16,0,4}, which gives offsets
		// 48, (0+1)*3=3 and (4+1)*3=15.
		for (int i = 0; i < 24; i++) {
			for (int j = 0; j < 3; j++) {
				int n = spMap[i >> 2][j];
				if (n == 16)
					tIndices_[i][j] = 48;
				else
					tIndices_[i][j] = (short) (((n & ~3) + ((n + i) & 3)) * 3);
			}
		}

		// Per face, slots 0-3 hold the corner pieces, slots 4-11 hold the face's own eight
		// triangles, and slots 12-23 hold the neighbouring triangles that turn with the face;
		// drawTwist indexes twistPieces_ with the same 0-23 numbering as tIndices_.
		for (int f = 0; f < 6; f++) {
			for (int v = 0; v < 4; v++) {
				twistPieces_[f][0 + v] = (short) CCubeBase.GetFVLink(f, v);
				twistPieces_[f][4 + v] = (short) toFaceTriangleNo_(f, 0, v);
				twistPieces_[f][8 + v] = (short) toFaceTriangleNo_(f, 1, v);
				int f2 = CCubeBase.GetFFLink(f, v);
				int v2 = fvmap[v];
				twistPieces_[f][12 + v] = (short) toFaceTriangleNo_(f2, 0, v2);
				twistPieces_[f][16 + v] = (short) toFaceTriangleNo_(f2, 1, v2 + 1);
				twistPieces_[f][20 + v] = (short) toFaceTriangleNo_(f2, 1, (v2 + 0) & 3);
			}
		}

		// Bits 0-7 mark corner pieces, and bit 8+f*8+k marks triangle k of face f. The face's own
		// eight triangles are set first, then its four corners and the edge triangles borrowed
		// from each neighbour.
		for (int f = 0; f < 6; f++) {
			tmask_[f] = (0xff00L << (f * 8)); // triangles of the given face
			for (int vn = 0; vn < 4; vn++) {
				tmask_[f] |= (1 << CCubeBase.GetFVLink(f, vn));
				int f2 = CCubeBase.GetFFLink(f, vn);
				int v2 = fvmap[vn];
				// When splitInfo_ is f, Draw passes these values to drawTriangle for the neighbour
				// triangles next to face f; they are indexed the same way as the tmask_ bits.
				smask_[f][8 + f2 * 8 + (v2 << 1) + 1] = 4;
				smask_[f][8 + f2 * 8 + (((v2 + 1) & 3) << 1) + 0] = 4;
				smask_[f][8 + f2 * 8 + (((v2 + 1) & 3) << 1) + 1] = 2;
				smask_[f][8 + f2 * 8 + (((v2 + 3) & 3) << 1) + 0] = 2;
				int v3 = f2 * 8 + 2 * v2;
				int v4 = f2 * 8 + 2 * ((v2 + 1) & 3);
				// 0x300L marks both triangles at slot v2 of neighbour f2, while 0x200L marks only
				// the second triangle at the following slot.
				tmask_[f] |= (0x300L << v3); // big pieces
				tmask_[f] |= (0x200L << v4);
			}
		}
	}

	/**
	 * Builds the fixed points of one face, registers them with sphere_ and fills tvertices0_; Draw
	 * depends on vertices_ and tvertices0_ being set here.
	 */
	public void Init() {
		CVector3D p20 = new CVector3D(-x1_, x1_, 1.);
		CVector3D p40 = vf2_.mul(getOrientMatrix(0));
		CVector3D pf1 = vf1_.midPoint(vf2_);
		p41_ = p20.interpolate(vf1_, 1. / 3.);
		p42_ = p41_.interpolate(p20, r_);
		p40_ = p41_.interpolate(vf1_, r_);
		p43_ = v0_.interpolate(p20, r_);
		p31_ = v0_.interpolate(vf2_, r_);
		p60_ = p51_.interpolate(pf1, r_);
		p61_ = p51_.interpolate(vf2_, r_);
		p62_ = p41_.interpolate(pf1, r_);
		p63_ = p41_.interpolate(vf2_, r_);

		CVector3D[] ps = { v0_, vf1_, vf2_, p31_, p40_, p41_,
				p42_, p43_, p50_, p51_, p52_, p60_, p61_, p62_, p63_ };
		// vertices_ gets six floats for each entry counted by sphere_.init, which Draw projects
		// through sphere_.apply.
		vertices_ = new float[sphere_.init(ps, ps.length, 0.5773502691896257) * 6];

		// setup triangle indices
		setTriangleIndices(new CVector3D[][] {
				{ v0_, p40, vf2_, vf2_.mul(getOrientMatrix(2, 0)), p31_.mul(getOrientMatrix(0, 0)),
						p31_, p31_.mul(getOrientMatrix(2, 0)),
						p43_, p43_.mul(getOrientMatrix(2, 0)), p43_.mul(getOrientMatrix(0, 0)) },
				{ p51_, vf1_, vf2_, vf2_.negateX(), p50_, p61_, p61_.negateX(), p52_,
						p60_.negateX(), p60_ },
				{ p41_, vf1_, vf2_.negateX().rot90Z(1), vf2_, p40_, p63_.negateX().rot90Z(1),
						p63_, p42_, p62_, p62_.negateX().rot90Z(1) } });

		// init twist vertices
		vf2_.toFloatArray(tvertices0_, 0);
		// tvertices0_ holds five points: vf2_ at 0, its x-mirror at 3, the rotated vf1_ and vf2_
		// at 6 and 9, and the centre vf1_ at 12, which setTwistVertices copies to offset 48.
		vf2_.negateX().toFloatArray(tvertices0_, 3);
		vf1_.mul(getOrientMatrix(0)).toFloatArray(tvertices0_, 6);
		vf2_.mul(getOrientMatrix(0)).toFloatArray(tvertices0_, 9);
		vf1_.toFloatArray(tvertices0_, 12);
	}

	/**
	 * Linear blend from point i0 to point j0 in tvertices0_, written to tvertices_ at d; r=0 gives
	 * i0 and r=1 gives j0.
	 */
	private void interpolate0(int i0, int j0, int d, float r) {
		for (int i = 0; i < 3; i++) {
			float f0 = tvertices0_[i0++];
			float f1 = tvertices0_[j0++] - f0;
			tvertices_[d++] = f0 + f1 * r;
		}
	}

	/**
	 * The end point is first rotated to (y, -x, z), so at r=1 the result is j0 after the same -90
	 * degree z turn used in setTwistVertices.
	 */
	private void interpolate1(int i0, int j0, int d, float r) {
		float f00 = tvertices0_[i0++];
		float f01 = tvertices0_[i0++];
		float f02 = tvertices0_[i0++];

		float f10 = -tvertices0_[j0++];
		float f11 = tvertices0_[j0++];
		float f12 = tvertices0_[j0];

		float f1crd = f00 + (f11 - f00) * r;
		float f2crd = f01 + (f10 - f01) * r;
		float f3crd = f02 + (f12 - f02) * r;
		tvertices_[d++] = f1crd;
		tvertices_[d++] = f2crd;
		tvertices_[d++] = f3crd;
	}

	/**
	 * The end point is first rotated to (-y, x, z), the +90 degree counterpart of interpolate1.
	 */
	private void interpolate3(int i0, int j0, int d, float r) {
		float f00 = tvertices0_[i0++];
		float f01 = tvertices0_[i0++];
		float f02 = tvertices0_[i0++];

		float f10 = tvertices0_[j0++];
		float f11 = -tvertices0_[j0++];
		float f12 = tvertices0_[j0];

		float f1crd = f00 + (f11 - f00) * r;
		float f2crd = f01 + (f10 - f01) * r;
		float f3crd = f02 + (f12 - f02) * r;
		tvertices_[d++] = f1crd;
		tvertices_[d++] = f2crd;
		tvertices_[d++] = f3crd;
	}

	/**
	 * Fills the 17 moving points: four blocks of four points at offsets 0, 12, 24 and 36, plus the
	 * fixed centre at 48. At phase 0 each point sits at its start; at phase 1 it has reached its
	 * neighbour's turned position.
	 */
	private void setTwistVertices(float r) {
		for (int i = 0; i < 3; i++)
			tvertices_[48 + i] = tvertices0_[12 + i];
		// twistDir_ chooses the direction of the turn: it decides which blends use a rotated end
		// point and which blend is rotated the other way.
		if (!twistDir_) {
			interpolate3(0, 3, 0, r);
			interpolate0(3, 0, 12, r);
			interpolate0(6, 9, 24, r);
			interpolate3(9, 6, 36, r);
		} else {
			interpolate0(0, 3, 0, r);
			interpolate1(3, 0, 12, r);
			interpolate1(6, 9, 24, r);
			interpolate0(9, 6, 36, r);
		}

		// Only the first point of each block is interpolated; the other three are its -90 degree
		// turns about z, written at n, n+1 and n+2. The inner n++ steps together with the loop's
		// n++ advance n by 3.
		for (int i0 = 0; i0 < 48; i0 += 12) {
			float f0 = tvertices_[i0 + 0];
			float f1 = tvertices_[i0 + 1];
			float f2 = tvertices_[i0 + 2];
			for (int n = 3; n < 12; n++) {
				float ff = f0;

				f0 = f1;
				f1 = -ff; // rot -90 deg around z.
				tvertices_[i0 + n++] = f0;
				tvertices_[i0 + n++] = f1;
				tvertices_[i0 + n] = f2;
			}
		}

		// All 51 floats (17 points) are transformed in place so that the twist is drawn on face
		// twistNo_.
		CMatrix3_.apply_(tm_[twistNo_].m_, tvertices_, tvertices_, 51);
	}

	public void Draw() {
		CMatrix3D mr = new CMatrix3D();
		CMatrix3D mv = new CMatrix3D();
		SetDrawMatrices(mr, mv);

		CMatrix3F mp = new CMatrix3F(mv);
		sphere_.apply(mp.m_, vertices_);

		// Bit 0x40000000 of state_ marks a twist in progress. When it is clear, every piece is
		// drawn in place, with split flags taken from smask_ only when splitInfo_ is non-negative.
		if ((state_ & 0x40000000) == 0) {
			for (int i = 0; i < 56; i++) {
				int f0 = 0;
				if (splitInfo_ >= 0)
					f0 = smask_[splitInfo_][i];
				drawTriangle(i, f0);
			}
		} else {
			long mask = tmask_[twistNo_];
			// The mask is shifted once per piece, so bit i decides whether piece i is static;
			// pieces whose bit is set are drawn afterwards by drawTwist.
			for (int i = 0; i < 56; i++, mask = (mask >> 1)) {
				if ((mask & 1) == 0)
					drawTriangle(i, 0);
			}
			setTwistVertices((float) twistTimer_.GetPhase());
			for (int i24 = 0; i24 < 24; i24++) {
				drawTwist(i24);
			}
		}

		DrawArrows();
	}

	/**
	 * Draws moving triangle i24 from tvertices_ and colors_. The triangle is shrunk toward its
	 * centroid to leave a dark border, and then filled according to the piece type held in bits
	 * 12-15 of the piece's first color.
	 */
	private void drawTwist(int i24) {
		int dv = 0;
		// Corner pieces rotate their three colors by dv to match the face's orientation; for
		// example, dv=2 gives clr = {c2, c0, c1}.
		if (i24 < 4)
			dv = vcorners_[twistNo_][i24];
		int ix = twistPieces_[twistNo_][i24];
		int i3 = ix * 3;

		int clr10 = colors_[i3 + 0];
		int ptp = (clr10 >> 12) & 0xf;

		int[] clr = {
				colors_[i3 + (0 + dv) % 3] & 0xfff,
				colors_[i3 + (1 + dv) % 3] & 0xfff,
				colors_[i3 + (2 + dv) % 3] & 0xfff };

		int pieceIndex = i3 / 3;

		// tv_ layout: offset 0 holds the centroid, 3-11 the three corners, 12-20 the corners
		// pulled toward the centroid by r_, and 21-29 the edge midpoints.
		tv_[0] = tv_[1] = tv_[2] = 0.f; // centroid
		for (int i = 0, j = 3; i < 3; i++) {
			int ij = tIndices_[i24][i];
			tv_[0] += (tv_[j++] = tvertices_[ij++]);
			tv_[1] += (tv_[j++] = tvertices_[ij++]);
			tv_[2] += (tv_[j++] = tvertices_[ij++]);
		}
		tv_[0] /= 3.f;
		tv_[1] /= 3.f;
		tv_[2] /= 3.f;

		// p5 points
		for (int i3_ = 0; i3_ < 9; i3_ += 3)
			for (int k = 0; k < 3; k++)
				tv_[12 + i3_ + k] = tv_[k] + (tv_[3 + i3_ + k] - tv_[k]) * r_;

		// For types 2 to 5, point 21+3e is the midpoint of the two shrunk corners other than e.
		switch (ptp) {
		case 2:
		case 3:
		case 4:
		case 5:
			for (int e = 0; e < 3; e++) {
				int j3 = ((e + 1) % 3) * 3;
				int j3_ = ((e + 2) % 3) * 3;
				for (int k = 0; k < 3; k++) {
					tv_[21 + e * 3 + k] = (tv_[12 + j3 + k] + tv_[12 + j3_ + k]) * .5f;
				}
			}
			;
			break;
		default:
			break;
		}

		CGL.setColor_(0);

		// The three quads between the outer and shrunk corners form the color-0 border.
		for (int i = 0; i < 3; i++)
			CGL.drawPolygon_(tv_, tfIndices0_[i], 0, 4);

		switch (ptp) {
		case 0:
			CGL.setColor_(4 + clr[0]);
			CGL.drawPolygon_(tv_, tIndices0_, 0, 3);
			break;
		case 1:
			for (int i = 0; i < 3; i++) {
				CGL.setColor_(4 + clr[i]);
				CGL.drawPolygon_(tv_, tIndices1_[i], 0, 3);
			}
			break;
		case 2:
			for (int i = 0; i < 3; i++) {
				CGL.setColor_(4 + clr[i]);
				CGL.drawPolygon_(tv_, tIndices2_[i], 0, 4);
			}
			break;
		case 4:
			// ms0 is the index that differs when the other two colors match; for example, clr =
			// {a, b, b} gives ms0 = 0.
			int ms0 = 0;
			if (clr[1] == clr[2])
				ms0 = 0;
			else if (clr[2] == clr[0])
				ms0 = 1;
			else
				ms0 = 2;

			int ms1 = (ms0 + 1) % 3;
			int ms2 = (ms0 + 2) % 3;

			// A low nibble of 0xf maps to color 3 instead of a palette color.
			int m0 = clr[ms0] & 0xf;
			if (m0 == 0xf)
				m0 = 3;
			else
				m0 = m0 + 4;
			int m1 = clr[ms1] & 0xf;
			if (m1 == 0xf)
				m1 = 3;
			else
				m1 = m1 + 4;

			CGL.setColor_(m0);
			CGL.drawPolygon_(tv_, tIndices4_[ms0][0], 0, 3);
			CGL.setColor_(m1);
			CGL.drawPolygon_(tv_, tIndices4_[ms0][1], 0, 4);
			break;
		case 5:
			// ms0 is the first color whose bits 4-7 are all set, and 2 is used when neither of the
			// first two matches.
			ms0 = (clr[0] & 0xf0) == 0xf0 ? 0 : (clr[1] & 0xf0) == 0xf0 ? 1 : 2;
			ms1 = (ms0 + 1) % 3;
			ms2 = (ms0 + 2) % 3;

			m0 = clr[ms0] & 0xf;
			CGL.setColor_(4 + m0);
			CGL.drawPolygon_(tv_, tIndices5_[ms0][0], 0, 4);

			m0 = clr[ms1] & 0xf;
			CGL.setColor_(4 + m0);
			CGL.drawPolygon_(tv_, tIndices5_[ms0][1], 0, 3);

			m0 = clr[ms2] & 0xf;
			CGL.setColor_(4 + m0);
			CGL.drawPolygon_(tv_, tIndices5_[ms0][2], 0, 3);
			break;
		default:
			break;
		}
	}

	/**
	 * Each border quad joins two outer corners (3, 6, 9) to their shrunk copies (12, 15, 18).
	 */
	private static final short[][] tfIndices0_ = {
			{ 6, 9, 18, 15 }, { 9, 3, 12, 18 }, { 3, 6, 15, 12 } };
	private static final short[] tIndices0_ = { 12, 15, 18 };
	private static final short[][] tIndices1_ = {
			{ 0, 15, 18 }, { 0, 18, 12 }, { 0, 12, 15 } };
	private static final short[][] tIndices2_ = {
			{ 0, 24, 12, 27 }, { 0, 27, 15, 21 }, { 0, 21, 18, 24 } };
	private static final short[][][] tIndices4_ = {
			{ { 12, 27, 24 }, { 24, 27, 15, 18 } },
			{ { 15, 21, 27 }, { 27, 21, 18, 12 } },
			{ { 18, 24, 21 }, { 21, 24, 12, 15 } } };
	private static final short[][][] tIndices5_ = {
			{ { 12, 27, 21, 24 }, { 15, 21, 27 }, { 18, 24, 21 } },
			{ { 15, 21, 24, 27 }, { 18, 24, 21 }, { 12, 27, 24 } },
			{ { 18, 24, 27, 21 }, { 12, 27, 24 }, { 15, 21, 27 } } };
	/**
	 * Rows give the color rotation dv for the four corners of each twisting face.
	 */
	private static final byte[][] vcorners_ = {
			{ 0, 1, 0, 2 },
			{ 1, 1, 0, 2 },
			{ 2, 1, 0, 2 },
			{ 1, 1, 0, 2 },
			{ 2, 1, 0, 2 },
			{ 0, 1, 0, 2 } };

	private static double x0_ = 0.4142135623730951; // sqrt(2) - 1
	/**
	 * Midpoint of x0_ and 1, about 0.7071.
	 */
	private static double x1_ = (x0_ + 1.) / 2.;
	private static float bw_ = 0.15f;
	/**
	 * Ratio used to shrink pieces: 0.85 toward the centroid, which leaves a border of width bw_.
	 */
	private static float r_ = 1.f - bw_;
	private CVector3D vf1_ = new CVector3D(0., 0., 1.);
	private CVector3D v0_ = new CVector3D(-(x0_ + 2.) / 3.,
			(x0_ + 2.) / 3., (x0_ + 2.) / 3.);
	private CVector3D p51_ = new CVector3D(0., 2. / 3., 1.);
	private CVector3D p52_ = p51_.interpolate(new CVector3D(0., 1., 1.), r_);
	private CVector3D p50_ = p51_.interpolate(vf1_, r_);
	private CVector3D vf2_ = new CVector3D(-x0_, 1., 1.);
	private CVector3D p31_;
	private CVector3D p40_;
	private CVector3D p41_;
	private CVector3D p42_;
	private CVector3D p43_;
	private CVector3D p60_;
	private CVector3D p61_;
	private CVector3D p62_;
	private CVector3D p63_;

	/**
	 * Five reference points of three floats each.
	 */
	private float[] tvertices0_ = new float[15];
	/**
	 * 17 points: four rotated blocks of four, plus the centre.
	 */
	private float[] tvertices_ = new float[51];
	private short[][] tIndices_ = new short[24][3];
	private short[][] twistPieces_ = new short[6][24];
	private CMatrix3F[] tm_ = new CMatrix3F[6];
	/**
	 * Ten points of three floats, following the layout set up in drawTwist.
	 */
	private float[] tv_ = new float[5 * 3 * 2];
}
