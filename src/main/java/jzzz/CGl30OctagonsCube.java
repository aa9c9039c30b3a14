/*
 * Renders a cube-shaped puzzle built from 240 thin box pieces and animates its twists. There are
 * ten piece types on each of six faces, at four corners. Five base quads in corners0_ are
 * thickened along z into eight-corner boxes, and odd types are their x-mirrors. Each box face is
 * drawn as an inner quad plus four border quads. Init gathers the base points into sphere_, and
 * the CPie index tables look each oriented point up in it; Draw transforms that pool once per
 * frame. During a twist, pieces whose tmask_ bit is set are skipped and drawn instead by the 33
 * CTwistGroup objects, each moved by a matrix from setTwistMatrix.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl30OctagonsCube extends CGlOctagonsCube {
	private final static double
		r_ = 0.4142135623730951,
		r0_ = 0.2928932188134525,
		r1_ = 0.24264068711928521,
		r2_ = 0.17157287525380993;
	private final static CVector3D
		p30_ = new CVector3D(-r_, 1, 1),
		p31_ = new CVector3D(-0.8284271247461902, 1, 1),
		p50_ = new CVector3D(0, r_, 1),
		p51_ = new CVector3D(0, 0.8284271247461901, 1),
		p60_ = new CVector3D(-r2_, r_, 1),
		p61_ = new CVector3D(-0.12132034355964258, 0.7071067811865475, 1),
		p62_ = new CVector3D(-r1_, 0.5857864376269049, 1),
		p63_ = new CVector3D(-r_, 0.5857864376269049, 1),
		p40_ = new CVector3D(-r0_, r0_, 1),
		p41_ = new CVector3D(-0.5857864376269049, 0.5857864376269049, 1),
		p42_ = new CVector3D(-0.7071067811865476, 0.7071067811865476, 1),
		p43_ = new CVector3D(-0.8284271247461901, 0.8284271247461901, 1);
	/**
	 * Per-type mask of box faces never drawn, bit j being face j of cornerIndices_; each even type
	 * and its mirror hide faces 2 and 5 between them, the two faces that mirroring swaps through j
	 * = 7 - j.
	 */
	private final static byte[] omasks_ = {
		0x4, 0x20, 0x20, 0x4, 0x4, 0x20, 0x20, 0x4, 0x4, 0x20
	};
	/**
	 * Height of each box: the raised copy of a base quad sits this far above it in z, and a
	 * quarter of it is the parameter passed to getInnerPoint.
	 */
	private final static float thickness_ = 0.1f;
	private final static CVector3D[][] corners0_ = {
		{p30_, p42_, p43_, p31_},
		{p30_, p63_, p41_, p42_},
		{p30_, p61_, p62_, p63_},
		{p30_, e2_, p51_, p61_},
		{f1_, p40_, p60_, p50_},
	};
	/**
	 * Corner numbers of the six box faces: face 0 uses the raised corners 0..3, face 1 the base
	 * corners 4..7 in reverse order, faces 2..5 the sides.
	 */
	private final static short[][] cornerIndices_ = {
		{0, 1, 2, 3},
		{4, 7, 6, 5},
		{1, 0, 4, 5},
		{2, 1, 5, 6},
		{3, 2, 6, 7},
		{0, 3, 7, 4},
	};
	/**
	 * Filled by the constructor, so the static geometry methods return valid points only after an
	 * instance exists; slots 0..3 hold the raised quad, slots 4..7 the base quad.
	 */
	private static CVector3D[][] corners_ = new CVector3D[5][8];
	
	/**
	 * shading_ must be settled before any CTwistGroup is created, because each group sizes its
	 * vertex arrays from it.
	 */
	CGl30OctagonsCube(IObj3D parent, C30OctagonsCube cube) {
		super(parent, cube, 33, 0.5248638697053599);
		SetDurationUnit(2.0);
		colors_ = new byte[10 * 6 * 4];
		tmask0_ = cube.tmask_;
		// Shading is on only when the environment variable shading equals exactly true.
		if ("true".equals(System.getenv("shading"))) shading_ = true;
		CGL.setFlag(0, shading_);
		CGL.setFlag(1, true);

		for (int i = 0; i < 16; ++i)
			tm_[17 + i] = new CMatrix3F();
		// Group 0 holds 32 pies, types 2..9 at four corners each; m0_ bits mark box faces that get
		// no index list and are never drawn.
		twistParts_[0] = new CTwistGroup(32);
		for (int i = 0; i < 8; ++i)
			twistParts_[0].pies_[24 + i].m0_ = 0x24;
		for (int i = 0; i < 4; ++i) {
			twistParts_[0].pies_[0 + i].m0_ = 0x10;
			twistParts_[0].pies_[4 + i].m0_ = 0x08;
			twistParts_[0].pies_[16 + i].m0_ = 0x08;
			twistParts_[0].pies_[20 + i].m0_ = 0x10;
			twistParts_[1 + i] = new CTwistGroup(2);
			twistParts_[5 + i] = new CTwistGroup(2);
			twistParts_[9 + i] = new CTwistGroup(3);
			twistParts_[13 + i] = new CTwistGroup(3);
			twistParts_[1 + i].pies_[0].m0_ = 0x10;
			twistParts_[1 + i].pies_[1].m0_ = 0x08;
			twistParts_[5 + i].pies_[0].m0_ = 0x10;
			twistParts_[5 + i].pies_[1].m0_ = 0x08;
			twistParts_[9 + i].pies_[1].m0_ = 0x20;
			twistParts_[9 + i].pies_[2].m0_ = 0x4;
			twistParts_[13 + i].pies_[1].m0_ = 0x20;
			twistParts_[13 + i].pies_[2].m0_ = 0x4;
			// Groups 17..32 hold two pies when twistType_ is 1 and four otherwise, matching what
			// Init builds and Draw draws for them.
			twistParts_[17 + i] = new CTwistGroup(cube_.twistType_ == 1 ? 2 : 4);
			twistParts_[21 + i] = new CTwistGroup(cube_.twistType_ == 1 ? 2 : 4);
			twistParts_[25 + i] = new CTwistGroup(cube_.twistType_ == 1 ? 2 : 4);
			twistParts_[29 + i] = new CTwistGroup(cube_.twistType_ == 1 ? 2 : 4);
		}
		if (cube_.twistType_ == 0) {
			for (int j = 17; j <= 29; j += 4)
			for (int i = 0; i < 4; ++i) {
				twistParts_[j + i].pies_[0].m0_ = 0x20;
				twistParts_[j + i].pies_[1].m0_ = 0x24;
				twistParts_[j + i].pies_[2].m0_ = 0x24;
				twistParts_[j + i].pies_[3].m0_ = 0x04;
			}
		}
		else {
			for (int j = 17; j <= 29; j += 4)
			for (int i = 0; i < 4; ++i) {
				twistParts_[j + i].pies_[0].m0_ = 0x20;
				twistParts_[j + i].pies_[1].m0_ = 0x04;
			}
		}
		for (int i = 0; i < 5; ++i)
		for (int j = 0; j < 4; ++j) {
			corners_[i][j] = corners0_[i][j].add(new CVector3D(0, 0, thickness_));
			corners_[i][j + 4] = corners0_[i][j];
		}
	}

	/**
	 * Returns len increased by one only when C48Sphere_.add reports v as added, so callers thread
	 * the count through repeated calls.
	 */
	private static int add_(CVector3D[] vs, CVector3D v, int len) {
		if (C48Sphere_.add(vs, v, len))
			++len;
		return len;
	}

	/**
	 * Converts the pool vertex number into the offset of its x float, three floats per vertex; -1
	 * means the oriented point was not found.
	 */
	private short getFaceCenterIndex(int i, int j, int k) {
		int idx = sphere_.vectorToIndex(getFaceCenter(i, j, k));
		if (idx < 0) return -1;
		return (short)(idx * 3);
	}
	private short getOuterIndex(int i, int j, int k, int l) {
		int idx = sphere_.vectorToIndex(getOuter(i, j, k, l));
		if (idx < 0) return -1;
		return (short)(idx * 3);
	}
	private short getInnerIndex(int i, int j, int k, int l) {
		int idx = sphere_.vectorToIndex(getInner(i, j, k, l));
		if (idx < 0) return -1;
		return (short)(idx * 3);
	}
	private short getEdgeCenterIndex(int i, int j, int k, int l) {
		int idx = sphere_.vectorToIndex(getEdgeCenter(i, j, k, l));
		if (idx == -1) return -1;
		return (short)(idx * 3);
	}

	private static CVector3D getFaceCenter(int i, int j, int k) {
		return getFaceCenter(i, j).mul(getOrientMatrix(k));
	}
	// odd types are the mirror images (x negated) of the even ones
	private static CVector3D getFaceCenter(int i, int j) {
		// Mirroring reverses the side order, so side faces 2 and 5, and 3 and 4, are swapped
		// before the even type's face is read.
		if ((i & 1) != 0 && j >= 2)
			j = 7 - j;
		CVector3D v = getFaceCenter_(i >> 1, j);
		if ((i & 1) != 0)
			v.x_ *= -1;
		return v;
	}
	private static CVector3D getFaceCenter_(int i, int j) {
		CVector3D v = new CVector3D();
		for (int k = 0; k < 4; ++k)
			v.add_(getOuter_(i, j, k));
		v.div_(4);
		return v;
	}
	private static CVector3D getOuter(int i, int j, int k, int l) {
		return getOuter(i, j, k).mul(getOrientMatrix(l));
	}
	/**
	 * Keeps the winding after x is negated: on top and bottom k becomes 4 - k (1 and 3 swap, 0 and
	 * 2 stay once getOuter_ applies & 3); on the sides corners 0 and 1, and 2 and 3, are swapped.
	 */
	private static CVector3D getOuter(int i, int j, int k) {
		if ((i & 1) != 0) {
			if (j < 2)
				k = 4 - k;
			else {
				j = 7 - j;
				k = k ^ 1;
			}
		}
		CVector3D v = getOuter_(i >> 1, j, k);
		if ((i & 1) != 0)
			v.x_ *= -1;
		return v;
	}
	/**
	 * k is taken modulo 4, so k + 1 == 4 wraps to corner 0; a copy is returned so callers may
	 * change it freely.
	 */
	private static CVector3D getOuter_(int i, int j, int k) {
		CVector3D v = corners_[i][cornerIndices_[j][k & 3]];
		return new CVector3D(v);
	}
	private static CVector3D getInner(int i, int j, int k, int l) {
		return getInner(i, j, k).mul(getOrientMatrix(l));
	}
	private static CVector3D getInner(int i, int j, int k) {
		if ((i & 1) != 0) {
			if (j < 2)
				k = 4 - k;
			else {
				j = 7 - j;
				k = k ^ 1;
			}
		}
		CVector3D v = getInner_(i >> 1, j, k);
		if ((i & 1) != 0)
			v.x_ *= -1;
		return v;
	}
	private static CVector3D getInner_(int i, int j, int k) {
		// The previous corner is reached as k + 3, which getOuter_ wraps to k - 1.
		k &= 3;
		return CVector3D.getInnerPoint(
			getOuter_(i, j, k + 3),
			getOuter_(i, j, k),
			getOuter_(i, j, k + 1),
			thickness_ / 4
		);
	}

	private static CVector3D getEdgeCenter(int i, int j, int k, int l) {
		return getEdgeCenter(i, j, k).mul(getOrientMatrix(l));
	}
	private static CVector3D getEdgeCenter(int i, int j, int k) {
		// Edge k runs from corner k to k + 1, so it maps differently from a corner: 3 - k on top
		// and bottom, 4 - k on the sides; e.g. side edge 1 (corners 1, 2) becomes corners 0 and 3,
		// which is edge 3.
		if ((i & 1) != 0) {
			if (j < 2)
				k = 3 - k;
			else {
				j = 7 - j;
				k = 4 - k;
			}
		}
		CVector3D v = getEdgeCenter_(i >> 1, j, k);
		if ((i & 1) != 0)
			v.x_ *= -1;
		return v;
	}
	/**
	 * Centre of border quad k as the mean of its two outer and two inner points.
	 */
	private static CVector3D getEdgeCenter_(int i, int j, int k) {
		CVector3D v1 = getOuter_(i, j, k);
		CVector3D v2 = getOuter_(i, j, k + 1);
		CVector3D v3 = getInner_(i, j, k + 1);
		CVector3D v4 = getInner_(i, j, k);
		return v1.add(v2).add(v3).add(v4).div(4);
	}

	class CPie {
		void draw(int idx) {
			// A colors_ value of 0xf maps to colour 3, and any other value v maps to 4 + v.
			int color = colors_[idx];
			if (color == 0xf)
				color = 3;
			else
				color = 4 + color;

			// Bit f_ of bmask_ chooses whether face 0 or face 1 is dropped; omasks_ adds the
			// type's hidden side, and side_ swaps the large face that is dropped.
			int mask = ((bmask_ & (1 << f_)) != 0 ? 0x1 : 0x2) | omasks_[_o];
			if (side_)
				mask ^= 0x3;

			// Border quads get colour 0 unless smask_ marks them; e.g. smask_ 6 colours top border
			// quads 2 and 3 and the first border quad of side faces 3 and 4 with colour 2. The
			// bottom inner quad is always colour 3.
			for (int j = 0, m = 0x1; j < 6; ++j, m <<= 1)
			if ((mask & m) == 0) {
				for (int k = 0; k < 5; ++k) {
					int col1 = 0;
					if (k == 0 && j != 0x1)
						col1 = color;
					else if (j == 0x0 && k > 0)
						col1 = (smask_ & (1 << (k - 1))) != 0 ? 2 : 0;
					else if (j >= 2 && k == 1 && (smask_ & (1 << (j - 2))) != 0)
						col1 = 2;
					else
					if (j == 0x1 && k == 0)
						col1 = 3;
					// With shading each index list starts with a centre point, so five entries are
					// passed; otherwise the first four form the plain quad.
					if (shading_) {
						setAmbient_(col1);
						CGL.drawPolygonWithNorm_(vertices_, indices_[j][k], 0, 5);
					}
					else {
						CGL.setColor_(col1);
						CGL.drawPolygon_(vertices_, indices_[j][k], 0, 4);
					}
				}
			}
		}

		/**
		 * j packs face and corner as (face << 2) | corner, which also selects the orientation
		 * matrix; lists are built for all six faces, including those hidden by omasks_.
		 */
		void init(int i, int j) {
			_o = i;
			f_ = j >> 2;
			c_ = j & 3;
			for (int k = 0; k < 6; ++k) {
				int l = 0;
				if (shading_)
					indices_[k][0][l++] = getFaceCenterIndex(i, k, j);
				for (int m = 0; m < 4; ++m)
					indices_[k][0][l++] = getInnerIndex(i, k, m, j);
				for (int m = 0; m < 4; ++m) {
					int n = 0;
					if (shading_)
						indices_[k][m + 1][n++] = getEdgeCenterIndex(i, k, m, j);
					indices_[k][m + 1][n++] = getOuterIndex(i, k, m, j);
					indices_[k][m + 1][n++] = getOuterIndex(i, k, m + 1, j);
					indices_[k][m + 1][n++] = getInnerIndex(i, k, m + 1, j);
					indices_[k][m + 1][n++] = getInnerIndex(i, k, m, j);
				}
			}
		}

		byte smask_ = 0;
		private int
			_o, // type 0..9
			f_, // 0..0x5
			c_; // 0..0x3
			private short[][][] indices_ = new short[6][5][5];
	}

	/**
	 * Pies that move together in a twist share one point list, kept untransformed in vertices0_
	 * and transformed into vertices_ each frame.
	 */
	class CTwistGroup {
		CTwistGroup(int numPies) {
			numPies_ = numPies;
			pies_ = new CTwistPie[numPies_];
			// Each pie has 32 points (8 corners plus 4 inner points on 6 faces), or 62 with
			// shading (plus a face centre and 4 edge centres per face); shared points are stored
			// once, so this is an upper bound.
			len_ = numPies_ * (shading_ ? 62 : 32) * 3;
			vertices0_ = new float[len_];
			vertices_ = new float[len_];
			for (int i = 0; i < numPies_; ++i)
				pies_[i] = new CTwistPie(this, vertices0_, vertices_);
		}

		/**
		 * Stores v only when no identical triple exists yet, so pies that touch share vertices.
		 */
		void addVector(CVector3D v) {
			int idx = findTIndex_(vertices0_, vslen_, v);
			if (idx < 0) {
				vertices0_[vslen_++] = (float)v.x_;
				vertices0_[vslen_++] = (float)v.y_;
				vertices0_[vslen_++] = (float)v.z_;
			}
		}
		short findTIndex(CVector3D v) {
			return findTIndex_(vertices0_, vslen_, v);
		}

		/**
		 * Transforms from the untransformed copy, so matrices from successive frames do not
		 * accumulate.
		 */
		void apply(float[] matrix) {
			CMatrix3_.apply_(matrix, vertices0_, vertices_, 0, vslen_);
		}

		/**
		 * Pie i takes colour index mask + i, so its colours must be consecutive in pie order.
		 */
		void drawPies(int mask) {
			for (int i = 0; i < numPies_; ++i, ++mask)
				pies_[i].draw(mask);
		}
		void drawPie(int i, int mask) {
			pies_[i].draw(mask);
		}

		CTwistPie[] pies_ = new CTwistPie[40];
		int len_, vslen_ = 0;
		private float[] vertices0_, vertices_;
		private int numPies_;
	}

	class CTwistPie {
		CTwistPie(CTwistGroup g, float[] v0, float[] v) {
			group_ = g;
			vertices0_ = v0;
			vertices_ = v;
		}

		/**
		 * m0_ must be set before this runs; c is reduced modulo 4, so c_ + 3 from Init wraps.
		 */
		void init(int o, int f, int c) {
			c &= 3;
			int i = (f << 2) | c;
			addVector(o, f, c);
			for (int j = 0, m = m0_; j < 6; ++j, m >>= 1)
			if ((m & 0x1) == 0) {
				int k = 0;
				if (shading_)
					indices_[j][0][k++] = getFaceCenterIndex_(o, j, i);
				for (int l = 0; l < 4; ++l)
					indices_[j][0][k++] = getInnerIndex_(o, j, l, i);
				for (int l = 0; l < 4; ++l) {
					int t = 0;
					if (shading_)
						indices_[j][l + 1][t++] = getEdgeCenterIndex_(o, j, l, i);
					indices_[j][l + 1][t++] = getOuterIndex_(o, j, l, i);
					indices_[j][l + 1][t++] = getOuterIndex_(o, j, l + 1, i);
					indices_[j][l + 1][t++] = getInnerIndex_(o, j, l + 1, i);
					indices_[j][l + 1][t++] = getInnerIndex_(o, j, l, i);
				}
			}
		}

		/**
		 * Lookups use exact float equality, so these points must be computed exactly as in
		 * addVector; a missing point yields -1.
		 */
		short getFaceCenterIndex_(int i, int j, int k) {
			return group_.findTIndex(getFaceCenter(i, j, k));
		}
		short getEdgeCenterIndex_(int i, int j, int k, int l) {
			return group_.findTIndex(getEdgeCenter(i, j, k, l));
		}
		short getOuterIndex_(int i, int j, int k, int l) {
			return group_.findTIndex(getOuter(i, j, k, l));
		}
		short getInnerIndex_(int i, int j, int k, int l) {
			return group_.findTIndex(getInner(i, j, k, l));
		}

		/**
		 * Stores the corners, the inner points of all six faces and, with shading, the face and
		 * edge centres, each oriented by CGlHexa.getOrientMatrix(f, c).
		 */
		private void addVector(int o, int f, int c) {
			CMatrix3D	mat = CGlHexa.getOrientMatrix(f, c);
			int			len = group_.vslen_;
			for (int i = 0; i < 8; ++i) {
				CVector3D v = corners_[o >> 1][i];
				if ((o & 1) != 0)
					v = v.negateX();
				group_.addVector(v.mul(mat));
			}
			for (int i = 0; i < 6; ++i) {
				for (int j = 0; j < 4; ++j)
					group_.addVector(getInner(o, i, j).mul(mat));
				if (shading_) {
					group_.addVector(getFaceCenter(o, i).mul(mat));
					for (int j = 0; j < 4; ++j)
						group_.addVector(getEdgeCenter(o, i, j).mul(mat));
				}
			}
		}

		void draw(int idx) {
			int color = colors_[idx];
			if (color == 0xf)
				color = 3;
			else
				color = 4 + color;

			// Compares the transformed z of the first points of faces 0 and 1 and drops face 0
			// when its z is lower, as bmask_ does for resting pieces; moving pieces get no smask_
			// marking.
			int mask =
				(vertices_[indices_[0][0][0] + 2] < vertices_[indices_[1][0][0] + 2]
					? 0x1 : 0x2)
				| m0_;
			if (side_)
				mask ^= 0x3;

			for (int j = 0, m = 0x1; j < 6; ++j, m <<= 1)
			if ((mask & m) == 0) {
				for (int k = 0; k < 5; ++k) {
					int col1 = 0;
					if (k == 0 && j != 0x1)
						col1 = color;
					else
					if (j == 0x1 && k == 0)
						col1 = 3;
					if (shading_) {
						setAmbient_(col1);
						CGL.drawPolygonWithNorm_(vertices_, indices_[j][k], 0, 5);
					}
					else {
						CGL.setColor_(col1);
						CGL.drawPolygon_(vertices_, indices_[j][k], 0, 4);
					}
				}
			}
		}

		private float[] vertices0_, vertices_;
		byte m0_;
		CTwistGroup group_;
		private short[][][] indices_ = new short[6][5][5];
	}

	static void setAmbient_(int cidx) {
		CGL.setAmbient_(cidx);
	}

	@Override
	protected void TwistAnimation_(CVector3D v, double start, int c, boolean ccw) {
		super.TwistAnimation_(v, start, c, ccw);
		for (int j = 0; j < 6; ++ j) {
			// Copies each face's twist mask from the cube onto the face number listed by
			// faces_and_corners_ for this twist, so Draw can skip the moving pieces.
			int i = faces_and_corners_[twistNo_ << 2][j] >> 4;
			tmask_[i] = tmask0_[j];
		}
		initTwistTime();
	}

	@Override
	public boolean TwistCallback() {
		if (!super.TwistCallback())
			return false;
		printTwistTime();
		return true;
	}

	@Override
	protected void setTwistMatrix(float phase) {
		super.setTwistMatrix(phase);
		final float BASE = 0.3f,
			POLE = 1 - BASE; // BASE < POLE
		// The phase runs in three parts split at BASE and POLE, each rescaled to phase2 in [0, 1];
		// e.g. phase 0.15, 0.5 and 0.85 give parts 0, 1 and 2, each with phase2 0.5.
		int partNo = (phase < BASE) ? 0 : (phase > POLE) ? 2 : 1;
		float phase2 = switch (partNo) {
		case 0: yield phase / BASE;
		case 1: yield (phase - BASE) / (POLE - BASE);
		default: yield (phase - POLE) / (1 - POLE);
		};
		tm_[17].setIdentity();
		tm_[17].translate_(0, -1, 0);
		tm_[21].copy_(tm_[17]);
		tm_[25].setIdentity();
		tm_[25].translate_(1, -1, 0);
		tm_[29].setIdentity();
		tm_[29].translate_(-1, -1, 0);

		// The turn grows from 0 to pi/8 in part 0, holds in part 1 and reaches pi/4 at the end of
		// part 2; groups 17 and 25 turn against 21 and 29.
		float angle = (float)(Math.PI / 8);
		switch (partNo) {
		case 0: angle *= phase2; break;
		case 2: angle *= (1 + phase2); break;
		}
		tm_[17].rotateZ_(angle);
		tm_[25].rotateZ_(angle);
		tm_[21].rotateZ_(-angle);
		tm_[29].rotateZ_(-angle);
		tm_[25].translate_(-1, 1, 0);
		tm_[29].translate_(1, 1, 0);

		// Groups 17 and 21 follow a quarter-circle of radius r_ in y and z during part 0 and stay
		// at its end. E.g. phase2 0.5 gives angle2 pi/4, dy about 0.2929 and dz about 0.1213. At
		// phase 0 the added 1 cancels the earlier -1 shift.
		float angle2 = (partNo == 0) ? angle * 4 : (float)(Math.PI / 2); // 90 degrees
		float dy = (float)(r_ * Math.sin(angle2));
		float dz = (float)(r_ * (1 - Math.cos(angle2)));
		for (int i = 17; i <= 21; i += 4)
			tm_[i].translate_(0, 1 + dy, dz);

		// In part 2, groups 25 and 29 move along a quarter-circle of radius r_ toward negative y
		// and z, wrapped between the two rm45_ matrices in opposite orders.
		if (partNo == 2) {
			angle2 = (float)(phase2 * Math.PI / 2);
			dy =(float)(-r_ * (1 - Math.cos(angle2)));
			dz = (float)(-r_ * Math.sin(angle2));
			tm_[25].mul_(rm45_[1]);
			tm_[25].translate_(0, dy, dz);
			tm_[25].mul_(rm45_[0]);
			
			tm_[29].mul_(rm45_[0]);
			tm_[29].translate_(0, dy, dz);
			tm_[29].mul_(rm45_[1]);
		}
		switch (partNo) {
		case 1:
			for (int i = 17; i <= 29; i += 4)
				tm_[i].rotateZ_((float)(Math.PI / 4 * (twistDir_ ? -phase2 : phase2)));
			break;
		case 2:
			for (int i = 17; i <= 29; i += 4)
				tm_[i].mul_(rm45_[twistDir_ ? 1 : 0]);
			break;
		}
		// Matrices i + 1..i + 3 wrap base matrix i between mRotateZ_[j] and mRotateZ_[4 - j], for
		// the groups Init builds from the other three entries of parts_.
		for (int i = 17; i <= 29; i += 4) {
			for (int j = 1; j < 4; ++j) {
				tm_[i + j].copy_(CMatrix3D.mRotateZ_[j]);
				tm_[i + j].mul_(tm_[i]);
				tm_[i + j].mul_(CMatrix3D.mRotateZ_[4 - j]);
			}
		}
		for (int i = 17; i <= 32; ++i)
			tm_[i].mul_(fm_[twistNo_]);
	}

	/**
	 * Indexed as face * 40 + type * 4 + corner, the same index used for colors_.
	 */
	private CPie[] pies_ = new CPie[240]; // multiple of 10
	private int[] centerZ_ = {0, 0, 0};
	/**
	 * For each i in 0..2 it holds either bit i, when the z at centerZ_[i] is negative, or bit 5 -
	 * i.
	 */
	private int bmask_ = 0;

	/**
	 * Only unmirrored, unrotated points of even type order are gathered; CPie.init passes the
	 * mirrored and oriented copies to sphere_.vectorToIndex.
	 */
	private int addVector(CVector3D[] vs, int order, int len) {
		for (int i = 0; i < 8; ++i)
			len = add_(vs, corners_[order][i], len);
		for (int j = 0; j < 6; ++j)
		if ((omasks_[order << 1] & (1 << j)) == 0) {
			for (int k = 0; k < 4; ++k)
				len = add_(vs, getInner_(order, j, k), len);
			if (shading_) {
				len = add_(vs, getFaceCenter_(order, j), len);
				for (int k = 0; k < 4; ++k)
					len = add_(vs, getEdgeCenter_(order, j, k), len);
			}
		}
		return len;
	}

	@Override
	public void Init() {
		CVector3D[] vs = new CVector3D[310];
		int k = 0;
		for (int i = 0; i < 5; ++i)
			k = addVector(vs, i, k);
		C48Sphere_.sort(vs, k);
		vertices_ = new float[sphere_.init(vs, k, 0.5248638697053599) * 6];
		// Each entry is vertex * 3 + 2, the z float of that vertex, read by Draw to set bmask_.
		for (int i = 0; i < 3; ++i) {
			int v = sphere_.vectorToIndex(f1_.mul(getOrientMatrix(i, 0)));
			centerZ_[i] = v * 3 + 2;
		}
		initPies();

		// initializing parts of twist region
		for (int i = 2; i < 10; ++i)
		for (int j = 0; j < 4; ++j)
			twistParts_[0].pies_[(((i - 2) << 2) + j)].init(i, 1, j);
		// face in the high nibble, corner in the low two bits
		final int[] parts_ = {0x3, 0x31, 0x52, 0x20};
		// The corners 3, 1, 2, 0 taken from parts_ match the array a in Draw and SetCurDot, so
		// geometry and colour indices refer to the same pieces.
		for (int i = 0; i < 4; ++i) {
			twistParts_[5 + i].pies_[0].init(1, 1, 3 + i);
			twistParts_[5 + i].pies_[1].init(0, 1, i);
			final int c = parts_[i];
			final int c_ = c & 3, a_ = c >> 4;
		
			twistParts_[1 + i].pies_[0].init(7, a_, c_);
			twistParts_[1 + i].pies_[1].init(6, a_, c_);
			twistParts_[13 + i].pies_[0].init(4, a_, c_);
			twistParts_[13 + i].pies_[1].init(2, a_, c_);
			twistParts_[13 + i].pies_[2].init(0, a_, c_);
			twistParts_[9 + i].pies_[0].init(1, a_, c_);
			twistParts_[9 + i].pies_[1].init(3, a_, c_);
			twistParts_[9 + i].pies_[2].init(5, a_, c_);

			twistParts_[17 + i].pies_[0].init(9, a_, c_);
			twistParts_[17 + i].pies_[1].init(8, a_, c_ + 1);
			
			// Draw must draw these same pies in this same order for either twistType_.
			if (cube_.twistType_ != 1) {
				twistParts_[17 + i].pies_[2].init(9, a_, c_ + 1);
				twistParts_[17 + i].pies_[3].init(8, a_, c_ + 2);
	
				twistParts_[21 + i].pies_[0].init(9, a_, c_ + 2);
				twistParts_[21 + i].pies_[1].init(8, a_, c_ + 3);
				twistParts_[21 + i].pies_[2].init(9, a_, c_ + 3);
				twistParts_[21 + i].pies_[3].init(8, a_, c_ + 0);
	
				twistParts_[25 + i].pies_[0].init(6, a_, c_ + 1);
				twistParts_[25 + i].pies_[1].init(4, a_, c_ + 1);
				twistParts_[25 + i].pies_[2].init(2, a_, c_ + 1);
				twistParts_[25 + i].pies_[3].init(0, a_, c_ + 1);
	
				twistParts_[29 + i].pies_[0].init(1, a_, c_ + 3);
				twistParts_[29 + i].pies_[1].init(3, a_, c_ + 3);
				twistParts_[29 + i].pies_[2].init(5, a_, c_ + 3);
				twistParts_[29 + i].pies_[3].init(7, a_, c_ + 3);
			}
			else {
				twistParts_[21 + i].pies_[0].init(9, a_, c_ + 3);
				twistParts_[21 + i].pies_[1].init(8, a_, c_ + 0);

				twistParts_[25 + i].pies_[0].init(2, a_, c_ + 1);
				twistParts_[25 + i].pies_[1].init(0, a_, c_ + 1);

				twistParts_[29 + i].pies_[0].init(1, a_, c_ + 3);
				twistParts_[29 + i].pies_[1].init(3, a_, c_ + 3);
			}
		}
	}

	/**
	 * Builds pieces in face, type, corner order, so idx equals face * 40 + type * 4 + corner.
	 */
	private void initPies() {
		int idx = 0;
		for (int j = 0; j < 6; ++j)
		for (int i = 0; i < 10; ++i)
		for (int k = 0; k < 4; ++k, ++idx) {
			pies_[idx] = new CPie();
			pies_[idx].init(i, (j << 2) | k);
		}
	}

	@Override
	public void Draw() {
		if ((state_ & 0x40000000) != 0)
			countTwistTime0();

		if (shading_)
			CGL.setEmission_(0.2, 0.2, 0.2);
		CMatrix3D rmat = new CMatrix3D(), ltom = new CMatrix3D();
		SetDrawMatrices(rmat, ltom);
		CMatrix3F rmatf = new CMatrix3F(ltom);
		sphere_.apply(rmatf.m_, vertices_);

		// Recomputed after the transform because CPie.draw reads it.
		bmask_ = 0;
		for (int i = 0, msk0 = 0x1, msk1 = 0x20; i < 3; ++i, msk0 <<= 1, msk1 >>= 1)
			bmask_ |= vertices_[centerZ_[i]] < 0 ? msk0 : msk1;

		if ((state_ & 0x40000000) == 0)
			for (int i = 0, m = 0; i < 6; ++i)
			for (int j = 0; j < 10; ++j)
			for (int k = 0; k < 4; ++k, ++m)
				pies_[m].draw(m);
		else {
long st = System.currentTimeMillis();
			for (int i = 0, m = 0; i < 6; ++i) {
				// Each face's tmask_ word holds one bit per piece in type, corner order, 40 bits
				// in all; a set bit leaves that piece to the twist groups.
				long msk = tmask_[i];
				for (int j = 0; j < 10; ++j)
				for (int k = 0; k < 4; ++k, msk >>= 1, ++m)
				if ((msk & 1) == 0)
					pies_[m].draw(m);
			}
			// Matrices are built for the current phase and applied to every group before any group
			// draws.
			setTwistMatrix((float)twistTimer_.GetPhase());
			for (int i = 0; i < 33; ++i)
				twistParts_[i].apply(tm_[i].m_);

			// Group 0 starts at type 2, colour offset 8; e.g. twistNo_ 2 gives a first index of
			// 88.
			int offset0 = twistNo_ * 40;
			twistParts_[0].drawPies(offset0 + 8);
			for (int i = 0; i < 4; ++i) {
				twistParts_[5 + i].drawPie(0, colorIndex_(offset0, 1, 3 + i));
				twistParts_[5 + i].drawPie(1, colorIndex_(offset0, 0, i));
			}
			for (int i = 0; i < 4; ++i) {
				int offset = ffLinks_[twistNo_][i] * 40;
				final int[] a = {3, 1, 2, 0};
				int k = a[i];

				twistParts_[1 + i].drawPie(0, colorIndex_(offset, 7, k));
				twistParts_[1 + i].drawPie(1, colorIndex_(offset, 6, k));
				twistParts_[9 + i].drawPie(0, colorIndex_(offset, 1, k));
				twistParts_[9 + i].drawPie(1, colorIndex_(offset, 3, k));
				twistParts_[9 + i].drawPie(2, colorIndex_(offset, 5, k));
				twistParts_[13 + i].drawPie(0, colorIndex_(offset, 4, k));
				twistParts_[13 + i].drawPie(1, colorIndex_(offset, 2, k));
				twistParts_[13 + i].drawPie(2, colorIndex_(offset, 0, k));

				twistParts_[17 + i].drawPie(0, colorIndex_(offset, 9, k));
				twistParts_[17 + i].drawPie(1, colorIndex_(offset, 8, k + 1));
				
				if (cube_.twistType_ != 1) {
					twistParts_[17 + i].drawPie(2, colorIndex_(offset, 9, k + 1));
					twistParts_[17 + i].drawPie(3, colorIndex_(offset, 8, k + 2));
		
					twistParts_[21 + i].drawPie(0, colorIndex_(offset, 9, k + 2));
					twistParts_[21 + i].drawPie(1, colorIndex_(offset, 8, k + 3));
					twistParts_[21 + i].drawPie(2, colorIndex_(offset, 9, k + 3));
					twistParts_[21 + i].drawPie(3, colorIndex_(offset, 8, k + 0));
		
					twistParts_[25 + i].drawPie(0, colorIndex_(offset, 6, k + 1));
					twistParts_[25 + i].drawPie(1, colorIndex_(offset, 4, k + 1));
					twistParts_[25 + i].drawPie(2, colorIndex_(offset, 2, k + 1));
					twistParts_[25 + i].drawPie(3, colorIndex_(offset, 0, k + 1));
		
					twistParts_[29 + i].drawPie(0, colorIndex_(offset, 1, k + 3));
					twistParts_[29 + i].drawPie(1, colorIndex_(offset, 3, k + 3));
					twistParts_[29 + i].drawPie(2, colorIndex_(offset, 5, k + 3));
					twistParts_[29 + i].drawPie(3, colorIndex_(offset, 7, k + 3));
				}
				else {
					twistParts_[21 + i].drawPie(0, colorIndex_(offset, 9, k + 3));
					twistParts_[21 + i].drawPie(1, colorIndex_(offset, 8, k + 0));

					twistParts_[25 + i].drawPie(0, colorIndex_(offset, 2, k + 1));
					twistParts_[25 + i].drawPie(1, colorIndex_(offset, 0, k + 1));

					twistParts_[29 + i].drawPie(0, colorIndex_(offset, 1, k + 3));
					twistParts_[29 + i].drawPie(1, colorIndex_(offset, 3, k + 3));
				}
			}
		}
		DrawArrows();

		if ((state_ & 0x40000000) != 0)
			countTwistTime1();
	}
	/**
	 * offset is face * 40, faceCol the type and corner taken modulo 4; e.g. offset 40, type 9,
	 * corner 5 gives 40 + 36 + 1 = 77.
	 */
	private static int colorIndex_(int offset, int faceCol, int corner) {
		return offset + (faceCol << 2) + (corner & 3);
	}

	@Override
	public void SetCurDot(int id, int info) {
		// A negative info leaves all pieces unmarked and splitInfo_ at -1.
		splitInfo_ = -1;
		for (int i = 0; i < pies_.length; ++i)
			pies_[i].smask_ = 0;
		if (info >= 0) {
			final int[] a = {3, 1, 2, 0};
			splitInfo_ = info & 0xfcff_ffff;
			if (cube_.twistType_ != 1) {
				// Marks all 40 pieces of the chosen face, then on each neighbour a corner pattern
				// over types 0..7 and all eight pieces of types 8 and 9 at offsets 32..39.
				for (int i = 0, m = (splitInfo_ & 0x7) * 40; i < 40; ++i, ++m)
					pies_[m].smask_ = 6;
				for (int i = 0; i < 4; ++i) {
					final int l = ffLinks_[splitInfo_ & 0x7][i];
					int k = a[i];
					int offset = l * 40;
					for (int j = 0; j < 8; j += 2) {
						pies_[colorIndex_(offset, j, k)].smask_ = 6;
						pies_[colorIndex_(offset, j, k + 1)].smask_ = 6;
						pies_[colorIndex_(offset, j + 1, k)].smask_ = 6;
						pies_[colorIndex_(offset, j + 1, k + 3)].smask_ = 6;
					}
					offset += 32;
					for (int j = 0; j < 8; ++j)
						pies_[offset + j].smask_ = 6;
				}
			}
			else
			for (int i = 0; i < 4; ++i) {
				final int l = ffLinks_[splitInfo_ & 0x7][i];
				int k = a[i];
				int offset = l * 40;

				// Marks eight pieces per neighbour: smask_ 0x1 colours top border quad 1 and side
				// face 2, while 0x8 colours top border quad 4 and side face 5.
				pies_[colorIndex_(offset, 3, k + 3)].smask_ = 0x8;
				pies_[colorIndex_(offset, 5, k + 3)].smask_ = 0x1;

				pies_[colorIndex_(offset, 2, k + 1)].smask_ = 0x1;
				pies_[colorIndex_(offset, 4, k + 1)].smask_ = 0x8;

				pies_[colorIndex_(offset, 8, k + 1)].smask_ = 0x8;
				pies_[colorIndex_(offset, 9, k + 1)].smask_ = 0x1;
				pies_[colorIndex_(offset, 9, k + 3)].smask_ = 0x1;
				pies_[colorIndex_(offset, 8, k + 3)].smask_ = 0x8;
			}
		}
	}

	/**
	 * Scans the stored triples from the end, checking z first; returns the float offset of the
	 * exact match, e.g. 6 for the third point, or -1.
	 */
	private static short findTIndex_(float[] vs, int len, CVector3D v) {
		for (int i = len - 3; i >= 0; i -= 3)
		if ((float)v.z_ == vs[i + 2]) {
			float x = (float)v.x_, y = (float)v.y_;
			if (x == vs[i + 0] && y == vs[i + 1])
				return (short)i;
		}
		return -1;
	}

	private boolean shading_ = false;
	private float[] vertices_ = null;
	private long[] tmask_ = new long[6];
	private long[] tmask0_;
	private CTwistGroup[] twistParts_ = new CTwistGroup[33];
}
