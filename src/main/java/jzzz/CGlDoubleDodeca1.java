/*
 * Builds and draws the OpenGL frame, corner and edge geometry of a puzzle with 12 faces, 20
 * corners and 30 edges. Init turns 15 corner points from InitOC_ into a frame, then fills index
 * tables of frame vertices, one row per polygon, each row closed by -1. Frame rows come five per
 * face, so row 5*face+slot lines up with bit 5*face+slot of the per-face 60-bit masks built in the
 * constructor. drawFrame uses the face index to choose those masks, and thereby which rows
 * drawFrame_ handles. Corner and edge drawing read the other tables and take colours from colors_
 * at fixed offsets.
 */
package jzzz;

import jgeo.CVector3D;

//----------------------------------------------------------------------------
// CGlDoubleDodeca1
//----------------------------------------------------------------------------
class CGlDoubleDodeca1 extends CGlDoubleDodeca {
	private static final int
		edgeOffset_ = 720;
	/**
	 * One row per face: ten frame vertices alternating point 1 and point 2 across the five slots,
	 * then -1.
	 */
	private short frameIndicesF_[][] = new short[12][11];
	/**
	 * Row 5*face+slot, four vertices plus -1, built in setFrameIndices from the packed top/bot
	 * entries.
	 */
	private short frameIndicesIL_[][] = new short[60][5];
	private short frameIndicesMR_[][] = new short[60][5];
	private short frameIndicesML_[][] = new short[60][5];
	private short frameIndicesIR_[][] = new short[60][5];
	private short frameIndicesOL_[][] = new short[60][5];
	private short frameIndicesOR_[][] = new short[60][5];
	private short frameIndicesOE_[][] = new short[60][5];
	protected short vertexIndicesVO_[][] = new short[20][4];
	protected short vertexIndicesVI_[][] = new short[20][7];
	protected short edgeIndicesVO_[][] = new short[60][5];
	protected short edgeIndicesVI_[][] = new short[60][5];
	protected short faceIndicesVO_[][] = new short[60][6];
	protected short faceIndicesVI_[][] = new short[60][4];
	private short sideIndicesVO_[][] = new short[60][5];
	/**
	 * Slot 3, the side table, holds three rows per corner (20 corners, 60 rows), which
	 * drawOuterCorner reads directly.
	 */
	private short indicesVO_[][][] = {vertexIndicesVO_, edgeIndicesVO_, faceIndicesVO_, sideIndicesVO_};
	private short indicesVI_[][][] = {vertexIndicesVI_, edgeIndicesVI_, faceIndicesVI_};
	private short edgeIndicesEO_[][] = new short[30][5];
	private short faceIndicesEO_[][] = new short[60][5];
	private short sideIndicesEO_[][] = new short[60][5];
	/**
	 * setEdgeIndices gives slot 0 one row per edge and every later slot two rows per edge.
	 */
	private short indicesEO_[][][] = {edgeIndicesEO_, faceIndicesEO_, sideIndicesEO_};
	private short edgeIndicesEI_[][] = new short[30][5];
	private short faceIndicesEI_[][] = new short[60][4];
	private short indicesEI_[][][] = {edgeIndicesEI_, faceIndicesEI_};
	/**
	 * Bit 5*f+s stands for row 5*f+s of the 60-row frame tables. The 0 masks cover the face itself
	 * and two slots on each neighbour, the 1 masks one slot on each neighbour.
	 */
	private long frameMaskL0_[] = new long[12];
	private long frameMaskL1_[] = new long[12];
	private long frameMaskR0_[] = new long[12];
	private long frameMaskR1_[] = new long[12];
	private long frameMaskE0_[] = new long[12];
	private long frameMaskE1_[] = new long[12];

