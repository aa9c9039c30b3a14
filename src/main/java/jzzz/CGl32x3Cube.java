/*
 * Draws a cube puzzle of 32 pyramid-shaped pieces with fixed-function GL: 24 pieces come four per
 * face, 8 sit at the vertices, and each takes three colors from colors_, which setColors fills.
 * The constructor builds every piece's geometry once and lists the twelve pieces each face twist
 * moves. Draw renders all pieces through the current draw matrix. While the 0x40000000 bit of
 * state_ is set, it skips the twisting face's pieces there and redraws them from three template
 * shapes, using matrices rebuilt from the twist timer's phase.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl32x3Cube extends CGlHexa {
	private C32x3Cube cube_;
	private CPyramid[] pyramids_ = new CPyramid[32];
	private CPyramid[] twistPyramids_ = new CPyramid[3];
	private CMatrix3F[] orientMatrices_ = new CMatrix3F[24];
	private CMatrix3F[] twistMatrices_ = new CMatrix3F[4];
	private int[][] twistPieces_ = new int[6][12];
	private double scale_;

	public void Init() {
	}

	public CGl32x3Cube(IObj3D intf, C32x3Cube cube) {
		super(intf);
		cube_ = cube;
		CGL.setFlag(0, true);
		// initPyramids must run before the orientation matrices below, since it sets the scale_
		// they use.
		initPyramids();

		final int []orders = {
			3, 1, 2, 0,
			3, 1, 2, 0,
		};
		for (int i=0; i<6; i++) {
			for (int j=0; j<4; j++) {
				// For face i, slot j*3 holds the face's own piece j; j*3+1 holds a piece of a
				// linked face at position orders[j+3] (0, 3, 1, 2 for j = 0..3); j*3+2 holds
				// vertex piece 24 plus the linked vertex.
				twistPieces_[i][j*3+0] = (i << 2) + j;	// face pieces
				twistPieces_[i][j*3+1] = (ffLinks_[i][j+3] << 2) + orders[j+3]; // corner : next face
				twistPieces_[i][j*3+2] = 24 + fvLinks_[i][j];		   // vertex
			}
		}

		for (int i=0; i<6; i++) {
			for (int j=0; j<12; j++) {
				// Piece numbers run 0 to 31, so each face's twelve pieces fit one int bit mask.
				twistMasks_[i] |= (1 << twistPieces_[i][j]);
			}
		}
		for (int i=0; i<24; i++) {
			orientMatrices_[i] = new CMatrix3F(getOrientMatrix(i));
			orientMatrices_[i].scale_(scale_);
			orientMatrices_[i].mul_(mv_);
		}
	}

	private void initPyramids() {
		double d = 0.125;
		double e = 0.03125;
		// With d = 0.125 this gives about 0.6598.
		scale_ = 0.5773502691896257 / (1 - d);
		// Vertex 0 is shared by the three colored sides, and 1 to 3 bound the base with it;
		// indices_ refers to slot k by float offset 3k, e.g. 15 is slot 5.
		CVector3D []vert = {
			new CVector3D(-d, 1-d,  1-d),
			new CVector3D(-d, d*2,  1-d),
			new CVector3D(d*2-1, 1-d,  1-d),
			new CVector3D(-d, 1-d,  d*2),
			null, null, null,
			null, null, null,
			null, null, null
		};

		// inset copies of the first three vertices
		vert[4] = vert[0].add(new CVector3D(-e, -e, 0));
		double f = e * 2;
		vert[5] = vert[1].add(new CVector3D(-e, f, 0));
		vert[6] = vert[2].add(new CVector3D(f, -e, 0));

		// i = 1 and 2 give the insets of the other two colored sides, in slots 7 to 9 and 10 to
		// 12, by rotating about a fixed point.
		for (int i=1; i<3; i++) {
			// rotated copies of the inset vertices for the other two sides
			CMatrix3D mul = new CMatrix3D();
			mul.translate(.5, -.5, -.5);
			if (i == 1) {
				mul.mul(CMatrix3D.mRotateX_[3]);
				mul.mul(CMatrix3D.mRotateY_[3]);
			} else {
				mul.mul(CMatrix3D.mRotateY_[1]);
				mul.mul(CMatrix3D.mRotateX_[1]);
			}
			mul.translate(-.5, .5, .5);
			for (int j=0; j<3; j++)
				vert[4+3*i+j] = vert[4+j].mul(mul);
		}
		CVector3D[] vert1 = new CVector3D[vert.length];
		{
			CMatrix3D mul = new CMatrix3D();
			mul.translate(.5, -.5, -.5);
			mul.mul(CMatrix3D.mRotateY_[1]);
			mul.mul(CMatrix3D.mRotateX_[3]);
			mul.translate(-.5, .5, .5);
			for (int i=0; i<vert.length; i++)
				vert1[i] = vert[i].mul(mul);
		}

		for (int i=0; i<24; i++) {
			CMatrix3D mat = getOrientMatrix(i);
			mat.scale(scale_);
			mat.mul(mv_);
			pyramids_[i] = new CPyramid(mat, vert);
		}

		for (int i=0; i<8; i++) {
			// A vertex piece takes the orientation of its first linked face at that vertex's
			// position there, e.g. face 2, position 1 gives orientation 9.
			int face = vfLinks_[i][0];
			int orient = face * 4 + CCubeBase.GetVertexIndex(face, i);
			CMatrix3D mat = getOrientMatrix(orient);
			mat.scale(scale_);
			mat.mul(mv_);
			pyramids_[24+i] = new CPyramid(mat, vert1);
		}

		// Templates for the moving face piece, linked-face piece and vertex piece, placed each
		// frame by twistMatrices_.
		CMatrix3D mat = getOrientMatrix(1, 0);
		twistPyramids_[0] = new CPyramid(mat, vert);
		twistPyramids_[1] = new CPyramid(getOrientMatrix(2, 0), vert);
		twistPyramids_[2] = new CPyramid(mat, vert1);
		for (int i=0; i<4; i++)
			twistMatrices_[i] = new CMatrix3F();
	}

	void setColors() {
		cube_.getColors(getOrient(), colors_);
	}

	/**
	 * Per face, the color rotation applied to the vertex piece in each of the four twist slots.
	 */
	private static final byte [][]coffs_ = {
		{ 0, 2, 0, 1, },
		{ 2, 2, 0, 1, },
		{ 1, 2, 0, 1, },
		{ 2, 2, 0, 1, },
		{ 1, 2, 0, 1, },
		{ 0, 2, 0, 1, },
	};
	public void Draw() {
		CMatrix3F m = new CMatrix3F();
		SetDrawMatrices(m);

		int msk = 0;
		if ((state_ & 0x40000000) != 0) {
			msk = twistMasks_[twistNo_];
		}
		// msk moves right one bit per piece, so bit 0 always tests piece i, and 32 shifts cover
		// the whole int.
		for (int i=0; i<pyramids_.length; i++, msk >>= 1) {
			if ((msk & 1) == 0) {
				pyramids_[i].apply(m.m_);
				pyramids_[i].draw(colors_, i*3, 0);
			}
		}	
		if ((state_ & 0x40000000) != 0) {
			setTwistMatrices(twistTimer_.phase_);
			for (int i=0; i<12; i++) {
				// i/3 picks the twist slot j and i%3 the template, matching the layout of
				// twistPieces_.
				twistPyramids_[i%3].apply(twistMatrices_[i/3].m_);
				boolean center = (i % 3) == 2;
				int off = 0;
				if (center)
					off = coffs_[twistNo_][i/3];
				twistPyramids_[i%3].draw(colors_, twistPieces_[twistNo_][i]*3, off);
			}
		}
		DrawArrows();
	}

	//--------------------------------------------------------------

	// per side: a colored facet followed by three side quads; the last entry is the base
	private static final int [][]indices_ = {
		{ 12, 15, 18, -1 },
		{ 0, 3, 15, 12, -1 },
		{ 3, 6, 18, 15, -1},
		{ 6, 0, 12, 18, -1},
		{ 21, 24, 27, -1 },
		{ 0, 6, 24, 21, -1 },
		{ 6, 9, 27, 24, -1 },
		{ 9, 0, 21, 27, -1 },
		{ 30, 33, 36, -1 },
		{ 0, 9, 33, 30, -1 },
		{ 9, 3, 36, 33, -1 },
		{ 3, 0, 30, 36, -1 },
		{ 3, 9,  6, -1}
	};

	private CVector3D [] rotAxes_ = {
		new CVector3D(0, 0, 1),
		new CVector3D(-1, 1, 0)
	};

	private int twistMasks_[] = new int[6];
	byte[] colors_ = new byte[96];

	/**
	 * Builds one rotation from phi, signed by twistDir_, then places a copy at each of the
	 * twisting face's four orientations.
	 */
	private void setTwistMatrices(double phi) {
		twistMatrices_[0].setIdentity();
		twistMatrices_[0].rotate_(rotAxes_[0], rotAxes_[1],
			(twistDir_ ? phi : -phi) * (4.0/3));
		twistMatrices_[0].rotateZ_(twistDir_ ? -phi : phi);
		for (int i=1; i<4; i++)
			twistMatrices_[i].copy_(twistMatrices_[0]);

		for (int i=0; i<4; i++) {
			twistMatrices_[i].mul_(orientMatrices_[(twistNo_<<2)+i]);
		}
	}

	public void SetCurDot(int f, int vrtx) {
		splitInfo_ = -1;
		for (int i=0; i<pyramids_.length; i++) {
			pyramids_[i].clearMask();
		}
		if (vrtx < 0) {
			return;
		}
		// Clears bits 24 and 25 of vrtx before storing it.
		splitInfo_ = vrtx & 0xfcffffff;
	}

	public void TwistAnimation(int f, int d, boolean dir) {
		// A face twist is a quarter turn about fVectors_[d].
		TwistAnimation_(fVectors_[d], Math.PI/2, d, dir);
	}

	public static void main(String []args)
	{
	}

	class CPyramid {
		/**
		 * vertices0_ keeps positions after the constructor's matrix; vertices_ is filled by apply
		 * and read by every draw.
		 */
		float[] vertices0_;
		float[] vertices_;

		CPyramid(CMatrix3D mat, CVector3D []verts) {
			vertices0_ = new float[verts.length*3];
			vertices_ = new float[verts.length*3];
			for (int i=0; i<verts.length; i++) {
				verts[i].mul(mat).toFloatArray(vertices0_, i*3);
			}
		}

		void draw(byte []colors, int dotij, int rot) {
			for (int i=0; i<3; i++) {
				// rot shifts which of the piece's three colors lands on each side; 15 becomes
				// ambient 0, others shift up by 4.
				int color = colors[dotij + (i + rot) % 3];
				if (color == 15)
					color = 0;
				else
					color += 4;
				CGL.setAmbient_(color);
				draw(indices_[i*4]);
				for (int j=0; j<3; j++) {
					CGL.setAmbient_(1);
					draw(indices_[i*4+1 + j]);
				}
			}
			CGL.setAmbient_(0);
			draw(indices_[12]);
		}

		void apply(float []mat) {
			CMatrix3_.apply_(mat, vertices0_, vertices_, vertices0_.length);
		}

		void draw(int []indices) {
			// Each list ends at -1, and each vertex uses its own position as its normal.
			CGL.gl_.glBegin(9); // GL_POLYGON
			for (int i=0; indices[i]!=-1; i++) {
				int n = indices[i];
				CGL.setNormal_(vertices_[n+0], vertices_[n+1], vertices_[n+2]);
				CGL.glVertex_(vertices_[n+0], vertices_[n+1], vertices_[n+2]);
			}
			CGL.gl_.glEnd();
		}

		void clearMask() {
		}
	}
}
