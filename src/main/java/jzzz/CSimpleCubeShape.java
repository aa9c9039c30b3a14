/*
 * Builds one eighth of a cube with bevelled edges and rounded corners as eight vertices, then
 * hands them with index tables to a CCubeSymmetry, which supplies index offsets for every
 * symmetric copy of each polygon group. init must run before any draw call, since all drawing
 * reads indices and offsets from cubeSymmetry_. Draw renders the whole frame and all 24 face
 * pieces, four per face, while DrawHalf renders only what a cut through one face exposes,
 * selecting polygons through bit masks with four bits per face. Each colour goes to CGL as ambient
 * light plus a dimmer emission before its polygons are drawn.
 */
package jzzz;

import jgeo.CVector3D;

class CSimpleCubeShape extends CCubeBase implements CMathConstants {

	
	public CSimpleCubeShape() {
	}
	
	/**
	 * Corner masks for DrawHalf, indexed by cutFace; each sets four of eight bits, one per corner
	 * polygon, and entries i and 5 - i are complements (77 + 178 = 255), matching the
	 * opposite-face rule 5 - cutFace used in DrawFrame.
	 */
	static final short[] masks1_ = {
		77, 43, 23, 
		232, 212, 178};
	
	/**
	 * Two-bit piece patterns, one per neighbour i, OR'd into that neighbour's nibble of the group
	 * 7 mask in DrawHalf; masks8_ does the same for group 8 in the upper 32 bits.
	 */
	static final byte[] masks7_ = {9, 6, 12, 3};
	static final byte[] masks8_ = {12, 3, 6, 9};

	private CVector3D[] vertices_ = null;
	private double radius_;
	private double bw_;

	private static final int[] indices1_ = {  // 圆角面1/8
		// 顶点 1
		0x10000000,
		0x50020000,
		0x50020010,
		0x50020020,
		0xFFFFFFFF,
		0xFFFFFFFE,
	};
	
	private static final int[] indices2_ = {  // 直角面1/8
		// 顶点 1
		0x20040000,
		0x30010000,
		0x30050000,
		// 顶点 2 (3)
		0x300A0000,
		0x30060000,
		0xFFFFFFFF,
		0xFFFFFFFE,
	};

	private static final int[] indices5_ = {  // 斜切圆角面1/8
		// 顶点 1
		0x50010010,
		0x50000010,
		0x80000013,
		0x50020010,
		0x70000010,
		0xFFFFFFFF,
		0xFFFFFFFE,
	};

	private static final int[] indices6_ = {  // 切角面
		// 顶点 1
		0x60000002,
		0x70000010,
		0x50020010,
		0x50020000,
		0x80000003,
		0xFFFFFFFF,
		// 顶点 3
		0x60010002,
		0x70000010,
		0x80000003,
		0x40000003,
		0x40000010,
		0xFFFFFFFF,
		0xFFFFFFFE,
	};

	private static final int[] indices7_ = {
		// 顶点 1
		0x70010010,
		0x20010000,
		0x50000010,
		0x70000010,
		0x40000010,
		0xFFFFFFFF,
		0xFFFFFFFE,
	};
	
	private static final int[][] rootSets_ = {
		indices1_, indices2_, null, null, indices5_, indices6_, indices7_, 
	};
	
	/**
	 * Filled by init; every draw method reads its indices, record sizes and offsets from here.
	 */
	public CCubeSymmetry cubeSymmetry_ = new CCubeSymmetry();
	
	public void init() {
		// Radius 1/3 and bevel 0.125/8, which init doubles to a bevel width of 0.03125.
		init(4, 1.0 / 3, 0.125 / 8);
	}
	
