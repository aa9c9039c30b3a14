package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

// CIcosaFrame
//
class CIcosaFrame extends CIcosaBase {
	/**
	 * faceMatrices_[f] turns face 0 onto face f, corner i of face 0 onto corner i of face f
	 * (corners in fvLinks3_[0] order).
	 */
	final static CMatrix3D[] faceMatrices_ = new CMatrix3D[20];

	final static byte[][] faceIndices_ = new byte[20][3];

	/**
	 * Each row lists the five entries of vertices[] (face*3 + corner) that meet at one vertex, in
	 * vfLinks30_ order.
	 */
	final static byte[][] vertexIndices_ = new byte[12][5];

	/**
	 * Each row lists, for one edge, the corners at its two ends on its first face, then those at
	 * its second and first ends on its second face (ends and faces as in CIcosaLinks).
	 */
	final static byte[][] edgeIndices_ = new byte[30][4];

	static {
		CVector3D[] v = new CVector3D[12];
		for (int i = 0; i < 6; i++) {
			// v[0..5] are the corners of faces 0 and 1 taken from fVectors3_; v[11 - i] is the
			// vertex opposite v[i].
			v[i] = new CVector3D(fVectors3_[i / 3][i % 3]);
			v[11 - i] = v[i].mul(-1);
		}
		// faceBase takes a face's corners as rows. The inverse of face 0's base, times face f's
		// base, carries each corner of face 0 onto the same corner of f.
		CMatrix3D m0 = faceBase(v, 0).Inverse();
		for (int f = 0; f < 20; f++) {
			faceMatrices_[f] = new CMatrix3D(m0);
			faceMatrices_[f].mul(faceBase(v, f));
			for (int i = 0; i < 3; i++)
				faceIndices_[f][i] = (byte)(f * 3 + i);
		}
		for (int i = 0; i < 12; i++)
			for (int j = 0; j < 5; j++) {
				int f = vfLinks30_[i][j];
				// The entry is f*3 + the index of vertex i in face f. It is at most 59, so it fits
				// in a byte.
				vertexIndices_[i][j] = (byte)(f * 3 + GetFVIndex0(f, i));
			}
		for (int e = 0; e < 30; e++)
			for (int k = 0; k < 4; k++) {
				int f = efLinks30_[e][k >> 1];
				// end runs 0, 1, 1, 0 for k = 0..3: the first face at ends 0 and 1, then the
				// second face at ends 1 and 0.
				int end = ((k + 1) >> 1) & 1;
				edgeIndices_[e][k] = (byte)(f * 3 + GetFVIndex0(f, evLinks30_[e][end]));
			}
	}

	private static CMatrix3D faceBase(CVector3D[] v, int f) {
		CVector3D a = v[fvLinks3_[0][f][0]], b = v[fvLinks3_[0][f][1]], c = v[fvLinks3_[0][f][2]];
		return new CMatrix3D(a.x_, a.y_, a.z_, b.x_, b.y_, b.z_, c.x_, c.y_, c.z_);
	}

	/**
	 * vertices must hold 60 entries: 20 faces times 3 corners, in face order. Each face is shrunk
	 * about its centre so that its edges move in by dFrameRatio of an edge.
	 */
	static void setVertices(CVector3D[] vertices, double dFrameRatio) {
		CVector3D[] p = new CVector3D[3];
		CVector3D c = new CVector3D(0, 0, 0);
		for (int i = 0; i < 3; i++)
			c = c.add(new CVector3D(fVectors3_[0][i]).div(3));
		for (int i = 0; i < 3; i++)
			p[i] = c.add(new CVector3D(fVectors3_[0][i]).sub(c).mul(1 - dFrameRatio * 3));
		// r equals f*3 + i.
		for (int f = 0, r = 0; f < 20; f++)
			for (int i = 0; i < 3; i++, r++)
				vertices[r] = p[i].mul(faceMatrices_[f]);
	}
}
