/*
 * Draws a cube whose six faces each hold four heptagonal pieces (24 in all), using the CGL layer
 * and point positions projected by a C48Sphere_. Init builds one template heptagon of 15 points
 * (two rings of seven plus a centre), orients it onto every piece, and stores each point as an
 * offset into vertices0_. Draw projects all points, sets the hidden-face mask fm_, draws the
 * frames, then draws either the still pieces or one frame of a three-phase twist animation.
 * Colours live in colors_ as runs of seven per piece, and each run picks how a heptagon is split
 * into two or three coloured regions. Init must run before Draw, because Draw reads vertices0_ and
 * the offset tables that Init fills.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl24HeptagonsCube extends CGlHexa {
	private static final int bgc_ = 0;
	private static final int bc0_ = 3;
	private static final int bc1_ = 1;
	private static final int hc_ = 2;

	private static final CVector3D f1_ = new CVector3D(0, 0, 1);
	private static final CVector3D v0_ = new CVector3D(-1, 1, 1);
	private static final CVector3D e2_ = new CVector3D(0, 1, 1);

	private static final float bw_ = 0.025F; // band
	private float[] vertices0_ = null;
	private CHeptagonalPiece[] pieces_ = new CHeptagonalPiece[24];
	private static final float scale1_ = 1 - 1 / 128.0F; // smaller
	private static final float scale2_ = 1 - 1 / 64.0F; // much smaller
	private short[] frame_ = new short[24];
	/**
	 * Recomputed on every Draw; bit i set means face i is hidden, and isFront and drawFrames read
	 * it.
	 */
	private byte fm_ = 0;
	private C48Sphere_ sphere_ = new C48Sphere_();
	/**
	 * 24 pieces times 7 colour entries, filled by setColors; piece n starts at offset n * 7.
	 */
	private byte[] colors_ = new byte[168];
	/**
	 * Scratch run of seven colours, used for pieces drawn with colours taken from another piece or
	 * rotation.
	 */
	private byte[] colors2_ = { 0, 0, 0, 0, 0, 0, 0};
	private short[] faces_ = new short[6]; // face center vertex index
	private short[] edges_ = new short[12]; // edge center vertex index
	private short[] corners_ = new short[8]; // corner vertex index
	private short[][] bg0_ = new short[6][4]; //	background vertices
	private static final double r_ = 0.26870057685088805;
	private static final double d_ = -0.1234898018587336;
	private double d2_;
	/**
	 * For each of the 7 rotations, the regions of one heptagon as offsets into a 45-float array
	 * (15 points times 3 floats).
	 */
	private short[][][] qs_ = new short[7][3][6];
	protected C24HeptagonsCube cube_;
	/**
	 * Each tvs array holds one piece's 15 points in template order, so the centre (point 14) sits
	 * at floats 42 to 44.
	 */
	private float[] tvs0_ = new float[45];
	private float[] tvs1_ = new float[45];
	private float[] tvs2_ = new float[45];
	private float[] tvs3_ = new float[45];
	private float[] tvs4_ = new float[45];
	private float[] tvs5_ = new float[45];
	private float[] tvs6_ = new float[45];
	private float[][] tvs_ = { tvs0_, tvs1_, tvs2_, tvs3_, tvs4_, tvs5_, tvs6_};
	private float[][] tcenters_ = new float[7][3];
	/**
	 * Per piece, the sphere offsets of the enlarged template points used for the split-point
	 * highlight.
	 */
	private short[][] circles_ = new short[24][15];
	/**
	 * The first entry of each row is the centre point 14; the rest are template point numbers,
	 * giving two regions.
	 */
	private static final byte[][] qs0_ = {

		{14, 3, 4}, {14, 4, 5, 6, 0, 1, 2, 3}
	};
	/**
	 * Three regions per heptagon, each fanned from the centre point 14.
	 */
	private static final byte[][] qs1_ = {

		{14, 7, 4, 5, 9}, {14, 9, 6, 0, 1, 12}, {14, 12, 2, 3, 7}
	};

	protected CGl24HeptagonsCube(IObj3D obj, C24HeptagonsCube cube) {
		super(obj);
		CGL.setFlag(1, true);
		cube_ = cube;
		// Reallocated so the inner arrays match the region table of the cube type.
		qs_ = cube_.type_ == 1 ? new short[7][3][6] : new short[7][2][8];
		d2_ = (1.4142135623730951 - 0.38 * 2.246979603717467) / 0.7071067811865476;
		byte[][] qsTable = cube_.type_ == 1 ? qs1_ : qs0_;
		for (int rot = 0; rot < 7; ++rot) {
			int rot6 = (rot + 6) % 7;
			for (int q = 0; q < qsTable.length; ++q) {
				// Multiplying by 3 turns a point number into a float offset, so the centre 14
				// becomes 42.
				qs_[rot][q][0] = (short)(qsTable[q][0] * 3);
				for (int i = 1; i < qsTable[q].length; ++i) {
					int b = qsTable[q][i];
					// Keeps b in its ring of seven (0 to 6 or 7 to 13) and shifts it by rot inside
					// that ring; b = 9, rot = 5 gives 7 + 14 % 7 = 7.
					int v = (b / 7) * 7 + (b + rot) % 7;
					qs_[rot][q][i] = (short)(v * 3);
				}
			}
		}
	}

	@Override
	public void Init() {
		final double a = 1.3157894736842104;
		final double r3 = r_ * Math.cos(Math.PI / 7);
		CVector3D v0 = new CVector3D(r_, -r_, 1);
		CVector3D v1 = v0.rotateZ(-4 * 2 * Math.PI / 7);
		CVector3D v2 = v0.rotateZ(-5 * 2 * Math.PI / 7);
		CVector3D v3 = v0.rotateZ(-6 * 2 * Math.PI / 7);
		CVector3D v4 = new CVector3D(-r3, r3, 1);
		CVector3D v5 = v4.rotateZ(-1 * 2 * Math.PI / 7);
		CVector3D v6 = v4.rotateZ(-2 * 2 * Math.PI / 7);
		CVector3D v7 = v4.rotateZ(-3 * 2 * Math.PI / 7);
		CVector3D c = new CVector3D(-0.5F, 0.5F, 1);
		// Template slots: 0 to 6 form the outer ring, 7 to 13 the ring of radius scaled by
		// cos(PI/7), and 14 the centre; nulls are filled below.
		CVector3D vs[] =

		{v0, null, null, null, v1, v2, v3, v4, v5, v6, v7, null, null, null, c};
		CVector3D vs2[] = new CVector3D[vs.length];

		// Each missing point is the point opposite it with x negated and turned 90 degrees about
		// z; i = 1 builds vs[1] from vs[6] and vs[11] from vs[10].
		for (int i = 1; i <= 3; ++i) {
			vs[i] = vs[7 - i].negateX().rot90Z(1);
			vs[10 + i] = vs[11 - i].negateX().rot90Z(1);
		}

		// vs2 must be built from vs[i] before vs[i] is shifted, since both take the same shift of
		// (-0.5, 0.5) and vs2 is scaled by a first.
		for (int i = 0; i < 14; ++i) { // calc circle vertex

			vs2[i] = new CVector3D(vs[i].x_ * a, vs[i].y_ * a, 1);
			vs2[i].add_(-0.5F, 0.5F, 0);
			vs2[i].mul_(scale1_);
			vs[i].add_(-0.5F, 0.5F, 0);
		}

		vs2[14] = vs[14].mul(scale1_);
		CVector3D c2 = new CVector3D(-(1 - bw_), 1 - bw_, 1).mul(scale2_);

		CVector3D[] vs3 = {
			v0_.mul(scale2_), f1_, e2_, c2, vs[14], vs2[14], vs[0], vs[7], vs2[0],
			vs2[7], vs[4], vs[5], vs[6], vs2[4], vs2[5], vs2[6], vs[8], vs[9],
			vs[10], vs2[8], vs2[9], vs2[10],};

		// Registers every point of the list with the sphere; later findIndex calls return float
		// offsets of these points in vertices0_.
		int b = sphere_.init(vs3, vs3.length, 0.5773502691896257, true);
		vertices0_ = new float[b * 3 * 2];
		for (int i = 0; i < 6; ++i) {
			// The first piece of face i (i << 2) gives that face's orientation.
			CMatrix3D m = getOrientMatrix(i << 2);
			CVector3D v = f1_;
			faces_[i] = sphere_.findIndex(v.mul(m));
		}

		for (int i = 0; i < 8; ++i) {
			corners_[i] = sphere_.findIndex(vVectors0_[i].mul(scale2_));
			// A point the sphere cannot find gives -1, which is replaced by 0 so later array reads
			// stay in range.
			if (corners_[i] == -1)
				corners_[i] = 0;
		}
		for (int i = 0; i < 12; ++i) {
			edges_[i] = sphere_.findIndex(eVectors0_[i]);
		}
		for (int i = 0; i < 24; ++i) {
			pieces_[i] = new CHeptagonalPiece(vs, i);
			CMatrix3D m = getOrientMatrix(i);
			frame_[i] = sphere_.findIndex(c2.mul(m));

			for (int j = 0; j < 15; ++j)
				circles_[i][j] = sphere_.findIndex(vs2[j].mul(m));
		}
		for (int i = 0; i < 6; ++i) {
			getOrientMatrix(i << 2);
			for (int j = 0; j < 4; ++j) {
				// The four shrunk corners of face i form the outer edge of the background quads in
				// drawFrames.
				CVector3D v = vVectors0_[fvLinks_[i][j]];
				v = v.mul(scale2_);
				bg0_[i][j] = sphere_.findIndex(v);
			}
		}
	}

	private boolean isFront(int face) {
		return (fm_ & (1 << face)) == 0;
	}

	/**
	 * Highlights a piece's circle and a pie segment on each of its seven neighbours, drawing only
	 * on faces that face the viewer.
	 */
	private void drawCircles(int index) {
		CGL.setColor_(2);
		if (isFront(index >> 2))
			drawCircle(index);
		for (int i = 0; i < 7; ++i) {
			int p = cube_.pieces_[index][i];
			if (isFront(p >> 2))
				drawPie(p, i == 0 || i == 2 || i == 5 ? i : 7 - i);
		}
	}

	private void drawCircle(int index) {
		CGL.drawPolygon_(vertices0_, circles_[index], 0, 7);
	}

	private static final short[] pieIndices_ = {
		14, 11, 1, 2, 3, 4, 5, 6, 10
	};
	private short[] pieIndices2_ = new short[pieIndices_.length];

	/**
	 * Draws a 9-point fan: centre, point 11, points 1 to 6 and point 10, all but the centre turned
	 * by rot; rot = 2 maps 11 to 13 and 1 to 3.
	 */
	private void drawPie(int index, int rot) {
		for (int i = 0; i < pieIndices_.length; ++i) {
			int v = pieIndices_[i];
			// The centre is excluded because the ring formula would move 14 to 14 + rot.
			if (v != 14)
				v = (v / 7) * 7 + (v + rot) % 7;
			pieIndices2_[i] = circles_[index][v];
		}
		CGL.drawPolygon_(vertices0_, pieIndices2_, 0, 9);
	}

	@Override
	public void Draw() {
		CMatrix3D m = new CMatrix3D();
		SetDrawMatrices(new CMatrix3D(), m);
		CMatrix3F m_ = new CMatrix3F(m);
		sphere_.apply(m_.m_, vertices0_);
		// a set bit in fm_ marks a face turned away from the viewer
		fm_ = 0;
		// Of each opposite pair i and 5 - i, the face whose centre has the smaller third
		// coordinate gets its bit set, so exactly three bits end up set.
		for (int i = 0; i < 3; ++i) {
			if (vertices0_[faces_[i] + 2] < vertices0_[faces_[5 - i] + 2])
				fm_ |= 1 << i;
			else
				fm_ |= 1 << (5 - i);
		}
		if (side_)
			fm_ ^= 0x3F;
		drawFrames();
		// Bit 30 of state_ is set by TwistAnimation while a twist is playing.
		if ((state_ & 0x40000000) == 0) {
			if (splitInfo_ != -1)
				drawCircles(splitInfo_);
			for (int i = 0, k = 0, f = fm_; i < 6; i++, f >>= 1) {
				// A skipped face still advances k by 4 pieces times 7 colours, so colour offsets
				// stay aligned with piece numbers.
				if ((f & 1) != 0)
					k += 7 * 4;
				else
					for (int j = 0; j < 4; ++j, k += 7) {
						pieces_[(i << 2) + j].draw(k);
					}
			}
		} else {
			countTwistTime0();
			// t_ runs from 0 to 1: below 0.3 is phase 0, above 0.7 is phase 2, and in between the
			// centre turns.
			float t_ = (float)(twistTimer_.phase_ / twistTimer_.angle_);
			int sm = cube_.sm_[twistNo_];
			int phase = 1;
			pieces_[twistNo_].getVertices(tvs0_);
			if (t_ < 3F / 10) {
				// In phase 0 the twisted piece is still drawn in place, so its bit is cleared from
				// the skip mask.
				sm &= ~(1 << twistNo_);
				phase = 0;
			} else if (t_ > 7F / 10)
				phase = 2;
			if (phase != 1) {
				setTVS2(true);
				setTVS2(false);
			}
			if (phase == 0)
				drawPhase0(t_ / (3F / 10));
			else if (phase == 2) {
				drawPhase2((1 - t_) / (3.0 / 10));
			} else {
				double alpha = t_;
				// Maps 0.3 to 0.7 onto 0 to 2PI/7; t_ = 0.5 gives PI/7.
				alpha = 2 * Math.PI / 7 * (alpha - 0.3) / 0.4;
				if (twistDir_)
					alpha = -alpha;
				drawPhase1(twistNo_, (float)(alpha));
			}
			// A set bit in sm marks a piece drawn by the animation code, so the still pass skips
			// it.
			for (int i = 0, k = 0, f = sm; i < 24; ++i, k += 7, f >>= 1)
				if ((f & 1) == 0)
					pieces_[i].draw(k);
			countTwistTime1();
		}
		DrawArrows();
	}

	/**
	 * Uses the edge centre on the twist face's edge to place reflected copies: p true fills slots
	 * 2, 1 and 3, p false fills slots 5, 6 and 4.
	 */
	private void setTVS2(boolean p) {
		short e = edges_[feLinks_[twistNo_ >> 2][(twistNo_ & 3) + (p ? 3 : 0)]];
		float[] v = { vertices0_[e + 0], vertices0_[e + 1], vertices0_[e + 2]};
		float[] tv_ = p ? tvs2_ : tvs5_;
		rotate180_(v, tvs0_, tv_);
		tv_ = p ? tvs1_ : tvs6_;
		pieces_[cube_.pieces_[twistNo_][p ? 1 : 6]].getVertices(tv_);
		tv_ = p ? tvs3_ : tvs4_;
		rotate180_(v, tvs_[p ? 1 : 6], tv_);
	}

	/**
	 * With t = -1, interpolate gives 2v - p, reflecting each point p through v.
	 */
	private static void rotate180_(float[] v, float[] tvs0, float[] tvs1) {
		for (int j = 0; j < tvs0.length; j += 3)
			interpolate(v, 0, tvs1, j, tvs0, j, -1);
	}

	private void drawFrames() {
		short[] f = { 0, 0, 0, 0};
		short[] q = { 0, 0, 0, 0};
		// For each axis pair, id is whichever face of the pair is visible.
		for (int p = 0; p < 3; p++) {
			int id = p;
			int f0 = fm_ & (1 << p);
			if (f0 != 0)
				id = 5 - p;
			int color = bgc_;
			CGL.setColor_(bc0_);
			for (int j = 0; j < 4; ++j) {
				f[j] = frame_[(id << 2) + j];
			}
			CGL.drawPolygon_(vertices0_, f, 0, 4);
			CGL.setColor_(color);
			for (int j = 0; j < 4; ++j) {
				q[0] = bg0_[id][j];
				// (j + 1) & 3 wraps corner 3 back to 0, since + binds tighter than &.
				q[1] = bg0_[id][j + 1 & 3];
				q[2] = f[j + 1 & 3];
				q[3] = f[j];
				CGL.drawPolygon_(vertices0_, q, 0, 4);
			}
		}
	}

	@Override
	public void SetCurDot(int bx, int by) {
		splitInfo_ = -1;
		if (by >= 0) {
			// Clearing bits 24 and 25 leaves the piece index that drawCircles highlights.
			splitInfo_ = by & ~0x03000000;
		}
	}

	@Override
	public void TwistAnimation(int vn0, int fn, boolean cw) {
		twistNo_ = fn;
		twistDir_ = cw;
		double angle = Math.PI;
		CVector3D v = CCubeInterface.fVectors0_[1];
		// Bit 30 marks a running twist and bit 0 a clockwise one.
		state_ |= 0x40000000;
		if (cw)
			state_ |= 1;

		twistTimer_.Init(v, angle);
	}

	private static void setFaceColor_(int index) {
		// Colour 15 is the special colour and is drawn in bc0_; every other colour is shifted by
		// 4, so 3 becomes 7.
		if (index == 7 * 2 + 1)
			index = bc0_;
		else
			index += 4;
		CGL.setColor_(index);
	}

	void setColors() {
		int vertexNo = GetVertexNo(0);
		int f = GetFaceNo(0);
		// Combines the first face number and the index of its vertex into the orientation index
		// passed to cube_.getColors.
		int i = f << 2 | CCubeBase.GetVertexIndex(f, vertexNo);
		cube_.getColors(i, colors_);
	}

	/**
	 * Per neighbour slot, the rotation at which drawPhase1 starts reading that neighbour's
	 * colours.
	 */
	private static final byte[] b0_ = { 0, 5, 0, 1, 6, 0, 2
	};

	private void drawPhase0(float t) {
		boolean front = isFront(twistNo_ >> 2);
		if (front)
			drawFace0(t, colors_, (twistNo_ ^ 2) * 7);
		// Pushes each ring point j past the centre-to-point line by the given factor, giving the
		// target positions that drawFace1 moves toward.
		for (int j = 0; j < 7; ++j)
			interpolate(tvs0_, 14 * 3, tcenters_[j], 0, tvs0_, 3 * j, 2.246979603717467);
		if (front) {
			drawFace1(6, t, 1);
			drawFace1(1, t, 1);
		}
		// Slots 2 to 5 use side 3, drawing both the face and the back.
		for (int i = 2; i <= 5; ++i)
			drawFace1(i, t, 3);
	}

	private void drawFace0(double t, byte[] colors, int offset) {
		int twistNo = twistNo_ ^ 2;
		CMatrix3F m = new CMatrix3F();
		float[] v = new float[45];
		pieces_[twistNo].getVertices(v);
		short s = faces_[twistNo >> 2];
		float[] c2 = { vertices0_[s + 0] - v[42], vertices0_[s + 1] - v[43],
			vertices0_[s + 2] - v[44], };
		// t = 0 leaves the piece in place; larger t moves it toward the face centre by t * d2_
		// times their distance.
		final double t0_ = t * d2_;
		m.add_(c2[0] * t0_, c2[1] * t0_, c2[2] * t0_);
		CMatrix3_.apply_(m.m_, v, v, 45);
		drawHeptagon(colors, offset, v);
	}

	private static void drawBack_(float[] v) {
		final int n = 6;
		CGL.setColor_(bgc_);
		CGL.glBegin();

		// Walks outer ring points 6 down to 0, the reverse of their template order.
		for (int i = n * 3; i >= 0; i -= 3)
			CGL.glVertex_(v, i);

		CGL.glEnd();
	}

	private void drawFace1(int p, double t, int side) {
		drawFace1(p, t, colors_, cube_.pieces_[twistNo_][p] * 7, side);
	}

	/**
	 * The third argument names the piece whose colours are used and the fourth the rotation they
	 * start from.
	 */
	private void drawFace1(int index, double t, int phase, int index2, int side) {
		getPieceColor(index2, phase, colors2_);
		drawFace1(index, t, colors2_, 0, side);
	}

	private void drawFace1(int index, double t, byte[] colors, int colorOffset, int side) {
		final float[] tc_ = tcenters_[index];
		CMatrix3F m = new CMatrix3F();
		float[] tv_ = tvs_[index];
		short t0v0i = faces_[twistNo_ >> 2];
		float[] t0v0 = { vertices0_[t0v0i + 0], vertices0_[t0v0i + 1],
			vertices0_[t0v0i + 2], };
		float[] tv0_ = { tv_[42] - t0v0[0], tv_[43] - t0v0[1],
			tv_[44] - t0v0[2], };

		m.sub_(tv0_);
		// Slots 1 and 6 spin by t * PI/14 and slots 3 and 4 by t * 3PI/14 about the twist face
		// centre, slots up to 3 in the negative direction.
		if (index == 3 || index == 4 || index == 1 || index == 6) {
			double coef = index == 1 || index == 6 ? Math.PI / 14 : 3 * Math.PI / 14;
			coef = t * coef;
			m.rotate_(t0v0, index <= 3 ? -coef : coef);
		}
		for (int i = 0; i < tv0_.length; ++i)
			tv0_[i] += (tc_[i] - tv_[42 + i]) * t;
		m.add_(tv0_);
		if (2 <= index && index <= 5) {

			short f = faces_[ffLinks_[twistNo_ >> 2][(twistNo_ & 3) + (index <= 3 ? 2 : 1)]];
			short e = edges_[feLinks_[twistNo_ >> 2][(twistNo_ & 3) + (index <= 3 ? 3 : 0)]];
			float[] v = { vertices0_[f + 0], vertices0_[f + 1], vertices0_[f + 2]};
			float[] v1 = { vertices0_[e + 0], vertices0_[e + 1], vertices0_[e + 2]};
			m.sub_(v1);
			// Slots 2 to 5 also turn about the adjacent face axis, pivoting at the edge centre, by
			// (1 - t) * PI/2: a quarter turn at t = 0, none at t = 1.
			double coef = (1 - t) * Math.PI / 2;
			coef = (index <= 3) ? coef : -coef;
			m.rotate_(v, coef);
			m.add_(v1);

		}
		CMatrix3_.apply_(m.m_, tv_, tv_, 45);
		// Bit 1 of side draws the coloured face and bit 2 draws the back.
		if ((side & 1) != 0)
			drawHeptagon(colors, colorOffset, tv_);
		if ((side & 2) != 0)
			drawBack_(tv_);
	}

	void drawPhase1(int index, float alpha) {
		drawCenter(alpha);
		short s = faces_[index >> 2];
		float[] c0 = { tvs0_[42], tvs0_[43], tvs0_[44]};
		for (int i = 0; i < 7; ++i) {
			float[] v = new float[] { 0, 0, 0};
			// Because d_ is negative, v lies on the far side of ring point i from the centre, and
			// the neighbour is tvs0_ reflected through v.
			interpolate(tvs0_, 3 * i, v, 0, c0, d_);
			rotate180_(v, tvs0_, tvs1_);
			for (int j = 0; j < 7; ++j)
				colors2_[j] = colors_[(j + b0_[i]) % 7 + cube_.pieces_[index][i] * 7];
			if (isFront(twistNo_ >> 2))
				drawHeptagon(colors2_, 0, tvs1_);
			else
				drawBack_(tvs1_);
		}
	}

	/**
	 * Writes v1 + (v0 - v1) * t: t = 0 gives v1, t = 1 gives v0, t = -1 reflects v0 through v1.
	 */
	private static void interpolate(float[] v1, int i0, float[] v, int ofs, float[] v0, int ofs0, double t) {
		for (int i = 0; i < 3; ++i) {
			float x = v1[i0 + i];
			v[ofs + i] = (float)(x + (v0[ofs0 + i] - x) * t);
		}
	}

	private static void interpolate(float[] v1, int i0, float[] v, int ofs, float[] v0, double t) {
		for (int i = 0; i < 3; ++i) {
			float x = v1[i0 + i];
			v[ofs + i] = (float)(x + (v0[i] - x) * t);
		}
	}

	/**
	 * t falls from 1 to 0 over the last 30 percent, so the moved pieces settle back into place as
	 * the twist ends.
	 */
	void drawPhase2(double t) {
		if (isFront(twistNo_ >> 2)) {
			double alpha_ = 2 * Math.PI / 7;
			if (twistDir_)
				alpha_ = -alpha_;
			drawCenter((float)alpha_);
			int c_ = twistNo_ & ~3;
			int a, b;
			a = twistDir_ ? 1 : 6;
			// The neighbouring piece in the same face: the previous one when counter-clockwise,
			// the next one when clockwise; twistNo_ = 5 counter-clockwise gives 0.
			b = (!twistDir_) ? (twistNo_ + 3 & 3) : (twistNo_ + 1 & 3);
			int mc2 = c_ + b;
			getPieceColor(a, mc2, colors2_);
			drawFace0(t, colors2_, 0);
			drawFace1(6, t, cube_.pieces_[twistNo_][twistDir_ ? 5 : 0], (twistDir_) ? 4 : 6, 1);
			drawFace1(1, t, cube_.pieces_[twistNo_][twistDir_ ? 0 : 2], (twistDir_) ? 1 : 3, 1);
		}
		drawFace1(2, t, cube_.pieces_[twistNo_][twistDir_ ? 1 : 3], (twistDir_) ? 4 : 2, 3);
		drawFace1(5, t, cube_.pieces_[twistNo_][twistDir_ ? 4 : 6], (twistDir_) ? 5 : 3, 3);
		drawFace1(3, t, cube_.pieces_[twistNo_][twistDir_ ? 2 : 4], (twistDir_) ? 5 : 6, 3);
		drawFace1(4, t, cube_.pieces_[twistNo_][twistDir_ ? 3 : 5], (twistDir_) ? 1 : 2, 3);
	}

	// copies the 7 colours of a piece, starting at the given rotation
	private void getPieceColor(int index, int offset, byte[] colors2) {
		int j = 0;
		int index2 = offset * 7;
		while (j < 7) {
			if (index == 7)
				index = 0;
			// Wraps after 6, so a start of 5 reads positions 5, 6, 0, 1 and so on.
			colors2[j] = colors_[index2 + index];
			++j;
			++index;
		}
	}

	private void drawCenter(float alpha) {
		CMatrix3F m = new CMatrix3F();
		short s = faces_[twistNo_ >> 2];
		float[] c1 = { vertices0_[s + 0], vertices0_[s + 1], vertices0_[s + 2],
		};
		// Rotation is done in place on tvs0_, pivoting at the piece centre and turning about the
		// face-centre vector.
		CVector3D c0 = new CVector3D(tvs0_[42], tvs0_[43], tvs0_[44]);
		m.sub_(c0);
		m.rotate_(c1[0], c1[1], c1[2], alpha);
		m.add_(c0);
		CMatrix3_.apply_(m.m_, tvs0_, tvs0_, 45);
		if (isFront(twistNo_ >> 2))
			drawHeptagon(twistNo_ * 7, tvs0_);
	}

	void drawHeptagon(int colorOffset, float[] m) {
		drawHeptagon(colors_, colorOffset, m);
	}

	void drawHeptagon(byte[] colors_, int colorOffset, float[] m) {
		drawHeptagon(colors_, colorOffset, m, qs_);
	}

	static void drawHeptagon(byte[] colors_, int colorOffset, float[] m, short[][][] qs) {
		// A result of 7 or more means two regions split at the special colour; otherwise three
		// regions coloured from positions c, c + 2 and c + 5.
		int c = getPieceRotation_(colors_, colorOffset);
		if (c >= 7)
			// special
		{
			c -= 7;
			setFaceColor_(colors_[colorOffset + c]);
			CGL.drawPolygon_(m, qs[c][0], 0, 3);
			setFaceColor_(colors_[colorOffset + (c + 1) % 7]);
			CGL.drawPolygon_(m, qs[c][1], 0, 8);

		} else {
			setFaceColor_(colors_[colorOffset + c]);
			CGL.drawPolygon_(m, qs[c][0], 0, 5);
			setFaceColor_(colors_[colorOffset + (c + 2) % 7]);
			CGL.drawPolygon_(m, qs[c][1], 0, 6);
			setFaceColor_(colors_[colorOffset + (c + 5) % 7]);
			CGL.drawPolygon_(m, qs[c][2], 0, 5);
		}
	}

	private int getPieceRotation(int index_) {
		return getPieceRotation_(colors_, index_);
	}

	private static int getPieceRotation_(byte[] colors_) {
		return getPieceRotation_(colors_, 0);
	}

	// 7 + position of the special colour, or else the rotation of the piece
	private static int getPieceRotation_(byte[] colors_, int index) {
		int c;
		for (int i = 0; i < 7; ++i) {
			// Any special colour (15) wins and returns 7 plus its position.
			if (colors_[index + i] == 7 * 2 + 1) {
				c = 7 + i;
				return c;
			}
		}

		for (c = 0; c < 6; ++c) {
			// Takes the first c whose colours at c + 2 and c + 4 match; if none matches, c ends at
			// 6. If the colours at 4 and 6 are equal, c = 2.
			if (colors_[index + (c + 2) % 7] == colors_[index + (c + 4) % 7])
				break;
		}
		return c;
	}

	/**
	 * One piece oriented on the cube: its 15 template points as sphere offsets, and for each
	 * rotation the region lists built from them.
	 */
	class CHeptagonalPiece {
		short[] face_ = new short[7];
		short[][][] parts_ = new short[7][3][8];
		short[] indices_ = new short[15];

		CHeptagonalPiece(CVector3D[] vs, int i) {
			CMatrix3D m = getOrientMatrix(i);
			for (int i2 = 0; i2 < 15; ++i2) {
				CVector3D v = vs[i2];
				v = v.mul(m);
				indices_[i2] = sphere_.findIndex(v);
			}
			byte[][] qs_ = cube_.type_ == 1 ? qs1_ : qs0_;
			for (int rot = 0; rot < 7; ++rot) {
				int rot6 = (rot + 6) % 7;
				face_[rot] = indices_[rot];
				for (int q = 0; q < qs_.length; ++q) {
					// Every region starts at the centre point, as in the template tables.
					parts_[rot][q][0] = indices_[14];
					for (int j = 1; j < qs_[q].length; ++j) {
						int b = qs_[q][j];
						int v = (b / 7) * 7 + (b + rot) % 7;
						parts_[rot][q][j] = indices_[v];
					}
				}
			}
		}

		/**
		 * Copies the current projected points into v_ in template order, 45 floats.
		 */
		void getVertices(float[] v_) {
			int ofs = 0;
			for (int i = 0; i < indices_.length; ++i) {
				short indexOffset = indices_[i];
				for (int j = 0; j < 3; ++j)
					v_[ofs++] = vertices0_[indexOffset + j];
			}
		}

		/**
		 * ofs is the piece's colour offset in colors_, which is piece number times 7.
		 */
		void draw(int ofs) {
			drawHeptagon(colors_, ofs, vertices0_, parts_);
		}
	}

}
