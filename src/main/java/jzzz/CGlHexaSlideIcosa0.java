/*
 * Draws an icosahedral sliding puzzle through CGL. Each of the 20 faces carries a center point and
 * 12 three-fold point kinds, 37 points in all, which are built once in model space. setIndices
 * turns those points into index polygons: colored triangles, corner patches, borders and edge
 * strips. The constructor also packs orbit tables listing the face and side pairs that move
 * together in a face, vertex or edge twist. Each Draw call transforms all points by the view
 * matrix, reads the current colors from the puzzle model and draws the static geometry; while the
 * animation bit of state_ is set, it redraws the moving pieces through the clip object.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector2D;
import jgeo.CVector3D;

class CGlHexaSlideIcosa0 extends CGlIcosa_ {
	/**
	 * Widths in face-local units, multiplied by the scale r in initVertices; ir_ = r_ - bw_ = 0.47
	 * is the line most of points_ sit on.
	 */
	private static final float	bw_ = (float)0.03;
	private static final float	r_ = (float)0.5;
	private static final float	ir_ = r_ - bw_;
	private static final float	p5x_ = 0.103923045F;
	private static final float	p7x_ = 0.40703195F;
	private static final float	p9x_ = 0.45899346F;

	/**
	 * One 2D base position per point kind 0..11; initVertices turns each kind except 0 into three
	 * copies, rotated 120 degrees apart.
	 */
	private static final CVector2D[]	points_ = {
		new CVector2D(0, 0), new CVector2D(0, ir_), new CVector2D(0, r_+bw_),
		new CVector2D(0, -ir_), new CVector2D(-p5x_, -ir_), new CVector2D(p5x_, -ir_),
		new CVector2D(-p7x_, -ir_), new CVector2D(p7x_, -ir_),
		new CVector2D(-p9x_, -ir_), new CVector2D(p9x_, -ir_),
		new CVector2D(-p7x_, -0.2949999933456582), new CVector2D(p7x_, -0.2949999933456582)
	};
	/**
	 * Index tables hold float offsets into vertices_ as returned by toIndex_, and most polygon
	 * lists end in -1; each vertex polygon has 10 points, two from each of its five faces.
	 */
	private short[][] cornerIndices_ = new short[12][11];
	private short[][] edgeIndices0_ = new short[30][5];
	private short[][][] edgeIndices1_ = new short[20][3][6];
	/**
	 * Three triangle kinds per face and corner: kind 0 joins the vertex patch, while kinds 1 and 2
	 * are always drawn in the back color.
	 */
	private short[][][][] cornerPieces_ = new short[20][3][3][4];
	private short[][][] borders0_ = new short[20][3][5];
	private short[][][][] borders1_ = new short[20][3][3][5];
	private short[][][][] borders20_ = new short[20][2][3][5];
	private short[][][][] borders21_ = new short[20][2][3][4];
	/**
	 * Highlight bits set by setSplitMask. The int masks need one bit per face (20) or per edge
	 * (30), so both fit in an int; the byte arrays hold one bit per side of each face.
	 */
	private int borderMask0_ = 0;
	private byte[] borderMask1_ = new byte[20];
	private byte[] borderMask2_ = new byte[20];
	private int edgeMask_ = 0;
	/**
	 * Per face and side i, two triangles sharing the center point; their colors sit at
	 * colors_[face*6 + i*2 + j].
	 */
	private short[][][][] pieces_ = new short[20][2][3][4];
	/**
	 * 37 points per face times 3 floats times 20 faces gives 2220 floats; vertices0_ stays in
	 * model space and vertices_ receives the transformed copy.
	 */
	private float[] vertices0_ = new float[37*3*20];
	private float[] vertices_ = new float[37*3*20];
	private CIcosaHexaSlide0 icosa_;
	private int[] colors_ = new int[6 * 20];
	private CHexaSlideClip0 clip_ = new CHexaSlideClip0();
	/**
	 * Per face and side: scaled by r, turned to that side, then placed by the face matrix; this is
	 * the transform handed to the clip.
	 */
	private CMatrix3F[][] matrices_ = new CMatrix3F[20][3];
	private float z_;
	/**
	 * One bit per face whose six triangles are moving; drawFace paints those in the back color so
	 * that only the clipped copy shows their colors.
	 */
	private int twistMask_;
		/**
		 * Orbit table sizes: 9 entries per face twist, 5 per vertex twist, and 8 or 16 per edge
		 * twist, used for puzzle types 2 and 4.
		 */
		private int[][] fOrbits_ = new int[20][9];
		private int[][] vOrbits_ = new int[12][5];
		private int[][] eOrbits_ = new int[30][8];
		private int[][] eOrbits2_ = new int[30][16];
	private static final int	backColor_ = 1, borderColor_ = 0, highlightColor_ = 2;

