/*
 * Builds and draws a shape made of frame segments and a cut, folded outline piece, on top of
 * C48Shape. init computes a flat template of points and mirrors, rotates and averages them. It
 * passes counts, index tables and points to the base class and fills bulletShape_. draw paints the
 * frame through drawFrame and then coloured items per block, taking styles from the masks that
 * setEdgeMasks/setMask accumulate until clearEdgeMasks. setVertices rotates a 14-point outline,
 * cuts its polygons where they cross an axis and folds them into eight 3D variants, which
 * drawBullet(int...) transforms and draws. Both draw paths depend on init and setVertices having
 * run first.
 */
package jzzz;

import jgeo.CIntersection;
import jgeo.CMatrix2D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector2D;
import jgeo.CVector3D;

class CSnakeCubeShape extends C48Shape implements CMathConstants {
	/**
	 * 28 = two on-axis points, 13 points copied from the template and their 13 mirror images
	 * across x = 0, all shifted down by A in init.
	 */
	private CVector2D bulletShape_[] = new CVector2D[28];
	/**
	 * Per-edge masks for 24 edges indexed face << 2 | edge; a non-zero edgeMasks0_ entry shortens
	 * the edge's len3_ range in drawFrame, while bits of edgeMasks1_ and edgeMasks2_ pick the
	 * style of each len4_ and len5_ item.
	 */
	private byte edgeMasks0_[] = new byte[24];
	private byte edgeMasks1_[] = new byte[24];
	private byte edgeMasks2_[] = new byte[24];
	/**
	 * One mask per block (6 faces times 8); bit j selects style 2 instead of 3 for the j-th range
	 * of the block's first 25 items.
	 */
	private int borderMasks_[] = new int[48];
	/**
	 * Start item of each frame section; with len3_ = 6, len4_ = 3 and len5_ = 6, init yields 26,
	 * 170, 242 and 386.
	 */
	private int offset3_;
	private int offset4_;
	private int offset5_;
	private int offset6_;
	private int len3_;
	private int len4_;
	private int len5_;
	private int len6_;
	/**
	 * Point count after setVertices: 28 fixed points, one per axis crossing and two per cut
	 * polygon.
	 */
	private int numPoints_;
	/**
	 * Interleaved x,y pairs for up to 83 points.
	 */
	private float vertices2D_[] = new float[166];
	/**
	 * Eight x,y,z copies of the 2D points, one per flip variant; 249 = 83 * 3.
	 */
	private float vertices3D_[][] = new float[8][249];
	/**
	 * Receives one variant after its orientation matrix is applied in drawBullet.
	 */
	private float vertices_[] = new float[249];
	/**
	 * Each row holds two endpoint point numbers and, in slot 2, the number of the point where that
	 * segment crosses the test axis, or -1.
	 */
	private short lines_[][] = new short[27][3];
	/**
	 * Layout is [table][polygon][piece][entry]: entry 0 names the piece's centre point, then
	 * vertices follow, ended by -1. Tables 0 and 1 hold uncut polygons in both windings, tables 2
	 * and 3 the cut pieces, all multiplied by 3 to address xyz floats.
	 */
	private short indices_[][][][] = new short[4][14][3][7]; // vertex indices
	private short indices1_[][][] = new short[14][3][7]; // vertex indices
	/**
	 * Rows 0–1 are drawn with ambient 0, rows 2–7 with the i1 colour and rows 8–13 with the i2
	 * colour; every row ends in -1.
	 */
	private static final int bullentIndices_[][] = { { 0, 12, 51, 57, 18, -1 }, { 3, 54, 15, 18, 57, -1 },
			{ 27, 6, 18, 15, -1 }, { 30, 6, 15, 21, -1 }, { 33, 6, 21, 9, -1 }, { 36, 6, 12, 18, -1 },
			{ 39, 6, 24, 12, -1 }, { 42, 6, 9, 24, -1 }, { 66, 45, 54, 57, -1 }, { 69, 45, 60, 54, -1 },
			{ 72, 45, 48, 60, -1 }, { 75, 45, 57, 51, -1 }, { 78, 45, 51, 63, -1 }, { 81, 45, 63, 48, -1 } };
	/**
	 * Handed unchanged to super.setNormals and super.setIndices.
	 */
	private static final int pieces_[] = { 393228, 393227, 393226, 393225, 393230, 393229, 393216, 393217, 393232,
			393231, 393218, 393219, 393234, 393233, 393221, 393222, 393236, 393235, 393223, 393224, 393239, 393216,
			393229, 262151, 393240, 393229, 262153, 262151, 393243, 393219, 393241, 393245, 393244, 393242, 393245,
			393241, 393246, 393242, 393241, 393233, 393247, 393221, 393233, 393241, 393249, 393224, 262152, 393248,
			393250, 262154, 393248, 262152, 393255, 393251, 393229, 393217, 393256, 393251, 262147, 393229, 393257,
			393251, 393225, 262147, 393258, 393252, 393218, 393245, 393259, 393252, 393245, 393227, 393260, 393252,
			393227, 393225, 393261, 393253, 393233, 393222, 393262, 393253, 393227, 393233, 393263, 393253, 393226,
			393227, 393264, 393254, 393223, 393248, 393265, 393254, 393248, 262148, 393266, 393254, 262148, 393226,
			393269, 262145, 393216, 262151, 393270, 393220, 393241, 393219, 393271, 393220, 393221, 393241, 393272,
			262146, 262152, 393224, 393273, 262147, 262153, 393229, 393274, 393227, 393245, 393242, 393275, 393227,
			393242, 393233, 393276, 262148, 393248, 262154, 393277, 393267, 393217, 393237, 393278, 393267, 393251,
			393217, 393279, 393267, 393225, 393251, 393280, 393267, 393237, 393218, 393281, 393267, 393218, 393252,
			393282, 393267, 393252, 393225, 393283, 393268, 393222, 393238, 393284, 393268, 393253, 393222, 393285,
			393268, 393226, 393253, 393286, 393268, 393238, 393223, 393287, 393268, 393223, 393254, 393288, 393268,
			393254, 393226 };
	/**
	 * Points 0–6 have x < 0 and points 7–13 mirror them with x > 0, so triangles 2–7 lie on the
	 * left half and 8–13 on the right.
	 */
	private static CVector2D bullet0_[] = { new CVector2D(-0.09875397025928914, 0.2886751345948129)
			.mul(1.7320508075688774), new CVector2D(-0.2691986169096037, 0.2886751345948129)
			.mul(1.7320508075688774), new CVector2D(-0.013531646934131857, 0.3944846298788166)
			.mul(1.7320508075688774), new CVector2D(-0.013531646934131857, 0.18286563931080924)
			.mul(1.7320508075688774), new CVector2D(-0.013531646934131857, 0.2886751345948129)
			.mul(1.7320508075688774), new CVector2D(-0.1509404281375636, 0.21263364517445163)
			.mul(1.7320508075688774), new CVector2D(-0.1509404281375636, 0.36471662401517424)
			.mul(1.7320508075688774), new CVector2D(0.09875397025928914, 0.2886751345948129)
			.mul(1.7320508075688774), new CVector2D(0.2691986169096037, 0.2886751345948129)
			.mul(1.7320508075688774), new CVector2D(0.013531646934131857, 0.3944846298788166)
			.mul(1.7320508075688774), new CVector2D(0.013531646934131857, 0.18286563931080924)
			.mul(1.7320508075688774), new CVector2D(0.013531646934131857, 0.2886751345948129)
			.mul(1.7320508075688774), new CVector2D(0.1509404281375636, 0.21263364517445163)
			.mul(1.7320508075688774), new CVector2D(0.1509404281375636, 0.36471662401517424)
			.mul(1.7320508075688774) };
	/**
	 * Entry 0 is 14 + row, the slot of the row's centre point; rows 0–1 are quads and rows 2–13
	 * triangles over bullet0_ points.
	 */
	private static final short bulletIndices0_[][] = { { 14, 2, 9, 11, 4, -1 }, { 15, 10, 3, 4, 11, -1 },
			{ 16, 0, 4, 3, -1 }, { 17, 0, 3, 5, -1 }, { 18, 0, 5, 1, -1 }, { 19, 0, 2, 4, -1 }, { 20, 0, 6, 2, -1 },
			{ 21, 0, 1, 6, -1 }, { 22, 7, 10, 11, -1 }, { 23, 7, 12, 10, -1 }, { 24, 7, 8, 12, -1 },
			{ 25, 7, 11, 9, -1 }, { 26, 7, 9, 13, -1 }, { 27, 7, 13, 8, -1 } };
	/**
	 * 83 = 28 fixed points + up to 27 segment crossings + up to 2 centre points for each of 14
	 * polygons, matching the sizes of vertices2D_ and vertices3D_.
	 */
	private static final int maxPoints_ = 83;
	/**
	 * Rows 0–2 join mirror pairs across x = 0, rows 3–14 join points among 0–6 and rows 15–26
	 * points among 7–13; this grouping decides which axis setVertices2D tests.
	 */
	private static final short lineIndices0_[][] = { { 2, 9 }, { 3, 10 }, { 4, 11 }, { 0, 1 }, { 0, 2 }, { 0, 3 },
			{ 0, 4 }, { 0, 5 }, { 0, 6 }, { 3, 5 }, { 5, 1 }, { 1, 6 }, { 6, 2 }, { 2, 4 }, { 4, 3 }, { 7, 8 },
			{ 7, 9 }, { 7, 10 }, { 7, 11 }, { 7, 12 }, { 7, 13 }, { 9, 13 }, { 13, 8 }, { 8, 12 }, { 12, 10 },
			{ 10, 11 }, { 11, 9 } };
	/**
	 * Indexed face << 3 | j with j in 0–7, as used by drawBullet through cnt | lr << 3.
	 */
	private CMatrix3F orientMatrices_[] = new CMatrix3F[48];

