/*
 * Builds and draws a flat, projected picture of a puzzle face made of 13 triangles, 12 hexagons
 * and 24 edge pieces laid on a hexagonal grid, plus a frame and three highlight outlines. The
 * constructor turns grid coordinates into 3D points with gridVertex_, shrinks each piece toward
 * its own center, multiplies everything by one shared projection matrix and stores packed x,y,z
 * floats in triangles1_, hexagons1_, edges1_, frame_ and highlightAreas_. Draw copies the current
 * sticker colors into colors_, then picks a routine for each piece by the puzzle's stickerType_
 * and by mode bits in that piece's color bytes. Each routine copies the piece's points into a
 * scratch array, adds split points by interpolation and passes polygons to CGL as -1-terminated
 * float offsets, three per point. Color bytes sit at fixed places in colors_: triangle i at 3*i,
 * edge i at 39+2*i, hexagon i at 87+6*i.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
 * All geometry is computed once in the constructor; Draw and its helpers only read it.
 */
public class CGl3x6Puzzle7 extends CGl3x6Puzzle {

	CGl3x6Puzzle7(IObj3D gla_gl, C3x6Puzzle puzzle) {
		super(gla_gl, puzzle);

		//投影情報
		CVector3D gravity = new CVector3D(0, -0.09090909090909083);	//投影先の相対的な中心
		// Every point in the constructor is multiplied by this one matrix, so pieces, frame and
		// highlights stay aligned with each other.
		CMatrix3D projection = new CMatrix3D(0.41818181818181815);	//投影潰れ率
		projection.add(gravity);	//最後に足す

		int gi[] = new int[4];
		// Index tables hold float offsets (grid number times 3) so they can address packed xyz
		// arrays directly; the trailing -1 is the end marker that getVertices_ stops on.
		for (int t = 0; t < 13; t++) {
			for (int i = 0; i < 3; i++)
				tIndices_[t][i] = (short) (3 * tglinks_[t][i]);
			tIndices_[t][3] = -1;//終端
		}
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 6; j++)
				hIndices_[i][j] = (short) (3 * hglinks_[i][j]);
			hIndices_[i][6] = -1;//終端
		}
		for (int i = 0; i < 24; i++) {
			for (int j = 0; j < 4; j++)
				eIndices_[i][j] = (short) (3 * eglinks_[i][j]);
			eIndices_[i][4] = -1;//終端
		}
		//立体の上面三角ポリゴン頂点リスト
		for (int t = 0; t < 13; t++) {
			// l carries the write position returned by toFloatArray; the three corners are written
			// first and the center last, filling the 12 floats of each triangle.
			int l = 0;
			CVector3D center = gridVertex_(tCenters_[t]);
			// Each corner is interpolated at 0.85 from the triangle center toward the grid point
			// halfway to a neighboring hexagon center; >>1 floors the averaged grid coordinates.
			for (int i = 0; i < 3; i++)
				l = center.interpolate(gridVertex_((tCenters_[t][0] + hCenters_[thlinks_[t][i]][0]) >> 1,
												(tCenters_[t][1] + hCenters_[thlinks_[t][i]][1]) >> 1),
						0.85)
						.mul(projection).toFloatArray(triangles1_[t], l);
			center.mul(projection).toFloatArray(triangles1_[t], l);
		}
		//立体の上面六角ポリゴン頂点リスト
		int[][] v = {{0, 2}, {1, 1}, {1, -1}, {0, -2}, {-1, -1}, {-1, 1}};
		for (int h = 0; h < 12; h++) {
			int l = 0;
			CVector3D center = gridVertex_(hCenters_[h]);
			for (int i = 0; i < 6; i++) {
				// Starting at 2h mod 6 rotates the corner order per hexagon: h=1 starts at v[2],
				// h=3 wraps back to v[0].
				int j = (h * 2 + i) % 6;
				l = center.interpolate(gridVertex_(hCenters_[h][0] + v[j][0], hCenters_[h][1] + v[j][1]), 0.9133974596215562)
						.mul(projection).toFloatArray(hexagons1_[h], l);
			}
			center.mul(projection).toFloatArray(hexagons1_[h], l);
		}
		//立体の上面エッジポリゴン頂点リスト
		int[][][] ev = {{{-1, 1}, {1, 1}, {1, -1}, {-1, -1}},
						{{1, 1}, {0, -2}, {-1, -1}, {0, 2}},
						{{0, -2}, {-1, 1}, {0, 2}, {1, -1}}};	//0→edge頂点,それ以外→edge近くの頂点
		// k = e % 3 picks one of three orientations in ev, so edges 0, 3, 6, ... share the same
		// corner layout.
		for (int e = 0; e < 24; e++) {
			int k = e % 3;
			int l = 0;
			// Layout: ed[0..3] corners, ed[4..7] side midpoints, ed[8] center; all nine are
			// stored.
			CVector3D ed[] = new CVector3D[9];
			for (int i = 0; i < 4; i++)//両サイド2×2面積=中心より近い頂点
				ed[i] = gridVertex_(eCenters_[e][0] + ev[k][i][0], eCenters_[e][1] + ev[k][i][1]).mul(projection);
			for (int i = 0; i < 4; i++)
				ed[4 + i] = ed[i].midPoint(ed[i + 1 & 3]);	//4,5,6,7=辺の中心4点
			ed[8] = (ed[0].midPoint(ed[2]));	//edge=centerの点(この点には触れない)
			CVector3D e0 = (ed[7].interpolate(ed[8], 0.5773502691896258));
			CVector3D e1 = (ed[5].interpolate(ed[8], 0.5773502691896258));
			// Corners 0 and 3 move by 1 - er_ = 0.15 toward e0 and corners 1 and 2 toward e1,
			// narrowing the piece; ed[4..8] keep their earlier values.
			ed[0] = ed[0].interpolate(e0, 1 - er_);
			ed[3] = ed[3].interpolate(e0, 1 - er_);
			ed[1] = ed[1].interpolate(e1, 1 - er_);
			ed[2] = ed[2].interpolate(e1, 1 - er_);
			for (int i = 0; i < 9; i++)
				ed[i].toFloatArray(edges1_[e], i * 3);
		}
		//-----------
		double frZ = -2;

		// Four anchor points of one 60-degree sector, rotated five times below into a 24-point
		// ring.
		CVector3D frP[] = new CVector3D[24];
		// Anchors come from grid points of hexagons 6 and 9, taken relative to hCenters_[0] and
		// placed at depth frZ.
		gi[0] = hglinks_[6][0];
		gi[1] = hglinks_[6][1];
		gi[2] = hglinks_[9][5];
		gi[3] = hglinks_[9][0];
		for (int i = 0; i < 4; i++)
			frP[i] = gridVertex_(new byte[]{(byte) (grids_[gi[i]][0] - hCenters_[0][0]),
					(byte) (grids_[gi[i]][1] - hCenters_[0][1])}, frZ);
		//主角4点
		final double frW = 0.0375; //frame width
		// frA = 0.0375 * tan(15 degrees), about 0.0100.
		final double frA = frW * Math.tan(Math.PI / 12);
		// Anchors are shifted by the frame width: 0 and 3 in y by frW*2/sqrt(3), about 0.0433; 1
		// and 2 in y by frW and in x by +frA or -frA.
		frP[0].y_ += frW * 2 / Math.sqrt(3);
		frP[3].y_ += frW * 2 / Math.sqrt(3);
		frP[1].y_ += frW;
		frP[1].x_ += frA;
		frP[2].y_ += frW;
		frP[2].x_ -= frA;
		//
		for (int j = 1, i = 4; j < 6; j++) {
			double t = -java.lang.Math.PI * j / 3;
			for (int k = 0; k < 4; k++)
				frP[i++] = frP[k].rotateZ(t);
		}
		// Each highlight area is the same ring moved onto hexagon center i (z = 0) and then
		// projected, giving 24 points.
		for (int i = 0; i < 3; i++) { //highlight領域形成
			CVector3D trsl = gridVertex_(hCenters_[i], 0);
			for (int j = 0, l = 0; j < 24; j++)
				l = frP[j].add(trsl)
						.mul(projection).toFloatArray(highlightAreas_[i], l);
		}
		// frame_ takes 11 consecutive ring points from each area: area 0 starts at point 20
		// (20..23, 0..6), area 1 at 4, area 2 at 12; 33 points fill its 99 floats, and z is offset
		// by frZ once more.
		for (int i = 0, k = 0; i < 3; i++)
			for (int j = 0; j < 11; j++) {
				int index = (20 + i * 8 + j) % 24 * 3;
				frame_[k++] = highlightAreas_[i][index + 0];
				frame_[k++] = highlightAreas_[i][index + 1];
				frame_[k++] = (float) (highlightAreas_[i][index + 2] + frZ);
			}
	}

	/**
	 * (gx,gy) → 点
	 */
	private static CVector3D gridVertex_(int gx, int gy, double z) {
		// Grid to space: x = gx*sqrt(3)/4, y = gy/4, so grid (1,-1) becomes (0.433, -0.25) and
		// (0,2) becomes (0, 0.5).
		final double f = Math.sqrt(3) / 4;
		return new CVector3D(gx * f, gy * 0.25, z);
	}

	private static CVector3D gridVertex_(int gx, int gy) {
		return gridVertex_(gx, gy, 0);
	}

	private static CVector3D gridVertex_(byte[] gp) {
		return gridVertex_(gp, 0);
	}

	private static CVector3D gridVertex_(byte[] gp, double z) {
		return gridVertex_(gp[0], gp[1], z);
	}

	public void Init() {//初期化
	}

	public void Draw() {//描画

		int tm, hm, em, i;
		puzzle_.getColors(colors_);
		// With bit 30 of state_ clear, every piece is drawn; with it set, only the 13 triangles
		// are drawn before the background.
		if ((state_ & 0x40000000) == 0) {
			tm = hm = em = 0;
			// Masks are read from tables indexed by splitInfo_ only when it is nonnegative;
			// otherwise they stay 0.
			if (splitInfo_ >= 0) {
				tm = tm_[splitInfo_];
				hm = hm_[splitInfo_];
				em = em_[splitInfo_];
			}
			for (i = 0; i < 13; i++)
				drawTriangle_(i);
			int h = hm, e = em;
			for (i = 0; i < 12; i++, h >>= 1)
				drawHexagon_(i);
			for (i = 0; i < 24; i++, e >>= 1)
				drawEdge_(i);
			drawBG(tm, hm, em);
		} else {
			// Here the masks are indexed by twistNo_ instead.
			tm = tm_[twistNo_];
			hm = hm_[twistNo_];
			em = em_[twistNo_];
			for (i = 0; i < 13; i++, tm >>= 1)
				drawTriangle_(i);
			drawBG(tm, hm, em);
		}
	}

	private void drawBG(int tm, int hm, int em) {
		// framepi picks frame points 5, 6, 9, 13, 16, 17, 20, 24, 27, 28, 31 and 2, a 12-point
		// outline.
		final short[] framepi = {15, 18, 27, 39, 48, 51, 60, 72, 81, 84, 93, 6, -1};
		CGL.setColor_(1);
		CGL.drawPolygon_(frame_, framepi, 0, 12);

		short[][] fragpi = {{6, 9, 12, 15}, {18, 21, 24, 27}, {30, 33, 36}};
		short[] fragpi_ = {0, 0, 0, 0};
		for (int k = 0; k < 3; k++)
			for (int j = 0; j < 3; j++) {
				int i = fragpi[j].length;
				for (int ii = 0; ii < i; ii++)
					fragpi_[ii] = (short) (((fragpi[j][ii] + 33 * k) % 99));
				CGL.drawPolygon_(frame_, fragpi_, 0, i);
			}
		drawHighlight();
	}

	private void drawHighlight() {
		// Nothing is highlighted when no split is selected.
		if (splitInfo_ < 0)
			return;
		// tagpi picks ring points 1, 2, 5, 6, ... 21, 22; each edgpi quad joins pairs such as
		// points 23, 0, 1, 22.
		short[] tagpi = {3, 6, 15, 18, 27, 30, 39, 42, 51, 54, 63, 66, -1};
		final short[][] edgpi = {{69, 0, 3, 66, -1}, {9, 12, 15, 6, -1}, {21, 24, 27, 18, -1},
								{33, 36, 39, 30, -1}, {45, 48, 51, 42, -1}, {57, 60, 63, 54, -1}};
		CGL.setColor_(0);
		CGL.drawPolygon_(highlightAreas_[splitInfo_], tagpi, 0, 12);
		for (int i = 0; i < 6; i++)
			CGL.drawPolygon_(highlightAreas_[splitInfo_], edgpi[i], 0, 4);
	}

	/**
	 * 六角頂点リストを返す.
	 *
	 * @param ng no.of.grid コーナー座標通すインデックス
	 */
	private static void getHexagonVertices_(float[] src, float[] dst, int ng) {
		// ng is wrapped once into 0..5, so values from -6 to 11 are accepted.
		if (ng < 0)
			ng += 6;
		else if (ng > 5)
			ng -= 6;
		// Copies the six corners only, not the center, starting at corner ng and wrapping at
		// offset 18; ng = 2 gives corners 2, 3, 4, 5, 0, 1.
		for (int i = ng * 3, j = 0, l = 0; j < 6; j++, i += 3) {
			if (i == 18)
				i = 0;
			for (int k = 0; k < 3; k++)
				dst[l++] = src[i + k];
		}
	}

	/**
	 * 三角頂点リストを返す.
	 *
	 * @param ng no.of.grid コーナー座標通すインデックス
	 */
	private static void getTriangleVertices_(float[] src, float[] dst, int ng) {
		// Copies three corners starting at ng and wrapping at offset 9; ng = 1 gives corners 1, 2,
		// 0.
		for (int i = ng * 3, j = 0, l = 0; j < 3; j++, i += 3) {
			if (i == 9)
				i = 0;
			for (int k = 0; k < 3; k++)
				dst[l++] = src[i + k];
		}
	}

	/**
	 * エッジ頂点リストを返す.
	 *
	 * @param ng no.of.grid コーナー座標通すインデックス
	 */
	private static void getEdgeVertices_(float[] src, float[] dst, int ng) {
		// ng & 3 maps any ng to 0..3; ng = 2 gives corners 2, 3, 0, 1.
		for (int i = 3 * (ng & 3), j = 0, l = 0; j < 4; j++, i += 3) {
			if (i == 12)
				i = 0;
			for (int k = 0; k < 3; k++)
				dst[l++] = src[i + k];
		}
	}

	/**
	 * Copies the point at each listed offset until -1 or the end; the copied points are packed
	 * consecutively in dst whatever their source offsets.
	 */
	private static void getVertices_(float[] src, float[] dst, short[] indices) {
		int i, j, k, l = 0;
		for (i = 0; i < indices.length && indices[i] != -1; i++)
			for (k = 0, j = indices[i]; k < 3; k++)
				dst[l++] = src[j++];
	}

	/**
	 * Byte layout: bits 5-6 cc, bits 3-4 cr, bits 0-2 ic, the corner rotation.
	 */
	private void drawHexagon3(int gidx) {
		int base = 87 + gidx * 6;
		int cc = (colors_[base] >> 5 & 3);
		int cr = (colors_[base] >> 3 & 3);
		int ic = (colors_[base] & 7);
		// A nonzero ic is mirrored to 6 - ic; cc 2 adds 1 and cc 3 adds 5, mod 6. Example: ic = 2,
		// cc = 3 gives 4, then 9, then 3.
		if (ic != 0) ic = 6 - ic;
		if (cc > 1) {
			ic += cc == 2 ? 1 : 5;
			if (ic > 5) ic -= 6;
		}

		// f holds 11 points: six rotated corners at offsets 0..15 and derived points at 18..30.
		float f[] = new float[33];
		short[] vindex_;
		getHexagonVertices_(hexagons1_[gidx], f, ic);
		if (cc < 2) {
			final double gstHv = 0.5474068213493419;
			final double gfdHv = 0.773703410674671;
			// Each derived point is interpolated only between corners, so these five calls can run
			// in any order.
			interpolate_(f, 0, 15, 18, gstHv);
			interpolate_(f, 0, 3, 21, gstHv);
			interpolate_(f, 3, 12, 24, gfdHv);
			interpolate_(f, 15, 6, 27, gfdHv);
			interpolate_(f, 0, 9, 30, gfdHv);
			// The contact color comes from getColor_(1, cr), mirrored to 7 - x when cc is 1; the
			// far region gets the complement.
			int contact = getColor_(1, cr);
			if (cc == 1) contact = 7 - contact;//colorswap
			int farside = 7 - contact;
			vindex_ = new short[]{0, 21, 27, 30, 24, 18, -1};
			CGL.setColor_(4 + farside);
			CGL.drawPolygon_(f, vindex_, 0, 6);
			vindex_ = new short[]{12, 15, 18, 24, -1};
			CGL.setColor_(4 + contact);
			CGL.drawPolygon_(f, vindex_, 0, 4);
			vindex_ = new short[]{3, 6, 27, 21, -1};
			CGL.setColor_(4 + contact);
			CGL.drawPolygon_(f, vindex_, 0, 4);
			vindex_ = new short[]{30, 27, 6, 9, 12, 24, -1};
			CGL.setColor_(4 + contact);
			CGL.drawPolygon_(f, vindex_, 0, 6);
		} else {
			// For cc 2 or 3 the hexagon is cut along the diagonal from corner 0 to corner 3 into
			// two quads colored from row cc - 2.
			int[][] c = {{1, 5}, {4, 1}};
			vindex_ = new short[]{0, 3, 6, 9, -1};
			CGL.setColor_(4 + getColor_(c[cc - 2][0], cr));
			CGL.drawPolygon_(f, vindex_, 0, 4);
			vindex_ = new short[]{9, 12, 15, 0, -1};
			CGL.setColor_(4 + getColor_(c[cc - 2][1], cr));
			CGL.drawPolygon_(f, vindex_, 0, 4);
		}
	}

	/**
	 * 六角の描画
	 */
	private void drawHexagon_(int gidx) {

		// stickerType_ 0 draws no hexagons and 3 uses drawHexagon3; any other type uses the mode
		// bits below.
		switch (((C3x6Puzzle7) puzzle_).stickerType_) {
			case 0:
				return;
			case 3:
				drawHexagon3(gidx);
				return;
		}

		int base = 87 + gidx * 6;
		int j;

		// The top two bits pick the layout: 0b11 nothing, 0b01 three rhombi, 0b10 six triangles,
		// 0b00 six quads.
		int cc = (colors_[base] & 0b11000000);
		if (cc == 0b11000000)
			return;
		float[] f = new float[39];
		short[] indices = {0, 3, 6, 9, 12, 15, -1};
		getVertices_(hexagons1_[gidx], f, indices);

		if (cc == 0b01000000) {
			// The center is taken at 0.5 between corners 0 and 3 and stored at offset 18.
			interpolate_(f, 0, f, 9, f, 18, 0.5);
			// Starts at 0 when the first two color bytes are equal, else 1; stepping by 2 draws
			// three polygons of the center and corners j, j+1, j+2, colored from byte base+j.
			j = (colors_[base] == colors_[base + 1] ? 0 : 1);
			while (j < 6) {
				short[] smallMP = {18, (short) (j * 3), (short) ((j + 1) % 6 * 3), (short) ((j + 2) % 6 * 3), -1};
				CGL.setColor_(4 + (colors_[base + j] & 0b1111));
				CGL.drawPolygon_(f, smallMP, 0, 4);
				j += 2;
			}
		} else if (cc == 0b10000000) {
			interpolate_(f, 0, f, 9, f, 18, 0.5);
			for (j = 0; j < 6; j++) {
				short[] smallMP = {18, (short) (j * 3), (short) ((j + 1) % 6 * 3), -1};
				CGL.setColor_(4 + (colors_[base + j] & 0b1111));
				CGL.drawPolygon_(f, smallMP, 0, 3);
			}
		} else {
			int k;
			for (j = 0; j < 6; j++) {
				k = j * 3;
				// Side midpoints j to j+1 go to 18 + 3j and the center to 36, filling the 13
				// points of f.
				interpolate_(f, k, f, (j + 1) % 6 * 3, f, 18 + k, 0.5);
			}
			final double gfHv = 0.5;
			interpolate_(f, 0, f, 9, f, 36, gfHv);
			final short[] hexpi = {36, 0, 0, 0, -1};
			for (j = 0; j < 6; j++) {
				k = j * 3;
				// Quad of center, midpoint before corner j, corner j and midpoint after it,
				// colored by the low 4 bits of byte base+j.
				hexpi[1] = (short) (18 + (j + 5) % 6 * 3);
				hexpi[2] = (short) (k);
				hexpi[3] = (short) (18 + k);
				CGL.setColor_(4 + (colors_[base + j] & 0b1111));
				CGL.drawPolygon_(f, hexpi, 0, 4);
			}
		}
	}

	//三角形(3)
	private static short[][] triangleIndices1_ = {{0, 15, 18, 12, -1}, {3, 9, 18, 15, -1}, {6, 12, 18, 9, -1}};
	/**
	 * Offsets into the 7-point triangle scratch array: this one gives the quad at corner 0 and the
	 * rest of the triangle as one hexagon; triangleIndices1_ gives three corner quads around point
	 * 18.
	 */
	private static short[][] triangleIndices2_ = {{0, 15, 18, 12, -1}, {18, 15, 3, 9, 6, 12, -1}};

	private void drawTriangle0(int gidx) {
		int base = gidx * 3;
		// cc is the byte shifted right by 4; cc 4 means a plain triangle in color 4.
		int cc = (colors_[base] >> 4);
		if (cc == 4) {
			CGL.setColor_(4);
			CGL.drawPolygon_(triangles1_[gidx], 3);
		} else {
			float[] f = new float[21];
			// 3 - colors_[base] & 0b11 parses as (3 - b) & 3 because - binds tighter than &; low
			// bits b = 1 give start corner 2.
			getTriangleVertices_(triangles1_[gidx], f, 3 - colors_[base] & 0b11);
			//主役点決定
			final double gfcHv = 0.5;
			// Side midpoints go to 9, 12 and 15; point 18 lies 2/3 between corner 0 and the
			// midpoint of the opposite side.
			interpolate_(f, 3, 6, 9, gfcHv);
			interpolate_(f, 6, 0, 12, gfcHv);
			interpolate_(f, 0, 3, 15, gfcHv);
			interpolate_(f, 0, 9, 18, 2. / 3);
			// cc 0 or 1 draws two regions, colors 6 and 10 or 8 and 5.
			if (cc < 2) {
				CGL.setColor_(cc == 0 ? 6 : 8);
				CGL.drawPolygon_(f, triangleIndices2_[0]);
				CGL.setColor_(cc == 0 ? 10 : 5);
				CGL.drawPolygon_(f, triangleIndices2_[1]);
			} else {
				// cc & 1 picks one of two orders, swapping colors 2 and 3 on the last two quads.
				int[][] colorIndices = {{4, 2, 3}, {4, 3, 2}};

				for (int i = 0; i < 3; i++) {
					CGL.setColor_(4 + colorIndices[cc & 1][i]);
					CGL.drawPolygon_(f, triangleIndices1_[i]);
				}
			}
		}
	}

	private void drawTriangle3(int gidx) {
		int base = gidx * 3;
		// Byte layout: cc is the byte shifted right by 4, cr is bits 2-3, bits 0-1 set the
		// rotation.
		int cc = (colors_[base] >> 4);
		if (cc == 4) {
			CGL.setColor_(4);
			short[] indx = {0, 3, 6, 9, -1};
			CGL.drawPolygon_(triangles1_[gidx], indx, 0, 3);
			return;
		}
		int cr = (colors_[base] >> 2 & 0b11);
		float[] f = new float[21];
		getTriangleVertices_(triangles1_[gidx], f, 3 - colors_[base] & 0b11);
		//主役点決定
		if (cc < 2) {
			// Points 9 and 12 lie at 10/17 between corner 0 and corners 2 and 1;
			// interpolateTriangle_ then places points 15 and 18 on side 1-2.
			final double rHv = 10. / 17.;
			interpolate_(f, 0, f, 6, f, 9, rHv);
			interpolate_(f, 0, f, 3, f, 12, rHv);
			interpolateTriangle_(f, 0, 15, 0.75);
			interpolateTriangle_(f, 0, 18, 0.25);
			final short[] head = {0, 12, 18, 15, 9, -1};
			// farside comes from getColor_(1, cr), mirrored when cc is 0; the head polygon takes
			// the complement 7 - farside.
			int farside = getColor_(1, cr);
			if (cc == 0) farside = 7 - farside;//colorswap
			CGL.setColor_(4 + 7 - farside);
			CGL.drawPolygon_(f, head, 0, 5);
			final short[][] indx = {{6, 9, 15, -1}, {3, 18, 12, -1}};
			int contact = 4 + farside;
			CGL.setColor_(contact);
			for (int k = 0; k < 2; k++)
				CGL.drawPolygon_(f, indx[k], 0, 3);
		} else {
			// cc 2 or 3 splits the triangle by the line from corner 0 to the midpoint of side 1-2,
			// colors from row cc - 2.
			interpolate_(f, 3, f, 6, f, 9, 0.5);
			final int[][] c = {{1, 5}, {4, 1}};
			final short[][] indx = {{0, 9, 6, -1}, {0, 3, 9, -1}};
			for (int k = 0; k < 2; k++) {
				CGL.setColor_(4 + getColor_(c[cc - 2][k], cr));
				CGL.drawPolygon_(f, indx[k], 0, 3);
			}
		}
	}

	/**
	 * 三角の描画
	 */
	private void drawTriangle_(int gidx) {
		// stickerType_ 0 and 3 have their own routines; any other type uses the mode bits below.
		switch (((C3x6Puzzle7) puzzle_).stickerType_) {
			case 0:
				drawTriangle0(gidx);
				return;
			case 3:
				drawTriangle3(gidx);
				return;
		}

		int base = gidx * 3;
		int j, k;
		int cc = (colors_[base] & 0b11000000);
		float[] f = new float[21], f2;
		if (cc == 0b11000000)
			return;
		short[] indices = {0, 3, 6, -1};
		getVertices_(triangles1_[gidx], f, indices);

		if (cc == 0b01000000) {
			// f is freshly zeroed, so these sums build the centroid of the three corners at offset
			// 9.
			for (j = 0; j < 9; j += 3)
				for (k = 0; k < 3; k++)
					f[9 + k] += f[j + k];
			for (k = 0; k < 3; k++)
				f[9 + k] = f[9 + k] / 3;
			// Only the first three offsets of each row are drawn: center and two corners.
			short[][] smallTriPi = {{9, 3, 6, 0, -1}, {9, 6, 0, 3, -1}, {9, 0, 3, 6, -1}};
			for (j = 0; j < 3; j++) {
				CGL.setColor_(4 + (colors_[base + j] & 0b111));
				CGL.drawPolygon_(f, smallTriPi[j], 0, 3);
			}
		} else if (cc == 0b10000000) {
			//黒の点を探す
			int p, q, r;
			// Finds the corner whose low 4 bits are all set; only corners 0 and 1 are tested, so
			// if neither matches j ends at 2.
			for (j = 0; j < 2; j++)
				if ((colors_[base + j] & 0b1111) == 0b1111)
					break;
			//p:黒の点q:p+1目の点r:p+2目の点
			p = j;
			q = (p + 1) % 3 * 3;
			r = (p + 2) % 3 * 3;
			// Offsets 0, 3, 6 sum to 9, so s is the offset of corner p; for p = 1, q = 6, r = 0, s
			// = 3.
			int s = 9 - q - r;
			// Splits at the midpoint of q and r: triangle s-mid-r gets corner p+1's color and
			// s-q-mid gets corner p+2's.
			interpolate_(f, q, f, r, f, 9, 0.5);
			short[][] poly = {{(short) s, 9, (short) r, -1}, {(short) s, (short) q, 9, -1}};
			CGL.setColor_(4 + (colors_[base + (p + 1) % 3] & 0b111));
			CGL.drawPolygon_(f, poly[0], 0, 3);
			CGL.setColor_(4 + (colors_[base + (p + 2) % 3] & 0b111));
			CGL.drawPolygon_(f, poly[1], 0, 3);
		} else {
			// Same split as drawTriangle0, with one quad per corner colored by the low 4 bits of
			// byte base+j.
			interpolate_(f, 3, f, 6, f, 9, 0.5);
			interpolate_(f, 6, f, 0, f, 12, 0.5);
			interpolate_(f, 0, f, 3, f, 15, 0.5);
			interpolate_(f, 0, f, 9, f, 18, 2. / 3);
			short[][] vp = {
					{18, 12, 0, 15, -1},
					{18, 15, 3, 9, -1},
					{18, 9, 6, 12, -1},
			};

			for (j = 0; j < 3; j++) {
				f2 = f;
				int c = colors_[base + j] & 0b1111;
				CGL.setColor_(4 + c);
				CGL.drawPolygon_(f2, vp[j], 0, 4);
			}

		}
	}

	private void setColor(int ci) {
		setColor_(colors_, ci);
	}

	/**
	 * Sticker colors start at palette index 4; the low 3 bits add the offset, while indices 0 and
	 * 1 serve the highlight and the frame.
	 */
	private static void setColor_(byte[] col, int ci) {
		CGL.setColor_(4 + (col[ci] & 7));
	}

	//エッジ (0)
	private void drawEdge0(int gidx) {
		// Bits 1-3 of the first edge byte give ecl; bit 0 rotates the corners by 0 or 2.
		int base = 39 + gidx * 2;
		int ecl = (colors_[base] >> 1 & 0b111);
		if (ecl < 2) {
			float f[] = new float[5 * 6];
			short[][] indices = {{0, 3, 15, 12, -1}, {6, 9, 12, 15, -1}};
			getEdgeVertices_(edges1_[gidx], f, (colors_[base] & 1) << 1);
			// Points halfway between corners 0 and 3 and between corners 1 and 2 cut the edge into
			// two halves.
			interpolate_(f, 0, 9, 12, 0.5);
			interpolate_(f, 3, 6, 15, 0.5);
			int contact = 0;
			// contact is 0 for the first half; the loop update sets 1 (ecl 0) or 6 (ecl 1) before
			// the second.
			for (int i = 0; i < 2; i++, contact = ecl == 0 ? 1 : 6) {
				CGL.setColor_(4 + contact);
				CGL.drawPolygon_(f, indices[i]);
			}
		} else {
			// Rows for ecl 2..7: rotation first, then three colors passed to drawEdge3_.
			final int cCN[][] = {{0, 2, 4, 6}, {2, 2, 6, 4}, {2, 4, 1, 3}, {0, 4, 3, 1}, {3, 0, 3, 2}, {3, 0, 2, 3}};
			drawEdge3_(edges1_[gidx], cCN[ecl - 2][0], cCN[ecl - 2][1], cCN[ecl - 2][2], cCN[ecl - 2][3]);
		}
	}

	//エッジ (3)
	private static short[][] edgeIndices3_ = {{0, 12, 18, 9, -1}, {21, 12, 3, 15, -1}, {21, 15, 6, 18, -1}};

	/**
	 * Midpoints of sides 0-1, 1-2, 2-3 go to 12, 15, 18 and point 21 lies halfway between 12 and
	 * 18; the result is one half and two quarters colored cc1, cc2, cc3.
	 */
	private static void drawEdge3_(float[] edgeNode, int ecr, int cc1, int cc2, int cc3) {
		float f[] = new float[8 * 3];
		getEdgeVertices_(edgeNode, f, ecr);
		interpolate_(f, 0, 3, 12, 0.5);
		interpolate_(f, 3, 6, 15, 0.5);
		interpolate_(f, 6, 9, 18, 0.5);
		interpolate_(f, 12, 18, 21, 0.5);
		final int cc[] = {cc1, cc2, cc3};
		for (int i = 0; i < 3; i++) {
			CGL.setColor_(4 + cc[i]);
			CGL.drawPolygon_(f, edgeIndices3_[i]);
		}
	}

	private void drawEdge3(int gidx) {
		int base = 39 + gidx * 2;
		// cc is the byte shifted right by 4 and is passed to getColor_; bits 1-3 give ecl and bit
		// 0 the rotation.
		int cc = (colors_[base] >> 4);
		int ecl = colors_[base] >> 1 & 0b111;
		float f[] = new float[5 * 6];
		getEdgeVertices_(edges1_[gidx], f, (colors_[base] & 1) << 1);
		if (ecl < 2) {
			interpolate_(f, 0, f, 3, f, 15, 0.5);
			interpolate_(f, 6, f, 9, f, 18, 0.5);
			// Point 12 must be taken from the first-pass points 15 and 18 before interpolateEdge_
			// overwrites them.
			interpolate_(f, 15, 18, 12, 0.2058823529411764705);
			interpolateEdge_(f, 2, 15, 0.75);
			interpolateEdge_(f, 2, 18, 0.25);
			interpolateEdge_(f, 0, 21, 0.25);
			interpolateEdge_(f, 0, 24, 0.75);
			// Points 21 and 24 are then pulled halfway toward the new points 15 and 18.
			interpolate_(f, 21, f, 15, f, 21, 0.5);
			interpolate_(f, 24, f, 18, f, 24, 0.5);
			final short[][] indx01 = {{12, 24, 18, 15, 21, -1},
					{21, 15, 9, 0, 12, -1},
					{24, 12, 3, 6, 18, -1},
					{0, 3, 12, -1}};
			int farside = getColor_(1, cc);
			if (ecl == 1) farside = 7 - farside;//colorswap
			int contact = farside;
			for (int i = 0; i < 4; i++) {
				CGL.setColor_(4 + (i == 0 ? (7 - contact) : contact));
				// length - 1 leaves out the -1 marker.
				CGL.drawPolygon_(f, indx01[i], 0, indx01[i].length - 1);
			}
		} else if (ecl < 6) {
			final double[] cnf = {er0_, er1_};
			// 7 - ecl maps ecl 2 to 5 and ecl 5 to 2.
			int farside = getColor_(7 - ecl, cc);
			int contact = 7 - farside;
			farside += 4;
			contact += 4;

			// ecl 3 and 4 cut a triangle off corner 2 (offset 6); ecl 2 and 5 cut it off corner 3
			// (offset 9).
			if (ecl != 2 && ecl != 5) {
				interpolate_(f, 6, f, 3, f, 12, cnf[1]);
				interpolate_(f, 6, f, 9, f, 15, cnf[0]);
				final short[] indx0 = {0, 3, 12, 15, 9, -1};
				CGL.setColor_(farside);
				CGL.drawPolygon_(f, indx0, 0, 5);
				final short[] indx1 = {6, 15, 12, -1};
				CGL.setColor_(contact);
				CGL.drawPolygon_(f, indx1, 0, 3);
			} else {
				interpolate_(f, 9, f, 0, f, 12, cnf[1]);
				interpolate_(f, 9, f, 6, f, 15, cnf[0]);
				final short[] indx0 = {0, 3, 6, 15, 12, -1};
				CGL.setColor_(farside);
				CGL.drawPolygon_(f, indx0, 0, 5);
				final short[] indx1 = {9, 12, 15, -1};
				CGL.setColor_(contact);
				CGL.drawPolygon_(f, indx1, 0, 3);
			}
		} else {
			// ecl 6 and 7 split at the midpoints of sides 0-1 and 2-3, colors from row ecl - 6.
			final int[][] c = {{3, 6}, {6, 2}};
			interpolate_(f, 0, f, 3, f, 12, 0.5);
			interpolate_(f, 6, f, 9, f, 15, 0.5);
			final short[][] indx01 = {{0, 12, 15, 9, -1},
					{3, 6, 15, 12, -1}};
			for (int i = 0; i < 2; i++) {
				CGL.setColor_(4 + getColor_(c[ecl - 6][i], cc));
				CGL.drawPolygon_(f, indx01[i], 0, 4);
			}
		}
	}

	private void drawEdge_(int gidx) {
		switch (((C3x6Puzzle7) puzzle_).stickerType_) {
			case 0:
				drawEdge0(gidx);
				return;
			case 3:
				drawEdge3(gidx);
				return;
		}

		int base = 39 + gidx * 2;
		float[] f;
		short[] indices = {0, 3, 6, 9, -1};
		int cc = (colors_[base] & 0b11000000);
		// In mode 0 the whole edge is drawn only when both bytes are equal; otherwise nothing is
		// drawn.
		if (cc == 0) {
			if (colors_[base] == colors_[base + 1]) {
				CGL.setColor_(4 + (colors_[base] & 0b111));
				CGL.drawPolygon_(edges1_[gidx], indices, 0, 4);
			}
			return;
		} else if (cc == 0b10000000) {
			f = new float[15];
			getVertices_(edges1_[gidx], f, indices);
			// The center is taken at 0.5 between corners 0 and 2 and stored at offset 12.
			interpolate_(f, 0, f, 6, f, 12, 0.5);
			final short[][] vp = {
					{12, 0, 3, -1},
					{12, 3, 6, -1},
					{12, 6, 9, -1},
					{12, 9, 0, -1},
			};
			drawEdges_(f, vp, colors_, base);
		} else {
			float[] f2 = new float[27];
			getVertices_(edges1_[gidx], f2, indices);
			// Side midpoints go to 12..21 and the center to 24; modes 0b01 and 0b11 both land
			// here.
			for (int i = 0, p = 0; i < 4; i++, p += 3) {

				interpolate_(f2, p, f2,(i+1&3)*3, f2,12+ p, 0.5);
			}
			interpolate_(f2, 0, f2, 6, f2, 24, 0.5);
			f = f2;
			final short[][] vp = {
					{24, 21, 0, 12, -1},
					{24, 12, 3, 15, -1},
					{24, 15, 6, 18, -1},
					{24, 18, 9, 21, -1},
			};
			drawEdges_(f, vp, colors_, base);
		}
	}

	//////////////特殊補間計算用

	private static void interpolateTriangle_(float[] f, int index, int positive_direction_from_j_to_k1_, double rho) {
		// j and k1 are the corners other than index; rho is remapped so 0.5 stays 0.5, while 0.75
		// becomes (1.2990 - 0.1299) / (1.7321 - 0.2598), about 0.794.
		int j = (index + 1) % 3 * 3;
		int k1 = (index + 2) % 3 * 3;
		double d = 0.12990381056766578;
		rho = (rho * Math.sqrt(3) - d) / (Math.sqrt(3) - 2 * d);
		interpolate_(f, j, f, k1, f, positive_direction_from_j_to_k1_, rho);
	}

	private static void interpolateEdge_(float[] f, int index, int positive_direction_from_j_to_k1_, double rho) {
		int j = index * 3;
		int k1 = (index + 1 & 3) * 3;
		// Even sides use sqrt(3) and odd sides 1; with bw_ = 0.075, index 0 and rho 0.25 give
		// about 0.226, index 1 and rho 0.25 give 0.175 / 0.85, about 0.206.
		double d = (index & 1) == 0 ? Math.sqrt(3) : 1;
		double d_ = bw_;
		rho = (rho * d - d_) / (d - 2 * d_);
		interpolate_(f, j, f, k1, f, positive_direction_from_j_to_k1_, rho);
	}

	/**
	 * 4つの小ポリゴンを各色(下位3bit/上位3bit)で描画する.
	 */
	private static void drawEdges_(float[] f, short[][] indices, byte colors[], int base) {
		// Polygon i reads byte base + i/2; even i uses bits 0-2 and odd i bits 3-5, so i = 3 uses
		// bits 3-5 of base+1.
		for (int i = 0; i < 4; i++) {
			int c = colors[base + (i >> 1)];
			CGL.setColor_(4 + ((i & 1) == 0 ? (c & 7) : (c >> 3 & 7)));
			CGL.drawPolygon_(f, indices[i], 0, 4);
		}
	}

	// グリッド座標 → grid番号
	@SuppressWarnings("unused")
	private static int gridNo_(byte[] gp) {
		return gridNo_(gp[0], gp[1]);
	}

	protected static int gridNo_(int gx, int gy) {
		// Linear search of the 72 grids_ coordinates; (2,0) returns 13, and an unmatched pair
		// prints a message and returns -1.
		for (int i = 0; i < 72; i++) {
			if (gx == grids_[i][0] && gy == grids_[i][1]) {
				return i;
			}
		}
		System.err.println("gridNo_ error " + gx + "," + gy);
		return -1;
	}

	private void drawTriangle0_(int gidx) {
	}

	// 六角の周囲grid番号表を出力する
	public static void main(String[] args) {
		// Builds source text listing the six grid numbers around each hexagon, starting at
		// rotation start[h], padding numbers under 10 and ending each group of three rows with its
		// group number.
		String s = "";
		int[][] v = {{0, 2}, {1, 1}, {1, -1}, {0, -2}, {-1, -1}, {-1, 1}};
		int[] start = {3, 5, 1, 0, 2, 4, 0, 2, 4, 0, 2, 4};
		for (int h = 0; h < 12; h++) {
			s += "{";
			for (int i = 0; i < 6; i++) {
				int j = (start[h] + i) % 6;
				int g = gridNo_(hCenters_[h][0] + v[j][0], hCenters_[h][1] + v[j][1]);
				if (g < 10)
					s += " ";
				s += g + ",";
			}
			s += "},";
			if (h % 3 == 2)
				s += "//" + h / 3 + "\n";
		}
		System.out.println(s);
	}

	/**
	 * Three corners followed by the center per triangle.
	 */
	float triangles1_[][] = new float[13][12];	//投影頂点リスト
	/**
	 * Six corners followed by the center per hexagon.
	 */
	float hexagons1_[][] = new float[12][7 * 3];
	//-----------
	float edges1_[][] = new float[24][9 * 3];
	////frame---------
	float frame_[] = new float[33 * 3];
	/**
	 * A 24-point projected ring per highlight area.
	 */
	float highlightAreas_[][] = new float[3][24 * 3];

	/**
	 * Border width used by interpolateEdge_ to remap ratios.
	 */
	private static final double bw_ = 3. / 40;
	private static final double hr_ = 0.9133974596215562;
	private static final double tr_ = 17. / 20;

	/**
	 * Corners of edge pieces move 1 - er_ toward the edge ends in the constructor.
	 */
	private static final double er_ = 17. / 20;//edge rate
	/**
	 * er0_ and er1_ place the cut points in drawEdge3 for ecl 2..5.
	 */
	private static final double er0_ = 0.41788897679759873;
	private static final double er1_ = 0.4490573291891507;
	private static final double hr0_ = 0.5474068213493419;
	private static final double hr1_ = 0.773703410674671;

	//////////////////////////////////////////
	private final static byte[][] grids_ = {
			{0, 2},//00
			{1, -1},//01
			{-1, -1},//02
			{0, -6},//03
			{-3, 3},//04
			{3, 3},//05
			{-2, 12},//06
			{7, -3},//07
			{-5, -9},//08
			{2, 12},//09
			{5, -9},//10
			{-7, -3},//11
			{-1, 3},//12
			{2, 0},//13
			{-1, -3},//14
			{1, -7},//15
			{-4, 2},//16
			{3, 5},//17
			{-1, 11},//18
			{6, -4},//19
			{-5, -7},//20
			{3, 11},//21
			{4, -10},//22
			{-7, -1},//23
			{-1, 5},//24
			{3, -1},//25
			{-2, -4},//26
			{1, -9},//27
			{-5, 3},//28
			{4, 6},//29
			{-1, 9},//30
			{5, -3},//31
			{-4, -6},//32
			{3, 9},//33
			{3, -9},//34
			{-6, 0},//35
			{0, 6},//36
			{3, -3},//37
			{-3, -3},//38
			{0, -10},//39
			{-5, 5},//40
			{5, 5},//41
			{-2, 8},//42
			{5, -1},//43
			{-3, -7},//44
			{2, 8},//45
			{3, -7},//46
			{-5, -1},//47
			{1, 5},//48
			{2, -4},//49
			{-3, -1},//50
			{-1, -9},//51
			{-4, 6},//52
			{5, 3},//53
			{-3, 9},//54
			{6, 0},//55
			{-3, -9},//56
			{1, 9},//57
			{4, -6},//58
			{-5, -3},//59
			{1, 3},//60
			{1, -3},//61
			{-2, 0},//62
			{-1, -7},//63
			{-3, 5},//64
			{4, 2},//65
			{-3, 11},//66
			{7, -1},//67
			{-4, -10},//68
			{1, 11},//69
			{5, -7},//70
			{-6, -4},//71
	};

	/**
	 * Four grid numbers per edge; the constructor turns them into offsets in eIndices_.
	 */
	private static final byte[/*24*/][] eglinks_ = {{18, 69, 57, 30},
			{19, 70, 58, 31},
			{20, 71, 59, 32},
			{2, 1, 61, 14},
			{0, 2, 62, 12},
			{1, 0, 60, 13},
			{64, 24, 12, 4},
			{65, 25, 13, 5},
			{63, 26, 14, 3},
			{48, 17, 5, 60},
			{49, 15, 3, 61},
			{50, 16, 4, 62},
			{47, 50, 38, 59},
			{45, 48, 36, 57},
			{46, 49, 37, 58},
			{25, 43, 31, 37},
			{26, 44, 32, 38},
			{24, 42, 30, 36},
			{44, 63, 51, 56},
			{42, 64, 52, 54},
			{43, 65, 53, 55},
			{15, 46, 34, 27},
			{16, 47, 35, 28},
			{17, 45, 33, 29},
	};
	/**
	 * Three float offsets plus the -1 marker per triangle.
	 */
	private short[/*13*/][] tIndices_ = new short[13][4];
	/**
	 * Row h holds grid numbers h, h+12, ..., h+60.
	 */
	private static final byte[][] hglinks_ = {{0, 12, 24, 36, 48, 60},
			{1, 13, 25, 37, 49, 61},
			{2, 14, 26, 38, 50, 62},
			{3, 15, 27, 39, 51, 63},
			{4, 16, 28, 40, 52, 64},
			{5, 17, 29, 41, 53, 65},
			{6, 18, 30, 42, 54, 66},
			{7, 19, 31, 43, 55, 67},
			{8, 20, 32, 44, 56, 68},
			{9, 21, 33, 45, 57, 69},
			{10, 22, 34, 46, 58, 70},
			{11, 23, 35, 47, 59, 71},
	};
	private short[/*12*/][] hIndices_ = new short[12][7];
	private static final byte[/*13*/][] tglinks_ = {{3, 14, 61},
			{4, 12, 62},
			{5, 13, 60},
			{36, 30, 57},
			{37, 31, 58},
			{38, 32, 59},
			{24, 64, 42},
			{25, 65, 43},
			{26, 63, 44},

			{48, 45, 17},
			{49, 46, 15},
			{50, 47, 16},

			{0, 1, 2},
	};

	private short[/*24*/][] eIndices_ = new short[24][5];
	private float[/*72*/][] gridColors_ = new float[72][3];
}