// 変換
	void apply(float[] p) {
		// Every index table points into vertices_, so this must run before any polygon is drawn in
		// a frame.
		CMatrix3_.apply_(p, vertices0_, vertices_, 0, 37 * 3 * 20);
	}
	private void initVertices() {
		// Distance between two vertex vectors divided by sqrt(3); this scale turns the unit
		// coordinates of points_ into model units.
		double r = vVectors_[0].sub(vVectors_[1]).scalar() / Math.sqrt(3.0);
		double z__ = vVectors_[0].z_;
		CVector3D[] p = new CVector3D[13];
		for (int i = 0;i < 12;i++)
			p[i] = new CVector3D(points_[i].x_ * r, points_[i].y_ * r, z__);
		// Kind 12 has no entry in points_: it is the midpoint of kind 4 and of kind 3 turned half
		// a turn about the first edge vector.
		p[12] = p[4].midPoint(p[3].rotate(eVectors_[0], Math.PI));
		
		// The write order matches toIndex_: center first, then each kind j in rotations i = 0, 1,
		// 2 (PI/1.5 is 120 degrees). So copy i of kind j lands at point 1 + (j-1)*3 + i.
		int pos = 0;
		for (int f = 0; f < 20; f++) {
			pos = p[0].mul(CIcosaFrame.faceMatrices_[f]).toFloatArray(vertices0_, pos);
			for (int j = 1;j < 13;j++)
				for (int i = 0;i < 3;i++)
					pos = p[j].rotateZ(-i * Math.PI / 1.5).mul(CIcosaFrame.faceMatrices_[f]).toFloatArray(vertices0_, pos);
		}
		
		// Face height in units of r; the clip receives it next to matrices_, which already carry
		// the scale r.
		z_ = (float)(z__ / r);
		// The clip geometry is made 0.05% larger than the face points.
		r *= 1.0005;
		for (int f = 0; f < 20; f++)
			for (int i = 0; i < 3; i++) {
				matrices_[f][i] = new CMatrix3F(r);
				matrices_[f][i].rotateZ_(-i * Math.PI * 2 / 3);
				matrices_[f][i].mul_(CIcosaFrame.faceMatrices_[f]);
			}
	}
	private void setIndices() {
	// 頂点
		for (int i = 0;i < 12;i++) {
			for (int j = 0;j < 5;j++) {
				int f = CIcosaBase.GetVFLink0(i, j);
				int x = CIcosaBase.GetFVIndex0(f, i);
				// The polygon alternates kind 9 and kind 8 points from the five faces; x + 2 and x
				// + 1 wrap because toIndex_ takes no % 3.
				cornerIndices_[i][j * 2] = toIndex_(f, 9, x + 2);
				cornerIndices_[i][j * 2 + 1] = toIndex_(f, 8, x + 1);
			}
			cornerIndices_[i][10] = -1;
		}
	// 辺
		for (int i = 0;i < 30;i++) {
			for (int j = 0;j < 2;j++) {
				int f = CIcosaBase.GetEFLink0(i, j);
				int x = CIcosaBase.GetFEIndex(f, i);
				// Edge quad: the kind 12 and kind 3 points on the edge's side, taken from both
				// faces.
				edgeIndices0_[i][j * 2] = toIndex_(f, 12, x);
				edgeIndices0_[i][j * 2 + 1] = toIndex_(f, 3, x);
			}
			edgeIndices0_[i][4] = -1;
		}
	// 面
		for (int f = 0; f < 20; f++)
			for (int i = 0; i < 3; i++) {
				// Two triangles per side. The second one reaches into the neighbour across side i
				// and uses the neighbour's own side number nextNo for its kind 12 point.
				borders21_[f][0][i][3] = borders21_[f][1][i][3] = -1;
				borders21_[f][0][i][0] = borders21_[f][1][i][0] = toIndex_(f, 3, i);
				borders21_[f][0][i][1] = toIndex_(f, 12, i);
				borders21_[f][0][i][2] = toIndex_(f, 4, i);
				borders21_[f][1][i][1] = toIndex_(f, 5, i);
				int next = CIcosaBase.GetFFLink0(f, i);
				int nextNo = CIcosaBase.GetFFIndex0(next, f);
				borders21_[f][1][i][2] = toIndex_(next, 12, nextNo);
			}
		// Each code is kind*16 plus a rotation offset in the low two bits. For example, 16*18+1 =
		// 289 has bit 8 set, kind (289 >> 4) & 15 = 2 and offset 1, so it becomes toIndex_(next,
		// 2, (1 + nextNo) % 3).
		int[] frame = {16, 16*10+1, 16*2, 16*11+2};	// 様々な境界、頂点フラグ
		int[][] frame1 = {{16*2+2,16*10,16*6,16*8}, {16*8,16*6,16*23,16*25}, {16*25,16*23,16*27,16*18+1}};
		int[][] frame2 = { {16*3, 16*4, 16*10, 16+2}, {16*3, 16+1, 16*11, 16*5} };
		for (int f = 0; f < 20; f++)
			for (int i = 0; i < 3; i++) {
				int i1 = (i + 1) % 3, i2 = (i + 2) % 3;
				// Side i has two triangles: center, kind 3 of side i+1, kind 1 of side i; and
				// center, kind 1 of side i, kind 3 of side i+2.
				pieces_[f][1][i][0] = pieces_[f][0][i][0] = toIndex_(f, 0, 0);
				pieces_[f][1][i][1] = pieces_[f][0][i][2] = toIndex_(f, 1, i);
				pieces_[f][0][i][1] = toIndex_(f, 3, i1);
				pieces_[f][1][i][2] = toIndex_(f, 3, i2);
				pieces_[f][1][i][3] = pieces_[f][0][i][3] = -1;
				cornerPieces_[f][0][i][0] = toIndex_(f, 2, i);
				cornerPieces_[f][0][i][1] = toIndex_(f, 8, i1);
				cornerPieces_[f][0][i][2] = toIndex_(f, 9, i2);
				cornerPieces_[f][0][i][3] = -1;
				cornerPieces_[f][1][i][0] = toIndex_(f, 4, i);
				cornerPieces_[f][1][i][1] = toIndex_(f, 6, i);
				cornerPieces_[f][1][i][2] = toIndex_(f, 10, i);
				cornerPieces_[f][1][i][3] = -1;
				cornerPieces_[f][2][i][0] = toIndex_(f, 5, i);
				cornerPieces_[f][2][i][1] = toIndex_(f, 11, i);
				cornerPieces_[f][2][i][2] = toIndex_(f, 7, i);
				cornerPieces_[f][2][i][3] = -1;
				// Codes in frame and frame2 stay below 256, so >> 4 alone gives the kind, without
				// the & 15 that frame1 needs.
				for (int j = 0; j < 4; j++)
					borders0_[f][i][j] = toIndex_(f, frame[j] >> 4, (i + (frame[j] & 3)) % 3);
				for (int k = 0; k < 2; k++) {
					for (int j = 0; j < 4; j++)
						borders20_[f][k][i][j] = toIndex_(f, frame2[k][j] >> 4, (i + (frame2[k][j] & 3)) % 3);
					borders20_[f][k][i][4] = -1;
				}
				int next = CIcosaBase.GetFFLink0(f, i), nextNo = CIcosaBase.GetFFIndex0(next, f);
				for (int k = 0; k < 3; k++) {
					for (int j = 0; j < 4; j++) {
						int f1, no, rot;
						// bit 8 selects the neighbouring face
						if ((frame1[k][j] & 256) == 0) {
							f1 = f;
							rot = i;
						}
						else {
							f1 = next;
							rot = nextNo;
						}
						no = (frame1[k][j] >> 4) & 15;
						borders1_[f][k][i][j] = toIndex_(f1, no, ((frame1[k][j] & 3) + rot) % 3);
					}
					borders1_[f][k][i][4] = -1;
				}
				// Five-point strip across the shared edge, mixing points of this face and of the
				// neighbour at its side nextNo.
				edgeIndices1_[f][i][0] = toIndex_(f, 12, i);
				edgeIndices1_[f][i][1] = toIndex_(next, 5, nextNo);
				edgeIndices1_[f][i][2] = toIndex_(next, 7, nextNo);
				edgeIndices1_[f][i][3] = toIndex_(f, 6, i);
				edgeIndices1_[f][i][4] = toIndex_(f, 4, i);
				edgeIndices1_[f][i][5] = -1;
			}
	}