	public CGlDoubleDodeca1(IObj3D obj, CDoubleDodeca ddc) {
		super(obj, ddc, 15, 3);
		for (int i = 0; i < 12; ++i) {
			// Bits 5i to 5i+4 are the face's own five rows, e.g. i=2 gives 0x1F<<10 = 0x7C00.
			frameMaskL0_[i] = 0x1FL << 5 * i;
			frameMaskR0_[i] = 0x1FL << 5 * i;
			frameMaskL1_[i] = 0x00;
			frameMaskR1_[i] = 0x00;
			frameMaskE0_[i] = 0x1FL << 5 * i;
			frameMaskE1_[i] = 0x00;
			for (int j = 0; j < 5; ++j) {
				int a0 = ffLinks50_[i][j];
				// a0 is the j-th neighbour of face i, and d0 is GetFFIndex0(a0, i). Slots on a0
				// are picked relative to d0: d0=1 sets bits 5*a0+3 and 5*a0+4 in L0, 5*a0+0 in L1
				// and 5*a0+2 in R1.
				int d0 = CDodecaBase.GetFFIndex0(a0, i);
				frameMaskL0_[i] |= 1L << 5 * a0 + (d0 + 2) % 5;
				frameMaskL0_[i] |= 1L << 5 * a0 + (d0 + 3) % 5;
				frameMaskR0_[i] |= 1L << 5 * a0 + (d0 + 2) % 5;
				frameMaskR0_[i] |= 1L << 5 * a0 + (d0 + 3) % 5;
				// L1 and R1 take the slots just beside the two L0 slots, the same rows drawFrame's
				// highlight loop redraws at (k0+4)%5 and (k0+1)%5.
				frameMaskL1_[i] |= 1L << 5 * a0 + (d0 + 4) % 5;
				frameMaskR1_[i] |= 1L << 5 * a0 + (d0 + 1) % 5;
				// E0 repeats L0, and E1 repeats L1's slot, both applied to the OE edge rows.
				frameMaskE0_[i] |= 1L << 5 * a0 + (d0 + 2) % 5;
				frameMaskE0_[i] |= 1L << 5 * a0 + (d0 + 3) % 5;
				frameMaskE1_[i] |= 1L << 5 * a0 + (d0 + 4) % 5;
			}
		}
	}

	@Override
	public void Init() {
		super.Init();
		CVector3D oco[] = new CVector3D[15];
		InitOC_(oco);
		setFrame(oco, frame_, 0);
		setFrameIndices();
		{
			// Each list is a row template of frame point numbers for setCornerIndices, matched in
			// order to the tables of indicesVO_ (four) and indicesVI_ (three).
			final int outerCorners[][] = {{0, 16, 32}, {32, 16, 19, 36}, {0, 4, 6, 5, 3}, {5, 6, 8, 7}};
			final int innerCorners[][] = {{8, 7, 24, 23, 40, 39}, {40, 23, 17, 33}, {1, 7, 8}};
			setCornerIndices(outerCorners, indicesVO_);
			setCornerIndices(innerCorners, indicesVI_);
		}
		{
			// One template per table. Each must be shorter than its table's rows, since setIndexE_
			// writes -1 into the last slot; e.g. {2, 10, 9} fills three of the four slots of
			// faceIndicesEI_.
			final int outerEdges[][] = {{13, 14, 29, 30}, {11, 12, 14, 13}, {9, 10, 12, 11}};
			final int innerEdges[][] = {{9, 10, 25, 26}, {2, 10, 9}};
			setEdgeIndices(outerEdges, indicesEO_);
			setEdgeIndices(innerEdges, indicesEI_);
		}
	}

