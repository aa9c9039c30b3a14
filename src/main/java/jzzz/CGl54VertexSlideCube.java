/*
 * Sets up and animates a cube whose twists act at a vertex. Init fills per-vertex tables of the 12
 * moving pieces and their bit masks, builds the moving piece models, and records which of three
 * matrices moves each of the 12 twists. During an animation, setTwistMatrices builds those three
 * matrices for the current angle and the current twist's vertex. setBorderMask marks the outline
 * around one vertex on its three faces.
 */
package jzzz;

import jgeo.CMatrix3F;

class CGl54VertexSlideCube extends CGl54Cube {
	public CGl54VertexSlideCube(CHexaObj obj, C54Cube cube) {
		super(obj, cube);
		numTwists_ = 12;
	}
	
	public void Init() {
		super.Init();
		// Three groups of four, one group per matrix in the tm_ table built at the end.
		int[] twistIndices = {0, 4, 8, 7, 16, 20, 24, 23,
							  32, 36, 40, 39};
		orients_ = new int[8][numTwists_];
		for (int i = 0; i < 8; i++) {
			int orient = CCubeBase.vertexToOrient(i);
			for (int j = numTwists_ - 1; j >= 0; j--) {
				orients_[i][j] = toPieceNo_(twistIndices[j], orient);
			}
			twistMasks_[i] = 0;
			for (int j = numTwists_ - 1; j >= 0; j--) {
				// The piece number is shifted right by two before it picks a bit, so the mask is
				// over piece number divided by four and must stay below 64.
				twistMasks_[i] |= 1L << (toPieceNo_(twistIndices[j], orient) >> 2);
			}
		}
		// twistPieces_
		for (int i = 0; i < numTwists_; i++) {
			int pieceNo = toPieceNo_(twistIndices[i], 4) >> 2;
			// Face is piece number / 9 and the slot is piece number % 9, so pieceNo 13 gives face
			// 1 and slot 4, orientNo (1 << 2) | 0 = 4, and init receives 4 >> 2 = 1.
			int orientNo = (pieceNo / 9 << 2) | (pieceNo % 9 & 3);
			CMatrix3F m = new CMatrix3F(getOrientMatrix(orientNo));
			twistPieces_[i] = new CGl54Cube.CGl54CubePiece();
			twistPieces_[i].init(m.m_, (pieceNo % 9) >> 2);
		}
		// twist number -> matrix number
		int[][][] tmTemp = {
				{{0, 1, 2, 3}, {4, 5, 6, 7}, {8, 9, 10, 11}},
				{{0, 3, 2, 1}, {8, 11, 10, 9}, {4, 7, 6, 5}},
		};
		// For direction 0, twists 0–3, 4–7 and 8–11 map to matrices 0, 1 and 2. For direction 1,
		// twists 8–11 map to matrix 1 and twists 4–7 to matrix 2.
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 3; j++)
				for (int k = 0; k < 4; k++)
					tm_[i][tmTemp[i][j][k]] = j;
	}
	protected void setBorderMask(int vertexNo) {
		// Vertices outside 0..7 leave every mask unchanged.
		if (vertexNo < 0 || vertexNo > 7) {
			return;
		}
		for (int i = 0; i < 3; i++) {
			int vfNo = CCubeBase.GetVFLink(vertexNo, i);
			int index = CCubeBase.GetVertexIndex(vfNo, vertexNo);
			// Each face owns nine consecutive pieces: slots 0–3, 4–7 and a centre at 8.
			vfNo *= 9;
			pieces_[vfNo + 0 + ((index + 1) & 3)].setBorderMask(8);
			pieces_[vfNo + 0 + ((index + 3) & 3)].setBorderMask(4);
			pieces_[vfNo + 4 + index].setBorderMask(4);
			pieces_[vfNo + 4 + ((index + 1) & 3)].setBorderMask(8);
			pieces_[vfNo + 4 + ((index + 2) & 3)].setBorderMask(8);
			pieces_[vfNo + 4 + ((index + 3) & 3)].setBorderMask(1);
			// Addition binds tighter than &, so this is (2 + index) & 3; index 1 sets bits 3 and
			// 0, giving mask 9.
			pieces_[vfNo + 8].setBorderMask((1 << (2 + index & 3)) | (1 << (3 + index & 3)));
		}	
		
	}
	private static float h_ = 0.85f;
	private static float dx_ = (float) (h_ * 4.0 / 3.0);
	protected void setTwistMatrices(CMatrix3F[] tm, double angle,
			boolean flag) {
		int mode = 0;
		// a is the angle in units of π. Below π/2 the pieces only slide: π/4 gives a = 0.25 and d
		// = dx_ / 2 with no rotation. Above π/2 the slide stays at the full dx_, and 3π/4 turns by
		// (0.25 / 0.5) · π/2 = π/4.
		float a = (float) (angle / Math.PI);
		float d = dx_;
		if (a < 0.5f) {
			// first half: slide only, no rotation
			d *= a / 0.5f;
			a = 0;
		} else {
			a = (float) ((a - 0.5f) / 0.5f * Math.PI / 2);
			mode = 1;
		}
		for (int i = 0; i < 3; i++) {
			tm[i].setIdentity();
		}
		// Each matrix rotates about an axis shifted off the origin by h_ and h_ / 3, then moves
		// back with the slide d added along one axis.
		if (!twistDir_) {
			tm[0].translate_(0, h_ / 3, -h_);
			tm[0].rotateX_(-a);
			tm[0].translate_(0, -h_ / 3 + d, h_);
			tm[1].translate_(h_, 0, h_ / 3);
			tm[1].rotateY_(a);
			tm[1].translate_(-h_, 0, -h_ / 3 + d);
			tm[2].translate_(-h_ / 3, -h_, 0);
			tm[2].rotateZ_(a);
			tm[2].translate_(h_ / 3 - d, h_, 0);
		} else {
			tm[0].translate_(-h_ / 3, 0, -h_);
			tm[0].rotateY_(-a);
			tm[0].translate_(h_ / 3 - d, 0, h_);
			tm[1].translate_(0, -h_, h_ / 3);
			tm[1].rotateX_(a);
			tm[1].translate_(0, h_, -h_ / 3 + d);
			tm[2].translate_(h_, h_ / 3, 0);
			tm[2].rotateZ_(-a);
			tm[2].translate_(-h_, -h_ / 3 + d, 0);
		}
		// Moves all three matrices into the frame of the vertex given by twistNo_.
		for (int i = 0; i < 3; i++) {
			tm[i].mul_(orientMatrices_[CCubeBase.vertexToOrient(twistNo_)]);
		}
	}
}