// 描画
	private void drawVertex(int no, int mode) {
		// The patch color is 4 plus the mode that Draw passes in, taken from GetVertexNo.
		CGL.setColor_(4 + mode);
		CGL.drawPolygon_(vertices_, cornerIndices_[no], 0, 10);
		for (int i = 0;i < 5;i++) {
			int f = CIcosaBase.GetVFLink0(no, i), f1 = CIcosaBase.GetFVIndex0(f, no);
			CGL.drawPolygon_(vertices_, cornerPieces_[f][0][f1], 0, 3);
		}
	}
	private void drawFace(int f, int n) {
		// A twisted face skips its colored triangles here; the second loop paints them in the back
		// color and the clip draws the moving copy.
		boolean twisted = (twistMask_ & (1 << f)) != 0;
		for (int i = 0; i < 3; i++) {
			if (!twisted) {
				for (int j = 0; j < 2; j++) {
					CGL.setColor_(4 + colors_[n + (i << 1) + j]);
					CGL.drawPolygon_(vertices_, pieces_[f][j][i], 0, 3);
				}
			}
		}
		CGL.setColor_(backColor_);
		for (int i = 0;i < 3;i++) {
			// The (i+1) % 3 and (i+2) % 3 only reorder the sides; each kind 1 and kind 2 triangle
			// is still drawn once.
			CGL.drawPolygon_(vertices_, cornerPieces_[f][1][(i + 1) % 3], 0, 3);
			CGL.drawPolygon_(vertices_, cornerPieces_[f][2][(i + 2) % 3], 0, 3);

			if (twisted)
				for (int j = 0; j < 2; j++) {
					CGL.drawPolygon_(vertices_, pieces_[f][j][i], 0, 3);
				}
		}
	}
	void drawEdge(int n) {
		// Edges chosen by setSplitMask are drawn in the highlight color, all others in the border
		// color.
		CGL.setColor_((edgeMask_ & (1 << n)) != 0 ? highlightColor_ : borderColor_);
		CGL.drawPolygon_(vertices_, edgeIndices0_[n], 0, 4);
	}
	void drawBorder(int f) {
		CGL.setColor_((borderMask0_ & (1 << f)) != 0 ? highlightColor_ : borderColor_);
		for (int i = 0;i < 3;i++)
			CGL.drawPolygon_(vertices_, borders0_[f][i], 0, 4);
		for (int i = 0;i < 3;i++) {
			// Bit i of borderMask1_ colors all three borders1_ quads of side i.
			CGL.setColor_((borderMask1_[f] & (1 << i)) != 0 ? highlightColor_ : borderColor_);
			for (int j = 0;j < 3;j++)
				CGL.drawPolygon_(vertices_, borders1_[f][j][i], 0, 4);
		}
		for (int i = 0, bit = 1; i < 3; i++, bit <<= 1) {
			CGL.setColor_((borderMask2_[f] & bit) != 0 ? highlightColor_ : borderColor_);
			for (int j = 0;j < 2;j++) {
				CGL.drawPolygon_(vertices_, borders20_[f][j][i], 0, 4);
				CGL.drawPolygon_(vertices_, borders21_[f][j][i], 0, 3);
			}
		}
		// 1 is backColor_.
		CGL.setColor_(1);
		for (int i = 0;i < 3;i++)
			CGL.drawPolygon_(vertices_, edgeIndices1_[f][i], 0, 5);
	}

	public void Draw() {
		CMatrix3D m0 = new CMatrix3D(), m1 = new CMatrix3D();
		// Only m1 is used to transform the points.
		SetDrawMatrices(m0, m1);
		CMatrix3F m = new CMatrix3F(m1);
		GetPolyhedraType();
		apply(m.m_);
		icosa_.getColors(GetFaces(), GetVis(), colors_);	// 色を設定
		
		// Drawing order: vertex patches, then faces with their borders, then edge quads, then the
		// moving pieces and arrows on top.
		for (int i = 0;i < 12;i++)
			drawVertex(i, GetVertexNo(i));
		for (int f = 0, col = 0; f < 20; f++, col += 6) {
			drawFace(f, col);
			drawBorder(f);
		}
		for (int i = 0;i < 30;i++)
			drawEdge(i);

		// TwistAnimation sets this bit; t = phase / angle is the fraction of the twist done so
		// far.
		if ((state_ & 0x40000000) != 0) {
			double t = twistTimer_.phase_ / twistTimer_.angle_;
			clip_.clip(t);
			switch (GetRotType()) {
			case 1:
				// Each entry decodes into face, side and reverse flag. The flag is inverted for
				// the other twist direction, so one table serves both directions.
				for (int i = 0;i < 9;i++) {
					boolean f = (fOrbits_[twistNo_][i] & 1) != 0;
					int f0 = fOrbits_[twistNo_][i] >> 8, f1 = (fOrbits_[twistNo_][i] >> 4) & 3;
					if (twistDir_)
						f = !f;
					drawClip(f0, f1, f);
				}
				break;
			case 2:
				for (int i = 0;i < 5;i++) {
					boolean f = (vOrbits_[twistNo_][i] & 1) != 0;
					int f0 = vOrbits_[twistNo_][i] >> 8, f1 = (vOrbits_[twistNo_][i] >> 4) & 3;
					if (twistDir_)
						f = !f;
					drawClip(f0, f1, f);
				}
				break;
			case 4:
				// The edge table depends on the model type; type 3 reads the model's pathE1_
				// instead of a local table, and any other type draws no clip.
				switch (icosa_.type_) {
				case 2:
					for (int i = 0; i < 8; i++) {
						boolean f = (eOrbits_[twistNo_][i] & 1) != 0;
						int f0 = eOrbits_[twistNo_][i] >> 8, f1 = (eOrbits_[twistNo_][i] >> 4) & 3;
						if (twistDir_)
							f = !f;
						drawClip(f0, f1, f);
					}
					break;
				case 3:
					for (int i = 0;i < 10;i++) {
						boolean f = (icosa_.pathE1_[twistNo_][i] & 1) != 0;
						int f0 = icosa_.pathE1_[twistNo_][i] >> 8, f1 = (icosa_.pathE1_[twistNo_][i] >> 4) & 3;
						if (twistDir_)
							f = !f;
						drawClip(f0, f1, f);
					}
					break;
				case 4:
					for (int i = 0;i < 16;i++) {
						boolean f = (eOrbits2_[twistNo_][i] & 1) != 0;
						int f0 = eOrbits2_[twistNo_][i] >> 8, f1 = (eOrbits2_[twistNo_][i] >> 4) & 3;
						if (twistDir_)
							f = !f;
						drawClip(f0, f1, f);
					}
					break;
				}
				break;
			}
		}
		
		DrawArrows();
	}