	/**
	 * ii runs 0 to 59 as 5*i+j, matching the mask bit order, while the face rows of frameIndicesF_
	 * are filled per i.
	 */
	private void setFrameIndices() {
		int top[] = {48, 80, 178, 210, 16, 34, 146, 112,  80, 112, 146, 178};
		int bot[] = {64, 227, 195,  96, 16, 128, 163,  35,  96, 195, 163, 128};
		for (int i = 0, ii = 0; i < 12; ++i) {
			for (int j = 0; j < 5; ++j) {
				frameIndicesF_[i][j * 2 + 0] = getFrameIndex(i, j, 1);
				// Point 1 at slot j alternates with point 2 at slot j+3, giving a ten-vertex
				// outline.
				frameIndicesF_[i][j * 2 + 1] = getFrameIndex(i, j + 3, 2);
			}
			frameIndicesF_[i][10] = -1;
			for (int j = 0; j < 5; ++j, ++ii) {
				for (int k = 0; k < 4; ++k) {
					// Adding j to the low nibble rotates the same four-vertex template around all
					// five slots of the face.
					int a0 = top[k + 4 * 0] >> 4;
					int b0 = ((top[k + 4 * 0] & 0xf) + j) % 5;
					frameIndicesOL_[ii][k] = getFrameIndex(i, b0, a0);
					int aN = bot[k + 4 * 0] >> 4;
					int bN = ((bot[k + 4 * 0] & 0xf) + j) % 5;
					frameIndicesOR_[ii][k] = getFrameIndex(i, bN, aN);
					int a1 = top[k + 4 * 1] >> 4;
					int b1 = ((top[k + 4 * 1] & 0xf) + j) % 5;
					frameIndicesIL_[ii][k] = getFrameIndex(i, b1, a1);
					int aT = bot[k + 4 * 1] >> 4;
					int bT = ((bot[k + 4 * 1] & 0xf) + j) % 5;
					frameIndicesIR_[ii][k] = getFrameIndex(i, bT, aT);
					int a2 = top[k + 4 * 2] >> 4;
					int b2 = ((top[k + 4 * 2] & 0xf) + j) % 5;
					frameIndicesML_[ii][k] = getFrameIndex(i, b2, a2);
					int aH = bot[k + 4 * 2] >> 4;
					int bH = ((bot[k + 4 * 2] & 0xf) + j) % 5;

					frameIndicesMR_[ii][k] = getFrameIndex(i, bH, aH);
				}
				// OE bridges face i and neighbour a0 = ffLinks50_[i][j+2], using points 3 and 13
				// on face i and points 14 and 4 on a0 at slots based on b0 = GetFFIndex0(a0, i).
				int a0 = ffLinks50_[i][j + 2];
				int b0 = CDodecaBase.GetFFIndex0(a0, i);
				frameIndicesOE_[ii][0] = getFrameIndex(i, j, 3);
				frameIndicesOE_[ii][1] = getFrameIndex(i, j + 2, 13);
				frameIndicesOE_[ii][2] = getFrameIndex(a0, b0, 14);
				frameIndicesOE_[ii][3] = getFrameIndex(a0, b0 + 2, 4);
				// -1 closes each four-vertex row.
				frameIndicesIL_[ii][4] = -1;
				frameIndicesIR_[ii][4] = -1;
				frameIndicesOL_[ii][4] = -1;
				frameIndicesOR_[ii][4] = -1;
				frameIndicesML_[ii][4] = -1;
				frameIndicesMR_[ii][4] = -1;
				frameIndicesOE_[ii][4] = -1;
			}
		}
	}

	/**
	 * Folds edge a and direction d into frame edge 2a+d, e.g. edge 7 with d=1 gives 15, and looks
	 * up each template point through getFrameIndexE. The final -1 overwrites jx's last slot, so ix
	 * must be shorter than jx.
	 */
	private void setIndexE_(int a, int d, int ix[], short jx[/*5*/]) {
		a = a * 2 + d;
		for (int i = 0; i < ix.length; ++i) {
			jx[i] = getFrameIndexE(a, ix[i]);
		}
		jx[jx.length - 1] = -1;
	}

	/**
	 * Table 0 gets one row per edge, always with d=0. Every other table gets two rows per edge at
	 * jj = 2j+d, the layout drawEdge_ reads as index*2+i.
	 */
	private void setEdgeIndices(int ix[][], short jx[][][]) {
		for (int j = 0; j < 30; ++j) {
			setIndexE_(j, 0, ix[0], jx[0][j]);
		}
		for (int j = 0, jj = 0; j < 30; ++j) {
			for (int d = 0; d < 2; ++d, ++jj) {
				for (int i = 1; i < jx.length; ++i) {
					setIndexE_(j, d, ix[i], jx[i][jj]);
				}
			}
		}
	}