	public void init(int lat, double radius, double bevel) {
		// With the defaults: bw_ = 0.03125, x0 = 0.015625, z = 1/3 - 0.03125/√2 ≈ 0.3112, x1 = (x0
		// + z)/2 ≈ 0.1634, radius2 ≈ 0.3223.
		bevel = bevel * 2;
		radius_ = radius;
		bw_ = bevel;
		
		int nVertices = 0;
		// Eight vertices in groups of one, three, two and two; nVertices stays 0, so the sums
		// below are plain offsets.
		int nOtherVertices = 1 + 3 + 2 + 2;
		vertices_ = new CVector3D[nVertices + nOtherVertices];

		{
			double x0 = bw_ / 2;
			double y0 = x0;
			double z = radius_ - bw_ / 1.4142135623730951;  // sqrt(2)
			double x1 = (x0 + z) / 2;  // 45 deg
			double y1 = x1;
			double radius2 = radius_ - bw_ / 1.4142135623730951 / 2;
			vertices_[nVertices + 0] = new CVector3D(0, z, radius_);
			vertices_[nVertices + 1 + 0] = new CVector3D(-x0, y0, radius_);
			vertices_[nVertices + 1 + 1] = new CVector3D(-x1, y1, radius_);
			vertices_[nVertices + 1 + 2] = new CVector3D(-z, z, radius_);
			// Equal y and z at radius2 put this vertex on the plane y = z, between the top face
			// and its neighbour.
			vertices_[nVertices + 1 + 3 + 0] = new CVector3D(-x1, radius2, radius2);
			vertices_[nVertices + 1 + 3 + 2 + 0] = new CVector3D(-x0, z, radius_);
			
			CVector3D vert0 = new CVector3D(0, 0, radius_);
			// Vertex 7 is the mean of four top-face points: the face centre, vertex 1, vertex 6
			// and vertex 0.
			vertices_[nVertices + 1 + 3 + 2 + 1] = vert0.add(
					vertices_[nVertices + 1 + 0]).add(
						vertices_[nVertices + 1 + 3 + 2 + 0]).add(
						vertices_[nVertices + 0]).div(4);

			vertices_[nVertices + 1 + 3 + 1] = vertices_[nVertices + 1 + 3 + 2 + 0].add(
					vertices_[nVertices + 0]).add(
						vertices_[nVertices + 1 + 3 + 2 + 0].swapYZ()).add(
						vertices_[nVertices + 0].swapYZ()).div(4);
			// Forcing z equal to y keeps vertex 5 on the plane y = z.
			vertices_[nVertices + 1 + 3 + 1].z_ = vertices_[nVertices + 1 + 3 + 1].y_;
		}
						
		// All three half-extents equal radius_, so the symmetric copies close up into a cube.
		cubeSymmetry_.set(radius_, radius_, radius_, vertices_, nVertices + nOtherVertices, rootSets_);
	}

	public void Draw(float[] matrix, boolean parity, CColor[][] faceColors, 
					 CColor frameColor, CColor BrighterFrameColor, int cutFace) {
		
		DrawFrame(matrix, parity, frameColor, BrighterFrameColor, cutFace);
		// 0xFFFFFF sets all 24 bits, four per face for six faces, so every piece is drawn.
		DrawFaces(matrix, parity, 0xFFFFFF, faceColors);
	}

	public void DrawHalf(float[] matrix, boolean parity, CColor[][] faceColors, 
						 CColor frameColor, int cutFace) {
		
		// A negative cutFace draws nothing.
		if (cutFace < 0) {
			return;
		}
		int facemask;
		long foofmask;
		// Start with all four pieces of the cut face, e.g. cutFace = 2 gives 0xF00; foofmask
		// repeats that nibble at bit 32 so groups 7 and 8 in DrawFrameHalf both select it.
		facemask = (1 << 4) - 1;
		facemask <<= cutFace * 4;
		foofmask = facemask | ((long)facemask << 32);
		int[] faceFrameMasks = {9, 6, 12, 3};
		for (int i = 0; i < 4; ++ i) {
			// GetFFLink gives the i-th neighbouring face; two of its four pieces are added to each
			// mask.
			int tf = GetFFLink(cutFace, i);
			facemask |= (faceFrameMasks[i] << (tf * 4));
			foofmask |= ((long)masks7_[i] << (tf * 4))
						| ((long)masks8_[i] << (32 + (tf * 4)));
		}
		DrawFaces(matrix, parity, facemask, faceColors);
		setAmbient(frameColor);
		DrawFrameHalf(matrix, parity, facemask, foofmask);
		DrawCorners(matrix, parity, masks1_[cutFace]);
		DrawCutFace(matrix, parity, cutFace);
	}

