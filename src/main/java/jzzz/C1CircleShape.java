/*
 * Builds the flat vertex and index tables for one circle drawn as a pie of 24 triangles ringed by
 * a frame of 24 quads, then maps those points into 3D with a matrix. Vertices 0..23 lie on radius
 * pie, vertex 24 is the centre, and vertices 25..48 lie on radius pie - frame.
 */
package jzzz;

import jgeo.CMatrix3F;
import jgeo.CVector2D;

class C1CircleShape extends CCirclesShape {
	C1CircleShape(double pie, double frame)
	{
		super(1, 48+1);
		int n;
		CVector2D va = new CVector2D(0, pie);
		CVector2D vb = new CVector2D(0, pie - frame);
		int i = 0;
		// Steps of PI/12, or 15 degrees, starting from (0, r) spread the 24 points evenly round
		// the circle.
		for(n = 0; n < 24; ++n){
			va.rotate(-n*Math.PI/12).toFloatArray(vertices0_, i);
			i += 2;
		}
		new CVector2D(0, 0).toFloatArray(vertices0_, i);
		i += 2;
		for(n = 0; n < 24; ++n){
			vb.rotate(-n*Math.PI/12).toFloatArray(vertices0_, i);
			i += 2;
		}
		short m = (short)centerIndex();
		for(n = 0; n < 24; ++n){
			pieIndices_[0][n][0] = m;
			pieIndices_[0][n][1] = (short)pieIndex(n);
			pieIndices_[0][n][2] = (short)pieIndex((n+1)%24);
			frameIndices_[0][n][2] = pieIndices_[0][n][2];
			frameIndices_[0][n][3] = pieIndices_[0][n][1];
		}
		for(n = 0; n < 24; ++n){
			frameIndices_[0][n][0] = (short)frameIndex(n);
			frameIndices_[0][n][1] = (short)frameIndex((n+1)%24);
		}
		// Scaling by 3 turns vertex numbers into offsets of xyz triples, so centre 24 becomes 72,
		// which is where applyCircle starts writing.
		for(n = 0; n < 24; ++n){
			for(i = 0; i < 3; ++i){
				pieIndices_[0][n][i] *= 3;
			}
			for(i = 0; i < 4; ++i){
				frameIndices_[0][n][i] *= 3;
			}
		}
	}

	public void applyFrame(CMatrix3F matrix, float[] data)
	{
		// Writes only the outer ring, to data[0..71], and skips the z column, so the ring lies in
		// the matrix's z = 0 plane.
		for(int n = 0, i = 0, j = 0; n < 24; ++n, j += 2){
			float x = vertices0_[j];
			float y = vertices0_[j + 1];
			data[i + 0] = matrix.m_[0]*x + matrix.m_[3]*y + matrix.m_[9];
			data[i + 1] = matrix.m_[1]*x + matrix.m_[4]*y + matrix.m_[10];
			data[i + 2] = matrix.m_[2]*x + matrix.m_[5]*y + matrix.m_[11];
			i += 3;
		}
	}
	
	public void applyCircle(CMatrix3F matrix, float z, float[] data)
	{
		// j = 48 skips the 24 outer xy pairs, so this writes the centre and the inner ring, 25
		// points, at height z into data[72..146].
		for(int n = 0, i = 72, j = 48; n < 25; ++n, j += 2){
			float x = vertices0_[j];
			float y = vertices0_[j + 1];
			data[i + 0] = matrix.m_[0]*x + matrix.m_[3]*y
					+ matrix.m_[6]*z + matrix.m_[9];
			data[i + 1] = matrix.m_[1]*x + matrix.m_[4]*y
					+ matrix.m_[7]*z + matrix.m_[10];
			data[i + 2] = matrix.m_[2]*x + matrix.m_[5]*y
					+ matrix.m_[8]*z + matrix.m_[11];
			i += 3;
		}
	}

	private static int frameIndex(int no)
	{
		return no;
	}
	
	private static int centerIndex()
	{
		return 24;
	}
	private static int pieIndex(int no)
	{
		return 24 + 1 + no;
	}
}
