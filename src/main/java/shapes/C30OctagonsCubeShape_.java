package shapes;

import jgeo.CMatrix3_;
import jgeo.CVector3D;
import jzzz.CCubeInterface;

/**
 * The surface of the 30-octagons cube as flat polygons: per face (indices0_[f]) the 68 cells, 17
 * types in 4 quadrants as cell type * 4 + quadrant, then the 68 backs of the cells, then the
 * borders; per edge (indices3_[e]) the bevel polygons. Indices are float offsets into vertices_.
 */
public abstract class C30OctagonsCubeShape_
{
	public float[] vertices0_;
	public float[] vertices_;
	public short[][][] indices0_ = new short[6][][];
	public short[][][] indices3_ = new short[12][][];
	private int numVertices_ = 0;

	protected C30OctagonsCubeShape_(int maxVertices)
	{
		// The first 18 vertices are the face centers and the edge middles, whose directions give
		// the normals after any transformation.
		vertices0_ = new float[(18 + maxVertices) * 3];
		for (int f = 0; f < 6; f++)
			add_(CCubeInterface.fVectors0_[f]);
		for (int e = 0; e < 12; e++)
			add_(CCubeInterface.eVectors0_[e]);
	}

	protected short add_(CVector3D v)
	{
		v.toFloatArray(vertices0_, numVertices_ * 3);
		// Returns the float offset, three floats per vertex. As a short it must stay below 32768,
		// so at most 10923 vertices fit (offset 32766 for vertex 10922).
		return (short)(3 * numVertices_++);
	}

	/** Ends the construction: vertices_ gets the room of the vertices added. */
	protected void close_()
	{
		// Trims vertices0_ to the floats actually added; vertices_ stays zero until apply_ fills
		// it.
		float[] v = new float[numVertices_ * 3];
		System.arraycopy(vertices0_, 0, v, 0, v.length);
		vertices0_ = v;
		vertices_ = new float[v.length];
	}

	public void apply_(float[] m)
	{
		CMatrix3_.apply_(m, vertices0_, vertices_, 0, vertices0_.length);
	}

	private void normal_(int n, float[] v)
	{
		// Only the direction is used, so the length of the transformed point is divided out; a
		// zero vector would give NaN.
		double l = Math.sqrt(vertices_[n] * vertices_[n] + vertices_[n + 1] * vertices_[n + 1] + vertices_[n + 2] * vertices_[n + 2]);
		for (int i = 0; i < 3; i++)
			v[i] = (float)(vertices_[n + i] / l);
	}

	public void getFaceNormal(int f, float[] n)
	{
		normal_(f * 3, n);
	}

	public void getEdgeNormal(int e, float[] n)
	{
		// Edge middles follow the 6 face centres, so they start at offset 18 = 6 * 3.
		normal_(18 + e * 3, n);
	}
}