	private void DrawFrame(float[] matrix, boolean parity, 
			CColor frameColor, CColor BrighterFrameColor, int cutFace) {

		setAmbient(frameColor);
		int ni, ps;   // index offset, polygon size
		ps = cubeSymmetry_.GetIndexRecordSize(1, 0);
		int[] indices = cubeSymmetry_.GetIndices();
		for (int j = 0; j < 8; ++ j) {
			int ot2 = cubeSymmetry_.GetIndexOffset(1, 0, j);
			CGL.drawPolygonWithNorm_(matrix, indices, ot2, ps);
		}
		
		for (int j = 0; j < 2; ++ j) {
			
			ps = cubeSymmetry_.GetIndexRecordSize(6, j);
			for (int i = 0; i < 24; ++ i) {
				// Each face owns four consecutive polygons (i >> 2); a polygon turns brighter when
				// the neighbour's GetFFIndex against the cut face being below 2 agrees with i
				// being even, so the brighter pair alternates between neighbours.
				if (j == 1 && cutFace >= 0) {
					int ffindex = i >> 2;
					int fvindex = i & 0x03;
					// the cut face and its opposite face keep the plain frame color
					boolean mirror = false;
					if (ffindex != cutFace && ffindex != (5 - cutFace)) {
						mirror = (GetFFIndex(cutFace, ffindex) < 2)
								 == ((i & 1) == 0);
					}
					setAmbient(mirror ? BrighterFrameColor : frameColor);
				}
				int ot2 = cubeSymmetry_.GetIndexOffset(6, j, i);
				CGL.drawPolygonWithNorm_(matrix, indices, ot2, ps);
			}
		}
		
		// With no cut face, groups 7 and 8 are drawn in one plain frame colour.
		if (cutFace == -1) {
			setAmbient(frameColor);
		}
		for (int i = 7; i <= 8; ++ i) {
			for (int j = 0; j < 1; ++ j) {
				ps = cubeSymmetry_.GetIndexRecordSize(i, j);
				for (int k = 0; k < 24; ++ k) {
					ni = cubeSymmetry_.GetIndexOffset(i, j, k);
					if (cutFace == -1) {
						CGL.drawPolygonWithNorm_(matrix, indices, ni, ps);
						continue;
					}
					
					// Same colour rule as group 6, applied to k.
					int ffindex = k >> 2;
					int fvindex = k & 0x03;
					// the cut face and its opposite face keep the plain frame color
					boolean mirror = false;
					if (ffindex != cutFace && ffindex != (5 - cutFace)) {
						mirror = (GetFFIndex(cutFace, ffindex) < 2)
								 == ((k & 1) == 0);
					}
					setAmbient(mirror ? BrighterFrameColor : frameColor);

					CGL.drawPolygonWithNorm_(matrix, indices, ni, ps);
				}
			}
		}
	}

	/**
	 * Bit i of flags, from bit 0, selects corner polygon i of group 1.
	 */
	private void DrawCorners(float[] matrix, boolean parity, int flags) {

		int[] indices = cubeSymmetry_.GetIndices();
		int ps = cubeSymmetry_.GetIndexRecordSize(1, 0);
		int j = 1;
		for (int i = 0; i < 8; ++ i) {
			if ((flags & j) != 0) {
				CGL.drawPolygonWithNorm_(matrix, indices, cubeSymmetry_.GetIndexOffset(1, 0, i), ps);
			}
			j <<= 1;
		}
	}

