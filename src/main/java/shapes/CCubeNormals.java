package shapes;

import jgeo.CMatrix3_;
import jgeo.CVector3D;
import jzzz.CCubeInterface;

/**
 * Unit normals of the cube: the 6 faces, then the 8 vertices, then the 12 edges, 3 floats each.
 * indices_ gives their float offsets: row 0 by twist (the face of twist t is t % 6), row 1 by
 * vertex, row 2 by edge.
 */
public class CCubeNormals
{
	public static final byte[][] indices_ = new byte[3][];
	static
	{
		indices_[0] = new byte[12];
		for (int t = 0; t < 12; t++)
			indices_[0][t] = (byte)((t % 6) * 3);
		indices_[1] = new byte[8];
		for (int v = 0; v < 8; v++)
			indices_[1][v] = (byte)(18 + v * 3);
		indices_[2] = new byte[12];
		for (int e = 0; e < 12; e++)
			indices_[2][e] = (byte)(42 + e * 3);
	}

	private float[] vertices0_ = new float[26 * 3];
	public float[] vertices_ = new float[26 * 3];

	public CCubeNormals()
	{
		CVector3D[][] vs = { CCubeInterface.fVectors0_, CCubeInterface.vVectors0_, CCubeInterface.eVectors0_ };
		int n = 0;
		for (CVector3D[] a : vs)
			for (CVector3D v : a)
				n = v.mul(1.0 / v.scalar()).toFloatArray(vertices0_, n);
		// vertices_ holds the base normals before the first apply_.
		System.arraycopy(vertices0_, 0, vertices_, 0, vertices0_.length);
	}

	/** Turns the base normals once, in place. */
	public void apply0_(float[] m)
	{
		// Overwrites vertices0_, so every later apply_ or apply0_ starts from the turned normals.
		CMatrix3_.apply_(m, vertices0_, vertices0_, 0, vertices0_.length);
	}

	public void apply_(float[] m)
	{
		CMatrix3_.apply_(m, vertices0_, vertices_, 0, vertices0_.length);
	}
}
