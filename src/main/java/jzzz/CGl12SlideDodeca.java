/*
 * Draws a dodecahedron puzzle whose face pieces slide between faces during a twist. The
 * constructor precomputes vertex arrays and index lists, and multiplies every index by 3 so it is
 * an offset into a flat x,y,z float array. Draw transforms the frame and border vertices by the
 * current draw matrix and draws the frame, the border and 120 colored triangles. While a twist is
 * running, it blanks the faces in the twist mask and draws the moving pieces through
 * setTwistVertices and drawSlides. colors_ is filled by setColors from the puzzle model, and
 * SetCurDot sets the split highlight that drawFrame reads.
 */
package jzzz;

import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl12SlideDodeca extends CGlDodeca {
	/**
	 * The scale factors are ordered border > inner slide > outer slide, all just above 1, so the
	 * layers sit marginally outside the frame surface.
	 */
	private static final double scale3_ = 1.005859375;
	private static final double scale2_ = 1.00390625;
	private static final double scale1_ = 1.001953125;

	protected CMatrix3F[] orientMatrices_ = new CMatrix3F[60];

	private short[][][] frameIndices_ = new short[60][3][3];
	/**
	 * Layout by vertex index: 0..19 corners, 20..31 face centers, 32..91 point v0 in each of the
	 * 60 orientations, 92..151 point v1 in each orientation.
	 */
	private float[] frameVertices0_ = new float[(20 + 12 + 60 * 2) * 3];
	private float[] frameVertices_ = new float[frameVertices0_.length];
	/**
	 * Ten triangles per face, stored in face order, so face f owns entries f*10..f*10+9, matching
	 * the layout of colors_.
	 */
	private short[][] pieceIndices_ = new short[120][3];

	private short[][] borderIndices_ = new short[60][4];
	/**
	 * Layout: 20 scaled corners, then for face f and corner k the point at 20+f*5+k.
	 */
	private float[] borderVertices0_ = new float[(20 + 60) * 3];
	private float[] borderVertices_ = new float[borderVertices0_.length];

	/**
	 * Vertex 0..4 are rotated copies of v0, 5..9 are rotated copies of v1, and 10 is face 0's
	 * center.
	 */
	private float[] twistVertices0_ = new float[3 + 5 * 6];
	private byte[] twistMasks_ = new byte[12];
	private static final double tan36_ = Math.tan(Math.PI * 2.0 / 5.0 / 2.0);
	private static final double tan72_ = Math.tan(Math.PI * 2.0 / 5.0);
	private CMatrix3F[] twistMatrices_ = { new CMatrix3F(), new CMatrix3F(), new CMatrix3F() };
	/**
	 * The 11 base vertices are followed by 7 extra vertices, 11..17, which setTwistVertices fills
	 * for the middle phases.
	 */
	private float[] twistrVerticesIn_ = new float[(3 + 5 * 6) + 7 * 3];
	private float[] twistrVerticesOut_ = new float[(3 + 5 * 6) + 7 * 3];
	/**
	 * Indexed by phase, then triangle slot; -1 marks an unused slot.
	 */
	private short[][][] twistIndices_ = new short[8][10][5];
	private byte[] colors_ = new byte[12 * 5 * 2];

	/**
	 * Polygons over twist vertices, ending in -1. In each name, the first digit is the phase row
	 * of twistIndices_ and the second is the slot.
	 */
	private static final short[] t15_ = { 10 * 3, 7 * 3, 13 * 3, 12 * 3, -1 };
	private static final short[] t16_ = { 10 * 3, 12 * 3, 11 * 3, 8 * 3, -1 };
	private static final short[] t24_ = { 10 * 3, 4 * 3, 13 * 3, 15 * 3, -1 };
	private static final short[] t25_ = { 10 * 3, 15 * 3, 12 * 3, -1 };
	private static final short[] t26_ = { 10 * 3, 12 * 3, 14 * 3, -1 };
	private static final short[] t27_ = { 10 * 3, 14 * 3, 11 * 3, 1 * 3, -1 };
	private static final short[] t33_ = { 10 * 3, 6 * 3, 13 * 3, 17 * 3, -1 };
	private static final short[] t34_ = { 10 * 3, 17 * 3, 15 * 3, -1 };
	private static final short[] t35_ = { 10 * 3, 15 * 3, 12 * 3, -1 };
	private static final short[] t36_ = { 10 * 3, 12 * 3, 14 * 3, -1 };
	private static final short[] t37_ = { 10 * 3, 14 * 3, 16 * 3, -1 };
	private static final short[] t38_ = { 10 * 3, 16 * 3, 11 * 3, 9 * 3, -1 };
	private static final short[] t40_ = { 12 * 3, 14 * 3, 2 * 3, 5 * 3, -1 };
	private static final short[] t41_ = { 12 * 3, 5 * 3, 3 * 3, 15 * 3, -1 };
	private static final short[] t42_ = { 3 * 3, 6 * 3, 17 * 3, 15 * 3, -1 };
	private static final short[] t43_ = { 6 * 3, 13 * 3, 17 * 3, -1 };
	private static final short[] t48_ = { 9 * 3, 16 * 3, 11 * 3, -1 };
	private static final short[] t49_ = { 9 * 3, 2 * 3, 14 * 3, 16 * 3, -1 };
	private static final short[] t50_ = t40_;
	private static final short[] t51_ = t41_;
	private static final short[] t52_ = { 3 * 3, 13 * 3, 15 * 3, -1 };
	private static final short[] t59_ = { 2 * 3, 14 * 3, 11 * 3, -1 };
	private static final short[] t60_ = { 12 * 3, 11 * 3, 5 * 3, -1 };
	private static final short[] t61_ = { 12 * 3, 5 * 3, 3 * 3, -1 };

	/**
	 * The table is symmetric, phases_[i] + phases_[8-i] = 1, so the phase of 1-ratio is the
	 * mirror, 7 minus the phase; drawSlides relies on this.
	 */
	private static final double[] phases_ = { 0.0, 0.11803401392221646, 0.19098302598988853, 0.3819660190287803, 0.5,
			0.6180339809712196, 0.8090169740101114, 0.8819659860777835, 1.0 };

	/**
	 * Returns i with phases_[i] <= ratio < phases_[i+1], clamped to 0..7. For example, 0.45 gives
	 * 3, any ratio below 0.118 gives 0, and 0.9 gives 7.
	 */
	private static int getPhaseNo(double ratio) {
		int i = 0;
		for (; i < 8 - 1; i++) {
			if (ratio < phases_[i + 1])
				break;
		}
		return i;
	}

	private double r_;
	private float ir2_ = 0;

	/**
	 * Builds the outer and inner slide shapes for a twist ratio. The outer copy is shifted by
	 * ratio*r_ in y and the inner copy by (1-ratio)*r_, so the two shifts always add up to r_.
	 */
	private void setTwistVertices(double ratio) {
		for (int i = 0; i < 3 + 5 * 6; i++) {
			twistrVerticesIn_[i] = twistrVerticesOut_[i] = twistVertices0_[i];
		}
		float d2 = (float) (ratio * r_);
		float d1 = (float) ((1 - ratio) * r_);
		for (int i = 1; i < 3 + 5 * 6; i += 3) {
			twistrVerticesOut_[i] -= d2;
			twistrVerticesIn_[i] -= d1;
		}
		int phaseNo = getPhaseNo(ratio);
		// Phases 0 and 7 use only the base vertices, so the extra vertices are left untouched.
		if (phaseNo == 0 || phaseNo == 8 - 1) {
			return;
		}
		float y = (float) eVectors_[0].y_;
		float z = (float) eVectors_[0].z_;
		int i;
		for (i = 3 + 5 * 6; i < (3 + 5 * 6) + 7 * 3; i += 3) {
			twistrVerticesOut_[i] = 0;
			twistrVerticesIn_[i] = 0;
			twistrVerticesOut_[i + 1] = y;
			twistrVerticesIn_[i + 1] = y;
			twistrVerticesOut_[i + 2] = z;
			twistrVerticesIn_[i + 2] = z;
		}
		// d22 is the distance of the nearer copy from the midpoint. At ratio 0.25, d2=0.25r and
		// d1=0.75r, so d22=0.25r.
		double d22 = r_ / 2 - (d2 < d1 ? d2 : d1);
		// d3 is the half-width of the cut, taken from a circle of squared radius ir2_. At ratio
		// 0.5, d22=0, so d3=|v1.y|.
		double d3 = Math.sqrt(ir2_ - d22 * d22);
		twistrVerticesIn_[11 * 3] = twistrVerticesOut_[11 * 3] = (float) -d3;
		twistrVerticesIn_[13 * 3] = twistrVerticesOut_[13 * 3] = (float) d3;
		// Vertices 14,15 are only spread in phases 2..5, and 16,17 only in phases 3..4. The
		// remaining extra vertices stay at x=0.
		if (2 <= phaseNo && phaseNo <= 8 - 3) {
			double dx = d22 * tan36_;
			twistrVerticesIn_[14 * 3] = twistrVerticesOut_[14 * 3] = (float) -dx;
			twistrVerticesIn_[15 * 3] = twistrVerticesOut_[15 * 3] = (float) dx;
			if (3 <= phaseNo && phaseNo <= 8 - 4) {
				dx = d22 * tan72_;
				twistrVerticesIn_[16 * 3] = twistrVerticesOut_[16 * 3] = (float) -dx;
				twistrVerticesIn_[17 * 3] = twistrVerticesOut_[17 * 3] = (float) dx;
			}
		}
	}

	public static void main(String argv[]) {
	}

	public CGl12SlideDodeca(IObj3D o, C12SlideDodeca dodeca) {
		super(o);
		SetColorTable(icosaColorRefs_);
		dodeca_ = dodeca;
		for (int i = 0; i < 60; i++) {
			orientMatrices_[i] = new CMatrix3F(CDodecaShape.getOrientMatrix(i));
		}
		int j = 0;
		for (int i = 0; i < 20; i++)
			j = vVectors_[i].toFloatArray(frameVertices0_, j);
		for (int i = 0; i < 12; i++)
			j = fVectors_[i].toFloatArray(frameVertices0_, j);

		CVector3D v0;
		v0 = new CVector3D(eVectors_[0]);
		// v0 is edge 0's midpoint moved in y, and v1 is its mirror image across y.
		v0.y_ += 0.356822089773095 * Math.tan(Math.PI / 10.0);
		CVector3D v1 = v0.negateY();
		// r_ is the full y distance a piece slides in one twist.
		r_ = -eVectors_[0].y_ * 2;
		ir2_ = (float) (v1.y_ * v1.y_);
		for (int i = 0; i < 5; i++) {
			v0.rotateZ(-i * Math.PI * 2.0 / 5.0).toFloatArray(twistVertices0_, i * 3);
			v1.rotateZ(-i * Math.PI * 2.0 / 5.0).toFloatArray(twistVertices0_, (5 + i) * 3);
		}
		fVectors_[0].toFloatArray(twistVertices0_, 5 * 6);
		for (int i = 0; i < 60; i++)
			j = v0.mul(CDodecaShape.getOrientMatrix(i)).toFloatArray(frameVertices0_, j);
		for (int i = 0; i < 60; i++)
			j = v1.mul(CDodecaShape.getOrientMatrix(i)).toFloatArray(frameVertices0_, j);
		for (int i = 0; i < 60; i++) {
			int family = i / 5;
			int member = i % 5;
			int m2 = (member + 2) % 5;
			int m3 = (member + 3) % 5;
			// For each orientation i, three triangles share the apex 32+i: one with two face
			// corners, and two that each join a corner to a v1 point.
			frameIndices_[i][0][0] = (short) (32 + i);
			frameIndices_[i][1][0] = (short) (32 + i);
			frameIndices_[i][2][0] = (short) (32 + i);
			frameIndices_[i][1][2] = (short) (92 + family * 5 + m3);
			frameIndices_[i][2][1] = (short) (92 + family * 5 + m2);
			frameIndices_[i][2][2] = frameIndices_[i][0][1] = (short) fvLinks50_[family][m2];
			frameIndices_[i][1][1] = frameIndices_[i][0][2] = (short) fvLinks50_[family][m3];
		}
		// Indices are converted to float offsets here; later code must not multiply them again.
		for (int i = 0; i < 60; i++)
			for (int k = 0; k < 3; k++)
				for (int l = 0; l < 3; l++)
					frameIndices_[i][k][l] *= 3;
		j = 0;
		for (int i = 0; i < 12; i++) {
			for (int k = 0; k < 5; k++) {
				// Each face corner k yields two triangles that share the face center and v1 point
				// 92+f*5+k, using v0 points (k+2)%5 and (k+3)%5.
				pieceIndices_[j + 1][0] = pieceIndices_[j][0] = (short) (20 + i);
				pieceIndices_[j][2] = pieceIndices_[j + 1][1] = (short) (92 + i * 5 + k);
				pieceIndices_[j][1] = (short) (32 + i * 5 + (k + 2) % 5);
				pieceIndices_[j + 1][2] = (short) (32 + i * 5 + (k + 3) % 5);
				j += 2;
			}
		}
		for (int i = 0; i < 120; i++)
			for (int l = 0; l < 3; l++)
				pieceIndices_[i][l] *= 3;

		// ---------- borders ----------
		j = 0;
		for (int i = 0; i < 20; i++) {
			j = vVectors_[i].mul(scale3_).toFloatArray(borderVertices0_, j);
		}
		for (int i = 0; i < 12; i++)
			for (int k = 0; k < 5; k++)
				j = fVectors_[i].interpolate(vVectors_[fvLinks50_[i][k]], 0.95).mul(scale3_)
						.toFloatArray(borderVertices0_, j);

		for (int i = 0; i < 60; i++) {
			int family = i / 5;
			int member = i % 5;
			int m2 = (member + 2) % 5;
			int m3 = (member + 3) % 5;
			borderIndices_[i][0] = (short) fvLinks50_[family][m2];
			borderIndices_[i][1] = (short) fvLinks50_[family][m3];
			borderIndices_[i][2] = (short) (20 + family * 5 + m3);
			borderIndices_[i][3] = (short) (20 + family * 5 + m2);
		}
		for (int i = 0; i < 60; i++)
			for (int l = 0; l < 4; l++)
				borderIndices_[i][l] *= 3;

		// ---------- twist ----------
		for (int i = 0; i < 8; i++)
			for (int k = 0; k < 10; k++)
				for (int l = 0; l < 5; l++)
					twistIndices_[i][k][l] = -1;
		// Bit 2k enables triangle (center, v0 (k+2)%5, v1 k), and bit 2k+1 enables (center, v1 k,
		// v0 (k+3)%5). Each phase drops more bits; later phases rely entirely on the t-arrays
		// below.
		int[] ltmasks = new int[] { 0x3ff, 0x39f, 0x30f, 0x207, 0, 0, 0, 0 };
		for (int i = 0; i < 8; i++) {
			for (int k = 0; k < 5; k++) {
				int m0 = 1 << (k * 2);
				int m1 = 1 << (k * 2 + 1);
				if ((ltmasks[i] & m0) != 0) {
					twistIndices_[i][k * 2 + 0][0] = 3 * 10;
					twistIndices_[i][k * 2 + 0][1] = (short) (3 * ((k + 2) % 5));
					twistIndices_[i][k * 2 + 0][2] = (short) (3 * (5 + k));
				}
				if ((ltmasks[i] & m1) != 0) {
					twistIndices_[i][k * 2 + 1][0] = 3 * 10;
					twistIndices_[i][k * 2 + 1][1] = (short) (3 * (5 + k));
					twistIndices_[i][k * 2 + 1][2] = (short) (3 * ((k + 3) % 5));
				}
			}
		}
		// The row index is written as p-2 to line up with the digits in the t-array names. Rows 4
		// and 5 share the arrays for slots 0 and 1.
		twistIndices_[3 - 2][5] = t15_;
		twistIndices_[3 - 2][6] = t16_;
		twistIndices_[4 - 2][5] = t25_;
		twistIndices_[4 - 2][6] = t26_;
		twistIndices_[4 - 2][4] = t24_;
		twistIndices_[4 - 2][7] = t27_;
		twistIndices_[5 - 2][3] = t33_;
		twistIndices_[5 - 2][4] = t34_;
		twistIndices_[5 - 2][5] = t35_;
		twistIndices_[5 - 2][6] = t36_;
		twistIndices_[5 - 2][7] = t37_;
		twistIndices_[5 - 2][8] = t38_;
		twistIndices_[6 - 2][0] = t40_;
		twistIndices_[6 - 2][1] = t41_;
		twistIndices_[6 - 2][2] = t42_;
		twistIndices_[6 - 2][3] = t43_;
		twistIndices_[6 - 2][8] = t48_;
		twistIndices_[6 - 2][9] = t49_;
		twistIndices_[7 - 2][0] = t50_;
		twistIndices_[7 - 2][1] = t51_;
		twistIndices_[7 - 2][2] = t52_;
		twistIndices_[7 - 2][9] = t59_;
		twistIndices_[8 - 2][0] = t60_;
		twistIndices_[8 - 2][1] = t61_;
	}

	@Override
	public void Init() {
	}

	void setColors(int mask, int cubeState) {
		dodeca_.getColors(mask, cubeState, colors_);
	}

	@Override
	public void Draw() {
		CMatrix3F m = new CMatrix3F();
		// m is filled with the current view transform, then reused by drawSlides for the moving
		// pieces.
		SetDrawMatrices(m);
		CMatrix3_.apply_(m.m_, frameVertices0_, frameVertices_, frameVertices0_.length);
		CMatrix3_.apply_(m.m_, borderVertices0_, borderVertices_, borderVertices0_.length);
		drawFrame();
		drawBorder();
		// With bit 0x40000000 clear, no twist is drawn and all 120 pieces use colors_, offset by 4
		// in the color table.
		if ((state_ & 0x40000000) == 0) {
			for (int i = 0; i < 12 * 5 * 2; i++) {
				CGL.setColor_(4 + colors_[i]);
				draw(frameVertices_, pieceIndices_[i]);
			}
		} else {
			int j = 0;
			int mask = dodeca_.tmasks_[twistNo_];
			// Each bit of tmasks_ selects one face. Those faces are drawn in color 0 so that the
			// sliding copies cover them.
			for (int i = 0; i < 12; i++, mask >>= 1) {
				if ((mask & 1) == 0) {
					for (int k = 0; k < 10; k++, j++) {
						CGL.setColor_(4 + colors_[j]);
						draw(frameVertices_, pieceIndices_[j]);
					}
				} else {
					CGL.setColor_(0);
					for (int k = 0; k < 10; k++, j++) {
						draw(frameVertices_, pieceIndices_[j]);
					}
				}
			}
			// The twist spans 4π/5 radians, so the ratio runs from 0 to 1, and a phase of -1 is
			// treated as finished.
			double ratio = twistTimer_.phase_ == -1 ? 1 : (float) (twistTimer_.phase_ / (Math.PI * 4.0 / 5.0));
			setTwistVertices(ratio);
			drawSlides(m, getPhaseNo(ratio));
		}
		DrawArrows();
	}

	private void drawFrame() {
		// Pass j draws triangle j of each of the 60 orientations. Bit i of the split mask for that
		// pass switches orientation i from color 1 to color 0.
		for (int j = 0; j < 3; j++) {
			long smask = 0;
			if (splitInfo_ != -1) {
				smask = dodeca_.smasks_[splitInfo_][j];
			}
			for (int i = 0; i < 60; i++) {
				CGL.setColor_((smask & 1) == 0 ? 1 : 0);
				draw(frameVertices_, frameIndices_[i][j]);
				smask >>= 1;
			}
		}
	}

	private static CMatrix3F mi0_ = new CMatrix3F(scale2_);
	private static CMatrix3F mo0_ = new CMatrix3F(scale1_);
	private static CMatrix3F mi_ = new CMatrix3F();
	private static CMatrix3F mo_ = new CMatrix3F();

	private void drawSlides(CMatrix3F m, int phaseNo) {
		// Each path entry t maps an old piece position to a new one, both in 0..119.
		byte[][] ptn = dodeca_.paths_[twistNo_][twistDir_ ? 1 : 0];
		float[] vo = new float[(3 + 5 * 6) + 7 * 3];
		float[] vi = new float[(3 + 5 * 6) + 7 * 3];
		for (int t = 0; t < dodeca_.olen_; t++) {
			byte opos = ptn[t][0];
			byte npos = ptn[t][1];
			int opos1 = opos % 10;
			int npos1 = npos % 10;
			byte oo = dodeca_.slideOrients_[twistNo_][twistDir_ ? 1 : 0][t];
			byte no = dodeca_.slideOrients_[twistNo_][twistDir_ ? 0 : 1][t];

			// The inner shape uses the old orientation and scale2_, and the outer shape uses the
			// new orientation and scale1_.
			mi_.copy_(mi0_);
			mi_.mul_(orientMatrices_[oo]);
			mi_.mul_(m);
			mo_.copy_(mo0_);
			mo_.mul_(orientMatrices_[no]);
			mo_.mul_(m);
			CMatrix3_.apply_(mi_.m_, twistrVerticesIn_, vi, 0, (3 + 5 * 6) + 7 * 3);
			CMatrix3_.apply_(mo_.m_, twistrVerticesOut_, vo, 0, (3 + 5 * 6) + 7 * 3);

			// The block is the position's face times 10. Slot i takes its color from (i +
			// position%10) mod 10 within that block, which rotates the coloring.
			int oiBlock = opos / 10 * 10;
			int niBlock = npos / 10 * 10;
			for (int i = 0; i < 10; i++) {
				short[] ltwIndices1 = twistIndices_[phaseNo][i];
				if (ltwIndices1[0] != -1) {
					CGL.setColor_(4 + colors_[niBlock + (i + npos1) % 10]);
					CGL.drawPolygon_(vo, ltwIndices1);
				}
				// The inner copy uses the mirrored phase, so it shrinks as the outer copy grows.
				ltwIndices1 = twistIndices_[8 - 1 - phaseNo][i];
				if (ltwIndices1[0] != -1) {
					CGL.setColor_(4 + colors_[oiBlock + (i + opos1) % 10]);
					CGL.drawPolygon_(vi, ltwIndices1);
				}
			}
		}
	}

	private void drawBorder() {
		CGL.setColor_(3);
		for (int i = 0; i < 60; i++) {
			CGL.drawPolygon_(borderVertices_, borderIndices_[i], 0, 4);
		}
	}

	private static void draw(float[] vertices, short[] pn) {
		CGL.drawPolygon_(vertices, pn, 0, 3);
	}

	@Override
	public void SetCurDot(int dotno, int vno) {
		for (int i = 0; i < 12; i++) {
			twistMasks_[i] = 0;
		}
		splitInfo_ = -1;
		if (vno < 0)
			return;
		// Bits 24 and 25 are cleared before vno is used as an index into smasks_.
		splitInfo_ = vno & 0xfcffffff;
	}

	private CVector3D axis_ = new CVector3D(0, 0, 1);

	@Override
	public void TwistAnimation(int olc0, int olc1, boolean dir) {
		// Rotation is 4π/5 about the z axis; olc0 is not used.
		TwistAnimation_(axis_, Math.PI * 4.0 / 5.0, olc1, dir);
		// twistNo_ is read after TwistAnimation_, giving a face (twistNo_/5) and a link slot
		// (twistNo_%5).
		int oh0 = twistNo_ / 5;
		int oh0m = twistNo_ % 5;
		int oh0i = ffLinks50_[oh0][oh0m];
		int oh0im = CDodecaBase.GetFFIndex0(oh0i, oh0);
		// Marks are 1 for the face, its linked face and the next two neighbors, 2 for the other
		// two neighbors, and 3 for two neighbors of the linked face.
		twistMasks_[oh0] = twistMasks_[oh0i] = twistMasks_[ffLinks50_[oh0][(oh0m + 1) % 5]] = twistMasks_[ffLinks50_[oh0][(oh0m + 2) % 5]] = 1;
		twistMasks_[ffLinks50_[oh0][(oh0m + 3) % 5]] = twistMasks_[ffLinks50_[oh0][(oh0m + 4) % 5]] = 2;
		twistMasks_[ffLinks50_[oh0i][(oh0im + 2) % 5]] = twistMasks_[ffLinks50_[oh0i][(oh0im + 3) % 5]] = 3;
	}

	private C12SlideDodeca dodeca_;
}
