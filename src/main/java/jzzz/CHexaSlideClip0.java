/*
 * Computes and draws the flat polygon pieces of a hexagon of radius ir_ that is shifted down by a
 * phase. clip must run first: it picks a phase band and rebuilds the 2D points, turning the points
 * that the band's mask selects by 60 degrees about the triangle corner corners_[2]. apply then
 * maps those points into 3D with an affine matrix, plain for the left copy and mirrored in x for
 * the right. draw paints each polygon slot of the band with a color taken from face_col.
 */
package jzzz;

import jgeo.CVector2D;

class CHexaSlideClip0 implements CMathConstants {
	private final static float bw_ = 0.03f;
	private final static float r_ = 0.5f;
	private final static float ir_ = r_ - bw_;
	/**
	 * Corners of an equilateral triangle with circumradius 1, top corner first; edges_ holds the
	 * midpoint of the side opposite each corner.
	 */
	private final static CVector2D[] corners_ = new CVector2D[] {
		new CVector2D(0.0, 1.0),
		new CVector2D(0.8660254037844386, -0.5),
		new CVector2D(-0.8660254037844386, -0.5)
	};
	private final static CVector2D[] edges_ = new CVector2D[] {
		corners_[1].midPoint(corners_[2]),
		corners_[2].midPoint(corners_[0]),
		corners_[0].midPoint(corners_[1])
	};
	/**
	 * Six hexagon corners of radius ir_, starting at the top and stepping by 60 degrees, then the
	 * centre as a seventh point.
	 */
	private final static CVector2D[] hexagon_ = new CVector2D[] {
		new CVector2D(0.0f, ir_),
		new CVector2D(0.0f, ir_).rotate(-Math.PI/3),
		new CVector2D(0.0f, ir_).rotate(-2*Math.PI/3),
		new CVector2D(0.0f, ir_).rotate(-Math.PI),
		new CVector2D(0.0f, ir_).rotate(-4*Math.PI/3),
		new CVector2D(0.0f, ir_).rotate(-5*Math.PI/3),
		new CVector2D(0.0f, 0.0f)
	};
	/**
	 * How many of the 17 points in vertices_ apply transforms in each phase band.
	 */
	private final static int numVertices_[] = new int[]
			{7, 13, 17, 17, 13, 7};
	/**
	 * Bit dd set means hexagon point dd is turned about corners_[2] in that band; band 1 turns
	 * only point 3.
	 */
	private final static int clipMask_[] = new int[]{
		0,
		1<<3,
		0x1c,
		0x5c,
		0x7e,
		0x7f,
	};
	/**
	 * Per band and polygon slot, the point count passed to drawPolygon_; 0 means the slot is not
	 * drawn.
	 */
	private static byte numPoints_[][] = new byte[][]{
		new byte[]{3,3,3,3,3,3,0,0,0,0,0,0}, 
		new byte[]{3,3,3,4,4,3,0,0,0,3,3,0},
		new byte[]{3,3,4,3,3,4,0,0,3,4,4,3},
		new byte[]{4,4,3,0,0,3,3,3,4,3,3,4},
		new byte[]{3,3,0,0,0,0,4,4,3,3,3,3},
		new byte[]{0,0,0,0,0,0,3,3,3,3,3,3},
	};
	private static byte[][][] indices0_ = new byte[][][] {
		new byte[][]{
			new byte[]{6,5,0,-1},
			new byte[]{6,0,1,-1},
			new byte[]{6,1,2,-1},
			new byte[]{6,2,3,-1},
			new byte[]{6,3,4,-1},
			new byte[]{6,4,5,-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{-1}
		},
		new byte[][]{
			new byte[]{6,5,0,-1},
			new byte[]{6,0,1,-1},
			new byte[]{6,1,2,-1},
			new byte[]{6,2,10,7,-1},
			new byte[]{6,7,9,4,-1},
			new byte[]{6,4,5,-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{3,8,12,-1},
			new byte[]{3,11,8,-1},
			new byte[]{-1}
		},
		new byte[][]{
			new byte[]{6,5,0,-1},
			new byte[]{6,0,1,-1},
			new byte[]{6,1,14,10,-1},
			new byte[]{6,10,7,-1},
			new byte[]{6,7,9,-1},
			new byte[]{6,9,13,5,-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{16,2,12,-1},
			new byte[]{8,12,2,3,-1},
			new byte[]{8,3,4,11,-1},
			new byte[]{4,15,11,-1}
		},
		new byte[][]{
			new byte[]{0,7,9,5,-1},
			new byte[]{0,1,10,7,-1},
			new byte[]{1,14,10,-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{5,9,13,-1},
			new byte[]{6,11,8,-1},
			new byte[]{6,8,12,-1},
			new byte[]{6,12,16,2,-1},
			new byte[]{6,2,3,-1},
			new byte[]{6,3,4,-1},
			new byte[]{6,4,15,11,-1}
		},
		new byte[][]{
			new byte[]{0,7,9,-1},
			new byte[]{0,10,7,-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{6,5,11,8,-1},
			new byte[]{6,8,12,1,-1},
			new byte[]{6,1,2,-1},
			new byte[]{6,2,3,-1},
			new byte[]{6,3,4,-1},
			new byte[]{6,4,5,-1}
		},
		new byte[][]{
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{-1},
			new byte[]{6,5,0,-1},
			new byte[]{6,0,1,-1},
			new byte[]{6,1,2,-1},
			new byte[]{6,2,3,-1},
			new byte[]{6,3,4,-1},
			new byte[]{6,4,5,-1}
		}
	};
	/**
	 * Upper bounds of bands 0 to 4; any phase at or above 0.97 falls in band 5.
	 */
	private final static float[] phases_ = new float[]{
		bw_, 0.265f, 0.5f, 0.735f, 0.97f
	};
	private float[] vertices0_ = new float[14];
	/**
	 * Working points, x then y: 0-6 the shifted hexagon, 7-8 side midpoints, 9-10 points on y =
	 * -0.5, 11-12 their turned copies, 13-16 fixed points and their turned copies.
	 */
	private float[] vertices_ = new float[34];
	private float[] outL_ = new float[3*17];
	private float[] outR_ = new float[3*17];
	private int phaseNo_;
	private float phase_;
	private short[][][] indicesL_ = new short[6][12][5];
	private short[][][] indicesR_ = new short[6][12][5];
	private short[][][][] indices_ = new short[][][][]
			{indicesL_, indicesR_};

	CHexaSlideClip0() {
		for (int aNo = 0; aNo < 6; ++aNo) for (int phaseNo = 0; phaseNo < 12; ++phaseNo) {
			int len = 0;
			for (int kk = 0; kk < 4; ++kk) {
				if (indices0_[aNo][phaseNo][kk] == -1) break;
				// Multiplying by 3 turns a point number into its offset in outL_ or outR_, which
				// hold x, y and z per point.
				indices_[0][aNo][phaseNo][kk]
						= (short)(indices0_[aNo][phaseNo][kk]*3);
				++len;
			}
			// The right copy negates x, which reverses the winding, so its index lists run
			// backwards to restore the original order.
			for (int kk = 0; kk < len; ++kk)
				indices_[1][aNo][phaseNo][kk]
						= indices_[0][aNo][phaseNo][len - 1 - kk];
			indices_[1][aNo][phaseNo][len] = indices_[0][aNo][phaseNo][len] = -1;
		}
		for (int dd = 0; dd < 7; ++dd)
			hexagon_[dd].toFloatArray(vertices0_, dd*2);
		edges_[0].toFloatArray(vertices_, 14);
		edges_[1].toFloatArray(vertices_, 16);
		// Points 9 and 10 share y = -0.5; setVertices sets their x per phase.
		vertices_[19] = vertices_[21] = -0.5f;
		CVector2D v1 = new CVector2D(-0.4070319387463034, -0.5);
		CVector2D v2 = new CVector2D(0.4070319387463034, -0.5);
		v1.toFloatArray(vertices_, 26);
		v2.toFloatArray(vertices_, 28);
		// Points 15 and 16 are 13 and 14 turned by π/3 about corners_[2].
		v1.rotate(corners_[2], Math.PI/3).toFloatArray(vertices_, 30);
		v2.rotate(corners_[2], Math.PI/3).toFloatArray(vertices_, 32);
	}

	static int getPhaseNo(double ph_) {
		int phaseNo = 0;
		// Returns the first band whose bound exceeds ph_; 0.3 gives band 2 and 0.01 gives band 0.
		for (phaseNo = 0; phaseNo < 5; ++phaseNo)
			if (ph_ < phases_[phaseNo]) break;
		return phaseNo;
	}

	void clip(double ph_) {
		phase_ = (float)ph_;
		phaseNo_ = getPhaseNo(ph_);
		setVertices();
	}

	void apply(float[] f, float z, boolean right) {
		float[] out = right ? outR_ : outL_;
		int j = 0, j2 = 0;
		int num = numVertices_[phaseNo_];
		// f holds a 3x4 matrix column by column: columns start at 0, 3 and 6, and 9-11 is the
		// translation. The do-while always handles at least one point.
		do {
			float x = vertices_[j];
			float y = vertices_[j + 1];
			if (right) x = -x;
			out[j2] = f[0] * x + f[3] * y + f[6] * z + f[9];
			out[j2 + 1] = f[1] * x + f[4] * y + f[7] * z + f[10];
			out[j2 + 2] = f[2] * x + f[5] * y + f[8] * z + f[11];
			if ((--num) <= 0) break;
			j += 2;
			j2 += 3;
		} while (true);
	}

	void apply(float[] f, float z) {
		int j = 0, j2 = 0;
		int num = numVertices_[phaseNo_];
		do {
			float x = vertices_[j];
			float y = vertices_[j + 1];
			// The y, z and translation terms are shared, so they are computed once; the x term is
			// added for the left copy and subtracted for the right, matching the negated x in the
			// other apply.
			outR_[j2] = outL_[j2] = f[3] * y + f[6] * z + f[9];
			outL_[j2 + 1] = outR_[j2 + 1] = f[4] * y + f[7] * z + f[10];
			outL_[j2 + 2] = outR_[j2 + 2] = f[5] * y + f[8] * z + f[11];
			outL_[j2] += f[0] * x;
			outL_[j2 + 1] += f[1] * x;
			outL_[j2 + 2] += f[2] * x;
			outR_[j2] -= f[0] * x;
			outR_[j2 + 1] -= f[1] * x;
			outR_[j2 + 2] -= f[2] * x;
			if ((--num) <= 0) break;
			j += 2;
			j2 += 3;
		} while (true);
	}

	void draw(int[] face_col, boolean right) {
		int pNo_ = right ? 1 : 0;
		short[][] index = indices_[pNo_][phaseNo_];
		float[] out = right ? outR_ : outL_;
		for (int sNo = 0; sNo < 12; ++sNo) {
			byte num = numPoints_[phaseNo_][sNo];
			// Slots with no points in this band are skipped; face_col needs 12 entries, and colors
			// are offset by 4.
			if (num > 0) {
				CGL.setColor_(4 + face_col[sNo]);
				CGL.drawPolygon_(out, index[sNo], 0, num);
			}
		}
	}

	private void setVertices() {
		for (int dd = 0; dd < 14; dd += 2) {
			vertices_[dd] = vertices0_[dd];
			// Every call starts again from the base hexagon moved down by phase_, so turns never
			// pile up across calls.
			vertices_[dd + 1] = vertices0_[dd + 1] - phase_;
		}
		int dd2 = 0;
		for (int dd = 0, bit = 1; dd <= 6;
						++dd, bit <<= 1, dd2 += 2) {
			if ((clipMask_[phaseNo_] & bit) != 0)
				rotate2_(dd2);
		}
		float len;
		// Bands 1 to 4 put points 9 and 10 at x = ∓len·√3. Phase 0.1 is band 1, len 0.07, x
		// ±0.121; phase 0.6 is band 3, len 0.1, x ±0.173.
		if (1 <= phaseNo_ && phaseNo_ <= 4) {
			switch (phaseNo_) {
			case 1:
				len = phase_ - bw_;
				break;
			case 2:
				len = 0.5f - phase_;
				break;
			case 3:
				len = phase_ - 0.5f;
				break;
			default:
				len = 0.97f - phase_;
				break;
			}
			vertices_[18] = -(vertices_[20] = (float)(len*1.7320508075688772));
			rotate2_(18, 22);
			rotate2_(20, 24);
		}
	}


	/**
	 * A 60-degree counterclockwise turn about corners_[2]: dx_ and dy_ equal c - Rc, so p maps to
	 * R(p - c) + c. Static fields initialise in the order they are written, so these must come
	 * after corners_.
	 */
	private static float c_ = (float)Math.cos(Math.PI / 3),
			s_ = (float)Math.sin(Math.PI / 3);
	private static float dx_ = (float)(corners_[2].x_
			- c_ * corners_[2].x_ + s_ * corners_[2].y_),
			dy_ = (float)(corners_[2].y_
			- s_ * corners_[2].x_ - c_ * corners_[2].y_);

	private void rotate2_(int vNo) {
		// x is held in a temporary so that y is computed from the old x.
		float x = c_ * vertices_[vNo] - s_ * vertices_[vNo + 1] + dx_;
		vertices_[vNo + 1] = s_ * vertices_[vNo] + c_ * vertices_[vNo + 1] + dy_;
		vertices_[vNo] = x;
	}

	private void rotate2_(int vNo, int vNo2) {
		// Writes the turned point into slot vNo2 and leaves the source point unchanged.
		vertices_[vNo2] = c_*vertices_[vNo] - s_*vertices_[vNo + 1] + dx_;
		vertices_[vNo2 + 1] = s_*vertices_[vNo]+c_*vertices_[vNo + 1] + dy_;
	}
}