	/**
	 * Points come from pentagon angles (alpha = 36 degrees) and the shared vertex, edge and face
	 * vectors. oc is filled in mirror pairs: (1,2) across y, and (3,4) through (13,14) across x.
	 */
	private void InitOC_(CVector3D oc[]) {
		final double alpha = Math.PI / 5;
		final double zy1 = Math.cos(alpha);
		final double yx1 = Math.tan(alpha);
		final double zy2 = Math.cos(alpha / 2);
		final double xy2 = Math.sin(alpha / 2);
		final double yx2 = Math.tan(alpha / 2);
		final double w = 0.01784110448865475;
		final double z = w / 2;
		// h = 5z = 2.5w, the drop applied to points 7 to 10.
		final double h = z * 5;
		final double z0 = 0.79465447229176 + z;
		final double yz2 = 0.5535743588970465;
		final double y = z * Math.tan(Math.PI / 2 - yz2);
		CVector3D p0 = new CVector3D(0, w / xy2, z0 - h);
		CVector3D p1 = new CVector3D(vVectors_[0]).add(0, -y / zy1, z);
		// The fraction tan18/tan36 is about 0.447 along the segment from the edge vector to the
		// vertex vector.
		CVector3D p2 = eVectors_[0].interpolate(vVectors_[3], yx2 / yx1);
		CVector3D p3 = p2.interpolate(fVectors_[0], 0.3);
		// p2 and p3 are shifted in place
		p2.add_(y * yx2, y, z);
		p3.add_(y * yx2, 0, z);
		// p4 to p7 derive from the shifted p2 and p3, so the shift comes first. u = w/cos18, about
		// 1.05w, moves them sideways, and p4 and p5 are then turned -144 degrees about z.
		final double u = w / zy2;
		CVector3D p4 = p2.add(-u, 0, 0).rotateZ(-4 * Math.PI / 5);
		CVector3D p5 = p3.add(-u, 0, 0).rotateZ(-4 * Math.PI / 5);
		CVector3D p6 = p2.add(u, 0, 0);
		CVector3D p7 = p3.add(u, 0, 0);
		//
		oc[0] = p1;
		oc[1] = p0;
		oc[2] = p0.negateY();
		oc[3] = p4;
		oc[4] = p4.negateX();
		oc[5] = p5;
		oc[6] = p5.negateX();
		oc[7] = p5.add(0, 0, -h);
		oc[8] = p5.negateX().add(0, 0, -h);
		oc[9] = p7.add(0, 0, -h);
		oc[10] = p7.add(0, 0, -h).negateX();
		oc[11] = p7;
		oc[12] = p7.negateX();
		oc[13] = p6;
		oc[14] = p6.negateX();
	}

