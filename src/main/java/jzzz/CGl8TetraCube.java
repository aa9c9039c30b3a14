package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

/**
 * Draws C8TetraCube as eight corner tetrahedra, each face split in four (a middle triangle and
 * three corner ones), in the order of C8TetraCube.getColors: per vertex first the inner face, then
 * one face per edge at the vertex, the face that lies on the cube face across that edge. The four
 * corners of the turning face turn with the twist matrix.
 */
class CGl8TetraCube extends CGlHexa {
	private static final double s_ = 0.9;
	private C8TetraCube cube_;
	/**
	 * There are 16 cells per corner: 4 faces of 4 triangles each.
	 */
	private byte[] colors_ = new byte[128];
	private float[][] cells0_ = new float[128][9];
	private float[] cell_ = new float[9];

	CGl8TetraCube(IObj3D obj, C8TetraCube cube) {
		super(obj);
		cube_ = cube;
	}

	private void setFace_(int cell, CVector3D a, CVector3D b, CVector3D c, CMatrix3D m) {
		CVector3D ab = a.add(b).mul(0.5), bc = b.add(c).mul(0.5), ca = c.add(a).mul(0.5);
		// Cells cell..cell+3 hold the middle triangle, then the corner triangles at a, b and c.
		CVector3D[][] ts = { { ab, bc, ca }, { a, ab, ca }, { b, bc, ab }, { c, ca, bc } };
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 3; j++)
				ts[i][j].mul(m).toFloatArray(cells0_[cell + i], j * 3);
	}

	@Override
	public void Init() {
		CMatrix3D m = new CMatrix3D(0.5773502691896257);
		m.mul(mv_);
		for (int v = 0; v < 8; v++) {
			CVector3D p = vVectors0_[v];
			CVector3D[] q = new CVector3D[3];
			for (int k = 0; k < 3; k++) {
				int e = veLinks0_[v][k];
				int w = evLinks_[e][0] == v ? evLinks_[e][1] : evLinks_[e][0];
				// q[k] lies s_/2 = 0.45 of the way along edge k towards the neighbour vertex w.
				q[k] = p.add(vVectors0_[w].sub(p).mul(s_ / 2));
			}
			setFace_(v * 16, q[0], q[1], q[2], m);
			for (int k = 0; k < 3; k++)
				setFace_(v * 16 + 4 + k * 4, p, q[(k + 1) % 3], q[(k + 2) % 3], m);
		}
	}

	@Override
	public void Draw() {
		CMatrix3D tw = new CMatrix3D(), st = new CMatrix3D();
		SetDrawMatrices(tw, st);
		CMatrix3F twf = new CMatrix3F(tw), stf = new CMatrix3F(st);
		boolean twisting = (state_ & 0x40000000) != 0;
		int vmask = 0;
		if (twisting)
			for (int k = 0; k < 4; k++)
				vmask |= 1 << fvLinks_[twistNo_][k];
		for (int i = 0; i < 128; i++) {
			// i >> 4 is the corner that cell i belongs to.
			CMatrix3F mm = ((vmask >> (i >> 4)) & 1) != 0 ? twf : stf;
			CMatrix3_.apply_(mm.m_, cells0_[i], cell_, 9);
			int c = colors_[i];
			// Colour 15 uses table entry 3; the other colours are shifted past the first 4
			// entries.
			CGL.setColor_(c == 15 ? 3 : 4 + c);
			CGL.drawPolygon_(cell_, 3);
		}
		DrawArrows();
	}

	void setColors() {
		cube_.getColors(getOrient(), colors_);
	}
}
