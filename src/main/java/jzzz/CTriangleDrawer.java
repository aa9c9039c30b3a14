/*
 * Computes 67 points that subdivide a triangle given its three corners, then draws them as 12
 * four-sided border polygons and 24 triangles, one ambient value per group of polygons. Every
 * polygon reads the static vertices_ array, so draw runs setVertices first, and each call
 * overwrites the array; getFaceVertices reads whatever the last setVertices left there.
 */
package jzzz;

import jgeo.CVector3D;

class CTriangleDrawer
{
	/**
	 * Slot 0 stays fixed; slots from 1 form runs of three and are rotated within their run by
	 * mirrorNo. Example: vertexNo 5 with mirrorNo 2 becomes 4, then 3 + (4+2)%3 = 3, returned as
	 * 4.
	 */
	static int convert(int vertexNo, int mirrorNo)
	{
		if (vertexNo == 0) {
			return 0;
		}
		vertexNo = vertexNo - 1;
		vertexNo = vertexNo / 3 * 3 + (vertexNo + mirrorNo) % 3;
		return vertexNo + 1;
	}

	/**
	 * Each row holds the slot that receives the average of the next four slots, then those four
	 * slots, then -1.
	 */
	private static final int borderIndices_[][] = {
		{31, 4, 19, 25, 10, -1}, {32, 5, 20, 26, 11, -1},
		{33, 6, 21, 27, 12, -1},  {34, 22, 4, 10, 28, -1},
		{35, 23, 5, 11, 29, -1},  {36, 24, 6, 12, 30, -1},
		{37, 19, 3, 9, 25, -1},  {38, 20, 1, 7, 26, -1},
		{39, 21, 2, 8, 27, -1},  {40, 2, 22, 28, 8, -1},
		{41, 3, 23, 29, 9, -1},  {42, 1, 24, 30, 7, -1}
	};

	/**
	 * Same layout with three slots per row; slots 43 to 66 receive the averages.
	 */
	private static final int faceIndices_[][] = {
		{43, 0, 10, 18, -1}, {44, 0, 11, 16, -1},
		{45, 0, 12, 17, -1},  {46, 0, 17, 10, -1},
		{47, 0, 18, 11, -1},  {48, 0, 16, 12, -1},
		{49, 10, 15, 18, -1},  {50, 11, 13, 16, -1},
		{51, 12, 14, 17, -1},  {52, 10, 17, 14, -1},
		{53, 11, 18, 15, -1},  {54, 12, 16, 13, -1},
		{55, 10, 25, 15, -1},  {56, 11, 26, 13, -1},
		{57, 12, 27, 14, -1},  {58, 10, 14, 28, -1},
		{59, 11, 15, 29, -1},  {60, 12, 13, 30, -1},
		{61, 9, 15, 25, -1},  {62, 7, 13, 26, -1},
		{63, 8, 14, 27, -1},  {64, 8, 28, 14, -1},
		{65, 9, 29, 15, -1},  {66, 7, 30, 13, -1}
	};

	/**
	 * Subtracting 12 gives a faceIndices_ row; each group of eight is drawn with one ambient
	 * value.
	 */
	final static byte faces_[][] = {
		{13, 17, 19, 23, 25, 29, 31, 35},
		{14, 15, 20, 21, 26, 27, 32, 33},
		{12, 16, 18, 22, 24, 28, 30, 34}
	};
	final static byte borders_[][] = {
		{7, 10,  2,  5},
		{8, 11,  0,  3},
		{6,  9,  1,  4}
	};

	static CVector3D vertices_[] = new CVector3D[67];


	static void draw(CVector3D corners[], int ambients[])
	{
		setVertices(corners);
		drawBorders(ambients);
		drawFaces(ambients);
	}

	static void drawBorders(int ambients[])
	{
		// starts at slot 6 of borders_ and wraps around through all 12 slots
		int borderNo = 6;
		for (int i = 0; i < 3; i++) {
			// Borders use ambients 3 to 5, while faces use 0 to 2.
			CGL.setAmbient_(ambients[3+i]);
			for (int j = 0; j < 4; j++) {
				// The upper bits pick the row and the low two bits the column, so the first group
				// reads borders_[1][2], [1][3], [2][0] and [2][1].
				byte borderNo_ = borders_[borderNo >> 2][borderNo & 3];
				int indices[] = borderIndices_[borderNo_];
				CGL.drawPolygonWithNorm_(vertices_, indices);
				if (++borderNo == 12) {
					borderNo = 0;
				}
			}
		}
	}

	static void getFaceVertices(int face, CVector3D out[])
	{
		for (int i = 0; i < 3; i++) {
			out[i] = vertices_[faceIndices_[face][1+i]];
		}
	}

	static void drawFaces(int ambients[])
	{
		for (int i = 0; i < 3; i++) {
			CGL.setAmbient_(ambients[i]);
			for (int j = 0; j < 8; j++) {
				int faceNo = faces_[i][j]-12;
				int indices[] = faceIndices_[faceNo];
				CGL.drawPolygonWithNorm_(vertices_, indices);
			}
		}
	}
	static void setVertices(CVector3D corners[])
	{
		setVertices(corners, 0.9);
	}
	static void setVertices(CVector3D corners[], double factor)
	{
		for (int i = 0; i < 3; i++) {
			int next = (i+1)%3;
			int last = (i+2)%3;
			// Slots 1 to 3 hold the corner objects themselves, and slot 4+i holds the midpoint of
			// the edge opposite corner i.
			vertices_[1+i] = corners[i];
			vertices_[4+i] = corners[next].midPoint(corners[last]);
		}
		vertices_[0] = vertices_[1].add(vertices_[2]).add(vertices_[3]).div(3.0);

		for (int i = 0; i < 3; i++) {
			// Slots 7 to 12 come from the centroid and each corner or midpoint with factor, which
			// is 0.9 through the one-argument overload.
			vertices_[ 7+i] = vertices_[0].interpolate(vertices_[1+i], factor);
			vertices_[10+i] = vertices_[0].interpolate(vertices_[4+i], factor);
		}

		for (int i = 0; i < 3; i++) {
			int next = (i+1)%3;
			int last = (i+2)%3;
			vertices_[13+i] = vertices_[0].midPoint(vertices_[7+i]);
			vertices_[16+i] = vertices_[0].midPoint(vertices_[13+i]);
			vertices_[19+i] = vertices_[4+i].midPoint(vertices_[1+last]);
			vertices_[22+i] = vertices_[4+i].midPoint(vertices_[1+next]);
			vertices_[25+i] = vertices_[10+i].midPoint(vertices_[7+last]);
			vertices_[28+i] = vertices_[10+i].midPoint(vertices_[7+next]);
		}

		// Both averaging passes read only slots 0 to 30, all filled above, so they must run last.
		for (int i = 0; i < 12; i++) {
			CVector3D average = new CVector3D(0, 0, 0);
			for (int j = 1; j <= 4; j++) {
				average.add_(vertices_[borderIndices_[i][j]]);
			}
			average.div_(4.0);
			vertices_[borderIndices_[i][0]] = average;
		}
		for (int i = 0; i < 24; i++) {
			CVector3D average = new CVector3D(0, 0, 0);
			for (int j = 1; j <= 3; j++) {
				average.add_(vertices_[faceIndices_[i][j]]);
			}
			average.div_(3.0);
			vertices_[faceIndices_[i][0]] = average;
		}
	}
}
