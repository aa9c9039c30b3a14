/*
 * Draws a mix-up cube whose face and edge stickers are each four quarter pieces, so split and
 * twist marks are set per quarter rather than per whole sticker. SetSplit decodes the same packed
 * splits_ entries as the whole-piece variant, but turns each hit into bits on a pair of adjacent
 * quarters. SetTwist marks either a whole face layer or a pattern of neighbouring quarters.
 * apply(mat0, mat1) picks the matrix per quarter from twist_.
 */
package jzzz;

class CGlMixupCube1 extends CGlMixupCube {

	private CGlMixupQuarterFace[][] faces_ = new CGlMixupQuarterFace[6][4];
	private CGlMixupQuarterEdge[][] edges_ = new CGlMixupQuarterEdge[12][4];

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
		int i;
		for (i = 0; i < 8; i++)
			corners_[i].twist_ = false;
		int f, q;
		for (f = 0; f < 6; f++)
			for (q = 0; q < 4; q++)
				faces_[f][q].twist_ = false;
		for (q = 0; q < 12; q++)
			for (f = 0; f < 4; f++)
				edges_[q][f].twist_ = false;
	}

	@Override
	protected void SetSplit(int face, int mattype) {
		int i, f, q, e, r;
		// Mattype 0 sets bit values 4 and 2 on quarter r and quarter r+1. Mattype 1 sets 5 (4|1)
		// and 10 (8|2), and below it adds 1 and 8 on two more quarters. Quarter indices wrap with
		// & 3, so r = 3 gives (r + 1) & 3 = 0.
		int i0 = mattype == 0 ? 4 : 5;
		int i1 = mattype == 0 ? 2 : 10;
		for (i = 0; i < 4; i++) {
			f = (splits_[face][i] >> 28) & 0x0f;
			corners_[f].split_ |= 1 << ((splits_[face][i] >> 24) & 0x0f);
			e = (splits_[face][i] >> 20) & 0x0f;
			r = (splits_[face][i] >> 16) & 0x0f;
			edges_[e][r].split_ |= i0;
			edges_[e][(r + 1) & 3].split_ |= i1;
			// The second edge pair always gets values 4 and 2, whatever the mattype.
			f = (splits_[face][i] >> 12) & 0x0f;
			q = (splits_[face][i] >> 8) & 0x0f;
			edges_[f][q].split_ |= 4;
			edges_[f][(q + 1) & 3].split_ |= 2;
			f = (splits_[face][i] >> 4) & 0x0f;
			q = (splits_[face][i] >> 0) & 0x0f;
			faces_[f][q].split_ |= i0;
			faces_[f][(q + 1) & 3].split_ |= i1;
			// Here f and q hold the face pair decoded just above, while e and r still hold the
			// first edge pair.
			if (mattype == 1) {
				edges_[e][r ^ 2].split_ |= 1;
				edges_[e][(r + 3) & 3].split_ |= 8;
				faces_[f][q ^ 2].split_ |= 1;
				faces_[f][(q + 3) & 3].split_ |= 8;
			}
		}
	}

	/**
	 * Each value packs an edge index in the high nibble and a four-bit quarter mask in the low
	 * nibble, for the i-th neighbour of a face. For example, 0x79 is edge 7 with mask 9, which is
	 * quarters 0 and 3.
	 */
	protected static final short[][] edgeMasks_ = {
		{ 0x09, 0x79, 0xb9, 0x49 },
		{ 0x19, 0x69, 0xa9, 0x59 },
		{ 0x29, 0x89, 0x99, 0x39 },
		{ (short)0x96, (short)0x86, 0x26, 0x36 },
		{ (short)0xa6, 0x66, 0x16, 0x56 },
		{ (short)0xb6, 0x76, 0x06, 0x46 }
	};

	@Override
	protected void SetTwist(int face, int twist) {
		// After this, r is only ever 0 or 1. Twist 2 becomes r = 1 on face 5 - face, and twist 3
		// becomes r = 0 on face 5 - face.
		int r = (twist & 3);
		if (r >= 2) {
			r ^= 3;
			face = 5 - face;
		}
		int i, f, q;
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
			// m[i] selects the quarters of the i-th neighbouring face: 0x09 is quarters 0 and 3,
			// and 0x06 is quarters 1 and 2.
			int[] m = { 0x09, 0x06, 0x0c, 0x03 };
			for (i = 0; i < 4; i++) {
				f = CCubeBase.GetFFLink(face, i);
				// edgeMasks_ is indexed by the face after remapping, so face must be in 0..5.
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

	public CGlMixupCube1(IObj3D obj3D, CMixupCube cube) {
		super(obj3D, cube);
		int f, q;
		for (f = 0; f < 6; f++)
			for (q = 0; q < 4; q++)
				faces_[f][q] = new CGlMixupQuarterFace(f, q);
		// The array is indexed [edge][quarter]: here q runs over the 12 edges and f over the four
		// quarters.
		for (q = 0; q < 12; q++)
			for (f = 0; f < 4; f++)
				edges_[q][f] = new CGlMixupQuarterEdge(q, f);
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
		for (f = 0; f < 6; ++f)
			for (q = 0; q < 4; q++)
				faces_[f][q].apply(faces_[f][q].twist_ ? mat1 : mat0);
		for (q = 0; q < 12; q++)
			for (f = 0; f < 4; f++)
				edges_[q][f].apply(edges_[q][f].twist_ ? mat1 : mat0);
	}

	@Override
	protected void drawFace(int face, int[] colorIndices) {
		for (int i = 0; i < 4; i++)
			faces_[face][i].draw(colorIndices[i]);
	}

	@Override
	protected void drawEdge(int edge, int[] colorIndices) {
		for (int i = 0; i < 4; i++)
			edges_[edge][i].draw(colorIndices[i]);
	}
}