	CSnakeCubeShape() {
		// Masks start zeroed so drawFrame draws the plain frame before any setEdgeMasks call.
		clearEdgeMasks();

		for (int i = 0; i < orientMatrices_.length; i++) {
			orientMatrices_[i] = new CMatrix3F();
		}

		CMatrix3F rot1 = new CMatrix3F();

		// A quarter turn about Z between opposite translations along y, so the turn pivots on a
		// point of the y axis rather than the origin.
		rot1.add_(0.0, -1.0, 0.0);
		rot1.rotateZ_(-PI / 2.0);
		rot1.add_(0.0, +1.0, 0.0);

		float scale = 0.58023703f;

		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 4; j++) {
				// Slots 4–7 of each face's group of 8 receive rot1 times slot j; e.g. face 2 with
				// j = 1 fills slots 17 and 21.
				int index = j | i << 3;
				orientMatrices_[index].scale_(scale);
				orientMatrices_[index].mul_(getOrientMatrix(i, j));
				orientMatrices_[index].mul_(mv_);

				orientMatrices_[4 + index].copy_(rot1);
				orientMatrices_[4 + index].mul_(orientMatrices_[index]);
			}
		}

		// Slot 2 is the crossing-point number, reset to -1 here and again on every setVertices2D.
		for (int i = 0; i < 27; i++) {
			for (int j = 0; j < 2; j++) {
				lines_[i][j] = lineIndices0_[i][j];
			}
			lines_[i][2] = -1;
		}

		// -1 marks both an unused piece (at entry 0) and the end of a vertex list.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 14; j++) {
				for (int k = 0; k < 3; k++) {
					for (int l = 0; l < 7; l++) {
						indices_[i][j][k][l] = -1;
					}
				}
			}
		}

		for (int i = 0; i < 14; i++) {
			// Rows 0–1 carry four vertices plus the centre entry, the rest three plus the centre.
			// Table 1 keeps entry 0 and reverses the vertices, e.g. len 4 maps j = 1, 2, 3 to 3,
			// 2, 1, giving the opposite winding.
			int len = i < 2 ? 5 : 4;

			for (int j = 0; j < len; j++) {
				int index = 0;

				if (j != 0) {
					index = len - j;
				}

				indices_[1][i][0][index] = indices_[0][i][0][j] = (short) (bulletIndices0_[i][j] * 3);
			}
		}
	}

	void init() {
		double L = 0.5773502691896258; // 1 / sqrt(3)
		double D = L * 0.75 / 32.;
		double t = L * 0.5857864376269049 / 2.; // 2 - sqrt(2)
		double u = L * 1.4142135623730951 / 2.; // sqrt(2)
		double v = (t - D) / 1.4142135623730951;
		double w = (t + D) / 1.4142135623730951;
		// p and x0 are the remaining leg of a right triangle whose hypotenuse is t - D or u - D
		// and whose other leg is D.
		double p = (t - D) * (t - D) - D * D;
		p = Math.sqrt(p);
		double x0 = (u - D) * (u - D) - D * D;
		x0 = Math.sqrt(x0);
		double A = L / 2.0, B = L;
		CVector2D line0[] = { new CVector2D(-A, 0.0), new CVector2D(A, 0.0) };
		CVector2D line1[] = { new CVector2D(-B, 0.0), new CVector2D(0.0, B) };
		double y0 = CIntersection.getIntersection(line0[0], line0[1], u - D).y_;
		double y1 = CIntersection.getIntersection(line1[0], line1[1], u + D).y_;
		double y2 = A + (y1 - A) / 3.0;

		int c1 = 6, c2 = 11, c3 = 6, c4 = 73, ad = 3;
		// With ad = 3 this gives n1 = 9, n2 = 20, n3 = 26 and n = 26 + 73 + 45 = 144 points.
		int n1 = ad + c1, n2 = n1 + c2, n3 = n2 + c3;
		int c5 = 45;
		int n = n3 + c4 + c5;

		CVector2D p2_9 = new CVector2D(-A, A);
		CVector2D p2_10 = new CVector2D(0.0, B);
		CVector2D p2_11 = new CVector2D(-B + p, B - D);
		CVector2D p2_12 = new CVector2D(-x0, B - D);
		CVector2D p2_13 = new CVector2D(-D, B - p);
		CVector2D p2_14 = new CVector2D(-D, x0);
		CVector2D p2_15 = new CVector2D(-D, p);
		CVector2D p2_16 = new CVector2D(-A, B - y0);
		CVector2D p2_17 = new CVector2D(-y0, A);
		CVector2D p2_18 = new CVector2D(-B + y1, y1);
		CVector2D cross = CIntersection.getIntersection(new CVector2D(0.0, B), new CVector2D(-B, B), u + D, t + D);
		// Sums divided by 3 are triangle centroids; most other points are mirror or quarter-turn
		// copies of earlier ones.
		CVector2D p2_19 = cross.add(p2_11).add(p2_12).mul(1.0 / 3.0);
		// (x, y) -> (-B + y, -x) is a quarter turn followed by a shift of -B in x; p2_38 applies
		// the same map to p2_35.
		CVector2D p2_20 = new CVector2D(-B + cross.y_, -cross.x_);
		CVector2D p2_21 = new CVector2D(-y1, y1);
		new CVector2D(-B + y1, B - y1);
		CVector2D p2_23 = new CVector2D(-B + v, B - v);
		CVector2D p2_24 = new CVector2D(-B + w, B - w);
		CVector2D p2_25 = new CVector2D(-v, v);
		CVector2D p2_26 = new CVector2D(-w, w);
		CVector2D p2_27 = new CVector2D(-A, B - D);
		CVector2D p2_28 = new CVector2D(-D, A);
		CVector2D p2_29 = p2_11.add(cross).add(p2_23).mul(1.0 / 3.0);
		CVector2D p2_30 = cross.add(p2_24).add(p2_23).mul(1.0 / 3.0);
		// mirrored at x = -B / 2
		CVector2D p2_31 = new CVector2D(-B - p2_23.x_, p2_23.y_);
		CVector2D p2_32 = new CVector2D(-B - p2_24.x_, p2_24.y_);
		CVector2D p2_33 = new CVector2D(-B - p2_29.x_, p2_29.y_);
		CVector2D p2_34 = new CVector2D(-B - p2_30.x_, p2_30.y_);
		CVector2D p2_35 = new CVector2D(-B - cross.x_, cross.y_);
		CVector2D p2_36 = p2_20.add(p2_32).add(p2_31).div(3.0);
		CVector2D p2_37 = p2_20.add(p2_13).add(p2_31).div(3.0);
		CVector2D p2_38 = new CVector2D(-B + p2_35.y_, -p2_35.x_);
		CVector2D p2_39 = p2_15.add(p2_25).add(p2_38).div(3.0);
		CVector2D p2_40 = p2_26.add(p2_38).add(p2_25).div(3.0);
		// Rotates p2_12 about p2_10 by half the angle between the directions from p2_10 to p2_12
		// and to p2_16.
		CVector2D p2_41 = p2_12.rotate(p2_10,
				CVector2D.CalculateInnerAngle(p2_12.sub(p2_10), p2_16.sub(p2_10)) / 2.0);
		CVector2D p2_42 = new CVector2D(-B - p2_41.x_, p2_41.y_);
		// p2_43 and p2_44 are quarter-turn copies about p2_9 = (-A, A).
		CVector2D p2_43 = p2_41.rotate(p2_9, -PI / 2.0);
		CVector2D p2_44 = p2_42.rotate(p2_9, -PI / 2.0);
		CVector2D p2_45 = p2_41.add(cross).add(p2_12).div(3.0);
		CVector2D p2_46 = p2_41.add(p2_21).add(cross).div(3.0);
		CVector2D p2_47 = p2_41.add(p2_16).add(p2_21).div(3.0);
		CVector2D p2_48 = new CVector2D(-B - p2_45.x_, p2_45.y_);
		CVector2D p2_49 = new CVector2D(-B - p2_46.x_, p2_46.y_);
		CVector2D p2_50 = new CVector2D(-B - p2_47.x_, p2_47.y_);
		CVector2D p2_51 = p2_43.add(p2_20).add(p2_14).div(3.0);
		CVector2D p2_52 = p2_43.add(p2_18).add(p2_20).div(3.0);
		CVector2D p2_53 = p2_43.add(p2_17).add(p2_18).div(3.0);
		// y -> B - y mirrors p2_51..p2_53 across y = B / 2.
		CVector2D p2_54 = new CVector2D(p2_51.x_, B - p2_51.y_);
		CVector2D p2_55 = new CVector2D(p2_52.x_, B - p2_52.y_);
		CVector2D p2_56 = new CVector2D(p2_53.x_, B - p2_53.y_);
		CVector2D p2_57 = p2_27.interpolate(p2_16, 1.0 / 3.0);
		CVector2D p2_58 = p2_28.interpolate(p2_17, 1.0 / 3.0);

		// division points along the top edge
		double e0 = -B + t / 2.0;
		double e1 = -B + t;
		double e4 = -t;
		double e5 = -t / 2.0;
		// e2 and e3 split the span from e1 to e4 into thirds; with e1 = 0 and e4 = 3 they would be
		// 1 and 2.
		double e2 = e1 + (e4 - e1) / 3.0;
		double e3 = e4 + (e1 - e4) / 3.0;

		// Every template point lies in the plane z = B; setv2 fills the start of v2.
		CVector3D v2[] = new CVector3D[n];

		CVector3D setv2[] = { new CVector3D(-B, +B, B), new CVector3D(0.0, +B, B), new CVector3D(0.0, 0.0, B),
				new CVector3D(e0, B, B), new CVector3D(e1, B, B), new CVector3D(e2, B, B), new CVector3D(e3, B, B),
				new CVector3D(e4, B, B), new CVector3D(e5, B, B), new CVector3D(-A, A, B),
				new CVector3D(-B + D, B - D, B), new CVector3D(-D, D, B), new CVector3D(-y1, y1, B),
				new CVector3D(-B + y1, B - y1, B), new CVector3D(-y2, y2, B), new CVector3D(-B + y2, B - y2, B),
				new CVector3D(-B + v, B - v, B), new CVector3D(-v, v, B), new CVector3D(-B + w, B - w, B),
				new CVector3D(-w, w, B),

				new CVector3D(0.0, -e0, B), new CVector3D(0.0, -e1, B), new CVector3D(0.0, -e2, B),
				new CVector3D(0.0, -e3, B), new CVector3D(0.0, -e4, B), new CVector3D(0.0, -e5, B),
				new CVector3D(-B + p, B - D, B), new CVector3D(-x0, B - D, B),
				new CVector3D(-B + x0, B - D, B), new CVector3D(-p, B - D, B), new CVector3D(-D, B - D, B),
				new CVector3D(-D, B - p, B), new CVector3D(-D, x0, B), new CVector3D(-D, B - x0, B),
				new CVector3D(-D, p, B), new CVector3D(-A, B - y0, B), new CVector3D(-y0, A, B),
				new CVector3D(-B + y1, y1, B), new CVector3D(-B + y2, y2, B), new CVector3D(cross, B),
				new CVector3D(p2_19.x_, p2_19.y_, B), new CVector3D(-B - cross.x_, cross.y_, B),
				new CVector3D(-B - p2_19.x_, p2_19.y_, B), new CVector3D(-B + cross.y_, -cross.x_, B),
				new CVector3D(-B + p2_19.y_, -p2_19.x_, B), new CVector3D(-B + cross.y_, B + cross.x_, B),
				new CVector3D(-B + p2_19.y_, B + p2_19.x_, B), new CVector3D(-A, B - D, B),
				new CVector3D(-D, A, B), new CVector3D(p2_29, B), new CVector3D(p2_30, B),
				new CVector3D(p2_31, B), new CVector3D(p2_32, B), new CVector3D(p2_33, B),
				new CVector3D(p2_34, B), new CVector3D(p2_35, B), new CVector3D(p2_36, B),
				new CVector3D(p2_37, B), new CVector3D(p2_38, B), new CVector3D(p2_39, B),
				new CVector3D(p2_40, B), new CVector3D(p2_41, B), new CVector3D(p2_42, B),
				new CVector3D(p2_43, B), new CVector3D(p2_44, B), new CVector3D(p2_45, B),
				new CVector3D(p2_46, B), new CVector3D(p2_47, B), new CVector3D(p2_48, B),
				new CVector3D(p2_49, B), new CVector3D(p2_50, B), new CVector3D(p2_51, B),
				new CVector3D(p2_52, B), new CVector3D(p2_53, B), new CVector3D(p2_54, B),
				new CVector3D(p2_55, B), new CVector3D(p2_56, B), new CVector3D(p2_57, B),
				new CVector3D(p2_58, B) };

		for (int i = 0; i < setv2.length; i++) {
			v2[i] = setv2[i];
		}

		// Each table begins with its group count: p4 and p6 hold 6 groups of 3 entries and p5
		// holds 3, and len3_..len5_ take those counts.
		int p1[] = { 1, 262146 };
		int p2[] = { 1, 262145 };
		int p3[] = { 2, 399108, 398852 };
		int p4[] = { 6, 768, 1536, 1025, 769, 1537, 1536, 770, 1557, 1537, 771, 1538, 1557, 772, 1539, 1538, 773, 1540,
				1539 };
		int p5[] = { 3, 1024, 1545, 1546, 1029, 1027, 1545, 1030, 1546, 1028 };
		int p6[] = { 6, 1280, 1541, 1540, 1281, 1542, 1541, 1282, 1558, 1542, 1283, 1543, 1558, 1284, 1544, 1543, 1285,
				1026, 1544 };

		len3_ = p4[0];
		len4_ = p5[0];
		len5_ = p6[0];
		len6_ = c5;
		offset3_ = 26;
		// Each section holds 24 groups of its length, so offset4_ = 26 + 6 * 24 = 170.
		offset4_ = offset3_ + len3_ * (12 + 4 + 8);
		offset5_ = offset4_ + len4_ * (12 + 4 + 8);
		offset6_ = offset5_ + len5_ * (12 + 4 + 8);

		// The shift puts 45 into bits 40 and up of the value given to setNumPieces.
		long temp = c5;
		setNumPieces(temp << 40);
		super.setNormals(1, 2, ad, n1, n2, n3, pieces_, v2);
		// The packed argument is 1 | 2 << 8 | 1 << 16 = 66049, and the next argument is 6 + 3 + 6
		// = 15.
		super.init(7, c1, c2, c3, c4, p2[0] | p3[0] << 8 | p1[0] << 16, p4[0] + p5[0] + p6[0], v2);
		super.setIndices(p1, p2, p3, p4, p5, p6, pieces_, false);

		{
			// Offsets from n3 into v2 of the 13 points copied into bulletShape_.
			int indices[] = new int[13];

			indices[0] = 52;
			indices[1] = 10;
			indices[2] = 6;
			indices[3] = 7;
			indices[4] = 22;
			indices[5] = 38;
			indices[6] = 37;
			indices[7] = 70;
			indices[8] = 71;
			indices[9] = 72;
			indices[10] = 67;
			indices[11] = 68;
			indices[12] = 69;

			bulletShape_[0] = new CVector2D(0.0, -e2);
			bulletShape_[1] = new CVector2D(0.0, -e3);

			for (int i = 0; i < indices.length; i++) {
				// Entries 2–14 are the copies and entries 15–27 their x-negated mirrors.
				bulletShape_[2 + i] = new CVector2D(v2[n3 + indices[i]]);
				bulletShape_[2 + indices.length + i] = bulletShape_[2 + i].negateX();
			}

			for (int i = 0; i < bulletShape_.length; i++) {
				bulletShape_[i].y_ -= A;
			}
		}
	}

	void draw(long masks[], short indices[], int dmask) {
		drawFrame();

		// Per-block items start at offset6_ and each block owns len6_ = 45 of them; here items
		// 33–38 and 39–44 are drawn.
		int N = offset6_;

		for (int i = 0; i < 6; i++) {
			// A set dmask bit skips the face's 8 blocks but still advances N, so later faces keep
			// their offsets.
			if ((dmask & (1 << i)) != 0) {
				N += len6_ * 8;
			} else {
				// Per face, indices[i] gives 16 flag bits and masks[i] 16 nibbles, two of each per
				// block. A set flag draws style 3, otherwise 4 plus the nibble; e.g. masks[i] =
				// 0x21 with no flags gives styles 5 and 6 for block 0. A null indices clears every
				// flag.
				int bits = indices == null ? 0 : indices[i] & 0xffff;
				long long_mask = masks[i];

				for (int j = 0; j < 8; j++) {
					draw((bits & 1) == 0 ? (4 + (int) (long_mask & 0xf)) : 3, N
							+ 16 + 17, N + 16 + 22);
					long_mask >>= 4;
					bits >>= 1;
					draw((bits & 1) == 0 ? (4 + (int) (long_mask & 0xf)) : 3, N
							+ 16 + 23, N + 16 + 28);
					long_mask >>= 4;
					bits >>= 1;
					N += len6_;
				}
			}
		}
	}

	void setEdgeMasks(int index, long mask0, long mask1, short indices[]) {
		// indices[0] is the group length, so the group starts at 1 + index * len; e.g. len 3,
		// index 1 reads entries 4–6. Bit i of mask0 and mask1 become bits 1 and 0 of the m passed
		// for the i-th entry.
		int len = indices[0];
		int k = 1 + index * len;

		for (int i = 0; i < len; i++) {
			setMask(indices[k + i], (int) ((mask1 & 1) | (mask0 & 1) << 1));
			mask0 >>= 1;
			mask1 >>= 1;
		}
	}

	void rotateBullet2D(double angle, float v5[]) {
		// Writes the 28 bulletShape_ points rotated by angle into v5 as x,y pairs, so v5 needs at
		// least 56 floats.
		CMatrix2D mv = new CMatrix2D();

		mv.setIdentity();
		mv.rotate(angle);

		int nv = 0;

		for (int i = 0; i < bulletShape_.length; i++) {
			CVector2D result = bulletShape_[i].mul(mv);
			v5[nv++] = (float) (result.x_);
			v5[nv++] = (float) (result.y_);
		}
	}

	void drawBullet(float v5[], int i1, int i2) {
		CGL.setAmbient_(0);

		for (int j = 0; j <= 1; j++) {
			CGL.drawPolygonWithNorm_(v5, bullentIndices_[j], 0);
		}

		// A colour of -1 leaves that half of the outline undrawn.
		if (i1 != -1) {
			CGL.setAmbient_(4 + i1);

			for (int j = 2; j <= 7; j++) {
				CGL.drawPolygonWithNorm_(v5, bullentIndices_[j], 0);
			}
		}

		if (i2 != -1) {
			CGL.setAmbient_(4 + i2);

			// second half
			for (int j = 8; j <= 13; j++) {
				CGL.drawPolygonWithNorm_(v5, bullentIndices_[j], 0);
			}
		}
	}

	void clearEdgeMasks() {
		for (int i = 0; i < borderMasks_.length; i++) {
			borderMasks_[i] = 0;
		}

		for (int i = 0; i < edgeMasks0_.length; i++) {
			edgeMasks2_[i] = edgeMasks1_[i] = edgeMasks0_[i] = 0;
		}
	}

	private void setMask(int a, int m) {
		// a names face k = a >> 3 and edge a & 3, and bit 2 chooses between two edge kinds. For
		// each of the two blocks touched, a set m bit ORs 0x919 into its border mask, and a clear
		// one ORs 0x1098 and also flags bit 2 in edgeMasks1_.
		int k = a >> 3; // z-direction

		if ((a & 4) == 0) {
			// Example a = 1: k = 0, q0b = 2, q1b = 3, ofs0 = 1 and ofs1 = 2, so edgeMasks2_[1]
			// gets bits 1 and 4 and edgeMasks1_[2] bit 0.
			int q0a = (a & 3) << 1;
			int q0b = k << 3 | q0a;
			int q1a = q0a + 1;
			int q1b = k << 3 | q1a;
			int q2a = 0, q2b = 1;
			int ofs0 = k << 2 | (a & 3);
			int ofs1 = k << 2 | ((a + 1) & 3);
			int ofs00 = k << 3 | q0a;

			edgeMasks2_[ofs0] |= (1 << 1) | (1 << 4);
			edgeMasks1_[ofs1] |= (1 << 0);

			if ((m & 0x2) != 0) {
				borderMasks_[q0b] |= 0x919;
			} else {
				q2a |= 1 << 2;
				borderMasks_[q0b] |= 0x1098;
			}

			if ((m & 0x1) != 0) {
				borderMasks_[q1b] |= 0x919;
			} else {
				borderMasks_[q1b] |= 0x1098;
				q2b |= 1 << 2;
			}

			// ofs00 >> 1 equals ofs0, so q2a lands on this edge and q2b, which always carries bit
			// 0, on the next edge of the same face.
			edgeMasks1_[ofs00 >> 1] |= q2a;
			edgeMasks1_[ofs1] |= q2b;
		} else {
			int FFb0[] = { 0, 1, 2, 3, 13, 12, 5, 4, 4, 5, 6, 7, 21, 20, 9, 8, 8, 9, 10, 11, 17, 16, 1, 0, 23, 22, 7,
					6, 12, 13, 14, 15, 15, 14, 3, 2, 16, 17, 19, 20, 20, 19, 11, 10, 20, 21, 22, 23 };

			edgeMasks0_[k << 2 | FFb0[a & 3]] |= (1 << 1) | (1 << 4);

			// GetFFLink names the neighbouring face; the m bit 1 update goes to a block of that
			// face chosen by ofs0/ofs1, and the m bit 0 update to face k's block (a & 3) * 2.
			int link = GetFFLink(k, a & 3);
			int a1 = 6, a2 = 6;
			int q3a = 0, q3b = 1;

			// a1 and a2 start with bits 1 and 2; a set m bit adds 0x421, a clear one adds 0x240
			// and bit 1 to the matching q3 value.
			if ((m & 0x2) != 0) {
				a1 |= 0x421;
			} else {
				a1 |= 0x240;
				q3a |= 2;
			}

			if ((m & 0x1) != 0) {
				a2 |= 0x421;
			} else {
				a2 |= 0x240;
				q3b |= 2;
			}

			int ofs0[] = { 0, 4, 6, 2 };
			int ofs1[] = { 7, 3, 5, 1 };
			int q2a = link << 3 | ofs0[a & 3];
			int q1a = k << 3 | ((a & 3) << 1);
			int q2b = link << 3 | ofs1[a & 3];

			borderMasks_[q2b] |= a1;
			borderMasks_[q1a] |= a2;
			edgeMasks1_[q2a >> 1] |= q3a;
			edgeMasks1_[q1a >> 1] |= q3b;
		}
	}

	private void drawFrame() {
		// Items 0–25 are always drawn in style 0.
		super.draw(0, 0, 25);

		int N = offset3_;

		for (int i = 0; i < 24; i++) {
			// An edge with any edgeMasks0_ bit draws only its items 1 and 4 in style 2; otherwise
			// it draws all len3_ items in style 0.
			if (edgeMasks0_[i] == 0) {
				super.draw(0, N, N + len3_ - 1);
			} else {
				super.draw(2, N + 1, N + 1);
				super.draw(2, N + 4, N + 4);
			}

			N += len3_;
		}

		N = offset5_;

		for (int i = 0; i < 24; i++) {
			for (int j = 0; j < len5_; j++) {
				// Bit j of the edge's mask picks style 2 for item j, otherwise 0 here and 3 in the
				// len4_ loop below.
				super.draw((edgeMasks2_[i] & (1 << j)) != 0 ? 2 : 0, N + j, N + j);
			}

			N += len5_;
		}

		N = offset4_;

		for (int i = 0; i < 24; i++) {
			for (int j = 0; j < len4_; j++) {
				super.draw((edgeMasks1_[i] & (1 << j)) != 0 ? 2 : 3, N + j, N + j);
			}

			N += len4_;
		}

		N = offset6_;

		for (int i = 0; i < 48; i++) {
			// q maps bit j to an inclusive item range within the block's first 25 items: bits 0–4
			// cover one item each, bits 5–8 pairs and bits 9–12 triples, e.g. bit 9 covers items
			// 13–15.
			int q[][] = { { 0, 0 }, { 1, 1 }, { 2, 2 }, { 3, 3 }, { 4, 4 }, { 5, 6 }, { 7, 8 }, { 9, 10 }, { 11, 12 },
					{ 13, 15 }, { 16, 18 }, { 19, 21 }, { 22, 24 } };

			for (int j = 0; j <= 12; j++) {
				super.draw((borderMasks_[i] & (1 << j)) != 0 ? 2 : 3, N + q[j][0], N + q[j][1]);
			}

			N += len6_;
		}

		N = offset6_;

		for (int i = 0; i < 48; i++) {
			// Items 25–32 of every block are always drawn in style 3.
			super.draw(3, N + 16 + 9, N + 16 + 17 - 1);
			N += len6_;
		}
	}

	void setVertices(double angle) {
		// Order matters: setIndices reads crossings that setVertices2D left in lines_, and
		// setNormIndices needs the cut pieces. setNormals and setVertices3D need the final point
		// count. The multiply by 3 comes last because setNormals indexes vertices2D_ by plain
		// point number.
		numPoints_ = setVertices2D(angle);

		setIndices(angle);

		numPoints_ = setNormIndices(numPoints_);

		setNormals();
		setVertices3D();

		// Each table-2 piece is scaled in place and copied into table 3 with entry 0 kept and its
		// vertices reversed; an empty piece has len 0 and gets only -1, which drawBullet skips.
		for (int i = 0; i < indices_[2].length; i++) {
			for (int j = 0; j < indices_[2][i].length; j++) {
				short src[] = indices_[2][i][j];
				short dst[] = indices_[3][i][j];
				int len = 0;

				while (src[len] != -1) {
					len++;
				}

				for (int k = 0; k < len; k++) {
					dst[k == 0 ? 0 : len - k] = src[k] *= 3;
				}

				dst[len] = -1;
			}
		}
	}

	private void setVertices3D() {
		for (int i = 0; i < 8; i++) {
			// Variants 0 and 2 need only the 28 uncut points because drawBullet pairs them with
			// tables 0 and 1. Bit 1 of the variant negates x, bit 0 maps y to 1 - y, and z starts
			// at 1.
			int c = i == 0 || i == 2 ? 28 : numPoints_;

			int x = (i & 3) == 2 || (i & 3) == 3 ? 1 : 0;
			int y = (i & 1) != 0 ? 1 : 0;

			for (int j = 0, ns = 0, nd = 0; j < c; j++, ns += 2, nd += 3) {
				vertices3D_[i][2 + nd] = 1.0f;
				vertices3D_[i][0 + nd] = x != 0 ? -vertices2D_[0 + ns] : vertices2D_[0 + ns]; // x
				vertices3D_[i][1 + nd] = y != 0 ? 1.0f - vertices2D_[1 + ns] : vertices2D_[1 + ns]; // y

				if (i < 4) {
					// A flipped y above 1 is folded into z, e.g. y = 1.2 becomes y = 1 with z =
					// 0.8.
					if (y != 0 && vertices3D_[i][1 + nd] > 1.0f) {
						vertices3D_[i][2 + nd] -= vertices3D_[i][1 + nd] - 1.0f;
						vertices3D_[i][1 + nd] = 1.0f;
					}
				} else {
					// Variants 4–7 fold negative coordinates into z instead: (-0.2, 0.3) becomes
					// (0, 0.3, 0.8) and (-0.2, -0.1) becomes (0.1, 0, 0.8).
					if (vertices3D_[i][0 + nd] < 0.0f) {
						vertices3D_[i][2 + nd] += vertices3D_[i][0 + nd];

						if (vertices3D_[i][1 + nd] < 0.0f) {
							vertices3D_[i][0 + nd] = -vertices3D_[i][1 + nd];
							vertices3D_[i][1 + nd] = 0.0f;
						} else {
							vertices3D_[i][0 + nd] = 0.0f;
						}
					} else {
						if (vertices3D_[i][1 + nd] < 0.0f) {
							vertices3D_[i][2 + nd] += vertices3D_[i][1 + nd];
							vertices3D_[i][1 + nd] = 0.0f;
						}
					}
				}
			}
		}
	}

	private int setVertices2D(double angle) {
		// Points 0–13 are the rotated bullet0_ and 14–27 come from each polygon's summed vertices.
		// One point is then appended per segment crossing the test axis, and the new count is
		// returned.
		int n = 28;

		for (int i = 0; i < lines_.length; i++) {
			lines_[i][2] = -1;
		}

		CMatrix2D mv = new CMatrix2D();

		mv.rotate(angle);

		int nv = 0;

		for (int i = 0; i < bullet0_.length; i++, nv += 2) {
			CVector2D result = bullet0_[i].mul(mv);
			vertices2D_[nv + 0] = (float) (result.x_);
			vertices2D_[nv + 1] = (float) (result.y_);
		}

		for (int i = 0; i < bulletIndices0_.length; i++, nv += 2) {
			float x = 0.0f, y = 0.0f;
			int k = 1;

			while (bulletIndices0_[i][k] != -1) {
				int i2 = bulletIndices0_[i][k] << 1;
				x += vertices2D_[i2 + 0];
				y += vertices2D_[i2 + 1];
				k++;
			}

			vertices2D_[nv + 0] = x / k;
			vertices2D_[nv + 1] = y / k;
		}

		for (int i = 0; i < lines_.length; i++) {
			int i0 = lines_[i][0] << 1;
			int i1 = lines_[i][1] << 1;
			boolean b = i <= 2 ? angle < PI / 4.0 : i >= 15;
			int k = b ? 0 : 1;
			float v0 = vertices2D_[i0 + k];
			float v1 = vertices2D_[i1 + k];

			// Signs must be strictly opposite; an endpoint lying exactly on the axis yields no
			// crossing.
			if ((v0 > 0.0f && v1 < 0.0f) || (v1 > 0.0f && v0 < 0.0f)) {
				float q;
				float v0_ = vertices2D_[i0 + 1 - k];
				float v1_ = vertices2D_[i1 + 1 - k];

				// point where the line crosses the axis
				(vertices2D_)[nv + 1 - k] = v0_ == v1_ ? v0_ : (-(v0 - ((q = (v1 - v0) / (v1_ - v0_)) * v0_)) / q);
				(vertices2D_)[nv + k] = 0.0f;
				// The number is stored for getMidIndex; the first crossing found gets 28.
				lines_[i][2] = (short) n++;
				nv += 2;
			}
		}

		return n;
	}

	private void setIndices(double angle) {
		// Pieces go to slot k when the tested coordinate is positive and k + 1 when negative, with
		// k = 0 when testing x and 1 when testing y; an uncut quad always goes to slot 1.
		for (int i = 0; i < indices_[2].length; i++) {
			for (int j = 0; j < indices_[2][i].length; j++) {
				for (int k = 0; k < indices_[2][i][j].length; k++) {
					indices_[2][i][j][k] = -1;
					indices_[3][i][j][k] = -1;
				}
			}
		}

		for (int i = 0; i < indices_[2].length; i++) { // 0..13
			boolean b = i <= 1 ? angle < PI / 4.0 : i >= 8;
			int k = b ? 0 : 1;
			short a[] = bulletIndices0_[i];
			int idx = 0, mask = 0;

			// bit set for each edge crossed by the axis
			for (idx = 0; a[idx + 1] != -1; idx++) {
				int mid = getMidIndex(a[idx + 1], a[idx + 2] == -1 ? a[1] : a[idx + 2]);

				if (mid != -1) {
					mask |= (1 << idx);
				}
			}

			if (mask == 0) {
				int d = 1;

				if (i >= 2) {
					d = (vertices2D_[(a[1] << 1) + k] > 0.0f ? 0 : 1) + k;
				}

				for (int j = 1; j <= idx; j++) {
					indices_[2][i][d][j] = a[j];
				}
			} else if (idx == 4) {
				// Bits on two adjacent edges cut off one corner: its triangle goes to the corner's
				// side and the remaining pentagon to the other; e.g. mask 3 (edges 0 and 1) gives
				// c = 1.
				if (mask != 5 && mask != 10) {
					int c = 0;

					// Finds the corner c whose two edges are split; c stays 3 if no match is
					// found below 3, which covers mask 12.
					while (c < 3) {
						if ((1 << c | 1 << ((c + 3) & 3)) == mask) {
							break;
						}
						c++;
					}

					int x0 = (c + 1) & 3;
					int x1 = (c + 2) & 3;
					int x2 = (c + 3) & 3;
					int n1 = vertices2D_[(a[1 + c] << 1) + k] < 0.0f ? 1 : 0;

					indices_[2][i][k + n1][1] = a[1 + c];
					indices_[2][i][k + n1][2] = indices_[2][i][k + 1 - n1][2] = (short) getMidIndex(a[1 + c],
							a[1 + x0]);
					indices_[2][i][k + n1][3] = indices_[2][i][k + 1 - n1][1] = (short) getMidIndex(a[1 + x2],
							a[1 + c]);
					indices_[2][i][k + 1 - n1][3] = a[1 + x0];
					indices_[2][i][k + 1 - n1][4] = a[1 + x1];
					indices_[2][i][k + 1 - n1][5] = a[1 + x2];
				} else {
					// opposite sides
					int c = mask == 5 ? 3 : 0;

					// Mask 5 (edges 0 and 2) starts at c = 3 and mask 10 at c = 0; a negative
					// corner flips c by 2, so piece k holds the positive half and c ^= 2 then
					// yields the other.
					if (vertices2D_[(a[1 + c] << 1) + k] < 0.0f) {
						c ^= 2;
					}

					for (int q = 0; q < 2; q++, c ^= 2) {
						int x0 = (c + 1) & 3;
						int x1 = (c + 2) & 3;
						int x2 = (c + 3) & 3;
						indices_[2][i][k + q][1] = a[1 + c];
						indices_[2][i][k + q][2] = a[1 + x0];
						indices_[2][i][k + q][3] = (short) getMidIndex(a[1 + x0], a[1 + x1]);
						indices_[2][i][k + q][4] = (short) getMidIndex(a[1 + x2], a[1 + c]);
					}
				}
			} else {
				// The corner between the two cut edges is vertex 0 for mask 5, 1 for mask 3 and 2
				// otherwise; the corner triangle takes its own side's slot and the remaining quad
				// the other.
				int c = mask == 5 ? 0 : mask == 3 ? 1 : 2;
				int minus = vertices2D_[(a[1 + c] << 1) + k] < 0.0f ? 1 : 0;
				int x0 = (c + 1) % 3, x1 = (c + 2) % 3;

				indices_[2][i][k + minus][1] = a[1 + c];
				indices_[2][i][k + 1 - minus][2] = indices_[2][i][k + minus][2] = (short) getMidIndex(a[1 + c],
						a[1 + x0]);
				indices_[2][i][k + 1 - minus][1] = indices_[2][i][k + minus][3] = (short) getMidIndex(a[1 + x1],
						a[1 + c]);
				indices_[2][i][k + 1 - minus][3] = a[1 + x0];
				indices_[2][i][k + 1 - minus][4] = a[1 + x1];
			}
		}
	}

	private int setNormIndices(int n) {
		// An uncut polygon reuses its precomputed centre 14 + row through findPiece; a cut
		// polygon's two pieces, always in adjacent slots k and k + 1, get new numbers n and n + 1.
		// The returned count includes them.
		int first;

		for (int i2 = 0; i2 < indices_[2].length; i2++) { // 0..13
			int nb = 0;
			int k = -1;

			for (int i5 = 0; i5 < 3; i5++) {
				if (indices_[2][i2][i5][1] != -1) {
					nb++;

					if (k == -1) {
						k = i5;
					}
				}
			}

			if (nb == 1) {
				first = 14 + findPiece(indices_[2][i2][k]);
				indices_[2][i2][k][0] = (short) first;
			} else {
				if (k != -1) {
					indices_[2][i2][k][0] = (short) n++;
					indices_[2][i2][k + 1][0] = (short) n++;
				}
			}
		}

		return n;
	}

	private void setNormals() {
		// Entry 0 of every used piece is set to the mean of its vertices; k - 1 is the vertex
		// count, e.g. 3 for a triangle.
		for (int i = 0; i < indices_[2].length; i++) {
			for (int j = 0; j < indices_[2][i].length; j++) {
				if (indices_[2][i][j][0] == -1) {
					continue;
				}

				int k = 1;
				float x0 = 0.0f, x1 = 0.0f;

				while (indices_[2][i][j][k] != -1) {
					int i2 = indices_[2][i][j][k] << 1;

					x0 += vertices2D_[i2 + 0];
					x1 += vertices2D_[i2 + 1];
					k++;
				}

				int i0 = indices_[2][i][j][0] << 1;
				vertices2D_[i0 + 0] = x0 / (k - 1);
				vertices2D_[i0 + 1] = x1 / (k - 1);
			}
		}

		return;
	}

	private int findPiece(short indices[]) {
		// Returns the first row among 0–12 whose vertices from entry 1 equal indices up to -1, or
		// 13 when none matches.
		int i;

		for (i = 0; i < 13; i++) {
			int i2;

			for (i2 = 1; indices[i2] != -1 && bulletIndices0_[i][i2] != -1 && indices[i2] == bulletIndices0_[i][i2]; i2++) {
			}

			if (bulletIndices0_[i][i2] == -1 && indices[i2] == -1) {
				break;
			}
		}

		return i;
	}

	private int getMidIndex(int i1, int i2) {
		// Segments match in either direction; -1 results both when no line joins the points and
		// when that line has no crossing.
		for (int i = 0; i < lines_.length; i++) {
			if ((lines_[i][0] == i1 && lines_[i][1] == i2) || (lines_[i][1] == i1 && lines_[i][0] == i2)) {
				return lines_[i][2];
			}
		}

		return -1;
	}

	void drawBullet(int lr, int cnt, int typ, int a, int b) {
		// cnt & 4 | typ picks one of the 8 variants and cnt | lr << 3 one of 48 matrices.
		CMatrix3_.apply_(orientMatrices_[cnt | lr << 3].m_, vertices3D_[cnt & 4 | typ], vertices_, numPoints_ * 3);

		int vtp;

		// Variant 0 uses table 0, variant 2 (x negated) uses table 1 with its reversed winding;
		// others use table 2 when typ is 0 or 3 (no flip or both) and table 3 when one flip
		// applies.
		switch (cnt & 4 | typ) {
		case 0:
			vtp = 0;
			break;
		case 2:
			vtp = 1;
			break;
		default:
			vtp = typ == 0 || typ == 3 ? 2 : 3;
			break;
		}

		CGL.setAmbient_(0);

		int b0 = 4 + a;
		int b1 = 4 + b;

		// Negating x swaps the left and right halves of the outline, so the colours swap to stay
		// with the same half.
		if (typ == 2 || typ == 3) {
			int tmp = b0;
			b0 = b1;
			b1 = tmp;
		}

		for (int j = 0; j < 14; j++) { // 0..13
			CGL.setAmbient_(j < 2 ? 0 : j < 8 ? b0 : b1);

			for (int k = 0; k < 3; k++) {
				short[] c = indices_[vtp][j][k];

				if (c[0] != -1) {
					CGL.drawPolygonWithNorm_(vertices_, c, 0);
				}
			}
		}
	}
}
