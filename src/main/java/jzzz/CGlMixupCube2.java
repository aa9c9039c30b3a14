/*
 * Draws a mix-up cube from circled quarter pieces: like the quarter variant, each face and edge is
 * four quarters with per-quarter split and twist marks. It adds a tw2_ marker and a circle drawing
 * on the face given by twistNo_. SetSplit also sets bit 0x10 on all four quarters of the split
 * face. SetTwist sets tw2_ on the quarters of the face after remapping, for both kinds of twist,
 * and ClearTwists resets it. Face drawing needs twelve colour slots per sticker, at indices i, 4 +
 * i and 8 + i, and also passes isTwisting().
 */
package jzzz;

class CGlMixupCube2 extends CGlMixupCube {
	private static final short[][] edgeMasks_ = {
		{ 0x09, 0x79, 0xb9, 0x49 },
		{ 0x19, 0x69, 0xa9, 0x59 },
		{ 0x29, 0x89, 0x99, 0x39 },
		{ (short)0x96, (short)0x86, 0x26, 0x36 },
		{ (short)0xa6, 0x66, 0x16, 0x56 },
		{ (short)0xb6, 0x76, 0x06, 0x46 }
	};
	private CGlMixupCircledQuarterFace[][] faces_ = new CGlMixupCircledQuarterFace[6][4];
	private CGlMixupCircledQuarterEdge[][] edges_ = new CGlMixupCircledQuarterEdge[12][4];

	@Override
	protected void drawCircle(float[] matrix, int[] colorIndices) {
		// The matrix is applied to the four quarters of face twistNo_ just before drawing,
		// replacing the transform left by the last apply. twistNo_ must therefore index a face in
		// 0..5.
		for (int i = 0; i < 4; i++) {
			faces_[twistNo_][i].apply(matrix);
			faces_[twistNo_][i].drawCircle(colorIndices[4 + i], colorIndices[8 + i], true);
		}
	}

	@Override
	protected void ClearSplit() {
		int f, q;
		super.ClearSplit();
		for (f = 0; f < 6; f++)
			for (q = 0; q < 4; q++)
				faces_[f][q].split_ = 0;
		for (q = 0; q < 12; q++)
			for (f = 0; f < 4; f++)
				edges_[q][f].split_ = 0;
	}

	@Override
	protected void ClearTwists() {
		int f, q;
		for (f = 0; f < 8; f++)
			corners_[f].twist_ = false;
		for (f = 0; f < 6; f++)
			for (q = 0; q < 4; q++) {
				faces_[f][q].tw2_ = 0;
				faces_[f][q].twist_ = false;
			}
		for (q = 0; q < 12; q++)
			for (f = 0; f < 4; f++) {
				edges_[q][f].tw2_ = 0;
				edges_[q][f].twist_ = false;
			}
	}

	@Override
	protected void SetSplit(int face, int mattype) {
		int i, f, q, e, r;
		int i0 = mattype == 0 ? 4 : 5;
		int i1 = mattype == 0 ? 2 : 10;
		for (i = 0; i < 4; i++) {
			f = (splits_[face][i] >> 28) & 0x0f;
			corners_[f].split_ |= 1 << ((splits_[face][i] >> 24) & 0x0f);
			e = (splits_[face][i] >> 20) & 0x0f;
			r = (splits_[face][i] >> 16) & 0x0f;
			edges_[e][r].split_ |= i0;
			edges_[e][(r + 1) & 3].split_ |= i1;
			f = (splits_[face][i] >> 12) & 0x0f;
			q = (splits_[face][i] >> 8) & 0x0f;
			edges_[f][q].split_ |= 4;
			edges_[f][(q + 1) & 3].split_ |= 2;
			f = (splits_[face][i] >> 4) & 0x0f;
			q = (splits_[face][i] >> 0) & 0x0f;
			faces_[f][q].split_ |= i0;
			faces_[f][(q + 1) & 3].split_ |= i1;
			if (mattype == 1) {
				edges_[e][r ^ 2].split_ |= 1;
				edges_[e][(r + 3) & 3].split_ |= 8;
				faces_[f][q ^ 2].split_ |= 1;
				faces_[f][(q + 3) & 3].split_ |= 8;
			}
			// Bit 0x10 is set on the quarters of the face passed in, not on the decoded face f.
			faces_[face][i].split_ |= 0x10;
		}
	}

	@Override
	protected void SetTwist(int face, int twist) {
		int r = (twist & 3);
		// Twist 2 becomes r = 1 and twist 3 becomes r = 0, both on face 5 - face.
		if (r >= 2) {
			r ^= 3;
			face = 5 - face;
		}
		int i, f, q;
		// tw2_ is set before the branch, so it is set on the remapped face for both r = 0 and r =
		// 1.
		for (i = 0; i < 4; i++)
			faces_[face][i].tw2_ = 1;
		if (r == 0) {
			for (i = 0; i < 4; i++) {
				faces_[face][i].twist_ = true;
				f = CCubeBase.GetFVLink(face, i);
				corners_[f].twist_ = true;
				f = CCubeBase.GetFELink(face, i);
				for (q = 0; q < 4; q++)
					edges_[f][q].twist_ = true;
			}
		} else {
			int[] m = { 0x09, 0x06, 0x0c, 0x03 };
			for (i = 0; i < 4; i++) {
				f = CCubeBase.GetFFLink(face, i);
				q = edgeMasks_[face][i] >> 4;
				int b = edgeMasks_[face][i] & 0x0f;
				for (int j = 0; j < 4; j++) {
					if ((m[i] & (1 << j)) != 0)
						faces_[f][j].twist_ = true;
					if ((b & (1 << j)) != 0) {
						edges_[q][j].twist_ = true;
					}
				}
			}
		}
	}

	public CGlMixupCube2(IObj3D obj3D, CMixupCube cube) {
		super(obj3D, cube);
		int f, q;
		for (f = 0; f < 6; f++)
			for (q = 0; q < 4; q++)
				faces_[f][q] = new CGlMixupCircledQuarterFace(f, q);
		for (q = 0; q < 12; q++)
			for (f = 0; f < 4; f++)
				edges_[q][f] = new CGlMixupCircledQuarterEdge(q, f);
	}

	@Override
	protected void apply(float[] matrix) {
		int f, q;
		for (f = 0; f < 6; f++)
			for (q = 0; q < 4; q++)
				faces_[f][q].apply(matrix);
		for (q = 0; q < 12; q++)
			for (f = 0; f < 4; f++)
				edges_[q][f].apply(matrix);
	}

	@Override
	protected void apply(float[] mat0, float[] mat1) {
		int f, q;
		for (f = 0; f < 6; f++)
			for (q = 0; q < 4; q++)
				faces_[f][q].apply(faces_[f][q].twist_ ? mat1 : mat0);
		for (q = 0; q < 12; q++)
			for (f = 0; f < 4; f++)
				edges_[q][f].apply(edges_[q][f].twist_ ? mat1 : mat0);
	}

	@Override
	protected void drawFace(int face, int[] colorIndices) {
		for (int i = 0; i < 4; i++)
			faces_[face][i].draw(
				isTwisting(),
				colorIndices[i],
				colorIndices[4 + i],
				colorIndices[8 + i]);
	}

	@Override
	protected void drawEdge(int edge, int[] colorIndices) {
		for (int i = 0; i < 4; i++)
			edges_[edge][i].draw(
				colorIndices[i],
				colorIndices[4 + i],
				colorIndices[8 + i]);
	}
}
