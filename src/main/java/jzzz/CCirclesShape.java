package jzzz;

/**
 * Circles of 24 pie triangles, each ringed by 24 frame quads. Subclasses fill vertices0_ with 2D
 * points and the index tables with float offsets (vertex number times 3) into the buffer that
 * apply writes.
 */
abstract class CCirclesShape
{
	CCirclesShape(int numCircles, int numVertices)
	{
		vertices0_ = new float[numVertices * 2];
		frameIndices_ = new short[numCircles][24][4];
		pieIndices_ = new short[numCircles][24][3];
	}

	float[] allocate()
	{
		// Two floats a vertex in, three out (x, y, z).
		return new float[vertices0_.length / 2 * 3];
	}

	/**
	 * m holds a 2D affine matrix row by row (m00, m01, m10, m11, then the translation); every
	 * vertex goes to data at height z.
	 */
	void apply(float[] m, float z, float[] data)
	{
		for (int i = 0, j = 0; i < vertices0_.length; i += 2, j += 3) {
			float x = vertices0_[i];
			float y = vertices0_[i + 1];
			// x' = m00 x + m10 y + tx and y' = m01 x + m11 y + ty: the point is a row vector times
			// the matrix.
			data[j + 0] = m[0] * x + m[2] * y + m[4];
			data[j + 1] = m[1] * x + m[3] * y + m[5];
			data[j + 2] = z;
		}
	}

	/**
	 * Draws circle no with its frame in color frameColor and colors[k] (12 of them) on the pie
	 * triangles 2k+offset and 2k+1+offset, counted modulo 24.
	 */
	void drawCircle(float[] data, int no, int frameColor, byte[] colors, int offset)
	{
		drawCircle(data, no, frameColor, colors, offset, false);
	}

	/**
	 * The back side of a circle that a flip has turned over: the same polygons wound the other way.
	 */
	void drawBackCircle(float[] data, int no, int frameColor, byte[] colors, int offset)
	{
		drawCircle(data, no, frameColor, colors, offset, true);
	}

	void drawCircle(float[] data, int no, int frameColor, byte[] colors, int offset, boolean back)
	{
		short[][] frame = frameIndices_[no];
		short[][] pie = pieIndices_[no];
		CGL.setColor_(frameColor);
		for (int i = 0; i < frame.length; ++i)
			drawPolygon_(data, frame[i], back);
		// Triangles per colour: 24 / 12 gives 2. With integer division, a length that does not
		// divide 24 leaves the last triangles undrawn.
		int n = pie.length / colors.length;
		for (int k = 0; k < colors.length; ++k) {
			// Puzzle colours start at palette index 4.
			CGL.setColor_(4 + colors[k]);
			for (int j = 0; j < n; ++j)
				drawPolygon_(data, pie[(n * k + j + offset) % pie.length], back);
		}
	}

	private static void drawPolygon_(float[] data, short[] indices, boolean back)
	{
		CGL.glBegin();
		for (int i = 0; i < indices.length; ++i)
			CGL.glVertex_(data, indices[back ? indices.length - 1 - i : i]);
		CGL.glEnd();
	}

	protected float[] vertices0_;
	protected short[][][] frameIndices_;
	protected short[][][] pieIndices_;
}
