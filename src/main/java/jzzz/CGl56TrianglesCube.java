/*
 * Base for drawing a cube made of 56 triangles: eight vertex triangles (0–7) followed by eight per
 * face (8–55). setTriangleIndices turns ten template points per triangle into vertex indices
 * through sphere_ and stores them in indices_. drawTriangle uses those ten indices to draw three
 * border segments, then fills the interior in one of several split shapes chosen by the colour
 * word in colors_. setColors refills colors_ from the cube, and subclasses supply vertices_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

abstract class CGl56TrianglesCube extends jzzz.CGlHexa {

	protected C56TrianglesCube cube_;
	protected C48Sphere_ sphere_ = new C48Sphere_();
	protected float[] vertices_;
	protected byte[][] smask_ = new byte[6][56];
	protected static final int backColor_ = 3;
	protected static final int borderColor0_ = 0;
	protected static final int borderColor1_ = 1;
	protected static final int highlightColor_ = 2;
	protected short[][] indices_ = new short[56][10];
	protected long[] tmask_ = new long[6];
	protected short[] colors_ = new short[9 * 8 * 3];
	
	protected static short toFaceTriangleNo_(int faceNo, int type, int vertexNo) {
		// Face triangles follow the eight vertex triangles, two per face corner; face 1, type 1,
		// vertex 2 gives 8 + 8 + 4 + 1 = 21.
		return (short) (8 + faceNo * 8 + ((vertexNo & 3) << 1) + type);
	}

	public CGl56TrianglesCube(jzzz.IObj3D obj, C56TrianglesCube cube) {
		super(obj);
		cube_ = cube;
	}
	
	protected void setTriangleIndices(CVector3D[][] vectors) {
		for (int i = 0; i < 8; i++) {
			int index = CCubeBase.GetVFLink(i, 0);
			int orient = CCubeBase.GetVertexIndex(index, i);
			// Vertex triangle i takes vectors[0] in the orientation of vertex i on its first
			// linked face.
			setIndices(vectors[0], (index << 2) | orient, i);
		}
		int k = 8;
		// The 24 orientations each add one triangle from vectors[1] and one from vectors[2], so k
		// runs from 8 to 55. Every vectors row needs at least ten points.
		for (int i = 0; i < 24; i++) {
			for (int j = 1; j <= 2; j++) {
				setIndices(vectors[j], i, k++);
			}
		}
	}
	
	private void setIndices(CVector3D[] v, int orientNo, int n) {
		CMatrix3D orientMatrix = getOrientMatrix(orientNo);
		for (int i = 0; i < 10; i++) {
			indices_[n][i] = toIndex(v[i], orientMatrix);
		}
	}
	protected short toIndex(CVector3D v, int orientNo) {
		return toIndex(v.mul(getOrientMatrix(orientNo)));
	}
	protected short toIndex(CVector3D v, CMatrix3D m) {
		return toIndex(v.mul(m));
	}
	protected short toIndex(CVector3D v) {
		// Multiplying by three turns the point number into the offset of its x coordinate in a
		// packed xyz float array.
		return (short) (sphere_.vectorToIndex(v) * 3);
	}


	void setColors() {
		// get color index
		int vertexNo = GetVertexNo(0);
		int faceNo = GetFaceNo(0);
		// Colour number is face × 4 plus the vertex's position on that face.
		int colorNo = faceNo << 2 | CCubeBase.GetVertexIndex(faceNo, vertexNo);
		cube_.getColors(colorNo, colors_);
	}

	/**
	 * Nine triangles over the ten indices, three per border segment.
	 */
	static final short[][] borderIndices_ = {
			{ 7, 2, 3 }, { 3, 6, 7 }, { 2, 7, 5 },
			{ 8, 3, 1 }, { 1, 4, 8 }, { 3, 8, 6 },
			{ 9, 1, 2 }, { 2, 5, 9 }, { 1, 9, 4 },
	};

	protected void drawTriangle(int index, int mask) {
		drawTriangle(index, mask, vertices_, indices_[index], 0);
	}

	protected void drawTriangle(int index, int mask, float[] vertices,
			short[] vNos, int vNo) {
		int b = 0;
		do {
			// Bits 0, 1 and 2 of mask pick highlight or plain border colour for segments 0, 1 and
			// 2.
			CGL.setColor_((mask & 1) != 0 ? highlightColor_ : borderColor0_);
			for (int i = 0; i < 3; i++) {
				CGL.drawPolygon_(vertices,
						new short[] {
								vNos[borderIndices_[b + i][0]],
								vNos[borderIndices_[b + i][1]],
								vNos[borderIndices_[b + i][2]]
						}, 0, 3);
			}
			b += 3;
			mask >>= 1;
		} while (b < 9);
		int[] cols = new int[3];
		// Colours are read starting at vNo and wrap around, so vNo rotates which corner counts as
		// the first. Bits 12–15 of the first colour select the fill shape.
		int color = colors_[index * 3 + vNo];
		cols[0] = color & 255;
		cols[1] = colors_[index * 3 + (vNo + 1) % 3] & 255;
		cols[2] = colors_[index * 3 + (vNo + 2) % 3] & 255;
		switch (color >> 12 & 15) {
		default:
			CGL.setColor_(4 + (cols[0] & 15));
			CGL.drawPolygon_(vertices,
					new short[] { vNos[4], vNos[5], vNos[6] }, 0, 3);
			break;
		case 1: {
			// 45
			short[] poly = new short[3];
			poly[0] = vNos[0];
			for (int i = 0; i < 3; i++) {
				int c = cols[i] & 15;
				if (c == 15) {
					// A low nibble of 15 stands for the back colour; any other value n maps to
					// colour n + 4.
					c = backColor_;
				} else {
					c = c + 4;
				}
				CGL.setColor_(c);
				poly[1] = vNos[4 + (i + 1) % 3];
				poly[2] = vNos[4 + (i + 2) % 3];
				CGL.drawPolygon_(vertices, poly, 0, 3);
			}
			break;
		}
		case 2: {
			// 222 long shape
			short[] poly = new short[4];
			poly[0] = vNos[0];
			for (int i = 0; i < 3; i++) {
				CGL.setColor_(4 + cols[i]);
				poly[1] = vNos[7 + (i + 1) % 3];
				poly[2] = vNos[4 + i];
				poly[3] = vNos[7 + (i + 2) % 3];
				CGL.drawPolygon_(vertices, poly, 0, 4);
			}
			break;
		}
		case 3: {
			// 233
			int backNo = cols[0] == 15 ? 0 : cols[1] == 15 ? 1 : 2;
			int nextNo = (backNo + 1) % 3;
			int nextNo2 = (backNo + 2) % 3;
			short[][] backPoly = {
					{ vNos[4 + backNo], vNos[4 + nextNo], vNos[7 + backNo] },
					{ vNos[4 + backNo], vNos[7 + backNo], vNos[4 + nextNo2] },
			};
			int color1 = 4 + cols[nextNo];
			CGL.setColor_(color1);
			CGL.drawPolygon_(vertices, backPoly[0], 0, 3);
			int color2 = 4 + cols[nextNo2];
			CGL.setColor_(color2);
			CGL.drawPolygon_(vertices, backPoly[1], 0, 3);
			break;
		}
		case 4: {
			// 323
			int backNo = cols[1] == cols[2] ? 0 : cols[2] == cols[0] ? 1 : 2;
			int nextNo = (backNo + 1) % 3;
			int nextNo2 = (backNo + 2) % 3;
			short[][] backPoly = {
					{ vNos[4 + backNo], vNos[7 + nextNo2], vNos[7 + nextNo] },
					{ vNos[4 + nextNo], vNos[4 + nextNo2], vNos[7 + nextNo],
							vNos[7 + nextNo2] },
			};
			int color1 = (cols[backNo] & 15);
			if (color1 == 15) {
				color1 = backColor_;
			} else {
				color1 += 4;
			}
			int color2 = (cols[nextNo] & 15);
			if (color2 == 15) {
				color2 = backColor_;
			} else {
				color2 += 4;
			}
			CGL.setColor_(color1);
			CGL.drawPolygon_(vertices, backPoly[0], 0, 3);
			CGL.setColor_(color2);
			CGL.drawPolygon_(vertices, backPoly[1], 0, 4);
			break;
		}
		case 5: {
			// 442
			int backNo = (cols[0] & 0xf0) == 0xf0 ? 0 : (cols[1] & 0xf0) == 0xf0 ? 1 : 2;
			int nextNo = (backNo + 1) % 3;
			int nextNo2 = (backNo + 2) % 3;
			short[][] backPoly = {
					{ vNos[4 + backNo], vNos[7 + nextNo2], vNos[7 + backNo],
							vNos[7 + nextNo] },
					{ vNos[4 + nextNo], vNos[7 + backNo], vNos[7 + nextNo2] },
					{ vNos[4 + nextNo2], vNos[7 + nextNo], vNos[7 + backNo] },
			};
			CGL.setColor_(4 + (cols[backNo] & 15));
			CGL.drawPolygon_(vertices, backPoly[0], 0, 4);
			CGL.setColor_(4 + (cols[nextNo] & 15));
			CGL.drawPolygon_(vertices, backPoly[1], 0, 3);
			CGL.setColor_(4 + (cols[nextNo2] & 15));
			CGL.drawPolygon_(vertices, backPoly[2], 0, 3);
			break;
		}
		}
	}

	public void SetCurDot(int face, int vertex) {
		splitInfo_ = -1;
		if (vertex >= 0) {
			// Clears bits 24 and 25 of vertex; a negative vertex leaves splitInfo_ at -1.
			splitInfo_ = vertex & 0xfcffffff;
		}
	}

	public static void main(String[] a) {
	}
}