// クリップ
	private void drawClip(int f, int i, boolean dir) {
		int f1, next, next1, i1, j1;
		int[] colors = new int[12];
		// Shadows the field, which is reached as this.colors_; the map swaps slots in pairs, so
		// the six colors come out in reverse order.
		int[] colors_ = {1, 0, 5, 4, 3, 2};
		
		// The clip side is one step back for dir and one step forward otherwise. The neighbour is
		// taken across the side one step further in the same direction.
		i1 = (i + (dir ? 2 : 1)) % 3;
		clip_.apply(matrices_[f][i1].m_, z_, dir);
		next = CIcosaBase.GetFFLink0(f, (i1 + (dir ? 2 : 1)) % 3);
		next1 = CIcosaBase.GetFFIndex0(next, f);
		// Example for i = 0: without dir, i1 = 1 and slots 2,3,4,5,0,1 are copied in order. With
		// dir, i1 = 2 and colors[k] receives slot (4 + map[k]) % 6, giving slots 5,4,3,2,1,0.
		if (!dir) {
			for (int j = 0;j < 6;j++)
				colors[j] = this.colors_[f*6 + (i1*2 + j)%6];
			for (int j = 0;j < 6;j++)
				colors[6 + j] = this.colors_[next*6 + (next1*2 + j)%6];
		}
		else {
			for (int j = 0;j < 6;j++)
				colors[colors_[j]] = this.colors_[f*6 + (i1*2 + j)%6];
			for (int j = 0;j < 6;j++)
				colors[6 + colors_[j]] = this.colors_[next*6 + (next1*2 + j)%6];
		}
		clip_.draw(colors, dir);
	}