	@Override
	protected void drawFrame(float vertex[], int type, int index, boolean g) {
		CGL.setColor_(3);
		int f = 0;
		switch (type) {
			// f is a 12-bit face mask for frameIndicesF_: all faces, all but face index, or
			// tmsF_[index].
			case 1:
				f = 0xFFF;
				break;
			case 2:
				f = ~(1 << index);
				break;
			case 4:
			default:
				if (index == -1) {
					f = 0;
				} else {
					f = tmsF_[index];
				}
				break;
		}
		CGL.setColor_(1);
		drawFrame_(vertex, frameIndicesF_, f);
		long ml, mr;
		// With g false, only the L1/R1 neighbour slots are used. With g true, type 3 uses the
		// union of the 0 and 1 masks; other types use every row outside L0/R0.
		if (!g) {
			ml = index == -1 ? 0 : frameMaskL1_[index];
			mr = index == -1 ? 0 : frameMaskR1_[index];
		} else if (type == 3) {
			ml = frameMaskL0_[index] | frameMaskL1_[index];
			mr = frameMaskR0_[index] | frameMaskR1_[index];
		} else {
			ml = ~frameMaskL0_[index];
			mr = ~frameMaskR0_[index];
		}
		if ((type & 2) != 0) {
			drawFrame_(vertex, frameIndicesIL_, ml);
			drawFrame_(vertex, frameIndicesIR_, mr);
		}
		if ((type & 1) != 0) {
			drawFrame_(vertex, frameIndicesOL_, ml);
			drawFrame_(vertex, frameIndicesOR_, mr);
			CGL.setColor_(3);
			drawFrame_(vertex, frameIndicesML_, ml);
			drawFrame_(vertex, frameIndicesMR_, mr);
			// edges
			long me = 0L;
			if (!g) {
				me = index == -1 ? 0 : frameMaskE1_[index];
			} else {
				me = frameMaskE0_[index];
				// For type 1, edge rows outside E0 are drawn, together with the E1 slots.
				if (type == 1) {
					me = ~me | frameMaskE1_[index];
				}
			}
			CGL.setColor_(0);
			drawFrame_(vertex, frameIndicesOE_, me);
		}
		// Draws, in colour 2, the five neighbours of face index and, on each, rows j2 =
		// 5*j0+(k0+4)%5 for OE and the left-hand rows and j1 = 5*j0+(k0+1)%5 for the right-hand
		// rows. For example, neighbour 3 with k0=2 uses rows 16 and 18.
		if (type == 3 && index != -1 && !g) {
			CGL.setColor_(2);
			for (int i0 = 0; i0 < 5; ++i0) {
				int j0 = ffLinks50_[index][i0];
				CGL.drawPolygon_(vertex, frameIndicesF_[j0]);
				int k0 = CDodecaBase.GetFFIndex0(j0, index);
				int j1 = j0 * 5 + (k0 + 1) % 5;
				int j2 = j0 * 5 + (k0 + 4) % 5;
				CGL.drawPolygon_(vertex, frameIndicesOE_[j2]);
				CGL.drawPolygon_(vertex, frameIndicesIL_[j2]);
				CGL.drawPolygon_(vertex, frameIndicesIR_[j1]);
				CGL.drawPolygon_(vertex, frameIndicesOL_[j2]);
				CGL.drawPolygon_(vertex, frameIndicesOR_[j1]);
				CGL.drawPolygon_(vertex, frameIndicesML_[j2]);
				CGL.drawPolygon_(vertex, frameIndicesMR_[j1]);
			}
		}
	}

	// outer corner
	@Override
	protected void drawOuterCorner(float vertex[], int index) {
		// After drawCorner_, the three side rows of this corner are drawn in colour 3 at 3*index
		// to 3*index+2.
		drawCorner_(vertex, index, indicesVO_, true, 0);
		CGL.setColor_(3);
		for (int i = 0; i < 3; ++i) {
			CGL.drawPolygon_(vertex, indicesVO_[3][index * 3 + i]);
		}
	}

	// inner corner
	@Override
	protected void drawInnerCorner(float vertex[], int index, boolean g) {
		drawCorner_(vertex, index, indicesVI_, g, 60);
	}

	// outer edge
	@Override
	protected void drawOuterEdge(float vertex[], int index) {
		// At offset 120, side i of outer edge e reads colors_[120+2e+i], e.g. edge 5, side 1 reads
		// 131; inner edges use 180.
		drawEdge_(vertex, index, indicesEO_, true, 120);
		CGL.setColor_(3);
		for (int i = 0; i < 2; ++i) {
			CGL.drawPolygon_(vertex, indicesEO_[2][index * 2 + i]);
		}
	}

	// inner edge
	@Override
	protected void drawInnerEdge(float vertex[], int index) {
		drawEdge_(vertex, index, indicesEI_, true, 180);
	}

	/**
	 * When g is set, draws the edge strip in colour 0. It then draws face rows 2*index and
	 * 2*index+1, each in colour 4 plus its colors_ entry at offset f.
	 */
	protected void drawEdge_(float vertex[], int index, short idx[][][], boolean g, int f) {
		if (g) {
			CGL.setColor_(0);
			CGL.drawPolygon_(vertex, idx[0][index]);
		}
		for (int i = 0; i < 2; ++i) {
			CGL.setColor_(4 + colors_[f + index * 2 + i]);
			CGL.drawPolygon_(vertex, idx[1][index * 2 + i]);
		}
	}
}
