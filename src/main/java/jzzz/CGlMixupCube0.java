/*
 * Draws a mix-up cube whose face and edge stickers are each one whole square piece: six face
 * pieces and twelve edge pieces, next to the corner pieces held by the base class. Before a turn
 * is animated, ClearSplit/ClearTwists reset the per-piece flags and SetSplit/SetTwist mark the
 * affected pieces. apply(mat0, mat1) then moves each piece with mat1 when its twist_ flag is set
 * and with mat0 otherwise. The draw calls pass the colour indices straight to the pieces.
 */
package jzzz;

class CGlMixupCube0 extends CGlMixupCube {
	private CGlMixupFace[] faces_ = new CGlMixupFace[6];
	private CGlMixupEdge[] edges_ = new CGlMixupEdge[12];

	public CGlMixupCube0(IObj3D obj3D, CMixupCube cube) {
		super(obj3D, cube);
		int i;
		for (i = 0; i < 6; ++i)
			faces_[i] = new CGlMixupFace(i);
		for (i = 0; i < 12; ++i)
			edges_[i] = new CGlMixupEdge(i);
	}

	@Override
	protected void ClearSplit() {
		super.ClearSplit();
		int i;
		for (i = 0; i < 8; i++)
			corners_[i].split_ = 0;
		for (i = 0; i < 6; i++)
			faces_[i].split_ = 0;
		for (i = 0; i < 12; i++)
			edges_[i].split_ = 0;
	}

	@Override
	protected void ClearTwists() {
		int i;
		for (i = 0; i < 8; i++)
			corners_[i].twist_ = false;
		for (i = 0; i < 6; i++)
			faces_[i].twist_ = false;
		for (i = 0; i < 12; i++)
			edges_[i].twist_ = false;
	}

	@Override
	protected void SetSplit(int face, int mattype) {
		int i, m;
		for (i = 0; i < 4; i++) {
			m = (splits_[face][i] >> 28) & 0x0f;
			// Each entry of splits_[face] packs four (piece index, bit number) nibble pairs, for a
			// corner, two edges and a face, and each pair sets one bit in that piece's split_
			// mask. For example, if bits 31..28 hold 3 and bits 27..24 hold 2, corner 3 gets value
			// 4.
			corners_[m].split_ |= 1 << ((splits_[face][i] >> 24) & 0x0f);
			m = (splits_[face][i] >> 20) & 0x0f;
			edges_[m].split_ |= 1 << ((splits_[face][i] >> 16) & 0x0f);
			m = (splits_[face][i] >> 12) & 0x0f;
			edges_[m].split_ |= 1 << ((splits_[face][i] >> 8) & 0x0f);
			m = (splits_[face][i] >> 4) & 0x0f;
			faces_[m].split_ |= 1 << ((splits_[face][i] >> 0) & 0x0f);
		}
		// The recursive call passes mattype 0, so it runs only once. It also marks face 5 - face.
		if (mattype == 1) {
			SetSplit(5 - face, 0);
		}
	}

	@Override
	protected void SetTwist(int face, int twist) {
		// Twist values 2 and above are handled as a twist 0 on face 5 - face.
		if (twist >= 2) {
			face = 5 - face;
			twist = 0;
		}
		int i;
		// Twist 0 marks the face itself, its four linked corners and its four linked edges. The
		// other branch marks only the four neighbouring faces and the edges from GetFELink1, and
		// leaves corners unmarked.
		if (twist == 0) {
			faces_[face].twist_ = true;
			for (i = 0; i < 4; ++i) {
				int f = CCubeBase.GetFVLink(face, i);
				corners_[f].twist_ = true;
				f = CCubeBase.GetFELink(face, i);
				edges_[f].twist_ = true;
			}
		} else {
			for (i = 0; i < 4; ++i) {
				int f = CCubeBase.GetFFLink(face, i);
				faces_[f].twist_ = true;
				f = CCubeBase.GetFELink1(face, i);
				edges_[f].twist_ = true;
			}
		}
	}

	@Override
	protected void apply(float[] matrix) {
		int i;
		for (i = 0; i < 6; ++i) {
			faces_[i].apply(matrix);
		}
		for (i = 0; i < 12; ++i) {
			edges_[i].apply(matrix);
		}
	}

	@Override
	protected void apply(float[] mat0, float[] mat1) {
		int i;
		for (i = 0; i < 6; ++i) {
			faces_[i].apply(faces_[i].twist_ ? mat1 : mat0);
		}
		for (i = 0; i < 12; ++i) {
			edges_[i].apply(edges_[i].twist_ ? mat1 : mat0);
		}
	}

	@Override
	protected void drawFace(int face, int[] colorIndices) {
		faces_[face].draw(colorIndices);
	}

	@Override
	protected void drawEdge(int edge, int[] colorIndices) {
		edges_[edge].draw(colorIndices);
	}
}