// ねじる
	public void TwistAnimation(int mode, int n, boolean dir) {
		CVector3D axis = new CVector3D();
		double angle = 0;
		// setTwistMask reads twistNo_, so it has to be stored before the call at the end.
		twistNo_ = n;
		twistDir_ = dir;
		// Every twist turns a quarter turn about vVectors30_[0]; n and mode only select which
		// pieces move.
		axis = new CVector3D(vVectors30_[0]);
		angle = Math.PI / 2;
		state_ |= 0x40000000;
		// The reverse direction negates the axis and also sets bit 0 of state_.
		if (dir) {
			axis = axis.mul(-1);
			state_ |= 1;
		}
		twistTimer_.Init(axis, angle);
		
		setTwistMask(mode);
	}
	public void SetCurDot(int mode, int n) {
		super.SetCurDot(mode, n);
		// The old highlight bits are cleared first, because the setSplitMask calls only OR new
		// bits in.
		clearBorderMask();
		twistMask_ = 0;
		switch (mode) {
		case 0:
			setSplitMaskF(n);
			break;
		case 1:
			setSplitMaskV(n);
			break;
		case 2:
			setSplitMaskE(n);
			break;
		}
	}
	private void clearBorderMask() {
		edgeMask_ = 0;
		borderMask0_ = 0;
		for (int i = 0; i < 20; i++)
			borderMask1_[i] = borderMask2_[i] = 0;
	}
	private void setTwistMask(int mode) {
		// ORs in the face of each orbit entry; a face that appears more than once still sets one
		// bit.
		twistMask_ = 0;
		switch (mode) {
		case 0:
			for (int i = 0;i < 9;i++)
				twistMask_ |= 1 << (fOrbits_[twistNo_][i] >> 8);
			break;
		case 1:
			for (int i = 0;i < 5;i++)
				twistMask_ |= 1 << (vOrbits_[twistNo_][i] >> 8);
			break;
		case 2:
			switch (icosa_.type_) {
			case 2:
				for (int i = 0;i < 8;i++)
					twistMask_ |= 1 << (eOrbits_[twistNo_][i] >> 8);
				break;
			case 3:
				for (int i = 0;i < 10;i++)
					twistMask_ |= 1 << (icosa_.pathE1_[twistNo_][i] >> 8);
				break;
			case 4:
				for (int i = 0;i < 16;i++)
					twistMask_ |= 1 << (eOrbits2_[twistNo_][i] >> 8);
				break;
			}
			break;
		}
	}
	private void setSplitMaskF(int f) {
		// Marks nine face and side pairs: each neighbour across a side, plus the faces two and
		// three steps around the corner after that side.
		for (int i = 0; i < 3; i++) {
			int next = CIcosaBase.GetFFLink0(f, i);
			setSplitMask(next, CIcosaBase.GetFFIndex0(next, f));
			int v = CIcosaBase.GetFVLink0(f, i + 1);
			for (int k = 2;k <= 3;k++) {
				next = CIcosaBase.GetNextVFLink0(v, f, k);
				setSplitMask(next, CIcosaBase.GetFVIndex0(next, v));
			}
		}
	}
	private void setSplitMaskV(int no) {
		for (int i = 0;i < 5;i++) {
			int f = CIcosaBase.GetVFLink0(no, i);
			setSplitMask(f, CIcosaBase.GetFVIndex0(f, no));
		}
	}
	private void setSplitMaskE(int no) {
		switch (icosa_.type_) {
		case 2:
			for (int i = 0;i < 2;i++) {
				int f = CIcosaBase.GetEFLink0(no, i), f1 = CIcosaBase.GetFEIndex(f, no);
				setSplitMask(f, f1);
				int v = CIcosaBase.GetFVLink0(f, f1 + 1);
				// For type 2, each of the two faces also marks the three faces one to three steps
				// around the vertex after its edge side, eight pairs in all.
				for (int j = 1;j <= 3;j++) {
					int next = CIcosaBase.GetNextVFLink0(v, f, j);
					setSplitMask(next, CIcosaBase.GetFVIndex0(next, v));
				}
			}
			break;
		case 3:
			for (int i = 0;i < 10;i++)
				setSplitMask(icosa_.pathE1_[no][i] >> 8, (icosa_.pathE1_[no][i] >> 4) & 3);
			break;
		case 4:
			for (int i = 0;i < 16;i++)
				setSplitMask(eOrbits2_[no][i] >> 8, (eOrbits2_[no][i] >> 4) & 3);
			break;
		}
	}
	private void setSplitMask(int f, int fNo) {
		// Marks the face border and the two other sides in borderMask1_, marks side fNo in
		// borderMask2_, and marks the edge on side fNo.
		borderMask0_ |= 1 << f;
		borderMask1_[f] |= 1 << ((fNo + 1) % 3);
		borderMask1_[f] |= 1 << ((fNo + 2) % 3);
		borderMask2_[f] |= 1 << fNo;
		edgeMask_ |= 1 << CIcosaBase.GetFELink0(f, fNo);
	}