	/**
	 * faceFlags bit i selects polygon i in both subsets of group 6; fooflags bits 0 to 23 select
	 * group 7 and bits 32 to 55 group 8.
	 */
	private void DrawFrameHalf(float[] matrix, boolean parity, int faceFlags, long fooflags) {
		
		int[] indices = cubeSymmetry_.GetIndices();
		for (int j = 0; j < 2; ++ j) {
			int ps = cubeSymmetry_.GetIndexRecordSize(6, j);
			int k = 1;
			for (int i = 0; i < 24; ++ i) {
				if ((faceFlags & k) != 0) {
					int ot = cubeSymmetry_.GetIndexOffset(6, j, i);
					CGL.drawPolygonWithNorm_(matrix, indices, ot, ps);
				}
				k <<= 1;
			}
		}
		
		for (int i = 7; i <= 8; ++ i) {
			for (int j = 0; j < 1; ++ j) {
				int ps = cubeSymmetry_.GetIndexRecordSize(i, j);
				long k = (i == 7) ? 1 :(1L << 32);
				for (int idx = 0; idx < 24; ++ idx) {
					if ((fooflags & k) != 0) {
						int ot = cubeSymmetry_.GetIndexOffset(i, j, idx);
						CGL.drawPolygonWithNorm_(matrix, indices, ot, ps);
					}
					k <<= 1;
				}
			}
		}
	}
	
	private void DrawCutFace(float[] matrix, boolean parity, int cutFace) {
		
		int[] indices = cubeSymmetry_.GetIndices();
		// Group 2 holds one record per face, picked by cutFace.
		int ps = cubeSymmetry_.GetIndexRecordSize(2, 0);
		int ot = cubeSymmetry_.GetIndexOffset(2, 0, cutFace);
		CGL.drawPolygonWithNorm_(matrix, indices, ot, ps);
	}
	
	private void DrawFaces(float[] matrix, boolean parity, int faceFlags, CColor[][] faceColors) {

		for (int i = 0; i < 6; ++ i) {
			// Each face takes the low nibble, then the mask shifts right by 4; faceColors needs
			// six rows with a colour for each set bit.
			DrawFace(matrix, parity, i, faceColors[i], faceFlags & 0x0F);
			faceFlags >>= 4;
		}
	}

	private void DrawFace(float[] matrix, boolean parity, int face, 
										CColor[] oos, int pieceFlags) {

		for (int i = 0; i < 4; ++i) {
			if ((pieceFlags & (1 << i)) != 0) {
				DrawPie(matrix, parity, face, i, oos[i]);
			}
		}
	}
	
	/**
	 * Emission is a sixteenth of the colour, far dimmer than the half used for pieces in DrawPie,
	 * so frame parts stay darker than stickers.
	 */
	private void setAmbient(CColor color) {
		
		CGL.setAmbient_(color.r_, color.g_, color.b_);
		CGL.setEmission_(color.r_ / 16.0, color.g_ / 16.0, color.b_ / 16.0);
	}

	private void DrawPie(float[] matrix, 
			boolean parity, int face, int piece, CColor pieceColor) {
		
		int[] indices = cubeSymmetry_.GetIndices();
		int ot =0;
		if (ot == 0) {
			// Group 5 records are indexed face * 4 + piece, e.g. face 3, piece 2 gives 14.
			int fvlink = (face << 2) | piece;
			CGL.setAmbient_(pieceColor.r_, pieceColor.g_, pieceColor.b_);
			CGL.setEmission_(pieceColor.r_ / 2.0, pieceColor.g_ / 2.0, pieceColor.b_ / 2.0);
			ot = cubeSymmetry_.GetIndexOffset(5, 0, fvlink);
			int ps = cubeSymmetry_.GetIndexRecordSize(5, 0);
			CGL.drawPolygonWithNorm_(matrix, indices, ot, ps);
		}
			
		int face2 = GetFVLink(face, piece);
		face2 = GetFaceIndex(face2, face);
	}

}
