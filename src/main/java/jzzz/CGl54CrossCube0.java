/*
 * Renders the 54-piece cross cube variant on top of CGl54Cube. The constructor picks 12, 20 or 28
 * twists from cube.type_. Init derives, for each of 24 orientations, the piece numbers and bit
 * masks of the twists' base pieces, builds one animated piece per twist, and assigns each twist to
 * one of six groups in tm_. Pieces come in blocks of nine per face, and both setBorderMask and
 * Init rely on that layout.
 */
package jzzz;

import jgeo.CMatrix3F;

class CGl54CrossCube0 extends CGl54Cube {
	public CGl54CrossCube0(CHexaObj obj, C54Cube cube) {
		super(obj, cube);

		switch ( cube.type_ ) {
		case 1:  numTwists_ = 20; break;
		case 2: numTwists_ = 28; break;
		default:  numTwists_ = 12; break;
		}
	}

	@Override
	public void Init() {
		super.Init();

		// base piece numbers of the twists
		int[] vo = new int[] {
			0, 4, 8, 7, 32, 1, 6, 20, 39, 5, 3, 16, 36, 66,
				54, 24, 40, 69, 50, 23, 33, 70, 56, 22, 37, 72, 53, 19
		};

		// orients_[c][k] is the piece number of twist k's base piece as seen from orientation c.
		orients_ = new int[24][numTwists_];
		for ( int c = 0; c < 24; c++ ) {
			for ( int k = numTwists_ - 1; k >= 0; k-- ) {
				orients_[c][k] = toPieceNo_(vo[k], c);
			}
		}

		for ( int c = 0; c < 24; c++ ) {
			twistMasks_[c] = 0;

			for ( int k = numTwists_ - 1; k >= 0; k-- ) {
				// Piece numbers carry two low bits below the piece index, so >> 2 gives the mask
				// bit.
				twistMasks_[c] |= (long)1 << (toPieceNo_(vo[k], c) >> 2);
			}
		}

		for ( int k = 0; k < numTwists_; k++ ) {
			int h = toPieceNo_(vo[k], 4) >> 2;
			// Splits h into a face (h / 9) and a position (h % 9). k0 = face * 4 + (position & 3)
			// selects the orientation matrix, and position >> 2 gives ring 0, 1 or 2; for example
			// h = 13 gives k0 = 4 and ring 1.
			int k0 = (h / 9 << 2) | ((h % 9) & 3);

			h = h % 9 >> 2;

			CMatrix3F m = new CMatrix3F(getOrientMatrix(k0));
			twistPieces_[k] = new CGl54CubePiece();
			twistPieces_[k].init(m.m_, h);
		}

		int[][][] fs = new int[][][] {
			   new int[][] {
				   new int[] {  0,  1,  2,  3,  4,  6,  8, 10, 12, 16, 20, 24 },
				   new int[] {  5,  9 },
				   new int[] { 11,  7 },
				   new int[] { 13, 17, 21, 25 },
				   new int[] { 14, 18, 22, 26 },
				   new int[] { 15, 19, 23, 27 },
				},
				new int[][] {
				   new int[] {  0,  1,  2,  3, 11,  9,  7,  5, 19, 15, 27, 23 },
				   new int[] { 10,  6 },
				   new int[] {  4,  8 },
				   new int[] { 18, 14, 26, 22 },
				   new int[] { 17, 13, 25, 21 },
				   new int[] { 16, 12, 24, 20 },
			   }
		};

		// Each table t lists six groups; entries at or beyond numTwists_ are skipped, so the
		// smaller types reuse the same tables.
		for ( int t = 0; t < 2; t++ ) {
			for ( int k = 0; k < 6; k++ ) {
				for ( int k1 = 0; k1 < fs[t][k].length; k1++ ) {
					int b = fs[t][k][k1];
					if ( b < numTwists_ ) {
						tm_[t][b] = k;
					}
				}
			}
		}
	}

	@Override
	protected void setBorderMask(int dotIndex) {
		int c, k, k1;
		if ( dotIndex < 0 || dotIndex > 23 ) {
			return;
		}

		// For example, dotIndex 5 gives block c = 9 and k = 1, and center piece 17 gets mask (1 <<
		// 3) | (1 << 0) = 9.
		c = (dotIndex >> 2) * 9;

		k = dotIndex & 3;

		pieces_[c + k].setBorderMask(3);
		pieces_[c + 4 + k].setBorderMask(6);
		pieces_[c + 4 + ((k + 3) & 3)].setBorderMask(3);

		k1 = (k + 1) & 3;
		pieces_[c + 0 + k1].setBorderMask(8);
		pieces_[c + 4 + k1].setBorderMask(8);

		k1 = (k + 2) & 3;
		pieces_[c + 4 + k1].setBorderMask(8);

		k1 = (k + 3) & 3;
		pieces_[c + 0 + k1].setBorderMask(4);

		pieces_[c + 8].setBorderMask((1 << ((k + 2) & 3)) | (1 << k1));
	}

	@Override
	protected void setTwistMatrices(CMatrix3F[] matrices, double time, boolean isUp) {
		// Passes x0_ for both matrix arguments.
		setTwistMatrices0(x0_, x0_, matrices, time, isUp);
	}

///////////////////////////////////////////////////////////////////////////
// end of class CGl54CrossCube0
}