// ユーティリティ
	private static short toIndex_(int f, int kind, int no) {
		// The center is point 0 of the face; kind k copy n is point 1 + (k-1)*3 + n. The result is
		// a float offset, hence * 3. Example: toIndex_(2, 12, 1) = (74 + 1 + 33 + 1) * 3 = 327.
		int index = f * 37;
		if (kind != 0)
			index += 1 + (kind - 1) * 3 + (no % 3);
		return (short)(index * 3);
	}
	public static void main(String[] args) {
	}

// 初期化 (テーブル系)
	public CGlHexaSlideIcosa0(IObj3D obj, CIcosaHexaSlide0 icosa) {
		super(obj);
		icosa_ = icosa;
		// Both calls run after super(obj), which initVertices needs for vVectors_ and eVectors_.
		setIndices();
		initVertices();
		// orbit entries: face << 8 | index << 4 | reverse flag
		// f
		for (int i = 0; i < 20; i++)
			for (int j = 0; j < 3; j++) {
				// Face orbit, three entries per side j: the neighbour across j, and the faces one
				// and four steps around vertex v from it. Only the last two carry the reverse
				// flag, and their sides are shifted by +1 and +2 from v's index.
				int next0 = CIcosaBase.GetFFLink0(i, j), nextNo0, next1, next2;
				int v = CIcosaBase.GetFVLink(1, i, j);
				next1 = CIcosaBase.GetNextVFLink0(v, next0, 1);
				next2 = CIcosaBase.GetNextVFLink0(v, next0, 4);
				fOrbits_[i][j*3 + 0] = (next1 << 8) | (((CIcosaBase.GetFVIndex0(next1, v) + 1) % 3) << 4) | 1;
				nextNo0 = CIcosaBase.GetFVIndex0(next0, v);
				fOrbits_[i][j*3 + 1] = (next0 << 8) | (nextNo0 << 4);
				fOrbits_[i][j*3 + 2] = (next2 << 8) | (((CIcosaBase.GetFVIndex0(next2, v) + 2) % 3) << 4) | 1;
			}
		
		// v
		for (int i = 0; i < 12; i++)
			for (int j = 0; j < 5; j++) {
				int next0, noNo0;
				// Vertex orbit: the five faces around the vertex, each at its corner index and
				// flagged reverse.
				next0 = CIcosaBase.GetVFLink0(i, j);
				noNo0 = CIcosaBase.GetFVIndex0(next0, i);
				vOrbits_[i][j] = (next0 << 8) | (noNo0 << 4) | 1;
			}
		
		// e
		for (int i = 0; i < 30; i++) {
			for (int j = 0; j < 2; j++) {
				int next0, next1, noNo;
				// Edge orbit, per face of the edge: the face at its edge side, then the three
				// faces one to three steps around the far end vertex, flagged reverse.
				next0 = CIcosaBase.GetEFLink0(i, j);
				next1 = CIcosaBase.GetEVLink0(i, 1 - j);
				eOrbits_[i][j*4] = (next0 << 8) | (CIcosaBase.GetFEIndex(next0, i) << 4);
				for (int k = 1; k <= 3; k++) {
					int next = CIcosaBase.GetNextVFLink0(next1, next0, k);
					noNo = CIcosaBase.GetFVIndex0(next, next1);
					eOrbits_[i][j*4 + k] = (next << 8) | (noNo << 4) | 1;
				}
			}
		}
		for (int i = 0; i < 30; i++) {
			for (int j = 0; j < 2; j++) {
				int next0, next1, next2, next3, next4, next5, next6, next7, next8, next9, next10, next11, next12;
				int noNo0, noNo1, noNo2, noNo3, noNo4, noNo5, noNo6, noNo7;
				// Chain of eight faces per side of the edge, found by walking alternately around
				// vertices and faces from the edge's face; the flags follow the pattern
				// 0,0,1,1,0,1,1,0.
				next0 = CIcosaBase.GetEFLink0(i, j);
				next1 = CIcosaBase.GetEVLink1(i, j);
				next2 = CIcosaBase.GetNextVFLink0(next1, next0, 4);
				next3 = CIcosaBase.GetNextVFLink0(next1, next0, 3);
				next4 = CIcosaBase.GetNextFVLink0(next2, next1, 1);
				next5 = CIcosaBase.GetNextVFLink0(next4, next3, 1);
				next6 = CIcosaBase.GetNextVFLink0(next4, next3, 2);
				next7 = CIcosaBase.GetNextFVLink0(next6, next4, 1);
				next8 = CIcosaBase.GetNextFVLink0(next6, next4, 2);
				next9 = CIcosaBase.GetNextVFLink0(next8, next6, 1);
				next10 = CIcosaBase.GetNextVFLink0(next8, next6, 2);
				next11 = CIcosaBase.GetNextVFLink0(next8, next6, 3);
				next12 = CIcosaBase.GetNextFVLink0(next11, next8, 1);
				noNo0 = CIcosaBase.GetFVIndex0(next0, next1);
				noNo1 = CIcosaBase.GetFVIndex0(next2, next1);
				noNo2 = CIcosaBase.GetFVIndex0(next3, next4);
				noNo3 = CIcosaBase.GetFVIndex0(next5, next4);
				noNo4 = CIcosaBase.GetFVIndex0(next6, next7);
				noNo5 = CIcosaBase.GetFVIndex0(next9, next8);
				noNo6 = CIcosaBase.GetFVIndex0(next10, next8);
				noNo7 = CIcosaBase.GetFVIndex0(next11, next12);
				
				eOrbits2_[i][j*8 + 0] = (next0 << 8) | (noNo0 << 4);
				eOrbits2_[i][j*8 + 1] = (next2 << 8) | (noNo1 << 4);
				eOrbits2_[i][j*8 + 2] = (next3 << 8) | (noNo2 << 4) | 1;
				eOrbits2_[i][j*8 + 3] = (next5 << 8) | (noNo3 << 4) | 1;
				eOrbits2_[i][j*8 + 4] = (next6 << 8) | (noNo4 << 4);
				eOrbits2_[i][j*8 + 5] = (next9 << 8) | (noNo5 << 4) | 1;
				eOrbits2_[i][j*8 + 6] = (next10 << 8) | (noNo6 << 4) | 1;
				eOrbits2_[i][j*8 + 7] = (next11 << 8) | (noNo7 << 4);
			}
		}
	}
}
